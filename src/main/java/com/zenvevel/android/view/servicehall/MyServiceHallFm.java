/*
 * Builds the "me" tab screen: a header with the signed-in user's avatar, name and mobile, and
 * entries that open member info, the account area, rights, the trust list, gift certificates and a
 * recommend guide. Most entries check login first and call startLogin with an argument from 0 to
 * 5. For RESULT_OK results with request codes 1 to 5, onActivityResult opens the same destination
 * as the logged-in click. The account entry calls loadJgtAccount, and its replies in
 * onResultMessage update GlobalState flags. Later result code 7 or message 383 sets useWebFlow and
 * calls update, which chooses the account screen from those flags.
 */
package com.zenvevel.android.view.servicehall;

import activity.ActivityCapture;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvevel.android.ChatManager;
import com.zenvevel.android.GlobalState;
import com.zenvevel.android.GlobalUtils;
import com.zenvevel.android.R;
import com.zenvevel.android.data.Result;
import com.zenvevel.android.data.User;
import com.zenvevel.android.data.jgtresult.JgtActiveStepResult;
import com.zenvevel.android.fragments.AbstractFragment;
import com.zenvevel.android.fragments.jgtAcount.ActiveMyJGTAccountFm;
import com.zenvevel.android.fragments.jgtAcount.JGTLoginFm;
import com.zenvevel.android.fragments.registration.MyTrustList;
import com.zenvevel.android.fragments.registration.RightsAttic;
import com.zenvevel.android.request.ApiUrls;
import com.zenvevel.android.request.MemberCall;
import com.zenvevel.android.util.image.ImageLoader;
import com.zenvevel.android.util.text.BlossomTextUtil;
import com.zenvevel.android.util.ui.RoundImageView;
import com.zenvevel.android.view.PublicFmActivity;
import com.zenvevel.android.view.WebActivity;
import com.zenvevel.android.view.member.MemberInfoFm;
import com.zenvevel.android.view.member.RecommendGuideFm;
import com.zenvevel.android.view.settings.SettingsFm;

public class MyServiceHallFm extends AbstractFragment implements View.OnClickListener
{

    private TextView leftButton;
    private TextView rightButton;
    private TextView activityTitle;
    private LinearLayout memberInfoLayout;
    private LinearLayout jgtAccountLayout;
    private LinearLayout rightsAtticLayout;
    private LinearLayout trustListLayout;
    private LinearLayout giftLayout;
    private LinearLayout hiddenTreasureLayout;
    private LinearLayout recommendLayout;

    /**
     * Header views. onResume toggles avatarView, nameMemberIdLayout and loginRegisterView by login
     * state.
     */
    private RoundImageView avatarView;
    private LinearLayout nameMemberIdLayout;
    private TextView nameView;
    private TextView memberIdView;
    private TextView loginRegisterView;

    /**
     * Holds the last message-370 reply. Its active state and password state are copied into the
     * GlobalState sync and notify flags.
     */
    private JgtActiveStepResult activeStepResult;

    /**
     * Read by update only when the sync flag is set: true opens the supervisor web page, false
     * opens JGTLoginFm. Result code 7 sets it to false, and message 383 sets it back to true.
     */
    private boolean useWebFlow = true;

    /**
     * Android recreates fragments through a public no-argument constructor, so this one must stay.
     */
    public MyServiceHallFm()
    {

    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        // attachToRoot is false because the framework attaches the returned view to container
        // itself.
        View view = inflater.inflate(R.layout.baoku, container, false);

        leftButton = (TextView) view.findViewById(R.id.active_left_btn);
        rightButton = (TextView) view.findViewById(R.id.active_right_btn);

        // The left title button gets a scan icon and opens ActivityCapture. The right one shows
        // the settings label and opens SettingsFm.
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setBackgroundResource(R.drawable.scan);

        rightButton.setVisibility(View.VISIBLE);
        rightButton.setText(R.string.settings);

        activityTitle = (TextView) view.findViewById(R.id.activity_title_view);
        activityTitle.setText(R.string.me);

        avatarView = (RoundImageView) view.findViewById(R.id.avatar);
        nameMemberIdLayout = (LinearLayout) view
                .findViewById(R.id.layout_name_memebrid);
        nameView = (TextView) view.findViewById(R.id.name);
        memberIdView = (TextView) view.findViewById(R.id.memberId);
        loginRegisterView = (TextView) view.findViewById(R.id.tv_login_register);

        memberInfoLayout = (LinearLayout) view
                .findViewById(R.id.layout_member_info);
        jgtAccountLayout = (LinearLayout) view
                .findViewById(R.id.item_jgt_account);
        rightsAtticLayout = (LinearLayout) view
                .findViewById(R.id.item_rights_attic);
        trustListLayout = (LinearLayout) view.findViewById(R.id.item_trust_list);
        giftLayout = (LinearLayout) view.findViewById(R.id.item_gift);
        hiddenTreasureLayout = (LinearLayout) view
                .findViewById(R.id.item_hidden_treasure);
        recommendLayout = (LinearLayout) view
                .findViewById(R.id.item_recommend);

        // The fragment handles every click itself, and onClick dispatches on the view id.
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);

