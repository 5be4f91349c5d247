/*
 * Shows HarborConstantInfo options as checkable rows and keeps the chosen ones in selectedOptions,
 * which callers read back through getSelectedOptions. getView reuses rows through a
 * HarborOptionViewHolder and ticks the box when the option is in the selected list. It also
 * attaches a HarborOptionClickListener, which flips both the box and the option's place in that
 * list. List membership is tested with contains, so it depends on the option type's equals.
 */
package com.zenvevel.android.fragments.serviceHallIndex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvevel.android.R;
import com.zenvevel.android.data.servicehall.HarborConstantInfo;
import com.zenvevel.android.util.ui.BlossomCheckBox;

import java.util.ArrayList;
import java.util.List;

public final class HarborOptionAdapter extends BaseAdapter
{
    private LayoutInflater inflater;
    private Context context;
    /**
     * Both lists are package-private so that HarborOptionClickListener can look up an option by
     * position and edit the selection.
     */
    List<HarborConstantInfo> options;
    List<HarborConstantInfo> selectedOptions;

    public HarborOptionAdapter(Context _context, List<HarborConstantInfo> _options,
            List<HarborConstantInfo> _selectedOptions)
    {
        context = _context;
        inflater = LayoutInflater.from(_context);
        options = _options;
        // A null selection becomes an empty list, so contains, add and remove never meet null. A
        // list that is passed in is used as it is, so the caller's own list records every toggle.
        if (null == _selectedOptions)
        {
            selectedOptions = new ArrayList<HarborConstantInfo>();
        }
        else
        {
            selectedOptions = _selectedOptions;
        }
    }

    private HarborConstantInfo getOption(int _position)
    {
        if (null != options && _position >= 0 && options.size() > _position)
        {
            return options.get(_position);
        }
        return null;
    }

    public final List<HarborConstantInfo> getSelectedOptions()
    {
        return selectedOptions;
    }

    @Override
    public final int getCount()
    {
        return (null != options) ? options.size() : 0;
    }

    @Override
    public final Object getItem(int _position)
    {
        return getOption(_position);
    }

    @Override
    public final long getItemId(int _position)
    {
        return _position;
    }

    @Override
    public final View getView(int _position, View _convertView, ViewGroup _parent)
    {
        HarborOptionViewHolder mHolder = null;
        if (_convertView == null)
        {
            _convertView = inflater.inflate(R.layout.fm_type_option_item, null);
            mHolder = new HarborOptionViewHolder(this);
            mHolder.textView = (TextView) _convertView.findViewById(R.id.itemText);
            mHolder.checkBox = (BlossomCheckBox) _convertView.findViewById(R.id.check);
            mHolder.itemLayout = (LinearLayout) _convertView.findViewById(R.id.layout_item);
            _convertView.setTag(mHolder);
        }
        else
        {
            mHolder = (HarborOptionViewHolder) _convertView.getTag();
        }

        HarborConstantInfo info = getOption(_position);
        if (null != info && null != mHolder)
        {
            mHolder.textView.setText(info.getText());
            // The box is set both ways on every bind, because a recycled row may still show the
            // previous option's state.
            if (selectedOptions.contains(options.get(_position)))
            {
                mHolder.checkBox.setChecked(true);
            }
            else
            {
                mHolder.checkBox.setChecked(false);
            }
            // A new listener is made on every bind, tied to this holder and the current position,
            // so a reused row toggles its current option.
            mHolder.itemLayout.setOnClickListener(new HarborOptionClickListener(this, mHolder,
                    _position));
        }
        return _convertView;
    }
}
