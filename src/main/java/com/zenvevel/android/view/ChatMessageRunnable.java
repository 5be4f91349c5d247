/*
 * When run, hands the content string given at construction to the activity's chatFragment through
 * onPathSelected, on whichever thread executes this Runnable.
 */
package com.zenvevel.android.view;

/**
 * UI thread 单条消息展示.
 */
final class ChatMessageRunnable implements Runnable {
  ChatMessageRunnable(AbsChatActivity activity, String content) {
    this.activity = activity;
    this.content = content;
    this.uncertain = false;
  }
  
  @Override
  public final void run() {
    this.activity.chatFragment.onPathSelected(this.content);
  }
  
  final AbsChatActivity activity;
  private final String content;
  private final boolean uncertain;
}
