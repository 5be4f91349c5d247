/*
 * When run, hands the notice string given at construction to the activity's chatFragment through
 * onVideoSelected, on whichever thread executes this Runnable.
 */
package com.zenvevel.android.view;

/**
 * UI thread 单条通知展示.
 */
final class ChatNoticeRunnable implements Runnable {
  ChatNoticeRunnable(AbsChatActivity activity, String notice) {
    this.activity = activity;
    this.content = notice;
    this.uncertain = false;
  }
  
  @Override
  public final void run() {
    this.activity.chatFragment.onVideoSelected(this.content);
  }
  
  final AbsChatActivity activity;
  private final String content;
  private final boolean uncertain;
}
