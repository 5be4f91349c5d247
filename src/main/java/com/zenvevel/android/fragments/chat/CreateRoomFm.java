/*
 * Form for creating a chat room from a name, a subject, a room type and join permissions. The
 * room-type spinner calls onViewAction, which picks the service host; the open-settings row starts
 * PublicFmActivity hosting OpenSettingsFm with request code 124, and onActivityResult stores the
 * three permission values and redraws their summary with buildPermissionSummary. The finish button
 * checks both texts, shows progress and sends a RoomAuthRequest that carries createRoomHandler.
 */
package com.zenvevel.android.fragments.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvevel.android.ChatManager;
import com.zenvevel.android.GlobalUtils;
import com.zenvevel.android.R;
import com.zenvevel.android.fragments.AbstractFragment;
import com.zenvevel.android.util.text.TextValidator;
import com.zenvevel.android.util.log.Logger;
import com.zenvevel.android.util.ui.BlossomSpinner;
import com.zenvevel.android.util.ui.CustomToast;
import com.zenvevel.android.util.ui.ViewClickListener;
import com.zenvevel.android.view.PublicFmActivity;
import xmpp.connection.ConnectionConfig;
import xmpp.muc.service.RoomAuthRequest;

public class CreateRoomFm extends AbstractFragment implements View.OnClickListener, ViewClickListener {

    static final Logger logger = new Logger("CreateRoomFm");

    //左按钮（返回）
    private TextView leftButton;
    //右按钮（完成）
    private TextView rightButton;
    //标题
    private TextView titleView;
    //房间名称
    private EditText roomNameEdit;
    //房间描述
    private EditText roomSubjectEdit;
    //房间类型[0=会议(conference)/其他=举报]
    private BlossomSpinner roomTypeSpinner;
    //开放设置
    private BlossomSpinner openSettingsSpinner;


    //房间类型对应的服务地址
    String roomTypeValue = ConnectionConfig.getConferenceHost();

    /**
     * Used as a whole value and as bits: exactly 1 selects the "open to everyone" text, bit 4 adds
     * the moderator line and bit 2 the supervise line.
     */
    private int allowJoin;

    /**
     * A value of 1 adds the member-agreed line to the summary.
     */
    private int allowInvite;

    /**
     * Starts at 1, so the summary shown before any settings change holds only the creator-agreed
     * line.
     */
    private int allowRegister = 1;

    //接收创建房间请求结果的handler
    protected Handler createRoomHandler = new CreateRoomHandler(this);


    /**
     * allowJoin equal to 1 short-cuts to a single line; otherwise lines are joined with "\n" in
     * the order register, bit 4, invite, bit 2. Example: allowJoin 6, allowRegister 1, allowInvite
     * 0 gives the creator, moderator and supervise lines. allowJoin 5 is not 1, so it takes the
     * line-by-line path and gets the moderator line.
     */
    private String buildPermissionSummary() {
        final Context context = GlobalUtils.getAppContext();
        StringBuffer buffer = new StringBuffer();
        String summary;
        // allowJoin 1 yields only the everyone text, whatever the other two values are.
        if (1 == this.allowJoin) {
            summary = buffer.append(context.getString(R.string.open_to_everyone)).toString();
        } else {
            if (1 == this.allowRegister) {
                buffer.append(context.getString(R.string.open_to_creator_agreed));
            }
            // Each separator is added only once a line is already present, so the summary never
            // starts with a newline.
            if (4 == (this.allowJoin & 4)) {
                if (buffer.length() > 0) {
                    buffer.append("\n");
                }
                buffer.append(context.getString(R.string.open_to_moderator_agreed));
            }
            if (1 == this.allowInvite) {
                if (buffer.length() > 0) {
                    buffer.append("\n");
                }
                buffer.append(context.getString(R.string.open_to_member_agreed));
            }
            if (2 == (this.allowJoin & 2)) {
                if (buffer.length() > 0) {
                    buffer.append("\n");
                }
                buffer.append(context.getString(R.string.open_to_supervise_activated));
            }
            summary = buffer.toString();
        }
        return summary;
    }

