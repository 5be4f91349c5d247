/*
 * Opens ConfirmDialog and BubbleDialog on a Robolectric activity and records each value a listener
 * receives in the clicked list, which is compared through its toString. open builds a confirm
 * dialog with two tagged buttons: 7 for confirm and 8 for cancel. This lets a test tell which
 * button reported. JUnit makes a new instance per test, so clicked starts empty each time.
 */
package com.zenvevel.android.util.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.zenvevel.android.GlobalUtils;
import com.zenvevel.android.R;
import com.zenvevel.android.TestEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * ConfirmDialog: a button reports its own value and closes; cancel closes and reports nothing.
 * BubbleDialog (the long-press menu): one button per value with dividers between, a tap reports it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UiDialogButtonsTest {

	private final List<Integer> clicked = new ArrayList<Integer>();

	private ConfirmDialog open() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ConfirmDialog dialog = new ConfirmDialog(activity);
		dialog.setButtons(new TaggedValue[] {new TaggedValue(R.string.confirm, 7), new TaggedValue(R.string.cancel, 8)});
		dialog.setClickListener(new ConfirmClickListener() {
			@Override public void onClicked(int arg1, Object obj) { clicked.add(arg1); }
		});
		dialog.show();
		return dialog;
	}

	@Test
	public void buttonReportsItsValueAndCloses() {
		ConfirmDialog dialog = open();
		// R.id.layout holds the tagged buttons. With two values it has three children, so index 2
		// is the second button, not a divider.
		MagicLayout buttons = (MagicLayout) dialog.findViewById(R.id.layout);
		// buttons, then a divider between them: [button 7, divider, button 8]
		assertEquals(3, buttons.getChildCount());
		TextView second = (TextView) buttons.getChildAt(2);
		assertEquals(dialog.getContext().getString(R.string.cancel), second.getText().toString());
		// The click must both report 8 and dismiss the dialog; the two checks below cover each
		// half.
		second.performClick();
		assertEquals("[8]", clicked.toString());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void bubbleMenuReportsTheTappedItem() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		GlobalUtils.appContext = activity.getApplicationContext();
		BubbleDialog dialog = new BubbleDialog(activity);
		// The listener receives the value tagged on the item (1 or 2), not its position in the
		// bubble.
		dialog.showAt(10, 10, new TaggedValue[] {new TaggedValue(R.string.confirm, 1), new TaggedValue(R.string.cancel, 2)},
				new OnItemChosenListener() {
					@Override public void onItemChosen(int i, Object obj) { clicked.add(i); }
				});
		BubbleView bubble = (BubbleView) dialog.findViewById(R.id.myBubbleView);
		assertEquals(3, bubble.getChildCount());
		// TestEnv finds the item by its label, the cancel text. The reported 2 is therefore the
		// value tagged on that item.
		TestEnv.tapBubble(activity.getString(R.string.cancel));
		assertEquals("[2]", clicked.toString());
	}

	@Test
	public void cancelClosesWithoutReport() {
		ConfirmDialog dialog = open();
		// btnCancel is a view apart from the tagged buttons in R.id.layout. Clicking it dismisses
		// the dialog without calling onClicked, so nothing is recorded.
		View cancel = dialog.findViewById(R.id.btnCancel);
		cancel.performClick();
		assertEquals("[]", clicked.toString());
		assertFalse(dialog.isShowing());
	}
}
