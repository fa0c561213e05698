/*
 * List page for a FloatWindow that fills a RecyclerView one page at a time. The constructor
 * inflates the layout, finds or creates the list, attaches the subclass's adapter and asks for
 * page 1. When load-more is enabled, scrolling to the bottom asks for the next page. Requests go
 * only to a presenter implementing PageLoader, which answers through onPageLoaded or onPageFailed.
 * The loading flag keeps one request in flight, and an empty page stops paging.
 */
package com.tallerel.sdk.common.base;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tallerel.framework.base.BaseRecyclerAdapter;
import com.tallerel.framework.utils.ToastUtil;
import com.tallerel.sdk.common.util.ResIds;

import java.util.List;

/**
 * 列表页面：加载getLayoutId()，列表（id为list）由presenter分页填充；
 * 布局中的list可以是RecyclerView，也可以是占位的View（此时在代码中换成RecyclerView）
 */
public abstract class FloatPage extends FloatFragment {

    /**
     * presenter实现：加载第page页（从1开始），结果回调到PageCallback
     */
    public interface PageLoader {
        void loadPage(int page);
    }

    /**
     * 加载结果，在主线程回调；FloatPage的同名方法即其实现，子类声明implements即可
     */
    public interface PageCallback {
        void onPageLoaded(List<?> datas);

        void onPageFailed(String msg);
    }

    protected RecyclerView recyclerView;
    protected BaseRecyclerAdapter adapter;
    private int page;
    private boolean loading;
    private boolean noMore;

    public FloatPage(FloatWindow floatWindow, Bundle bundle) {
        super(floatWindow, bundle);
        // The layout is inflated into this view, and getLayoutId is called from the constructor
        // before subclass fields are set.
        LayoutInflater.from(getContext()).inflate(getLayoutId(), this);
        recyclerView = findList();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = onCreateAdapter();
        recyclerView.setAdapter(adapter);
        if (isLoadMoreEnabled()) {
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView view, int dx, int dy) {
                    // false means the list can't scroll further down, so the last row is showing;
                    // this fires on every scroll event there, and loadNextPage's guards stop
                    // duplicate requests.
                    if (!view.canScrollVertically(1)) {
                        loadNextPage();
                    }
                }
            });
        }
        // page starts at 0, so this first request is for page 1.
        loadNextPage();
    }

    private RecyclerView findList() {
        View list = findViewById(ResIds.IdRes.list);
        if (list instanceof RecyclerView) {
            return (RecyclerView) list;
        }
        RecyclerView view = new RecyclerView(getContext());
        view.setId(ResIds.IdRes.list);
        // A non-RecyclerView placeholder is replaced by the RecyclerView at the same child index
        // with the same layout params. With no list view at all, the RecyclerView fills this page.
        if (list != null) {
            ViewGroup parent = (ViewGroup) list.getParent();
            int index = parent.indexOfChild(list);
            parent.removeView(list);
            parent.addView(view, index, list.getLayoutParams());
        } else {
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        return view;
    }

    protected abstract int getLayoutId();

    protected abstract BaseRecyclerAdapter onCreateAdapter();

    /**
     * 为true时滑到底部加载下一页
     */
    protected boolean isLoadMoreEnabled() {
        return true;
    }

    private void loadNextPage() {
        // Skips while a request is pending, after the end was reached, or when the presenter can't
        // load pages.
        if (loading || noMore || !(presenter instanceof PageLoader)) {
            return;
        }
        loading = true;
        ((PageLoader) presenter).loadPage(page + 1);
    }

    @SuppressWarnings("unchecked")
    public void onPageLoaded(List<?> datas) {
        loading = false;
        // page advances even on an empty result: after pages 1 and 2 load and page 3 comes back
        // empty, page is 3 and noMore blocks further calls.
        page++;
        // With load-more disabled, the first successful load also ends paging.
        if (datas == null || datas.isEmpty() || !isLoadMoreEnabled()) {
            noMore = true;
        }
        if (datas != null && !datas.isEmpty()) {
            adapter.addDatas(datas);
        }
    }

    public void onPageFailed(String msg) {
        // page stays put, so the next scroll to the bottom asks for the same page again.
        loading = false;
        ToastUtil.show(msg);
    }
}
