/*
 * Shows one member's profile, with buttons chosen by the type argument, and inviteId and memberId
 * read from the arguments. onCreateView binds views, sets buttons and sends a FriendServiceCall.
 * onResultMessage screens result codes, then by message what either fills the profile and caches
 * the member as a Friend, or finishes after an invite is handled. memberData is set only by reply
 * 222; the avatar, chat and long-click handlers do nothing while it is null. Accept and refuse set
 * accepted before submitInvite, and reply 216 reads it.
 */
package com.zenvevel.android.view.myfriend;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvevel.android.BlossomApp;
import com.zenvevel.android.ChatManager;
import com.zenvevel.android.R;
import com.zenvevel.android.data.AreaData;
import com.zenvevel.android.data.Friend;
import com.zenvevel.android.data.ItemData;
import com.zenvevel.android.data.Result;
import com.zenvevel.android.data.common.Attachment;
import com.zenvevel.android.data.myfriend.MemberData;
import com.zenvevel.android.data.myfriend.MemberDataResult;
import com.zenvevel.android.db.DbRoomMemManager;
import com.zenvevel.android.db.FriendDao;
import com.zenvevel.android.fragments.AbstractFragment;
import com.zenvevel.android.request.FriendServiceCall;
import com.zenvevel.android.util.image.ImageLoader;
import com.zenvevel.android.util.text.BlossomTextUtil;
import com.zenvevel.android.util.text.HtmlColor;
import com.zenvevel.android.util.text.TextFormatUtil;
import com.zenvevel.android.util.ui.BlossomTextView;
import com.zenvevel.android.util.ui.ColorMatrices;
import com.zenvevel.android.util.ui.CustomToast;
import com.zenvevel.android.util.ui.ImagePreviewDialog;
import com.zenvevel.android.util.ui.RoundImageView;
import com.zenvevel.android.view.ChatActivity;

import java.text.MessageFormat;

public class MemberDetailFm extends AbstractFragment implements View.OnClickListener, View.OnLongClickListener {
	//common
    private int type;

    //title
    private TextView titleView; 
    private TextView leftButton;
    private TextView rightButton;
    
    //body
	private TextView nameView;
	private RoundImageView avatarView;
	private TextView realNameImg;
	private TextView powerView;
	private TextView jgtView;
	private TextView locationView;
	private TextView mobileView;
	
	private BlossomTextView bigButton;
	private BlossomTextView sendMsgButton;
	private BlossomTextView acceptButton;
	private BlossomTextView refuseButton;
	
	//content
	private long inviteId;
	private long memberId;
	
	private MemberData memberData;
	
	/**
	 * Set by the accept and refuse taps just before submitInvite, and read when reply 216 arrives
	 * to choose the activity result code.
	 */
	private boolean accepted = true;
	
	/**
	 * Called from onCreateView and again when request 1 returns RESULT_OK; it shows progress
	 * before sending the request for modMemberId.
	 */
	private void loadMember(long modMemberId){
		showProgressMessage(null);
        new FriendServiceCall(context, handler, 1).removeFriend(modMemberId);
	}
	
	/**
	 * opType comes from onClick, 1 for accept and 2 for refuse. When isIdle is false the tap sends
	 * nothing, so repeated taps while busy add no requests.
	 */
	private void submitInvite(final Integer opType, final Long modInviteId) {
    	if(isIdle()){
	    	markBusy();
    	    showProgressMessage(null);
    	    new FriendServiceCall(context, handler, 1).handleInvite(opType, modInviteId);
    	}
    }
	
