/*
 * Shows the detail screen for one equity package and drives a chain of server requests before the
 * screen is filled. onCreate asks for the system time (reply 102), which leads to the package
 * detail request (reply 238), which leads to the roadshow room search (reply 432). Only that third
 * reply builds the image pager and calls bindPackageDetail. Each reply is handled in
 * onResultMessage and stores shared state (equityPackage, subscribeState, mediaList, pageCount,
 * roomResult) that later steps read. The action button starts a login or a supervised-account
 * activation query (reply 370), and that reply decides which follow-up screen opens. Countdown
 * ticks and pager auto-play come from the helper objects stored in fields, which call back through
 * the static helpers here.
 */
package com.zenvevel.android.fragments.reservation;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenvevel.android.BlossomApp;
import com.zenvevel.android.GlobalState;
import com.zenvevel.android.GlobalUtils;
import com.zenvevel.android.R;
import com.zenvevel.android.data.GalleryData;
import com.zenvevel.android.data.Picture;
import com.zenvevel.android.data.Result;
import com.zenvevel.android.data.financingpackage.MTradeEquityPackage;
import com.zenvevel.android.data.financingpackage.MTradeEquityPackageDetail;
import com.zenvevel.android.data.financingpackage.MTradeEquityPackageDetailResult;
import com.zenvevel.android.data.financingpackage.MTradeEquityPackageRange;
import com.zenvevel.android.data.jgtresult.JgtActiveStepResult;
import com.zenvevel.android.data.reservation.MMedia;
import com.zenvevel.android.data.reservation.PackageRoomResult;
import com.zenvevel.android.data.system.time.TimeResult;
import com.zenvevel.android.fragments.AbstractFragment;
import com.zenvevel.android.fragments.FinancingTabsFm;
import com.zenvevel.android.fragments.GalleryFm;
import com.zenvevel.android.request.ApiUrls;
import com.zenvevel.android.request.MemberCall;
import com.zenvevel.android.request.PackageRequester;
import com.zenvevel.android.request.SearchServiceCall;
import com.zenvevel.android.request.ServiceCaller;
import com.zenvevel.android.util.image.ImageLoader;
import com.zenvevel.android.util.log.Logger;
import com.zenvevel.android.util.text.ShortScroller;
import com.zenvevel.android.util.text.TextFormatUtil;
import com.zenvevel.android.util.text.TimeUtil;
import com.zenvevel.android.util.ui.BlossomCountDown;
import com.zenvevel.android.util.ui.BlossomScrollView;
import com.zenvevel.android.util.ui.BlossomTextView;
import com.zenvevel.android.util.ui.BlossomViewPager;
import com.zenvevel.android.util.ui.OnIndexSelectedListener;
import com.zenvevel.android.util.ui.ScreenInfo;
import com.zenvevel.android.util.ui.ScrollListener;
import com.zenvevel.android.view.PublicFmActivity;
import com.zenvevel.android.view.WebActivity;

import java.lang.reflect.Field;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 *资产股权包详情页面 
 */
