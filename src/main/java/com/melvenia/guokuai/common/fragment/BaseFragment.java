package com.melvenia.guokuai.common.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Des:Fragment基类
 * -----------------------------------------------------------
 * Inflates the layout a subclass names and then hands it the view. Subclasses use one of two
 * forms: getLayoutId / initViews(View) / initData, or getLayoutResId / bindViews(View) /
 * initViews(). Both are served; the unused hooks do nothing.
 */
public class BaseFragment extends Fragment {

    /**
     * 布局id
     */
    public int getLayoutId() {
        return getLayoutResId();
    }

    /**
     * 布局id (the other form of getLayoutId)
     */
    public int getLayoutResId() {
        return 0;
    }

    /**
     * 绑定控件, called first
     */
    public void bindViews(View view) {
    }

    /**
     * 初始化控件, with the inflated view
     */
    public void initViews(View view) {
    }

    /**
     * 初始化控件, after bindViews
     */
    public void initViews() {
    }

    /**
     * 初始化数据, last
     */
    public void initData() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int layoutId = getLayoutId();
        if (layoutId == 0) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        return inflater.inflate(layoutId, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        initViews(view);
        initViews();
        initData();
    }
}
