package com.zenvevel.android.fragments.chat;

import android.view.View;
import android.widget.AdapterView;

import com.zenvevel.android.data.RelatedRequest;

/**
 * 子动,默认点击后,效果是选中(默认不选)
 */
public final class DatingHallRelationItemClickListener implements AdapterView.OnItemClickListener {
    final DatingHallCancelRelationListFm owner;

    public DatingHallRelationItemClickListener(DatingHallCancelRelationListFm fragment) {
        this.owner = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {
        if (this.owner.relationAdapter != null) {
            RelatedRequest item = this.owner.relationAdapter.getRequest(index);
            if (item != null) {
                // Toggles the row and keeps hashMap equal to the checked rows, keyed by object
                // id. A second tap on the same row removes its entry.
                if (item.isChecked()) {
                    item.setChecked(false);
                    this.owner.hashMap.remove(item.getObjId());
                } else {
                    item.setChecked(true);
                    this.owner.hashMap.put(item.getObjId(), item);
                }
                // Redraws the list so the row shows its new checked state.
                this.owner.relationAdapter.notifyDataSetChanged();
            }
        }
    }
}
