/*
 * Shows a vertical list of red packets and lets the user claim any entry whose state is 1. A row
 * click passes its position and item to the presenter, which reports start, failure and success
 * back through the receive callbacks. A progress dialog is shown for the whole request. On success
 * the row is replaced with the returned data and a toast or a follow-up dialog is chosen by type.
 * A once-per-second timer counts every row's end time down, and the presenter and timer are tied
 * to window attachment.
 */
package com.tallerel.sdk.ui.redpacket;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.CountDownTimer;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.tallerel.framework.base.BaseRecyclerAdapter;
import com.tallerel.framework.utils.ToastUtil;
import com.tallerel.sdk.net.api.task.ReceiveResult;
import com.tallerel.sdk.presenter.RedPacketReceivePresenter;
import com.tallerel.sdk.common.helper.RedPacketNavigator;
import com.tallerel.sdk.common.util.DeviceUtil;
import com.tallerel.sdk.common.util.CommonUtil;
import com.tallerel.sdk.common.util.ResIds;
import com.tallerel.sdk.common.core.SdkConfigHolder;
import com.tallerel.sdk.common.core.SdkContext;
import com.tallerel.sdk.common.entity.AppBoxInfo;
import com.tallerel.sdk.common.entity.RedPaperInfo;
import com.tallerel.sdk.ui.adapter.RedPaperAdapter;
import com.tallerel.sdk.ui.dialog.ActionDialog;

import java.util.List;

public class RedPacketListView extends LinearLayout implements RedPacketReceivePresenter.ReceiveCallback {
	private List<RedPaperInfo> redPaperList;
	private RecyclerView recyclerView;
	private RedPaperAdapter adapter;
	private ProgressDialog progressDialog;
	private RedPacketReceivePresenter presenter;
	private CountDownTimer countdownTimer;
	/**
	 * Default of 1, replaced by the constructor argument and handed to every presenter created on
	 * attach.
	 */
	private int redPacketType = 1;

