/*
 * Click listener for a deal row's terms area: it opens WebActivity from the adapter's context with
 * the row's URL and the rights_terms title.
 */
package com.zenvevel.android.fragments.registration.adapter;

import android.content.Intent;
import android.view.View;

import com.zenvevel.android.R;
import com.zenvevel.android.view.WebActivity;

final class TermsLinkClickListener implements View.OnClickListener {

    final QybDealRecordsAdapter adapter;
    private final String url;

    TermsLinkClickListener(QybDealRecordsAdapter qybDealRecordsAdapter, String terms) {
        adapter = qybDealRecordsAdapter;
        url = terms;
    }

    @Override
    public final void onClick(View view) {
        // 跳转到权益条款页面
        Intent intent = new Intent(adapter.context, WebActivity.class);
        intent.putExtra("url", url);
        // The title extra carries the string resource id, an int, not the text.
        intent.putExtra("title", R.string.rights_terms);
        // Needed because the adapter's context may not be an Activity, and starting an activity
        // from any other context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        adapter.context.startActivity(intent);
    }
}
