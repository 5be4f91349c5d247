/*
 * Feeds a list view with service points (HarborIndexInfo) from a list that grows page by page.
 * setItems replaces the list for page 1 and appends for later pages, then redraws. getView reuses
 * each row through a HarborViewHolder kept in the view's tag, and fills in the avatar, name,
 * function line and description. In search mode the name is passed through
 * TextFormatUtil.formatMatched with the keyword and a colour string and shown as HTML, and row
 * clicks reach the OnAttachClickListener through HarborItemClickListener. searchMode and keyword
 * therefore have to be set before the rows are bound.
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
import com.zenvevel.android.fragments.serviceHallIndex.OnAttachClickListener;
import com.zenvevel.android.util.image.ImageLoader;
import com.zenvevel.android.util.text.TextFormatUtil;
import com.zenvevel.android.util.ui.RoundImageView;

import java.util.List;

public final class HarborHallAdapter extends BaseAdapter
{
    private Context context;
    private LayoutInflater inflater;
    /**
     * Holds the list object it is given, not a copy, so appending a later page with addAll also
     * changes the list the caller passed for page 1.
     */
    private List<HarborIndexInfo> items = null;
    /**
     * Package-private so that HarborItemClickListener can read it when a row is clicked.
     */
    OnAttachClickListener itemClickListener;
    private boolean searchMode;
    /**
     * Starts at 1 and is only stored and returned for callers; setItems takes its page number as
     * an argument and does not read this field.
     */
    private int pageIndex = 1;
    private String keyword = "";

    public HarborHallAdapter(Context _context, List<HarborIndexInfo> _list)
    {
        context = _context;
        inflater = LayoutInflater.from(_context);
        items = _list;
    }

    /** 根据列表位置获取一个服务点 */
    public final HarborIndexInfo getHarborInfo(int _position)
    {
        // Returns null for a missing list or for any position outside 0 to size minus 1, so
        // getItem and getView get null instead of an exception for a stale position.
        if (null != items && _position >= 0 && items.size() > _position)
        {
            return items.get(_position);
        }
        return null;
    }

    public final List<HarborIndexInfo> getItems()
    {
        return items;
    }

    public final void setItemClickListener(OnAttachClickListener _itemClickListener)
    {
        itemClickListener = _itemClickListener;
    }

    public final void setKeyword(String _keyword)
    {
        keyword = _keyword;
    }

    public final void setItems(List<HarborIndexInfo> _items, int _pageIndex)
    {
        // Page 1, or a list that is still null, replaces the content; any other page appends to
        // it. Example: page 1 with 10 items, then page 2 with 10 more, gives a count of 20.
        if (_pageIndex == 1 || this.items == null)
        {
            this.items = _items;
        }
        else
        {
            this.items.addAll(_items);
        }
        notifyDataSetChanged();
    }

    public final void setSearchMode(boolean searchMode)
    {
        this.searchMode = searchMode;
    }

    public final int getPageIndex()
    {
        return pageIndex;
    }

    public final void setPageIndex(int pageIndex)
    {
        this.pageIndex = pageIndex;
    }

    /** {@inheritDoc} */
    @Override
    public final int getCount()
    {
        return (null != items) ? items.size() : 0;
    }

    /** {@inheritDoc} */
    @Override
    public final Object getItem(int _position)
    {
        return getHarborInfo(_position);
    }

    /** {@inheritDoc} */
    @Override
    public final long getItemId(int _position)
    {
        // The id is just the position, so the same item can get a different id after the list
        // changes.
        return _position;
    }

    /** {@inheritDoc} */
    @Override
    public final View getView(int _position, View _convertView, ViewGroup _parent)
    {
        HarborViewHolder holder = null;
        if (_convertView == null)
        {
            _convertView = inflater.inflate(R.layout.service_hall_item, null);
            holder = new HarborViewHolder(this);
            holder.itemLayout = (LinearLayout) _convertView.findViewById(R.id.item_hall);
            holder.avatarView = (RoundImageView) _convertView.findViewById(R.id.avatar);
            holder.nameText = (TextView) _convertView.findViewById(R.id.name);
            holder.functionText = (TextView) _convertView.findViewById(R.id.chief_function);
            holder.descText = (TextView) _convertView.findViewById(R.id.desc);
            // The holder goes into the tag so that a recycled row can skip the findViewById
            // lookups.
            _convertView.setTag(holder);
        }
        else
        {
            holder = (HarborViewHolder) _convertView.getTag();
        }

        HarborIndexInfo info = getHarborInfo(_position);
        if (null != info && null != holder)
        {
            if (searchMode)
            {
                // A click listener is attached only in search mode.
                holder.itemLayout.setOnClickListener(new HarborItemClickListener(this, _position));
            }
            // Loads the icon with the arguments 120 and 120, and passes R.drawable.man for both
            // resource arguments.
            ImageLoader.displayImageWithResources(holder.avatarView, info.getHarborIcon(), 120, 120,
                    R.drawable.man, R.drawable.man);
            if (searchMode)
            {
                // The resource colour string and the keyword decide how formatMatched marks up the
                // name, and Html.fromHtml turns that markup into styled text.
                String color = context.getString(R.string.search_content_with_red_color);
                String content = TextFormatUtil.formatMatched(keyword, info.getHarborName(), color);
                holder.nameText.setText(Html.fromHtml(content));
            }
            else
            {
                holder.nameText.setText(info.getHarborName());
            }
            // Fills the {0} placeholder in the chief_function string with the function text. For
            // example, the template "Function: {0}" with "Printing" gives "Function: Printing".
            String content = context.getString(R.string.chief_function).replace("{0}",
                    info.getHarborFunction());
            holder.functionText.setText(content);
            holder.descText.setText(info.getHarborDesc());
        }

        return _convertView;
    }

}
