package com.zenvevel.android.fragments.settings;

import com.zenvevel.android.GlobalUtils;

/**
 * 加载协议及详细信息的内容: reads the text of the item (1 copyright, 2 agreement, 3 declaration) from
 * the app's assets off the UI thread, then hands it to AboutDetailUpdater on the fragment's handler.
 */
final class AboutDetailLoader extends Thread
{

    AboutDetailLoader(AboutDetailFm _aboutDetailFm)
    {
        fragment = _aboutDetailFm;
    }

    /** {@inheritDoc} */
    @Override
    public final void run()
    {
        String file;
        switch (fragment.itemType)
        {
            case 1:
                file = "about/copyright.txt";
                break;
            case 2:
                file = "about/agreement.txt";
                break;
            case 3:
                file = "about/declare.txt";
                break;
            default:
                file = null;
                break;
        }
        // An unknown item or a missing file gives empty content.
        fragment.content = null == file ? "" : GlobalUtils.readAssetText(file);
        fragment.uiHandler.post(new AboutDetailUpdater(fragment));
    }

    final AboutDetailFm fragment;

}
