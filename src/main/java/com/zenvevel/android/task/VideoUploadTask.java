/*
 * Uploads one video taken from the intent, updates that same object from the result, and sends the
 * video back as the task result. It shares the GlobalState upload flag with UpVideoTask: while the
 * flag is set, run returns without uploading. Its handler drops progress messages.
 */
package com.zenvevel.android.task;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.zenvevel.android.ChatManager;
import com.zenvevel.android.CodedException;
import com.zenvevel.android.GlobalState;
import com.zenvevel.android.data.Video;
import com.zenvevel.android.data.system.file.VideoUploadResult;
import com.zenvevel.android.service.impl.SystemServiceImpl;
import com.zenvevel.android.util.log.Logger;

import java.io.File;

/**
 * 上传视频并根据上传结果更新视频对象。
 */
public final class VideoUploadTask extends BaseTask {
    private final Logger logger = new Logger("UpVideoRun");

    VideoUploadResult uploadResult = null;

    Handler handler = new VideoUploadHandler(this);

    Video video;
    String filePath;

    // 用户会员Id，上传的时候要用到
    long memberId;

    Integer chatType;

    public VideoUploadTask(int taskId, Intent intent) {
        super(taskId, intent);

        this.video = (Video) intent.getSerializableExtra("v");
        if (null != video) {
            // filePath is set only from a non-null video, so a missing video stops run at the
            // empty-path check before video is dereferenced.
            this.filePath = video.getPath();
        }

        this.memberId = ChatManager.currentUser.getMemberId();
        // Fixed at 21, the same value UpVideoTask sends for direct chats.
        chatType = 21;
    }

    @Override
    public void run() {
        // 如果正在上传文件，就结束函数等待
        if (GlobalState.isUploadEnabled()) {
            logger.warn("run", "\u6b63\u5728\u4e0a\u4f20\u89c6\u9891");
            return;
        }

        // 文件路径为空的时候，就结束上传任务
        if (TextUtils.isEmpty(filePath)) {
            return;
        }

        // 设置文件上传标志量
        GlobalState.setUploadEnabled(true);

        SystemServiceImpl service = new SystemServiceImpl();

        // Only CodedException is caught. The upload flag is cleared in every case.
        try {
            Context appContext = context;
            //==================上传视频。
            uploadResult = service.uploadVideo(memberId, chatType, new File(filePath), handler);

        } catch (CodedException e) {
            // 有上传异常的时候设置上传失败
            uploadResult = new VideoUploadResult();
            // Code 1 marks the failure; the video then keeps its old unique id and image URL but
            // still gets a new update time.
            uploadResult.setResultCode(1);
        } finally {
            // 结束上传，把文件上传标志量设置为false
            GlobalState.setUploadEnabled(false);
        }

        // Null only if uploadVideo itself returned null; the video is then sent back unchanged.
        if (null != uploadResult) {
            video.setUpdateTime(System.currentTimeMillis());
            if (0 == uploadResult.getResultCode()) {
                video.setVideoUnique(uploadResult.getMid());
                video.setImgUrl(ChatManager.videoImageUrl + uploadResult.getMid());
            }
        }
        sendResult(0, null, video);
    }
}
