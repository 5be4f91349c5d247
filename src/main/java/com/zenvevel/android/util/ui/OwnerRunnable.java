package com.zenvevel.android.util.ui;

final class OwnerRunnable implements Runnable {
	final TemplateDialog owner;

	OwnerRunnable(TemplateDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		// Posted to run later. The owner is then dismissed at once.
		TemplateDialog.dismissImmediately(owner);
	}
}
