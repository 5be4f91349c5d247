package com.zenvevel.android.adapter.chat;

/**
 * Cell kinds of the receiver grid. Ordinals serve as view types, so their order matters.
 */
public enum ReceiverItemType {
	ITEM_NORMAL, ITEM_ADD, ITEM_MINUS
}