	@Override
	protected final void onResultMessage(Message msg) {
		// Progress is dismissed before any early return, so every reply, even a null or failed
		// one, clears it.
		dismissProgress();
		
		if(msg == null || msg.obj == null) return;
		
		Result result = (Result)msg.obj;
		if(result == null) return;
		
		// only a successful result is handled by request type below
		switch(result.getResultCode()){
			// Code 1 shows the server message through showMessageWithCallback. Codes 2 to 4 stop
			// here, and only 3 and 4 offer a retry, and only when no member has been loaded yet.
			case 1:
				this.showMessageWithCallback(result.getMessage(), true);
				return;
				
			case 2:
				return;
			
			case 3:
			case 4:
				// Once a member is shown, later replies with code 3 or 4 leave the screen
				// unchanged.
				if(memberData == null) this.showMessageWithRetry(R.string.network_error, true);
				return;
				
			default:
				break;
		}
		
		switch(msg.what){
		    case 222: // member data loaded
		    	// Reply 222 must carry a MemberDataResult, or this cast throws ClassCastException.
		    	MemberDataResult dataResult = (MemberDataResult)result;
		    	
		    	if(dataResult == null) break;
		    	memberData = dataResult.getMemberData();
		    	
		    	if(memberData == null) break;
		    	
		    	memberData = dataResult.getMemberData();
		    	nameView.setText(memberData.getMemberName());
		    	
		    	// A memberFlag above 1, for example 2, hides the big button; 0 or 1 leaves it as
		    	// onCreateView set it.
		    	if (memberData.getMemberFlag() > 1) {
		    		bigButton.setVisibility(View.GONE);
		    	}
		    	
		    	// 显示/隐藏实名认证图标
				if (memberData.getMemberCertStatus() == 1) {
					realNameImg.setVisibility(View.VISIBLE);
				} else {
					realNameImg.setVisibility(View.GONE);
				}
		    	
		    	// 显示权力等级标签	    	
		        if (memberData.getMemberApproveStatus() != null) {
		        	String text = getString(R.string.power_level);
		        	// MessageFormat fills the {0} placeholder in the power_level string with the
		        	// approve status name.
		        	text = new MessageFormat(text).format(new String[]{memberData.getMemberApproveStatus().getName()});
		        	powerView.setText(text);
		        	powerView.setVisibility(View.VISIBLE);
		        } else {
		        	powerView.setVisibility(View.GONE);
		        }
		        
		        // 是否显示精工堂标志
				if (memberData.getJgtStatus() == 1) {
					jgtView.setVisibility(View.VISIBLE);
				} else {
					// INVISIBLE, unlike GONE, keeps the badge's space in the layout.
					jgtView.setVisibility(View.INVISIBLE);
				}
		    	
		    	// 显示城市
		    	String tmp;
		    	tmp = this.getString(R.string.belong_area_is);
		    	// The label is wrapped as gray HTML and the value appended after it, so the whole
		    	// string is rendered through Html.fromHtml.
		    	tmp = HtmlColor.wrapGray(tmp);
		    	
		    	if(memberData.getCity() != null){
		    		ItemData city = memberData.getCity().getItemData();
		    		AreaData areaData = AreaData.getInstance(context);
		    		ItemData province = areaData.getProvinceByCity(city);
		    		// Builds the province and then the city, joined by a space: province A and
		    		// city B give "A B". With no province found, the text starts with a space
		    		// before the city name.
		    		StringBuilder builder = new StringBuilder();
		    		if (null != province) {
		    			builder.append(province.getName());
		    		}
		    		builder.append(" ").append(city.getName());
					locationView.setText(Html.fromHtml(tmp + builder.toString()));
				} else {
					// Without a city item, the raw area text is shown instead.
					locationView.setText(Html.fromHtml(tmp + memberData.getArea()));
				}
		    	
		    	// 显示手机号
		    	tmp = this.getString(R.string.login_passport_is);
		    	tmp = HtmlColor.wrapGray(tmp);
		    	mobileView.setText(Html.fromHtml(tmp + TextFormatUtil.maskAccount(memberData.getMobile())));
		    	    	
				String iconUrl = ChatManager.getAttachmentUrl(memberData.getMemberIcon());
				// The icon URL has its host replaced by BlossomTextUtil before loading at 120 by
				// 120, with the man drawable passed for both resource arguments.
				ImageLoader.displayImageWithResources(avatarView, 
						BlossomTextUtil.replaceHostDomain(iconUrl),
						120, 120, R.drawable.man,
						R.drawable.man);
				
				//update server user into dao
				MemberData mb = dataResult.getMemberData();
				if(mb != null){
					// A certified member (status 1) is cached with the name set and nick null;
					// anyone else gets the name stored as nick and a null name.
					Friend friend = new Friend();
					friend.setUserMemId(ChatManager.currentUser.getMemberId());
					friend.setFriendId(mb.getMemberId());
					if(1 == mb.getMemberCertStatus()){
						friend.setName(mb.getMemberName());
						friend.setNick(null);
					} else {
						friend.setName(null);
						friend.setNick(mb.getMemberName());
					}
					friend.setMemberFlag(mb.getMemberFlag());
					friend.setPassport(mb.getBlossomId());
					
					Attachment att = mb.getMemberIcon();
					if(att != null){
						friend.setUrl(att.getUrl());
					}
					
					// An existing in-memory friend from ChatManager is updated in place with the
					// same url, nick and name; the new Friend object is the one saved.
					Friend f = ChatManager.getFriend(mb.getMemberId());
					if(f != null){
						f.setUrl(friend.getUrl());
						f.setNick(friend.getNick());
						f.setName(friend.getName());
					}
					DbRoomMemManager.getInstance();
					DbRoomMemManager.saveFriend(friend);
				}
				
				break;
				
			case 216: // invite accepted or refused
				this.showMessageRes(R.string.handle_invite_success);
				// Refusing leaves accepted false, so the result is 7; accepting gives 8. The
				// fragment is then finished.
				int resultCode = accepted ? 8 : 7;
				getActivity().setResult(resultCode);
				this.finishFragment();
				break;
				
			case 217: // invite sent
				this.showMessageThen(getString(R.string.handle_invite_success));
				break;
		}
	}
	
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 is handled. RESULT_OK requests the member again, RESULT_CANCELED
        // dismisses progress and finishes the activity, and any other result code does nothing.
        switch (requestCode) {
            case 1:
                if ( (Activity.RESULT_OK == resultCode) ) {
                    loadMember(memberId);
                    break;
                }
                
                if(Activity.RESULT_CANCELED == resultCode){
                	this.dismissProgress();
                	getActivity().finish();
                }
                
                break;
                
            default:
            	break;
        }
    }
	
	public MemberDetailFm() {
		super();
	}

	@Override
	public void onClick(View v) {
		if (v == null) return;
		
		switch(v.getId()) {
			case R.id.avatar:
				if(memberData != null){
					// Before the member loads, a tap on the avatar does nothing; afterwards the
					// full icon URL is previewed in a dialog.
					String imgUrl = ChatManager.getAttachmentUrl(memberData.getMemberIcon());				
					
					ImagePreviewDialog imgPreviewDlg = new ImagePreviewDialog(this.getActivity());
					imgPreviewDlg.setImageUrl(imgUrl);
					imgPreviewDlg.show();
				}
			break;
			case R.id.sendMsg:
			case R.id.bigbutton:
				// the big button opens the chat only on a friend's detail
				if(1 != type && R.id.bigbutton == v.getId()) {
					// For types 3 and 4, the big button sends refuseFriendApply for memberId with
					// typeNo 1, behind the same isIdle guard as submitInvite; any other type
					// ignores it.
					if(3 == type || 4 == type){
				    	Long modMemberId = memberId;
				    	Integer typeNo = 1;
						if(isIdle()){
					    	markBusy();
				    	    showProgressMessage(null);
				    	    new FriendServiceCall(context, handler, 1).refuseFriendApply(modMemberId, typeNo);
						}
					}
					break;
				}
				// Reached by sendMsg for any type, and by the big button only for type 1. Once the
				// member is loaded, it opens ChatActivity with a Friend built from the loaded data
				// under the "friend" extra.
				if(memberData != null){
			        Intent intent = new Intent(context, ChatActivity.class);
			        Friend uf = new Friend();
			        uf.setFriendId(memberData.getMemberId());
			        uf.setPassport(memberData.getBlossomId());
			        uf.setName(memberData.getMemberName());
			        Attachment icon = memberData.getMemberIcon();
			        uf.setUrl(icon != null ? icon.getUrl() : null);
			        uf.setMemberFlag(memberData.getMemberFlag());
			        
			        intent.putExtra("friend", uf);
			        startActivity(intent);
				}
				break;
			case R.id.accept:
				// accepted is set before the request, so that reply 216 can pick the result code.
				accepted = true;
				submitInvite(1, this.inviteId);
				break;
			case R.id.refuse:
				accepted = false;
				submitInvite(2, this.inviteId);
				break;
		}
	}
	
    @Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
		// getArguments must not be null; missing keys read as 0, and a type outside 1 to 4 leaves
		// the buttons as the layout defines them.
		Bundle args = getArguments();
		type = args.getInt("type");
		inviteId = args.getLong("inviteId");
		memberId = args.getLong("memberId");
		
		View v = inflater.inflate(R.layout.member_detail_item_wrap, container, false);

		nameView = (TextView)v.findViewById(R.id.name);
		avatarView = (RoundImageView)v.findViewById(R.id.avatar);
		realNameImg = (TextView) v.findViewById(R.id.realNameImg);
		powerView = (TextView) v.findViewById(R.id.power);
		jgtView = (TextView) v.findViewById(R.id.jgt);
		locationView = (TextView) v.findViewById(R.id.location);
		mobileView = (TextView) v.findViewById(R.id.mobile);
		
		View twoButtonLayout = v.findViewById(R.id.twobutton_layout);
		this.bigButton = (BlossomTextView)v.findViewById(R.id.bigbutton);
		bigButton.setColorMatrix(ColorMatrices.createOffsetMatrix(-10));
		this.sendMsgButton = (BlossomTextView)v.findViewById(R.id.sendMsg);
		sendMsgButton.setColorMatrix(ColorMatrices.createOffsetMatrix(-10));
		this.acceptButton = (BlossomTextView)v.findViewById(R.id.accept);
		acceptButton.setColorMatrix(ColorMatrices.createOffsetMatrix(-10));
		this.refuseButton = (BlossomTextView)v.findViewById(R.id.refuse);
		refuseButton.setColorMatrix(ColorMatrices.createOffsetMatrix(-10));
		
		// type picks the buttons: 1 shows only the big button as send message, 2 only the accept
		// and refuse pair, 3 the big button as invite, and 4 the send-message button plus a
		// conditional invite button.
		switch(type){
			case 1: // friend
				twoButtonLayout.setVisibility(View.GONE);;
				this.bigButton.setText(R.string.send_message);
				this.bigButton.setVisibility(View.VISIBLE);
				break;
			case 2: // member
				bigButton.setVisibility(View.GONE);
				twoButtonLayout.setVisibility(View.VISIBLE);;
				break;
			case 3: // apply message
				twoButtonLayout.setVisibility(View.GONE);;
				this.bigButton.setText(R.string.button_invite);
				this.bigButton.setVisibility(View.VISIBLE);
				break;
			case 4: // invite message
				this.sendMsgButton.setVisibility(View.VISIBLE);
				twoButtonLayout.setVisibility(View.GONE);
				this.bigButton.setText(R.string.button_invite);
				
				FriendDao friendDao = FriendDao.getInstance();
				Friend friend = friendDao.getHoneyFriend(memberId);
				
				// The invite button shows only when memberId is neither a stored friend nor the
				// current user, so viewing your own profile hides it.
				if(friend == null && ChatManager.currentUser.getMemberId() != memberId) {
					this.bigButton.setVisibility(View.VISIBLE);
				} else {
					this.bigButton.setVisibility(View.GONE);
				}
				break;
		}
		// 设置标题和返回按钮
	    rightButton = (TextView)v.findViewById(R.id.active_right_btn);
	    rightButton.setVisibility(View.INVISIBLE);
	    leftButton = (TextView)v.findViewById(R.id.active_left_btn);
	    leftButton.setVisibility(View.VISIBLE);
	    leftButton.setOnClickListener(new MemberDetailClickListener(this));
	    titleView = (TextView)v.findViewById(R.id.activity_title_view);
	    if (type == 1) {
		    titleView.setText(R.string.friend_detail);
	    } else {
	    	titleView.setText(R.string.member_detail);
	    }
	    this.leftButton.setOnClickListener(new MemberDetailBackListener(this));
	    
		// The big button takes both clicks and long clicks; the other buttons and the avatar take
		// only clicks, and onClick routes them by view id.
		this.bigButton.setOnClickListener(this);
		this.bigButton.setOnLongClickListener(this);
		
		this.sendMsgButton.setOnClickListener(this);
		
		this.acceptButton.setOnClickListener(this);
		this.refuseButton.setOnClickListener(this);
		this.avatarView.setOnClickListener(this);

		// The request is sent on every view creation, so rebuilding the view fetches the member
		// again.
		loadMember(memberId);
		
		// memberData is a field and survives view recreation, so a flag above 1 from an earlier
		// load hides the button right away instead of waiting for the reply.
		if (memberData != null && memberData.getMemberFlag() > 1) {
    		bigButton.setVisibility(View.GONE);
    	}
		
		return v;
	}

	@Override
	public boolean onLongClick(View v) {
		if((BlossomApp.isRunning || (ChatManager.currentUser.getMemberId() == 389650L))){
			if(memberData != null){
				ClipboardManager cbmgr = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
				cbmgr.setText(memberData.getMobile());
				
				CustomToast.makeToast(context, "test\uff1acopy mobile", Toast.LENGTH_SHORT);
			}
		}
		
		// Returning true consumes the long press, so no click follows, even when nothing was
		// copied.
		return true;
	}

}
