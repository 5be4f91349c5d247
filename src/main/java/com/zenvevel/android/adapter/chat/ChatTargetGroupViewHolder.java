/*
 * Caches the text view of a group row so ChatTargetGroupAdapter can reuse rows without looking it
 * up again.
 */
package com.zenvevel.android.adapter.chat;

import android.widget.TextView;

public final class ChatTargetGroupViewHolder {

    TextView text;

}
