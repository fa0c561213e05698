package com.tallerel.sdk.presenter;

import android.os.Handler;
import android.os.Looper;

import com.tallerel.framework.base.BasePresenter;
import com.tallerel.sdk.common.base.FloatPage;
import com.tallerel.sdk.net.api.task.RedPacketDetailTask;

/**
 * 红包明细：按页加载领取记录（RedPacketDetailTask.Detail）
 */
public class RedPacketDetailPresenter extends BasePresenter implements FloatPage.PageLoader {

    public interface DetailCallback extends FloatPage.PageCallback {
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final DetailCallback callback;
    private volatile boolean destroyed;

    public RedPacketDetailPresenter(DetailCallback callback) {
        this.callback = callback;
    }

    @Override
    public void loadPage(final int page) {
        new Thread() {
            @Override
            public void run() {
                final RedPacketDetailTask task = new RedPacketDetailTask().request(page);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (destroyed) {
                            return;
                        }
                        if (task.isSuccess()) {
                            callback.onPageLoaded(task.getDetails());
                        } else {
                            callback.onPageFailed(task.getMessage());
                        }
                    }
                });
            }
        }.start();
    }

    @Override
    public void onDestroy() {
        destroyed = true;
        mainHandler.removeCallbacksAndMessages(null);
    }
}
