/*
 * Shows the time ranges of a trade package, split into buyable and unavailable groups, and returns
 * the range the user picks. onCreate takes the package, its detail result and the book-or-buy and
 * flag values from the launch intent, then splits the detail's range list by canBuy. onCreateView
 * sets the title and adds group views from TimeGroupAdapter. The adapter calls back through
 * TimeSelectListener: onRangeChosen records chosenRange, onChatClicked opens a chat with the
 * range's member, and update shows a no-rights message. The back button returns chosenRange under
 * "choosenRange" with RESULT_OK.
 */
package com.zenvevel.android.fragments.reservation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvevel.android.R;
import com.zenvevel.android.data.Friend;
import com.zenvevel.android.data.financingpackage.MTradeEquityPackage;
import com.zenvevel.android.data.financingpackage.MTradeEquityPackageDetailResult;
import com.zenvevel.android.data.financingpackage.MTradeEquityPackageRange;
import com.zenvevel.android.fragments.AbstractFragment;
import com.zenvevel.android.fragments.reservation.adapter.TimeGroupAdapter;
import com.zenvevel.android.fragments.reservation.adapter.TimeSelectListener;
import com.zenvevel.android.util.log.Logger;
import com.zenvevel.android.view.ChatActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 时间段选择画面
 * 
 * 
 */