        memberInfoLayout.setOnClickListener(this);
        jgtAccountLayout.setOnClickListener(this);
        rightsAtticLayout.setOnClickListener(this);
        trustListLayout.setOnClickListener(this);
        giftLayout.setOnClickListener(this);
        hiddenTreasureLayout.setOnClickListener(this);
        recommendLayout.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View v)
    {
        // Logged-out clicks call startLogin. The argument for each entry matches the
        // onActivityResult request code that opens that entry's destination, for codes 1 to 5.
        switch (v.getId())
        {
            case R.id.active_left_btn :
                // The scanner opens without any login check.
                startActivity(new Intent(context, ActivityCapture.class));
                break;
            case R.id.active_right_btn :
            {
                Intent intent = new Intent(context, PublicFmActivity.class);
                // Here "Class" is put directly on the intent. The member-info branch wraps it in a
                // Bundle instead, but putExtras merges that bundle into the same extras.
                intent.putExtra("Class", SettingsFm.class);
                startActivity(intent);
                break;
            }
            case R.id.layout_member_info :
                if (!GlobalState.isLoggedIn())
                {
                    // Code 0 has no case in onActivityResult, so no screen is opened automatically
                    // when that login returns.
                    startLogin(0);
                }
                else
                {
                    Intent intent = new Intent(context, PublicFmActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("Class", MemberInfoFm.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
            case R.id.item_recommend :
                if (!GlobalState.isLoggedIn())
                {
                    startLogin(5);
                }
                else
                {
                    Intent intent = new Intent(context, PublicFmActivity.class);
                    intent.putExtra("Class", RecommendGuideFm.class);
                    startActivity(intent);
                }
                break;
            case R.id.item_jgt_account :
                if (!GlobalState.isLoggedIn())
                {
                    startLogin(1);
                }
                else
                {
                    // When logged in, no screen opens yet. The activation step is fetched first,
                    // and the screen is chosen once replies arrive.
                    loadJgtAccount();
                }

                break;
            case R.id.item_rights_attic :
                if (!GlobalState.isLoggedIn())
                {
                    startLogin(2);
                }
                else
                {
                    Intent intent = new Intent(context, PublicFmActivity.class);
                    intent.putExtra("isBackShow", true);
                    intent.putExtra("slideToFinish", false);
                    intent.putExtra("Class", RightsAttic.class);
                    startActivity(intent);
                }
                break;
            case R.id.item_trust_list :
                if (!GlobalState.isLoggedIn())
                {
                    startLogin(3);
                }
                else
                {
                    Intent intent = new Intent(context, PublicFmActivity.class);
                    intent.putExtra("isBackShow", true);
                    intent.putExtra("slideToFinish", false);
                    intent.putExtra("Class", MyTrustList.class);
                    startActivity(intent);
                }
                break;
            case R.id.item_gift :
                if (!GlobalState.isLoggedIn())
                {
                    startLogin(4);
                }
                else
                {
                    Intent couponIntent = new Intent(context, WebActivity.class);
                    couponIntent.putExtra("url", ApiUrls.COUPON_INDEX_URL);
                    // The title is passed as a string resource id (an int), not as text.
                    couponIntent.putExtra("title", R.string.my_gift_certificates);
                    couponIntent.putExtra("isGoBackByWap", Boolean.TRUE);
                    startActivity(couponIntent);
                }
                break;
            case R.id.item_hidden_treasure :
                // This entry uses goToLogin rather than startLogin, and does nothing when the user
                // is already logged in.
                if (!GlobalState.isLoggedIn())
                {
                    goToLogin();
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Each case opens the destination of the matching onClick branch, but only on RESULT_OK.
        // Cancelled or other results reach break and do nothing.
        switch (requestCode)
        {
            case 1 :
                if (Activity.RESULT_OK == resultCode)
                {
                    // Code 1 repeats the logged-in account click by querying the activation step
                    // again.
                    loadJgtAccount();
                }
                break;
            case 2 :
                if (Activity.RESULT_OK == resultCode)
                {
                    Intent intent = new Intent(context, PublicFmActivity.class);
                    intent.putExtra("isBackShow", true);
                    intent.putExtra("slideToFinish", false);
                    intent.putExtra("Class", RightsAttic.class);
                    startActivity(intent);
                }
                break;
            case 3 :
                if (Activity.RESULT_OK == resultCode)
                {
                    Intent intent = new Intent(context, PublicFmActivity.class);
                    intent.putExtra("isBackShow", true);
                    intent.putExtra("slideToFinish", false);
                    intent.putExtra("Class", MyTrustList.class);
                    startActivity(intent);
                }
                break;
            case 4 :
                if (Activity.RESULT_OK == resultCode)
                {
                    Intent intent = new Intent(context, WebActivity.class);
                    intent.putExtra("url", ApiUrls.COUPON_INDEX_URL);
                    intent.putExtra("title", R.string.my_gift_certificates);
                    intent.putExtra("isGoBackByWap", Boolean.TRUE);
                    startActivity(intent);
                }
                break;
            case 5 :
                if (Activity.RESULT_OK == resultCode)
                {
                    Intent intent = new Intent(context, PublicFmActivity.class);
                    intent.putExtra("Class", RecommendGuideFm.class);
                    startActivity(intent);
                }
                break;
            default :
                break;
        }
    }

    @Override
    public void onResume()
    {
        // Refreshes the header every time the fragment resumes, so the screen reflects the login
        // state on each return to it.
        super.onResume();

        if (GlobalState.isLoggedIn())
        {
            User user = ChatManager.getLastUser();
            String avatarUrl = user.getAvatarLink();
            nameMemberIdLayout.setVisibility(View.VISIBLE);
            loginRegisterView.setVisibility(View.GONE);
            // The avatar URL's host is rewritten by replaceHostDomain before loading at 120 by
            // 120, with R.drawable.man passed for both fallback images.
            ImageLoader.displayImageWithResources(avatarView, BlossomTextUtil.replaceHostDomain(avatarUrl),
                    120, 120, R.drawable.man, R.drawable.man);

            // Falls back to the nickname only when getUserName is null, so an empty user name is
            // still shown as empty.
            String name = user.getUserName() == null ? user.getNick()
                    : user.getUserName();
            nameView.setText(name);
            String memberIdText = getString(R.string.login_passport);
            // memberIdView shows the login_passport label followed directly by the mobile number,
            // not the member id, with no separator added.
            memberIdView.setText(memberIdText + user.getMobile());
        }
        else
        {
            // Logged out: the default avatar is shown, the name row is hidden and the
            // login/register prompt is shown.
            avatarView.setImageResource(R.drawable.man);
            nameMemberIdLayout.setVisibility(View.GONE);
            loginRegisterView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected final void onResultMessage(Message msg)
    {
        // Result codes 1 to 4 and 7 are handled first, whatever msg.what is. Only other codes
        // reach the inner switch on msg.what.
        if (msg != null && msg.obj != null)
        {
            Result result = (Result) msg.obj;
            if (null != result)
            {
                switch (result.getResultCode())
                {
                    case 1 :
                        dismissProgress();
                        // Code 1 dismisses the progress and shows the server's own message,
                        // passing true with it.
                        showMessageWithCallback(result.getMessage(), true);
                        break;
                    case 2 :
                        dismissProgress();
                        break;
                    case 3 :
                    case 4 :
                        dismissProgress();
                        // Codes 3 and 4 both show the generic network-error string with a retry
                        // option.
                        showMessageWithRetry(R.string.network_error, false);
                        break;
                    case 7 :
                        dismissProgress();
                        // Clearing useWebFlow before update sends a synced account to JGTLoginFm
                        // instead of the web page. For example, synced with member type 1 opens
                        // JGTLoginFm.
                        useWebFlow = false;
                        update();
                        break;
                    default :
                        switch (msg.what)
                        {
                            case 370 :
                                activeStepResult = (JgtActiveStepResult) result;
                                // The sync flag is cleared first, then set true only when
                                // activeState equals "0". The notify flag is true only for
                                // setPwdState "1". Calling equals on the literal turns a null
                                // state into false instead of throwing.
                                GlobalState.setSyncFlag(false);
                                GlobalState.setSyncFlag("0"
                                        .equals(activeStepResult.getActiveState()));
                                GlobalState.setNotifyFlag("1"
                                        .equals(activeStepResult.getSetPwdState()));
                                // No screen opens here and the progress stays up.
                                // logoutSuperAccount is sent with this fragment's handler, so its
                                // reply comes back through the same handler.
                                new MemberCall(context, handler, 1)
                                        .logoutSuperAccount();
                                break;
                            case 383 :
                                // Message 383 restores the web flow, dismisses the progress and
                                // runs update.
                                useWebFlow = true;
                                dismissProgress();
                                update();
                                break;
                            default :
                                break;
                        }
                        break;
                }
            }
        }
    }

    private void loadJgtAccount()
    {
        // The progress shown here is dismissed in onResultMessage on result codes 1, 2, 3, 4 and
        // 7, or on message 383. The request is sent on this fragment's handler.
        showProgressMessage(null);
        MemberCall call = new MemberCall(context, handler, 1);
        call.getJgtActiveStep();
    }

    /**
     * Chooses the account screen from stored state. Activated: memberType2 0 with the notify flag
     * off opens only the register page; otherwise useWebFlow picks the screen.
     */
    private void update()
    {
        // The sync flag is true when the last message-370 reply had activeState "0". Example:
        // synced, member type 1, useWebFlow true opens SUPERVISOR_INDEX_URL in WebActivity. With
        // useWebFlow false, the same state opens JGTLoginFm.
        if (GlobalState.getSyncFlag())
        {
            if (GlobalState.getMemberType() == 0
                    && !GlobalState.getNotifyFlag())
            {
                // This intent is built from GlobalUtils.appContext rather than the fragment's
                // context, but it is still started by the fragment's own startActivity.
                Intent intent = new Intent(GlobalUtils.appContext,
                        WebActivity.class);
                intent.putExtra("url", ApiUrls.REGISTER_JGT_URL);
                intent.putExtra("isGoBackByWap", Boolean.TRUE);
                startActivity(intent);
            }
            // Runs only when the register page above was not started.
            else if (useWebFlow)
            {
                Intent intent = new Intent(context, WebActivity.class);
                intent.putExtra("url", ApiUrls.SUPERVISOR_INDEX_URL);
                intent.putExtra("isGoBackByWap", Boolean.TRUE);
                startActivity(intent);
            }
            else
            {
                Intent intent = new Intent(context, PublicFmActivity.class);
                intent.putExtra("isBackShow", true);
                intent.putExtra("slideToFinish", false);
                intent.putExtra("Class", JGTLoginFm.class);
                startActivity(intent);
            }
        }
        else
        {
            // When not synced, useWebFlow and the notify flag are ignored. Member type 0 opens the
            // register page, and any other type opens ActiveMyJGTAccountFm.
            if (GlobalState.getMemberType() == 0)
            {
                Intent intent = new Intent(GlobalUtils.appContext,
                        WebActivity.class);
                intent.putExtra("url", ApiUrls.REGISTER_JGT_URL);
                intent.putExtra("isGoBackByWap", Boolean.TRUE);
                startActivity(intent);
            }
            else
            {
                Intent intent = new Intent(context, PublicFmActivity.class);
                intent.putExtra("isBackShow", true);
                intent.putExtra("slideToFinish", false);
                intent.putExtra("Class", ActiveMyJGTAccountFm.class);
                startActivity(intent);
            }
        }
    }
}
