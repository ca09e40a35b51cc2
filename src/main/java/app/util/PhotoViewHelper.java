package app.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melvenia.guokuai.common.adapter.ImgPagerAdapter;
import com.melvenia.guokuai.view.RecyclerViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Des:大图浏览
 * -----------------------------------------------------------
 * Full-screen photo viewer laid over a screen: the container (holding the background, the pager
 * and the counter) is shown over the thumbnails, the pager zooms out of the tapped thumbnail's
 * rectangle, and on hide it zooms back into the rectangle of the photo then shown. The container
 * is GONE again once the hide animation (ANIM_DURATION ms) has ended.
 */
public class PhotoViewHelper {

    public static final long ANIM_DURATION = 250L;

    public Activity activity;
    public RecyclerView.Adapter<?> adapter;
    public RecyclerViewPager pager;
    public FrameLayout container;
    public TextView countView;
    public View background;
    /**
     * Screen rectangles of the thumbnails, in photo order; a photo without one fades instead of
     * zooming.
     */
    public List<Rect> thumbRects = new ArrayList<>();
    public int currentIndex;
    public boolean hiding;

    public void init(Activity activity, RecyclerView.Adapter<?> adapter, RecyclerViewPager pager, FrameLayout container,
                     TextView countView, View background) {
        this.activity = activity;
        this.adapter = adapter;
        this.pager = pager;
        this.container = container;
        this.countView = countView;
        this.background = background;
        container.setVisibility(View.GONE);
    }

    /**
     * Opens the viewer on urls at index. rects are the thumbnails' screen rectangles
     * (CommonUtils.getGlobalVisibleRects), columns how many thumbnails a row holds, thumbWidth the
     * thumbnails' width in px and type the kind of picture; the viewer itself only needs the
     * rectangles.
     */
    public void show(List<String> urls, int index, List<Rect> rects, int columns, int thumbWidth, int type) {
        if (urls == null || urls.isEmpty() || container == null) {
            return;
        }
        if (index < 0 || index >= urls.size()) {
            index = 0;
        }
        thumbRects = rects == null ? new ArrayList<Rect>() : rects;
        currentIndex = index;
        hiding = false;
        setUrls(new ArrayList<>(urls));
        container.setVisibility(View.VISIBLE);
        if (countView != null) {
            countView.setText((index + 1) + "/" + urls.size());
        }
        pager.scrollToPosition(index);
        final int startIndex = index;
        container.post(new Runnable() {
            @Override
            public void run() {
                animate(startIndex, true, null);
            }
        });
    }

    /**
     * A single head photo, zooming out of the head view.
     */
    public void showHead(List<String> urls, int index, List<Rect> rects, int type) {
        show(urls, index, rects, 1, 0, type);
    }

    /**
     * Follows the pager, so hide zooms into the right thumbnail.
     */
    public void onPageChanged(int position) {
        currentIndex = position;
    }

    /**
     * Closes the viewer into the thumbnail of position.
     */
    public void hide(int position) {
        hide(position, null);
    }

    /**
     * Closes the viewer at the photo shown; onDismissed (may be null) runs once it is gone.
     */
    public void dismiss(Runnable onDismissed) {
        hide(currentIndex, onDismissed);
    }

    public void hide(int position, final Runnable onDismissed) {
        if (container == null || container.getVisibility() != View.VISIBLE || hiding) {
            return;
        }
        hiding = true;
        animate(position, false, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                hiding = false;
                container.setVisibility(View.GONE);
                resetPager();
                if (onDismissed != null) {
                    onDismissed.run();
                }
            }
        });
    }

    public void setUrls(List<String> urls) {
        if (adapter instanceof ImgPagerAdapter) {
            ((ImgPagerAdapter) adapter).setData(urls);
        }
    }

    /**
     * Zooms the pager between the thumbnail of position and the full container (in when opening,
     * out when closing) while the background fades; without a usable rectangle only the fade
     * runs.
     */
    public void animate(int position, boolean opening, AnimatorListenerAdapter listener) {
        float from = opening ? 0F : 1F;
        float to = opening ? 1F : 0F;
        List<Animator> animators = new ArrayList<>();
        animators.add(ObjectAnimator.ofFloat(background, View.ALPHA, from, to));
        Rect rect = position >= 0 && position < thumbRects.size() ? thumbRects.get(position) : null;
        int width = container.getWidth();
        int height = container.getHeight();
        if (rect != null && !rect.isEmpty() && width > 0 && height > 0) {
            int[] location = new int[2];
            container.getLocationOnScreen(location);
            float scaleX = (float) rect.width() / width;
            float scaleY = (float) rect.height() / height;
            float dx = rect.left - location[0];
            float dy = rect.top - location[1];
            pager.setPivotX(0F);
            pager.setPivotY(0F);
            animators.add(ObjectAnimator.ofFloat(pager, View.SCALE_X, opening ? scaleX : 1F, opening ? 1F : scaleX));
            animators.add(ObjectAnimator.ofFloat(pager, View.SCALE_Y, opening ? scaleY : 1F, opening ? 1F : scaleY));
            animators.add(ObjectAnimator.ofFloat(pager, View.TRANSLATION_X, opening ? dx : 0F, opening ? 0F : dx));
            animators.add(ObjectAnimator.ofFloat(pager, View.TRANSLATION_Y, opening ? dy : 0F, opening ? 0F : dy));
        } else {
            animators.add(ObjectAnimator.ofFloat(pager, View.ALPHA, from, to));
        }
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animators);
        set.setDuration(ANIM_DURATION);
        if (listener != null) {
            set.addListener(listener);
        }
        set.start();
    }

    public void resetPager() {
        pager.setScaleX(1F);
        pager.setScaleY(1F);
        pager.setTranslationX(0F);
        pager.setTranslationY(0F);
        pager.setAlpha(1F);
        background.setAlpha(1F);
    }
}
