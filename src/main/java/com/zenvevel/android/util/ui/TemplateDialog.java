/*
 * Base for dialogs that place a content view in a full-window container and animate it in and out.
 * onCreate inflates the container and calls initViews, in which a subclass must call
 * setContentView2. It then adds that view with the chosen gravity, wires tap-outside dismissal,
 * and calls setupContent, initData and initListeners in that order. show posts a ShowViewTask 100
 * ms later, and dismiss animates the content away and posts an OwnerRunnable 300 ms later.
 */
package com.zenvevel.android.util.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import com.zenvevel.android.R;
import com.zenvevel.android.util.anim.DismissAnimator;

public abstract class TemplateDialog extends Dialog
{
	protected LinearLayout contentLayout;
	View contentView;
	Animation showAnimation;
	
	private Animation hideAnimation;
	
	private int gravity = Gravity.BOTTOM;
	
	private boolean cancelOnTouchOutside = true;

	public TemplateDialog(Context context)
	{
		super(context, R.style.dialog_style);
	}

	/**
	 * Dismisses the dialog right away; errors are ignored.
	 */
	static void dismissImmediately(TemplateDialog dialog)
	{
		try
		{
			// Calls Dialog.dismiss directly and skips the animated override.
			dialog.superDismiss();
		}
		catch (Exception e)
		{
			// ignore
		}
	}

	/**
	 * 子类在此通过setContentView2设置具体界面
	 */
	protected abstract void initViews();

	protected abstract void setupContent(View contentView);
	

	/**
	 * init data
	 */
	protected abstract void initData();
	
	protected final void setContentView2 (View view)
	{
		contentView = view;
		contentView.setVisibility(View.INVISIBLE);
	}

	

	/**
	 * 添加监听器,子类覆盖重写此方法，添加额外的事件监听器
	 */
	protected abstract void initListeners();
	
	
	@Override
	public void dismiss()
	{
		// With no hide animation, DismissAnimator collapses the content; in both cases the
		// OwnerRunnable follows 300 ms later.
		if (hideAnimation == null)
		{
			DismissAnimator animator = new DismissAnimator(contentView);
			animator.collapse();
		}
		else
		{
			contentView.startAnimation(hideAnimation);
			contentView.setVisibility(View.INVISIBLE);
		}

		new Handler().postDelayed(new OwnerRunnable(this), 300);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.template_dialog);
		contentLayout = (LinearLayout) findViewById(R.id.bg);
		initViews();
		contentLayout.setGravity(gravity);
		// contentView must have been set through setContentView2 during initViews before it is
		// added here.
		contentLayout.addView(this.contentView);
		
		if (cancelOnTouchOutside)
		{
			contentLayout.setOnClickListener(new DismissClickListener(this));
		}
		
		this.contentView.setOnClickListener(new ContentClickListener(this));
		setupContent(this.contentView);
		
		initData();
		initListeners();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// The menu key dismisses too, and the event still goes on to the default handling.
		if (keyCode == KeyEvent.KEYCODE_MENU)
		{
			dismiss();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void show()
	{
		// super.show runs only when the dialog is not yet showing, but the show task is posted on
		// every call.
		if (!isShowing())
		{
			super.show();
		}
		new Handler().postDelayed(new ShowViewTask(this), 100);
	}
	
	private void superDismiss()
	{
		super.dismiss();
	}

}
