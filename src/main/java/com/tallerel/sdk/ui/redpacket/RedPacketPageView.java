/*
 * Builds the red packet page: user avatar and nickname, money totals, an activity countdown, a
 * rule button and a tab pager with one page per non-empty packet group. refreshUser fills in the
 * user header and asks the presenter to load. onLoadSuccess stores the remaining time and rule,
 * rebuilds the parallel types and groups lists, and calls setupPager to create the tabs and select
 * the page for currentType. The countdown is a chain of one-second posts on countdownText that
 * decrement remainTime. Each presenter callback returns early once the view is detached.
 */
package com.tallerel.sdk.ui.redpacket;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallerel.framework.base.BasePresenter;
import com.tallerel.sdk.net.api.task.RedPacketTask;
import com.tallerel.sdk.presenter.RedPacketPagePresenter;
import com.tallerel.sdk.common.helper.LoadingHelper;
import com.tallerel.sdk.common.base.FloatFragment;
import com.tallerel.sdk.common.base.FloatWindow;
import com.tallerel.sdk.common.util.DeviceUtil;
import com.tallerel.sdk.common.util.ImageLoader;
import com.tallerel.sdk.common.util.ResIds;
import com.tallerel.sdk.common.entity.RedPaperInfo;
import com.tallerel.sdk.common.user.UserSession;
import com.tallerel.sdk.ui.adapter.RedPaperPagerAdapter;
import com.tallerel.sdk.ui.dialog.RuleDialog;
import com.tallerel.sdk.ui.widget.SimpleViewPagerIndicator;
import com.tallerel.sdk.ui.widget.roundimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class RedPacketPageView extends FloatFragment implements View.OnClickListener, RedPacketPagePresenter.PagePresenterCallback {
	private RoundedImageView avatarImage;
	private TextView nameText;
	private TextView totalText;
	private TextView bonusText;
	private TextView countdownText;
	private Button detailButton;
	private ViewPager viewPager;
	private SimpleViewPagerIndicator indicator;
	private Button ruleButton;
	private View loadingView;

	/**
	 * Tab titles and counts, in the same order as types.
	 */
	private String[] typeNames;
	private int[] typeCounts;

	/**
	 * types and groups are parallel: types[i] is the packet type of the list in groups[i].
	 */
	private List<Integer> types = new ArrayList<Integer>();
	private List<List<RedPaperInfo>> groups = new ArrayList<List<RedPaperInfo>>();
	private ImageLoader imageLoader;
	private String ruleText;

	/**
	 * Packet type whose tab is selected after loading; taken from the bundle, default 1.
	 */
	private Integer currentType = 1;
	/**
	 * Seconds left in the activity; decremented by countdownTick.
	 */
	private long remainTime;
	
	private LoadingHelper loadingHelper;

	@Override
	public BasePresenter onCreatePresenter() {
		return createPresenter();
	}

	public RedPacketPageView(FloatWindow floatWindow,Bundle bundle) {
		super(floatWindow,bundle);
		if(bundle != null){
			currentType = bundle.getInt("BUNDLE_KEY_TYPE",1);
		}
		LayoutInflater.from(floatWindow.getContext()).inflate(ResIds.LayoutRes.redPacketPage, this);
		
		initViews();
	}

	private void initViews() {
		imageLoader = new ImageLoader();
		avatarImage = (RoundedImageView)findViewById(ResIds.IdRes.avatar);
		avatarImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
		nameText = (TextView)findViewById(ResIds.IdRes.nickname);
		bonusText = (TextView)findViewById(ResIds.IdRes.bonusPool);
		totalText = (TextView)findViewById(ResIds.IdRes.totalMoney);
		countdownText = (TextView)findViewById(ResIds.IdRes.countdown);
		ruleButton = (Button)findViewById(ResIds.IdRes.rule);
		// Hidden until a load returns a non-empty rule.
		ruleButton.setVisibility(View.GONE);
		detailButton = (Button)findViewById(ResIds.IdRes.detail);
		loadingView = findViewById(ResIds.IdRes.loading);
		loadingHelper = new LoadingHelper(loadingView);
		indicator = (SimpleViewPagerIndicator)findViewById(ResIds.IdRes.indicator);
		viewPager = (ViewPager)findViewById(ResIds.IdRes.viewPager);

		ruleButton.setOnClickListener(this);
		detailButton.setOnClickListener(this);

		refreshUser();
	}

	public void refreshUser() {
		imageLoader.display(avatarImage, ResIds.DrawableRes.avatarDefault, ResIds.DrawableRes.avatarDefault, UserSession.getAvatarUrl());
		// Concatenating with an empty string turns any value, including null, into text.
		nameText.setText(""+UserSession.getNickname());
		loadRedPackets();
	}

	private void setPage(int position) {
		viewPager.setCurrentItem(position);
	}

	@Override
	public void onClick(View v) {
		if (v == detailButton) {
			// The detail page is pushed onto the same navigator with no bundle.
			RedPacketDetailView detailView = new RedPacketDetailView(getFloatWindow(), null);
			getNavigator().push(detailView);
		} else if (v == ruleButton) {
			RuleDialog ruleDialog = new RuleDialog(getContext(), "红包规则", ruleText);
			ruleDialog.show();
		}
	}

	public RedPacketPagePresenter createPresenter() {
		return new RedPacketPagePresenter(this);
	}

	private void setupPager() {
		int groupSize = types.size();
		typeNames = new String[groupSize];
		typeCounts = new int[groupSize];

		for (int i = 0; i < groupSize; i++) {
			// Every tab count is 0; only the titles vary by type.
			typeCounts[i] = 0;
			int type = types.get(i);
			// Only types 1 to 3 are added in onLoadSuccess, so every tab gets a title.
			switch (type) {
			case 1:
				typeNames[i] = "等级红包";
				break;
			case 2:
				typeNames[i] = "充值红包";
				break;
			case 3:
				typeNames[i] = "福利红包";
				break;
			}
		}

		RedPaperPagerAdapter pagerAdapter = new RedPaperPagerAdapter(getContext(), types, groups);
		viewPager.setAdapter(pagerAdapter);
		if (groupSize > 1) {
			// Keeps every page alive, e.g. three groups give a limit of 2.
			viewPager.setOffscreenPageLimit(groupSize - 1);
		}

		// Clearing first stops listeners from piling up when a reload calls setupPager again.
		viewPager.clearOnPageChangeListeners();
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				indicator.scroll(position, positionOffset);
			}

			@Override
			public void onPageSelected(int position) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		indicator.setTabWidth(DeviceUtil.dpToPx(65));
		indicator.setTabHeight(DeviceUtil.dpToPx(48));
		indicator.setTitles(typeNames, typeCounts);
		indicator.setOnTabClickListener(new SimpleViewPagerIndicator.IndicatorListener() {
			@Override
			public void onTabClick(int position) {
				setPage(position);
			}
		});

		// Selection is posted 5 ms later rather than made at once; indexOf gives -1 when no group
		// has currentType.
		viewPager.postDelayed(new Runnable() {
			@Override
			public void run() {
				viewPager.setCurrentItem(types.indexOf(currentType));
			}
		}, 5);
	}

	@Override
	public void onLoadStart() {
		loadingHelper.showLoading("正在加载中...");
	}

	@Override
	public void onLoadSuccess(RedPacketTask task) {
		if(!isAttachedToWindow()){
			return;
		}
		loadingHelper.hideLoading();
		// The countdown restarts from the server's value on each load.
		remainTime = task.getRemainTime();
		ruleText = task.getRule();
		startCountdown();


		ruleButton.setVisibility(TextUtils.isEmpty(task.getRule()) ? View.GONE : View.VISIBLE);

		// Rebuilt in a fixed order: grade, recharge, welfare; null or empty lists get no tab, e.g.
		// only recharge and welfare give types [2, 3].
		types.clear();
		groups.clear();
		List<RedPaperInfo> grades = task.getGradeList();
		if (grades != null && grades.size() > 0) {
			types.add(1);
			groups.add(grades);
		}

		List<RedPaperInfo> recharges = task.getRechargeList();
		if (recharges != null && recharges.size() > 0) {
			types.add(2);
			groups.add(recharges);
		}

		List<RedPaperInfo> welfares = task.getWelfareList();
		if (welfares != null && welfares.size() > 0) {
			types.add(3);
			groups.add(welfares);
		}
		setupPager();
	}

	@Override
	public void onLoadFailed() {
		if(!isAttachedToWindow()){
			return;
		}
		// Tapping the error view starts the same load again.
		loadingHelper.showError("加载失败，请点击屏幕重试", new OnClickListener() {
			@Override
			public void onClick(View v) {
				loadRedPackets();
			}
		});
	}

	// asks the presenter to load the page data
	private void loadRedPackets() {
		((RedPacketPagePresenter) presenter).loadData();
	}

	private void startCountdown(){
		// The chain ends when the text is missing or not visible, or the view is detached, and
		// nothing restarts it until the next load.
		if(countdownText == null || countdownText.getVisibility() != VISIBLE || !isAttachedToWindow()){
			return;
		}
		// At zero a fixed zero text is shown and no tick is posted, which ends the chain.
		if(remainTime == 0){
			countdownText.setText("活动剩余0天00:00:00");
			return;
		}
		countdownText.setText("活动剩余"+formatRemain(remainTime));
		// One chain at a time: a new load drops the tick that is still pending.
		countdownText.removeCallbacks(countdownTick);
		countdownText.postDelayed(countdownTick, 1000);
	}

	/**
	 * Lowers remainTime by one without going below zero, then re-enters startCountdown to draw it
	 * and post the next tick.
	 */
	private final Runnable countdownTick = new Runnable() {
		@Override
		public void run() {
			if(remainTime > 0){
				remainTime--;
			}					
			startCountdown();
		}				
	};
	
	/**
	 * Splits seconds into days, hours, minutes and seconds, e.g. 90061 gives 1 day, 3661 left, so
	 * 1 hour, 61 left, so 1 minute and 1 second, shown as 1天01:01:01; negative input counts as 0.
	 */
	private String formatRemain(long timeSpan){
		if(timeSpan < 0){
			timeSpan = 0;
		}
		long days = timeSpan / (60 * 60 * 24);
		timeSpan = timeSpan % (60 * 60 * 24);
		long hours = timeSpan / (60 * 60);
		timeSpan = timeSpan % (60 * 60);
		long minutes = timeSpan / (60);
		long seconds = timeSpan % (60);
		return days +"天" + twoDigits(hours)+":"+twoDigits(minutes)+":"+twoDigits(seconds);
	}
	
	/**
	 * Pads single digits with a leading zero, e.g. 5 becomes 05 and 12 stays 12.
	 */
	private String twoDigits(long value){
		return (value < 10 ? "0":"")+value;
	}

	@Override
	public void onMoneyUpdated(int totalMoney, int bonusPool) {
		if(!isAttachedToWindow()){
			return;
		}
		// A negative value leaves that field's current text unchanged, so either amount can be
		// updated alone.
		if(bonusPool > -1){
			bonusText.setText(DeviceUtil.formatAmount(bonusPool)+"元");
		}
		if(totalMoney > -1){
			totalText.setText(DeviceUtil.formatAmount(totalMoney)+"元");
		}
	}

}
