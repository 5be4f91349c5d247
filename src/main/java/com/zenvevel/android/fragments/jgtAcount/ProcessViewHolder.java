package com.zenvevel.android.fragments.jgtAcount;

import android.widget.TextView;

/**
 * 激活进度
 *
 */
final class ProcessViewHolder {
    /**
     * Labels for the four activation steps and one connecting line.
     */
    TextView certText;
    TextView pwdText;
    TextView activeWayText;
    TextView goActiveText;
    TextView lineText;
}
