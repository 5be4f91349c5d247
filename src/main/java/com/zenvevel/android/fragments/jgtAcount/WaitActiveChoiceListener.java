/*
 * Confirms a change of activation way from the warning dialog. The left button stores the chosen
 * way in WaitActiveFm.selectedWay, closes the waiting screen, and opens ChooseActiveWayFm in
 * PublicFmActivity with that way.
 */
package com.zenvevel.android.fragments.jgtAcount;

import android.content.Intent;
import android.view.View;

import com.zenvevel.android.R;
import com.zenvevel.android.util.ui.DialogClickListener;
import com.zenvevel.android.view.PublicFmActivity;

/**
 * 激活方式选择
 *
 */
final class WaitActiveChoiceListener implements DialogClickListener {

    final WaitActiveFm fragment;

    private final int way;

    WaitActiveChoiceListener(WaitActiveFm _fragment, int _way) {
        super();
        fragment = _fragment;
        way = _way;
    }

    @Override
    public void onClick(View v) {
        if (R.id.btnLeft == v.getId()) {
            // The static value is set first, so both it and the intent extra carry the new way.
            // Any other button leaves everything unchanged.
            WaitActiveFm.selectedWay = way;
            fragment.finishFragment();
            Intent intent = new Intent(fragment.context, PublicFmActivity.class);
            intent.putExtra("Class", ChooseActiveWayFm.class);
            intent.putExtra("currChoosen", WaitActiveFm.selectedWay);
            fragment.startActivity(intent);
        }
    }
}
