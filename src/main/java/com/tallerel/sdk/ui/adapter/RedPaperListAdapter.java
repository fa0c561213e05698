/*
 * Turns red-packet detail records into list rows. onCreateViewHolder inflates one row layout and
 * wraps it in an anonymous holder with no cached views. onBind is called by the base adapter with
 * the record for a position; it looks up the title, time and amount text views again on every bind
 * and fills them.
 */
package com.tallerel.sdk.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tallerel.framework.base.BaseRecyclerAdapter;
import com.tallerel.sdk.common.util.DeviceUtil;
import com.tallerel.sdk.common.util.ResIds;
import com.tallerel.sdk.net.api.task.RedPacketDetailTask;

/**
 * 红包明细列表：每行标题、领取时间与金额
 */
public class RedPaperListAdapter extends BaseRecyclerAdapter<RedPacketDetailTask.Detail> {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false lets the row's root use layout params from the
        // parent while RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(ResIds.LayoutRes.redPaperListItem, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    protected void onBind(RecyclerView.ViewHolder holder, int position, RedPacketDetailTask.Detail data) {
        // The amount is prefixed with a plus sign and followed by the yuan suffix, and its digits
        // come from DeviceUtil.formatAmount.
        View view = holder.itemView;
        ((TextView) view.findViewById(ResIds.IdRes.title)).setText(data.getTitle());
        ((TextView) view.findViewById(ResIds.IdRes.describe)).setText(data.getTime());
        ((TextView) view.findViewById(ResIds.IdRes.money)).setText("+" + DeviceUtil.formatAmount(data.getMoney()) + "元");
    }
}
