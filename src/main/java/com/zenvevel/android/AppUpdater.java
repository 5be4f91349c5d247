package com.zenvevel.android;

import android.content.Context;
import android.os.Handler;

import com.zenvevel.android.request.ServiceCaller;
import com.zenvevel.android.util.log.Logger;
import com.zenvevel.android.util.ui.DialogClickListener;
import com.zenvevel.android.util.ui.MessageDialog;

/** 
 * Software update service.
 * <p>
 * @category Service
 */
public final class AppUpdater {
    /** Trace logger */
	static final Logger log = new Logger("Update");
	/** Application context */
	Context context;
	/** URL to retrieve APK */
	String apkUrl;
	/** 
	 * Whether handler prompts message for no update.
	 */
	boolean showNoUpdateToast = false;
    /** Current context for dialog display */
    Context dialogContext;
	/** Listener for contacting caller to show progress bar */
	private ProgressListener listener;
    /** Handler for UI operation */
    private Handler handler = new UpdateHandler(this);

    /**
     * Public constructor.
     * <p>
     * @param dc: context for dialog display
     * @param prompt: whether to prompt when no update is available
     */
    public AppUpdater(Context dc, boolean prompt) {
    	context = GlobalUtils.getAppContext();
    	dialogContext = dc;
    	showNoUpdateToast = prompt;
    }
    
	/**
     * Register given listener to notify status of service operations.
     * <p>
     * @param pl: listener to register
     */
	public final void setProgressListener(ProgressListener pl) {
	    listener = pl;
	}
    
    /**
     * Delegate progress configuration to listener.
     * 
     * @param stateCode: code for state to report
     */
    void reportProgress(int stateCode) {
    	if (listener != null) {
    		listener.onProgress(stateCode);
    	}
    }
	
	/** 
	 * Check newest APP version.
	 **/
	public final void checkUpdate() {
		String name = context.getString(R.string.software_name);
		String version = GlobalState.getVersionName(context);
        new ServiceCaller(context, handler).checkSoftwareVersion(name, version);	
	}

    /**
     * Display update dialog with given parameters.
     *  
     * <p>
     * @param ctx: context of current userinterface
     * @param title: title string for dialog
     * @param text: text string for dialog body
     * @param buttonLeft: text for left button
     * @param buttonRight: text for right button
     * @param cancelable: whether dialog is cancelable
     * @param choiceListener: listener for dialog choice
     */
    static void showDialog(Context ctx, String title, String text, int buttonLeft,
    		int buttonRight, boolean cancelable, DialogClickListener choiceListener) {
        if (ctx != null) {
            MessageDialog dialog = new MessageDialog(ctx, 2, title, text,
                    buttonLeft, buttonRight, choiceListener);
            // Allow or block cancelling
            dialog.setCanceledOnTouchOutside(cancelable);
            dialog.setCancelable(cancelable);
            dialog.show();
        }
    }	
}
