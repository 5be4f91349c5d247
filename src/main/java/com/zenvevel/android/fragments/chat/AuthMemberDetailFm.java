/*
 * Edits one chat-room member's type, role and permission flags. onCreate reads the member, room
 * jid and list position from the arguments. onCreateView fills the checkboxes and the visitor
 * switch from that MemberInfo and starts a FriendServiceCall, whose replies reach onResultMessage.
 * Taps on the checkboxes change only the fields memberType, role and the four enabled flags. The
 * submit button sends the role in a RoomAuthRequest that is answered on authHandler. update()
 * packs those same fields into the activity result read by AuthMemberListFm.onActivityResult and
 * dispatches the changed MemberInfo.
 */
package com.zenvevel.android.fragments.chat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvevel.android.ChatManager;
import com.zenvevel.android.R;
import com.zenvevel.android.data.MemberInfo;
import com.zenvevel.android.data.Result;
import com.zenvevel.android.data.myfriend.MemberData;
import com.zenvevel.android.data.myfriend.MemberDataResult;
import com.zenvevel.android.fragments.AbstractFragment;
import com.zenvevel.android.request.BlossomService;
import com.zenvevel.android.request.FriendServiceCall;
import com.zenvevel.android.util.log.Logger;
import com.zenvevel.android.util.ui.CheckedListener;
import com.zenvevel.android.util.ui.LoadingDialog;
import com.zenvevel.android.util.ui.WiperSwitch;

import xmpp.packet.muc.RoomMemInfo;
import xmpp.packet.muc.RoomRole;
import xmpp.muc.service.RoomAuthRequest;

