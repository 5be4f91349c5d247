/*
 * Runnable that puts a given string into the fragment's contactViews.nameEdit when run; because it
 * touches a view, it must run on the UI thread.
 */
package com.zenvevel.android.fragments.jgtAcount;

final class SetTextTask implements Runnable{
    private final String text;
    final SubmitSignInfoFm fragment;

    SetTextTask(SubmitSignInfoFm fragment, String text) {
        this.fragment = fragment;
        this.text=text;
    }

    @Override
    public final void run() {
        this.fragment.contactViews.nameEdit.setText(text);
    }
}
