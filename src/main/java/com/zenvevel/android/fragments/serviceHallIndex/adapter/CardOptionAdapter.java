/*
 * List adapter for option categories, where each row shows a category and a summary of its chosen
 * child options. A category's choice is stored in its key as the child values joined by commas.
 * The constructor fills every key with all of the category's children. A row click opens a
 * ServiceOptionDialog for that category. onResult, which handles only request code 2, rewrites the
 * key of the row at selectedPosition. getView turns the key back into text: pkg_all when the key's
 * count matches the child count, the matched child texts joined by commas when it is smaller, and
 * blank with an unchecked box when the key is empty.
 */
package com.zenvevel.android.fragments.serviceHallIndex.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvevel.android.R;
import com.zenvevel.android.data.servicehall.HarborConstantInfo;
import com.zenvevel.android.fragments.serviceHallIndex.OnResultListener;
import com.zenvevel.android.fragments.serviceHallIndex.ServiceOptionDialog;
import com.zenvevel.android.util.ui.BlossomCheckBox;

import java.util.ArrayList;
import java.util.List;

public final class CardOptionAdapter extends BaseAdapter implements OnResultListener {
    /**
     * Index of the last clicked category. CardOptionClickListener sets it, and onResult reads it
     * to find the key to rewrite.
     */
    int selectedPosition;
    Context context;
    /**
     * The dialog opened by the most recent row click; each click replaces it.
     */
    ServiceOptionDialog dialog;
    /**
     * Children of the category last clicked, assigned by CardOptionClickListener.
     */
    List<HarborConstantInfo> currentChildren = new ArrayList<HarborConstantInfo>();

    private LayoutInflater inflater;
    /**
     * The most recent list received from the dialog under "chsList".
     */
    private List<HarborConstantInfo> chosenList;
    private List<HarborConstantInfo> items;
    /**
     * The list passed by the caller, or a new empty list; exposed through getSelectedItems.
     */
    private List<HarborConstantInfo> selectedItems;

