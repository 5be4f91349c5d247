package com.zenvevel.android.fragments.jgtAcount;

final class ToDoRefreshTask implements Runnable {
    final ToDoMattersDetailFm fragment;

    ToDoRefreshTask(ToDoMattersDetailFm fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // Does nothing when scrollView is null; otherwise it ends the refresh state.
        if (this.fragment.scrollView != null) {
            this.fragment.scrollView.onRefreshComplete();
        }

    }

}
