/*
 * A floating page that shows a fixed detail heading over a list; RedPaperListAdapter supplies the
 * rows and a RedPacketDetailPresenter built with this page as its callback supplies the data.
 * Loading more is switched off, so the list is filled only by what the presenter delivers. The
 * close button shuts the whole float window, while the back button only pops this page off the
 * navigator.
 */
package com.tallerel.sdk.ui.redpacket;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallerel.framework.base.BasePresenter;
import com.tallerel.framework.base.BaseRecyclerAdapter;
import com.tallerel.sdk.presenter.RedPacketDetailPresenter;
import com.tallerel.sdk.common.base.FloatPage;
import com.tallerel.sdk.common.base.FloatWindow;
import com.tallerel.sdk.common.util.ResIds;
import com.tallerel.sdk.ui.adapter.RedPaperListAdapter;

public class RedPacketDetailView extends FloatPage implements
		View.OnClickListener,RedPacketDetailPresenter.DetailCallback {

	private TextView titleText;
	private ImageView closeButton;
	private ImageView backButton;
	
	public RedPacketDetailView(FloatWindow floatWindow,Bundle bundle) {
		super(floatWindow,bundle);
		
		initViews();
	}
	
	private void initViews(){
		titleText = (TextView)findViewById(ResIds.IdRes.title);
		titleText.setText("红包明细");

		backButton = (ImageView)findViewById(ResIds.IdRes.back);
		closeButton = (ImageView)findViewById(ResIds.IdRes.close);

		closeButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
	}
	
	@Override
	protected int getLayoutId() {
		return ResIds.LayoutRes.redPacketDetail;
	}

	@Override
	protected boolean isLoadMoreEnabled() {
		return false;
	}

	@Override
	protected BaseRecyclerAdapter onCreateAdapter() {
		// The base class's adapter and presenter hooks forward to createAdapter and
		// createPresenter, which a subclass can override to swap either one.
		return createAdapter();
	}

	@Override
	public BasePresenter onCreatePresenter() {
		return createPresenter();
	}

	@Override
	public void onClick(View v) {
		if(v == closeButton){
			// Closes the entire floating window, not just this page.
			getFloatWindow().close();
		}else if(v == backButton){
			// Returns to the page that pushed this one.
			getNavigator().back();
		}
	}

	protected RedPaperListAdapter createAdapter(){
		return new RedPaperListAdapter();
	}
	
	
	public RedPacketDetailPresenter createPresenter(){
		return new RedPacketDetailPresenter(this);
	}
	
}
