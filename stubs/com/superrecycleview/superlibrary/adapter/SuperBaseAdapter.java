/*
 * Stand-in for the unserved SuperRecycleView library (com.superrecycleview.superlibrary): the
 * adapter base, with only the members the project calls. It holds the data list (mData),
 * inflates the item layout getItemViewLayoutId() names, binds through convert(), shows footer views
 * after the data rows and reports item clicks with the position in the data list.
 */
package com.superrecycleview.superlibrary.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class SuperBaseAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * Item click listener, given the position in the data list.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * The data list. A null list given to the constructor is replaced by an empty one.
     */
    public List<T> mData;

    private final List<View> footerViews = new ArrayList<>();
    /**
     * View type of each footer, parallel to footerViews. Every added footer gets a new negative
     * type, so a recycled holder of a removed footer is never handed out for another one. Item
     * view types are the (positive) layout ids.
     */
    private final List<Integer> footerTypes = new ArrayList<>();
    private int nextFooterType = -1;

    private OnItemClickListener itemClickListener;

    public SuperBaseAdapter(Context context, List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
    }

    /**
     * Binds item, at position in the data list, to holder.
     */
    public abstract void convert(BaseViewHolder holder, T item, int position);

    /**
     * The layout id of the item at position.
     */
    public abstract int getItemViewLayoutId(int position, T item);

    public void addFooterView(View footer) {
        if (footer == null || footerViews.contains(footer)) {
            return;
        }
        footerViews.add(footer);
        footerTypes.add(nextFooterType--);
        notifyDataSetChanged();
    }

    public void removeFooterView(View footer) {
        int index = footerViews.indexOf(footer);
        if (index < 0) {
            return;
        }
        footerViews.remove(index);
        footerTypes.remove(index);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    private int dataCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public int getItemCount() {
        return dataCount() + footerViews.size();
    }

    @Override
    public int getItemViewType(int position) {
        int count = dataCount();
        if (position >= count) {
            return footerTypes.get(position - count);
        }
        return getItemViewLayoutId(position, mData.get(position));
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int footerIndex = footerTypes.indexOf(viewType);
        if (footerIndex >= 0) {
            View footer = footerViews.get(footerIndex);
            if (footer.getParent() instanceof ViewGroup) {
                ((ViewGroup) footer.getParent()).removeView(footer);
            }
            if (footer.getLayoutParams() == null) {
                footer.setLayoutParams(new RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            return new BaseViewHolder(footer);
        }
        View itemView = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        return new BaseViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (position >= dataCount()) {
            return;
        }
        convert(holder, mData.get(position), position);
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(v -> {
                int pos = holder.getBindingAdapterPosition();
                if (itemClickListener != null && pos != RecyclerView.NO_POSITION && pos < dataCount()) {
                    itemClickListener.onItemClick(v, pos);
                }
            });
        }
    }

    /**
     * In a grid, a footer takes the whole row.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) manager;
            final GridLayoutManager.SpanSizeLookup items = grid.getSpanSizeLookup();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (position >= dataCount()) {
                        return grid.getSpanCount();
                    }
                    return items == null ? 1 : items.getSpanSize(position);
                }
            });
        }
    }
}
