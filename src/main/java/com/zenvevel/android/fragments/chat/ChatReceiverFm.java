/*
 * Shows a grid of chosen message receivers passed in through the "receiver" argument, either
 * view-only (type 0) or editable with a cancel button. In edit mode, tapping a normal item removes
 * it from the shared selection map and hands the map back to the adapter. The minus item, a tap on
 * the empty area, or update() toggles edit mode off again. The left button finishes with result
 * 8888 and the right with 8889, both sliding the activity out to the bottom.
 */
package com.zenvevel.android.fragments.chat;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zenvevel.android.R;
import com.zenvevel.android.adapter.chat.ReceiverAdapter;
import com.zenvevel.android.adapter.chat.ReceiverItemType;
import com.zenvevel.android.data.ChatTarget;
import com.zenvevel.android.fragments.AbstractFragment;
import com.zenvevel.android.util.log.Logger;
import com.zenvevel.android.util.text.LongSparseArray;
import com.zenvevel.android.util.ui.ActionCallback;
import com.zenvevel.android.util.ui.BlossomGridView;

/**
 * 收件人选择界面fragment
 */
public class ChatReceiverFm extends AbstractFragment implements
        View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener,
        ActionCallback {
    private final static Logger LOG = new Logger("ChatReceiverFm");
    // gridView内容为空时的视图
    private View emptyView;
    // 返回
    private TextView leftButton;
    private TextView rightButton;
    private TextView titleView;
    private BlossomGridView gridView;
    // 好友列表适配器
    private ReceiverAdapter receiverAdapter;
    // 收件人数据源
    private LongSparseArray<ChatTarget> selection = new LongSparseArray<>();
    // 页面打开类型
    private int mode = 0;

    /**
     * 设置适配器item是否能进行移除隐藏
     * @param readOnly 是否属于只读
     */
    private void setAdapterLoading(boolean readOnly) {
        if (receiverAdapter != null) {
            receiverAdapter.setReadOnly(readOnly);
        }
    }

    /**
     * Returns the adapter's edit-mode state, or false when no adapter exists yet.
     */
    final boolean hasAdapterItems() {
        if (receiverAdapter == null) {
            return false;
        }
        return receiverAdapter.isEditMode();
    }

    /**
     * Toggles rather than clears edit mode, so callers check hasAdapterItems first, as update
     * does.
     */
    final void resetAdapter() {
        if (receiverAdapter != null) {
            receiverAdapter.toggleEditMode();
        }
    }

    @Override
    public final void update() {
        LOG.debug("onGridViewEmpty", "");
        if (hasAdapterItems()) {
            resetAdapter();
        }
    }

    @Override
    protected final void onResultMessage(Message msg) {
    }

    @Override
    public final void finishFragment() {
        getActivity().finish();
        getActivity().overridePendingTransition(R.anim.na, R.anim.slide_out_to_bottom);
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.active_left_btn:
                Intent intent = new Intent();
                // Result 8888 is set with an empty intent and 8889 without one; both then close
                // through finishFragment.
                getActivity().setResult(8888, intent);
                finishFragment();
                break;
            case R.id.active_right_btn:
                getActivity().setResult(8889);
                finishFragment();
                break;
            case R.id.gridviewEmpty:
                if (receiverAdapter != null
                        && receiverAdapter.isEditMode()) {
                    receiverAdapter.toggleEditMode();
                }
                break;
            default:
                break;
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // With arguments present, the default empty map is replaced by the serialized
            // "receiver" value; mode defaults to 0.
            selection = (LongSparseArray<ChatTarget>) args.getSerializable("receiver");
            mode = args.getInt("type", 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fm_chat_receiver, container,
                false);
        leftButton = (TextView) layout.findViewById(R.id.active_left_btn);
        rightButton = (TextView) layout.findViewById(R.id.active_right_btn);
        titleView = (TextView) layout.findViewById(R.id.activity_title_view);
        emptyView = layout.findViewById(R.id.gridviewEmpty);
        gridView = (BlossomGridView) layout.findViewById(R.id.gridView);
        gridView.setOnKeyListener(new ChatReceiverKeyListener(this));
        // 设置滚动事件监听
        gridView.setOnScrollListener(this);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        gridView.setOnItemClickListener(this);
        gridView.setOnEmptyTouchListener(this);
        emptyView.setOnClickListener(this);

        rightButton.setText(R.string.cancel);

        // 初始化适配数据源
        receiverAdapter = new ReceiverAdapter(getActivity(), selection);
        gridView.setAdapter(receiverAdapter);
        // A transparent selector hides the grid's default press highlight.
        gridView.setSelector(new ColorDrawable(0));
        // Mode 0 is view-only: the cancel button is hidden and the adapter is set read-only; any
        // other mode shows it and allows edits.
        if (mode == 0) {
            titleView.setText(R.string.check_recv);
            rightButton.setVisibility(View.INVISIBLE);
            setAdapterLoading(true);
        } else {
            titleView.setText(R.string.choose_recv_edit);
            rightButton.setVisibility(View.VISIBLE);
            setAdapterLoading(false);
        }
        return layout;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        try {
            // Item types are compared by ReceiverItemType ordinal; the add item is ignored here.
            int type = receiverAdapter.getItemViewType(position);
            if (type == ReceiverItemType.ITEM_ADD.ordinal()) {
                return;
            } else if (type == ReceiverItemType.ITEM_MINUS.ordinal()) {
                receiverAdapter.toggleEditMode();
            } else if (type == ReceiverItemType.ITEM_NORMAL.ordinal()) {
                LOG.debug("onItemClick", "id=" + position);
                // The key stored at the grid position is removed from selection,
                // and the adapter is then given the updated map.
                if (receiverAdapter.isEditMode()) {
                    // 把点击的好友从当前好友列表中移除删除操作
                    selection.remove(selection.keyAt(position));
                    // keyAt(position) uses the grid position as an index into selection.
                    receiverAdapter.setTargets(selection);
                    receiverAdapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            LOG.logError("onItemClick", e.toString());
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            // 停止或快速滑动时刷新列表
            case SCROLL_STATE_IDLE:
            case SCROLL_STATE_FLING:
                if (receiverAdapter != null) {
                    receiverAdapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }
}
