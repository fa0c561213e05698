/*
 * Binds RedPaperInfo rows into the red packet list. A full bind loads the icon, fills the texts,
 * enables the state button only for state 1 and shares one click listener across rows via the
 * position tag. A bind whose payloads include the countdown view id redraws only the countdown
 * text, so the countdown can be refreshed without rebinding the rest of the row.
 */
package com.tallerel.sdk.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallerel.framework.base.BaseRecyclerAdapter;
import com.tallerel.sdk.common.entity.RedPaperInfo;
import com.tallerel.sdk.common.util.ImageLoader;
import com.tallerel.sdk.common.util.ResIds;

import java.util.List;

/**
 * 红包列表：每行图标、标题、描述、倒计时与领取按钮（状态1可点，tag为行位置）；
 * payload为ResIds.IdRes.itemCountdown时只刷新倒计时
 */
public class RedPaperAdapter extends BaseRecyclerAdapter<RedPaperInfo> {
    private final View.OnClickListener stateListener;
    /**
     * Used only for its Context when inflating rows.
     */
    private final ViewGroup listView;
    private final ImageLoader imageLoader = new ImageLoader();

    public RedPaperAdapter(View.OnClickListener stateListener, ViewGroup listView) {
        this.stateListener = stateListener;
        this.listView = listView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(listView.getContext()).inflate(ResIds.LayoutRes.redPaperItem, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // The payload is the boxed id compared with equals, so notifyItemChanged(position,
        // ResIds.IdRes.itemCountdown) reaches this path; other payloads go to the base class for a
        // full bind.
        if (payloads.contains(ResIds.IdRes.itemCountdown)) {
            bindCountdown((Holder) holder, getDataAtIndex(position));
            return;
        }
        super.onBindViewHolder(holder, position, payloads);
    }

    @Override
    protected void onBind(RecyclerView.ViewHolder viewHolder, int position, RedPaperInfo data) {
        Holder holder = (Holder) viewHolder;
        imageLoader.display(holder.icon, ResIds.DrawableRes.floatIcon, ResIds.DrawableRes.floatIcon, data.getIcon());
        holder.title.setText(data.getTitle());
        holder.describe.setText(data.getDescribe());
        holder.state.setText(data.getStateStr());
        holder.state.setEnabled(data.getState() == 1);
        holder.state.setAlpha(data.getState() == 1 ? 1f : 0.5f);
        // The tag is the bound position, refreshed on every full bind, so the listener can find
        // the row that was tapped.
        holder.state.setTag(position);
        holder.state.setOnClickListener(stateListener);
        bindCountdown(holder, data);
    }

    private void bindCountdown(Holder holder, RedPaperInfo data) {
        // A null item or a non-positive remaining time hides the countdown instead of showing
        // zeros.
        long seconds = data == null ? 0 : data.getRedPaperEndTime();
        if (seconds <= 0) {
            holder.countdown.setVisibility(View.GONE);
            return;
        }
        holder.countdown.setVisibility(View.VISIBLE);
        // Hours are not capped at 24; for example, 90061 seconds gives 25 hours, then 61 % 60
        // gives 1 minute and 1 second, shown as 25:01:01.
        holder.countdown.setText("剩余" + twoDigits(seconds / 3600) + ":" + twoDigits(seconds % 3600 / 60) + ":" + twoDigits(seconds % 60));
    }

    private static String twoDigits(long value) {
        // Pads single digits only; values of 100 or more print in full.
        return (value < 10 ? "0" : "") + value;
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title, describe, countdown;
        final Button state;

        Holder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(ResIds.IdRes.icon);
            title = (TextView) view.findViewById(ResIds.IdRes.title);
            describe = (TextView) view.findViewById(ResIds.IdRes.describe);
            countdown = (TextView) view.findViewById(ResIds.IdRes.itemCountdown);
            state = (Button) view.findViewById(ResIds.IdRes.state);
        }
    }
}
