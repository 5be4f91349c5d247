/*
 * Opens the help page in WebActivity and passes the help URL and the title's string resource.
 */
package com.zenvevel.android.view.settings;

import android.content.Intent;
import android.view.View;

import com.zenvevel.android.R;
import com.zenvevel.android.request.ApiUrls;
import com.zenvevel.android.view.WebActivity;

final class HelpClickListener implements View.OnClickListener {
    final SettingsFm fragment;

    HelpClickListener(SettingsFm fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(fragment.context, WebActivity.class);

        intent.putExtra("url", ApiUrls.HELP_URL);
        // This extra holds the int resource id, not the resolved title text.
        intent.putExtra("title", R.string.help_title);

        fragment.startActivity(intent);
    }
}
