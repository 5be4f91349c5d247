/*
 * A dialog showing a DialogSpinnerAdapter in a pull-down list with refresh and footer turned off.
 * It has a title and a left button that dismisses it unless a caller's click listener replaces
 * that. setPositions must be called before the dialog is first created, since onCreate reads both
 * values once.
 */
package com.zenvevel.android.util.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zenvevel.android.R;

/**
 * Spinner Dialog
 * 
 */
public final class SpinnerDialog extends Dialog implements View.OnClickListener {
    
    View.OnClickListener clickListener;
    AdapterView.OnItemClickListener itemClickListener;
    DialogSpinnerAdapter adapter;
    /**
     * Read in onCreate by TextView.setText(int), so if left at -1 the resource lookup throws
     * Resources.NotFoundException.
     */
    int selectedPosition = -1;//标题的字符串资源id
    int scrollPosition;//默认点击后弹出的显示位置 
    DialogViews views;

    /**
     * 
     * @param context context
     * @param clickListener clickListener
     * @param itemClickListener itemClickListener
     * @param spinnerAdapter spinnerAdapter
     */
    public SpinnerDialog(Context context, View.OnClickListener clickListener,
            AdapterView.OnItemClickListener itemClickListener, DialogSpinnerAdapter spinnerAdapter) {
        super(context, R.style.dialog_style);
        getWindow().setWindowAnimations(R.style.dialogTB);

        this.clickListener = clickListener;
        this.itemClickListener = itemClickListener;
        this.adapter = spinnerAdapter;
        views = new DialogViews();
    }
    
    /**
     * 设定标题和默认点击后弹出的位置
     * @param selectedIndex  标题的字符串资源id
     * @param scrollIndex  显示位置 
     */
    public final void setPositions(int selectedIndex, int scrollIndex) {
    	this.selectedPosition = selectedIndex;
    	this.scrollPosition = scrollIndex;
    }

    @Override
    public final void onClick(View v) {
        // Only the left button is handled, and it reaches this method only when no clickListener
        // was given.
        if (v != null) {
            switch (v.getId()) {
            case R.id.active_left_btn:
                dismiss();
                break;
            default:
                break;
            }
        }
    }
    
    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_spinner);

        DialogViews cachedViews = views;
        // The layout must contain these ids, or the calls below fail on a null view.
        PullDownView view = (PullDownView) findViewById(R.id.idPullDownView);
        view.disableFooter();
        view.resetHeader(true);
        view.setRefreshEnabled(false);
        cachedViews.listView = view.getListView();
        cachedViews.listView.setDivider(null);
        cachedViews.leftButton = (TextView) findViewById(R.id.active_left_btn);
        cachedViews.rightButton = (TextView) findViewById(R.id.active_right_btn);
        // The right button keeps its space but is hidden.
        cachedViews.rightButton.setVisibility(View.INVISIBLE);
        cachedViews.titleView = (TextView) findViewById(R.id.activity_title_view);

        // A caller's click listener replaces the default dismiss, so it must dismiss the dialog
        // itself when needed.
        cachedViews.leftButton.setOnClickListener(clickListener == null ? this : clickListener);

        cachedViews.titleView.setText(selectedPosition);
        cachedViews.listView.setAdapter(adapter);
        cachedViews.listView.setOnItemClickListener(itemClickListener);
        // Scrolls the list so scrollPosition is in view when the dialog first opens.
        cachedViews.listView.setSelection(scrollPosition);
    }
}
