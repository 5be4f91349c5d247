/*
 * Base activity for screens that use ActivityCollector, the swipe-to-finish layout, keyboard
 * hiding and the GlobalState enter/exit transitions. Subclasses also get a reusable loading dialog
 * through showLoading and hideLoading.
 */
package com.zenvevel.android.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.zenvevel.android.GlobalState;
import com.zenvevel.android.GlobalUtils;
import com.zenvevel.android.util.log.Logger;
import com.zenvevel.android.util.ui.LoadingDialog;
import com.zenvevel.android.util.ui.SlideEndLayout;

public class BasicActivity extends FragmentActivity {
    public Context appContext = GlobalUtils.getAppContext();
    private static Logger log = new Logger("BasicActivity");
    /**
     * 右滑结束Activity的帮组类
     */
    private SlideEndLayout slideLayout;
    
    private LoadingDialog loadingDialog;

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        log.debug("onRestoreInstanceState", "恢复");
        // Restored state is never applied: the activity closes itself instead.
        super.finish();//直接结束
    }

    @Override
    public void finish() {
        // Hides the keyboard before finishing; the exit transition runs after super.finish.
        GlobalUtils.hideKeyboardFromActivity(this);
        super.finish();
        GlobalState.exitActivityTransition(this);
    }
    
    protected final void showLoading(){
    	// A new dialog is built when none exists or the last one was dismissed.
    	if(null == loadingDialog || loadingDialog.isDismissed()){
    	    loadingDialog = new LoadingDialog(this);
    	}
    	loadingDialog.setMessage(null);
    	loadingDialog.show();
    }
    
    protected final void hideLoading(){
    	if(null != loadingDialog){
    		loadingDialog.dismiss();
    	}
    }
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Attaches the swipe layout once per instance.
		if (slideLayout == null) {
            slideLayout = new SlideEndLayout(this);
            slideLayout.attachToActivity(this);
        }
		// The key is the default Object toString, which differs per instance. It is passed again
		// to finishActivity on destroy.
		ActivityCollector.getInstance().register(toString(), this);
	}
    
    @Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityCollector.getInstance().finishActivity(toString());
	}

	@Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // The enter transition runs after every startActivity and startActivityForResult.
        GlobalState.enterActivityTransition(this);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        GlobalState.enterActivityTransition(this);
    }
}
