/*
 * Loads one page of claim records for FloatPage. loadPage posts the page number to the worker
 * thread, which runs RedPacketDetailTask and posts the finished task to the UI thread. There the
 * callback gets either the record list or the task's message.
 */
package com.tallerel.sdk.presenter;

import android.os.Message;

import com.tallerel.framework.base.BaseWorkerPresenter;
import com.tallerel.sdk.common.base.FloatPage;
import com.tallerel.sdk.net.api.task.RedPacketDetailTask;

/**
 * 红包明细：按页加载领取记录（RedPacketDetailTask.Detail）
 */
public class RedPacketDetailPresenter extends BaseWorkerPresenter<RedPacketDetailPresenter.DetailCallback>
        implements FloatPage.PageLoader {

    public interface DetailCallback extends FloatPage.PageCallback {
    }

    public RedPacketDetailPresenter(DetailCallback callback) {
        super(callback);
    }

    @Override
    public void loadPage(int page) {
        Message msg = obtainBackgroundMessage();
        // The page travels in arg1. Each call builds a fresh task, so getDetails returns only that
        // page's records.
        msg.arg1 = page;
        msg.sendToTarget();
    }

    @Override
    public void handleBackgroundMessage(Message msg) {
        Message result = obtainUiMessage();
        result.obj = new RedPacketDetailTask().request(msg.arg1);
        result.sendToTarget();
    }

    @Override
    public void handleUiMessage(Message msg) {
        RedPacketDetailTask task = (RedPacketDetailTask) msg.obj;
        if (task.isSuccess()) {
            mView.onPageLoaded(task.getDetails());
        } else {
            mView.onPageFailed(task.getMessage());
        }
    }
}
