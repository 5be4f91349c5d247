package com.zenvevel.android.util.ui;

import android.view.View;

import com.zenvevel.android.util.anim.DismissAnimator;

final class ShowViewTask implements Runnable {
	final TemplateDialog owner;

	ShowViewTask(TemplateDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		// With no showAnimation, a DismissAnimator slides contentView open. Otherwise the animation
		// starts and the view is made visible.
		if (owner.showAnimation == null) {
			DismissAnimator dismiss = new DismissAnimator(owner.contentView);
			dismiss.expand();
		} else {
			owner.contentView.startAnimation(owner.showAnimation);
			owner.contentView.setVisibility(View.VISIBLE);
		}
	}
}
