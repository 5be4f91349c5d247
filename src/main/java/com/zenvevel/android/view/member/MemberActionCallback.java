/*
 * Callback that reports an action code, with or without extra Bundle data.
 */
package com.zenvevel.android.view.member;

import android.os.Bundle;

public interface MemberActionCallback {
    public void onAction(int action);

    public void onAction(int action, Bundle data);
}
