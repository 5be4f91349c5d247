/*
 * Caches one section row's header, title text and child container, so SectionAdapter can rebuild
 * the room rows without looking the views up again.
 */
package com.zenvevel.android.fragments.reservation.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 区间ViewHolder
 */
final class SectionViewHolder {

    /** Section标题容器 */
    LinearLayout          header;

    /** Section状态 */
    TextView              state;

    /** Section子项容器 */
    LinearLayout          childContainer;

    /** 区间路演Adapter */
    final SectionAdapter sectionAdapter;

    /**
     * 构造函数
     * 
     * @param sectionAdapter 区间路演Adapter
     */
    SectionViewHolder(SectionAdapter sectionAdapter) {
        // Keeps the creating adapter in a final field assigned only here.
        this.sectionAdapter = sectionAdapter;
    }
}
