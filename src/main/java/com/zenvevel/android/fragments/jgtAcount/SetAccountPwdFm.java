/*
 * Lets a signed-in member set a login password and a separate transfer password, then submits both
 * for the account. On the confirm button, each input must be 6 to 16 characters and the two must
 * differ. The values go into a PwdForm together with the account id from GlobalState's login
 * result, and MemberCall.changePassword sends the form. Its answer comes back through the
 * fragment's handler to onResultMessage, which either reports an error or closes this screen and
 * opens ChooseActiveWayFm. The views are bound in onCreateView, so clicks, focus changes and
 * visibility toggles all depend on that having run first.
 */
package com.zenvevel.android.fragments.jgtAcount;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvevel.android.GlobalState;
import com.zenvevel.android.GlobalUtils;
import com.zenvevel.android.R;
import com.zenvevel.android.data.PwdForm;
import com.zenvevel.android.data.Result;
import com.zenvevel.android.data.member.account.AccountInfo;
import com.zenvevel.android.data.member.account.MemberLoginResult;
import com.zenvevel.android.fragments.AbstractFragment;
import com.zenvevel.android.request.MemberCall;
import com.zenvevel.android.util.log.Logger;
import com.zenvevel.android.util.text.TextFormatUtil;
import com.zenvevel.android.util.ui.BlossomTextView;
import com.zenvevel.android.view.PublicFmActivity;

public class SetAccountPwdFm extends AbstractFragment implements View.OnClickListener,View.OnFocusChangeListener{

    private static Logger log = new Logger("SetAccountPwdFm");
    private View validLayout,bottomLayout;
    private TextView activeLeftBtn, activeRightBtn,activityTitle,
    loginPwdToggle,transferPwdToggle,imgAndStrText,processCert,processPwd,processCertLine,processPwdLine
    ;

    private BlossomTextView gotoButton;

    private EditText loginPwdInput , transferPwdInput;

    /**
     * Loaded in onCreate. showIcon is put on a toggle when its field is masked, and hideIcon when
     * the field shows plain text.
     */
    private Drawable hideIcon = null,showIcon = null;


