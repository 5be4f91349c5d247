/*
 * List adapter for service hall entries; each row shows an avatar, name, date, main function,
 * title, attachment flag and content. Callers load data with setItems, where page 1 replaces the
 * list and later pages append to it. The page number is tracked separately through setPageIndex
 * and getPageIndex. Avatar clicks report the row to the ItemDetailListener. In search mode,
 * whole-row clicks go to the OnAttachClickListener, and titles are formatted around the keyword
 * with the search_content_with_red_color string and rendered as HTML.
 */
package com.zenvevel.android.fragments.serviceHallIndex.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvevel.android.R;
import com.zenvevel.android.data.servicehall.HarborIndexInfo;
import com.zenvevel.android.fragments.serviceHallIndex.ItemDetailListener;
import com.zenvevel.android.fragments.serviceHallIndex.OnAttachClickListener;
import com.zenvevel.android.util.image.ImageLoader;
import com.zenvevel.android.util.text.TextFormatUtil;
import com.zenvevel.android.util.ui.RoundImageView;

import java.util.List;

/**
 * @className: HarborIndexAdapter
 * @classDescription: 服务adapter
 */
public final class HarborIndexAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;

    private List<HarborIndexInfo> items;
    /**
     * When true, rows get a whole-row click handler and a keyword-formatted title.
     */
    private boolean searchMode;
    /**
     * Starts at 1 and changes only through setPageIndex; setItems never updates it.
     */
    private int pageIndex;

    /**
     * 关键字
     */
    private String keyword;

    /**
     * Package-visible so that DetailClickListener and AttachClickListener can call them. Each must
     * be set before its matching click.
     */
    ItemDetailListener detailListener;
    OnAttachClickListener attachClickListener;

    public HarborIndexAdapter(Context context,
                              List<HarborIndexInfo> items) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // The null assignment is overwritten below, so items ends up as exactly the passed list,
        // which may be null.
        this.items = null;

        this.pageIndex = 1;
        // The keyword stays empty until setKeyword is called.
        this.keyword = "";

        this.items = items;
    }

    public final HarborIndexInfo getHarborInfo(final int position) {
        // Returns null for a missing list or an out-of-range position; the row click listeners use
        // this null to ignore such clicks.
        if (this.items == null || position < 0 || this.items.size() <= position) {
            return null;
        }

        return this.items.get(position);
    }

    /**
     * Returns the live list, so changes made by the caller show up in the adapter.
     */
    public final List<HarborIndexInfo> getItems() {
        return this.items;
    }

    public final void setDetailListener(ItemDetailListener listener) {
        this.detailListener = listener;
    }

    public final void setAttachClickListener(OnAttachClickListener attachClickListener) {
        this.attachClickListener = attachClickListener;
    }

    public final void setKeyword(String keywords) {
        this.keyword = keywords;
    }


    /**
     * Page 1 replaces the list with the given object, without copying it. Later pages append to
     * the current list, or replace it while it is missing. The argument does not update the stored
     * pageIndex.
     */
    public final void setItems(List<HarborIndexInfo> harborList, int pageIndex) {
        if (pageIndex == 1 || this.items == null) {
            this.items = harborList;
        } else {
            // harborList must be non-null here, because addAll rejects null. After a page-1
            // replacement, appends go into the list object the caller passed earlier.
            this.items.addAll(harborList);
        }

        // Redraws the list in both cases.
        this.notifyDataSetChanged();
    }

    public final void setSearchMode(boolean searchMode) {
        this.searchMode = searchMode;
    }

    public final int getPageIndex() {
        return this.pageIndex;
    }

    public final void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    @Override
    public final int getCount() {
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public final Object getItem(int position) {
        return getHarborInfo(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {

        DemandViewHolder demandViewHolder;

        if (convertView == null) {
            convertView = this.inflater.
                    inflate(R.layout.service_hall_demand_list_item,null);
            demandViewHolder = new DemandViewHolder(this);

            // item root view
            demandViewHolder.itemLayout = (LinearLayout) convertView.findViewById(R.id.item_demand);

            // 头像
            demandViewHolder.avatar = (RoundImageView) convertView.findViewById(R.id.avatar);
            // 名称
            demandViewHolder.name = (TextView) convertView.findViewById(R.id.name);
            // 编辑时间
            demandViewHolder.time = (TextView) convertView.findViewById(R.id.time);
            // 主营
            demandViewHolder.chiefFunction = (TextView) convertView.findViewById(R.id.chief_function);
            // 标题
            demandViewHolder.title = (TextView) convertView.findViewById(R.id.title);

            // 附件图标
            demandViewHolder.attachIcon = (TextView) convertView.findViewById(R.id.attach_icon);
            //内容描述
            demandViewHolder.content = (TextView) convertView.findViewById(R.id.content);

            // tail is a plain View and is only shown or hidden, never filled with content.
            demandViewHolder.tail =  convertView.findViewById(R.id.tail);

            convertView.setTag(demandViewHolder);
        } else {
            demandViewHolder = (DemandViewHolder)convertView.getTag();
        }

        HarborIndexInfo harborInfo = this.getHarborInfo(position);
        if (harborInfo != null && demandViewHolder != null) {
            // 点击头像查看详情
            demandViewHolder.avatar.setOnClickListener(
                    new DetailClickListener(this, position));

            // 搜索模式下的列表项点击事件
            if (this.searchMode) {
                // Outside search mode, this method sets no row listener.
                demandViewHolder.itemLayout.setOnClickListener(
                        new AttachClickListener(this, position));
            }

            // Loads the icon at 120 by 120, with the man drawable passed for both fallback
            // resources.
            ImageLoader.displayImageWithResources(demandViewHolder.avatar,
                    harborInfo.getHarborIcon(),
                    120,
                    120,
                    R.drawable.man,
                    R.drawable.man);
            // 获得名称
            demandViewHolder.name.setText(harborInfo.getHarborName());
            // 字符串输出日期
            demandViewHolder.time.setText(harborInfo.getDateStr());
            // 主营(主要功能)
            String cfStr = this.context.getString(R.string.chief_function).replace("{0}",harborInfo.getHarborFunction());
            // chief_function contains a {0} placeholder that is replaced with the entry's function
            // text; getHarborFunction must not return null, since replace rejects null.
            demandViewHolder.chiefFunction.setText(cfStr);
            // 服务标题
            if (this.searchMode) {
                // The keyword, the title and this format string go to formatMatched, and
                // Html.fromHtml turns its HTML result into styled text.
                String formatter = this.context.
                        getString(R.string.search_content_with_red_color);
                String formatResult = TextFormatUtil.formatMatched(this.keyword,
                        harborInfo.getTitle(),
                        formatter);
                demandViewHolder.title.setText(Html.fromHtml(formatResult));
            } else {
                demandViewHolder.title.setText(harborInfo.getTitle());
            }

            // 附件标志
            if (harborInfo.getAttachFlag() == 0) {
                demandViewHolder.attachIcon.setVisibility(View.GONE);
            } else {
                demandViewHolder.attachIcon.setVisibility(View.VISIBLE);
            }

            // 内容描述
            demandViewHolder.content.setText(harborInfo.getContent());

            // Only the last row hides tail. The visibility is set in both branches because
            // recycled rows may carry the other state from their previous position.
            if (position == getCount() - 1) {
                demandViewHolder.tail.setVisibility(View.GONE);
            } else {
                demandViewHolder.tail.setVisibility(View.VISIBLE);
            }
        }

        return convertView;
    }
}
