/*
 * Presenter base that gives each instance its own HandlerThread. Subclasses post work to the
 * background handler and results to the main-thread handler, and override handleBackgroundMessage
 * and handleUiMessage to process them. onDestroy marks the presenter destroyed, stops the worker
 * looper and drops queued UI messages.
 */
package com.tallerel.framework.base;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

/**
 * 带后台线程的Presenter：后台消息在工作线程处理，UI消息在主线程处理
 */
public abstract class BaseWorkerPresenter<V> extends BasePresenter {
    protected V mView;

    private HandlerThread workerThread;
    private Handler backgroundHandler;
    private Handler uiHandler;
    /**
     * volatile because whichever thread calls onDestroy writes it, and the UI handler reads it on
     * the main thread.
     */
    private volatile boolean destroyed;

    public BaseWorkerPresenter(V view) {
        mView = view;
        // The thread is named after the concrete subclass and must be started before getLooper can
        // return its looper.
        workerThread = new HandlerThread(getClass().getSimpleName());
        workerThread.start();
        backgroundHandler = new Handler(workerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                handleBackgroundMessage(msg);
            }
        };
        uiHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // 销毁后不再回调界面
                if (!destroyed) {
                    handleUiMessage(msg);
                }
            }
        };
    }

    public void handleBackgroundMessage(Message msg) {
    }

    public void handleUiMessage(Message msg) {
    }

    protected void sendEmptyBackgroundMessageDelayed(int what, long delayMillis) {
        backgroundHandler.sendEmptyMessageDelayed(what, delayMillis);
    }

    protected Message obtainBackgroundMessage() {
        return backgroundHandler.obtainMessage();
    }

    protected void sendEmptyUiMessage(int what) {
        uiHandler.sendEmptyMessage(what);
    }

    protected Message obtainUiMessage() {
        return uiHandler.obtainMessage();
    }

    @Override
    public void onDestroy() {
        // The flag is set first so any UI message that gets past the removal below is still
        // dropped by the UI handler's check.
        destroyed = true;
        // quit discards pending background messages, delayed ones included.
        workerThread.quit();
        uiHandler.removeCallbacksAndMessages(null);
    }
}
