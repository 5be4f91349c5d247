/*
 * Holds the single tip text view of a panel.
 */
package com.zenvevel.android.fragments.jgtAcount;

import android.widget.TextView;

/**
 * 提示信息
 *
 */
final class TipViewHolder {
    TextView tipView;
}
