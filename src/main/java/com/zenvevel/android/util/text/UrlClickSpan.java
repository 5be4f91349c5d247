/*
 * A clickable link span that decides on tap where its url goes. Known detail-page links open
 * in-app screens through PublicFmActivity, and coupon and harbor links open WebActivity. The
 * supervisor-activation link starts an asynchronous MemberCall, whose reply returns through
 * UrlSpanHandler into handleResult. Other http links ask for confirmation before UrlOpenListener
 * opens them, and the rest go to ACTION_VIEW. handleResult can start a further call, and a later
 * message or result code leads to openAccountScreen. openAccountScreen uses the context field that
 * onClick stored before the first call.
 */
package com.zenvevel.android.util.text;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Toast;

import com.zenvevel.android.GlobalState;
import com.zenvevel.android.GlobalUtils;
import com.zenvevel.android.R;
import com.zenvevel.android.data.Result;
import com.zenvevel.android.data.jgtresult.JgtActiveStepResult;
import com.zenvevel.android.fragments.jgtAcount.ActiveMyJGTAccountFm;
import com.zenvevel.android.fragments.jgtAcount.JGTLoginFm;
import com.zenvevel.android.fragments.jgtAcount.MyJGTAccountFm;
import com.zenvevel.android.fragments.jgtAcount.ToDoMattersDetailFm;
import com.zenvevel.android.fragments.reservation.AsgDetail;
import com.zenvevel.android.fragments.reservation.PkgDetail;
import com.zenvevel.android.request.ApiUrls;
import com.zenvevel.android.request.MemberCall;
import com.zenvevel.android.util.log.Logger;
import com.zenvevel.android.util.ui.ConfirmDialog;
import com.zenvevel.android.util.ui.CustomToast;
import com.zenvevel.android.util.ui.TaggedValue;
import com.zenvevel.android.view.PublicFmActivity;
import com.zenvevel.android.view.WebActivity;

import java.util.Map;

public final class UrlClickSpan extends ClickableSpan {
	static final Logger LOG = new Logger("MyURLSpan");

	/**
	 * Package-private so that UrlOpenListener can read the link it opens.
	 */
	String url;

	private JgtActiveStepResult stepResult;
	protected Context context = null;

	/**
	 * Set by handleResult and read by openAccountScreen to choose between the account screen and
	 * the login screen.
	 */
	private boolean activated = true;

	protected Handler handler = new UrlSpanHandler(this);

	UrlClickSpan(String url) {
		if (url != null && !url.contains("http") && !url.contains("mailto:")) {
			url = "http://" + url;
		}
		this.url = url;
	}

	/**
	 * Picks the account screen from the GlobalState flags and activated. In the sync branch the
	 * registration page, when it starts, is the only screen started.
	 */
	private void openAccountScreen() {
		// With the sync flag set, member type 0 without the notify flag opens registration.
		// Otherwise an activated span opens the supervisor page when the check flag is set, or the
		// account fragment when it is not, and a span that is not activated opens login. Without
		// the sync flag, member type 0 opens registration and any other type opens the activation
		// fragment.
		if (GlobalState.getSyncFlag()) {
			if (GlobalState.getMemberType() == 0 && !GlobalState.getNotifyFlag()) {
				Intent intent = new Intent(GlobalUtils.appContext, WebActivity.class);
				String url = ApiUrls.REGISTER_JGT_URL;
				intent.putExtra("url", url);
				intent.putExtra("isGoBackByWap", Boolean.TRUE);
				context.startActivity(intent);
			} else if (activated) {
				if (GlobalState.getCheckFlag()) {
					Intent intent = new Intent(context, WebActivity.class);
					String url = ApiUrls.SUPERVISOR_INDEX_URL;
					intent.putExtra("url", url);
					intent.putExtra("isGoBackByWap", Boolean.TRUE);
					context.startActivity(intent);
				} else {
					Intent intent = new Intent(context, PublicFmActivity.class);
					intent.putExtra("isBackShow", true);
					intent.putExtra("slideToFinish", false);
					intent.putExtra("Class", MyJGTAccountFm.class);
					context.startActivity(intent);
				}
			} else {
				Intent intent = new Intent(context, PublicFmActivity.class);
				intent.putExtra("isBackShow", true);
				intent.putExtra("slideToFinish", false);
				intent.putExtra("Class", JGTLoginFm.class);
				context.startActivity(intent);
			}
		} else {
			if (GlobalState.getMemberType() == 0) {
				Intent intent = new Intent(GlobalUtils.appContext, WebActivity.class);
				String url = ApiUrls.REGISTER_JGT_URL;
				intent.putExtra("url", url);
				intent.putExtra("isGoBackByWap", Boolean.TRUE);
				context.startActivity(intent);
			} else {
				Intent intent = new Intent(context, PublicFmActivity.class);
				intent.putExtra("isBackShow", true);
				intent.putExtra("slideToFinish", false);
				intent.putExtra("Class", ActiveMyJGTAccountFm.class);
				context.startActivity(intent);
			}
		}
	}

