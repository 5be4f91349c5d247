/*
 * Lets the user look up a member by the number typed in the search box and return that member to
 * the launching screen. onCreate reads the launch extras, and onCreateView hides the member card
 * until a lookup succeeds. onEditorAction refuses a number found in the comma-separated pledge
 * list and otherwise sends a lookup request. A successful lookup reply (what 437) stores
 * selectedMember and fills the card. Tapping add sends a verification request for that member's
 * mobile, and the 438 reply puts the member into the result under "sellMemberInfo" and closes;
 * cancel closes with RESULT_CANCELED.
 */
package com.zenvevel.android.fragments.reservation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvevel.android.GlobalUtils;
import com.zenvevel.android.R;
import com.zenvevel.android.data.Result;
import com.zenvevel.android.data.financingpackage.MemberInfoResult;
import com.zenvevel.android.data.financingpackage.SelleeMemberInfo;
import com.zenvevel.android.fragments.AbstractFragment;
import com.zenvevel.android.request.TradeRequests;
import com.zenvevel.android.util.image.ImageLoader;
import com.zenvevel.android.util.text.TextFormatUtil;
import com.zenvevel.android.util.ui.BlossomTextView;
import com.zenvevel.android.util.ui.ClearEditText;
import com.zenvevel.android.util.ui.RoundImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 增加资产团队成员
 *
 */
