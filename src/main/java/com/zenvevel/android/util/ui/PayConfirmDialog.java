/*
 * Shows a payment confirmation dialog in which the user picks an account, sees its available
 * balance and the frozen amount, watches a countdown and types a password. When accounts exist,
 * onCreate fills a wheel picker and shows the first account. The picker's onPicked callback and
 * showAccount keep selectedAccountId and the shown balance in step. A BlossomCountDown reports
 * through a PayConfirmHandler, which reads this dialog's package-visible fields to update the
 * countdown and the confirm button. Confirming passes the selected account id and the password to
 * PayConfirmListener, and the dialog closes only on a true result.
 */
package com.zenvevel.android.util.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvevel.android.GlobalUtils;
import com.zenvevel.android.R;
import com.zenvevel.android.data.member.account.JGTAccountInfo;
import com.zenvevel.android.util.log.Logger;
import com.zenvevel.android.util.text.TextFormatUtil;

import java.util.ArrayList;
import java.util.List;

/**************************************************************
 * TITLE：付款确认对话框
 **************************************************************/
public final class PayConfirmDialog extends Dialog implements
		android.view.View.OnClickListener, WheelPickerCallback
{
	// log
	static Logger log = new Logger("BlossomPayConfirmDialog");

	// select account
	private WheelPickerDialog accountChooser;
	/**
	 * PayConfirmHandler stores the list carried by message 1003 here and shows entries 0 to 3 in
	 * the day, hour, minute and second views.
	 */
	List<String> accountNames = new ArrayList<String>();
	
	// view items
	private TextView titleView;
	private TextView accountNoView;
	private TextView availableAmountView;
	/**
	 * These are package-visible, as are countdownLayout, rightButton, countDown and
	 * confirmEnabled, so that PayConfirmHandler can update them.
	 */
	TextView dayView;
	TextView hourView;
	TextView minuteView;
	TextView secondView;
	private TextView leftButton;
	TextView rightButton;
	private TextView frozenAmountView;
	private LinearLayout accountLayout;
	private TextView unitDayView;
	private TextView unitHourView;
	private TextView unitMinuteView;
	private TextView countdownNoteView;
	LinearLayout countdownLayout;
	private ClearEditText pwdInput;

	// param items
	private int titleResId = 0;
	private String title;
	/**
	 * onCreate applies a button label only when its id is nonzero; at 0 the layout's own text
	 * stays.
	 */
	private int leftTextResId = 0;
	private int rightTextResId = 0;
	private List<JGTAccountInfo> accounts;
	private String amount;
	private String countdownText;
	private String countdownNote;
	private PayConfirmListener listener;
	
	/**
	 * Created in onCreate only if still null, so it is reused if onCreate runs again; the handler
	 * acts on message 1001 only while it is non-null.
	 */
	BlossomCountDown countDown;
	/**
	 * Set by the caller. true starts the confirm button clickable and red, false starts it gray
	 * and unclickable.
	 */
	boolean confirmEnabled = true;
	
	// for selected account
	private String selectedAccountId;

	private Context context;

	/**
	 * Constructor.
	 * @param context	Context.
	 * @param title	Dialog title.
	 * @param fzs	Frozen amount.
	 * @param accounts	Accounts to choose from.
	 * @param note	Countdown note.
	 * @param confirmEnabled	Whether the confirm button is enabled.
	 * @param countdownText	Countdown time text.
	 * @param listener	Callback listener.
	 */
	public PayConfirmDialog(final Context context, final String title,
			final String fzs, final List<JGTAccountInfo> accounts,
			final String note, final boolean confirmEnabled,
			final String countdownText, final PayConfirmListener listener)
	{
		super(context, R.style.dialog_style_bg_gray_7f_00);
		
		this.context = context;

		this.title = title;
		this.amount = fzs;
		this.accounts = accounts;
		this.countdownNote = note;
		this.confirmEnabled = confirmEnabled;
		this.countdownText = countdownText;

		this.listener = listener;

		leftTextResId = 0;
		rightTextResId = 0;

		// no system default animation for this dialog
		getWindow().setWindowAnimations(R.style.dialogWindowAnim);
	}

	// show the account at the given position
	private void showAccount(int pos)
	{
		// pos must be in range. onPicked checks this, and onCreate passes 0 only after it has
		// found the list non-empty.
		if (accounts != null)
		{
			JGTAccountInfo account = accounts.get(pos);

			// account no &amount
			selectedAccountId = account.getBlossomId();
			// Shows the id and the name on two lines. The id also becomes selectedAccountId, which
			// onClick passes to the listener on confirm.
			accountNoView.setText(new StringBuilder()
					.append(account.getBlossomId()).append("\n")
					.append(account.getBlossomName()).toString());
			String amount = TextFormatUtil.formatDecimal(account.getMoney());
			availableAmountView.setText(amount);
		}
	}

	@Override
	public final void onPicked(final int requestId, final int position,
			final int selectResult)
	{
		if (accounts != null)
		{
			// A position out of range is logged and keeps the account chosen before.
			if (position >=0 && position < accounts.size())
			{
				showAccount(position);
			}
			else
			{
				log.logError("", "监管账号选择错误。");
			}
		}
	}

	public final void onClick(View view)
	{
		switch (view.getId())
		{
		case R.id.btnLeft:
			// hide keyboard when cancel
			GlobalUtils.hideKeyboardFromView(leftButton);
			dismiss();
			break;

		// The dialog stays open when there is no listener or the listener returns false, so the
		// listener decides whether the input is accepted.
		case R.id.btnRight:
			boolean success = false;
			if (listener != null)
			{
				success = listener.onConfirm(view, selectedAccountId,
						pwdInput.getText().toString());
			}
			if (success)
			{
				dismiss();
			}
			break;

		// accountChooser exists only when onCreate found a non-empty account list, so the same
		// check guards show().
		case R.id.layout_choose_account:
			if (accounts != null && accounts.size() != 0)
			{
				accountChooser.show();
			}
			break;

		default:
			break;
		}
	}

	public final void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pop_pay_confirm);
		
		// set dialog width
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.dialog_layout);
		ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
        // Stretches the dialog's root layout to the full display width.
        Display d = getWindow().getWindowManager().getDefaultDisplay(); 
		layoutParams.width = d.getWidth();
		layout.setLayoutParams(layoutParams);

		titleView = (TextView) findViewById(R.id.dialog_title);
		accountNoView = (TextView) findViewById(R.id.account_no);
		frozenAmountView = (TextView) findViewById(R.id.tv_frozen_amount);
		accountLayout = (LinearLayout) findViewById(R.id.layout_choose_account);
		availableAmountView = (TextView) findViewById(R.id.tv_available_amount);
		pwdInput = (ClearEditText) findViewById(R.id.pwd);

		countdownLayout = (LinearLayout) findViewById(R.id.layout_countdown);
		countdownNoteView = (TextView) findViewById(R.id.countdown_note);
		dayView = (TextView) findViewById(R.id.day);
		hourView = (TextView) findViewById (R.id.hour);
		minuteView = (TextView) findViewById(R.id.minute);
		secondView = (TextView) findViewById(R.id.second);
		unitDayView = (TextView) findViewById(R.id.unit_day);
		unitDayView.setTextColor(context.getResources().getColor(R.color.gray_a2));
		unitHourView = (TextView) findViewById (R.id.unit_hour);
		unitHourView.setTextColor(context.getResources().getColor(R.color.gray_a2));
		unitMinuteView = (TextView) findViewById(R.id.unit_minute);
		unitMinuteView.setTextColor(context.getResources().getColor(R.color.gray_a2));

		leftButton = (TextView) findViewById(R.id.btnLeft);
		rightButton = (TextView) findViewById(R.id.btnRight);

		accountLayout.setOnClickListener(this);
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);

		if (titleResId != 0)
		{
			titleView.setText(titleResId);
		}

		// A non-null title string wins over the title resource, because it is applied second.
		if (title != null)
		{
			titleView.setText(title);
		}

		if (leftTextResId != 0)
		{
			leftButton.setText(leftTextResId);
		}

		if (rightTextResId != 0)
		{
			rightButton.setText(rightTextResId);
		}

		// With no accounts, the frozen amount, the picker, the countdown and the button styling
		// are all skipped.
		if(accounts != null && accounts.size() != 0)
		{
			// amount is parsed and then reformatted, so the frozen figure uses the same decimal
			// format as the balance.
			double fr = TextFormatUtil.parseDouble(amount);
			String frdesc = TextFormatUtil.formatDecimal(fr);
			frozenAmountView.setText(frdesc);

			// account
			int selectSize = accounts.size();
			String[] pickContents = new String[selectSize];
			for (int i = 0; i < selectSize; i++)
			{
				JGTAccountInfo account = accounts.get(i);
				pickContents[i] = (new StringBuilder()
						.append(account.getBlossomId()).append("(")
						.append(account.getBlossomName()).append(")")
						.toString());
			}
			// Each picker entry reads as id(name); choices come back through onPicked with this
			// dialog as the listener.
			accountChooser = new WheelPickerDialog(
					context,
					context
							.getString(R.string.financing_pkg_trust_select_jgt_account),
					1, pickContents, null);
			accountChooser.setPickListener(this);
			showAccount(0);

			countdownNoteView.setText(countdownNote);
			String ctext = countdownText;
			if (countDown == null)
			{
				countDown = new BlossomCountDown(context);
			}
			// Countdown updates reach the views as messages to handler, the PayConfirmHandler
			// bound to this dialog.
			countDown.configure(ctext, 500, handler);
			countDown.start();
			
			// Sets the starting button state; message 1001 later turns it to the other state.
			if(confirmEnabled)
			{
				rightButton.setClickable(confirmEnabled);
				rightButton.setBackgroundResource(R.drawable.btn_red);
			}
			else
			{
				rightButton.setClickable(confirmEnabled);
				rightButton.setBackgroundResource(R.drawable.round_corner_gray7e_in);
			}
		}
	}
	
	/**
	 * Message handler.
	 */
	Handler handler = new PayConfirmHandler(this);
}
