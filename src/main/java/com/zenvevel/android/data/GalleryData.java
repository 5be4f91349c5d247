package com.zenvevel.android.data;

import java.util.List;

/**
 * Carries a list of Pictures for a gallery together with the index to open first.
 */
public class GalleryData extends BaseData {
    private static final long serialVersionUID = 7777716521614186031L;

    /**
     * Should be a valid index into list; nothing here checks it against the list size.
     */
    int defaultIndex;
    List<Picture> list;

    public int getDefaultIndex() {
        return defaultIndex;
    }

    public List<Picture> getListData() {
        return list;
    }

    public void setDefaultIndex(int defaultIndex) {
        this.defaultIndex = defaultIndex;
    }

    public void setListData(List<Picture> list) {
        this.list = list;
    }

}