public class AsgDetail extends AbstractFragment implements View.OnClickListener,ScrollListener,OnIndexSelectedListener {
	/**
	 * Used only to log a time string that fails to parse in the 102 reply.
	 */
	private static Logger logger = new Logger("AsgDetail");
	private LinearLayout rootLayout, titleLayout;
	private TextView leftBtn, titleView;
	private TextView rightBtn;
	private BlossomScrollView scrollView;
	private ImageView videoView;
	private FrameLayout pagerFrame;
	BlossomViewPager viewPager;
	private LinearLayout dotsLayout;
	/**
	 * Filled in setupPager with one entry per page, alongside dotImages; updateVideoIndicators
	 * toggles the visibility of its entries.
	 */
	private List<ImageView> dotIndicators = null;
	private TextView iconType;
	private TextView stateBadge;
	private TextView packageName;
	private TextView expectedRate;
	private TextView unitPrice;
	private TextView totalMoney;
	private LinearLayout progressLayout;
	private ProgressBar progressBar;
	private TextView progressValue;
	private TextView rightsTerms;
	private View bookDivider;
	private TextView bookSituation;
	private View buyDivider;
	private TextView buySituation;
	private View distDivider;
	private TextView distSituation;
	private LinearLayout roadshowHall, hallBottom;
	private TextView hallCount;
	private TextView roadshowState;
	private LinearLayout asgDescribe;
	/**
	 * Created once in onCreateView when still null, and filled from the detail record by
	 * bindPackageDetail.
	 */
	private ProjectInfoViews infoViews; // 标的包信息头部VO类型
	private TextView serviceProviders;
	private TextView issueMemberName;
	private LinearLayout determinedBottom;
	private LinearLayout transferBottom;
	private LinearLayout countdownBottom;
	private BlossomTextView leftButton;
	private BlossomTextView rightButton;
	private LinearLayout countdownLeft;
	private TextView countdownNote;
	TextView dayText, hourText, minuteText, secondText;
	private String classType;
	private TextView unitDay, unitHour, unitMinute;
	BlossomCountDown countDown;
	private MTradeEquityPackage equityPackage;
	private String packageId;
	/**
	 * Read from the passed package in onCreate and overwritten by reply 238; values 1 to 8 pick
	 * the badge and bottom bar in bindPackageDetail and the button state in update.
	 */
	private int subscribeState;
	/**
	 * Set by reply 238; bindPackageDetail and hasBuyableRange read it, and bindPackageDetail does
	 * nothing while it is null.
	 */
	private MTradeEquityPackageDetailResult detailResult;
	private List<MTradeEquityPackageRange> rangeList; // 标的包区间价信息
	/**
	 * Rebuilt from scratch on every hasBuyableRange call, keeping only ranges whose canBuy is 1.
	 */
	private List<MTradeEquityPackageRange> buyableRanges; // 标的包可公开认购区间
	/**
	 * Set by reply 432; bindPackageDetail reads its live and replay room lists to show the hall
	 * count, so that reply must arrive before the roadshow section is filled.
	 */
	private PackageRoomResult roomResult;
	private JgtActiveStepResult activeStepResult;
	private int screenWidth;
	/**
	 * Poster height is screen width times 9/16 in integer math, e.g. a width of 1080 gives 607; it
	 * sizes the pager frame and scales the title fade in onScrollChanged.
	 */
	private int posterHeight;
	/**
	 * Built in the 432 branch with exactly pageCount image views, including placeholder pages with
	 * no media.
	 */
	ArrayList<View> imageViews;
	Handler scrollHandler;
	/**
	 * showCountdownParts reads indices 0 to 3 (day, hour, minute, second), so this list must hold
	 * at least four entries whenever that method runs.
	 */
	ArrayList<String> countdownParts = new ArrayList<String>();
	private int selectedDotRes = R.drawable.page_now;
	private int dotRes = R.drawable.page;
	int currentPage = 0;
	private final List<ImageView> dotImages = new ArrayList<ImageView>();
	/**
	 * Equal to mediaList size, but raised to 1 by reply 238 when there is no media, so one
	 * placeholder page exists and the modulo in selectDot has a nonzero divisor.
	 */
	int pageCount = 0;
	/**
	 * Replaced by the media list from reply 238; entries with media type "1" are videos, and any
	 * other type is treated as an image.
	 */
	List<MMedia> mediaList = new ArrayList<MMedia>();
	//倒计时定时器
	Handler countDownHandler = new AsgDetailHandler(this);
	//自动滚动的定时器
	Runnable timerTask = new AsgAutoPlayRunnable(this);
	Handler mainHandler = new Handler();
	PagerAdapter pagerAdapter = new AsgDetailPagerAdapter(this);
	
	/**
	 * 根据状态更新操作按钮样式
	 */
	private void updateActionButton(boolean active) {
		// Active means a red background and an enabled button; inactive means gray and disabled.
		int colorResource = active ? R.color.red_d03737 : R.color.gray_7e;
		rightButton.setBackgroundResource(colorResource);
		rightButton.setEnabledState(active);
	}

	/**
	 * 将倒计时的天、时、分、秒显示出来
	 */
	static void showCountdownParts(AsgDetail detail) {
		// Pushes the four prepared countdown fields into their text views; it is static and takes
		// the fragment as a parameter rather than using this.
		detail.dayText.setText(detail.countdownParts.get(0));
		detail.hourText.setText(detail.countdownParts.get(1));
		detail.minuteText.setText(detail.countdownParts.get(2));
		detail.secondText.setText("");
		detail.secondText.setText(detail.countdownParts.get(3));
	}

	/**
	 * Static entry that forwards to the private selectDot for the given fragment.
	 */
	static void showPageDot(AsgDetail detail, int index) {
		detail.selectDot(index);
	}

	/**
	 * 点击主图：视频交给外部播放，图片进入图库
	 */
	static void openMedia(AsgDetail detail, int index) {
		// Does nothing when there is no media; index must be below mediaList size, or get throws.
		if (detail.mediaList != null && detail.mediaList.size() != 0) {
			String mediaType = detail.mediaList.get(index).getMediaType();
			// Anything other than type "1", including a null type, opens the gallery screen for
			// that single image.
			if (mediaType == null || !mediaType.equals("1")) {
				Intent intent = new Intent(detail.context, PublicFmActivity.class);
				Bundle bundle = new Bundle();
				GalleryData galleryData = new GalleryData();
				List<Picture> pictures = new ArrayList<Picture>();
				// Builds a one-entry picture list whose local and link fields both hold the image
				// URL of the tapped page.
				for (int i = 0; i <= 0; i++) {
					Picture picture = new Picture();
					String imageUrl = detail.mediaList.get(index).getImageUrl();
					picture.setOrigPicLocal(imageUrl);
					picture.setOrigPicLink(imageUrl);
					pictures.add(picture);
				}
				// The gallery opens on its only picture, with the gallery class and data carried
				// in the bundle and slide-to-finish switched off.
				galleryData.setDefaultIndex(0);
				galleryData.setListData(pictures);
				bundle.putSerializable("gallery_list", galleryData);
				bundle.putSerializable("Class", GalleryFm.class);
				intent.putExtra("slideToFinish", false);
				intent.putExtras(bundle);
				detail.startActivity(intent);
				return;
			}
			// Video pages open externally: the URL is a fixed base plus the media's video id, and
			// ACTION_VIEW lets another app handle it.
			String url = ApiUrls.ZCB_VIDEO_URL + detail.mediaList.get(index).getVideoId();
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			intent.setData(Uri.parse(url));
			detail.startActivity(intent);
		}
	}
	
