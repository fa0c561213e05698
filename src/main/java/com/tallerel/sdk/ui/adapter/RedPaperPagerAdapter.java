/*
 * Pages through groups of red packets, building one RedPacketListView for each page from the group
 * and the type at the same index. The page count follows groups only, so types must hold at least
 * as many entries or instantiateItem throws IndexOutOfBoundsException. Pages are created and added
 * to the container on demand and removed when the pager destroys them.
 */
package com.tallerel.sdk.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.tallerel.sdk.common.entity.RedPaperInfo;
import com.tallerel.sdk.ui.redpacket.RedPacketListView;

import java.util.List;

/**
 * 红包分类翻页：每组红包一页RedPacketListView
 */
public class RedPaperPagerAdapter extends PagerAdapter {
    private final Context context;
    private final List<Integer> types;
    private final List<List<RedPaperInfo>> groups;

    public RedPaperPagerAdapter(Context context, List<Integer> types, List<List<RedPaperInfo>> groups) {
        this.context = context;
        this.types = types;
        this.groups = groups;
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        RedPacketListView view = new RedPacketListView(context, groups.get(position), types.get(position));
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the very view it added as the
        // page key.
        return view == object;
    }
}
