/*
 * Shows a detail screen for a financing package: a swipeable media carousel with page dots, key
 * figures, roadshow-hall status, project information and links that open web pages. onCreate asks
 * for the system time; its response (what 102) records the device-to-server clock offset and
 * requests the package detail. The detail response (203) stores the package and media list and
 * requests the roadshow rooms. The room response (432) builds the carousel, starts auto-play when
 * there is more than one slide, and fills the text views. onCreateView binds every view, and
 * refreshDetail draws nothing until both the detail result and the package are present.
 */
package com.zenvevel.android.fragments.reservation;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvevel.android.BlossomApp;
import com.zenvevel.android.R;
import com.zenvevel.android.data.GalleryData;
import com.zenvevel.android.data.Picture;
import com.zenvevel.android.data.Result;
import com.zenvevel.android.data.financingpackage.FinancingPkg;
import com.zenvevel.android.data.financingpackage.FinancingPkgDetailResult;
import com.zenvevel.android.data.financingpackage.ProjectInfo;
import com.zenvevel.android.data.reservation.MMedia;
import com.zenvevel.android.data.reservation.PackageRoomResult;
import com.zenvevel.android.data.system.time.TimeResult;
import com.zenvevel.android.fragments.AbstractFragment;
import com.zenvevel.android.fragments.FinancingTabsFm;
import com.zenvevel.android.fragments.GalleryFm;
import com.zenvevel.android.request.ApiUrls;
import com.zenvevel.android.request.PackageRequester;
import com.zenvevel.android.request.SearchServiceCall;
import com.zenvevel.android.request.ServiceCaller;
import com.zenvevel.android.util.image.ImageLoader;
import com.zenvevel.android.util.log.Logger;
import com.zenvevel.android.util.text.ShortScroller;
import com.zenvevel.android.util.text.TextFormatUtil;
import com.zenvevel.android.util.text.TimeUtil;
import com.zenvevel.android.util.ui.BlossomScrollView;
import com.zenvevel.android.util.ui.BlossomViewPager;
import com.zenvevel.android.util.ui.ScrollListener;
import com.zenvevel.android.util.ui.OnIndexSelectedListener;
import com.zenvevel.android.util.ui.ScreenInfo;
import com.zenvevel.android.view.PublicFmActivity;
import com.zenvevel.android.view.WebActivity;

import java.lang.reflect.Field;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * 融资包详情
 * 
 */
