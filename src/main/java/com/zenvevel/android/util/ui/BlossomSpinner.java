/*
 * Labelled picker row: a title and the current value, inflated from a layout. On click it opens a
 * dialog that lists the entries followed by tip rows, and it reports the chosen position through
 * the select listener. performClick builds the adapter and dialog lazily from entries and tips and
 * keeps them until setEntries replaces the entries. refreshAdapter and onItemClick refresh the
 * adapter. selectedIndex is the shared selection: setText, setSelectedIndex, onItemClick and state
 * restore write it, and it is passed to the dialog before each show. Entries, tips, selection and
 * shown text are carried across view state save and restore by SavedState.
 */
package com.zenvevel.android.util.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvevel.android.R;
import com.zenvevel.android.ResourceIds;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表控件
 */
public class BlossomSpinner extends LinearLayout implements AdapterView.OnItemClickListener {

    private TextView moreView;
    private TextView itemView;
    private TextView titleView;
    private int titleAppearance = 0;
    private int titleTextSize = 0;
    private int itemAppearance = 0;
    private int itemTextColor = 0;
    private int itemTextSize = 0;
    private String[] entries;
    private String[] tips;
    private Context context;
    private DialogSpinnerAdapter adapter;
    private int selectedIndex = 0;
    private View root;
    private ViewClickListener selectListener;
    private Handler handler = new Handler();
    /**
     * onItemClick posts this task on the shared handler 100 ms after a pick.
     */
    private Runnable hideRunnable = new SpinnerDismissTask(this);
    SpinnerDialog popup;

