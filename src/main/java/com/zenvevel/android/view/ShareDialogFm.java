/*
 * Shows a bottom-anchored grid of share targets and sends the text given to newInstance to the
 * target tapped. onCreate reads that text from the arguments, and onCreateView fills the grid from
 * ShareDialogAdapter. onItemClick picks how to send from the tapped ShareTarget's key: an SMS
 * compose screen, the WeChat SDK, or an ACTION_SEND intent aimed at a package. When no receiving
 * app is available, a toast is shown.
 */
package com.zenvevel.android.view;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvevel.android.GlobalUtils;
import com.zenvevel.android.R;
import com.zenvevel.android.adapter.ShareDialogAdapter;
import com.zenvevel.android.adapter.ShareTarget;
import com.zenvevel.android.util.file.FileUtils;
import com.zenvevel.android.util.ui.CustomToast;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;

import java.io.File;

public class ShareDialogFm extends DialogFragment implements
		AdapterView.OnItemClickListener {

	public static ShareDialogFm newInstance(String msgText) {
		ShareDialogFm s = new ShareDialogFm();

		Bundle bundle = new Bundle();
		bundle.putString("msgText", msgText);
		s.setArguments(bundle);

		return s;
	}

	/**
	 * Read from the msgText argument in onCreate, so the fragment needs arguments as newInstance
	 * sets them.
	 */
	String shareText = null;

	private ShareDialogAdapter shareAdapter = null;

	public ShareDialogFm() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		shareText = args.getString("msgText");
		setStyle(DialogFragment.STYLE_NO_TITLE, R.style.alert_dialog_style);
		setCancelable(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		getDialog().getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER);
		getDialog().getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));
		View view = inflater.inflate(R.layout.share_dialog, container, false);
		GridView gridView = (GridView) view.findViewById(R.id.gridView);
		TextView btn_cancel = (TextView) view.findViewById(R.id.cancel);
		btn_cancel.setOnClickListener(new ShareDismissListener(this));

		// The adapter is kept in a field, so a rebuilt view on the same instance reuses it, and
		// onItemClick reads targets from it by position.
		if (shareAdapter == null)
			shareAdapter = new ShareDialogAdapter(this.getActivity(), inflater);
		gridView.setAdapter(shareAdapter);
		gridView.setOnItemClickListener(this);
		getDialog().getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));
		return view;
	}

	@Override
	public void onDestroyView() {
		if (getDialog() != null && getRetainInstance())
			getDialog().setDismissMessage(null);
		super.onDestroyView();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, final View view,
			int position, final long rowId) {
		ShareTarget value = (ShareTarget) shareAdapter.getItem(position);
		// An smsto: Uri with no number opens an SMS compose screen with sms_body prefilled.
		if ("msg".equals(value.getKey())) {
			String smsBody = shareText;
			Uri smsToUri = Uri.parse("smsto:");
			Intent smsIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
			smsIntent.putExtra("sms_body", smsBody);
			try {
				startActivity(smsIntent);
			} catch (ActivityNotFoundException e) {
				CustomToast.makeToast(GlobalUtils.appContext, "未安装该应用",
						Toast.LENGTH_SHORT);
			}
		} else if ("weixin".equals(value.getKey())) {
			String sharedText = shareText;
			// The API is registered with the app id before use. When openWXApp returns true, the
			// text is sent as a chat session message; otherwise a toast is shown.
			IWXAPI weixin = WXAPIFactory.createWXAPI(GlobalUtils.appContext,
					"YOUR_WECHAT_APP_ID", true);
			weixin.registerApp("YOUR_WECHAT_APP_ID");

			if (weixin.openWXApp()) {
				WXTextObject textObj = new WXTextObject();
				textObj.text = sharedText;
				WXMediaMessage msg = new WXMediaMessage();
				msg.mediaObject = textObj;
				msg.description = sharedText;
				SendMessageToWX.Req req = new SendMessageToWX.Req();
				// Appending the current time keeps each request's transaction tag distinct.
				req.transaction = "text" + System.currentTimeMillis();
				req.message = msg;
				req.scene = SendMessageToWX.Req.WXSceneSession;
				weixin.sendReq(req);
			} else
				CustomToast.makeToast(GlobalUtils.appContext, "未安装微信",
						Toast.LENGTH_SHORT).show();
			// Only this branch dismisses the dialog; the SMS and ACTION_SEND branches leave it
			// open.
			this.dismiss();

		} else {
			Intent intent = new Intent(Intent.ACTION_SEND);
			if ("qq".equals(value.getKey()))
				intent.setType("text/plain");
			else {
				intent.setType("image/*");
				Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.welcome); // 获得图片
				String file = FileUtils.getBlossomDir() + "welcome.jpg";
				FileUtils.saveBitmap(bitmap, file, 1024, false);
				intent.putExtra(Intent.EXTRA_STREAM,
						Uri.fromFile(new File(file)));
			}
			intent.putExtra(Intent.EXTRA_SUBJECT, "分享");
			intent.putExtra(Intent.EXTRA_TEXT, shareText);
			// FLAG_ACTIVITY_NEW_TASK starts the receiving app in its own task.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// qq and friend pin both the package and the activity class, while weibo and qzone pin
			// only the package; any other key leaves the intent open to any matching app.
			if ("qq".equals(value.getKey())) {
				intent.setPackage("com.tencent.mobileqq");
				intent.setClassName("com.tencent.mobileqq",
						"com.tencent.mobileqq.activity.JumpActivity");

			} else if ("friend".equals(value.getKey())) {
				intent.putExtra("Kdescription", shareText);
				intent.setPackage("com.tencent.mm");
				intent.setClassName("com.tencent.mm",
						"com.tencent.mm.ui.tools.ShareToTimeLineUI");
			} else if ("weibo".equals(value.getKey())) {
				intent.setPackage("com.sina.weibo");
			} else if ("qzone".equals(value.getKey())) {
				intent.setPackage("com.qzone");
			}
			try {
				getActivity().startActivity(intent);
			} catch (ActivityNotFoundException e) {
				CustomToast.makeToast(GlobalUtils.appContext, "未安装该应用",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

}