	/**
	 * 选中当前页的点图标
	 * @param activeIdx 
	 */
	private void selectDot(int activeIdx) {
		for (int i = 0, size = dotImages.size(); i < size; i++) {
			ImageView imageView = dotImages.get(i);
			// The index wraps by pageCount, e.g. with 3 pages an index of 4 selects dot 1; all
			// other dots get the unselected drawable.
			if (i == (activeIdx % pageCount)) {
				imageView.setImageResource(selectedDotRes);
			} else {
				imageView.setImageResource(dotRes);
			}
		}
	}
	
	/**
	 * Reuses one countdown object across calls and reconfigures it with the target time, an
	 * interval value of 500, and countDownHandler, which receives its updates.
	 */
	private void startCountDown(String time) {
		if (countDown == null) {
			countDown = new BlossomCountDown(getActivity());
		}
		countDown.configure(time, 500, countDownHandler);
		countDown.start();
	}
	
	private void updateVideoIndicators(int p) {
		// The bound comes from dotImages while entries are read from dotIndicators; setupPager
		// grows both lists together, so their sizes match.
		int size = dotImages.size();
		for (int i = 0; i < size; i++) {
			final ImageView view = dotIndicators.get(i);
			// Visibility depends only on page p: a type "1" page shows the marker, and a
			// placeholder page beyond mediaList hides it.
			String mediumType = p < mediaList.size() ? mediaList.get(p).getMediaType() : null;	//获取1或0判断是否是视频0是图片
			if(mediumType!=null&&mediumType.equals("1")){
				view.setVisibility(View.VISIBLE);
			}else{
				view.setVisibility(View.GONE);
			}
		}
	}
	
	private void setupPager() {
		// Dots and list entries are appended, not cleared, so the pager is expected to be set up
		// once per view; each dot is 10dp square with a 10dp gap except after the last.
		dotIndicators = new ArrayList<ImageView>();
		//画小圆点
		for (int i = 0; i < pageCount; i++) {
			ImageView dot = new ImageView(getActivity());
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(BlossomApp.dpToPx(10),BlossomApp.dpToPx(10));
			if (i != (pageCount - 1)) {
				layoutParams.rightMargin = BlossomApp.dpToPx(10);
			}
			dot.setLayoutParams(layoutParams);
			dotsLayout.addView(dot);
			dotIndicators.add(videoView);
			dotImages.add(dot);
		}
		// The adapter is notified before it is attached, and the pager then starts on page 0.
		pagerAdapter.notifyDataSetChanged();
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(0);
		// getDeclaredField looks only at fields declared by the runtime class of the pager; any
		// exception is swallowed, and the pager keeps its own scroller.
		try {
			Field mScroller = viewPager.getClass().getDeclaredField("mScroller");
			mScroller.setAccessible(true);
			ShortScroller scroller = new ShortScroller(viewPager.getContext(), new AccelerateInterpolator());
			mScroller.set(viewPager, scroller);
			scroller.useShortDuration();
		} catch (Exception e) {
		}
		// Initial dot and video marker state for the starting page.
		selectDot(currentPage);
		updateVideoIndicators(currentPage);
	}