public class ChooseTimePeriodFm extends AbstractFragment implements
		View.OnClickListener, TimeSelectListener {

	private static Logger logger = new Logger("ChooseTimePeriodFm");
	
	/** 时间category index */
	public static int positionIndex = 0;

	/** 返回button */
	private TextView leftButton;
	/** 标题 */
	private TextView titleText;
	/** 右按钮 */
	private TextView rightButton;
	private LinearLayout timeListLayout;
	private TimeGroupAdapter timeAdapter;

	/**
	 * 履约详情
	 */
	private MTradeEquityPackage tradePackage;

	private MTradeEquityPackageDetailResult detailResult;
	/** 履约时间段列表 */
	private List<MTradeEquityPackageRange> allRanges;
	private List<MTradeEquityPackageRange> buyableRanges;
	private List<MTradeEquityPackageRange> unavailableRanges;

	/** 判定预约履约标志 */
	private int bookFlag = 0;

	/** 预约购买区别信息 */
	private String bookOrBuy = "0";

	/** 选中的时间段 */
	MTradeEquityPackageRange chosenRange;

	// 提示没有权限
	@Override
	public final void update() {
		showMessageRes(R.string.you_have_no_rights);
	}

	// 去聊天页面，跟会员聊天
	@Override
	public final void onChatClicked(
			List<MTradeEquityPackageRange> buyableRanges, int position) {
		Intent intent = new Intent(getActivity(), ChatActivity.class);
		Friend f = new Friend();
		long memberId = 0;
		// If the member id cannot be parsed as a long, for example "abc", the error is logged and
		// the chat opens with friend id 0.
		try {
			memberId = Long.valueOf(buyableRanges.get(position)
					.getHarborMemberId());
		} catch (Exception e) {
			logger.logError("Long.valueOf()", e.toString());
		}
		f.setFriendId(memberId);
		// 设置手机（用户名）
		f.setPassport(buyableRanges.get(position).getHarborBlossomId());
		// 设置用户姓名
		f.setName(buyableRanges.get(position).getHarbormemberName());
		// 设置用户头像地址
		f.setUrl("");
		// 设置会员或游客，member=1
		f.setMemberFlag(1);
		intent.putExtra("friend", f);
		startActivity(intent);
	}

	/**
	 * Called when a message must be handled.
	 * 
	 * @param message
	 *            A message.
	 */
	@Override
	protected final void onResultMessage(Message message) {
	}

	/** 当时间段选择 */
	@Override
	public final void onRangeChosen(
			List<MTradeEquityPackageRange> buyableRanges, int position) {
		if (buyableRanges != null) {
			// Only the latest choice is kept; a null list leaves the earlier choice in place.
			chosenRange = buyableRanges.get(position);
		}
	}

	/** Called when a view has been clicked. */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// 左上角返回key
		case R.id.active_left_btn:
			Intent data = new Intent();
			// chosenRange is null if nothing was picked, yet the result is still RESULT_OK, so the
			// caller must accept a null range under this exact key spelling.
			data.putExtra("choosenRange", chosenRange);
			getActivity().setResult(Activity.RESULT_OK, data);
			ChooseTimePeriodFm.this.finishFragment();
			break;

		default:
			break;
		}
	}

	/**
	 * Reads every extra before super.onCreate, so the lists are ready by the time onCreateView
	 * runs.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Intent intent = getActivity().getIntent();
		// Without this extra bookOrBuy becomes null, which selects the entrust title below, since
		// only "0" selects the book title.
		bookOrBuy = intent.getStringExtra("BookOrBuy");
		bookFlag = intent.getIntExtra("flag", 0);
		detailResult = (MTradeEquityPackageDetailResult) intent
				.getSerializableExtra("mAsgResult");
		tradePackage = (MTradeEquityPackage) intent
				.getSerializableExtra("asg");
		// 时间段数据直接从上个页面的Extra中取得，按可否购买分组
		if (detailResult != null) {
			allRanges = detailResult.getmTradeEquityPackageRangeList();
			if (allRanges != null) {
				int len = allRanges.size();
				buyableRanges = new ArrayList<MTradeEquityPackageRange>();
				unavailableRanges = new ArrayList<MTradeEquityPackageRange>();
				for (int i = 0; i < len; i++) {
					// Only canBuy equal to 1 counts as buyable: ranges with canBuy 1, 0 and 2 put
					// the first in buyableRanges and the other two in unavailableRanges.
					if (1 == allRanges.get(i).getCanBuy()) {
						buyableRanges.add(allRanges.get(i));
					} else {
						unavailableRanges.add(allRanges.get(i));
					}
				}
			}
		}

		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 加载画面内容
		View view = inflater
				.inflate(R.layout.choose_time_period, container, false);

		view.setFocusable(true);
		view.setFocusableInTouchMode(true);
		// keyListener is declared at the end of the class, but as a field initializer it is
		// already set before any lifecycle method runs.
		view.setOnKeyListener(keyListener);

		// 顶部返回按钮
		leftButton = (TextView) view.findViewById(R.id.active_left_btn);
		// 右按钮
		rightButton = (TextView) view.findViewById(R.id.active_right_btn);
		rightButton.setVisibility(View.INVISIBLE);
		// 标题
		titleText = (TextView) view.findViewById(R.id.activity_title_view);
		timeListLayout = (LinearLayout) view.findViewById(R.id.layout_time_list);

		// 添加监听
		leftButton.setOnClickListener(this);

		// 顶部标题显示
		if ("0".equals(bookOrBuy)) {
			titleText.setText(R.string.choose_book_time);
		} else {
			titleText.setText(R.string.choose_entrust_time);
		}

		// Both lists are created together in onCreate, so they are either both null, when the
		// detail or its range list is missing, or both set; when null, the page shows only the
		// title.
		if (buyableRanges == null && unavailableRanges == null) {
			return view;
		}
		// An adapter kept from an earlier view is reused and still holds the lists it was built
		// with.
		if (timeAdapter == null) {
			timeAdapter = new TimeGroupAdapter(getActivity(), buyableRanges,
					unavailableRanges, tradePackage, bookFlag);
			timeAdapter.setListener(this);
		}
		View timeView;
		// Adds exactly two group views, positions 0 and 1, each built fresh with no view to
		// recycle.
		for (int i = 0; i < 2; i++) {
			timeView = timeAdapter.getView(i, null, timeListLayout);
			timeListLayout.addView(timeView);
		}

		return view;
	}

	/** Listener for the back key. */
	private View.OnKeyListener keyListener = new ChooseTimePeriodKeyListener(this);

}
