/*
 * Lets the user pick one of three ways, held as the constants 0, 1 and 2, and reports the pick
 * through OnWaySelectedListener. The constructor styles and dims the window. onCreate inflates the
 * layout, finds the icons and rows, makes this dialog the click handler of the four rows and marks
 * the current way. A click on one of the three way rows goes through selectWay, which updates the
 * icons, notifies the listener and dismisses; a touch outside the content root dismisses without
 * notifying. refreshSelection and dispatchTouchEvent use views found in onCreate, so they need it
 * to have run first.
 */
package com.zenvevel.android.fragments.jgtAcount;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvevel.android.R;

public final class ChooseActiveWayDialog extends Dialog implements View.OnClickListener {
	private LinearLayout switchLayout, bankLayout, partnerLayout, humanLayout;
	private TextView bankIcon;
	private TextView partnerIcon;
	private TextView humanIcon;
	private View contentView;
	private OnWaySelectedListener listener;

	/**
	 * Reused for every touch event, so dispatchTouchEvent allocates no rectangle per event.
	 */
	private Rect touchRect = new Rect();

	/**
	 * Starts as WAY_BANK, but the constructor always overwrites it with its argument; a value
	 * other than 0, 1 or 2 makes refreshSelection change no icon.
	 */
	private int selectedWay = WAY_BANK;
	public final static int WAY_BANK = 0;
	public final static int WAY_JT_PARTNER = 1;
	public ChooseActiveWayDialog(Context context, int way) {
		super(context, R.style.dialog_style);
		this.selectedWay = way;
		Window win = this.getWindow();
		win.setWindowAnimations(R.style.dialogTB);
		WindowManager.LayoutParams lp = win.getAttributes();
		lp.dimAmount = 0.5f; // 0～1来设置黑暗的区域。
		win.setAttributes(lp);
		// FLAG_DIM_BEHIND is what makes the 0.5 dimAmount darken the content behind the dialog.
		win.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	}
	public final static int WAY_HUMAN = 2;

	/**
	 * Shows pop_ok on the icon of selectedWay and pop_no on the other two; the icon fields are
	 * null until onCreate, so this must not run earlier.
	 */
	private void refreshSelection() {
		if (selectedWay == WAY_BANK) {
			bankIcon.setBackgroundResource(R.drawable.pop_ok);
			bankIcon.setTag(true);
			partnerIcon.setBackgroundResource(R.drawable.pop_no);
			humanIcon.setBackgroundResource(R.drawable.pop_no);
		} else if (WAY_JT_PARTNER == selectedWay) {
			bankIcon.setBackgroundResource(R.drawable.pop_no);
			partnerIcon.setBackgroundResource(R.drawable.pop_ok);
			partnerIcon.setTag(true);
			humanIcon.setBackgroundResource(R.drawable.pop_no);
		} else if (WAY_HUMAN == selectedWay) {
			bankIcon.setBackgroundResource(R.drawable.pop_no);
			partnerIcon.setBackgroundResource(R.drawable.pop_no);
			humanIcon.setBackgroundResource(R.drawable.pop_ok);
			humanIcon.setTag(true);
		}
	}
	/**
	 * Order matters: the icons are updated and the listener is called before dismiss, so the new
	 * way is already stored when the listener runs.
	 */
	private void selectWay(int way) {
		selectedWay = way;
		refreshSelection();
		if (listener != null) {
			listener.onWaySelected(way);
		}
		dismiss();
	}
	public final void setOnWaySelectedListener(OnWaySelectedListener listener) {
		this.listener = listener;
	}
	/*
	 * 点击内容区域以外时关闭对话框
	 */
	@Override
	public final boolean dispatchTouchEvent(android.view.MotionEvent ev) {
		// 内容区域的边界
		touchRect.set(contentView.getLeft(), contentView.getTop(),
				contentView.getRight(), contentView.getBottom());
		// Example: with content bounds (0, 600, 1080, 1200), a touch at (500, 300) falls outside,
		// so the dialog closes and the event is consumed instead of passed on.
		if (!touchRect.contains((int) ev.getX(), (int) ev.getY())) {
			this.dismiss();
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}
	@Override
	public final void onClick(View v) {
		int id = v.getId();
		switch (id) {
		// Closes without calling the listener, so the previous selection stands.
		case R.id.layout_switch: {
			dismiss();
			break;
		}
		// 银行方式
		case R.id.layout_bank: {
			selectWay(WAY_BANK);
			break;
		}
		// 合作伙伴方式
		case R.id.layout_partner: {
			selectWay(WAY_JT_PARTNER);
			break;
		}
		// 人工方式
		case R.id.layout_human: {
			selectWay(WAY_HUMAN);
			break;
		}
		// Reports the stored way without changing it; with no listener set, the dialog just
		// closes.
		case R.id.ok:
			if (listener != null) {
				listener.onWaySelected(selectedWay);
			}
			dismiss();
			break;
		default:
			break;
		}
	}
	@Override
	protected final void onCreate(Bundle sa) {
		super.onCreate(sa);
		this.setContentView(R.layout.choose_active_way_pop);

        // The inflated layout's root is the first child of the window's android.R.id.content
        // container; its bounds are what dispatchTouchEvent treats as inside.
        ViewGroup parent = (ViewGroup) getWindow().getDecorView();
        parent = (ViewGroup) parent.findViewById(android.R.id.content);
		contentView = parent.getChildAt(0);
		switchLayout = (LinearLayout) this.findViewById(R.id.layout_switch);
		bankLayout = (LinearLayout) this.findViewById(R.id.layout_bank);
		partnerLayout = (LinearLayout) this.findViewById(R.id.layout_partner);
		humanLayout = (LinearLayout) this.findViewById(R.id.layout_human);
		bankIcon = (TextView) this.findViewById(R.id.img_choose_bank);
		partnerIcon = (TextView) this.findViewById(R.id.img_choose_partner);
		humanIcon = (TextView) this.findViewById(R.id.img_choose_human);
		switchLayout.setOnClickListener(this);
		bankLayout.setOnClickListener(this);
		partnerLayout.setOnClickListener(this);
		humanLayout.setOnClickListener(this);

		// Runs after the icons are found, so the way passed to the constructor is shown on first
		// display.
		refreshSelection();
	}

}
