/*
 * Binds the merchant detail screen's views into the activity's fields and sends taps on eight
 * views to the activity's single onViewClicked handler. Unbinding reverses all of this. bind
 * creates an ActivityBinding. Its constructor looks up each required view by id in source through
 * the Finder and assigns it to the target's field. For each clickable view it installs a
 * DebouncingOnClickListener and keeps the view in its own field. unbind may run once per binding:
 * it nulls the target's view fields, detaches the listeners through the kept views, and clears
 * target so that a second call throws.
 */
package com.melvenia.guokuai.newMachine.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melvenia.guokuai.R;
import com.melvenia.guokuai.view.RecyclerViewPager;
import com.google.android.material.appbar.AppBarLayout;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

public class NMMerchantDetailActivity$$ViewBinder<T extends NMMerchantDetailActivity>
        implements ViewBinder<T>
{
    /**
     * Each call builds a fresh ActivityBinding. The returned Unbinder holds every reference needed
     * to clear these bindings later.
     */
    @Override
    public Unbinder bind(Finder finder, T target, Object source)
    {
        return new ActivityBinding<>(target, finder, source);
    }

    public static class ActivityBinding<T extends NMMerchantDetailActivity> implements Unbinder
    {
        /**
         * unbind sets this to null as its last step. A null value marks the binding as already
         * cleared and makes a repeated unbind throw.
         */
        public T target;

        /**
         * These fields keep every view that received a click listener so that unbind can detach
         * the listeners. This includes iv_back, btn_copy_address, btn_copy_wechat, btn_call_mobile
         * and iv_call, which have no matching field on the activity.
         */
        public View viewSdvHead;
        public View viewIvBack;
        public View viewBtnCopyAddress;
        public View viewBtnCallMobile;
        public View viewIvCall;
        public View viewBtnCopyWechat;
        public View viewLlSearchView;
        public View viewTvModel;

        public ActivityBinding(final T target, Finder finder, Object source)
        {
            this.target = target;

            View view;
            // A required lookup fails with an exception when the id is absent from source or the
            // view has the wrong type. The description string names the field in that error
            // message.
            target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
            target.llContent = finder.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
            target.tvCompany = finder.findRequiredViewAsType(source, R.id.tv_company, "field 'tvCompany'", TextView.class);
            target.tvRegion = finder.findRequiredViewAsType(source, R.id.tv_region, "field 'tvRegion'", TextView.class);
            // For a view that is both a field and a click target, the view is found once, cast
            // into the field, and reused for the listener. The description mentions both uses so
            // the error covers either one.
            view = finder.findRequiredView(source, R.id.sdv_head, "field 'sdvHead' and method 'onViewClicked'");
            target.sdvHead = finder.castView(view, R.id.sdv_head, "field 'sdvHead'");
            viewSdvHead = view;
            // Every listener in this constructor forwards to target.onViewClicked, which
            // dispatches on the view id. DebouncingOnClickListener filters rapid repeated clicks
            // before it calls doClick.
            view.setOnClickListener(new DebouncingOnClickListener()
            {
                @Override
                public void doClick(View v)
                {
                    target.onViewClicked(v);
                }
            });
            target.tvAddress = finder.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
            target.tvDoorNum = finder.findRequiredViewAsType(source, R.id.tv_door_num, "field 'tvDoorNum'", TextView.class);
            target.tvMobile = finder.findRequiredViewAsType(source, R.id.tv_mobile, "field 'tvMobile'", TextView.class);
            target.tvWechat = finder.findRequiredViewAsType(source, R.id.tv_wechat, "field 'tvWechat'", TextView.class);
            target.viewBg = finder.findRequiredView(source, R.id.view_bg, "field 'viewBg'");
            target.vpPager = finder.findRequiredViewAsType(source, R.id.vp_pager, "field 'vpPager'", RecyclerViewPager.class);
            target.tvImgCount = finder.findRequiredViewAsType(source, R.id.tv_img_count, "field 'tvImgCount'", TextView.class);
            target.flyLayout = finder.findRequiredViewAsType(source, R.id.fly_layout, "field 'flyLayout'", FrameLayout.class);
            target.tvId = finder.findRequiredViewAsType(source, R.id.tv_id, "field 'tvId'", TextView.class);
            target.abTop = finder.findRequiredViewAsType(source, R.id.ab_top, "field 'abTop'", AppBarLayout.class);
            target.vpNewMachine = finder.findRequiredViewAsType(source, R.id.vp_new_machine, "field 'vpNewMachine'", ViewPager.class);
            target.clRoot = finder.findRequiredViewAsType(source, R.id.cl_root, "field 'clRoot'", CoordinatorLayout.class);
            target.vwLine = finder.findRequiredView(source, R.id.vw_line, "field 'vwLine'");
            target.llOperate = finder.findRequiredViewAsType(source, R.id.ll_operate, "field 'llOperate'", LinearLayout.class);
            target.llCall = finder.findRequiredViewAsType(source, R.id.ll_call, "field 'llCall'", LinearLayout.class);
            target.rvKind = finder.findRequiredViewAsType(source, R.id.rv_kind, "field 'rvKind'", SuperRecyclerView.class);
            target.rvBrand = finder.findRequiredViewAsType(source, R.id.rv_brand, "field 'rvBrand'", SuperRecyclerView.class);
            view = finder.findRequiredView(source, R.id.ll_search_view, "field 'llSearchView' and method 'onViewClicked'");
            target.llSearchView = finder.castView(view, R.id.ll_search_view, "field 'llSearchView'");
            viewLlSearchView = view;
            view.setOnClickListener(new DebouncingOnClickListener()
            {
                @Override
                public void doClick(View v)
                {
                    target.onViewClicked(v);
                }
            });
            view = finder.findRequiredView(source, R.id.tv_model, "field 'tvModel' and method 'onViewClicked'");
            target.tvModel = finder.castView(view, R.id.tv_model, "field 'tvModel'");
            viewTvModel = view;
            view.setOnClickListener(new DebouncingOnClickListener()
            {
                @Override
                public void doClick(View v)
                {
                    target.onViewClicked(v);
                }
            });
            // The next five views are only click targets. They are found without a cast and are
            // not stored on the activity, so these local fields are the only references unbind has
            // to them.
            view = finder.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
            viewIvBack = view;
            view.setOnClickListener(new DebouncingOnClickListener()
            {
                @Override
                public void doClick(View v)
                {
                    target.onViewClicked(v);
                }
            });
            view = finder.findRequiredView(source, R.id.btn_copy_address, "method 'onViewClicked'");
            viewBtnCopyAddress = view;
            view.setOnClickListener(new DebouncingOnClickListener()
            {
                @Override
                public void doClick(View v)
                {
                    target.onViewClicked(v);
                }
            });
            view = finder.findRequiredView(source, R.id.btn_copy_wechat, "method 'onViewClicked'");
            viewBtnCopyWechat = view;
            view.setOnClickListener(new DebouncingOnClickListener()
            {
                @Override
                public void doClick(View v)
                {
                    target.onViewClicked(v);
                }
            });
            view = finder.findRequiredView(source, R.id.btn_call_mobile, "method 'onViewClicked'");
            viewBtnCallMobile = view;
            view.setOnClickListener(new DebouncingOnClickListener()
            {
                @Override
                public void doClick(View v)
                {
                    target.onViewClicked(v);
                }
            });
            view = finder.findRequiredView(source, R.id.iv_call, "method 'onViewClicked'");
            viewIvCall = view;
            view.setOnClickListener(new DebouncingOnClickListener()
            {
                @Override
                public void doClick(View v)
                {
                    target.onViewClicked(v);
                }
            });
        }

        @Override
        public void unbind()
        {
            T target = this.target;
            // Because the final step of unbind nulls target, a second call lands here instead of
            // clearing the views again.
            if (target == null)
            {
                throw new IllegalStateException("Bindings already cleared.");
            }
            // Nulling the activity's fields stops it from holding views after unbind. Any later
            // access to these fields in the activity sees null.
            target.tvTitle = null;
            target.llContent = null;
            target.tvCompany = null;
            target.tvRegion = null;
            target.sdvHead = null;
            target.tvAddress = null;
            target.tvDoorNum = null;
            target.tvMobile = null;
            target.tvWechat = null;
            target.viewBg = null;
            target.vpPager = null;
            target.tvImgCount = null;
            target.flyLayout = null;
            target.tvId = null;
            target.abTop = null;
            target.vpNewMachine = null;
            target.clRoot = null;
            target.vwLine = null;
            target.llOperate = null;
            target.llCall = null;
            target.rvKind = null;
            target.rvBrand = null;
            target.llSearchView = null;
            target.tvModel = null;

            // Each listener captures target, so clearing the listeners removes the views'
            // references to the activity before the kept views themselves are dropped.
            viewSdvHead.setOnClickListener(null);
            viewSdvHead = null;
            viewLlSearchView.setOnClickListener(null);
            viewLlSearchView = null;
            viewTvModel.setOnClickListener(null);
            viewTvModel = null;
            viewIvBack.setOnClickListener(null);
            viewIvBack = null;
            viewBtnCopyAddress.setOnClickListener(null);
            viewBtnCopyAddress = null;
            viewBtnCopyWechat.setOnClickListener(null);
            viewBtnCopyWechat = null;
            viewBtnCallMobile.setOnClickListener(null);
            viewBtnCallMobile = null;
            viewIvCall.setOnClickListener(null);
            viewIvCall = null;

            // This runs only after every clear above has completed, so the already-cleared check
            // applies only to a binding that finished unbinding.
            this.target = null;
        }
    }
}
