/*
 * Runs a two-step account activation inside one fragment container. The certification step is
 * shown first, and when it reports success the signing step replaces it on the back stack. Both
 * fragments call back into this activity through the two onAction overloads, which move forward,
 * go back a step, or leave the activity.
 */
package com.zenvevel.android.fragments.jgtAcount;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.zenvevel.android.GlobalState;
import com.zenvevel.android.R;
import com.zenvevel.android.util.log.Logger;
import com.zenvevel.android.view.BasicActivity;
import com.zenvevel.android.view.PublicFmActivity;
import com.zenvevel.android.view.member.MemberActionCallback;

/**
 * JGT账户激活页面
 */
public class JGTActiveActivity extends BasicActivity implements MemberActionCallback {

    private static Logger LOG = new Logger("JGTActiveActivity");

    private SubmitCertInfoFm certFragment;
    private SubmitSignInfoFm signFragment;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Both steps are created or restored up front, so signFragment already exists when the certification step
     * reports completion.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.template_fm_activity);

        // Fragments that the FragmentManager restores after the activity is recreated are found by
        // tag and reused, so the first step is not added a second time.
        certFragment = (SubmitCertInfoFm) getSupportFragmentManager().findFragmentByTag("STEP_1");
        signFragment = (SubmitSignInfoFm) getSupportFragmentManager().findFragmentByTag("STEP_2");
        if (signFragment == null) {
            signFragment = new SubmitSignInfoFm();
        }
        if (certFragment == null) {
            certFragment = new SubmitCertInfoFm();
            // The certification step receives the extras that started this activity.
            certFragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container,
                    certFragment, "STEP_1").commit();
        }
        // Listeners are set on both fragments in every onCreate, whether the fragments were just
        // built or restored.
        certFragment.setResultListener(this);
        signFragment.setCallback(this);
    }

    @Override
    public final void onAction(int resultCode, Bundle data) {
        try {
            switch (resultCode) {
                case 1:
                    // from certFragment to signFragment
                    signFragment.setArguments(data);
                    // The replace is added to the back stack, so Back or onAction(2) returns to
                    // step one, playing the last two animations for that return.
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.setCustomAnimations(R.anim.in_screen_r_to_l, R.anim.out_screen_r_to_l, R.anim.in_screen_l_to_r, R.anim.out_screen_l_to_r);
                    transaction
                            .replace(R.id.fragment_container, signFragment, "STEP_2")
                            .addToBackStack(null).commit();
                    break;
                case 2:
                    LOG.debug("", "第二步完毕");
                    // When the notify flag is set the activity just closes. Otherwise the same
                    // bundle, with SetAccountPwdFm added under "Class", opens PublicFmActivity,
                    // and then this activity finishes.
                    if (GlobalState.getNotifyFlag()) {
                        finish();
                    } else {
                        Intent intent = new Intent(appContext, PublicFmActivity.class);
                        data.putSerializable("Class", SetAccountPwdFm.class);
                        intent.putExtras(data);
                        startActivity(intent);
                        finish();
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            // An exception in either step is logged and not rethrown.
            LOG.logError("onNext", e.toString());
        }
    }

    @Override
    public final void onAction(int resultCode) {
        // Code 1 leaves the whole activation; code 2 goes back one fragment.
        switch (resultCode) {
            case 1:
                finish();
                break;
            case 2:
                FragmentManager fragmentManager = getSupportFragmentManager();
                fragmentManager.popBackStack();
                break;
            default:
                break;
        }
    }

}
