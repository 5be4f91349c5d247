package com.zenvevel.android.adapter.chat;

import android.content.Intent;
import android.view.View;

import com.zenvevel.android.GlobalState;
import com.zenvevel.android.data.ChatLog;
import com.zenvevel.android.data.Picture;
import com.zenvevel.android.data.GalleryData;
import com.zenvevel.android.fragments.GalleryFm;
import com.zenvevel.android.view.PublicFmActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens the gallery screen with every picture log of the adapter, starting at the picture that was
 * clicked.
 */
final class GalleryClickListener implements View.OnClickListener {

    final ChatDocumentAdapter adapter;

    private final int position;

    GalleryClickListener(ChatDocumentAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {


        GalleryData galleryData = new GalleryData();
        List<Picture> imgLists = new ArrayList<Picture>();

        // only picture logs go to the gallery
        int defaultIndex = 0;
        // i counts all rows, while imgLists counts only pictures; rows [file, picture, picture]
        // with position 2 give defaultIndex 1.
        int i = 0;
        for (ChatLog log : adapter.logs) {
            if (1 == log.getType()) {
                if (i == position) {
                    defaultIndex = imgLists.size();
                }
                // A ChatLog is added directly as a Picture, so the gallery receives the log
                // objects themselves.
                imgLists.add(log);
            }
            i++;
        }

        // The index is the clicked row's position in the picture list.
        galleryData.setDefaultIndex(defaultIndex);
        galleryData.setListData(imgLists);

        Intent intent = new Intent(adapter.appContext, PublicFmActivity.class);

        intent.putExtra("gallery_list", galleryData);
        intent.putExtra("Class", GalleryFm.class);

        // Passed to the gallery screen along with the list and the fragment class to show.
        intent.putExtra("slideToFinish", false);
        GlobalState.startActivityFromContext(adapter.context, intent);

    }

}
