package com.zenvevel.android.util.text;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.View;

import com.zenvevel.android.GlobalState;
import com.zenvevel.android.GlobalUtils;
import com.zenvevel.android.R;
import com.zenvevel.android.fragments.FinancingAgreementFm;
import com.zenvevel.android.request.ApiUrls;
import com.zenvevel.android.view.PublicFmActivity;
import com.zenvevel.android.view.WebActivity;

public final class LinkClickSpan extends ClickableSpan {

	private String url;
	private Context context;
	private Object target;
	private LoginCallback callback;
	private String mode;
	private int type = 0;

	public LinkClickSpan(Context context, Object target, String url, LoginCallback callback) {
		this.url = url != null && !url.contains("http://") && !url.contains("https://") ? "http://" + url : url;
		this.target = target;
		this.context = context;
		this.callback = callback;
	}
	
	public LinkClickSpan(Context context, Object target, String url, LoginCallback callback, int type) {
		this.url = url != null && !url.contains("http://") && !url.contains("https://") ? "http://" + url : url;
		this.target = target;
		this.context = context;
		this.callback = callback;
		this.type = type;
	}

	public LinkClickSpan(Context context, Object target, String url, LoginCallback callback, String mode) {
		this.url = url != null && !url.contains("http://") && !url.contains("https://") ? "http://" + url : url;
		this.target = target;
		this.context = context;
		this.callback = callback;
		this.mode = mode;
	}

	@Override
	public void onClick(View widget) {

		if (null == url || null == context) {
			return;
		}

		Context ctx = widget.getContext();

		if (GlobalState.isLoggedIn()) {
			if ("1".equals(mode)) {
				// Appends the target's string form to the agreement URL. The title extra is a
				// string resource id, not text.
				String url = ApiUrls.ZCB_AGREEMENT_URL + target;
				Intent intent = new Intent(GlobalUtils.getAppContext(), WebActivity.class);
				intent.putExtra("url", url);
				intent.putExtra("title", R.string.rights_terms);
				// Starts the activity from the widget's context. The other branch uses the context
				// given to the constructor.
				ctx.startActivity(intent);
			} else {
				Intent intent = new Intent(ctx, PublicFmActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("Class", FinancingAgreementFm.class);
				if (target instanceof String) {
					bundle.putString("asgId", (String) target);
					bundle.putInt("type", type);
				} else {
					// A target that is not a String must be a Long: any other type fails this
					// cast, and a null target fails when it is unboxed.
					bundle.putLong("pkgId", (Long) target);
					bundle.putInt("type", type);
				}

				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		} else {
			if (null != callback) {
				callback.onLoginRequired();
			}
		}
	}
}
