/*
 * Runs a swipeable introduction before the main screen. The ViewPager gets one inflated page per
 * guideImages entry, and the adapter loads each image only when that page is instantiated.
 * onPageSelected records the current page and shows the start button only on the last page. A long
 * enough leftward swipe on page index 1 opens MainActivity, just as the button does, and this
 * activity finishes in both cases.
 */
package com.melvenia.guokuai.login.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.melvenia.guokuai.R;
import com.melvenia.guokuai.common.activity.BaseActivity;
import com.melvenia.guokuai.main.activity.MainActivity;

import app.util.ScreenUtils;
import app.util.ImageLoader;
import app.util.StatusBarUtils;
import app.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页
 */
public class GuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnTouchListener {

    /**
     * viewpager
     */
    @BindView(R.id.vp_guide)
    public ViewPager vpGuide;

    /**
     * 按钮 开始使用
     */
    @BindView(R.id.btn_start)
    public Button btnStart;

    /**
     * 页面图片
     */
    public Integer[] guideImages = new Integer[]{R.mipmap.pic_guidepage1, R.mipmap.pic_guidepage2};

    /**
     * Set on ACTION_UP and compared with touchDownX, which is recorded on the matching
     * ACTION_DOWN.
     */
    public float touchUpX;

    public float touchDownX;

    /**
     * Written by onPageSelected and read by onTouch; it starts at 0 because the pager opens on the
     * first page.
     */
    public int currentPage = 0;

    public static Integer[] getGuideImages(GuideActivity activity) {
        return activity.guideImages;
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, GuideActivity.class);
        CommonUtils.startActivityWithAnim(context, intent);
    }

    private void initViewPager() {
        List<View> pages = new ArrayList<>();
        int size = guideImages.length;
        // The pages hold no image yet. The list must match guideImages in length, because
        // instantiateItem indexes both by the same position.
        for (int i = 0; i < size; i++) {
            View page = LayoutInflater.from(this).inflate(R.layout.item_guide, null);
            pages.add(page);
        }
        GuidePagerAdapter pagerAdapter = new GuidePagerAdapter(pages);
        vpGuide.addOnPageChangeListener(this);
        vpGuide.setOnTouchListener(this);
        vpGuide.setAdapter(pagerAdapter);
        // With a single page no page change ever reveals the button, so its visibility is set here
        // up front.
        if (size == 1) {
            btnStart.setVisibility(View.VISIBLE);
        } else {
            btnStart.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.btn_start)
    public void onClick() {
        MainActivity.start(getActivity());
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        StatusBarUtils.setStatusBar(this);
        ButterKnife.bind(this);
        initViewPager();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        if (position == guideImages.length - 1) {
            btnStart.setVisibility(View.VISIBLE);
        } else {
            btnStart.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = event.getX();
                break;
            case MotionEvent.ACTION_UP:
                touchUpX = event.getX();
                int screenWidth = ScreenUtils.getInstance().getActivityScreenWidth(getActivity());
                // Only a leftward swipe counts. On a 1080-pixel-wide screen the threshold is 1080
                // / 5 = 216, so a press at x 800 released at x 500 (a distance of 300) opens the
                // main screen. A rightward swipe gives a negative distance. Page index 1 is the
                // last page while guideImages has two entries.
                if (currentPage == 1 && (touchDownX - touchUpX) >= screenWidth / 5) {
                    MainActivity.start(getActivity());
                    finish();
                }
                break;
        }
        // Returning false leaves the event unconsumed, so the ViewPager still pages normally.
        return false;
    }

    public class GuidePagerAdapter extends PagerAdapter {

        public List<View> pages;

        public GuidePagerAdapter(List<View> pages) {
            this.pages = pages;
            screenWidth = ScreenUtils.getInstance().getActivityScreenWidth(GuideActivity.this);
            screenHeight = ScreenUtils.getInstance().getActivityScreenHeight(GuideActivity.this);
        }

        public int screenWidth;

        public int screenHeight;


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return pages != null ? pages.size() : 0;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A View can have only one parent, so a page still attached elsewhere is detached
            // before it is added.
            ViewGroup parent = (ViewGroup) pages.get(position).getParent();
            if (parent != null) {
                parent.removeView(pages.get(position));
            }
            container.addView(pages.get(position));
            SimpleDraweeView simpleDraweeView = (SimpleDraweeView) pages.get(position).findViewById(R.id.sdv_img);
            ImageLoader.loadImageRes(simpleDraweeView, ScalingUtils.ScaleType.CENTER_CROP, GuideActivity.getGuideImages(GuideActivity.this)[position]);
            return pages.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so an identity comparison
            // matches each page to its view.
            return view == object;
        }

    }
}
