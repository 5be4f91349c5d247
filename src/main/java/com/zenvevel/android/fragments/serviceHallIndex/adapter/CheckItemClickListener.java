/*
 * Row click handler for CheckableTypeAdapter. It flips the row's checkbox and adds the row's
 * option to, or removes it from, the adapter's shared selectedOptions list.
 */
package com.zenvevel.android.fragments.serviceHallIndex.adapter;

import android.view.View;

final class CheckItemClickListener implements View.OnClickListener {
    final CheckableTypeAdapter adapter;

    private final CheckViewHolder holder;
    private final int position;

    CheckItemClickListener(CheckableTypeAdapter checkableTypeAdapter,
                           CheckViewHolder viewHolder,
                           int n) {
        this.adapter = checkableTypeAdapter;

        this.holder = viewHolder;
        this.position = n;
    }

    @Override
    public final void onClick(View view) {
        // The checkbox state, not the list, decides which way the toggle goes. remove deletes only
        // the first equal element, so a duplicate entry would stay in the list.
        if (this.holder.checkBox.isChecked()) {
            this.holder.checkBox.setChecked(false);
            this.adapter.selectedOptions.remove(this.adapter.options.get(this.position));
        } else {
            this.holder.checkBox.setChecked(true);
            this.adapter.selectedOptions.add(this.adapter.options.get(this.position));
        }
    }
}
