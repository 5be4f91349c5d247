/*
 * Base chat screen that hosts a subclass-supplied chat fragment in fmChat and swaps a face panel
 * or a picture/video panel into the shared fmContainer. The panel fragments call back into this
 * activity to report faces, deletions, picked files, videos and show/hide requests. Most callbacks
 * are ignored unless resumed is set, and panel switches and message sends go through the chat
 * fragment. Delayed work is posted as runnables on the main-thread handler.
 */
package com.zenvevel.android.view;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.zenvevel.android.R;
import com.zenvevel.android.data.Video;
import com.zenvevel.android.fragments.chat.AbsCtrlChatFm;
import com.zenvevel.android.fragments.chat.FaceFm;
import com.zenvevel.android.fragments.chat.FaceSelectListener;
import com.zenvevel.android.fragments.chat.PicSelectFm;
import com.zenvevel.android.fragments.chat.PullDownStateListener;
import com.zenvevel.android.fragments.chat.VideoSelectCallback;

import java.util.List;

public abstract class AbsChatActivity extends BasicActivity implements PullDownStateListener, FaceSelectListener, VideoSelectCallback {
	
	/**
	 * Package-private so the runnables built here can reach it; set from createChatFragment in
	 * onCreate.
	 */
	AbsCtrlChatFm chatFragment;
    private FaceFm faceFragment;
    private PicSelectFm picSelectFragment;
    private View fragmentContainer;
    
    private FragmentManager fragmentManager;
                                               
    /**
     * Set in onResume and cleared in onDestroy. Callbacks arriving before the first resume are
     * dropped.
     */
    private boolean resumed = false;
    
    /**
     * Created on the thread that constructs the activity, so the posted runnables run on that
     * thread.
     */
    private Handler handler = new Handler();
    
    @Override
	public final void onDelete() {
		if(resumed){
			chatFragment.deleteBackward();
		}
	}

	@Override
	public final void onFaceSelected(int faceNum) {
		if(resumed){
			chatFragment.onFaceSelected(faceNum);
		}
	}

	@Override
	public final void onPathSelected(final String uploadPath) {
		if(resumed){
			// Waits 500 ms before the runnable receives the picked path and this activity.
			handler.postDelayed(new ChatMessageRunnable(this, uploadPath), 500L);
		}
	}

	@Override
	public final void onVideosSelected(final List<Video> videos) {
		if(resumed){
			handler.postDelayed(new ChatListRunnable(this,videos), 500L);
		}
	}

	/**
	 * True shows the container and puts the face panel in it. False removes the face panel if it
	 * is attached. The fragment is recreated here if it is still null.
	 */
	@Override
	public final void setHasMore(boolean hideMore) {
		if(resumed){
			if(null == faceFragment){
				faceFragment = new FaceFm();
			}
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			if(hideMore){
				fragmentContainer.setVisibility(View.VISIBLE);
				if(transaction.isEmpty()){
					// Replacing in fmContainer also removes the picture panel, so at most one
					// panel is shown.
					transaction.replace(R.id.fmContainer, faceFragment, null).commit();
				}else{
				    if(!faceFragment.isAdded()){
				    	transaction.replace(R.id.fmContainer, faceFragment, null).commit();
				    }
				}
			}else if(faceFragment.isAdded()){
				transaction.remove(faceFragment).commit();
			}
		}
	}

	/**
	 * The picture panel's CC button (btnCC): the typed text and attachments go to the group-send
	 * screen, and the panels close.
	 */
	@Override
	public final void onReset() {
		// Unlike the other callbacks, this does not check resumed; it only needs the chat fragment
		// to exist.
		if(null != chatFragment){
			chatFragment.onSendToGroup();
			chatFragment.showChatInput();
		}
	}

	@Override
	public final void onVideoRemoved(final String videoId) {
		if(resumed){
			// The removed video id reaches its runnable after the same 500 ms delay used for
			// picked media.
			handler.postDelayed(new ChatNoticeRunnable(this, videoId), 500L);
		}
	}

	@Override
	public final void setAllLoaded(boolean hideMore) {
		// Mirrors setHasMore for the picture panel: true shows it in the shared container, false
		// removes it if attached.
		if(resumed){
			if(null == picSelectFragment){
				picSelectFragment = new PicSelectFm();
			}
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			if(hideMore){
				fragmentContainer.setVisibility(View.VISIBLE);
				if(transaction.isEmpty()){
					transaction.replace(R.id.fmContainer, picSelectFragment, null).commit();
				}else{
				    if(!picSelectFragment.isAdded()){
					    transaction.replace(R.id.fmContainer, picSelectFragment, null).commit();
				    }
				}
			}else if(picSelectFragment.isAdded()){
				transaction.remove(picSelectFragment).commit();
			}
		}
	}
	
	public final boolean isPanelShowing(){
		// A null container means onCreate has not run, so neither panel can be attached yet.
		if(null == fragmentContainer){
			return false;
		}else{
			return faceFragment.isAdded() || picSelectFragment.isAdded();
		}
	}
	
	public final void resetPicSelect(){
		// These three helpers forward to the picture panel and do nothing before it exists.
		if(null != picSelectFragment){
			picSelectFragment.update();
		}
	}
	
	public final void refreshPicSelect(){
		if(null != picSelectFragment){
			picSelectFragment.hideVideo();
		}
	}
	
	public final void clearPicSelect(){
		if(null != picSelectFragment){
			picSelectFragment.hideGifts();
		}
	}

	/**
	 * 获取聊天主界面的内容
	 * @return 聊天界面的内容
	 */
	protected abstract AbsCtrlChatFm createChatFragment();
	
	@Override
	public void onBackPressed() {
		// Back closes the expanded "more" area first, then any open panel by restoring the input,
		// and only then leaves the screen.
		if(null == chatFragment){
			super.onBackPressed();
		}else{
			if(chatFragment.isMoreShowing()){
				chatFragment.onReset();
			}else if(isPanelShowing()){
				chatFragment.showChatInput();
			}else{
				super.onBackPressed();
			}
		}
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fmact_chat_main);
        fragmentManager = getSupportFragmentManager();
        
        // Panels are created eagerly here, so the later null checks only matter before onCreate.
        chatFragment = createChatFragment();
        faceFragment = new FaceFm();
        picSelectFragment = new PicSelectFm();
        fragmentContainer = findViewById(R.id.fmContainer);
       
        // Listeners are wired before any fragment is attached, so early callbacks find their
        // target.
        chatFragment.setPullDownStateListener(this);
        faceFragment.setFaceListener(this);
        picSelectFragment.setListener(this);
        
        // Arguments must be set before the fragment is added; they carry the launching intent's
        // extras.
        chatFragment.setArguments(getIntent().getExtras());
        
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fmChat, chatFragment, null).commit();
	}

	@Override
	protected void onDestroy() {
		// Clears the flag first so late delayed callbacks stop touching fragments.
		resumed = false;
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		resumed = true;
		super.onResume();
	}
	
}
