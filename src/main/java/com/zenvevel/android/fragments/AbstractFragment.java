/*
 * Base for fragments that send requests through BlossomService and receive Result messages. A
 * fragment registers with the service on each resume. It unregisters on pause unless
 * unregisterOnPause is false, and always unregisters when its view is destroyed, which also clears
 * pending handler messages. handleResult sorts each Result by code before any subclass sees it. On
 * code 6 it logs in again silently with the stored mobile and password, using this fragment's
 * handler with message what 1, and sets ignoreNextResult so the reply is swallowed or sent to the
 * login screen. It also keeps a one-slot busy flag and wraps the dialog, progress and login-screen
 * helpers.
 */
package com.zenvevel.android.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.inputmethod.InputMethodManager;

import com.zenvevel.android.AppUpdater;
import com.zenvevel.android.ChatManager;
import com.zenvevel.android.CrashHandler;
import com.zenvevel.android.GlobalState;
import com.zenvevel.android.GlobalUtils;
import com.zenvevel.android.ProgressListener;
import com.zenvevel.android.R;
import com.zenvevel.android.data.Result;
import com.zenvevel.android.data.member.account.JGTAccountInfo;
import com.zenvevel.android.request.ActionListener;
import com.zenvevel.android.request.BlossomService;
import com.zenvevel.android.request.MemberCall;
import com.zenvevel.android.util.log.Logger;
import com.zenvevel.android.util.ui.CustomToast;
import com.zenvevel.android.util.ui.DialogClickListener;
import com.zenvevel.android.util.ui.LoadingDialog;
import com.zenvevel.android.util.ui.MessageDialog;
import com.zenvevel.android.util.ui.PayConfirmDialog;
import com.zenvevel.android.util.ui.PayConfirmListener;
import com.zenvevel.android.view.PublicFmActivity;

import java.util.List;

/**
 * Fragment基类
 * 
 */
public abstract class AbstractFragment extends Fragment implements ActionListener, ProgressListener
{
    /**
     * One logger is shared by every subclass instance.
     */
    static final Logger log = new Logger(AbstractFragment.class.getSimpleName());
    
    /**
     * The application context is captured when the fragment is constructed. It is used for the
     * login intent, the relogin call and the toast in handleResult.
     */
    public Context context = GlobalUtils.getAppContext();
    
    /**
     * Clears the busy flag that markBusy sets. Both methods are synchronized on this fragment.
     */
    private synchronized void update()
    {
        busyCount = 0;
    }
    
    /**
     * Empty by default. Subclasses override it to react to actions.
     */
    @Override
    public void onAction(int action, Intent intent)
    {
    }
    
    
    /**
     * AppUpdater reports progress here, because handleResult registers this fragment as its
     * listener. Any progress clears the shared flag, so a later code 2 result can start another
     * update check.
     */
    @Override
    public void onProgress(int percentage)
    {
        this.updateDialogShown = false;
    }
    
