/*
 * Runnable that dismisses the RightsAttic's allPopup and resets allIcon to the down_pop_tri
 * background; both must exist when it runs.
 */
package com.zenvevel.android.fragments.registration;

import com.zenvevel.android.R;

/**
 * 延迟执行的任务，关闭下拉框并还原箭头图标
 */
final class AtticAllPopupDismissTask implements Runnable {

    final RightsAttic attic;

    AtticAllPopupDismissTask(RightsAttic rightsHolding) {
        attic = rightsHolding;
    }

    @Override
    public final void run() {
        attic.allPopup.dismiss();
        attic.allIcon.setBackgroundResource(R.drawable.down_pop_tri);
    }
}
