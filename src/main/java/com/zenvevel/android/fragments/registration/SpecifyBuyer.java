/*
 * Lets the user choose how an asset is transferred, either to all members or to a specified list
 * of buyers, and edit that list before saving. The saved choice lives in GlobalState: tabIndex is
 * 1 for all members and 2 for specified buyers, and selectedMembers holds the list. Intent extras
 * decide which of the two options are offered. onCreateView copies GlobalState.selectedMembers
 * into the local members list. Each later change to that list ends in update(), which rebuilds the
 * rows; changes come from adding through the AddBuyer screen (returned in onActivityResult) or
 * deleting checked rows. GlobalState is written only by the save path; the discard and back paths
 * leave it as it was.
 */
package com.zenvevel.android.fragments.registration;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvevel.android.GlobalState;
import com.zenvevel.android.R;
import com.zenvevel.android.data.financingpackage.SelleeMemberInfo;
import com.zenvevel.android.fragments.AbstractFragment;
import com.zenvevel.android.fragments.registration.adapter.BuyerListAdapter;
import com.zenvevel.android.util.log.Logger;
import com.zenvevel.android.util.text.HtmlColor;
import com.zenvevel.android.util.ui.BlossomTextView;
import com.zenvevel.android.view.PublicFmActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择转让对象
 */
public class SpecifyBuyer extends AbstractFragment implements View.OnClickListener {
	private static Logger LOG = new Logger("SpecifyBuyer");
	
	private TextView leftButton;
	private TextView titleView;
	private TextView rightButton;
	
	private LinearLayout allLayout;
	private TextView allIcon;
	private LinearLayout specifyLayout;
	private TextView specifyIcon;
	private TextView buyerCountView;
	
	private LinearLayout operateLayout;
	private LinearLayout buyerListLayout;
	
	private View allDivider;
	private View specifyDivider;
	
	private BlossomTextView deleteButton;
	private BlossomTextView addButton;
	private BlossomTextView okButton;
	private BlossomTextView cancelButton;
	
	/**
	 * Forwarded unchanged to the AddBuyer screen in the btn_add extras; this fragment does not
	 * otherwise read either id.
	 */
	private String holdBlossomId;
	private String pledgeBlossomIds;
	private SelleeMemberInfo selectedMember;  // 选中的会员
	
	/**
	 * Read from intent extras in onCreate, where a missing extra counts as true. onCreateView uses
	 * them to hide an option: allState controls the all-members row and directState the
	 * specified-buyers row.
	 */
	private boolean allState;
	private boolean directState;
	
