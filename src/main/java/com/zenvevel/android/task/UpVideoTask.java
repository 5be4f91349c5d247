/*
 * Uploads the video of one chat record, then writes the outcome back into the chat log. The
 * constructor reads the log and the record from the intent and fixes the path. run checks the
 * shared GlobalState upload flag, registers a progress entry in ChatManager.uploadProgress keyed
 * by the path's hash code, uploads with UpVideoHandler relaying progress, and clears the flag
 * afterwards. Finally it stamps the record's video, stores the log in one of two stores by chat
 * type, and sends the final VideoUploadProgress as its result.
 */
package com.zenvevel.android.task;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.zenvevel.android.ChatManager;
import com.zenvevel.android.CodedException;
import com.zenvevel.android.GlobalState;
import com.zenvevel.android.data.ChatLog;
import com.zenvevel.android.data.MChatLog;
import com.zenvevel.android.data.Video;
import com.zenvevel.android.data.VideoUploadProgress;
import com.zenvevel.android.data.system.file.VideoUploadResult;
import com.zenvevel.android.db.ChatLogDb;
import com.zenvevel.android.db.ChatLogManager;
import com.zenvevel.android.service.impl.SystemServiceImpl;
import com.zenvevel.android.util.json.JsonUtil;
import com.zenvevel.android.util.log.Logger;

import java.io.File;

import xmpp.packet.Message;

/**
 * 上传聊天记录中的视频。
 * 1. 上传视频
 * 2. 完成后根据上传结果更新聊天记录并保存至数据库
 */
public final class UpVideoTask extends BaseTask {
	final Logger logger = new Logger("UpVideoRun");

    /*
    * 接收上传进度
    * */
    Handler handler = new UpVideoHandler(this);

    MChatLog chatLog;
    ChatLog chatRecord;
    String filePath;

    // 用户会员Id，上传的时候要用到
    long memberId;

    Integer chatType;

    public UpVideoTask(int taskId, Intent intent) {
        super(taskId, intent);

        //==================读取任务参数。
        this.chatLog = (MChatLog) intent.getSerializableExtra("ml");
        this.chatRecord = (ChatLog) intent.getSerializableExtra("cl");
        this.memberId = ChatManager.currentUser.getMemberId();
        // Direct chats map to 21 and all other chat types to 22; the value is passed to
        // uploadVideo unchanged.
        chatType = Message.Type.chat == this.chatLog.getChatType() ? 21 : 22;
        Video video = this.chatRecord.getVideo();
        //优先使用本地视频路径。
        filePath = null == video ? null : video.getPath();
        // A null video leaves filePath null, so run stops at its empty-path check.
        if (TextUtils.isEmpty(filePath) && null != video)
            //本地路径为空时取远程地址。
            filePath = video.getImgUrl();
    }

    @Override
    public void run() {
        // 如果正在上传文件，就结束函数等待
        if (GlobalState.isUploadEnabled()) {
            logger.warn("run", "\u6b63\u5728\u4e0a\u4f20\u89c6\u9891");
            // Returning here sends no result for this run.
            return;
        }

        // 用户信息有错误的时候，就结束上传任务
        if (0L == memberId || TextUtils.isEmpty(filePath)) {
            // Also ends without sending any result.
            return;
        }

        // Registered before the flag is set, so progress for this path can be looked up while the
        // upload runs. Only the CodedException path removes the entry here.
        ChatManager.uploadProgress.put(filePath.hashCode(), new VideoUploadProgress(0, filePath, chatLog));
        // 设置文件上传标志量
        GlobalState.setUploadEnabled(true);

        SystemServiceImpl service = new SystemServiceImpl();
        VideoUploadResult result;
        VideoUploadProgress uploadProgress;

        // Only CodedException is caught here. The upload flag is cleared in every case.
        try {
            Context appContext = context;
            //==================上传视频。
            result = service.uploadVideo(memberId, chatType, new File(filePath), handler);
            // The percent is 100 whenever uploadVideo returns, even if the result code reports
            // failure; the code is checked below.
            uploadProgress = new VideoUploadProgress(100, filePath, chatLog);
            uploadProgress.setUpResult(result);

        } catch (CodedException e) {
            // 有上传异常的时候设置上传失败
            result = new VideoUploadResult();
            result.setResultCode(1);

            // Percent 0 with result code 1 marks the failure, which the code check below turns
            // into setReady(0).
            uploadProgress = new VideoUploadProgress(0, filePath, chatLog);
            uploadProgress.setUpResult(result);

            // 移除上传中的本地视频对象
            ChatManager.uploadProgress.remove(filePath.hashCode());
        } finally {
            // 结束上传，把文件上传标志量设置为false
            GlobalState.setUploadEnabled(false);
        }

        // This local holds the message type from the log, not the Integer chatType field that was
        // sent with the upload.
        Message.Type chatType = chatLog.getChatType();
        Video video = chatRecord.getVideo();
        if (null != video) {
            video.setPercent(uploadProgress.getPro());
            if (null != result) {
                video.setUpdateTime(System.currentTimeMillis());
                // A non-zero code, including the 1 set on CodedException, marks the log as not
                // ready. Code 0 stores the result's mid as the video's unique id and as the suffix
                // of its image URL.
                if (0 != result.getResultCode()) {
                    //上传失败。
                    chatLog.setReady(0);
                } else {
                    video.setVideoUnique(result.getMid());
                    video.setImgUrl(ChatManager.videoImageUrl + result.getMid());

                    // The message body is rebuilt from the log content, and the whole message is
                    // serialized as JSON into the log's src, so the saved log carries the new
                    // body.
                    Message msg = chatLog.getMsg();
                    String jidWithDomain = ChatManager.joinChatLogs(chatLog.getLogCon());
                    msg.setBody(jidWithDomain);
                    chatLog.setSrc(JsonUtil.toJson(msg));
                }
            }
            // Direct chats are saved through ChatLogDb. Other chats are saved through
            // ChatLogManager only when the log has no action; otherwise nothing is saved.
            if (Message.Type.chat == chatType) {
                ChatLogDb.getInstance().updateChatLog(chatLog);
            } else {
                Integer action = chatLog.getAction();
                if (null == action)
                    ChatLogManager.getInstance().updateChatLog(chatLog);
            }
            // Sent only when the record has a video; a record without one produces no result.
            sendResult(0, null, uploadProgress);
        }
    }

}