public class AddMember extends AbstractFragment implements View.OnClickListener,
		TextView.OnEditorActionListener {
	private View scrollView;
	private ClearEditText nameEditText;
	private TextView cancelButton;
	/** 团队成员信息 */
	private LinearLayout memberLayout;
	/** 会员头像 */
	private RoundImageView avatarImage;
	/** 姓名 */
	private TextView nameText;
	/** 会员卡/手机号信息 */
	private TextView memberIdText;
	/** 添加 */
	private BlossomTextView addButton;
	/** 分隔线 */
	private View divider;

	/**
	 * Set only by a lookup reply; both the add button and the 438 reply read it, so a lookup must
	 * succeed before add is pressed.
	 */
	private SelleeMemberInfo selectedMember;

	private MemberInfoResult memberInfoResult;

	// 团队成员
	private List<SelleeMemberInfo> memberList = new ArrayList<SelleeMemberInfo>();

	private String holdBlossomId;

	/**
	 * Comma-separated ids that onEditorAction refuses to look up; a null or empty value skips the
	 * check.
	 */
	private String pledgeBlossomIds;

	/**
	 * Called when a message must be handled.
	 */
	@Override
	protected final void onResultMessage(Message msg) {
		if (msg == null || msg.obj == null) {
			return;
		}
		Result result = (Result) msg.obj;
		if (result == null) {
			return;
		}
		// Codes 1 to 4 are handled before msg.what is consulted; any other code counts as success
		// and dispatches on msg.what.
		switch (result.getResultCode()) {
		case 1:
			// 提示
			showMessageWithCallback(result.getMessage(), false);
			break;
		case 2:
			dismissProgress();
			break;
		case 3:
		case 4:
			dismissProgress();
			showMessageWithRetry(R.string.network_error, true);
			break;
		default:
			switch (msg.what) {
			// 成员信息查询
			case 437:
				dismissProgress();
				// 更新数据
				memberInfoResult = (MemberInfoResult) msg.obj;
				// A member whose mobile equals the empty string counts as no match: only the
				// no-member tip shows, and the card keeps whatever it showed before.
				if (!"".equals(memberInfoResult.getMemberInfoList().getMobile())) {
					// 获取查询结果
					selectedMember = memberInfoResult.getMemberInfoList();
					if (selectedMember != null) {
						// 显示团队成员信息
						memberLayout.setVisibility(View.VISIBLE);
						divider.setVisibility(View.VISIBLE);
						nameText.setText(selectedMember.getName());
						memberIdText.setText(TextFormatUtil
								.maskAccount(selectedMember.getMobile()));
						// Loads the avatar at 120 by 120, with the man drawable for both fallback
						// resources.
						ImageLoader.displayImageWithResources(avatarImage,
								selectedMember.getMemberImage(), 120, 120,
								R.drawable.man, R.drawable.man);
					}
				} else {
					showMessage(getString(R.string.no_member_tip));
				}
				break;
			// 添加成员确认，返回选中的成员
			case 438:
				dismissProgress();
				Intent it = new Intent();
				// BookMemberFm reads this extra in onActivityResult for request code 0 and stores
				// it as the current sellee.
				it.putExtra("sellMemberInfo", selectedMember);
				getActivity().setResult(Activity.RESULT_OK, it);
				finishFragment();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Called when a view has been clicked.
	 * 
	 */
	@Override
	public void onClick(View v) {
		Intent it = new Intent();
		switch (v.getId()) {
		// 点击区域
		case R.id.scrollView:
			GlobalUtils.hideKeyboardFromView(scrollView);
			break;

		// 添加
		case R.id.btn_add:
			// 获取查询数据
			String memberMobile = selectedMember.getMobile();
			// Verifies the mobile of the looked-up member, not the text now in the box, so editing
			// the box after a lookup does not change who is added.
			new TradeRequests(context, handler, 1).verifyMobileCode(memberMobile);
			break;

		// 取消
		case R.id.cancel:
			// BookMemberFm falls back to booking for oneself when it gets RESULT_CANCELED and no
			// sellee is stored.
			getActivity().setResult(Activity.RESULT_CANCELED, it);
			finishFragment();
			break;
		default:
			break;
		}
	}

	/**
	 * Called when the fragment is created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Intent it = getActivity().getIntent();
		// 取得添加的持有资产号
		holdBlossomId = it.getStringExtra("holdBlossomId");
		pledgeBlossomIds = it.getStringExtra("pledgeBlossomIds");
		// Replaces the initial empty list with the list from the extra; if the extra is absent the
		// field becomes null.
		memberList = (List<SelleeMemberInfo>) it.getSerializableExtra("mList");
		super.onCreate(savedInstanceState);
	}

	/**
	 * Called to have the fragment instantiate its user interface view.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 加载画面内容
		View view = inflater.inflate(R.layout.fm_add_member, container, false);
		// 取得显示区域view
		scrollView = view.findViewById(R.id.scrollView);
		// 编辑框
		nameEditText = (ClearEditText) view.findViewById(R.id.editTextName);
		// 取消
		cancelButton = (TextView) view.findViewById(R.id.cancel);
		// 团队成员信息
		memberLayout = (LinearLayout) view.findViewById(R.id.layout_member);
		// The member card and its divider stay hidden until a lookup reply fills them.
		memberLayout.setVisibility(View.GONE);
		// 头像
		avatarImage = (RoundImageView) view.findViewById(R.id.avatar);
		// 姓名
		nameText = (TextView) view.findViewById(R.id.name);
		// 会员卡号/手机号
		memberIdText = (TextView) view.findViewById(R.id.memberid);
		// 添加
		addButton = (BlossomTextView) view.findViewById(R.id.btn_add);
		// 分隔线
		divider = view.findViewById(R.id.divider);
		divider.setVisibility(View.GONE);

		// 添加监听
		scrollView.setOnClickListener(this);
		nameEditText.setOnEditorActionListener(this);
		cancelButton.setOnClickListener(this);
		addButton.setOnClickListener(this);

		nameEditText.setHint(R.string.input_service_mobile);

		return view;
	}

	/**
	 * 搜索操作：输入的号码不是质押号时查询成员信息
	 * 
	 * @param view
	 *            控件
	 * @param actionId
	 *            操作id
	 * @param event
	 *            事件
	 * @return boolean 是否已响应操作
	 */
	@Override
	public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
		if (EditorInfo.IME_ACTION_SEARCH == actionId) {
			boolean isPledgeId = false;
			String blossomId = view.getText().toString();
			// Each id is compared with equals, so only an exact match is refused: with
			// pledgeBlossomIds "12,34", typing 34 is refused, while " 34" or "3" goes on to a
			// lookup.
			if (!TextUtils.isEmpty(pledgeBlossomIds)) {
				String[] blossomIds = pledgeBlossomIds.split(",");
				for (String bid : blossomIds) {
					if (blossomId.equals(bid)) {
						isPledgeId = true;
						break;
					}
				}
			}
			if (isPledgeId) {
				showMessage(getString(R.string.pledge_id_tip));
			} else {
				// 获取查询数据
				String memberMobile = nameEditText.getText().toString();
				// nameEditText is the only view this listener is set on, so its text is the same
				// as blossomId.
				new TradeRequests(context, handler, 1)
						.requestMobileCode(memberMobile);
			}
		}
		// Returning false leaves the search action unconsumed, so the editor's default handling
		// still runs.
		return false;
	}
}
