/*
 * Stand-in for the unserved SuperRecycleView library (com.superrecycleview.superlibrary): the view
 * holder of SuperBaseAdapter, with only the members the project calls, under the names it calls
 * them by. Every setter returns the holder so calls can be chained.
 */
package com.superrecycleview.superlibrary.adapter;

import android.net.Uri;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Finds a view of the item by id (getView); found views are kept for the next lookup.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T b(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    /**
     * setText(viewId, text)
     */
    public BaseViewHolder D(int viewId, CharSequence text) {
        TextView view = b(viewId);
        view.setText(text);
        return this;
    }

    /**
     * setText(viewId, string resource)
     */
    public BaseViewHolder C(int viewId, int stringRes) {
        TextView view = b(viewId);
        view.setText(stringRes);
        return this;
    }

    /**
     * setVisible: true shows the view, false removes it from the layout (GONE).
     */
    public BaseViewHolder J(int viewId, boolean visible) {
        b(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * setVisibility(viewId, View.VISIBLE / INVISIBLE / GONE)
     */
    public BaseViewHolder I(int viewId, int visibility) {
        b(viewId).setVisibility(visibility);
        return this;
    }

    /**
     * setImageResource(viewId, drawable resource)
     */
    public BaseViewHolder g(int viewId, int imageRes) {
        ImageView view = b(viewId);
        view.setImageResource(imageRes);
        return this;
    }

    /**
     * setTextColorRes(viewId, color resource)
     */
    public BaseViewHolder F(int viewId, int colorRes) {
        TextView view = b(viewId);
        view.setTextColor(ContextCompat.getColor(itemView.getContext(), colorRes));
        return this;
    }

    /**
     * setOnClickListener(viewId, listener)
     */
    public BaseViewHolder k(int viewId, View.OnClickListener listener) {
        b(viewId).setOnClickListener(listener);
        return this;
    }

    /**
     * Loads the image at url into a SimpleDraweeView, showing the placeholder until it arrives
     * (and in place of an empty url).
     */
    public BaseViewHolder u(int viewId, String url, int placeholderRes) {
        SimpleDraweeView view = b(viewId);
        view.getHierarchy().setPlaceholderImage(placeholderRes);
        view.setImageURI(url == null || url.isEmpty() ? null : Uri.parse(url));
        return this;
    }
}