	/**
	 * Created on the first update() that has a non-empty list, bound to the members list object
	 * itself, so later edits to members reach it through notifyDataSetChanged.
	 */
	private BuyerListAdapter adapter;
	/**
	 * Working copy of the buyer list; edited freely here and only handed to GlobalState when the
	 * save button is tapped.
	 */
	private List<SelleeMemberInfo> members = new ArrayList<SelleeMemberInfo>();
	/**
	 * Row views kept in the same order as members, refilled by update(); the delete handler pairs
	 * itemViews.get(i) with members.get(i).
	 */
	private List<View> itemViews = new ArrayList<View>();
	/**
	 * Collects the members whose rows are checked during a delete; they are then removed from
	 * members by equality.
	 */
	private List<SelleeMemberInfo> membersToDelete = new ArrayList<SelleeMemberInfo>();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Intent intent = getActivity().getIntent();
		allState = intent.getBooleanExtra("allState", true);
		directState = intent.getBooleanExtra("directState", true);
		holdBlossomId = intent.getStringExtra("holdBlossomId");
		pledgeBlossomIds = intent.getStringExtra("pledgeBlossomIds");
		
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater , ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fm_specify_buyer, container, false);
		leftButton = (TextView) rootView.findViewById(R.id.active_left_btn);
		rightButton = (TextView) rootView.findViewById(R.id.active_right_btn);
		titleView = (TextView) rootView.findViewById(R.id.activity_title_view);
		
		allLayout = (LinearLayout) rootView.findViewById(R.id.layout_all);
		allIcon = (TextView) rootView.findViewById(R.id.icon_all);
		specifyLayout = (LinearLayout) rootView.findViewById(R.id.layout_specify);
		specifyIcon = (TextView) rootView.findViewById(R.id.icon_specify);
		buyerCountView = (TextView) rootView.findViewById(R.id.buyer_count);
		
		operateLayout = (LinearLayout) rootView.findViewById(R.id.layout_operate);
		buyerListLayout = (LinearLayout) rootView.findViewById(R.id.layout_buyer_list);
		
		allDivider = rootView.findViewById(R.id.divider_all);
		specifyDivider = rootView.findViewById(R.id.divider_specify);
		
		deleteButton = (BlossomTextView) rootView.findViewById(R.id.btn_delete);
		addButton = (BlossomTextView) rootView.findViewById(R.id.btn_add);
		okButton = (BlossomTextView) rootView.findViewById(R.id.btnOk);
		cancelButton = (BlossomTextView) rootView.findViewById(R.id.btnCancel);
		
		rightButton.setVisibility(View.INVISIBLE);
		
		leftButton.setOnClickListener(this);
		allLayout.setOnClickListener(this);
		specifyLayout.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		addButton.setOnClickListener(this);
		okButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		
		// The labels are crossed over: okButton reads cancel on a white background and
		// cancelButton reads save on red. onClick handles btnOk as the discard path and btnCancel
		// as the save path, so changing a label means changing the matching case too.
		titleView.setText(R.string.specified_buyer);
		okButton.setText(R.string.cancel);
		okButton.setBackgroundResource(R.drawable.btn_white);
		okButton.setTextColor(getResources().getColor(R.color.red_d03737));
		cancelButton.setText(R.string.save);
		cancelButton.setBackgroundResource(R.drawable.btn_red);
		cancelButton.setTextColor(getResources().getColor(R.color.white));
		
		// 如果已经设置过转让类型，则保持之前的选择状态。
		int type = GlobalState.tabIndex;
		// A tabIndex of 0 leaves both icon tags null, which the save handler treats as no choice
		// made. A value of 1 restores the all-members choice with the add/delete controls hidden,
		// and 2 restores the specified-buyers choice with them shown.
		if (0 != type) {
			if (1 == type) {
				operateLayout.setVisibility(View.GONE);
				
				specifyIcon.setBackgroundResource(R.drawable.pop_no);
				specifyIcon.setTag(false);
				allIcon.setBackgroundResource(R.drawable.pop_ok);
				allIcon.setTag(true);
			}
			else if (2 == type) {
				operateLayout.setVisibility(View.VISIBLE);
				
				allIcon.setBackgroundResource(R.drawable.pop_no);
				allIcon.setTag(false);
				specifyIcon.setBackgroundResource(R.drawable.pop_ok);
				specifyIcon.setTag(true);
			}
		}
		
		// With both flags true, or both false, no branch changes anything and both rows stay as
		// inflated.
		if (allState && directState) {
			// 可显示两种转让类型。
		} else if (allState && !directState) {
			// 只能采用全部市民转让。
			allLayout.setVisibility(View.VISIBLE);
			allDivider.setVisibility(View.VISIBLE);
			specifyLayout.setVisibility(View.GONE);
			specifyDivider.setVisibility(View.GONE);
		} else if (!allState && directState) {
			// 只能采用指定转让。
			allLayout.setVisibility(View.GONE);
			allDivider.setVisibility(View.GONE);
			specifyLayout.setVisibility(View.VISIBLE);
			specifyDivider.setVisibility(View.VISIBLE);
		}
		
		// 清空会员数据，重新加载。
		int count = GlobalState.selectedMembers.size();
		// Copied element by element so that edits on this screen do not touch
		// GlobalState.selectedMembers before save.
		members.clear();
		for (int i = 0; i < count; i++)
			members.add(GlobalState.selectedMembers.get(i));
		
		// update() below writes the same label again from members.size(), which equals count at
		// this point.
		StringBuilder sb = new StringBuilder(getString(R.string.specified_buyer_count));
		sb.append(HtmlColor.wrapRed(String.valueOf(count)));
		buyerCountView.setText(Html.fromHtml(sb.toString()));
		
		update();
		return rootView;
	}
	
	/**
	 * Refreshes the count label, then, only for a non-empty list, regenerates every row from the
	 * adapter with no recycled view, storing each at its index in itemViews. For example, 3
	 * members give the prefix text followed by a red 3, and three rows. On an empty list only the
	 * label changes and the existing rows stay in the layout.
	 */
	private void update() {
		int count = members.size();
		StringBuilder sb = new StringBuilder(getString(R.string.specified_buyer_count));
		sb.append(HtmlColor.wrapRed(String.valueOf(count)));
		buyerCountView.setText(Html.fromHtml(sb.toString()));
		
		if (0 != count) {
			// 更新可选择对象列表。
			if (null == adapter)
				adapter = new BuyerListAdapter(getActivity(), members);
			else
				adapter.notifyDataSetChanged();
			
			buyerListLayout.removeAllViews();
			itemViews.clear();
			for (int i = 0; i < count; i++) {
				View view = adapter.getView(i, null, buyerListLayout);
				itemViews.add(i, view);
				buyerListLayout.addView(view);
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// btnOk carries the cancel label: it returns RESULT_CANCELED with an empty intent and
		// leaves GlobalState unchanged.
		case R.id.btnOk:
			// 取消时直接返回，不保存修改。
			Intent intent = new Intent();
			getActivity().setResult(Activity.RESULT_CANCELED, intent);
			finishFragment();
			break;
			
		case R.id.active_left_btn:
			finishFragment();
			break;
			
		// Only the icons, their tags and the add/delete controls change here; the type is
		// committed to GlobalState by the save button.
		case R.id.layout_all:
			operateLayout.setVisibility(View.GONE);
			
			specifyIcon.setBackgroundResource(R.drawable.pop_no);
			specifyIcon.setTag(false);
			allIcon.setBackgroundResource(R.drawable.pop_ok);
			allIcon.setTag(true);
			break;
			
		case R.id.layout_specify:
			operateLayout.setVisibility(View.VISIBLE);
			
			allIcon.setBackgroundResource(R.drawable.pop_no);
			allIcon.setTag(false);
			specifyIcon.setBackgroundResource(R.drawable.pop_ok);
			specifyIcon.setTag(true);
			break;
			
		case R.id.btn_add:
			// 启动添加对象页面，添加指定对象。
			Intent addBuyerIntent = new Intent(context, PublicFmActivity.class);
			// The "Class" extra names AddBuyer for PublicFmActivity. Request code 0 is matched in
			// onActivityResult, which appends the member that comes back.
			addBuyerIntent.putExtra("Class", AddBuyer.class);
			addBuyerIntent.putExtra("holdBlossomId", holdBlossomId);
			addBuyerIntent.putExtra("pledgeBlossomIds", pledgeBlossomIds);
			// 将已经选择过的会员信息传给下一级页面还插入。
			addBuyerIntent.putExtra("mList", (Serializable)members);
			startActivityForResult(addBuyerIntent, 0);
			break;
			
		case R.id.btnCancel:
			// 保存选择的转让类型及指定会员。
			if (null == allIcon.getTag() && null == specifyIcon.getTag()) {
				showMessage(getString(R.string.please_choose_member_type));
				return;
			} else if ((Boolean)allIcon.getTag()) {
				GlobalState.tabIndex = 1;
			} else if ((Boolean)specifyIcon.getTag()) {
				if (0 == members.size()) {
					showMessage(getString(R.string.need_direct_member));
					return;
				}
				
				GlobalState.tabIndex = 2;
				GlobalState.selectedMembers.clear();
				GlobalState.setSelectedMembers(members);
			}
			
			Intent data = new Intent();
			getActivity().setResult(Activity.RESULT_OK, data);
			finishFragment();
			break;
			
		case R.id.btn_delete:
			// 删除选中可选对象。
			// 获取当前列表元素的个数。
			int count = members.size();
			if (0 == count)
				break;
			
			// 循环获取每个视图，以判断选中状态。
			for (int i = 0; i < count; i++) {
				// 获取其中一个选中的可选对象视图。
				View selectedView = adapter.getView(i, itemViews.get(i), buyerListLayout);
				
				TextView iconView = (TextView) selectedView.findViewById(R.id.icon);
				if (null != iconView.getTag() && (Boolean)iconView.getTag()) {
					// 如果当前视图选中了，则从视图列表中删除它。
					buyerListLayout.removeView(selectedView);
					buyerListLayout.refreshDrawableState();
					// 取出成员列表中对应的会员信息。
					SelleeMemberInfo deletingMember = members.get(i);
					// 此处只保存要删除的会员信息。
					membersToDelete.add(deletingMember);
				}
			}
			
			// 直接删除列表中的数据。
			for (int i = 0, selectingCount = membersToDelete.size(); i < selectingCount ; i++) {
				// List.remove(Object) drops the first element equal to each collected member, so
				// data is matched to rows by equality, not by index.
				members.remove(membersToDelete.get(i));
			}
			
			// 刷新列表以更新列表。
			update();
			break;
		}
	}
	
	/**
	 * Left empty: this screen sends no requests, so there are no results to handle.
	 */
	@Override
	protected final void onResultMessage(Message msg) {
	}
	
	@Override
	public void onActivityResult(int requestCode , int resultCode , Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Code 0 is the add-buyer request from btn_add. A null data intent or a missing
		// sellMemberInfo extra leaves the list and the rows unchanged.
		switch (requestCode) {
		case 0:
			// 添加对象后，需要更新可选择对象列表。
			if (null != data) {
				// 获取添加的会员信息，然后更新到原数据列表中。
				Serializable serializableExtra = data.getSerializableExtra("sellMemberInfo");
				selectedMember = null != serializableExtra ? (SelleeMemberInfo) serializableExtra : null;
				if (null != selectedMember) {
					members.add(selectedMember);
					// 更新数据。
					update();
				}
			}
			break;
		}
	}
}
