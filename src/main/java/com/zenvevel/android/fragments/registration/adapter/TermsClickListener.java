/*
 * Opens WebActivity on a click to show a terms page. The intent carries the url given at
 * construction and a title, and it is started with the context of the DealRecordsAdapter held
 * here.
 */
package com.zenvevel.android.fragments.registration.adapter;

import android.content.Intent;
import android.view.View;

import com.zenvevel.android.R;
import com.zenvevel.android.view.WebActivity;

/**
 * 交易的权益的条款说明
 */
final class TermsClickListener implements View.OnClickListener {
    final DealRecordsAdapter adapter;
    private final String url;

    TermsClickListener(DealRecordsAdapter adapter2,String url) {
        adapter = adapter2;
        this.url = url;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(this.adapter.context, WebActivity.class);
        intent.putExtra("url", this.url);
        // The title extra is put as the string resource id, an int, not as resolved text.
        intent.putExtra("title", R.string.rights_terms);
        intent.addFlags(268435456);
        this.adapter.context.startActivity(intent);
    }
}
