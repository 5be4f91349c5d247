/*
 * Opens the member info page for logged-in users and routes everyone else to the login screen.
 */
package com.zenvevel.android.view.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zenvevel.android.GlobalState;
import com.zenvevel.android.view.PublicFmActivity;
import com.zenvevel.android.view.member.MemberInfoFm;

final class MemberInfoClickListener implements View.OnClickListener {
    final SettingsFm fragment;

    MemberInfoClickListener(SettingsFm fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        if (!GlobalState.isLoggedIn()) {
            fragment.goToLogin();
        } else {
            Intent intent = new Intent(fragment.context, PublicFmActivity.class);
            // The class goes into a Bundle first, and putExtras copies it into the intent's
            // extras. The result is the same "Class" key the sibling listeners set directly with
            // putExtra.
            Bundle bundle = new Bundle();
            bundle.putSerializable("Class", MemberInfoFm.class);
            intent.putExtras(bundle);
            fragment.startActivity(intent);
        }
    }
}