	/**
	 * 包详情数据回填
	 */
	private void bindPackageDetail() {
		// When called from onCreateView before reply 238, this returns at once; the real fill
		// happens from the 432 branch.
		if (detailResult == null || equityPackage == null) {
			return;
		}
		iconType.setBackgroundResource(R.drawable.attic_asg);
		//根据认购状态显示状态角标
		if (7 == subscribeState) {
			stateBadge.setBackgroundResource(R.drawable.state_settleing);
			progressLayout.setVisibility(View.GONE);
		} else if (8 == subscribeState) {
			stateBadge.setBackgroundResource(R.drawable.state_been_settled);
			progressLayout.setVisibility(View.GONE);
		} else if (6 == subscribeState) {
			stateBadge.setBackgroundResource(R.drawable.state_been_fulled);
			progressLayout.setVisibility(View.GONE);
		}else{
			stateBadge.setVisibility(View.GONE);
		}
		packageName.setText(equityPackage.getPackageName());
		// Order of preference: the preformatted rate string when the package state is "1", then
		// the raw rate with "%" appended (e.g. "8.5" gives "8.5%"), then a dash.
		if ("1".equals(equityPackage.getState()) && !TextUtils.isEmpty(equityPackage.getExpectEquityAddRateStr())) {
			expectedRate.setText(equityPackage.getExpectEquityAddRateStr());
		} else if (!TextUtils.isEmpty(equityPackage.getExpectEquityAddRate())) {
			expectedRate.setText(equityPackage.getExpectEquityAddRate() + "%");
		} else {
			expectedRate.setText("—");
		}
		
		// Unit price is turned into a string, parsed to a double and reformatted; the total amount
		// goes through the same steps plus dropLastThree.
		String unitPriceStr = TextFormatUtil.formatDecimal(TextFormatUtil.parseDouble(equityPackage.getUnitPrice()+""));
		unitPrice.setText(unitPriceStr);
		String totalMoneyStr = TextFormatUtil.formatDecimal(TextFormatUtil.parseDouble(equityPackage.getTotalMoney()+""));
		totalMoneyStr = TextFormatUtil.dropLastThree(totalMoneyStr);
		totalMoney.setText(totalMoneyStr);
		// Re-shows the progress row for every state the badge branch did not hide it for.
		if (6 != subscribeState && 7 != subscribeState && 8 != subscribeState) {
			progressLayout.setVisibility(View.VISIBLE);
		}
		// The bar takes the percentage truncated to an int, e.g. "45.8" sets 45 while the label
		// still reads "45.8%".
		progressBar.setProgress((int)(TextFormatUtil.parseDouble(equityPackage.getInvestPercent())));
		progressValue.setText(equityPackage.getInvestPercent() + "%");
		String state = equityPackage.getState();	//标的包状态
		// These state blocks run in order, so later ones override earlier ones: state "2" matches
		// both the booking and buying blocks and ends with only the buying entry shown.
		if ("0".equals(state)) {
			bookDivider.setVisibility(View.GONE);
			bookSituation.setVisibility(View.GONE);
			buyDivider.setVisibility(View.GONE);
			buySituation.setVisibility(View.GONE);
			distDivider.setVisibility(View.GONE);
			distSituation.setVisibility(View.GONE);
		}
		//显示预定情况入口
		if ("1".equals(state) || "2".equals(state)) {
			bookDivider.setVisibility(View.VISIBLE);
			bookSituation.setVisibility(View.VISIBLE);
			buyDivider.setVisibility(View.GONE);
			buySituation.setVisibility(View.GONE);
			distDivider.setVisibility(View.GONE);
			distSituation.setVisibility(View.GONE);
		}
		//显示认购情况入口
		if ("2".equals(state) || "3".equals(state) || "4".equals(state) || "5".equals(state) || "9".equals(state)|| "10".equals(state)) {
			bookDivider.setVisibility(View.GONE);
			bookSituation.setVisibility(View.GONE);
			buyDivider.setVisibility(View.VISIBLE);
			buySituation.setVisibility(View.VISIBLE);
			distDivider.setVisibility(View.GONE);
			distSituation.setVisibility(View.GONE);
		}
		//显示分配情况入口并缩小入口文字
		if ("3".equals(state) || "4".equals(state) || "5".equals(state) || "9".equals(state) || "10".equals(state)) {
			bookDivider.setVisibility(View.GONE);
			bookSituation.setVisibility(View.GONE);
			distDivider.setVisibility(View.VISIBLE);
			distSituation.setVisibility(View.VISIBLE);
			// With the extra entry shown, all four entry labels are set to 14sp.
			rightsTerms.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			bookSituation.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			buySituation.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			distSituation.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		}
		String roadShowState = equityPackage.getRoadShowState();	//路演状态
		//查看路演入口
		if ("1".equals(roadShowState) || "10".equals(roadShowState)) {
			roadshowHall.setVisibility(View.VISIBLE);
			hallBottom.setVisibility(View.VISIBLE);
			hallCount.setVisibility(View.VISIBLE);
			hallCount.setText("(" + roomResult.getRoomList().size() + ")");
			roadshowState.setText(R.string.roadshow_ing);
		} else if ("3".equals(roadShowState) || "20".equals(roadShowState)) {
			roadshowHall.setVisibility(View.VISIBLE);
			hallCount.setVisibility(View.VISIBLE);
			hallCount.setText("(" + roomResult.getBackRoomList().size() + ")");
			roadshowState.setText(R.string.roadshow_review);
		} else if ("0".equals(roadShowState)) {
			roadshowHall.setVisibility(View.GONE);
			hallBottom.setVisibility(View.GONE);
		}
		//查看标的资料
		MTradeEquityPackageDetail detailData = detailResult.getmTradeEquityPackageDetail();
		// Project info is filled only when the view holder exists and the detail record is
		// present.
		if (infoViews != null && detailData != null) {
			infoViews.businessType.setText(detailData.getBusinessType());
			infoViews.area.setText(detailData.getArea());
			infoViews.businessName.setText(detailData.getBusinessName());
			infoViews.natureAssets.setText(detailData.getNatureAssets());
			infoViews.evaluateValue.setText(detailData.getEvaluateValue());
			infoViews.assetIncrement.setText(detailData.getAssetIncrement());
			infoViews.equityAssignRemark.setText(detailData.getEquityAssignRemark());
			infoViews.participateRemark.setText(detailData.getParticipateRemark());
			infoViews.agreeEffectiveRemark.setText(detailData.getAgreeEffectiveRemark());
		}
		serviceProviders.setText(equityPackage.getFinancierName());
		issueMemberName.setText(equityPackage.getIssueMemberName());
		// Bottom bar by subscribe state: 5 shows the settled bar; 4 and 2 count down to the preset
		// start or end with booking enabled; 3 counts down to the start with buying disabled; 1
		// counts down to the end with buying enabled; 7 hides all bars.
		if (5 == subscribeState) {	//显示已确定区域
			determinedBottom.setVisibility(View.VISIBLE);
			countdownBottom.setVisibility(View.GONE);
			transferBottom.setVisibility(View.GONE);
		} else if (4 == subscribeState) { 
			countdownBottom.setVisibility(View.VISIBLE);
			determinedBottom.setVisibility(View.GONE);
			countdownNote.setText(R.string.distance_open);
			rightButton.setText(R.string.book_atonce);
			updateActionButton(true);
			startCountDown(equityPackage.getPresetStartDate());
			
		} else if (2 == subscribeState) {
			countdownBottom.setVisibility(View.VISIBLE);
			determinedBottom.setVisibility(View.GONE);
			countdownNote.setText(R.string.distance_end);
			rightButton.setText(R.string.book_atonce);
			updateActionButton(true);
			startCountDown(equityPackage.getPresetEndDate());
		} else if (3 == subscribeState) {
			countdownBottom.setVisibility(View.VISIBLE);
			determinedBottom.setVisibility(View.GONE);
			countdownNote.setText(R.string.distance_open);
			rightButton.setText(R.string.buy_atonce);
			updateActionButton(false);
			startCountDown(equityPackage.getStartDate());
		//能认购
		} else if (1 == subscribeState) {
			countdownBottom.setVisibility(View.VISIBLE);
			determinedBottom.setVisibility(View.GONE);
			countdownNote.setText(R.string.distance_end);
			rightButton.setText(R.string.buy_atonce);
			updateActionButton(true);
			startCountDown(equityPackage.getEndDate());
		}
		else if (7 == subscribeState) {
			"1".equals(equityPackage.getCanExchange());
			transferBottom.setVisibility(View.GONE);
			determinedBottom.setVisibility(View.GONE);
			countdownBottom.setVisibility(View.GONE);
		}
	}

