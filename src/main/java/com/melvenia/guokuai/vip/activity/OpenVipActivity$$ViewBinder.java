/*
 * Binds an OpenVipActivity to its layout. The Binding constructor looks up each required view in
 * the source by resource id, casts it to the field's type and stores it on the target. It also
 * attaches a debouncing click listener to four views, and every one of those listeners forwards to
 * the target's single onClick. Binding keeps the target and the four clickable views so that
 * unbind can later clear the target's view fields and detach those listeners. A Binding can be
 * unbound only once, because the first unbind nulls the target and a second call throws.
 */
package com.melvenia.guokuai.vip.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.melvenia.guokuai.R;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

public class OpenVipActivity$$ViewBinder<T extends OpenVipActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // All lookups run inside the Binding constructor, so a layout that lacks a required id
        // fails right here, and the error uses the description string naming the field or method.
        return new Binding<>(target, finder, source);
    }

    public static class Binding<T extends OpenVipActivity> implements Unbinder {
        public T target;

        /**
         * These four fields exist only so unbind can remove their listeners. unbind nulls the
         * target's fields before it reaches the listeners, so it cannot read the views back from
         * the target.
         */
        public View btnOpenView;

        public View ivBackView;

        public View llGoldVipView;

        public View llDiamondVipView;

        public Binding(final T target, Finder finder, Object source) {
            this.target = target;

            target.llTop = finder.findRequiredViewAsType(source, R.id.ll_top, "field 'llTop'", LinearLayout.class);
            target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
            target.tvGoldVipTime = finder.findRequiredViewAsType(source, R.id.tv_gold_vip_time, "field 'tvGoldVipTime'", TextView.class);
            target.tvDiamondVipTime = finder.findRequiredViewAsType(source, R.id.tv_diamond_vip_time, "field 'tvDiamondVipTime'", TextView.class);
            target.tvGoldVip = finder.findRequiredViewAsType(source, R.id.tv_gold_vip, "field 'tvGoldVip'", TextView.class);
            target.tvDiamondVip = finder.findRequiredViewAsType(source, R.id.tv_diamond_vip, "field 'tvDiamondVip'", TextView.class);
            target.srvGoldVip = finder.findRequiredViewAsType(source, R.id.srv_gold_vip, "field 'srvGoldVip'", SuperRecyclerView.class);
            target.srvDiamondVip = finder.findRequiredViewAsType(source, R.id.srv_diamond_vip, "field 'srvDiamondVip'", SuperRecyclerView.class);
            // The button is looked up once and serves both as the btnOpen field and as a click
            // source, so the description names both uses for the failure message.
            View view = finder.findRequiredView(source, R.id.btn_open, "field 'btnOpen' and method 'onClick'");
            target.btnOpen = finder.castView(view, R.id.btn_open, "field 'btnOpen'");
            btnOpenView = view;
            // The debouncing listener drops rapid repeat clicks before calling target.onClick,
            // which dispatches on the clicked view's id.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View clickedView) {
                    target.onClick(clickedView);
                }
            });
            target.tvVipServiceProtocol = finder.findRequiredViewAsType(source, R.id.tv_vip_service_protocol, "field 'tvVipServiceProtocol'", TextView.class);
            target.vwGoldVip = finder.findRequiredView(source, R.id.vw_gold_vip, "field 'vwGoldVip'");
            target.vwDiamondVip = finder.findRequiredView(source, R.id.vw_diamond_vip, "field 'vwDiamondVip'");
            target.ivRightTitle = finder.findRequiredViewAsType(source, R.id.iv_right_title, "field 'ivRightTitle'", ImageView.class);
            target.ivRight = finder.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
            // The back icon has no field on the target; it is bound only for clicks, so nothing
            // for it is nulled on the target in unbind.
            view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
            ivBackView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View clickedView) {
                    target.onClick(clickedView);
                }
            });
            view = finder.findRequiredView(source, R.id.ll_gold_vip, "method 'onClick'");
            llGoldVipView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View clickedView) {
                    target.onClick(clickedView);
                }
            });
            view = finder.findRequiredView(source, R.id.ll_diamond_vip, "method 'onClick'");
            llDiamondVipView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View clickedView) {
                    target.onClick(clickedView);
                }
            });
        }

        @Override
        public void unbind() {
            // The null check on this local copy is what detects a second unbind.
            T target = this.target;
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.llTop = null;
            target.tvTitle = null;
            target.tvGoldVipTime = null;
            target.tvDiamondVipTime = null;
            target.tvGoldVip = null;
            target.tvDiamondVip = null;
            target.srvGoldVip = null;
            target.srvDiamondVip = null;
            target.btnOpen = null;
            target.tvVipServiceProtocol = null;
            target.vwGoldVip = null;
            target.vwDiamondVip = null;
            target.ivRightTitle = null;
            target.ivRight = null;

            // Removing the listeners drops the anonymous listeners' references to the target held
            // by views that may outlive the binding.
            btnOpenView.setOnClickListener(null);
            btnOpenView = null;
            ivBackView.setOnClickListener(null);
            ivBackView = null;
            llGoldVipView.setOnClickListener(null);
            llGoldVipView = null;
            llDiamondVipView.setOnClickListener(null);
            llDiamondVipView = null;

            // Clearing the target marks this binding as used, so a later unbind throws instead of
            // touching views again.
            this.target = null;
        }
    }
}
