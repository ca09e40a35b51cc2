/*
 * Builds a search page with two tag clouds. One holds past search terms, read from shared
 * preferences as a JSON string list. The other holds hot keywords, taken from a static cache in
 * CommonUtils or fetched through SearchPresenter, which answers in getHotKeywordResult. Tapping
 * any tag hands its text to the host's search method when the host is a live SearchActivity.
 * initViews binds the layouts and registers on the default EventBus before initData fills them.
 * The clear button posts an event that this fragment receives itself to wipe the history.
 */
package com.melvenia.guokuai.main.fragment;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.melvenia.guokuai.R;
import com.melvenia.guokuai.bean.HotKeywordBean;
import com.melvenia.guokuai.bean.ObjModeBean;
import com.melvenia.guokuai.bean.SearchKeyClearEvent;
import com.melvenia.guokuai.common.fragment.BaseFragment;
import com.melvenia.guokuai.main.activity.SearchActivity;
import com.melvenia.guokuai.view.FlowLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.common.callback.HotKeywordView;
import app.net.service.SearchPresenter;
import app.util.CommonUtils;
import app.util.ScreenUtils;
import app.util.SpUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SearchFragment extends BaseFragment implements HotKeywordView {

    @BindView(R.id.fl_text)
    public FlowLayout flText;
    @BindView(R.id.fl_hot)
    public FlowLayout flHot;

    public Unbinder unbinder;

    /**
     * Filled only by showHistoryKeys and emptied by onClearKey; entries keep their stored order.
     */
    public List<String> searchKeys = new ArrayList<>();

    public static SearchFragment newInstance() {
        return new SearchFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_search;
    }

    @Override
    public void initViews(View v) {
        unbinder = ButterKnife.bind(this, v);

        EventBus.getDefault().register(this);
    }

    @Override
    public void initData() {

        showHistoryKeys();

        // A non-empty cache avoids a request, while a null or empty one triggers loadHotKeywords,
        // whose list arrives later in getHotKeywordResult.
        if (CommonUtils.hotKeywords != null
                && CommonUtils.hotKeywords.size() != 0) {
            showHotKeywords(CommonUtils.hotKeywords);
        } else {
            loadHotKeywords();
        }

    }

    private void showHistoryKeys() {
        String searchKeyJson = SpUtils.getString(getActivity(), "search_key_list");
        // A missing or empty value, including the empty string onClearKey writes, means no history
        // and skips parsing.
        if (!TextUtils.isEmpty(searchKeyJson)) {
            try {
                Gson gson = new Gson();
                // The TypeToken keeps the generic List<String> type so Gson builds a list of
                // strings.
                List<String> arrKey = gson.fromJson(searchKeyJson, new TypeToken<List<String>>() {
                }.getType());
                if (null != arrKey && arrKey.size() > 0) {
                    searchKeys.addAll(arrKey);
                }
            } catch (Exception e) {
                // Malformed history is ignored
            }
        }

        for (String key : searchKeys) {
            // Each history chip is 28dp tall with 10dp right and bottom margins and 15dp
            // horizontal padding.
            FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ScreenUtils.getInstance().dpToPx(getActivity(), 28f));
            fl.setMargins(0, 0, ScreenUtils.getInstance().dpToPx(getActivity(), 10f), ScreenUtils.getInstance().dpToPx(getActivity(), 10f));
            TextView tv = new TextView(getActivity());
            tv.setBackgroundResource(R.drawable.item_search_shape);
            tv.setPadding(ScreenUtils.getInstance().dpToPx(getActivity(), 15f), 0, ScreenUtils.getInstance().dpToPx(getActivity(), 15f), 0);
            tv.setText(key);
            tv.setGravity(Gravity.CENTER);
            CommonUtils.setTextViewColor(getActivity(), tv, R.color.color_666666);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            // The click handler reads the search term back from this tag.
            tv.setTag(key);
            tv.setOnClickListener(v -> {
                // When the fragment is detached or hosted elsewhere, the tap does nothing.
                if (getActivity() != null && !getActivity().isFinishing() && getActivity() instanceof SearchActivity) {
                    ((SearchActivity) getActivity()).search(v.getTag().toString());
                }
            });
            flText.addView(tv, fl);
        }
    }

    private void loadHotKeywords() {
        SearchPresenter presenter = new SearchPresenter(this);
        presenter.fetchHotKeywords(CommonUtils.addStringDeviceInfo(getActivity(), null));
    }

    private void showHotKeywords(List<HotKeywordBean> list) {
        // A null or empty list returns early and leaves flHot as it is.
        if (null == list || list.size() == 0) {
            return;
        }
        for (HotKeywordBean bean : list) {
            FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            fl.setMargins(0, 0, ScreenUtils.getInstance().dpToPx(getActivity(), 10f), ScreenUtils.getInstance().dpToPx(getActivity(), 10f));
            // With a null parent, the item's own root layout params are not applied; addView below
            // supplies wrap-content params with margins instead.
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_hot_keyword, null);
            TextView tvName = view.findViewById(R.id.tv_keyword);
            tvName.setText(CommonUtils.safeTrim(bean.getKeyword()));
            view.setTag(CommonUtils.safeTrim(bean.getKeyword()));
            view.setOnClickListener(v -> {
                if (getActivity() != null && !getActivity().isFinishing() && getActivity() instanceof SearchActivity) {
                    ((SearchActivity) getActivity()).search(v.getTag().toString());
                }
            });
            flHot.addView(view, fl);
        }
    }

    @Override
    public void getHotKeywordResult(ObjModeBean<List<HotKeywordBean>> result) {
        // Cache the hot keywords so later searches skip the request
        if (getActivity() != null && !getActivity().isFinishing() && getActivity() instanceof SearchActivity) {
            CommonUtils.hotKeywords = result.getData();
        }
        showHotKeywords(result.getData());
    }

    @Override
    public void requestFailureWithCode(int code, String msg) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbind, flText and flHot are null; unregistering matches the register in
        // initViews.
        if (null != unbinder)
            unbinder.unbind();

        EventBus.getDefault().unregister(this);
    }

    @OnClick(R.id.tv_clear)
    public void onClick() {
        // Any subscriber to SearchKeyClearEvent is notified, including this fragment's onClearKey.
        SearchKeyClearEvent event = new SearchKeyClearEvent();
        EventBus.getDefault().post(event);
    }

    @Subscribe
    public void onClearKey(SearchKeyClearEvent event) {
        // Memory, the stored value and the views are cleared together so showHistoryKeys cannot
        // bring removed keys back.
        searchKeys.clear();
        SpUtils.putString(getActivity(), "search_key_list", "");
        flText.removeAllViews();
    }
}