	/**
	 * 是否存在可认购的区间
	 */
	private boolean hasBuyableRange() {
		// Re-reads the ranges from detailResult on every call, so detailResult must be set;
		// returns false when the list is null or no range has canBuy equal to 1.
		rangeList = detailResult.getmTradeEquityPackageRangeList();
		if (rangeList != null) {
			int count = rangeList.size();
			buyableRanges = new ArrayList<MTradeEquityPackageRange>();
			for (int i = 0; i < count; i++) {
				if (1 == rangeList.get(i).getCanBuy()) {
					buyableRanges.add(rangeList.get(i));
				}
			}
			return buyableRanges.size() != 0;
		}
		return false;
	}
	
	/**
	 * 查询监管账户激活状态
	 */
	private void refreshDetail() {
		// Shows the progress dialog and asks for the activation step; the reply is handled by the
		// 370 branch of onResultMessage.
		showProgressMessage(null);
		new MemberCall(context, handler, 1).getJgtActiveStep();
	}

	/**
	 * Switches the button for the countdown states: 4 stays enabled, 3 becomes enabled, 2 and 1
	 * become disabled, the reverse of bindPackageDetail for 3, 2 and 1. The countdown area is then
	 * hidden but keeps its space.
	 */
	protected final void update() {
		if (4 == subscribeState) {
			updateActionButton(true);
		}else if(2 == subscribeState){
			updateActionButton(false);
		}else if (3 == subscribeState) {
			updateActionButton(true);
		}else if(1== subscribeState){
			updateActionButton(false);
		}
		countdownLeft.setVisibility(View.INVISIBLE);
	}

	@Override
	public final void onScrollChanged(BlossomScrollView bScrollView, int t) {
		if (titleLayout != null) {
			titleLayout.setBackgroundResource(R.color.red_d03737);
		}
		if (t < 0) {
			titleLayout.setVisibility(View.GONE);
		} else {
			titleLayout.setVisibility(View.VISIBLE);
			if (bScrollView != null) {
				// The rate uses the scrollY of the scrollView field, not the t argument.
				float rate = (float) Math.abs(scrollView.getScrollY()) / posterHeight;
				if (rate > 0.1) {
					titleLayout.setAlpha(rate);
				} else {
					titleLayout.setAlpha(1);
					titleLayout.setBackgroundResource(R.color.transparent);
				}
				titleLayout.invalidate();
			}
		}
	}
	
	@Override
	public final void onIndexSelected(int page) {
		// Remembers the page so setupPager and later callbacks start from it, then refreshes dots
		// and the video marker.
		currentPage = page;
		selectDot(page);
		updateVideoIndicators(page);
	}

