/*
 * Dialog that lists HarborConstantInfo options with check marks and hands the chosen ones back
 * through an OnResultListener. Callers pass the option and preselected lists with setData and the
 * receiver with setSelectListener. setupContent binds the title, buttons and list view. initData
 * copies the preselected entries into selectedValues and wraps both lists in a
 * HarborOptionAdapter. The confirm button reads the adapter's selected options, sends them in an
 * Intent under "chsList" with request code 0, and dismisses the dialog. The left button only
 * dismisses.
 */
package com.zenvevel.android.fragments.serviceHallIndex;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvevel.android.R;
import com.zenvevel.android.data.servicehall.HarborConstantInfo;
import com.zenvevel.android.fragments.serviceHallIndex.adapter.HarborOptionAdapter;
import com.zenvevel.android.util.ui.PullDownView;
import com.zenvevel.android.util.ui.TemplateDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class HarborTypeDialog extends TemplateDialog
        implements View.OnClickListener {
    private Context context;
    private TextView leftButton;
    private TextView rightButton;
    private TextView titleView;
    /**
     * Stays -1 until setData sets the title. setupContent passes it to setText, so setData must run
     * before setupContent.
     */
    private int titleRes = -1;
    private PullDownView pullDownView;
    private ListView listView;
    private HarborOptionAdapter optionAdapter;
    /**
     * sourceList stays null until setData. selectedValues starts empty and is the list given to
     * the adapter; it is filled from selectedList only when the adapter is first built.
     */
    private List<HarborConstantInfo> sourceList, selectedValues = new ArrayList<HarborConstantInfo>();

    /**
     * 保存用户选择的结果
     */
    private List<HarborConstantInfo> selectedList;
    private OnResultListener selectListener;

    public HarborTypeDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public final void initViews() {
        // Passing false to inflate means the view is not added to contentLayout here;
        // setContentView2 receives the detached view instead.
        View contentView = LayoutInflater.
                from(this.getContext()).
                inflate(R.layout.demand_type_option, this.contentLayout, false);
        this.setContentView2(contentView);
        contentView.setVisibility(View.VISIBLE);
    }

    @Override
    protected final void setupContent(View view) {
        this.leftButton = (TextView) view.findViewById(R.id.active_left_btn);
        this.titleView = (TextView) view.findViewById(R.id.activity_title_view);
        this.titleView.setText(this.titleRes);
        this.rightButton = (TextView) view.findViewById(R.id.active_right_btn);

        this.rightButton.setText(R.string.ok);
        this.pullDownView = (PullDownView) view.findViewById(R.id.idPullDownView);
        // The pull-down view serves as a plain list: the footer is disabled, the header is reset
        // and refresh is turned off, so neither pull-to-refresh nor load-more fires.
        this.pullDownView.disableFooter();
        this.pullDownView.resetHeader(true);
        this.pullDownView.setRefreshEnabled(false);
        this.listView = this.pullDownView.getListView();
        this.listView.setDivider(null);
    }

    public final void setSelectListener(OnResultListener selectListener) {
        this.selectListener = selectListener;
    }

    public final void setData(List<HarborConstantInfo> constantList,
                              List<HarborConstantInfo> selectedList) {
        // The title is always demand_type, whatever data is passed in.
        this.titleRes = R.string.demand_type;
        this.sourceList = constantList;
        this.selectedList = selectedList;
    }

    @Override
    protected final void initListeners() {
        this.leftButton.setOnClickListener(this);
        this.rightButton.setOnClickListener(this);
    }

    @Override
    protected final void initData() {
        // If setData was never called, sourceList is null, no adapter is attached and the list
        // stays empty.
        if (this.sourceList != null) {
            // The adapter is built once, so later initData calls keep the selections made in the
            // dialog and do not copy selectedList again. selectedList must be non-null once
            // sourceList is set, because size() is called on it.
            if (this.optionAdapter == null) {
                // The entries are copied one by one, so the adapter gets a separate list object
                // rather than the caller's selectedList.
                for (int i = 0; i < this.selectedList.size(); ++i) {
                    this.selectedValues.add(this.selectedList.get(i));
                }
                this.optionAdapter = new HarborOptionAdapter(this.context,
                        this.sourceList,
                        this.selectedValues);
            }
            // setAdapter runs on every initData call, including when the adapter already existed.
            this.listView.setAdapter(this.optionAdapter);
        }
    }

    @Override
    public final void onClick(View view) {
        if (view != null) {
            switch (view.getId()) {
                default: break;
                case R.id.active_left_btn: {
                    this.dismiss();
                    break;
                }
                case R.id.active_right_btn: {
                    Intent intent = new Intent();
                    // The cast to Serializable requires the adapter to return a List
                    // implementation that is serializable. selectListener must have been set
                    // before confirm is clicked.
                    this.selectedList = this.optionAdapter.getSelectedOptions();
                    intent.putExtra("chsList", (Serializable)this.selectedList);
                    this.selectListener.onResult(intent, 0);
                    this.dismiss();
                }
            }
        }
    }
}
