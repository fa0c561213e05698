package com.tallerel.sdk.presenter;

import android.os.Handler;
import android.os.Looper;

import com.tallerel.framework.base.BasePresenter;
import com.tallerel.framework.utils.ToastUtil;
import com.tallerel.sdk.common.entity.RedPaperInfo;
import com.tallerel.sdk.net.api.task.ReceiveResult;

/**
 * 领取红包：在工作线程请求，结果回到主线程；失败时提示服务端的信息
 */
public class RedPacketReceivePresenter extends BasePresenter {

    public interface ReceiveCallback {
        void onReceiveStart(int position, RedPaperInfo info);

        void onReceiveFailed(int position, RedPaperInfo info);

        void onReceiveSuccess(int position, ReceiveResult result);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ReceiveCallback callback;
    private final int type;
    private volatile boolean destroyed;

    public RedPacketReceivePresenter(ReceiveCallback callback, int type) {
        this.callback = callback;
        this.type = type;
    }

    public void receive(final int position, final RedPaperInfo info) {
        callback.onReceiveStart(position, info);
        new Thread() {
            @Override
            public void run() {
                final ReceiveResult result = new ReceiveResult().request(info.getPackId(), type);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (destroyed) {
                            return;
                        }
                        if (result.isSuccess() && result.getRedPaperInfo() != null) {
                            callback.onReceiveSuccess(position, result);
                        } else {
                            ToastUtil.show(result.getMessage());
                            callback.onReceiveFailed(position, info);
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