	@Override
	protected final void onResultMessage(Message msg) {
		// The result code is checked before msg.what; codes 1 to 4 end handling here.
		if (msg == null || msg.obj == null) {
			return;
		}
		Result result = (Result) msg.obj;
		if (result == null) {
			return;
		}
		// Code 1 shows the server message with a callback, 2 only closes the progress dialog, 3
		// and 4 show a network error with retry; any other code goes on to the request-specific
		// switch.
		switch (result.getResultCode()) {
			case 1:
				dismissProgress();
				showMessageWithCallback(result.getMessage(), true);
				return;
			case 2:
				dismissProgress();
				return;
			case 3:
			case 4:
				dismissProgress();
				showMessageWithRetry(R.string.network_error, true);
				return;
		}
		switch (msg.what) {
			//请求系统时间回调
			case 102: {
				// The system time reply sets BlossomApp.startTime to local time minus the parsed
				// server time. A parse failure is only logged, and the detail request still goes
				// out when packageId is non-empty.
				TimeResult timeResult = (TimeResult) msg.obj;
				if (timeResult != null) {
					String time = timeResult.getTime();
					try {
						BlossomApp.startTime = System.currentTimeMillis() - TimeUtil.parseTime(time);
					} catch (ParseException e) {
						logger.logError("", "时间字符串不对？");
					}
					if (!TextUtils.isEmpty(packageId)) {
						String id = packageId;
						new PackageRequester(context, handler, 1).queryPackageDetail(id);
					}
				}
				break;
			}
			//请求标的包详情接口
			case 238:
				dismissProgress();
				// Replaces the package and subscribe state from the arguments with the server
				// copy, sets pageCount from the media, and then requests the roadshow rooms, whose
				// reply is case 432.
				detailResult = (MTradeEquityPackageDetailResult) msg.obj;
				if (detailResult != null) {
					equityPackage = detailResult.getmTradeEquityPackage();
					subscribeState = equityPackage.getSubscribeState();
					mediaList = detailResult.getMediaList();
					pageCount = mediaList.size();
					if (pageCount == 0) {
						pageCount = 1;
					}
					String asgId = packageId;
					new SearchServiceCall(context, handler, 1).searchPackage(asgId, "1", "");
				}
				break;
			//请求包的路演状态接口
			case 432:
				dismissProgress();
				roomResult = (PackageRoomResult) msg.obj;
				if (roomResult != null) {
					// The root view, hidden since onCreateView, becomes visible only once the room
					// reply arrives.
					rootLayout.setVisibility(View.VISIBLE);
					imageViews = new ArrayList<View>();
					//填充几张图片是根据mediaList.size来判断，小于就显示空图片
					for (int i = 0; i < pageCount; i++) {
						ImageView imageView = new ImageView(getActivity());
						imageView.setScaleType(ImageView.ScaleType.FIT_XY);
						// Pages beyond mediaList keep an empty URL, so the loading drawable is
						// shown for them.
						String url = "";
						if (i < mediaList.size()) {
							url = mediaList.get(i).getImageUrl();
						}
						ImageLoader.displayImageWithResources(imageView, url, 1024, 1024, R.drawable.asg_bg_loading, R.drawable.asg_bg_loading);
						imageViews.add(imageView);
					}
					setupPager();
					// Auto-play starts only with more than one page, after the pager is set up and
					// before the views are filled.
					if (pageCount > 1) {	//多图的自动播放
						new AsgAutoPlayThread(this).start();
					}
					bindPackageDetail();
				}
				break;
			//查询监管账户激活状态回调
			case 370:
				dismissProgress();
				// The activation state "0" sets the sync flag and the password state "1" sets the
				// notify flag, both held in GlobalState.
				activeStepResult = (JgtActiveStepResult) result;
				GlobalState.setSyncFlag(false);
				GlobalState.setSyncFlag("0".equals(activeStepResult.getActiveState()));
				GlobalState.setNotifyFlag("1".equals(activeStepResult.getSetPwdState()));
				// When synced, member type 0 without the notify flag opens the registration web
				// page; otherwise a buyable range leads to BookOrBuyEntrust, and none leads to
				// ChooseTimePeriodFm with flag 1. When not synced, a dialog asks for activation.
				if (GlobalState.getSyncFlag()) {
					if (0 == GlobalState.getMemberType() && !GlobalState.getNotifyFlag()) {
						Intent i = new Intent(GlobalUtils.appContext, WebActivity.class);
						i.putExtra("url", ApiUrls.REGISTER_JGT_URL);
						i.putExtra("isGoBackByWap",Boolean.TRUE);
						startActivity(i);
					} else if(hasBuyableRange()) { 
						Intent i = new Intent(context, PublicFmActivity.class);
						i.putExtra("asg", equityPackage);
						i.putExtra("mAsgResult", detailResult);
						i.putExtra("Class", BookOrBuyEntrust.class);
						startActivity(i);
					} else {	//没有可认购区间
						Intent i = new Intent(context, PublicFmActivity.class);
						i.putExtra("asg", equityPackage);
						i.putExtra("mAsgResult", detailResult);
						i.putExtra("flag", 1);
						i.putExtra("Class", ChooseTimePeriodFm.class);
						startActivity(i);
					}
				} else {
					showCustomDialog(null, "请激活监管账户", 0, 0, true, new AsgDetailBackListener(this));
				}
				break;
		}
	}
	
	@Override
	public void onActivityResult (int requestCode, int resultCode, Intent data){   
	    super.onActivityResult(requestCode, resultCode, data);   
	    // Request code 0 is the value passed to startLogin from the action button, so a successful
	    // return resumes with the activation check.
	    switch (requestCode){   
	    case 0:
	    	if (Activity.RESULT_OK == resultCode) {
	    		refreshDetail();
			}
	    	break;
	    }
	}  