    @Override
    public final void onViewAction(View v, int position) {

        if (v == null) {
            return;
        }
        switch (v.getId()) {
            // Position 0 selects the conference host; every other position selects the report
            // host.
            case R.id.roomType: {
                if (position == 0) {
                    this.roomTypeValue = ConnectionConfig.getConferenceHost();
                } else {
                    this.roomTypeValue = ConnectionConfig.getReportHost();
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected final void onResultMessage(final Message msg) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // 124 is the request code used when the open-settings row starts PublicFmActivity.
            case 124: {
                if (Activity.RESULT_OK == resultCode) {
                    if (data != null) {
                        //设置选择设置页面的值
                        allowJoin = data.getIntExtra("allowJoin", 0);
                        // A missing extra reads as 0 for all three values, including
                        // allowRegister, which otherwise starts at 1.
                        allowRegister = data.getIntExtra("allowReg", 0);
                        allowInvite = data.getIntExtra("allowInvite", 0);
                        openSettingsSpinner.setText(buildPermissionSummary());
                    }
                }
                break;
            }
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.active_left_btn: {
                finishFragment();
                break;
            }
            case R.id.open_settings: {
                //启动选择打开设置页面
                Intent intent = new Intent(context, PublicFmActivity.class);
                intent.putExtra("allowJoin", allowJoin);
                intent.putExtra("allowReg", allowRegister);
                intent.putExtra("allowInvite", allowInvite);
                intent.putExtra("Class", OpenSettingsFm.class);
                startActivityForResult(intent, 124);


                break;
            }
            case R.id.active_right_btn: {
                final String roomName = roomNameEdit.getText().toString();
                final String roomSubject = roomSubjectEdit.getText().toString();

                // Checks run in this order and stop at the first failure, each with its own toast:
                // empty name, name wider than 40, empty subject, subject wider than 40. A name of
                // width 45 shows the over-length message with {0} replaced by 45.
                boolean flag = true;
                int drl = 0;
                if (TextValidator.getDisplayWidth(roomName) == 0) {
                    CustomToast.makeToastById(context, R.string.create_room_name_err_empty, Toast.LENGTH_SHORT);
                    flag = false;
                } else {
                    drl = TextValidator.getDisplayWidth(roomName);
                    if (drl > 40) {
                        final String message = getString(R.string.create_room_name_err_over);
                        CustomToast.makeToast(context, message.replace("{0}", String.valueOf(drl)), Toast.LENGTH_SHORT);
                        flag = false;
                    } else if (TextValidator.getDisplayWidth(roomSubject) == 0) {
                        CustomToast.makeToastById(context, R.string.create_room_subject_err_empty, Toast.LENGTH_SHORT);
                        flag = false;
                    } else {
                        drl = TextValidator.getDisplayWidth(roomSubject);
                        if (drl > 40) {
                            final String message = getString(R.string.create_room_subject_err_over);
                            CustomToast.makeToast(context, message.replace("{0}", String.valueOf(drl)), Toast.LENGTH_SHORT);
                            flag = false;
                        }
                    }
                }
                if (flag) {
                    //创建房间
                    final String conferenceHost = this.roomTypeValue;
                    final String name = ChatManager.currentUser.getUserName();
                    final long userId = ChatManager.currentUser.getMemberId();
                    final Integer inviteValue = this.allowInvite;
                    final Integer registerValue = this.allowRegister;
                    final Integer joinValue = this.allowJoin;
                    // Shows progress before the request is sent.
                    showProgressMessage(null);
                    new RoomAuthRequest(this.createRoomHandler).requestRoomCreate(conferenceHost, roomName, roomSubject, name, userId, inviteValue,
                            registerValue, joinValue);
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fm_create_room, container, false);

        leftButton = (TextView) view.findViewById(R.id.active_left_btn);
        rightButton = (TextView) view.findViewById(R.id.active_right_btn);
        titleView = (TextView) view.findViewById(R.id.activity_title_view);

        roomNameEdit = (EditText) view.findViewById(R.id.roomName);
        roomSubjectEdit = (EditText) view.findViewById(R.id.roomSubject);
        roomTypeSpinner = (BlossomSpinner) view.findViewById(R.id.roomType);
        openSettingsSpinner = (BlossomSpinner) view.findViewById(R.id.open_settings);

        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        //spinner click event
        roomTypeSpinner.setClickable(true);
        roomTypeSpinner.setOnSpinnerSelectListener(this);

        openSettingsSpinner.setOnClickListener(this);

        titleView.setText(R.string.create_room_title);
        rightButton.setText(R.string.finish);

        final Resources res = context.getResources();
        roomTypeSpinner.setEntries(res.getStringArray(R.array.room_type));
        // Shows the summary for the starting values before the user opens the settings.
        openSettingsSpinner.setText(buildPermissionSummary());
        return view;
    }
}
