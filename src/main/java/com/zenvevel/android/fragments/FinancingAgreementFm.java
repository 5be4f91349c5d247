/*
 * Shows the text of an agreement for a package, an asset or a rights item. onCreate reads pkgId,
 * asgId and type from the arguments. onCreateView picks the title and one of three
 * PackageRequester queries from those values and shows a progress dialog. onResultMessage
 * dismisses the dialog and, for message what 246, 247 or 326, converts the returned plain content
 * to HTML and shows it. The left button closes the fragment.
 */
package com.zenvevel.android.fragments;

import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvevel.android.R;
import com.zenvevel.android.data.Result;
import com.zenvevel.android.data.financingpackage.FinancingAgreementResult;
import com.zenvevel.android.request.PackageRequester;
import com.zenvevel.android.util.log.Logger;
import com.zenvevel.android.util.text.PlainTextToHtml;

/**
 *  项目相关资料
 *
 */
public class FinancingAgreementFm extends AbstractFragment implements View.OnClickListener{

	private static Logger logger = new Logger("FinancingAgreementFm");
	private TextView titleView;
	private TextView leftButton;
	private TextView rightButton;
	private TextView contentView;
	private long packageId = -1;
	private String assetId;
	private String content;
	//协议类型
	private int agreementType = 0; 

	@Override 
	protected final void onResultMessage(Message msg) {
		Result result;
		
		// The progress dialog is dismissed before any check, so it closes on every reply,
		// including null and error replies.
		dismissProgress();
		
		if (msg == null || msg.obj == null) {
			logger.logError("onMessage", "null");
			return;
		}

		result = (Result) msg.obj;
		if (result == null) return;
		switch (result.getResultCode()) {
		// Result code 1 shows the server's message; codes 3 and 4 show a network error with a
		// retry; code 2 does nothing.
		case 1:
			showMessageWithCallback(result.getMessage(), false);
			break;
		case 2:
			break;
		case 3:
		case 4:
			showMessageWithRetry(R.string.network_error, true);
			break;
		default:
			switch (msg.what) {
			case 246:
			case 247:
			case 326:		
				FinancingAgreementResult an = (FinancingAgreementResult) msg.obj;
				content = an.getContent();
				// The plain content is first converted with PlainTextToHtml and then parsed by
				// Html.fromHtml into styled text.
				contentView.setText(Html.fromHtml(PlainTextToHtml.toHtml(content)));
				break;
			default:
				break;
			}
			break;
		}
	}
	
	/**
	 * 样式：中间为标题名称，左右两个按钮，一个是返回按钮。
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.view, container, false);
		leftButton = (TextView)root.findViewById(R.id.active_left_btn);
		rightButton = (TextView)root.findViewById(R.id.active_right_btn);
		// Only the left button is used on this screen; the right one is hidden.
		rightButton.setVisibility(View.INVISIBLE);
		titleView = (TextView)root.findViewById(R.id.activity_title_view);
		contentView = (TextView) root.findViewById(R.id.view_content);
		leftButton.setOnClickListener(this);
		
		// An asset id takes priority over the package id. Type 3 queries the package flow and any
		// other type queries the package assets. Without an asset id the package assets are loaded
		// by package id, and type 22 only changes the title.
		if(assetId != null){
			if(3 == agreementType){
				titleView.setText(R.string.rights_sum_title_agreement);
				String aId = assetId;
				new PackageRequester(context, handler, 1).queryPackageFlow(aId);
				showProgressMessage(null);
			}else{
				titleView.setText(R.string.asg_sum_title_agreement);
				String aId = assetId;
				new PackageRequester(context, handler, 1).queryPackageAssets(aId);
				showProgressMessage(null);
			}
		}else{
			if (22 == agreementType)
				titleView.setText(R.string.pkg_sum_title_agreement_fen);
			else
				titleView.setText(R.string.pkg_sum_title_agreement);
			long pkgId = packageId;
			new PackageRequester(context, handler, 1).loadPackageAssets(pkgId);
			showProgressMessage(null);
		}
		return root;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		// getArguments must not be null here. A missing pkgId gives 0 from Bundle.getLong, not the
		// field's initial -1.
		packageId = args.getLong("pkgId");
		assetId = args.getString("asgId");
		// agreementType belongs to this instance, so each screen keeps the type from its own
		// arguments.
		agreementType = args.getInt("type", 0);
	}

	@Override
	public void onClick(View v) {
		if(v != null){
			switch (v.getId()) {
			case R.id.active_left_btn:
				finishFragment();
				break;

			default:
				break;
			}
		}
	}

	
}
