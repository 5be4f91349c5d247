package com.zenvevel.android.fragments.reservation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvevel.android.GlobalState;
import com.zenvevel.android.R;
import com.zenvevel.android.data.Result;
import com.zenvevel.android.data.financingpackage.SelleeMemberInfo;
import com.zenvevel.android.fragments.AbstractFragment;
import com.zenvevel.android.util.image.ImageLoader;
import com.zenvevel.android.util.text.TextFormatUtil;
import com.zenvevel.android.util.ui.BlossomTextView;
import com.zenvevel.android.util.ui.RoundImageView;
import com.zenvevel.android.view.PublicFmActivity;

/**
 * 预约资产成员选择
 * 
 */
public class BookMemberFm extends AbstractFragment implements View.OnClickListener {

	/** 返回button */
	private TextView leftButton;
	/** 标题 */
	private TextView titleText;
	/** 右按钮 */
	private TextView rightButton;
	/** 本人预约选择区域 */
	private LinearLayout myselfLayout;
	/** 本人预约选择标记 */
	private TextView myselfIcon;
	/** 他人预约选择区域 */
	private LinearLayout othersLayout;
	/** 他人预约选择标记 */
	private TextView othersIcon;
	/** 他人预约信息栏 */
	private LinearLayout rechooseLayout;
	/** 会员头像 */
	private RoundImageView avatarImage;
	/** 姓名 */
	private TextView nameText;
	/** 会员卡/手机号信息 */
	private TextView memberIdText;
	/** 重新选择按钮 */
	private BlossomTextView rechooseButton;
	/** 重新选择分割线 */
	private View rechooseDivider;
	/** 预约会员类型 0：本人 1：他人 */
	int bookType = 0;
	/** 选中的成员信息 */
	private SelleeMemberInfo selectedMember;

	/** 返回键监听处理 */
	private View.OnKeyListener keyListener = new BookMemberKeyListener(this);

	/**
	 * 更新数据
	 */
	private void update() {
		// Requires GlobalState.currentSellee to be non-null. Every caller checks this first.
		rechooseLayout.setVisibility(View.VISIBLE);
		rechooseDivider.setVisibility(View.VISIBLE);
		nameText.setText(GlobalState.currentSellee.getName());
		// A masked card number is preferred. The masked mobile is shown only when the blossom id
		// is empty or null.
		if (!TextUtils.isEmpty(GlobalState.currentSellee.getBlossomId())) {
			memberIdText.setText(TextFormatUtil
					.maskCardNumber(GlobalState.currentSellee.getBlossomId()));
		} else {
			memberIdText.setText(TextFormatUtil
					.maskAccount(GlobalState.currentSellee.getMobile()));
		}

		ImageLoader.displayImageWithResources(avatarImage,
				GlobalState.currentSellee.getMemberImage(), 120, 120,
				R.drawable.man, R.drawable.man);
	}

	/**
	 * 选中状态显示
	 * 
	 * @param type
	 *            预约会员类型
	 */
	private void showBookType(int type) {
		// 本人预约
		if (type == 0) {
			// The visibility is set only when it actually changes.
			if (myselfIcon.getVisibility() != View.VISIBLE) {
				myselfIcon.setVisibility(View.VISIBLE);
			}
			othersIcon.setVisibility(View.GONE);
			rechooseLayout.setVisibility(View.GONE);
			rechooseDivider.setVisibility(View.GONE);
		}
		// 他人预约
		else {
			if (othersIcon.getVisibility() != View.VISIBLE) {
				othersIcon.setVisibility(View.VISIBLE);
			}
			myselfIcon.setVisibility(View.GONE);

			// With no member chosen yet, the member card stays hidden and BookMemberAddRunnable is
			// posted after 100 ms. Any other type value than 0 lands in this branch.
			if (null == GlobalState.currentSellee) {
				rechooseLayout.setVisibility(View.GONE);
				rechooseDivider.setVisibility(View.GONE);
				new Handler().postDelayed(new BookMemberAddRunnable(this), 100);
			} else {
				update();
			}
		}
	}

