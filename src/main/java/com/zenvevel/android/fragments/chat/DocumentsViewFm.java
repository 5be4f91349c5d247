/*
 * Shows the images, videos and files of a chat in three grids, built from a DocumentResult passed
 * in the arguments under "docResult". onCreate creates the three per-type lists, and onCreateView
 * sorts each ChatLog into one of them by type, giving each non-empty list an adapter and hiding
 * each empty section. When the left button is pressed, update() trims the full list to the logs
 * still held in any per-type list, sets it as the activity result under "docs", and the fragment
 * finishes.
 */
package com.zenvevel.android.fragments.chat;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.zenvevel.android.R;
import com.zenvevel.android.adapter.chat.ChatDocumentAdapter;
import com.zenvevel.android.data.ChatLog;
import com.zenvevel.android.data.DocumentResult;
import com.zenvevel.android.fragments.AbstractFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看聊天中的图片、视频、文档
 */
public class DocumentsViewFm extends AbstractFragment implements View.OnClickListener {

    private TextView leftButton;
    private TextView rightButton;
    private TextView titleView;
    private TextView videoLabel;
    private TextView imageLabel;
    private TextView fileLabel;

    private GridView videoGrid;
    private GridView imageGrid;
    private GridView fileGrid;

    private ChatDocumentAdapter videoAdapter;
    private ChatDocumentAdapter imageAdapter;
    private ChatDocumentAdapter fileAdapter;

    private DocumentResult documentResult;

    /**
     * Full list taken from documentResult in onCreateView; update() narrows this same list in
     * place and returns it.
     */
    private List<ChatLog> docs;
    /**
     * Each per-type list holds some of the ChatLog objects in docs, and the adapters are built on
     * these lists, so update() reads whatever they hold when the button is pressed.
     */
    private List<ChatLog> videoDocs;
    private List<ChatLog> imageDocs;
    private List<ChatLog> fileDocs;

    /** 只保留仍在列表中的文档，并作为结果返回 */
    public final void update() {
        Intent data = new Intent();

        // The capacity is docs.size() because the union of the three lists can never exceed the
        // full list.
        List<ChatLog> items = new ArrayList<ChatLog>(docs.size());
        items.addAll(fileDocs);
        items.addAll(videoDocs);
        items.addAll(imageDocs);

        // Keeps the order of docs and drops any log found in none of the lists; for example, a log
        // whose type is not 1, 2 or 3 was never sorted into a list, so it is removed here.
        docs.retainAll(items);

        // The cast requires getDocs() to have returned an ArrayList.
        data.putExtra("docs", (ArrayList<ChatLog>)docs);
        getActivity().setResult(Activity.RESULT_OK, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Bundle bundle = getArguments();

        // The per-type lists are created only when arguments exist, and onCreateView reads them
        // unconditionally.
        if (bundle != null) {
            documentResult = (DocumentResult) bundle.getSerializable("docResult");
            videoDocs = new ArrayList<ChatLog>();
            imageDocs = new ArrayList<ChatLog>();
            fileDocs = new ArrayList<ChatLog>();
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fm_view_documents, container, false);
        leftButton = (TextView) view.findViewById(R.id.active_left_btn);
        rightButton = (TextView) view.findViewById(R.id.active_right_btn);
        titleView = (TextView) view.findViewById(R.id.activity_title_view);
        videoLabel = (TextView) view.findViewById(R.id.videoTextView);
        imageLabel = (TextView) view.findViewById(R.id.imageTextView);
        fileLabel = (TextView) view.findViewById(R.id.fileTextView);

        videoGrid = (GridView)view.findViewById(R.id.videoGridView);
        imageGrid = (GridView)view.findViewById(R.id.imageGridView);
        fileGrid = (GridView)view.findViewById(R.id.fileGridView);

        leftButton.setOnClickListener(this);
        leftButton.setVisibility(View.VISIBLE);
        rightButton.setVisibility(View.INVISIBLE);
        titleView.setText(R.string.view_documents);

        if (documentResult != null) {
            if (documentResult != null) {
                docs = documentResult.getDocs();

                // Type 3 goes to videos, 1 to images and 2 to files; a log of any other type is
                // shown in no grid.
                for (ChatLog log : docs) {
                    if (log.getType() == 3) {
                        videoDocs.add(log);
                    } else if (log.getType() == 1) {
                        imageDocs.add(log);
                    } else if (log.getType() == 2) {
                        fileDocs.add(log);
                    }
                }
            }
        }

        //加视频
        if (videoAdapter == null) {
            // An empty list hides both its label and its grid and leaves the adapter null; an
            // adapter that already exists is only notified.
            if (videoDocs.size()> 0) {
                videoAdapter = new ChatDocumentAdapter(getActivity(), videoDocs, true);
                videoGrid.setAdapter(videoAdapter);
                // A ColorDrawable of colour 0 is fully transparent, so pressing a cell shows no
                // selector highlight.
                videoGrid.setSelector(new ColorDrawable(0));
                videoAdapter.notifyDataSetChanged();
            } else {
                videoLabel.setVisibility(View.GONE);
                videoGrid.setVisibility(View.GONE);
            }


        } else {
            videoAdapter.notifyDataSetChanged();
        }

        //加图片
        if (imageAdapter == null) {
            if (imageDocs.size() > 0) {
                imageAdapter = new ChatDocumentAdapter(getActivity(), imageDocs, true);
                imageGrid.setAdapter(imageAdapter);
                imageGrid.setSelector(new ColorDrawable(0));
                imageAdapter.notifyDataSetChanged();
            } else {
                imageLabel.setVisibility(View.GONE);
                imageGrid.setVisibility(View.GONE);
            }

        } else {
            imageAdapter.notifyDataSetChanged();
        }

        //加文件
        if (fileAdapter == null) {
            if (fileDocs.size() > 0) {
                fileAdapter = new ChatDocumentAdapter(getActivity(), fileDocs, true);
                fileGrid.setAdapter(fileAdapter);
                fileGrid.setSelector(new ColorDrawable(0));
            } else {
                fileLabel.setVisibility(View.GONE);
                fileGrid.setVisibility(View.GONE);
                // Returns early because fileAdapter is still null here and the notify below would
                // fail.
                return view;
            }

        }

        fileAdapter.notifyDataSetChanged();

        return view;
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }

        switch (v.getId()) {
            case R.id.active_left_btn:
                // update() runs before finishFragment() so the result is already set when the
                // fragment closes.
                update();
                finishFragment();
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    protected final void onResultMessage(Message msg) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
