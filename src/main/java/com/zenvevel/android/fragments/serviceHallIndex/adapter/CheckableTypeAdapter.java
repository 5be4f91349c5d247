/*
 * Multi-select list adapter: each row shows an option's text and a checkbox that is checked when
 * selectedOptions contains that option. Row clicks go to CheckItemClickListener, which flips the
 * box and edits selectedOptions directly. getSelectedOptions returns that same list object, so it
 * includes every toggle made so far.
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

public final class CheckableTypeAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Read by CheckItemClickListener, which looks up the option at the clicked position.
     */
    List<HarborConstantInfo> options;
    /**
     * When the caller passes a list, this field holds that same object, so toggles change the
     * caller's list. Otherwise it is a new empty list.
     */
    List<HarborConstantInfo> selectedOptions;

    public CheckableTypeAdapter(Context context,
                                List<HarborConstantInfo> options,
                                List<HarborConstantInfo> selectedOptions) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.options = options;

        if (selectedOptions == null){
            this.selectedOptions = new ArrayList<HarborConstantInfo>();
        }else {
            this.selectedOptions = selectedOptions;
        }
    }

    private HarborConstantInfo getOption(final int position) {
        // Returns null for a missing list or an out-of-range position.
        if (this.options == null || position < 0 || this.options.size() <= position) {
            return null;
        }

        return this.options.get(position);
    }

    public final List<HarborConstantInfo> getSelectedOptions() {
        return this.selectedOptions;
    }

    @Override
    public final int getCount() {
        return this.options == null ? 0 : this.options.size();
    }

    @Override
    public final Object getItem(int position) {
        return getOption(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position,
                              View convertView, ViewGroup parent) {
        // Reuses convertView together with its CheckViewHolder tag, then binds the text and check
        // state for the position.
        CheckViewHolder viewHolder;

        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.fm_type_option_item, null);
            viewHolder = new CheckViewHolder(this);
            viewHolder.textView = (TextView) convertView.findViewById(R.id.itemText);
            viewHolder.checkBox = (BlossomCheckBox) convertView.findViewById(R.id.check);
            viewHolder.itemLayout = (LinearLayout) convertView.findViewById(R.id.layout_item);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CheckViewHolder) convertView.getTag();
        }

        HarborConstantInfo option = this.getOption(position);
        if (option != null && viewHolder != null) {
            viewHolder.textView.setText(option.getText());
            // contains compares with the element's equals, so a row is matched to the selection by
            // equality, not by position.
            if (this.selectedOptions.contains(this.options.get(position))) {
                viewHolder.checkBox.setChecked(true);
            } else {
                viewHolder.checkBox.setChecked(false);
            }
            // Each bind attaches a new listener holding the current holder and position, which
            // replaces the listener from the row's previous use.
            viewHolder.itemLayout.setOnClickListener(
                    new CheckItemClickListener(this, viewHolder, position));
        }

        return convertView;
    }
}