	@Override
	public void onClick(View v) {
		// Most entries open WebActivity with an ApiUrls base followed by packageId.
		int vID = v.getId();
		switch (vID) {
		//点击返回按钮
		case R.id.active_left_btn:
			finishFragment();
			break;
		//点击我要预约按钮
		case R.id.btnRight:
			// A logged-out user is sent to login first; otherwise the activation check starts the
			// booking or buying flow.
			if (!GlobalState.isLoggedIn()) {
				startLogin(0);
			} else {
				refreshDetail();
			}
			break;
		//点击权益条款
		case R.id.tv_rights_terms: {
			String url = ApiUrls.ZCB_AGREEMENT_URL + packageId;
			Intent i = new Intent(context, WebActivity.class);
			i.putExtra("url", url);
			startActivity(i);
			break;
		}
		//点击预定情况
		case R.id.tv_book_situation: {
			String url = ApiUrls.ZCB_PRESET_LIST_URL + packageId;
			Intent i = new Intent(context, WebActivity.class);
			i.putExtra("url", url);
			startActivity(i);
			break;
		}
		//点击认购情况
		case R.id.tv_buy_situation: {
			String url = ApiUrls.ZCB_PROCESS_LIST_URL + packageId;
			Intent i = new Intent(context, WebActivity.class);
			i.putExtra("url", url);
			startActivity(i);
			break;
		}
		//点击分配情况
		case R.id.tv_dist_situation: {
			String url = ApiUrls.SETTLE_LIST_URL + packageId;
			Intent i = new Intent(context, WebActivity.class);
			i.putExtra("url", url);
			startActivity(i);
			break;
		}
		//点击路演区域入口
		case R.id.layout_roadshow_hall:
			// Passes the room reply and packageId on with package type "1" to the roadshow list
			// screen.
			Intent intent = new Intent(context, PublicFmActivity.class);
			intent.putExtra("mRoomResult", roomResult);
			intent.putExtra("packageId", packageId);
			intent.putExtra("pkgType", "1");
			intent.putExtra("Class", LookRoadshowFm.class);
			startActivity(intent);
			break;
		//点击底部标的资料区域入口
		case R.id.layout_asg_describe: {
			String url = ApiUrls.ZCB_DETAIL_URL + packageId;
			Intent webIntent = new Intent(context, WebActivity.class);
			webIntent.putExtra("url", url);
			startActivity(webIntent);
			break;
		}
		//交易支持 
		case R.id.bottom_transfer:
			// With classType "1", a new tab screen opens with that class type and this one closes.
			// Otherwise the static FinancingTabsFm.pendingTabFlag is set to "1" before closing.
			if (classType != null && classType.equals("1")) {
				Intent tabsIntent = new Intent(context, PublicFmActivity.class); 
				tabsIntent.putExtra("Class", FinancingTabsFm.class);
				tabsIntent.putExtra("classType", "1");
				startActivity(tabsIntent);
				finishFragment();
			} else {
				FinancingTabsFm.pendingTabFlag = "1";
				finishFragment();
			}
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Arguments must be present; a passed package supplies both id and state, otherwise only
		// the id under "asgId" is read.
		Bundle args = getArguments();
		equityPackage = (MTradeEquityPackage) args.getSerializable("asg");
		classType = args.getString("classType");
		if (equityPackage != null) {
			packageId = equityPackage.getPackageId();
			subscribeState = equityPackage.getSubscribeState();
		} else {
			packageId = args.getString("asgId");
		}
		showProgressMessage(null);
		// Starts the request chain with the system time fetch, which is handled as reply 102.
		new ServiceCaller(context, handler).fetchSystemInfo();
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// The root stays invisible until reply 432 fills the data.
		View root = inflater.inflate(R.layout.fm_detail_asg, container, false);
		rootLayout = (LinearLayout) root.findViewById(R.id.layout_root);
		rootLayout.setVisibility(View.INVISIBLE);
		titleLayout = (LinearLayout) root.findViewById(R.id.layout_title);	//title区域
		titleLayout.setBackgroundResource(R.color.transparent);		//透明色
		leftBtn = (TextView) root.findViewById(R.id.active_left_btn);	//左边的返回键
		leftBtn.setBackgroundResource(R.drawable.back_shadow);	//阴影式返回
		rightBtn = (TextView) root.findViewById(R.id.active_right_btn);	//右边的文字
		rightBtn.setVisibility(View.INVISIBLE);
		titleView = (TextView) root.findViewById(R.id.activity_title_view);
		titleView.setVisibility(View.INVISIBLE);
		scrollView = (BlossomScrollView) root.findViewById(R.id.sView);
		videoView = (ImageView) root.findViewById(R.id.video);	//视频标识
		scrollView.setOnScrollListener(this);
		pagerFrame = (FrameLayout) root.findViewById(R.id.fl_pager);	//主图viewpager 的全景
		viewPager = (BlossomViewPager) root.findViewById(R.id.pager);
		dotsLayout = (LinearLayout) root.findViewById(R.id.layout_dots);	//图片的指标
		iconType = (TextView) root.findViewById(R.id.icon_type);	//主图类型
		stateBadge = (TextView) root.findViewById(R.id.state_three);	//主图状态
		packageName = (TextView) root.findViewById(R.id.name);	//标的包名称
		expectedRate = (TextView) root.findViewById(R.id.expecte_interests);	//预期收益率--显示%类型
		unitPrice = (TextView) root.findViewById(R.id.rights_price);	//单价
		totalMoney = (TextView) root.findViewById(R.id.rights_equity);	//总金额
		progressLayout = (LinearLayout) root.findViewById(R.id.layout_progress);
		progressBar = (ProgressBar) root.findViewById(R.id.pBar);	//进度条
		progressValue = (TextView) root.findViewById(R.id.pBar_value);	//进度百分比
		rightsTerms = (TextView) root.findViewById(R.id.tv_rights_terms);
		bookDivider = root.findViewById(R.id.divider_book_situation);
		bookSituation = (TextView) root.findViewById(R.id.tv_book_situation);
		buyDivider = root.findViewById(R.id.divider_buy_situation);
		buySituation = (TextView) root.findViewById(R.id.tv_buy_situation);
		distDivider = root.findViewById(R.id.divider_dist_situation);
		distSituation = (TextView) root.findViewById(R.id.tv_dist_situation);
		roadshowHall = (LinearLayout) root.findViewById(R.id.layout_roadshow_hall);	//路演大厅入口
		hallBottom = (LinearLayout) root.findViewById(R.id.layout_hall_bottom);
		hallCount = (TextView) root.findViewById(R.id.hall_count);	//路演房间数
		roadshowState = (TextView) root.findViewById(R.id.roadshow_state);	//路演状态文字
		asgDescribe = (LinearLayout) root.findViewById(R.id.layout_asg_describe);	//查看标的
		//查看包数据描述VO
		if (infoViews == null) {
			infoViews = new ProjectInfoViews();
			infoViews.businessType = (TextView) root.findViewById(R.id.busi_type);
			infoViews.area = (TextView) root.findViewById(R.id.asset_area);
			infoViews.businessName = (TextView) root.findViewById(R.id.asset_classes);
			infoViews.natureAssets = (TextView) root.findViewById(R.id.asset_nature);
			infoViews.evaluateValue = (TextView) root.findViewById(R.id.evaluate_market_value);
			infoViews.assetIncrement = (TextView) root.findViewById(R.id.merge_asset_cost);
			infoViews.equityAssignRemark = (TextView) root.findViewById(R.id.rights_dist);
			infoViews.participateRemark = (TextView) root.findViewById(R.id.regula_join);
			infoViews.agreeEffectiveRemark = (TextView) root.findViewById(R.id.agreement_effect);
		}
		serviceProviders = (TextView) root.findViewById(R.id.service_providers);
		issueMemberName = (TextView) root.findViewById(R.id.operator);
		determinedBottom = (LinearLayout) root.findViewById(R.id.bottom_determined);	//已确定
		determinedBottom.setVisibility(View.GONE);
		transferBottom = (LinearLayout) root.findViewById(R.id.bottom_transfer);	//交易支持
		transferBottom.setVisibility(View.GONE);
		countdownBottom = (LinearLayout) root.findViewById(R.id.bottom_countdown);	//需要倒计时状态
		countdownBottom.setVisibility(View.GONE);
		countdownLeft = (LinearLayout) root.findViewById(R.id.layout_cd_left);	//倒计时区域
		countdownNote = (TextView) root.findViewById(R.id.countdown_note);	//倒计时说明
		leftButton = (BlossomTextView) root.findViewById(R.id.btnLeft);	//预约左键
		leftButton.setVisibility(View.INVISIBLE);	//隐藏
		rightButton = (BlossomTextView) root.findViewById(R.id.btnRight);
		unitDay = (TextView) root.findViewById(R.id.unit_day);
		unitDay.setTextColor(getActivity().getResources().getColor(R.color.black_text));
		unitHour = (TextView) root.findViewById(R.id.unit_hour);
		unitHour.setTextColor(getActivity().getResources().getColor(R.color.black_text));
		unitMinute = (TextView) root.findViewById(R.id.unit_minute);
		unitMinute.setTextColor(getActivity().getResources().getColor(R.color.black_text));
		dayText = (TextView) root.findViewById(R.id.day);
		hourText = (TextView) root.findViewById(R.id.hour);
		minuteText = (TextView) root.findViewById(R.id.minute);
		secondText = (TextView) root.findViewById(R.id.second);
		leftBtn.setOnClickListener(this);
		viewPager.setOnIndexSelectedListener(this);
		viewPager.setOnClickListener(this);
		rightsTerms.setOnClickListener(this);
		bookSituation.setOnClickListener(this);
		buySituation.setOnClickListener(this);
		distSituation.setOnClickListener(this);
		roadshowHall.setOnClickListener(this);
		asgDescribe.setOnClickListener(this);
		transferBottom.setOnClickListener(this);
		rightButton.setOnClickListener(this); //右键预约
		// The pager frame is forced to the full screen width and a 16:9 height.
		ScreenInfo screen = ScreenInfo.get(getActivity());
		screenWidth = screen.width;
		posterHeight = screenWidth * 9 / 16;
		ViewGroup.LayoutParams layoutParams = pagerFrame.getLayoutParams();	//主图区域按16:9设置宽高
		layoutParams.width = screenWidth;
		layoutParams.height = posterHeight;
		pagerFrame.setLayoutParams(layoutParams);
		FrameLayout.LayoutParams iconTypeParams = new FrameLayout.LayoutParams(BlossomApp.dpToPx(20), BlossomApp.dpToPx(54));
		// The 20 by 54 dp type icon sits 12dp from the left, with its top edge 2dp above the
		// bottom of the poster.
		iconTypeParams.setMargins(BlossomApp.dpToPx(12), posterHeight - BlossomApp.dpToPx(2), 0, 0);
		iconType.setLayoutParams(iconTypeParams);
		// Fills the views at once if the detail already arrived; otherwise this returns early.
		bindPackageDetail();
		// The scroll handler is created last, after every view reference is in place.
		scrollHandler = new AsgDetailScrollHandler(this);
		return root;
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

}