	public RedPacketListView(Context context, List<RedPaperInfo> redPaperInfos, int redPacketType) {
		super(context);
		this.redPaperList = redPaperInfos;
		this.redPacketType = redPacketType;
		setOrientation(VERTICAL);

		recyclerView = new RecyclerView(context);
		recyclerView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(recyclerView);
		recyclerView.setPadding(0, 0, 0, DeviceUtil.dpToPx(5));
		recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		adapter = new RedPaperAdapter(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each row carries its adapter position as the view tag; the cast unboxes it.
				int position = (int) v.getTag();
				RedPaperInfo redPaperInfo = adapter.getDataAtIndex(position);
				// Rows not in state 1, or positions with no item, are ignored.
				if (redPaperInfo == null || redPaperInfo.getState() != 1) { // only status 1 starts a receive request
					return;
				}
				presenter.receive(position, redPaperInfo);
			}
		},this);
		adapter.addDatas(redPaperList);
		recyclerView.setAdapter(adapter);
		adapter.setItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<RedPaperInfo>() {
			@Override
			public void onItemClicked(int position, RedPaperInfo data) {
			}
		});
		// Cannot be cancelled by touch or back, so it stays up until onReceiveFailed or
		// onReceiveSuccess dismisses it.
		progressDialog = new ProgressDialog(getContext());
		progressDialog.setMessage("领取中...");
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setCancelable(false);

		// Also started again on attach; startCountdown cancels any running timer first, so only
		// one ticks at a time.
		startCountdown();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// A new presenter is made and the countdown restarted on every attach, both ended on
		// detach, so clicks before the first attach would find presenter null.
		presenter = new RedPacketReceivePresenter(this,redPacketType);
		startCountdown();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		presenter.onDestroy();
		if(countdownTimer != null){
			countdownTimer.cancel();
			countdownTimer = null;
		}
	}

	@Override
	public void onReceiveStart(int position, RedPaperInfo redPaperInfo) {
		progressDialog.show();
	}

	@Override
	public void onReceiveFailed(int position, RedPaperInfo redPaperInfo) {
		progressDialog.dismiss();
	}

	@Override
	public void onReceiveSuccess(int position, ReceiveResult task) {
		progressDialog.dismiss();
		// Drops the result if the position is now past the end of the list or holds a packet with
		// a different pack id, so a stale reply never overwrites another row.
		if(adapter == null 
				|| adapter.getDatas().size() <= position 
				|| adapter.getDataAtIndex(position) == null ||
				!TextUtils.equals(task.getRedPaperInfo().getPackId(), adapter.getDataAtIndex(position).getPackId())){
			// ignore results whose item no longer matches this position
			return;
		}

		RedPaperInfo redPaperInfo = task.getRedPaperInfo();
		// The server's copy of the packet replaces the row's data before the type decides the
		// follow-up.
		adapter.getDatas().set(position, redPaperInfo);
		adapter.notifyDataSetChanged();
		// Type 1 only toasts; type 2 offers to open or download the box app; type 3 offers to open
		// the red packet page. Other types only update the row.
		int redpacketType = redPaperInfo.getTypeId();
		switch (redpacketType) {
		case 1:
		{
			ToastUtil.show("领取成功");
			break;
		}
		case 2:
		{
			AppBoxInfo appBoxInfo = SdkConfigHolder.getInstance().getAppBoxInfo();
			// Without box info or a package name nothing more is shown.
			if(appBoxInfo == null || TextUtils.isEmpty(appBoxInfo.getPackageName())){
				return;
			}
			String btnText = "下载盒子";
			// The button label depends on whether the box app is already installed.
			if(CommonUtil.isAppInstalled(appBoxInfo.getPackageName())){
				btnText = "去查看";
			}

			if(!TextUtils.isEmpty(task.getMessage())){
				ActionDialog actionDialog = new ActionDialog(getContext(), "提示", task.getMessage(),btnText,new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Box info is read again on click, since the install state can change
						// while the dialog is open.
						AppBoxInfo appBoxInfo = SdkConfigHolder.getInstance().getAppBoxInfo();
						if(appBoxInfo == null || TextUtils.isEmpty(appBoxInfo.getPackageName())){
							return;
						}
						if(CommonUtil.isAppInstalled(appBoxInfo.getPackageName())){
							CommonUtil.launchApp(SdkContext.getContext(), appBoxInfo.getPackageName());
						}else{
							// Not installed: opens the download URL in a viewer, with NEW_TASK
							// because the SDK context is used to start it.
							Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appBoxInfo.getDownloadUrl()));
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							SdkContext.getContext().startActivity(intent);
						}
					}
				});
				actionDialog.setAutoDismiss(false);
				actionDialog.show();
			}
			break;
		}
		case 3:
		{
			// Both follow-up dialogs appear only when the result carries a message.
			if(!TextUtils.isEmpty(task.getMessage())){
				ActionDialog actionDialog = new ActionDialog(getContext(), "提示", task.getMessage(),"去查看",new OnClickListener() {
					@Override
					public void onClick(View v) {
						RedPacketNavigator.openRedPacketPage();
					}
				});
				actionDialog.show();
			}
			break;
		}
		}
	}

	private void startCountdown(){
		if(countdownTimer != null){
			countdownTimer.cancel();
			countdownTimer = null;
		}
		// Runs 6,000,000 ms with 1,000 ms ticks, i.e. 6,000 ticks or 100 minutes; onFinish does
		// nothing, so counting stops after that until the view is attached again.
		countdownTimer = new CountDownTimer(6000000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				for(int i = 0; i < adapter.getDatas().size(); i++){
					RedPaperInfo bean = adapter.getDatas().get(i);
					// Each tick lowers every positive end time by one and stops at zero, e.g. 3
					// becomes 2, 1, 0 and then stays.
					if(bean.getRedPaperEndTime() > 0){
						bean.setRedPaperEndTime(bean.getRedPaperEndTime() - 1);
						adapter.getDatas().set(i, bean);
					}
				}
				// Passes the countdown id as a payload so the adapter can refresh just that part
				// of each row.
				adapter.notifyItemRangeChanged(0, adapter.getItemCount(), ResIds.IdRes.itemCountdown);
			}

			@Override
			public void onFinish() {
			}
		}.start();
	}
}
