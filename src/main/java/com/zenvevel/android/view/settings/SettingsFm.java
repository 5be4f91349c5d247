/*
 * Builds the settings screen and owns the logout flow. onCreateView inflates the layout and
 * attaches one package-private listener to each row and to the left title button. onResume then
 * shows the right button as a logout trigger only while logged in. The listeners call back into
 * this fragment for navigation, the progress indicator and login redirects. The fragment is also
 * the update checker's ProgressListener and the logout dialog's ConfirmClickListener, so
 * onProgress and onClicked receive the outcomes of those two flows.
 */
package com.zenvevel.android.view.settings;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvevel.android.ChatManager;
import com.zenvevel.android.GlobalState;
import com.zenvevel.android.ProgressListener;
import com.zenvevel.android.R;
import com.zenvevel.android.fragments.AbstractFragment;
import com.zenvevel.android.request.BlossomService;
import com.zenvevel.android.request.MemberCall;
import com.zenvevel.android.util.log.Logger;
import com.zenvevel.android.util.ui.ConfirmClickListener;
import com.zenvevel.android.util.ui.ProgressUtil;

public class SettingsFm extends AbstractFragment implements ProgressListener,
        ConfirmClickListener {
    /**
     * LogoutClickListener also writes through this logger, both when the fragment has no activity
     * and when the dialog fails.
     */
    static final Logger logger = new Logger("SettingsFm");

    private TextView leftButton;
    private TextView rightButton;
    private TextView titleView;

    private LinearLayout memberInfoLayout;
    private LinearLayout aboutLayout;
    private LinearLayout checkUpdateLayout;
    private LinearLayout feedbackLayout;
    private LinearLayout scoreLayout;
    private LinearLayout privacyLayout;
    private LinearLayout helpLayout;

    // Lets the listeners in this package show the inherited progress indicator
    void showUpdateProgress() {
        showProgressMessage(null);
    }

    /**
     * AppUpdater calls this after a check started from CheckUpdateClickListener. The indicator is
     * dismissed for every result, and only a result of 1 also shows the network error message.
     */
    @Override
    public final void onProgress(int result) {
        dismissProgress();

        if (1 == result) {
            showMessageRes(R.string.network_error);
            return;
        }
    }

    /**
     * The logout MemberCall is given the inherited handler, but no result message needs handling
     * on this screen.
     */
    @Override
    protected final void onResultMessage(Message msg) {
    }

    /**
     * Runs when the logout confirmation is accepted; the button index and tag are not read. In
     * order, it resets the chat timestamp, hides the right button, dispatches 502 and clears login
     * state. It then sends the server logout, dismisses any progress and closes the fragment.
     */
    @Override
    public void onClicked(int which, Object tag) {
        try {
            ChatManager.setLastTimestamp(0L);

            // 退出时，更新右上方退出按钮
            updateRightButton(false);

            BlossomService.dispatch(502, null);
            GlobalState.logout();

            // 发送退出帐号验证
            MemberCall task = new MemberCall(context, handler, 1);

            task.logout();
            ProgressUtil.dismiss();
            finishFragment();
        } catch (Exception e) {
            logger.logError("onClicked", e.toString());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.settings, container, false);

        this.memberInfoLayout = (LinearLayout) view
                .findViewById(R.id.settings_member_info);
        this.aboutLayout = (LinearLayout) view
                .findViewById(R.id.settings_about_rzc);
        this.checkUpdateLayout = (LinearLayout) view
                .findViewById(R.id.settings_check_update);
        this.feedbackLayout = (LinearLayout) view
                .findViewById(R.id.settings_feedback);
        this.scoreLayout = (LinearLayout) view
                .findViewById(R.id.settings_score);
        this.privacyLayout = (LinearLayout) view
                .findViewById(R.id.settings_privacy);
        this.helpLayout = (LinearLayout) view
                .findViewById(R.id.settings_help);

        this.leftButton = (TextView) view.findViewById(R.id.active_left_btn);
        this.rightButton = (TextView) view.findViewById(R.id.active_right_btn);
        this.titleView = (TextView) view
                .findViewById(R.id.activity_title_view);

        this.titleView.setText(R.string.settings);
        // onResume runs after this and either hides the button or relabels it for logout, so this
        // label is not what the user is left with.
        this.rightButton.setText(R.string.login);

        this.leftButton.setVisibility(View.VISIBLE);
        this.rightButton.setVisibility(View.VISIBLE);

        // LoginClickListener only calls finishFragment, so the left button closes the settings
        // screen.
        this.leftButton.setOnClickListener(new LoginClickListener(this));

        this.memberInfoLayout
                .setOnClickListener(new MemberInfoClickListener(this));
        this.aboutLayout.setOnClickListener(new AboutUsClickListener(this));
        this.checkUpdateLayout
                .setOnClickListener(new CheckUpdateClickListener(this));
        this.feedbackLayout.setOnClickListener(new FeedbackClickListener(this));
        this.scoreLayout.setOnClickListener(new ScoreClickListener(this));
        this.privacyLayout.setOnClickListener(new PrivacyClickListener(this));
        this.helpLayout.setOnClickListener(new HelpClickListener(this));

        return view;
    }

    /**
     * false hides the button entirely with GONE. true shows it as an exit button whose click opens
     * the logout confirmation. Each true call attaches a new LogoutClickListener in place of the
     * old one.
     */
    private void updateRightButton(boolean isSignin) {
        if (!isSignin) {
            this.rightButton.setVisibility(android.view.View.GONE);
        } else {
            this.rightButton.setText(R.string.membertab_exit);
            this.rightButton.setVisibility(android.view.View.VISIBLE);
            this.rightButton.setOnClickListener(new LogoutClickListener(this));
        }
    }

    @Override
    public void onResume() {
        // This is refreshed on each resume, so a login made on another screen turns the right
        // button into the exit button when this screen returns.
        this.updateRightButton(GlobalState.isLoggedIn());
        super.onResume();
    }
}
