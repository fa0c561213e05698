/*
 * RecyclerView adapter base that keeps an appendable item list and leaves binding to subclasses
 * through onBind. Each bound row gets a click handler that passes its position and item to an
 * optional listener.
 */
package com.tallerel.framework.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView适配器基类，持有数据列表并分发条目点击
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<T> datas = new ArrayList<>();
    private OnItemClickListener<T> itemClickListener;

    /**
     * Appends instead of replacing, so paged loads accumulate; a null list is ignored, and
     * otherwise the whole list is redrawn.
     */
    public void addDatas(List<T> list) {
        if (list != null) {
            datas.addAll(list);
            notifyDataSetChanged();
        }
    }

    public List<T> getDatas() {
        return datas;
    }

    public T getDataAtIndex(int index) {
        // An out-of-range index yields null instead of throwing, so onBind and the click listener
        // can receive null.
        return index >= 0 && index < datas.size() ? datas.get(index) : null;
    }

    public void setItemClickListener(OnItemClickListener<T> listener) {
        itemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The position is captured when the row is bound, so a click reports the position and item
        // as of that bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read at click time, so a listener set after binding is still used.
                if (itemClickListener != null) {
                    itemClickListener.onItemClicked(position, getDataAtIndex(position));
                }
            }
        });
        onBind(holder, position, getDataAtIndex(position));
    }

    protected abstract void onBind(RecyclerView.ViewHolder holder, int position, T data);

    public interface OnItemClickListener<T> {
        void onItemClicked(int position, T data);
    }
}
