/*
 * Lists eight report reasons and hands the chosen one back through MemberActionCallback. Tapping
 * an item stores its number, 1 to 8, under "reason" in this fragment's own arguments bundle, the
 * key ReportDescFm reads, and calls onAction(1, bundle); the back button calls onAction(1) with no
 * bundle. The right top-bar button is hidden and has no click case.
 */
package com.zenvevel.android.fragments.chat;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvevel.android.R;
import com.zenvevel.android.fragments.AbstractFragment;
import com.zenvevel.android.view.member.MemberActionCallback;

public class ReportReasonFm extends AbstractFragment implements View.OnClickListener {
    // top bar buttons
    private TextView leftButton;
    private TextView rightButton;
    private TextView titleView;

    private MemberActionCallback callback;

    private LinearLayout item1Layout;
    private LinearLayout item2Layout;
    private LinearLayout item3Layout;
    private LinearLayout item4Layout;
    private LinearLayout item5Layout;
    private LinearLayout item6Layout;
    private LinearLayout item7Layout;
    private LinearLayout item8Layout;

    /**
     * Every click is ignored until a callback is set.
     */
    public final void setCallback(MemberActionCallback cb) {
        this.callback = cb;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.chat_report_reason, container, false);
        // top bar buttons
        leftButton = (TextView) view.findViewById(R.id.active_left_btn);
        rightButton = (TextView) view.findViewById(R.id.active_right_btn);
        leftButton.setVisibility(View.VISIBLE);
        // Hidden but still given the click listener, where no case matches it.
        rightButton.setVisibility(View.INVISIBLE);
        // title
        titleView = (TextView) view.findViewById(R.id.activity_title_view);
        titleView.setText(R.string.report_reason);

        item1Layout = (LinearLayout) view.findViewById(R.id.item1);
        item2Layout = (LinearLayout) view.findViewById(R.id.item2);
        item3Layout = (LinearLayout) view.findViewById(R.id.item3);
        item4Layout = (LinearLayout) view.findViewById(R.id.item4);
        item5Layout = (LinearLayout) view.findViewById(R.id.item5);
        item6Layout = (LinearLayout) view.findViewById(R.id.item6);
        item7Layout = (LinearLayout) view.findViewById(R.id.item7);
        item8Layout = (LinearLayout) view.findViewById(R.id.item8);

        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        item1Layout.setOnClickListener(this);
        item2Layout.setOnClickListener(this);
        item3Layout.setOnClickListener(this);
        item4Layout.setOnClickListener(this);
        item5Layout.setOnClickListener(this);
        item6Layout.setOnClickListener(this);
        item7Layout.setOnClickListener(this);
        item8Layout.setOnClickListener(this);

        return view;
    }

    /**
     * No requests are made here, so result messages need no handling.
     */
    @Override
    protected final void onResultMessage(Message msg) {}

    @Override
    public void onClick(View v) {
        if (callback != null) {
            // The arguments bundle is changed in place and passed on, so it must have been set; a
            // null bundle would throw when an item is tapped.
            Bundle b = getArguments();
            switch (v.getId()) {
            case R.id.item1:
                // The reason number matches the item number, for example item4 sends reason 4.
                b.putInt("reason", 1);
                callback.onAction(1, b);
                break;
            case R.id.item2:
                b.putInt("reason", 2);
                callback.onAction(1, b);
                break;
            case R.id.item3:
                b.putInt("reason", 3);
                callback.onAction(1, b);
                break;
            case R.id.item4:
                b.putInt("reason", 4);
                callback.onAction(1, b);
                break;
            case R.id.item5:
                b.putInt("reason", 5);
                callback.onAction(1, b);
                break;
            case R.id.item6:
                b.putInt("reason", 6);
                callback.onAction(1, b);
                break;
            case R.id.item7:
                b.putInt("reason", 7);
                callback.onAction(1, b);
                break;
            case R.id.item8:
                b.putInt("reason", 8);
                callback.onAction(1, b);
                break;
            // Back uses the same action code, set apart only by the absent bundle.
            case R.id.active_left_btn:
                callback.onAction(1);
                break;
            }
        }
    }
}