    /**
     * Created on the first valid submit and reused on later submits, where its three fields are
     * overwritten.
     */
    private PwdForm pwdForm;
    @Override
    public void onClick(View v) {

        // Becomes true only when both lengths pass, the passwords differ, and a login result with
        // account info exists. Otherwise no request is sent.
        boolean ok = false;
        if (v != null) {
            switch (v.getId()) {
                case R.id.valid_layout:
                case R.id.bottomLayout:
                    GlobalUtils.hideKeyboardFromView(validLayout);
                    break;

                case R.id.btnGoto:
                    if(loginPwdInput!=null && transferPwdInput != null) {
                        String loginPwd = loginPwdInput.getText().toString();
                        // The bounds are inclusive and the text is not trimmed. For example, 5
                        // characters is rejected, 16 is accepted and 17 is rejected, and spaces
                        // count toward the length.
                        if(loginPwd.length() >= 6 && loginPwd.length() <= 16){
                            String transferPwd = transferPwdInput.getText().toString();
                            if(transferPwd.length() >= 6 && transferPwd.length() <= 16){

                                // The comparison is an exact, case-sensitive String.equals, so
                                // "abc123" and "ABC123" count as different.
                                if(loginPwd.equals(transferPwd)) {
                                    // 登录密碼不能与执行密碼相同
                                    showMessageRes(R.string.pwd_same_tip);
                                    transferPwdInput.requestFocus();
                                }else{

                                    if(pwdForm == null) {
                                        pwdForm = new PwdForm();
                                    }
                                    // If there is no login result or no account info, ok stays
                                    // false and nothing is shown, so the tap produces no request
                                    // and no message.
                                    MemberLoginResult memberLoginResult = GlobalState.getLoginResult();
                                    if(memberLoginResult != null){
                                        AccountInfo accountInfo = memberLoginResult.getAccountInfo();
                                        if(accountInfo != null) {
                                            pwdForm.setLoginPwd(loginPwd);
                                            pwdForm.setTransferPwd(transferPwd);
                                            pwdForm.setAccountNumber(accountInfo.getBlossomId());
                                            ok = true;
                                        }
                                    }

                                }
                            }else{
                                // 执行密碼为6~16位
                                showMessageRes(R.string.pwd_size_6_to_16);
                                transferPwdInput.requestFocus();
                            }
                        }else{
                            // 登录密碼为6~16位
                            showMessageRes(R.string.pwd_size_6_to_16);
                            loginPwdInput.requestFocus();
                        }
                    }
                    if (ok) {
                        if(pwdForm != null) {
                            showProgressMessage(null);
                            // The call reports back through handler, and its reply is handled in
                            // onResultMessage. The progress message shown just above is dismissed
                            // there for result codes 1 to 4.
                            new MemberCall(context, handler, 1).changePassword(pwdForm);
                        }
                    }
                    break;
                case  R.id.active_left_btn:
                    finishFragment();
                break;

                case R.id.pwd_style_login:
                    togglePwdVisibility(loginPwdInput, loginPwdToggle);
                    break;

                case R.id.pwd_style_transfer:
                    togglePwdVisibility(transferPwdInput, transferPwdToggle);
                    break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The drawables are fetched before super.onCreate, which requires the fragment to already
        // be attached so getResources works.
        hideIcon = getResources().getDrawable(R.drawable.pwd_hide);
        showIcon = getResources().getDrawable(R.drawable.pwd_show);

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fm_set_account_pwd, container, false);
        validLayout = view.findViewById(R.id.valid_layout);
        bottomLayout = view.findViewById(R.id.bottomLayout);
        activeLeftBtn = (TextView)view.findViewById(R.id.active_left_btn);
        activeRightBtn = (TextView)view.findViewById(R.id.active_right_btn);
        activityTitle =  (TextView)view.findViewById(R.id.activity_title_view);
        processCert = (TextView)view.findViewById(R.id.process_cert);
        processPwd = (TextView)view.findViewById(R.id.process_pwd);
        processCertLine = (TextView)view.findViewById(R.id.process_cert_line);
        processPwdLine =  (TextView)view.findViewById(R.id.process_pwd_line);

        loginPwdInput = (EditText) view.findViewById(R.id.pwd_login);
        // Both fields start with HideReturnsTransformationMethod, so passwords are visible when
        // the screen opens. togglePwdVisibility compares against this same singleton to decide
        // which way to switch.
        loginPwdInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        transferPwdInput = (EditText) view.findViewById(R.id.pwd_transfer);
        transferPwdInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        loginPwdToggle = (TextView) view.findViewById(R.id.pwd_style_login);
        transferPwdToggle = (TextView) view.findViewById(R.id.pwd_style_transfer);
        imgAndStrText = (TextView)view.findViewById(R.id.img_and_str);
        gotoButton = (BlossomTextView) view.findViewById(R.id.btnGoto);

        validLayout.setOnClickListener(this);
        bottomLayout.setOnClickListener(this);
        activeLeftBtn.setOnClickListener(this);
        loginPwdToggle.setOnClickListener(this);
        transferPwdToggle.setOnClickListener(this);
        loginPwdInput.setOnFocusChangeListener(this);
        transferPwdInput.setOnFocusChangeListener(this);
        gotoButton.setOnClickListener(this);


        activityTitle.setText(R.string.set_account_pwd);
        activeRightBtn.setVisibility(View.INVISIBLE);
        // The hint text below the fields is built by TextFormatUtil as warning-styled text from
        // pwd_require_differ.
        imgAndStrText.setText(TextFormatUtil.createWarningText(context, R.string.pwd_require_differ));
        gotoButton.setText(R.string.ok);
        // Colors the step indicator: the certificate step and its line are green, and the password
        // step and its line are red.
        processCert.setBackgroundResource(R.drawable.cert_info_green);
        processCertLine.setBackgroundResource(R.color.green_42ad7f);
        processPwd.setBackgroundResource(R.drawable.account_pwd_red);
        processPwdLine.setBackgroundResource(R.color.red_d03737);


        return view;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Both fields run the same check when they lose focus, so the warning can appear while the
        // user moves between inputs, before submitting.
        switch (v.getId()) {
            case R.id.pwd_login:
                if (!hasFocus) {
                    update();
                }
                break;

            case R.id.pwd_transfer:
                if (!hasFocus) {
                    update();
                }
                break;
        }
    }

    // Warns when both passwords are filled in and identical
    private void update() {

        // Trimming is used only for the emptiness test, so all-space input counts as empty. The
        // equality test uses the untrimmed text, so " abc" and "abc" do not match.
        if(!TextUtils.isEmpty(loginPwdInput.getText().toString().trim())
                && !TextUtils.isEmpty(transferPwdInput.getText().toString().trim())
                && loginPwdInput.getText().toString().equals(transferPwdInput.getText().toString())){

            // A short toast is used here, while the confirm button reports the same tip through
            // showMessageRes.
            Toast.makeText(context, R.string.pwd_same_tip, Toast.LENGTH_SHORT).show();
        }
    }

    private void togglePwdVisibility(EditText pwdInput, TextView pwdToggle) {
        // The caret position is saved first and restored at the end, because swapping the
        // transformation method re-sets the text and would otherwise move the cursor.
        int index = pwdInput.getSelectionStart();
        // This is a reference comparison against the singleton instance. Any other method,
        // including the password one, switches the field back to plain text.
        if (HideReturnsTransformationMethod.getInstance() == pwdInput.getTransformationMethod()) {
            pwdInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
            pwdToggle.setBackgroundDrawable(showIcon);
        } else {
            pwdInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            pwdToggle.setBackgroundDrawable(hideIcon);
        }
        pwdInput.setSelection(index);
    }

    @Override
    protected final void onResultMessage(Message msg) {
        // msg.obj is cast straight to Result. A null result leads to no action at all.
        Result result = (Result) msg.obj;

        if (result != null) {
            // Result codes 1 to 4 each dismiss the progress message and return before msg.what is
            // examined. Code 1 shows the server message with a callback, code 2 only dismisses,
            // and codes 3 and 4 show a network error with retry. Any other code falls through to
            // the msg.what check.
            switch (result.getResultCode()) {
                case 1:
                    showMessageWithCallback(result.getMessage(), true);
                    dismissProgress();
                    return;

                case 2:
                    dismissProgress();
                    return;

                case 3:
                case 4:
                    showMessageWithRetry(R.string.network_error, false);
                    dismissProgress();
                    return;
            }

            switch (msg.what) {

                // password change request finished
                case 259:
                    // The fragment is finished first. PublicFmActivity then receives the next
                    // fragment's class in the "Class" extra and hosts it.
                    finishFragment();
                    Intent intent = new Intent(context, PublicFmActivity.class);
                    intent.putExtra("Class", ChooseActiveWayFm.class);
                    startActivity(intent);
                    break;
            }
        }
    }
}
