/*
 * On the dialog's OK button, finishes every activity tracked by ActivityCollector and opens
 * PublicFmActivity with MyTrustList as the Class extra. The intent also carries isBackShow true,
 * slideToFinish false and trustType "1".
 */
package com.zenvevel.android.fragments;

import android.content.Intent;
import android.view.View;

import com.zenvevel.android.R;
import com.zenvevel.android.fragments.registration.MyTrustList;
import com.zenvevel.android.util.ui.DialogClickListener;
import com.zenvevel.android.view.ActivityCollector;
import com.zenvevel.android.view.PublicFmActivity;

/**
 * 点击确定后打开我的信托列表.
 * 
 */
final class AllTransferConfirmTrustListClickListener implements DialogClickListener
{
    final AllTransferConfirmTrustFm fragment;

    AllTransferConfirmTrustListClickListener(AllTransferConfirmTrustFm f)
    {
        fragment = f;
    }

    @Override
    public void onClick(View v)
    {
        if (R.id.ok == v.getId())
        {
            // finishAll runs before the intent is built, and the intent is then started through
            // this fragment's own context and startActivity.
            ActivityCollector.getInstance().finishAll();
            Intent intent = new Intent(fragment.context,
                    PublicFmActivity.class);
            intent.putExtra("isBackShow", true);
            intent.putExtra("slideToFinish", false);
            intent.putExtra("Class", MyTrustList.class);
            intent.putExtra("trustType", "1");
            fragment.startActivity(intent);
        }
    }
}
