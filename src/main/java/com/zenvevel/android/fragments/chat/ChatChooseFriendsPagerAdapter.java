/*
 * Pager adapter with one page per friend group, using views held in the fragment's pageViews list.
 * instantiateItem asks the fragment to fill the page for that position, attaches it and returns
 * the view itself as the page key, which isViewFromObject then matches by identity.
 */
package com.zenvevel.android.fragments.chat;

import android.support.v4.view.PagerAdapter;
import android.view.View;

import com.zenvevel.android.util.ui.BlossomViewPager;

final class ChatChooseFriendsPagerAdapter extends PagerAdapter
{

    final ChatChooseFriendsFm fragment;

    ChatChooseFriendsPagerAdapter(ChatChooseFriendsFm fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void destroyItem(View container, int position, Object object)
    {
        View page = fragment.pageViews.get(position);
        ((BlossomViewPager) container).removeView(page);
    }

    @Override
    public final int getCount()
    {
        // A null group list gives an empty pager instead of an exception.
        return fragment.groups == null ? 0 : fragment.groups.size();
    }

    @Override
    public final Object instantiateItem(View container, int position)
    {
        fragment.initSubLayoutViews(position);
        ((BlossomViewPager) container).addView(fragment.pageViews.get(position));
        return fragment.pageViews.get(position);
    }

    @Override
    public final boolean isViewFromObject(View view, Object object)
    {
        return view == object;
    }

}