    /**
     * Receives every result that handleResult does not swallow, including error codes other than
     * 0.
     */
    protected abstract void onResultMessage(Message msg);
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Each fragment creation installs a new CrashHandler as the process-wide default handler,
        // replacing whichever one was set before.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(getActivity()));
    }
    
    @Override
    public void onDestroy()
    {
        // destroyed stays true until onResume sets it back to false.
        this.destroyed = true;
        super.onDestroy();
    }
    
    @Override
    public void onDestroyView()
    {
        // Both unregistering and clearing the handler stop request replies and queued messages
        // from reaching a fragment whose view is gone.
        BlossomService.unregister(this);
        if(handler != null){
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroyView();
    }
    
    @Override
    public void onPause()
    {
        // Subclasses that set unregisterOnPause to false keep receiving while paused, until
        // onDestroyView.
        if (unregisterOnPause)
        {
            BlossomService.unregister(this);
        }
        super.onPause();
    }
    
    @Override
    public void onResume()
    {
        this.destroyed = false;
        // Registers again on every resume, pairing with the unregister in onPause or
        // onDestroyView.
        BlossomService.register(this);
        super.onResume();
    }
    
    public final void showMessageWithRetry(int msgId, final boolean retry)
    {
        if (getActivity() != null)
        {
            // Type 1 is the one-button dialog. FinishOnClickListener receives this fragment and
            // the retry flag.
            new MessageDialog(getActivity(), 1, R.string.message_title,
                    msgId, new FinishOnClickListener(this, retry)).show();
        }
    }
    
    /**
     * Pops the back stack if it has entries. Otherwise it finishes the activity unless it is
     * already finishing. Exceptions, such as a null activity after detach, are only logged.
     */
    public void finishFragment()
    {
        try
        {
            if (getFragmentManager().getBackStackEntryCount() > 0)
            {
                getFragmentManager().popBackStack();
            }
            else if (!getActivity().isFinishing())
            {
                getActivity().finish();
            }
        }
        catch (Exception e)
        {
            log.logError("", "finishFragment");
        }
    }
    
    public boolean destroyed = false;
    
    // 是否已经显示过版本过于老旧提醒
    private static boolean updateDialogShown = false;
    
    /** 忽略下一条底层回传的消息 */
    private boolean ignoreNextResult = false;
    
    /** 处理底层回传消息 */
    protected final void handleResult(Message msg)
    {
        // The busy flag is reset first, so even a result that arrives after the activity is gone
        // leaves the fragment idle.
        update();
        if (getActivity() == null)
        {
            log.logError("", "activity已关闭");
            return;
        }
        
        // msg.obj must be a Result, or this cast throws.
        Result rvt = (Result) msg.obj;
        switch (rvt.getResultCode())
        {
            case 0:
            {
                // Swallows the successful reply to the silent relogin started in case 6.
                if (this.ignoreNextResult == true)
                {
                    this.ignoreNextResult = false;
                    return;
                }
                onResultMessage(msg);
                return;
            }
            // 电文应答异常
            case 1:
            {
                // If the silent relogin, sent with what 1, fails with code 1, the flag is cleared
                // and the login screen opens instead of the subclass handler. Other code 1 results
                // pass through.
                log.logError("onCommonMessage", "电文应答异常:" + rvt.getMessage());
                // 自动重新登录失败，跳转登录页
                if (ignoreNextResult && 1 == msg.what)
                {
                    this.ignoreNextResult = false;
                    startLogin(1);
                    return;
                }
                onResultMessage(msg);
                break;
            }
            // 网络异常
            case 3:
            // Codes 3 and 4 share this branch. A network failure of the pending relogin is
            // swallowed, with no login screen.
            case 4:
            {
                log.logError("网络异常" + msg.what, rvt.getMessage());
                if (this.ignoreNextResult == true)
                {
                    this.ignoreNextResult = false;
                    return;
                }
                onResultMessage(msg);
                break;
            }
            // 版本太旧
            case 2:
            {
                log.logError("版本太旧", "serviceId=" + rvt.getRequestId());
                // The subclass still gets the result before the update check starts.
                onResultMessage(msg);
                
                // 版本过旧，弹出升级提醒
                if (!AbstractFragment.updateDialogShown)
                {
                    // The static flag is set before the updater starts. Across all fragments, only
                    // the first stale-version result shows the check, until onProgress clears the
                    // flag.
                    AbstractFragment.updateDialogShown = true;
                    
                    AppUpdater appUpdater = new AppUpdater(getActivity(), false);
                    appUpdater.checkUpdate();
                    appUpdater.setProgressListener(this);
                }
                break;
            }
            // session失效，自动重新登录
            case 6:
            {
                // An anonymous user has no stored credentials, so the login screen opens directly.
                if (ChatManager.currentUser.isAnonymous())
                {
                    this.startLogin(1);
                    break;
                }
                this.dismissProgress();
                // The flag must be set before the call, because the reply comes back through this
                // handler and handleResult checks the flag.
                this.ignoreNextResult = true;
                final String mobile = ChatManager.currentUser.getMobile();
                final String pwd = ChatManager.currentUser.getPwd();
                log.debug("login", "登陆" + mobile);
                // Spaces are removed from the stored mobile before it is sent.
                final String cleanedMobile = mobile.replace(" ", "");
                // Message what 1 is the value that case 1 tests to recognise a failed relogin.
                MemberCall call = new MemberCall(GlobalUtils.getAppContext(), this.handler,
                        1);
                call.login(cleanedMobile, pwd);
                
                // Only for this one member id, a toast is shown as well.
                if (389650 == ChatManager.currentUser.getMemberId())
                {
                    CustomToast.makeToast(this.context, "session失效", 0);
                }
                break;
            }
            case 401:
            {
                onResultMessage(msg);
                break;
            }
            default:
            {
                onResultMessage(msg);
            }
                
        }
        
    }
    
    public final void goToLogin()
    {
        startLogin(1);
    }
    
    /**
     * Opens PublicFmActivity hosting LoginFm with needFinish set. The request code comes back in
     * onActivityResult.
     */
    public final void startLogin(int request)
    {
        Intent intent = new Intent(this.context, PublicFmActivity.class);
        intent.putExtra("Class", LoginFm.class);
        intent.putExtra("needFinish", true);
        startActivityForResult(intent, request);
    }
    
    @Override
    public void startActivity(Intent intent)
    {
        // Goes through the GlobalState transition helper, so every start from a subclass uses the
        // shared transition.
        GlobalState.startActivityWithTransition(getActivity(), intent);
    }
    
    protected final void showErrorDialog(int msgId)
    {
        if (getActivity() != null)
        {
            new MessageDialog(getActivity(), 1, R.string.error_title,
                    msgId, null).show();
        }
    }
    
    protected final void showTrustNote(final String info)
    {
        if (getActivity() != null)
        {
            new MessageDialog(getActivity(), 1, R.string.pop_trust_note,
                    info, null).show();
        }
    }
    
    protected final void showMessageThen(final String message)
    {
        if (getActivity() != null)
        {
            new MessageDialog(getActivity(), 1, R.string.message_title,
                    message, new ResultCloseClickListener(this)).show();
        }
    }
    
    /**
     * Type 2 is the two-button dialog. isFinish controls both the back-key cancel and the
     * touch-outside cancel.
     */
    protected final void showCustomDialog(final String title, final String message, final int yesButton, final int noButton, final boolean isFinish, final DialogClickListener listener)
    {
        if (getActivity() != null)
        {
            MessageDialog dialog = new MessageDialog(getActivity(), 2, title, message, yesButton, noButton, listener);
            dialog.setCanceledOnTouchOutside(isFinish);
            dialog.setCancelable(isFinish);
            dialog.show();
        }
    }
    
    protected final void showTitledDialog(final String message, final String title, final String confirm, final DialogClickListener listener)
    {
        if (getActivity() != null)
        {
            // Not cancelable, so the user must press the confirm button.
            MessageDialog dialog = new MessageDialog(getActivity(), message, title, confirm, listener);
            dialog.setCancelable(false);
            dialog.show();
        }
    }
    
    protected final void showAccountDialog(final String message, final String payPlate, final List<JGTAccountInfo> creditCards, final String accountId, final boolean letUserSelect, final String confirm, final PayConfirmListener listener)
    {
        if (getActivity() != null)
        {
            // Neither back nor an outside touch can dismiss it, so the listener decides the
            // outcome.
            PayConfirmDialog dialog = new PayConfirmDialog(getActivity(), message, payPlate, creditCards, accountId, letUserSelect, confirm, listener);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
        }
    }
    
    public final void showDialogWithListener(final String message, final DialogClickListener listener)
    {
        if (getActivity() != null)
        {
            // Shows no title; 0 is passed for both button ids.
            new MessageDialog(getActivity(), 1, null, message, 0, 0,
                    listener).show();
        }
    }
    
    public final void showMessageWithCallback(final String message, final boolean ifCloseFm)
    {
        if (getActivity() != null)
        {
            // ConditionalOkClickListener receives this fragment and whether to close it.
            new MessageDialog(getActivity(), 1, R.string.message_title,
                    message, new ConditionalOkClickListener(this, ifCloseFm)).show();
        }
    }
    
    public final void showMessage(final String message)
    {
        if (getActivity() != null)
        {
            new MessageDialog(getActivity(), 1, R.string.message_title,
                    message, null).show();
        }
    }
    
    public final void showMessageRes(final int msgId)
    {
        if (getActivity() != null)
        {
            new MessageDialog(getActivity(), 1, R.string.message_title,
                    msgId, null).show();
        }
    }
    
    /**
     * Only ever 0 or 1: markBusy sets 1 and handleResult resets it to 0, so nested requests are
     * not counted.
     */
    private int busyCount = 0;
    
    public final boolean isIdle()
    {
        return busyCount == 0;
    }
    
    public final synchronized void markBusy()
    {
        busyCount = 1;
    }
    
    /**
     * Subclasses set this to false to keep receiving results while paused.
     */
    protected boolean unregisterOnPause = true;
    
    private LoadingDialog progressDialog;
    
    /**
     * Dismisses any earlier dialog so only one shows. getActivity is not checked for null here.
     */
    public final void showProgress(final String title, final String message)
    {
        this.dismissProgress();
        progressDialog = new LoadingDialog(getActivity(), title, message);
        progressDialog.show();
    }
    
    public final void showProgressMessage(final String message)
    {
        // The existing dialog is reused while it is still shown; a new one is built only if none
        // exists or the old one was dismissed.
        if (progressDialog == null || progressDialog.isDismissed())
        {
            progressDialog = new LoadingDialog(getActivity());
        }
        progressDialog.setMessage(message);
        progressDialog.show();
    }
    
    /**
     * Each instance gets its own handler when it is constructed. Its pending messages are cleared
     * in onDestroyView.
     */
    public Handler handler = new FragmentHandler(this);
    
    @Override
    public void startActivityForResult(Intent intent, int requestCode)
    {
        super.startActivityForResult(intent, requestCode);
        // The transition is applied after the launch, to the activity that hosts this fragment.
        GlobalState.enterActivityTransition(getActivity());
    }
    
    public final void hideKeyboard()
    {
        FragmentActivity activity = getActivity();
        if (activity != null)
        {
            ((InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow((activity.getCurrentFocus() == null) ? null : activity.getCurrentFocus().getWindowToken(), 0);
        }
    }
    
    public final void disableProgressCancel()
    {
        if (progressDialog != null)
        {
            progressDialog.setCancelable(false);
        }
    }
    
    public final void dismissProgress()
    {
        if (progressDialog != null)
        {
            // The reference is kept after dismissing, and showProgressMessage checks isDismissed
            // before reusing it.
            progressDialog.dismiss();
        }
    }
}