	protected final void handleResult(Message msg) {
		if (msg == null || msg.obj == null) {
			return;
		}
		// A non-Result obj throws ClassCastException here.
		Result result = (Result) msg.obj;
		if (result == null) {
			return;
		}
		// Codes 1 to 4 are ignored, and code 7 marks the span as not activated. Only other codes
		// are dispatched on msg.what.
		switch (result.getResultCode()) {
		case 1:
		case 2:
		case 3:
		case 4:
			break;
		case 7:
			activated = false;
			openAccountScreen();
			break;
		default:
			switch (msg.what) {
			case 370:
				stepResult = (JgtActiveStepResult) result;
				GlobalState.setSyncFlag(false);
				// Sync is on only for active state "0", and notify only for set-password state
				// "1".
				GlobalState.setSyncFlag("0".equals(stepResult.getActiveState()));
				GlobalState.setNotifyFlag("1".equals(stepResult.getSetPwdState()));
				// Passing the same handler routes this call's reply back into handleResult.
				new MemberCall(context, handler, 1).logoutSuperAccount();
				break;
			case 383:
				activated = true;
				openAccountScreen();
				break;
			default:
				break;
			}
			break;
		}
	}

	@Override
	public final void onClick(View widget) {
		// The tag is set before the null check, so even a link without a url marks the view.
		widget.setTag("EVENT_URL_CLICK");
		if (this.url == null) {
			return;
		}

		Context context = widget.getContext();

		Map<String, String> urlParams = BlossomTextUtil.parseQueryParams(url);
		if (urlParams != null && urlParams.size() > 0 && urlParams.get("id") != null) {
			String id = urlParams.get("id");
			if (url.contains("trading3/webTradingRzbDetail.do")) {
				// processPkg starts the screen whenever context is non-null. With a null context
				// the tap falls through to the checks below.
				if (processPkg(context, id)) {
					return;
				}
			}
			if (url.contains("TradewebTradingZcbDetailAction.x")) {
				// Returns even when processAsg started nothing, so no later rule applies to this
				// link.
				processAsg(context, id);
				return;
			}
		} else if (urlParams != null && urlParams.size() > 0 && urlParams.get("applyId") != null) {
			if (url.contains("supervisor/superTransferForActive.do")) {
				String applyId = urlParams.get("applyId");
				processToDoMatter(context, applyId);
				return;
			}
		}
		if (url.contains("supervisor/activeSupervisorIndexMain.do")) {
			if (context != null) {
				// Kept in the field because openAccountScreen runs later from handler messages and
				// needs it.
				this.context = context;
				new MemberCall(this.context, handler, 1).getJgtActiveStep();
			}
			return;
		}
		if (url.startsWith("http://www.portal.example/member/coupon/list_coupon_item.do?itemType=")
				|| url.startsWith("http://www.portal.example/member/coupon/list_supplier_coupon_item.do?itemType=3&")
				|| url.startsWith("http://www.portal.example/member/coupon/detail_coupon_batch.do?")) {
			// The target is COUPON_DETAIL_URL with the link's batchId query value appended.
			String url = ApiUrls.COUPON_DETAIL_URL + "batchId=" + urlParams.get("batchId");
			Intent intent = new Intent(context, WebActivity.class);
			intent.putExtra("url", url);
			context.startActivity(intent);
			return;
		}
		if (url.contains("request_source=harbor_sys_msg")) {
			Intent intent = new Intent(context, WebActivity.class);
			String url = ApiUrls.HARBOR_MY_INDEX_URL;
			intent.putExtra("url", url);
			context.startActivity(intent);
			return;
		}
		// Any remaining link containing "http" is shown in a confirm dialog, and UrlOpenListener
		// opens it once the user confirms.
		if (this.url.contains("http")) {
			final ConfirmDialog dialog = new ConfirmDialog(context);
			dialog.setMessage(this.url);
			dialog.setButtons(new TaggedValue[] { new TaggedValue(R.string.link_tips) });
			dialog.setClickListener(new UrlOpenListener(this, context));
			dialog.show();
		} else {

			try {
				// Non-http links such as mailto: go to an external app
				Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(this.url));
				intent.setData(Uri.parse(this.url));

				context.startActivity(intent);
			} catch (Exception e) {
				LOG.logError("email", e.toString());
				CustomToast.makeToast(context, "无可用的邮箱账户，请设置后再试！", Toast.LENGTH_LONG);

			}
		}
	}

	private void processToDoMatter(Context context, String applyId) {
		if (context != null) {
			Intent intent = null;
			if (applyId != null) {
				intent = new Intent(GlobalUtils.appContext, PublicFmActivity.class);
				intent.putExtra("applyId", applyId);
				intent.putExtra("Class", ToDoMattersDetailFm.class);
				context.startActivity(intent);
			}
		}
	}

	private void processAsg(Context context, String id) {
		if (context != null) {
			Intent intent = null;
			if (id != null) {
				intent = new Intent(GlobalUtils.appContext, PublicFmActivity.class);
				intent.putExtra("asgId", id);
				intent.putExtra("Class", AsgDetail.class);
				context.startActivity(intent);
			}
		}
	}

	/**
	 * Returns whether the screen was started. A null id still starts it.
	 */
	private boolean processPkg(Context context, String id) {
		boolean open = false;
		if (context != null) {
			Intent intent = null;
			open = true;
			intent = new Intent(GlobalUtils.appContext, PublicFmActivity.class);
			intent.putExtra("pkgId", id);
			intent.putExtra("Class", PkgDetail.class);
			context.startActivity(intent);
		}
		return open;
	}
}
