/*
 * Shows a terms agreement dialog with the remaining amount to pay, who the rights belong to, and a
 * sentence in which the terms phrase is a tappable link. The confirm button reports the checkbox
 * state to RightsTermsListener. When unchecked it shows a toast and stays open; when checked it
 * dismisses. Cancel hides the keyboard and dismisses. onCreate must run before any click arrives,
 * because onClick uses the checkbox that onCreate looks up.
 */
package com.zenvevel.android.util.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvevel.android.GlobalUtils;
import com.zenvevel.android.R;
import com.zenvevel.android.util.log.Logger;
import com.zenvevel.android.util.text.LinkClickSpan;
import com.zenvevel.android.util.text.LoginCallback;

public final class RightsTermsDialog extends Dialog implements android.view.View.OnClickListener, LoginCallback
{
	//log
    private static Logger log = new Logger("BlossomRightsTermsDialog");
	
	// param items
	private int leftTextResId = 0;
	private int rightTextResId = 0;

	private String amount;
	private String rightsBelongs;
	private String termsUrl;
	private RightsTermsListener listener;
	private String topayRest;

	// content
	private TextView topayRestView;
	private TextView topayRestAmountView;
	private TextView rightsBelongsView;
	private TextView rightsTermsView;
	private BlossomCheckBox agreeCheckBox;
	private TextView leftButton;
	private TextView rightButton;
	
	private Context context;

	public RightsTermsDialog(final Context context, final String termsUrl,
			final String topayRest, final String amount, final String rightsBelongs,
			final RightsTermsListener listener)
	{
		super(context, R.style.dialog_style_bg_gray_7f_00);
		this.context = context;
		this.amount = amount;
		this.rightsBelongs = rightsBelongs;
		leftTextResId = 0;
		rightTextResId = 0;
		this.termsUrl = termsUrl;
		this.topayRest = topayRest;

		this.listener = listener;

		// no system default animation for this dialog
		getWindow().setWindowAnimations(R.style.dialogWindowAnim);
	}

	public final void onClick(View v)
	{
		switch (v.getId())
		{
		// agree check changed
		case R.id.check:
					if (agreeCheckBox != null)
					{
						// Each tap on the checkbox flips its checked state here.
						agreeCheckBox.setChecked(agreeCheckBox.isChecked() ? false
								: true);
					}
			break;
		case R.id.btnRight:
					// The listener is called in both branches with no null check, so one must be
					// given to the constructor.
					if (!agreeCheckBox.isChecked())
					{
						Toast.makeText(context, R.string.asg_sum_tem_tips,
								Toast.LENGTH_SHORT).show();
						listener.onAgreeChanged(false);
						
					}
					else
					{
						listener.onAgreeChanged(true);
						dismiss();
					}
			break;

		case R.id.btnLeft:
			// hide keyboard when cancel
			GlobalUtils.hideKeyboardFromView(leftButton);
			dismiss();
			break;
		default:
			break;
		}
	}

	@Override
	public final void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pop_rights_terms);

		// set dialog width
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.dialog_layout);
		ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
		Display d = getWindow().getWindowManager().getDefaultDisplay(); 
		// Stretches the dialog's root layout to the full display width.
		layoutParams.width = d.getWidth();
		layout.setLayoutParams(layoutParams);

		topayRestView = (TextView) findViewById(R.id.tv_topay_rest);
		topayRestAmountView = (TextView) findViewById(R.id.topay_rest);
		rightsBelongsView = (TextView) findViewById(R.id.rights_belongs);
		rightsTermsView = (TextView) findViewById(R.id.rights_terms);
		agreeCheckBox = (BlossomCheckBox) findViewById(R.id.check);
		leftButton = (TextView) findViewById(R.id.btnLeft);
		rightButton = (TextView) findViewById(R.id.btnRight);

		agreeCheckBox.setOnClickListener(this);
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);

		if (leftTextResId != 0)
		{
			leftButton.setText(leftTextResId);
		}

		if (rightTextResId != 0)
		{
			rightButton.setText(rightTextResId);
		}

		topayRestView.setText(topayRest);
		// StringBuilder.append turns a null amount into the text "null" instead of failing.
		topayRestAmountView.setText(new StringBuilder().append(amount).toString());
		rightsBelongsView.setText(rightsBelongs);

		String content = context.getString(R.string.rights_terms_template);
		String term = context.getString(R.string.rights_terms);
		SpannableString sp = new SpannableString(content);
		URLSpan urlSpan = new URLSpan("http://www.baidu.com");
		// The span receives termsUrl and this dialog as its LoginCallback; onLoginRequired below
		// does nothing.
		LinkClickSpan linksp = new LinkClickSpan (context, termsUrl, urlSpan.getURL(),
				this, "1");
		// The span covers the first occurrence of the terms phrase: a phrase at index 10 with
		// length 6 covers 10 to 16. The template must contain the phrase, because indexOf gives -1
		// otherwise and setSpan rejects that range.
		int start = content.indexOf(term);
		sp.setSpan(linksp, start, start + term.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		// Auto-linking is off so that only the span is a link, and LinkMovementMethod makes the
		// span respond to taps.
		rightsTermsView.setAutoLinkMask(0);
		rightsTermsView.setMovementMethod(LinkMovementMethod.getInstance());
		rightsTermsView.setLinkTextColor(Color.BLACK);
		rightsTermsView.setText(sp);
	}

	/**
	 * Left empty, so a login request from the link span has no effect here.
	 */
	@Override
	public final void onLoginRequired()
	{
	}

}
