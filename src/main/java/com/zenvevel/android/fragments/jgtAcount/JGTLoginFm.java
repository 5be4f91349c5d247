/*
 * Shows a password screen for the account. onCreate requests the member's certification info so
 * that the reply can put the member's name on screen, and update() sends the typed password for
 * verification. Replies arrive in onResultMessage, which handles error codes first. It then picks
 * by message.what: one reply fills in the name, the other closes this fragment and opens the next
 * screen chosen by the login result. Keyboard state changes either scroll the form so the focused
 * field is visible or return it to the top.
 */
package com.zenvevel.android.fragments.jgtAcount;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvevel.android.GlobalState;
import com.zenvevel.android.R;
import com.zenvevel.android.request.ApiUrls;
import com.zenvevel.android.request.MemberCall;
import com.zenvevel.android.data.CertInfoResult;
import com.zenvevel.android.data.Result;
import com.zenvevel.android.data.jgtresult.JgtLoginResult;
import com.zenvevel.android.data.member.account.MemberCertIndividualForm;
import com.zenvevel.android.fragments.AbstractFragment;
import com.zenvevel.android.util.log.Logger;
import com.zenvevel.android.util.ui.BlossomScrollView;
import com.zenvevel.android.util.ui.BlossomTextView;
import com.zenvevel.android.util.ui.KeyboardListenRelativeLayout;
import com.zenvevel.android.util.ui.KeyboardListener;
import com.zenvevel.android.view.PublicFmActivity;
import com.zenvevel.android.view.WebActivity;

public class JGTLoginFm extends AbstractFragment implements KeyboardListener {

    private static Logger LOG = new Logger("JGTLoginFm");
    private LinearLayout mainLayout;
    private BlossomTextView loginButton;
    private KeyboardListenRelativeLayout rootLayout;
    BlossomScrollView scrollView;

    private TextView leftButton;
    private TextView rightButton;
    private TextView titleView;

    private TextView usernameView;
    private EditText passwordField;
    private CertInfoResult certInfo;
    /**
     * Filled from the certification reply; its name is shown in usernameView.
     */
    private MemberCertIndividualForm certForm = null;

    public final void update() {
        // An empty password only shows a tip and sends nothing; otherwise verification starts and
        // progress is shown while it runs.
        String passwordString = passwordField.getText().toString();
        if (passwordString.length() == 0) {
            showMessage(getString(R.string.login_password_tips));
        } else {
            new MemberCall(context, handler, 1).verifyPassword(passwordString);
            showProgressMessage(null);
        }
    }

    @Override
    protected final void onResultMessage(Message message) {
        // Result codes 1 to 4 are error paths. Any other code falls to the default branch, which
        // picks the reply by message.what.
        Result result = (Result) message.obj;
        switch (result.getResultCode()) {
            default:
                switch (message.what) {
                    case 381:
                        // The keyboard is hidden and this fragment is closed before the next
                        // screen starts.
                        com.zenvevel.android.GlobalUtils.hideKeyboardFromActivity(getActivity());
                        finishFragment();
                        JgtLoginResult jgtLoginResult = (JgtLoginResult) message.obj;
                        if (jgtLoginResult != null) {
                            // The check flag becomes true only when wapSuper is 1; with no result
                            // it keeps its earlier value.
                            GlobalState.setCheckFlag((jgtLoginResult.getWapSuper() == 1));
                        }
                        Intent intent;
                        // A wapSuper of 1 opens the supervisor web page with isGoBackByWap set.
                        // Any other value, or no result, opens MyJGTAccountFm inside
                        // PublicFmActivity.
                        if (jgtLoginResult != null && jgtLoginResult.getWapSuper()==1) {
                            intent = new Intent(context, WebActivity.class);
                            intent.putExtra("url", ApiUrls.SUPERVISOR_INDEX_URL);
                            intent.putExtra("isGoBackByWap", Boolean.TRUE);
                        } else {
                            intent = new Intent(context, PublicFmActivity.class);
                            intent.putExtra("Class", MyJGTAccountFm.class);
                        }
                        startActivity(intent);
                        break;
                    case 253:
                        dismissProgress();
                        // The form in the certification reply supplies the name shown above the
                        // password field.
                        certInfo = (CertInfoResult) message.obj;
                        if (certInfo != null) {
                            certForm = certInfo.getMemberCertIndividualForm();
                        }
                        usernameView.setText(certForm.getName());
                        break;
                    default:
                        break;
                }
                break;
            case 1:
                showMessage(result.getMessage());
                dismissProgress();
                break;
            case 2:
                dismissProgress();
                break;
            case 3:
            case 4:
                // Codes 3 and 4 both show the network error with a retry option.
                showMessageWithRetry(R.string.network_error, false);
                dismissProgress();
                break;
        }
    }


    /**
     * Built when the fragment is constructed and given this fragment, then attached to the
     * password field in onCreateView.
     */
    private TextView.OnEditorActionListener editorActionListener = new LoginEditorActionListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The certification request starts here, before the view exists; its reply writes to
        // usernameView, which onCreateView sets.
        showProgressMessage(null);
        new MemberCall(context, handler, 1).getCertInfo();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.jgt_login_rem, container, false);

        leftButton = (TextView) view.findViewById(R.id.active_left_btn);
        titleView = (TextView) view.findViewById(R.id.activity_title_view);
        rightButton = (TextView) view.findViewById(R.id.active_right_btn);
        mainLayout = (LinearLayout) view.findViewById(R.id.mainLayout);

        loginButton = (BlossomTextView) view.findViewById(R.id.login);
        rootLayout = (KeyboardListenRelativeLayout) view.findViewById(R.id.root);
        scrollView = (BlossomScrollView) view.findViewById(R.id.scrollView);
        usernameView = (TextView) view.findViewById(R.id.username);
        passwordField = (EditText) view.findViewById(R.id.password);

        // The password field's editor action, the back button, the main layout and the login
        // button each get a helper that holds this fragment.
        passwordField.setOnEditorActionListener(editorActionListener);
        leftButton.setOnClickListener(new LoginHideKeyboardClickListener(this));
        rootLayout.setKeyboardListener(this);
        mainLayout.setOnClickListener(new HideKeyboardClickListener(this));
        loginButton.setOnClickListener(new LoginClickListener(this));

        leftButton.setVisibility(View.VISIBLE);
        rightButton.setVisibility(View.INVISIBLE);

        // The right button gets its text but stays invisible.
        rightButton.setText(R.string.switch_account);
        titleView.setText(R.string.jgt_login);
        return view;
    }

    @Override
    public final void onKeyboardStateChanged(int state) {
        // Nothing happens until the handler and the scroll view both exist.
        if (handler != null && scrollView != null) {
            switch (state) {
                case -3:
                    // keyboard shown: bring the focused input into view
                    View focus = scrollView.findFocus();
                    if (focus instanceof EditText) {
                        EditText editText = (EditText) focus;
                        // Scrolling to the focused field is posted with a 300 ms delay instead of
                        // running at once.
                        handler.postDelayed(new FocusEditTextRunnable(this, editText), 300);
                    }
                    break;
                default:
                    // Any state other than -3 scrolls the form back to the top.
                    scrollView.scrollToTop();
                    break;
            }
        }
    }

}
