/*
 * Five message kinds: msgIn, msgOut, InCoupon, OutCoupon and sys.
 */
package com.zenvevel.android.adapter.chat;

enum MessageType {
	msgIn ,msgOut, InCoupon,	OutCoupon, sys
}
