package com.zenvevel.android.fragments.jgtAcount;

import android.widget.TextView;

/**
 * 激活步骤
 *
 */
final class StepViewHolder {
    /**
     * Title, description, status and connector line of one step.
     */
    TextView stepTitle;
    TextView stepDesc;
    TextView stepStatus;
    TextView stepLine;
}