	/**
	 * Called when a message must be handled.
	 * 
	 * @param msg
	 *            A message.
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
		// Unlike AddMember, code 1 also dismisses the progress dialog before showing the message.
		switch (result.getResultCode()) {
		case 1:
			// 显示信息
			dismissProgress();
			showMessageWithCallback(result.getMessage(), true);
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
			// This screen sends no requests of its own, so no msg.what is handled.
			switch (msg.what) {
			default:
				break;
			}
		}
	}

	/**
	 * Called when an activity you launched with an activity result exits.
	 * 
	 * @param requestCode
	 *            The request code passed to startActivityForResult().
	 * @param resultCode
	 *            The integer result code returned by the child activity through
	 *            its setResult().
	 * @param data
	 *            The returned intent.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// 团队成员信息设置
		case 0:
			// The chosen member is stored globally. The card and later showBookType(1) calls both
			// read it from there. bookType becomes 1 even if the returned member is null; in that
			// case the card is not refreshed.
			if (Activity.RESULT_OK == resultCode && data != null) {
				// 取得选中的成员信息
				selectedMember = (SelleeMemberInfo) data
						.getSerializableExtra("sellMemberInfo");
				// 存放于全局变量中
				GlobalState.currentSellee = selectedMember;
				// 更新页面显示
				if (null != GlobalState.currentSellee) {
					update();
				}
				bookType = 1;
			}
			// 不选任何成员则默认为本人预约
			if (resultCode == Activity.RESULT_CANCELED
					&& null == GlobalState.currentSellee) {
				othersIcon.setVisibility(View.GONE);
				myselfIcon.setVisibility(View.VISIBLE);
				bookType = 0;
			}
			break;

		default:
			break;
		}
	}

	/** Called when a view has been clicked. */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// 本人预约
		case R.id.layout_myself:
			bookType = 0;
			// 选中状态显示
			showBookType(bookType);
			break;

		// 他人预约
		case R.id.layout_others:
			bookType = 1;
			// 选中状态显示
			showBookType(bookType);
			break;

		// 重新选择
		case R.id.tv_rechoose:
			// Request code 0 must match the case in onActivityResult.
			Intent it = new Intent(context, PublicFmActivity.class);
			it.putExtra("Class", AddMember.class);
			BookMemberFm.this.startActivityForResult(it, 0);
			break;

		// 左上角返回key
		case R.id.active_left_btn:
			// Only bookType goes back in the intent. The chosen member travels through
			// GlobalState.currentSellee.
			Intent data = new Intent();
			data.putExtra("bookType", bookType);
			getActivity().setResult(Activity.RESULT_OK, data);
			BookMemberFm.this.finishFragment();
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
		Intent i = getActivity().getIntent();
		if (i != null) {
			// Defaults to 0 (self) when the extra is missing.
			bookType = i.getIntExtra("bookType", 0);
		}
		super.onCreate(savedInstanceState);
	}

	/**
	 * Called to have the fragment instantiate its user interface view.
	 * 
	 * @param inflater
	 *            The LayoutInflater object that can be used to inflate any
	 *            views in the fragment.
	 * @param container
	 *            If non-null, this is the parent view that the fragment's UI
	 *            will be attached to.
	 * @param savedInstanceState
	 *            If non-null, this fragment is being re-constructed from a
	 *            previous saved state as given here.
	 * @return View
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 加载画面内容
		View view = inflater.inflate(R.layout.fm_book_member, container, false);

		// The root must be focusable, or the key listener never receives key events.
		view.setFocusable(true);
		view.setFocusableInTouchMode(true);
		view.setOnKeyListener(keyListener);

		// 取得view
		// 顶部返回按钮
		leftButton = (TextView) view.findViewById(R.id.active_left_btn);
		// 右按钮
		rightButton = (TextView) view.findViewById(R.id.active_right_btn);
		rightButton.setVisibility(View.INVISIBLE);
		// 标题
		titleText = (TextView) view.findViewById(R.id.activity_title_view);
		titleText.setText(R.string.book_member);
		// 本人预约
		myselfLayout = (LinearLayout) view.findViewById(R.id.layout_myself);
		// 本人预约选择
		myselfIcon = (TextView) view.findViewById(R.id.icon_myself);
		// 他人预约
		othersLayout = (LinearLayout) view.findViewById(R.id.layout_others);
		// 他人预约选择
		othersIcon = (TextView) view.findViewById(R.id.icon_others);
		// 团队成员选择
		rechooseLayout = (LinearLayout) view
				.findViewById(R.id.layout_rechoose);
		// 头像
		avatarImage = (RoundImageView) view.findViewById(R.id.avatar);
		nameText = (TextView) view.findViewById(R.id.name);
		memberIdText = (TextView) view.findViewById(R.id.memberid);
		rechooseButton = (BlossomTextView) view
				.findViewById(R.id.tv_rechoose);
		rechooseDivider = view.findViewById(R.id.divider_rechoose);

		// 添加监听
		leftButton.setOnClickListener(this);
		myselfLayout.setOnClickListener(this);
		othersLayout.setOnClickListener(this);
		rechooseButton.setOnClickListener(this);

		// 画面内容设置
		// 预约类别
		showBookType(bookType);

		return view;
	}
}
