package com.tallerel.sdk.presenter;

import android.os.Handler;
import android.os.Looper;

import com.tallerel.framework.base.BasePresenter;
import com.tallerel.sdk.net.api.task.RedPacketTask;

/**
 * 红包页面：在工作线程请求红包数据，结果回到主线程
 */
public class RedPacketPagePresenter extends BasePresenter {

    public interface PagePresenterCallback {
        void onLoadStart();

        void onLoadSuccess(RedPacketTask task);

        void onLoadFailed();

        void onMoneyUpdated(int totalMoney, int bonusPool);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final PagePresenterCallback callback;
    private volatile boolean destroyed;

    public RedPacketPagePresenter(PagePresenterCallback callback) {
        this.callback = callback;
    }

    public void loadData() {
        callback.onLoadStart();
        new Thread() {
            @Override
            public void run() {
                final RedPacketTask task = new RedPacketTask().request();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (destroyed) {
                            return;
                        }
                        if (task.isSuccess()) {
                            callback.onLoadSuccess(task);
                            callback.onMoneyUpdated(task.getTotalMoney(), task.getBonusPool());
                        } else {
                            callback.onLoadFailed();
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
