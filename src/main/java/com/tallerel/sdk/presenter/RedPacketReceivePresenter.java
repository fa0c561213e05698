/*
 * Claims one red packet. receive notifies the view, then sends the position and the packet to the
 * worker thread, which runs ReceiveResult with the packet id and this presenter's type. The UI
 * thread gets both back in a Pair, so the failure callback can return the original packet. Success
 * requires a non-null packet in the result.
 */
package com.tallerel.sdk.presenter;

import android.os.Message;
import android.util.Pair;

import com.tallerel.framework.base.BaseWorkerPresenter;
import com.tallerel.framework.utils.ToastUtil;
import com.tallerel.sdk.common.entity.RedPaperInfo;
import com.tallerel.sdk.net.api.task.ReceiveResult;

/**
 * 领取红包：在工作线程请求，结果回到主线程；失败时提示服务端的信息
 */
public class RedPacketReceivePresenter extends BaseWorkerPresenter<RedPacketReceivePresenter.ReceiveCallback> {

    public interface ReceiveCallback {
        void onReceiveStart(int position, RedPaperInfo info);

        void onReceiveFailed(int position, RedPaperInfo info);

        void onReceiveSuccess(int position, ReceiveResult result);
    }

    /**
     * Fixed for each presenter and sent with every claim alongside the packet id.
     */
    private final int type;

    public RedPacketReceivePresenter(ReceiveCallback callback, int type) {
        super(callback);
        this.type = type;
    }

    public void receive(int position, RedPaperInfo info) {
        mView.onReceiveStart(position, info);
        Message msg = obtainBackgroundMessage();
        msg.arg1 = position;
        msg.obj = info;
        msg.sendToTarget();
    }

    @Override
    public void handleBackgroundMessage(Message msg) {
        RedPaperInfo info = (RedPaperInfo) msg.obj;
        Message result = obtainUiMessage();
        result.arg1 = msg.arg1;
        // The original info is paired with the result because the UI side needs it for
        // onReceiveFailed, while arg1 keeps the list position.
        result.obj = Pair.create(info, new ReceiveResult().request(info.getPackId(), type));
        result.sendToTarget();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handleUiMessage(Message msg) {
        Pair<RedPaperInfo, ReceiveResult> received = (Pair<RedPaperInfo, ReceiveResult>) msg.obj;
        ReceiveResult result = received.second;
        if (result.isSuccess() && result.getRedPaperInfo() != null) {
            mView.onReceiveSuccess(msg.arg1, result);
        } else {
            ToastUtil.show(result.getMessage());
            mView.onReceiveFailed(msg.arg1, received.first);
        }
    }
}
