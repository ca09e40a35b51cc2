/*
 * Lets the user type a keyword and search it under either the resource tab or the buying tab, with
 * the two tabs backed by a ViewPager. onCreate sets the layout and binds the views; initViews then
 * wires the keyboard search action, schedules showSoftInput and builds the two-page pager, whose
 * page changes drive highlightTab. Both the keyboard action and the search button send a trimmed
 * keyword into search. search saves the keyword to the front of a stored JSON history, removes
 * case-insensitive duplicates, opens ResourceActivity with a value picked from the current page,
 * and finishes.
 */
package com.melvenia.guokuai.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melvenia.guokuai.R;
import com.melvenia.guokuai.common.activity.BaseActivity;
import com.melvenia.guokuai.common.adapter.CommonFragmentAdapter;
import com.melvenia.guokuai.main.fragment.SearchFragment;
import com.melvenia.guokuai.resource.activity.ResourceActivity;
import com.melvenia.guokuai.view.ClearableEditTextWithIcon;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.util.SpUtils;
import app.util.StatusBarUtils;
import app.util.CommonUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity {

    @BindView(R.id.cedt_key)
    public ClearableEditTextWithIcon cedtKey;
    @BindView(R.id.tv_resource)
    public TextView tvResource;
    @BindView(R.id.vw_resource)
    public View vwResource;
    @BindView(R.id.tv_buying)
    public TextView tvBuying;
    @BindView(R.id.vw_buying)
    public View vwBuying;
    @BindView(R.id.vp_search)
    public ViewPager vpSearch;

    /**
     * Both pages get identical SearchFragment instances; search takes the tab a keyword belongs to
     * from the pager position, not from the fragment.
     */
    private List<Fragment> createFragments() {
        List<Fragment> fragments = new ArrayList<>();

        for (int i = 0; i < 2; i++) {
            fragments.add(SearchFragment.newInstance());
        }

        return fragments;
    }

    private void initPager() {
        List<Fragment> fragments = createFragments();

        CommonFragmentAdapter adapter = new CommonFragmentAdapter(getSupportFragmentManager(), fragments);
        vpSearch.setAdapter(adapter);
        // The limit equals the page count (2), so neither page is destroyed while the other is
        // shown.
        vpSearch.setOffscreenPageLimit(fragments.size());
        vpSearch.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                highlightTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The listener fires only on later page changes, so the first tab is highlighted by hand
        // to match the pager's start at position 0.
        highlightTab(0);
    }

    private void initViews() {
        cedtKey.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true consumes the IME search action even when the key is empty and
                // only a toast shows; other actions return false and get default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String keyWord = cedtKey.getText().toString().trim();
                    if (TextUtils.isEmpty(keyWord)) {
                        CommonUtils.showToastRes(getActivity(), R.string.search_tip);
                    } else {
                        search(keyWord);
                    }

                    return true;
                }
                return false;
            }
        });
        // The showSoftInput call is deferred by 200 ms through a Handler, and the pager is set up
        // right after without waiting for it.
        new Handler().postDelayed(() -> showSoftInput(true), 200);

        initPager();
    }

    /**
     * Both tabs are reset first so exactly one is marked for position 0 or 1; any other position
     * leaves both unselected with their indicators invisible.
     */
    private void highlightTab(int position) {
        tvResource.setSelected(false);
        vwResource.setVisibility(View.INVISIBLE);

        tvBuying.setSelected(false);
        vwBuying.setVisibility(View.INVISIBLE);

        switch (position) {
            case 0:
                tvResource.setSelected(true);
                vwResource.setVisibility(View.VISIBLE);
                break;
            case 1:
                tvBuying.setSelected(true);
                vwBuying.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Other screens use this entry point; it takes any Context and starts the activity through
     * CommonUtils' animated start.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, SearchActivity.class);
        CommonUtils.startActivityWithAnim(context, intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        // 设置通栏
        StatusBarUtils.setTransparent(this);

        // Binding must follow setContentView so the views exist, and must precede initViews, which
        // reads the bound fields.
        ButterKnife.bind(this);

        initViews();
    }

    @OnClick({R.id.iv_back, R.id.tv_search, R.id.rl_resource, R.id.rl_buying})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // 返回
                onBackPressed();
                break;
            case R.id.tv_search:
                // 搜索
                String keyWord = cedtKey.getText().toString().trim();
                if (TextUtils.isEmpty(keyWord)) {
                    CommonUtils.showToastRes(this, R.string.search_tip);
                } else {
                    search(keyWord);
                }
                break;
            case R.id.rl_resource:
                // The tab rows drive the pager, and when the page changes, onPageSelected updates
                // the highlight.
                vpSearch.setCurrentItem(0);
                break;
            case R.id.rl_buying:
                vpSearch.setCurrentItem(1);
                break;
        }
    }

    /**
     * 搜索
     */
    public void search(String keyWord) {
        // The empty check is repeated here because search is public and may be called with any
        // string.
        if (TextUtils.isEmpty(keyWord)) {
            CommonUtils.showToastRes(this, R.string.search_tip);
        } else {
            List<String> list = null;
            String value = SpUtils.getString(this, "search_key_list");
            if (!TextUtils.isEmpty(value)) {
                try {
                    Type listType = new TypeToken<List<String>>() {
                    }.getType();
                    // Malformed stored JSON is swallowed, which leaves list null so the history
                    // restarts empty.
                    list = new Gson().fromJson(value, listType);
                } catch (Exception ignore) {

                }
            }

            if (list == null) {
                list = new ArrayList<>();
            }

            // The new keyword goes to index 0 before the scan, and the loop from index 1 removes
            // older case-insensitive matches; with stored [gold, Silver, GOLD] and keyword gold,
            // the list becomes [gold, gold, Silver, GOLD] and then [gold, Silver].
            list.add(0, keyWord);

            for (int i = 1; i < list.size(); i++) {
                if (list.get(i).equalsIgnoreCase(keyWord)) {
                    list.remove(i);
                    // Stepping back after a removal makes the loop check the element that shifted
                    // into index i.
                    i--;
                }
            }

            // 存储
            SpUtils.putString(this, "search_key_list", new Gson().toJson(list));

            // Page 0 (resource tab) passes 2 and page 1 (buying tab) passes 1 as
            // ResourceActivity's second argument.
            if (vpSearch.getCurrentItem() == 0) {
                ResourceActivity.start(getActivity(), 2, keyWord);
            } else {
                ResourceActivity.start(getActivity(), 1, keyWord);
            }

            // Finishing removes the search screen, so pressing back from the results skips it.
            finish();
        }
    }
}
