package com.zenvevel.android.fragments.jgtAcount;

import android.widget.TextView;

/**
 * 激活步骤
 *
 */
final class StepViewHolder {
    /**
     * Member id, invited partner, invite message and the send button.
     */
    TextView memberId;
    TextView invitedPartner;
    TextView inviteMsg;
    TextView sendMsg;
}