    public CardOptionAdapter(Context context,
                             List<HarborConstantInfo> selectedList,
                             List<HarborConstantInfo> selectedItems) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);

        /**
         * 设置 key
         */
        this.items = selectedList;
        // buildKeys writes into the caller's HarborConstantInfo objects, so any keys they already
        // held are replaced by the full set of child values.
        buildKeys();

        if (selectedItems == null) {
            this.selectedItems = new ArrayList<HarborConstantInfo>();
        } else {
            this.selectedItems = selectedItems;
        }
    }

    /**
     * 设置 key
     */
    private void buildKeys() {
        // Each category's key becomes all of its child values joined by commas; for example,
        // children with values a, b and c give "a,b,c". Every item must have a non-null child
        // list, since size() is called on it.
        if (this.items != null && this.items.size() != 0) {
            int currentSelectedCount = this.items.size();
            for (int i = 0; i < currentSelectedCount; ++i) {
                int childrenCount = this.items.get(i).getChild().size();
                // 获取子分类列表
                List<HarborConstantInfo> subNodeList = this.items.get(i).getChild();

                StringBuilder keys = new StringBuilder();

                for (int k = 0; k < childrenCount; ++k) {
                    keys.append(subNodeList.get(k).getValue()).append(",");
                }

                // An empty builder means no children, so the key is "". Otherwise the last
                // character, the trailing comma, is cut off.
                if (keys.length() <= 0) {
                    this.items.get(i).setKey("");
                } else {
                    this.items.get(i).setKey(keys.substring(0, keys.length() - 1));
                }
            }
        }
    }

    public final HarborConstantInfo getOption(final int position) {
        // Returns null for a missing list or an out-of-range position, so callers get null rather
        // than an exception.
        if (this.items == null || position < 0 || this.items.size() <= position) {
            return null;
        }

        return this.items.get(position);
    }

    public final List<HarborConstantInfo> getSelectedItems() {
        return this.selectedItems;
    }

    @Override
    public final void onResult(Intent data, int requestCode) {
        // Any request code other than 2 is ignored.
        switch (requestCode) {
            default: {
                break;
            }
            /**
             * 回调获得结果
             */
            case 2: {
                // The extra is cast to a list without a type check. A missing extra gives null,
                // and then nothing changes. data itself must be non-null.
                this.chosenList = (List<HarborConstantInfo>)data.getSerializableExtra("chsList");
                if (this.chosenList != null){
                    // selectedPosition must still point at the category the dialog was opened for.
                    HarborConstantInfo item = this.items.get(this.selectedPosition);
                    List<HarborConstantInfo> chosen = this.chosenList;
                    String keys;
                    // The chosen values are joined the same way buildKeys joins them. An empty
                    // choice sets the key to "", which getView shows as blank text with an
                    // unchecked box.
                    if (chosen != null && chosen.size() != 0) {
                        int chosenCount = chosen.size();
                        StringBuilder keyBuilder = new StringBuilder();
                        for (int k = 0; k < chosenCount; ++k) {
                            keyBuilder.append(chosen.get(k).getValue()).append(",");
                        }
                        keys = keyBuilder.substring(0, keyBuilder.length() - 1);
                    } else {
                        keys = "";
                    }
                    item.setKey(keys);
                    // Triggers a redraw so getView rebuilds the summary and check state from the
                    // new key.
                    this.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public final int getCount() {
        return this.items == null ? 0 : this.items.size();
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
        // Reuses convertView together with its CardViewHolder tag, then derives the summary text
        // and the check state from the option's key.
        CardViewHolder viewHolder;

        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.fm_card_option_item, null);
            viewHolder = new CardViewHolder(this);
            viewHolder.textView = (TextView) convertView.findViewById(R.id.itemText);
            viewHolder.contentView = (TextView) convertView.findViewById(R.id.content);
            viewHolder.checkBox = (BlossomCheckBox) convertView.findViewById(R.id.check);
            viewHolder.itemLayout = (LinearLayout) convertView.findViewById(R.id.layout_item);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CardViewHolder) convertView.getTag();
        }

        HarborConstantInfo option = this.getOption(position);
        if (option != null && viewHolder != null) {
            viewHolder.textView.setText(option.getText());
            // A null or empty key means nothing is chosen: the summary is blank and the box is
            // unchecked.
            if (TextUtils.isEmpty(option.getKey())) {
                viewHolder.contentView.setText("");
                viewHolder.checkBox.setChecked(false);
            } else {
                String keys = option.getKey();
                String[] keysArr = keys.split(",");//分割字符串
                // Only counts are compared here, not which values are present. Example: children
                // (value 1, text A), (2, B), (3, C) with key "1,3" give 2 against 3, so the
                // summary is "A,C". With key "1,2,3" the counts match and pkg_all is shown.
                if (option.getChild().size() != keysArr.length) {
                    TextView contentTv = viewHolder.contentView;
                    StringBuilder stringBuilder = new StringBuilder();

                    int length = keysArr.length;
                    int countOption = option.getChild().size();
                    // The outer loop runs over the key's values, so the summary follows the key's
                    // order; each matching child text is appended with a comma.
                    for (int key = 0; key < length; ++key) {
                        for (int text = 0; text < countOption; ++text) {
                            if (option.getChild().get(text).getValue().equals(keysArr[key])) {
                                stringBuilder.append(option.getChild().get(text).getText()).append(",");
                            }
                        }
                    }
                    // Cuts off the trailing comma; this relies on at least one key value matching
                    // a child.
                    contentTv.setText(stringBuilder.substring(0, stringBuilder.length() - 1));
                } else {
                    String allPkgStr = this.context.getString(R.string.pkg_all);
                    viewHolder.contentView.setText(allPkgStr);
                }

                // The box is checked when the key splits into at least one value.
                if (option.getKey() != null && keysArr.length != 0) {
                    viewHolder.checkBox.setChecked(true);
                } else {
                    viewHolder.checkBox.setChecked(false);
                }
            }

            /**
             * 设置点击列表触发事件
             */
            viewHolder.itemLayout.setOnClickListener(
                    new CardOptionClickListener(this, position));
        }


        // The view is returned even when no option exists for the position, with its recycled
        // content left unchanged.
        return convertView;
    }
}
