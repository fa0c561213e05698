/*
 * Draws a horizontal row of tab labels with a red bar across their bottom edge, and a pager moves
 * the bar by calling scroll. setTitles rebuilds every tab from parallel name and count arrays and
 * sizes each tab with the current tabWidth and tabHeight, so the size setters must be called
 * before it. The bar is drawn only when tabs exist and tabWidth is positive, because its position
 * and width are both taken from tabWidth.
 */
package com.tallerel.sdk.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 翻页指示器：一排标签“名称(数量)”（数量不大于0时只显示名称），下划线随翻页移动
 */
public class SimpleViewPagerIndicator extends LinearLayout {

    public interface IndicatorListener {
        void onTabClick(int position);
    }

    private final Paint paint = new Paint();
    private int tabWidth;
    private int tabHeight = LayoutParams.MATCH_PARENT;
    private float lineOffset;
    private IndicatorListener listener;

    public SimpleViewPagerIndicator(Context context) {
        this(context, null);
    }

    public SimpleViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        paint.setColor(Color.parseColor("#E53935"));
    }

    public void setTabWidth(int px) {
        tabWidth = px;
    }

    public void setTabHeight(int px) {
        tabHeight = px;
    }

    public void setTitles(String[] names, int[] counts) {
        removeAllViews();
        for (int i = 0; names != null && i < names.length; i++) {
            String name = names[i] == null ? "" : names[i];
            // A missing or short counts array gives 0, which leaves the label without a count; a
            // null names array gives no tabs.
            int count = counts != null && i < counts.length ? counts[i] : 0;
            TextView tab = new TextView(getContext());
            tab.setText(count > 0 ? name + "(" + count + ")" : name);
            tab.setTextColor(Color.parseColor("#212121"));
            tab.setGravity(Gravity.CENTER);
            // Copied into a final local so that each click listener reports its own index.
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onTabClick(position);
                    }
                }
            });
            addView(tab, new LayoutParams(tabWidth > 0 ? tabWidth : LayoutParams.WRAP_CONTENT, tabHeight));
        }
        invalidate();
    }

    /**
     * 翻页时移动下划线：position为当前页，offset为向下一页滑过的比例
     */
    public void scroll(int position, float offset) {
        // Example: with tabWidth 200, position 1 and offset 0.25, the bar starts at 250 px.
        lineOffset = tabWidth * (position + offset);
        invalidate();
    }

    public void setOnTabClickListener(IndicatorListener listener) {
        this.listener = listener;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (getChildCount() > 0 && tabWidth > 0) {
            // The bar height is 3 dp converted to pixels, and it is drawn after the children so
            // that it sits on top of them.
            float lineHeight = 3 * getResources().getDisplayMetrics().density;
            canvas.drawRect(lineOffset, getHeight() - lineHeight, lineOffset + tabWidth, getHeight(), paint);
        }
    }
}