public class PkgDetail extends AbstractFragment implements OnClickListener,
		ScrollListener, OnIndexSelectedListener {
	private static Logger logger = new Logger("PkgDetail");
	
	private LinearLayout rootLayout;
	private LinearLayout titleLayout;
	private TextView leftButton;
	private TextView rightButton;
	private TextView titleText;
	private BlossomScrollView scrollView;
	
	// viewpager，视频，点
	private FrameLayout pagerFrame;
	private LinearLayout dotsLayout;
	private TextView iconTypeText;
	private TextView stateThreeText;
	private TextView nameText;
	private TextView expectedInterestsText;
	private TextView rightsPriceLabel;
	private TextView rightsPriceText;
	private TextView rightsEquityLabel;
	private TextView rightsEquityText;
	private TextView rightsTermsText;
	private View buySituationDivider;
	private TextView buySituationText;
	private LinearLayout roadshowHallLayout;
	private LinearLayout hallBottomLayout;
	private TextView hallCountText;
	private TextView roadshowStateText;
	private LinearLayout asgDescribeLayout;
	private ProjectInfoViews projectInfoViews;
	private TextView serviceProvidersText;
	private TextView operatorText;
	private LinearLayout bottomTransferLayout;
	private ImageView videoImage; // 视频图标
	
	/**
	 * Number of carousel slots; the detail response raises it to at least 1, so the modulo in
	 * updateDots never divides by zero after data has arrived.
	 */
	int mediaCount = 0;
	
	private int dotSelectedRes = R.drawable.page_now;
	private int dotNormalRes = R.drawable.page;
	/**
	 * Index last reported by the pager; it can exceed mediaCount, so it is reduced with a modulo
	 * before it picks a dot.
	 */
	int currentPage = 0;
	/**
	 * One dot view per carousel slot, filled by update and restyled by updateDots.
	 */
	private final List<ImageView> dotViews = new ArrayList<ImageView>();
	PagerAdapter pagerAdapter = new PkgDetailPagerAdapter(this);
	BlossomViewPager pager;
	ArrayList<View> pageViews;
	Handler slideHandler;
	private int screenWidth; // 屏幕宽
	/**
	 * Carousel height, kept at 16:9 of the screen width; onScrollChanged also uses it to scale the
	 * title bar's fade.
	 */
	private int imageHeight; // 效果图高
	private List<ImageView> dotImages = null;// 视频小图标集合
	/**
	 * Read from the "classType" argument; the value "1" makes the transfer button open a new tabs
	 * screen rather than only finishing.
	 */
	private String classType;// 来源类型
	// 传递参数
	private FinancingPkg financingPkg;
	private String packageId;
	/**
	 * Copied from the package; states 0 and 1 hide the "buy situation" entry in refreshDetail.
	 */
	private int packageState;
	
	// 请求响应
	private FinancingPkgDetailResult detailResult;
	private PackageRoomResult roomResult;
	/**
	 * Replaced by the package's media list when the detail arrives; index i here matches carousel
	 * page i.
	 */
	List<MMedia> mediaList = new ArrayList<MMedia>(); // 融资包媒体列表
	Handler uiHandler = new Handler();

	/**
	 * Builds one 10dp dot per media slot, with a 10dp gap after every dot but the last. It then
	 * attaches the adapter, moves to page 0 and refreshes the dots and the video icon. Example:
	 * mediaCount 3 gives dots at 10dp, gap, 10dp, gap, 10dp.
	 */
	private void update() {

		dotImages = new ArrayList<ImageView>();
		for (int i = 0; i < mediaCount; i++) {
			ImageView imageView = new ImageView(getActivity());
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(BlossomApp.dpToPx(10),
					BlossomApp.dpToPx(10));
			if (i != (mediaCount - 1)) {// 最后一个点不留右边距
				lp.rightMargin = BlossomApp.dpToPx(10);
			}
			imageView.setLayoutParams(lp);
			dotsLayout.addView(imageView);
			dotImages.add(videoImage);
			dotViews.add(imageView);
		}
		pagerAdapter.notifyDataSetChanged();
		pager.setAdapter(pagerAdapter);
		pager.setCurrentItem(0);
		try {
			// Swaps the pager's private "mScroller" field for a ShortScroller with an accelerating
			// interpolator, found by reflection. Any exception from the lookup or the assignment
			// is swallowed, and the pager then keeps the scroller it already had.
			Field f = pager.getClass().getDeclaredField("mScroller");
			f.setAccessible(true);
			ShortScroller scroller = new ShortScroller(pager.getContext(),
					new AccelerateInterpolator());
			f.set(pager, scroller);
			scroller.useShortDuration();
		} catch (Exception e) {
		}
		updateDots(currentPage);
		updateDotVisibility(currentPage);
	}

	/**
	 * 点击轮播项：视频用外部程序播放，图片打开图集
	 */
	static void openMedia(PkgDetail detail, int index) {
		// An empty or null list does nothing; otherwise index must lie inside mediaList. Types
		// other than "1", including null, are treated as images.
		if (detail.mediaList == null || detail.mediaList.size() == 0) {
			return;
		}
		String type = detail.mediaList.get(index).getMediaType();
		if (type == null || !type.equals("1")) {
			Intent intent = new Intent(detail.context, PublicFmActivity.class);
			Bundle bundle = new Bundle();
			GalleryData galleryData = new GalleryData();
			List<Picture> pictures = new ArrayList<Picture>();
			// Runs exactly once, so the gallery holds only the tapped item's picture. Its URL
			// serves as both the local and the link source, and the gallery opens at index 0
			// inside PublicFmActivity.
			for (int i = 0; i <= 0; i++) {
				Picture picture = new Picture();
				String imageUrl = detail.mediaList.get(index).getImageUrl();
				picture.setOrigPicLocal(imageUrl);
				picture.setOrigPicLink(imageUrl);
				pictures.add(picture);
			}
			galleryData.setDefaultIndex(0);
			galleryData.setListData(pictures);
			bundle.putSerializable("gallery_list", galleryData);
			bundle.putSerializable("Class", GalleryFm.class);
			intent.putExtra("slideToFinish", false);
			intent.putExtras(bundle);
			detail.startActivity(intent);
			return;
		}
		// Type "1" is played by an external VIEW intent on ZCB_VIDEO_URL followed by the video
		// id.
		String videoUrl = ApiUrls.ZCB_VIDEO_URL
				+ detail.mediaList.get(index).getVideoId();
		Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(videoUrl));
		intent.setData(Uri.parse(videoUrl));
		detail.startActivity(intent);
	}

	/**
	 * Marks the dot at index % mediaCount as selected and every other dot as normal. Example: with
	 * 3 slots and index 4, dot 1 is selected.
	 */
	private void updateDots(int index) {
		int len = dotViews.size();
		for (int i = 0; i < len; i++) {
			ImageView view = dotViews.get(i);
			if (i == index % mediaCount) {
				view.setImageResource(dotSelectedRes);
			} else {
				view.setImageResource(dotNormalRes);
			}
		}
	}

	/**
	 * Shows every icon in dotImages when the media item at index has type "1", and hides them
	 * otherwise. With exactly one entry it returns at once and leaves the visibility as it is.
	 */
	private void updateDotVisibility(int index) {

		int numImage = dotImages.size();
		if (1 == numImage) {
			return;
		}
		for (int i = 0; i < numImage; i++) {
			ImageView imageView = dotImages.get(i);

			String type = mediaList.get(index).getMediaType();
			if (type != null && type.equals("1")) {
				imageView.setVisibility(View.VISIBLE);
			} else {
				imageView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 根据数据显示
	 */
	private void refreshDetail() {
		// onCreateView calls this before any response, so the early return leaves the default
		// layout until both values are set.
		if (detailResult == null || financingPkg == null) {
			return;
		}
		
		iconTypeText.setBackgroundResource(R.drawable.attic_pkg);
		nameText.setText(financingPkg.getProjectName());
		// The unknown-rate text, when non-empty, replaces the numeric rate and its "%" suffix.
		if (TextUtils.isEmpty(financingPkg.getProjectRateUnknownStr())) {
			expectedInterestsText.setText(financingPkg.getRateString() + "%");
		} else {
			expectedInterestsText.setText(financingPkg.getProjectRateUnknownStr());
		}
		// 根据出让类型显示不同数值
		if (financingPkg.getPurchaseType() == 0) { // 合作
			rightsPriceLabel.setText(R.string.cooperation_limited);
			rightsPriceText.setText(financingPkg.getPeriod() + "");
			rightsEquityLabel.setText(R.string.cooperation_money);
			String money = TextFormatUtil.formatDecimal(financingPkg.getMoney());
			rightsEquityText.setText(money);
		} else { // 转让
			rightsPriceLabel.setText(R.string.rights_unit_price);
			// Purchase types other than 0 show the unit price and total units. The unit count is
			// truncated to an int and multiplied by "1.00" before it is formatted.
			double unitPrice = TextFormatUtil.parseDouble(financingPkg.getUnitPrice() + "");
			rightsPriceText.setText(TextFormatUtil.formatDecimal(unitPrice));
			rightsEquityLabel.setText(R.string.rights_total_equity);
			double unit = TextFormatUtil.multiply2("1.00",(((int) financingPkg.getTotalUnit())+""));
			rightsEquityText.setText(TextFormatUtil.dropLastThree(TextFormatUtil.formatDecimal(unit)));
		}
		// 根据包状态是否显示申购情况
		if (packageState == 0 || packageState == 1) {
			// Package states 0 and 1 hide both the divider and the entry; every other state shows
			// them.
			buySituationDivider.setVisibility(View.GONE);
			buySituationText.setVisibility(View.GONE);
		} else {
			buySituationDivider.setVisibility(View.VISIBLE);
			buySituationText.setVisibility(View.VISIBLE);
		}
		// 根据路演状态显示路演厅
		int roadShowState = financingPkg.getRoadShowState();
		// States 1 and 10 show the hall as live with the count of current rooms, and states 3 and
		// 20 show it as a review with the count of past rooms. Both read roomResult, so that
		// result must already be loaded. State 0 hides the hall, and any other value leaves its
		// visibility unchanged.
		if (1 == roadShowState
				|| 10 == roadShowState) { // 路演进行中
			roadshowHallLayout.setVisibility(View.VISIBLE);
			hallBottomLayout.setVisibility(View.VISIBLE);
			hallCountText.setVisibility(View.VISIBLE);
			hallCountText.setText("(" + roomResult.getRoomList().size() + ")");
			roadshowStateText.setText(R.string.roadshow_ing);
		} else if (3 == roadShowState
				|| 20 == roadShowState) { // 路演回顾
			roadshowHallLayout.setVisibility(View.VISIBLE);
			hallCountText.setVisibility(View.VISIBLE);
			hallCountText.setText("(" + roomResult.getBackRoomList().size()
					+ ")");
			roadshowStateText.setText(R.string.roadshow_review);
		} else if (roadShowState == 0) {
			// 关闭
			roadshowHallLayout.setVisibility(View.GONE);
			hallBottomLayout.setVisibility(View.GONE);
		}
		// 基本信息
		ProjectInfo projectInfo = detailResult.getProjectInfo();
		// Each project field is copied into its bound view. The money value is parsed to a double
		// and then formatted for display.
		if (projectInfoViews != null && projectInfo != null) {
			// 行业
			projectInfoViews.tradeText.setText(projectInfo.getTrade());
			// 融资区域
			projectInfoViews.areaText.setText(projectInfo.getArea());
			// 业务类型
			projectInfoViews.businessTypeText.setText(projectInfo.getBusinessType());
			// 融资方式
			projectInfoViews.financeTypeText.setText(projectInfo.getFinanceType());
			// 合作额
			String money = TextFormatUtil.formatDecimal(TextFormatUtil.parseDouble(projectInfo
					.getMoney() + ""));
			projectInfoViews.moneyText.setText(money);
			// 合作期限
			projectInfoViews.periodText.setText(projectInfo.getPeriod() + "");
			// 融资用途
			projectInfoViews.usageText.setText(projectInfo.getUsage());
			// 多人参与
			projectInfoViews.riskText.setText(projectInfo.getRisk());
			// 收益结算方式
			projectInfoViews.profitAllocationText.setText(projectInfo.getProfitAllocation());
			// 权益分配
			projectInfoViews.returnModeText.setText(projectInfo.getReturnMode());
			// 协议时长
			projectInfoViews.termConditionText.setText(projectInfo.getTermCondition());
		}
		// 服务提供商
		serviceProvidersText.setText(financingPkg.getFinancierName());
		// 运营商
		operatorText.setText(financingPkg.getIssueMemberName());
		// 转让
		if (financingPkg.getPurchaseType() != 0
				&& 5 == financingPkg.getPackageState()) {
			financingPkg.getCanExchange();
		}
		// The transfer bar ends up hidden on every refresh, whatever the purchase type or package
		// state.
		bottomTransferLayout.setVisibility(View.GONE); // 隐藏转让按钮
	}

	/**
	 * Hides the title bar while l is negative. Otherwise the bar fades in with its scroll fraction
	 * d = |scrollY| / imageHeight. Example: with a height of 607, scrollY 121 gives alpha of about
	 * 0.2 on the red background. scrollY 50 gives about 0.08, which is at or below 0.1, so the bar
	 * shows at full alpha with a transparent background.
	 */
	@Override
	public final void onScrollChanged(BlossomScrollView who, int l) {
		if (titleLayout != null) {
			titleLayout.setBackgroundResource(R.color.red_d03737);
		}
		if (l < 0) {// 下拉隐藏
			titleLayout.setVisibility(View.GONE);
		} else {
			titleLayout.setVisibility(View.VISIBLE);
			if (who != null) {
				float d = (float) Math.abs(scrollView.getScrollY())/ imageHeight;
				if (d > 0.1) {
					titleLayout.setAlpha(d);
				} else {
					titleLayout.setAlpha(1);
					titleLayout.setBackgroundResource(R.color.transparent);
				}
				titleLayout.invalidate();
			}
		}
	}

	/**
	 * Pager callback on a page change: it stores the index and refreshes the dots and the video
	 * icon in one step.
	 */
	@Override
	public final void onIndexSelected(int index) {
		currentPage = index;
		updateDots(currentPage);
		updateDotVisibility(currentPage);
	}

	/**
	 * Handles every response posted to this fragment. Result codes 1 to 4 are handled first: a
	 * message for 1, silence for 2, and a retry prompt for 3 and 4. Each of these dismisses the
	 * progress dialog and stops there. Any other code falls through to the switch on msg.what,
	 * which advances the request chain.
	 */
	@Override
	protected final void onResultMessage(Message msg) {
		if (msg == null || msg.obj == null) {
			return;
		}
		// msg.obj is cast to Result before its specific type, so any object posted here must be a
		// Result, or the cast throws.
		Result result = (Result) msg.obj;

		if (result == null) {
			return;
		}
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
		case 102: // 系统时间
			TimeResult timeRuselt = (TimeResult) msg.obj;
			if (null != timeRuselt) {
				String timeString = timeRuselt.getTime();
				// BlossomApp.startTime becomes device time minus server time, which is positive
				// when the device clock runs ahead. A parse failure is only logged, and the detail
				// request still goes out.
				try {
					// 计算服务器时间和系统时间差值
					BlossomApp.startTime = System.currentTimeMillis()
							- TimeUtil.parseTime(timeString);
				} catch (ParseException e) {
					logger.logError("", "时间字符串不对？");
				}
				// 发起请求
				if (!TextUtils.isEmpty(packageId)) {
					// packageId must be numeric, because Long.valueOf throws on any other text.
					PackageRequester pkgRequester = new PackageRequester(
							context, handler, 1);
					// 获取融资包详情
					pkgRequester.loadPackage(Long.valueOf(packageId));

				}
			}
			break;
		case 203: // 融资包详情
			dismissProgress();
			// A package passed in the arguments is kept. Only when none was passed are the package
			// and its state taken from the response.
			detailResult = (FinancingPkgDetailResult) msg.obj;
			if (detailResult != null) {
				if (financingPkg == null) {
					financingPkg = detailResult.getFinancingPkg();
					packageState = financingPkg.getPackageState();
				}
				// 融资包轮播媒体
				mediaList = detailResult.getFinancingPkg().getMediaList();
				// Zero media items still count as one slot, so the carousel shows a single
				// placeholder image and the dot maths avoids division by zero.
				mediaCount = mediaList.size();
				if(0 == mediaCount){
					mediaCount =1;
				}
				// 获取路演厅信息
				SearchServiceCall schServerCall = new SearchServiceCall(
						context, handler, 1);
				schServerCall.searchPackage(packageId, "2", "");
			}
			break;
		case 432: // 路演厅
			dismissProgress();
			roomResult = (PackageRoomResult) msg.obj;
			if (roomResult != null) {
				rootLayout.setVisibility(View.VISIBLE);
				pageViews = new ArrayList<View>();
				// Builds one stretched ImageView per slot. A slot with no media item gets an empty
				// URL and shows the loading drawable.
				for (int i = 0; i < mediaCount; i++) {
					ImageView imageView = new ImageView(getActivity());
					imageView.setScaleType(ImageView.ScaleType.FIT_XY);
					// 展示机构效果图
					String imageUrl = "";
					if (i < mediaList.size()) {
						imageUrl = mediaList.get(i).getImageUrl();
					}
					ImageLoader.displayImageWithResources(imageView, imageUrl,
							1024, 1024, R.drawable.asg_bg_loading,
							R.drawable.asg_bg_loading);
					pageViews.add(imageView);
				}
				// Auto-play starts only when there are at least two slots, and the text views are
				// filled after the carousel so roomResult is already set.
				update();
				if (mediaCount > 1) {
					// 自动轮播
					new PkgAutoPlayThread(this).start();
				}
				refreshDetail();
			}
			break;
		}
	}

	/**
	 * Each tap target opens its own screen. Terms, buy situation and description open WebActivity
	 * on a fixed URL followed by packageId. The roadshow hall opens LookRoadshowFm with the room
	 * result, packageId and package type "1". The back button finishes the fragment.
	 */
	@Override
	public void onClick(View view) {
		Intent intent = null;
		switch (view.getId()) {
		case R.id.active_left_btn:
			finishFragment();
			break;
		case R.id.tv_rights_terms: {
			// 出让条款协议
			String p_url = ApiUrls.RZB_AGREEMENT_URL + packageId;
			intent = new Intent(context, WebActivity.class);
			intent.putExtra("url", p_url);
			startActivity(intent);
		}
			break;
		case R.id.tv_buy_situation: {
			// 申购情况
			String p_url = ApiUrls.RZB_PROCESS_LIST_URL + packageId;
			intent = new Intent(context, WebActivity.class);
			intent.putExtra("url", p_url);
			startActivity(intent);
		}
			break;
		case R.id.layout_roadshow_hall: {
			// 进入路演大厅
			intent = new Intent(context, PublicFmActivity.class);
			intent.putExtra("mRoomResult", roomResult);
			intent.putExtra("packageId", packageId);
			intent.putExtra("pkgType", "1");
			intent.putExtra("Class", LookRoadshowFm.class);
			startActivity(intent);

		}
			break;
		case R.id.layout_asg_describe: {
			// 融资描述
			String p_url = ApiUrls.RZB_DETAIL_URL + packageId;
			intent = new Intent(context, WebActivity.class);
			intent.putExtra("url", p_url);
			startActivity(intent);
		}
			break;
		// With classType "1" this opens a new FinancingTabsFm screen with classType "1". Otherwise
		// it sets the static FinancingTabsFm.pendingTabFlag to "1". Both paths then finish this
		// fragment.
		case R.id.bottom_transfer: {// 转让
			if (classType != null && classType.equals("1")) {
				intent = new Intent(context, PublicFmActivity.class);
				intent.putExtra("Class", FinancingTabsFm.class);
				intent.putExtra("classType", "1");
				startActivity(intent);
				finishFragment();
			} else {
				FinancingTabsFm.pendingTabFlag = "1";
				finishFragment();
			}
		}
			break;
		}
	}

	/**
	 * The arguments must be present. They supply either a serialized package under "pkg", from
	 * which the id and state are taken, or only an id under "pkgId". The progress dialog and the
	 * system-time request start the response chain before super.onCreate runs.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Bundle args = this.getArguments();
		financingPkg = (FinancingPkg) args.getSerializable("pkg");
		classType=args.getString("classType");
		if(financingPkg != null){
			packageId = financingPkg.getPackageId() + "";
			packageState = financingPkg.getPackageState();
		}else{
			packageId = args.getString("pkgId");
		}
		// 弹出进度对话框
		showProgressMessage(null);
		// 获取系统当前时间
		ServiceCaller serverCall = new ServiceCaller(
				context, handler);
		serverCall.fetchSystemInfo();

		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fm_detail_pkg, container, false);
		rootLayout = (LinearLayout) root.findViewById(R.id.layout_root);
		// The root stays invisible until the roadshow room response arrives, so partly filled data
		// is never shown.
		rootLayout.setVisibility(View.INVISIBLE);
		titleLayout = (LinearLayout) root.findViewById(R.id.layout_title);
		titleLayout.setBackgroundResource(R.color.transparent);

		leftButton = (TextView) root.findViewById(R.id.active_left_btn);
		leftButton.setBackgroundResource(R.drawable.back_shadow);

		rightButton = (TextView) root.findViewById(R.id.active_right_btn);
		rightButton.setVisibility(View.INVISIBLE);
		titleText = (TextView) root.findViewById(R.id.activity_title_view);
		titleText.setVisibility(View.INVISIBLE);
		scrollView = (BlossomScrollView) root.findViewById(R.id.sView);
		
		videoImage = (ImageView) root.findViewById(R.id.video);// 视频小图标
		scrollView.setOnScrollListener(this);
		pagerFrame = (FrameLayout) root.findViewById(R.id.fl_pager);
		pager = (BlossomViewPager) root.findViewById(R.id.pager);
		dotsLayout = (LinearLayout) root.findViewById(R.id.layout_dots);
		iconTypeText = (TextView) root.findViewById(R.id.icon_type);
		stateThreeText = (TextView) root.findViewById(R.id.state_three);
		nameText = (TextView) root.findViewById(R.id.name);
		expectedInterestsText = (TextView) root
				.findViewById(R.id.expecte_interests);
		rightsPriceLabel = (TextView) root.findViewById(R.id.tv_rights_price);
		rightsPriceText = (TextView) root.findViewById(R.id.rights_price);
		rightsEquityLabel = (TextView) root.findViewById(R.id.tv_rights_equity);
		rightsEquityText = (TextView) root.findViewById(R.id.rights_equity);
		rightsTermsText = (TextView) root.findViewById(R.id.tv_rights_terms);
		buySituationDivider = root.findViewById(R.id.divider_buy_situation);
		buySituationText = (TextView) root.findViewById(R.id.tv_buy_situation);
		roadshowHallLayout = (LinearLayout) root
				.findViewById(R.id.layout_roadshow_hall);
		hallBottomLayout = (LinearLayout) root
				.findViewById(R.id.layout_hall_bottom);
		hallCountText = (TextView) root.findViewById(R.id.hall_count);
		roadshowStateText = (TextView) root.findViewById(R.id.roadshow_state);
		asgDescribeLayout = (LinearLayout) root
				.findViewById(R.id.layout_asg_describe);
		// 基本信息
		if (projectInfoViews == null) {
			// Built only once per fragment instance, so later view creations keep the bindings
			// made here.
			projectInfoViews = new ProjectInfoViews();
			projectInfoViews.tradeText = (TextView) root
					.findViewById(R.id.finance_industry);
			projectInfoViews.areaText = (TextView) root
					.findViewById(R.id.finance_area);
			projectInfoViews.businessTypeText = (TextView) root.findViewById(R.id.busi_type);
			projectInfoViews.financeTypeText = (TextView) root.findViewById(R.id.finance_way);
			projectInfoViews.moneyText = (TextView) root
					.findViewById(R.id.cooperation_amount_colon);
			projectInfoViews.periodText = (TextView) root
					.findViewById(R.id.cooperation_limit);
			projectInfoViews.usageText = (TextView) root
					.findViewById(R.id.finance_purposes);
			projectInfoViews.riskText = (TextView) root
					.findViewById(R.id.many_participate);
			projectInfoViews.profitAllocationText = (TextView) root
					.findViewById(R.id.earnings_settlement);
			projectInfoViews.returnModeText = (TextView) root.findViewById(R.id.rights_dist);
			projectInfoViews.termConditionText = (TextView) root
					.findViewById(R.id.agreement_effect);
		}
		serviceProvidersText = (TextView) root
				.findViewById(R.id.service_providers);
		operatorText = (TextView) root.findViewById(R.id.operator);

		bottomTransferLayout = (LinearLayout) root
				.findViewById(R.id.bottom_transfer);
		bottomTransferLayout.setVisibility(View.GONE);
		leftButton.setOnClickListener(this);
		pager.setOnIndexSelectedListener(this);
		pager.setOnClickListener(this);
		rightsTermsText.setOnClickListener(this); // 点击出让条款
		buySituationText.setOnClickListener(this); // 点击申购情况
		roadshowHallLayout.setOnClickListener(this); // 点击路演大厅
		asgDescribeLayout.setOnClickListener(this); // 点击融资包描述
		bottomTransferLayout.setOnClickListener(this); // 点击转让按钮

		// 视频图片动态处理
		screenWidth = ScreenInfo.get(getActivity()).width;
		// Example: a screen width of 1080 gives 1080 × 9 / 16 = 607 under integer division.
		imageHeight = (screenWidth * 9) / 16;
		ViewGroup.LayoutParams layoutParams = pagerFrame.getLayoutParams();
		layoutParams.width = screenWidth;
		layoutParams.height = imageHeight;
		pagerFrame.setLayoutParams(layoutParams);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				BlossomApp.dpToPx(20), BlossomApp.dpToPx(54));

		// The type badge sits 12dp from the left and 2dp above the bottom edge of the carousel,
		// overlapping its lower edge.
		lp.setMargins(BlossomApp.dpToPx(12), imageHeight
				- BlossomApp.dpToPx(2), 0, 0);
		iconTypeText.setLayoutParams(lp);
		// 默认
		refreshDetail();
		slideHandler = new PkgDetailScrollHandler(this);

		return root;
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}