public class AuthMemberDetailFm extends AbstractFragment implements
		View.OnClickListener, CheckedListener {

	private static Logger log = new Logger("AuthMemberDetailFm");
	
	/**
	 * Member being edited, taken from the arguments; update() overwrites its memberType.
	 */
	MemberInfo memberInfo;
	/**
	 * Room jid from the arguments, used as the target of requestMemberRole.
	 */
	String jid;
	private long memberId;
	/**
	 * Row index in the caller's list, passed back unchanged in the result so the caller can find
	 * the same item.
	 */
	private int position;
	private TextView titleView;
	private LoadingDialog loadingDialog;
	private TextView leftButton;
	private TextView rightButton;
	private TextView typeView;
	
	private TextView displayName;
	
	//成员类型
	String memberType;
	private TextView firstText;
	private TextView secondText;
	private TextView firstCheck;
	private TextView secondCheck;
	private TextView checkEdit;
	private TextView checkRequest;
	private TextView checkKick;
	private TextView checkRecord;
	/**
	 * Permission flags edited by the four checkboxes and encoded as bits in update(). They start
	 * false and are loaded from memberInfo only for types other than "0" and "1".
	 */
	boolean editEnabled;
	boolean requestEnabled;
	boolean kickEnabled;
	boolean recordEnabled;
	
	private WiperSwitch closeCommButton;
	/**
	 * Role sent on submit and returned as a string by update(); onCreateView and onToggled
	 * overwrite this participant default.
	 */
	RoomRole.Role role = RoomRole.Role.participant;
	private LinearLayout closeCommLayout;
	private LinearLayout authLayout;
	
	/**
	 * Packs the edited state into the hosting activity's result: memberType, the permission bits,
	 * the position and a role string. Example: with edit and kick enabled, action is 1|4 = 5. The
	 * role maps moderator to "0", participant to "1" and anything else to "2", the reverse of the
	 * decoding in onCreateView. Last, it writes memberType back into memberInfo and hands that
	 * object to BlossomService.dispatch under code 901.
	 */
	public final void update(){
		Intent target = new Intent();
		target.putExtra("memberType", memberType);

		// permission bits: edit 1, request 2, kick 4, record 8
		int action = 0;
		if(editEnabled){
			action = action | 1;
		}
		if(requestEnabled){
			action = action | 2;
		}
		if(kickEnabled){
			action = action | 4;
		}
		if(recordEnabled){
			action = action | 8;
		}
		target.putExtra("action", action);
		target.putExtra("position", position);
		if(role.equals(RoomRole.Role.moderator)){
			target.putExtra("role", "0");
		}else if(role.equals(RoomRole.Role.participant)){
			target.putExtra("role", "1");
		}else{
			target.putExtra("role", "2");
		}
		
    	// This is the result that AuthMemberListFm reads for request code 111; it needs the
    	// fragment to be attached to its activity.
    	getActivity().setResult(Activity.RESULT_OK, target);
    	

    	memberInfo.setMemberType(memberType);
    	// publish the updated member info
    	Intent msg = new Intent();
		msg.putExtra("memberInfo", memberInfo);
		BlossomService.dispatch(901, msg);	
	}

	@Override
	public final void onToggled(boolean isOn) {
		if(isOn){
			role = RoomRole.Role.visitor;
		}else{
			role = RoomRole.Role.participant;
		}
		
	}
	
	@Override
	protected final void onResultMessage(Message msg) {
		// Close Dialog of Loading
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
		
		// The dialog is closed before this check, so it disappears even when the message carries
		// no result.
		if (msg == null || msg.obj == null) {
			log.logError("onMessage", "null");
			return;
		}
		
		Result result = (Result) msg.obj;
		if (result == null) {
			return;
		}
		
		// Codes 1, 3 and 4 end handling here, with either the server message or a network-error
		// retry prompt; any other code falls through to the per-request switch.
		switch (result.getResultCode()) {
		case 1:
			this.showMessageWithCallback(result.getMessage(), true);
			return;
		case 3:
		case 4:
			this.showMessageWithRetry(R.string.network_error, false);
			return;
		}
		
		switch (msg.what) {
		// 获取会员信息
		case 222:
			MemberDataResult memberResult = (MemberDataResult) result;
			if (memberResult != null) {
				MemberData memberData = memberResult.getMemberData();
				if (memberData != null) {
					// Only status 1 shows already_cert; any other value shows no_cert.
					if (memberData.getMemberCertStatus() == 1) {
						typeView.setText(R.string.already_cert);
					} else {
						typeView.setText(R.string.no_cert);
					}
				}
			}
			break;
			
		}
	
	}
	
	@Override
	public void onClick(View view) {
		if (view == null) {
			return;
		}
		
		switch (view.getId()) {
		case R.id.active_left_btn:
			finishFragment();
			break;
		// Role becomes participant on every tap, whatever the type, but the type and drawables
		// change only when the type is "2", which becomes "3".
		case R.id.firstCheck:
			role = RoomRole.Role.participant;
			//创建者点击自己的无反应
			if(memberType.equals("2")){
				memberType = "3";
				firstCheck.setBackgroundResource(R.drawable.checkbox_checked);
				secondCheck.setBackgroundResource(R.drawable.checkbox_normal);
			}
			
			break;
		// "0" and "1" toggle each other and "3" becomes "2"; "2" is left as it is here, so moving
		// away from it goes through firstCheck instead.
		case R.id.secondCheck:
			if(memberType.equals("0")){
				memberType = "1";
				role = RoomRole.Role.participant;
				secondCheck.setBackgroundResource(R.drawable.checkbox_normal);
			}else
			if(memberType.equals("1")){
				memberType = "0";
				role = RoomRole.Role.moderator;
				secondCheck.setBackgroundResource(R.drawable.checkbox_checked);
			}else
			if(memberType.equals("3")){
				memberType = "2";
				role = RoomRole.Role.moderator;
				firstCheck.setBackgroundResource(R.drawable.checkbox_normal);
				secondCheck.setBackgroundResource(R.drawable.checkbox_checked);
			}
			break;
		// Each permission checkbox flips its flag and swaps the drawable, so the shown state
		// always matches the flag that update() encodes.
		case R.id.checkEdit:
			if(editEnabled){
				editEnabled = false;
				checkEdit.setBackgroundResource(R.drawable.checkbox_normal);
			}else{
				editEnabled = true;
				checkEdit.setBackgroundResource(R.drawable.checkbox_checked);
			}
			break;
		case R.id.checkRequest:
			if(requestEnabled){
				requestEnabled = false;
				checkRequest.setBackgroundResource(R.drawable.checkbox_normal);
			}else{
				requestEnabled = true;
				checkRequest.setBackgroundResource(R.drawable.checkbox_checked);
			}
			break;
		case R.id.checkKick:
			if(kickEnabled){
				kickEnabled = false;
				checkKick.setBackgroundResource(R.drawable.checkbox_normal);
			}else{
				kickEnabled = true;
				checkKick.setBackgroundResource(R.drawable.checkbox_checked);
			}
			break;
		case R.id.checkRecord:
			if(recordEnabled){
				recordEnabled = false;
				checkRecord.setBackgroundResource(R.drawable.checkbox_normal);
			}else{
				recordEnabled = true;
				checkRecord.setBackgroundResource(R.drawable.checkbox_checked);
			}
			break;
		case R.id.active_right_btn:
			showProgressMessage(null);
			
			// 发起请求
			RoomAuthRequest authReq = new RoomAuthRequest(authHandler);
			// Only the role goes with this request, and the reply is delivered to authHandler;
			// memberType and the permission flags are carried by update()'s result instead. The
			// member id is turned into a full jid by ChatManager.toJidWithDomain.
			RoomMemInfo memInfo = new RoomMemInfo(ChatManager.toJidWithDomain(memberInfo.getBlossomId()),null,role);
			authReq.requestMemberRole(jid, "成员授权", memInfo);
			break;

		}
	}
	
	/**
	 * Field initializers run during construction, so this handler already holds the fragment
	 * before any click can send a request.
	 */
	protected Handler authHandler = new AuthMemberDetailHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// get params
		Bundle bundle = getArguments();
		// Reads the same keys that AuthMemberListFm.onItemClick puts on its intent; the bundle is
		// read without a null check, so arguments are required.
		memberId = bundle.getLong("memberId");
		memberInfo = (MemberInfo) bundle.getSerializable("memberInfo");
		jid = bundle.getString("jid");
		position = bundle.getInt("position");
		
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// 初始化布局
		View view = inflater.inflate(R.layout.datinghall_member_auth, container, false);
		
		authLayout = (LinearLayout)view.findViewById(R.id.authLayout);
		closeCommLayout = (LinearLayout)view.findViewById(R.id.closeCommlayout);
		leftButton = (TextView) view.findViewById(R.id.active_left_btn);
		leftButton.setVisibility(View.VISIBLE);
		rightButton = (TextView) view.findViewById(R.id.active_right_btn);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setText(R.string.submit);
		titleView = (TextView) view.findViewById(R.id.activity_title_view);

		displayName = (TextView)view.findViewById(R.id.displayName);
		typeView = (TextView)view.findViewById(R.id.type);
		
		//单选标记
		firstCheck = (TextView)view.findViewById(R.id.firstCheck);		
		secondCheck = (TextView)view.findViewById(R.id.secondCheck);
		
		//角色
		firstText = (TextView)view.findViewById(R.id.firstText);
		secondText = (TextView)view.findViewById(R.id.secondText);
	
		//编辑权限
		checkEdit = (TextView)view.findViewById(R.id.checkEdit);
		
		//请求授权
		checkRequest = (TextView)view.findViewById(R.id.checkRequest);
		
		//踢人授权
		checkKick = (TextView)view.findViewById(R.id.checkKick);
		
		//禁言权
		checkRecord = (TextView)view.findViewById(R.id.checkRecord);
		
		//访客权限
		closeCommButton = (WiperSwitch)view.findViewById(R.id.close_comm_btn);
		
		// Decodes the stored role string: "2" means visitor with the switch on, "1" means
		// participant, and any other value means moderator; update() uses the same mapping in
		// reverse.
		if(memberInfo != null){
			if(memberInfo.getRole().equals("2")){
				closeCommButton.setChecked(true);
				role = RoomRole.Role.visitor;
			}else
			if(memberInfo.getRole().equals("1")){
				closeCommButton.setChecked(false);
				role = RoomRole.Role.participant;
			}else{
				closeCommButton.setChecked(false);
				role = RoomRole.Role.moderator;
			}
		}

		
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		firstCheck.setOnClickListener(this);		
		secondCheck.setOnClickListener(this);
		
		checkEdit.setOnClickListener(this);
		checkRequest.setOnClickListener(this);
		checkKick.setOnClickListener(this);
		checkRecord.setOnClickListener(this);
		
		//开关事件侦听
		closeCommButton.setCheckedListener(this);

		titleView.setText(R.string.member_auth);
		displayName.setText(memberInfo.getName());
		
		//成员类型
		memberType = memberInfo.getMemberType();
		
		// Types "0" and "1" hide and disable the first checkbox under the role_creator label, so
		// only the second checkbox stays active. Types "2" and "3" show both checkboxes, and the
		// checked one marks the current type.
		if(memberType != null){
			if (memberType.equals("0")) {
				firstCheck.setVisibility(View.INVISIBLE);
				//创建者无法取消创建者自己
				firstCheck.setEnabled(false);
				firstText.setText(R.string.role_creator);
				
				secondCheck.setBackgroundResource(R.drawable.checkbox_checked);
				secondText.setText(R.string.role_host);
				
			} else if (memberType.equals("1")) {
				firstCheck.setVisibility(View.INVISIBLE);
				//创建者无法取消创建者自己
				firstCheck.setEnabled(false);
				firstText.setText(R.string.role_creator);
				secondCheck.setBackgroundResource(R.drawable.checkbox_normal);
				secondText.setText(R.string.role_host);
			}else if(memberType.equals("2")){
				firstText.setText(R.string.role_member);
				
				firstCheck.setBackgroundResource(R.drawable.checkbox_normal);
				
				secondCheck.setBackgroundResource(R.drawable.checkbox_checked);
				secondText.setText(R.string.role_host);			
				
				
			}
			else if(memberType.equals("3")){
				firstText.setText(R.string.role_member);
				
				firstCheck.setBackgroundResource(R.drawable.checkbox_checked);
				
				secondCheck.setBackgroundResource(R.drawable.checkbox_normal);
				secondText.setText(R.string.role_host);
			}
		}
		
		//创建者外都可以设置
		if(memberType.equals("0") || memberType.equals("1")){
			authLayout.setVisibility(View.GONE);
			closeCommLayout.setVisibility(View.GONE);
		}
		
		//授权信息
		if(!memberType.equals("0") && !memberType.equals("1")){
			// Each capability that is true in memberInfo sets its flag and the checked drawable;
			// false ones leave the flag false and the checkbox untouched.
			if(memberInfo.canEditTitle()){
				editEnabled = true;
				checkEdit.setBackgroundResource(R.drawable.checkbox_checked);
			}
			
			if(memberInfo.canInvite()){
				requestEnabled = true;
				checkRequest.setBackgroundResource(R.drawable.checkbox_checked);
			}
			
			if(memberInfo.canKick()){
				kickEnabled = true;
				checkKick.setBackgroundResource(R.drawable.checkbox_checked);
			}
			
			if(memberInfo.canHandleMessage()){
				recordEnabled = true;
				checkRecord.setBackgroundResource(R.drawable.checkbox_checked);
			}
		}				
		

		// request member information through webservice
		new FriendServiceCall(context, handler, 1)
				.removeFriend(Long.valueOf(memberId));	
		
		return view;
	}		
}
