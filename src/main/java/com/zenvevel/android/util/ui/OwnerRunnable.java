package com.zenvevel.android.util.ui;

final class OwnerRunnable implements Runnable {
	final TemplateDialog owner;

	OwnerRunnable(TemplateDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		// Posted to run later. All the work is done by access$1700 on the owner.
		TemplateDialog.access$1700(owner);
	}
}
