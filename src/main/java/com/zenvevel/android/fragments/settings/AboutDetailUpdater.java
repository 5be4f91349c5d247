package com.zenvevel.android.fragments.settings;

import android.view.Gravity;

/**
 * 更新协议及详细信息的内容
 */
public final class AboutDetailUpdater implements Runnable
{

    /**
     * 构造器
     */
    public AboutDetailUpdater(AboutDetailFm _aboutDetailFm)
    {
        fragment = _aboutDetailFm;
    }

    /** {@inheritDoc} */
    @Override
    public final void run()
    {
        // Touches views, so it must run on the UI thread. Type 1 also gets centered content.
        fragment.titleText.setText(fragment.title);
        if (1 == fragment.itemType)
        {
            fragment.contentView.setGravity(Gravity.CENTER);
        }
        fragment.contentView.setText(fragment.content);
    }

    final AboutDetailFm fragment;

}
