/*
 * Builds and shows toasts from a custom layout. Both public factories go through createToast, then
 * call show and return the toast. createToast inflates the toast layout and sets its text. It fits
 * the inner container to the screen width less 40 dp and places the toast 100 dp below the top of
 * the screen.
 */
package com.zenvevel.android.util.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvevel.android.BlossomApp;
import com.zenvevel.android.GlobalUtils;
import com.zenvevel.android.R;

/**************************************************************
 * TITLE：自定义Toast
 **************************************************************/
public final class CustomToast extends Toast {
	/**
	 * @param context
	 * @param resId
	 * @param duration
	 */
	public static Toast makeToastById(Context context, int resId, int duration)
	{
		// A null context gives null and no toast is shown, so callers must check the result.
		if (null == context)
		{
			return null;
		}

		// The resource id becomes text here so that both factories share createToast.
		Toast toast = createToast(context, context.getString(resId), duration);
		toast.show();
		return toast;
	}

	/**
	 * @param contect
	 * @param text
	 * @param duration
	 * @return
	 */
	public static Toast makeToast(Context contect, String text, int duration)
	{
		Toast toast = createToast(contect, text, duration);
		toast.show();
		return toast;
	}

	/**
	 * 创建自己需要的Toast
	 * @param contect 上下文
	 * @param text Toast内容
	 * @param duration Toast显示时长
	 * @return
	 */
	private static Toast createToast(Context contect, String text, int duration)
	{
		LayoutInflater inflater = (LayoutInflater) contect
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.toast, null);
		View lLayout = layout.findViewById(R.id.layout);

		TextView tv = (TextView) layout.findViewById(R.id.tv_text);
		tv.setText(text);

		// The width is the screen width less a 40 dp margin: at density 2 on a 1080 px screen this
		// is 1080 - 80 = 1000 px.
		int screenWitdh = GlobalUtils.getScreenWidth()
				- (int) (40 * BlossomApp.density);

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(screenWitdh, LinearLayout.LayoutParams.WRAP_CONTENT);
		lLayout.setLayoutParams(lp);
		Toast toast = new Toast(contect);

		// 100 dp from the top edge, which is 200 px at density 2.
		int yOffsets = (int) (100 * BlossomApp.density);
		toast.setGravity(Gravity.TOP, 0, yOffsets); //顶部显示Toast

		toast.setDuration(duration);
		toast.setView(layout);
		return toast;
	}

	protected CustomToast()
	{
		super(null);
	}

}