    public BlossomSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Despite its name, this local holds each attribute's index into ResourceIds.attrIds, not
        // a selection. It shadows the field, which stays 0.
        int selectedIndex = 0;
        TypedArray styled = getContext().obtainStyledAttributes(attrs, ResourceIds.attrIds);
        final int count = styled.getIndexCount();
        for (int i = 0; i < count; i++) {
            selectedIndex = styled.getIndex(i);
            // Only indices 2 to 6 are read, and any other attribute is ignored. titleAppearance
            // and itemAppearance are resource ids that are later used as text.
            switch (selectedIndex) {
                case 2:
                    titleAppearance = styled.getResourceId(selectedIndex, 0);
                    break;
                case 3:
                    titleTextSize = (int) styled.getDimension(selectedIndex, 0);
                    break;
                case 4:
                    itemAppearance = styled.getResourceId(selectedIndex, 0);
                    break;
                case 5:
                    itemTextColor = styled.getColor(selectedIndex, 0);
                    break;
                case 6:
                    itemTextSize = (int) styled.getDimension(selectedIndex, 0);
                    break;
            }
        }
        styled.recycle();
        if (isInEditMode()) { //防止界面预览失败
            // Returning here leaves the views null, which is why the setters below check them.
            return;
        }
        setOrientation(HORIZONTAL);
        // Inflated without attaching, then added as the single child at the end of the
        // constructor.
        root = LayoutInflater.from(this.context).inflate(R.layout.spinner_more, this, false);
        titleView = (TextView) root.findViewById(R.id.title);
        itemView = (TextView) root.findViewById(R.id.item);
        moreView = (TextView) root.findViewById(R.id.more);
        if (titleAppearance != 0) {
            titleView.setText(titleAppearance);
        }
        if (itemAppearance != 0) {
            itemView.setText(itemAppearance);
        }
        // The title size also sets the item text. A separate item size, applied after it,
        // overrides the item's size and allows multiple lines.
        if (titleTextSize != 0) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
            itemView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
        }
        if (itemTextColor != 0) {
            itemView.setTextColor(itemTextColor);
        }
        if (itemTextSize != 0) {
            itemView.setSingleLine(false);
            itemView.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemTextSize);
        }
        addView(root);
    }

    private List<SpinnerItem> buildEntries() {
        // Rows are all entries as normal items, followed by any tips, with each type stored as the
        // enum ordinal. entries must be non-null. Example: 3 entries and 2 tips give 5 rows, with
        // the tips at 3 and 4.
        List<SpinnerItem> results = new ArrayList<SpinnerItem>();
        SpinnerItem item;
        for (String entry : entries) {
            item = new SpinnerItem();
            item.type = SpinnerItemType.ITEM_NORMAL.ordinal();
            item.text = entry;
            results.add(item);
        }
        if (tips != null) {
            for (String entry : tips) {
                item = new SpinnerItem();
                item.type = SpinnerItemType.ITEM_TIPS.ordinal();
                item.text = entry;
                results.add(item);
            }
        }
        return results;
    }

    public final int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * 重置表格列表选择
     *
     * @param index
     */
    public final void setSelectedIndex(int index) {
        // Updates only the field. The shown text and any existing adapter's highlight are
        // unchanged until refreshAdapter runs.
        selectedIndex = index;
    }

    public final void setOnSpinnerSelectListener(ViewClickListener l) {
        selectListener = l;
    }

    /**
     * The selection follows the first entry equal to the text, and text with no match leaves the
     * index as it was. String.equals is used against the CharSequence, so a non-String text such
     * as a Spannable never matches.
     */
    public final void setText(CharSequence text) {
        if (itemView != null) {
            itemView.setText(text);
        }
        if (entries == null) {
            return;
        }
        for (int i = 0; i < entries.length; i++) {
            if (entries[i].equals(text)) {
                selectedIndex = i;
                break;
            }
        }
    }

    /**
     * This shows the first entry but does not reset selectedIndex. The adapter and dialog are
     * built again on the next click.
     */
    public final void setEntries(String[] entries) {
        this.entries = entries;
        adapter = null;
        popup = null;
        if (itemView != null && entries != null && entries.length > 0) {
            itemView.setText(entries[0]);
        }
    }

    @Override
    public boolean performClick() {
        boolean handled = false;
        // With no entries, the click goes to the default handling and its click listeners.
        // Otherwise the adapter and dialog are created on first use, reused after that, and shown
        // with the current selection.
        if (entries == null || entries.length == 0) {
            handled = super.performClick();
        } else {
            final Context context = getContext();
            if (adapter == null) {
                adapter = new DialogSpinnerAdapter(context, buildEntries(), selectedIndex);
            }
            if (popup == null) {
                popup = new SpinnerDialog(context, null, this, adapter);
            }
            popup.setPositions(titleAppearance, selectedIndex);
            popup.show();
            handled = true;
        }
        return handled;
    }

    @Override
    protected void drawableStateChanged() {
        // State changes are ignored while the view is disabled or not clickable, so the drawables
        // keep their last state.
        if (!isEnabled() || !isClickable()) {
            return;
        }
        super.drawableStateChanged();
    }

    public final String getText() {
        // Returns empty when the views were never inflated or reading the text fails.
        String text = "";
        if (itemView == null) {
            return text;
        }
        try {
            text = itemView.getText().toString();
        } catch (Exception e) {
            text = "";
        }
        return text;
    }

    public final void setTitle(CharSequence title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public final void setMoreVisibility(int visibility) {
        if (moreView != null) {
            moreView.setVisibility(visibility);
        }
    }

    /**
     * 刷新弹窗数据
     *
     * @param index
     */
    public final void refreshAdapter(int index) {
        // Builds the adapter if it is missing, which needs entries, then moves its highlight to
        // index without changing selectedIndex.
        if (adapter == null) {
            adapter = new DialogSpinnerAdapter(context, buildEntries(), index);
        }
        adapter.setSelectedIndex(index);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (itemView != null) {
            // position indexes entries directly, so only entry rows (positions below
            // entries.length) are valid here. Order: label and field first, then the adapter
            // highlight, then the listener, then the task 100 ms later.
            itemView.setText(entries[position]);
            selectedIndex = position;
            if (adapter != null) {
                adapter.setSelectedIndex(position);
                adapter.notifyDataSetChanged();
            }
            if (selectListener != null) {
                selectListener.onViewAction(this, selectedIndex);
            }
            if (handler != null) {
                handler.postDelayed(hideRunnable, 100);
            }
        }
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // A state that is not a SavedState goes straight to the superclass.
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        // setText runs before entries are restored, so it matches against the current entries, and
        // selectedIndex is then overwritten by the saved value. The cached adapter and dialog are
        // not reset.
        setText(ss.text);
        entries = ss.entries;
        tips = ss.tips;
        selectedIndex = ss.selectedIndex;
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        ss.entries = entries;
        ss.selectedIndex = selectedIndex;
        ss.text = getText();
        ss.tips = tips;
        return ss;
    }

    public static class SavedState extends BaseSavedState {
        public static final Parcelable.Creator<SavedState> CREATOR = new SavedStateCreator();
        String text;
        String[] entries;
        String[] tips;
        int selectedIndex;

        /**
         * Reads must follow the write order in writeToParcel: selection, entries, tips, text.
         */
        SavedState(Parcel in) {
            super(in);
            selectedIndex = in.readInt();
            entries = in.createStringArray();
            tips = in.createStringArray();
            text = in.readString();
        }

        SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(selectedIndex);
            out.writeStringArray(entries);
            out.writeStringArray(tips);
            out.writeString(text);
        }
    }
}
