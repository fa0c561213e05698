/*
 * Loads the red packet page. loadData tells the view a load started and queues an empty worker
 * message. The worker runs RedPacketTask.request and passes the task to the UI thread. On success
 * the view receives the task and then the two amounts; on failure it only gets onLoadFailed.
 */
package com.tallerel.sdk.presenter;

import android.os.Message;

import com.tallerel.framework.base.BaseWorkerPresenter;
import com.tallerel.sdk.net.api.task.RedPacketTask;

/**
 * 红包页面：在工作线程请求红包数据，结果回到主线程
 */
public class RedPacketPagePresenter extends BaseWorkerPresenter<RedPacketPagePresenter.PagePresenterCallback> {

    public interface PagePresenterCallback {
        void onLoadStart();

        void onLoadSuccess(RedPacketTask task);

        void onLoadFailed();

        void onMoneyUpdated(int totalMoney, int bonusPool);
    }

    public RedPacketPagePresenter(PagePresenterCallback callback) {
        super(callback);
    }

    public void loadData() {
        mView.onLoadStart();
        // handleBackgroundMessage ignores the message contents, so both the what value and the
        // delay are 0.
        sendEmptyBackgroundMessageDelayed(0, 0);
    }

    @Override
    public void handleBackgroundMessage(Message msg) {
        Message result = obtainUiMessage();
        result.obj = new RedPacketTask().request();
        result.sendToTarget();
    }

    @Override
    public void handleUiMessage(Message msg) {
        RedPacketTask task = (RedPacketTask) msg.obj;
        if (task.isSuccess()) {
            mView.onLoadSuccess(task);
            mView.onMoneyUpdated(task.getTotalMoney(), task.getBonusPool());
        } else {
            mView.onLoadFailed();
        }
    }
}
