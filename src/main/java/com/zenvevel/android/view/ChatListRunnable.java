/*
 * When run, hands the list given at construction to the activity's chatFragment through
 * onVideosSelected. The list is kept by reference, so changes made to it before the run still show
 * up.
 */
package com.zenvevel.android.view;

import java.util.List;

/**
 * AbsChatActivity UI thread 消息列表展示.
 */
final class ChatListRunnable implements Runnable {
  ChatListRunnable(AbsChatActivity activity, List chatList) {
    this.activity = activity;
    this.chatList = chatList;
  }
  
  @Override
  public final void run() {
    this.activity.chatFragment.onVideosSelected(this.chatList);
  }
  
  
  final AbsChatActivity activity;
  
  private final List chatList;
}
