/*
 * Pages through a fixed array of drawable ids, with one full-size TextView per page whose
 * background is that drawable. The pager asks instantiateItem for a page view, keys the page by
 * the view itself, and removes it again in destroyItem.
 */
package com.zenvevel.android.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 启动引导画面适配器。
 */
public class GuideAdapter extends PagerAdapter {
    //背景图片列表。
    int[] backgrounds;

    public GuideAdapter(int[] backgrounds) {
        this.backgrounds = backgrounds;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return backgrounds.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The created view is both the page and its key, which isViewFromObject relies on when it
        // compares the two.
        TextView layout = new TextView(container.getContext());
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        layout.setBackgroundResource(backgrounds[position]);
        container.addView(layout, 0);
        return layout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // Reapplies the background of the page becoming primary. The cast holds because
        // instantiateItem only returns TextViews.
        super.setPrimaryItem(container, position, object);
        ((TextView) object).setBackgroundResource(backgrounds[position]);
    }
}
