/*
 * Runs one system API call selected by the request code and posts its Result to the handler as a
 * Message carrying the code in what and extra in arg1. Branches 101, 103, 104, 107 and 108 read
 * arguments from params, which must be set first; 102 and 105 read none. A CodedException becomes
 * a Result through toResult, so a call that succeeds or fails with that exception yields one
 * Message with the request id set.
 */
package com.zenvevel.android.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zenvevel.android.CodedException;
import com.zenvevel.android.data.Result;
import com.zenvevel.android.data.system.file.FileUploadForm;
import com.zenvevel.android.data.system.software.FeedBackData;
import com.zenvevel.android.service.impl.SystemServiceImpl;
import com.zenvevel.android.util.log.Logger;

import java.io.File;

/**
 * 系统服务异步操作Task类
 * 
 */
public final class SystemServiceTask extends BaseServiceTask {
    private static final Logger log = new Logger("SystemServiceManager");
    
    /** 访问系统服务API接口 */
    private SystemApi systemService = new SystemServiceImpl();
    
    /**
     * 初始化系统服务异步Task
     */
    public SystemServiceTask(
            Context context,
            Handler handler,
            int requestId,
            int extra)
    {
        this.context = context;
        this.handler = handler;
        this.requestId = requestId;
        this.extra = extra;
    }

    @Override
    protected final void execute(short requestCode) {
        // Codes without a branch, such as 106, match no case and post nothing.
        switch(requestCode) {
        // 字典
        case 101:
        {
            // Unboxing the Long means a missing or null "parentId" throws before any request, and
            // no Message is sent.
            long parentLabel = (Long) params.get("parentId");
            
            Result result = new Result();
            try{
                result = systemService.getDictionary(context, parentLabel);
            } catch (CodedException ce) {
                result = BaseServiceTask.toResult(ce);
            }
            
            // The request id comes from the constructor; for ServiceCaller.loadChildren it is the
            // caller's name value rather than the request code.
            result.setRequestId(requestId);
            
            Message msg = new Message();
            msg.what = requestCode;
            msg.obj = result;
            msg.arg1 = extra;
            // Sent from the task's thread; the handler processes it later on its own Looper
            // thread.
            handler.sendMessage(msg);
            break;
        }
        // 同步服务器时间
        case 102:
        {
            Result result = new Result();
            try{
                result = systemService.getServerTime(context);
            } catch (CodedException ce) {
                result = BaseServiceTask.toResult(ce);
            }
            
            result.setRequestId(requestId);
            
            Message msg = new Message();
            msg.what = requestCode;
            msg.obj = result;
            msg.arg1 = extra;
            handler.sendMessage(msg);
            break;
        }
        case 105:
        {
            Result result = new Result();
            try{
                result = systemService.getAgreement(context);
            } catch (CodedException ce) {
                result = BaseServiceTask.toResult(ce);
            }
            
            result.setRequestId(requestId);
            
            Message msg = new Message();
            msg.what = requestCode;
            msg.obj = result;
            msg.arg1 = extra;
            handler.sendMessage(msg);
            break;
        }
        case 103:
        {
            // ServiceCaller.checkSoftwareVersion fills these two keys.
            String softwareName = (String) params.get("softwareName");
            String versionNo = (String) params.get("softwareVersion");
            Result result = new Result();
            try{
                result = systemService.checkSoftwareUpdate(context, softwareName, versionNo);
            } catch (CodedException ce) {
                result = BaseServiceTask.toResult(ce);
            }
            
            result.setRequestId(requestId);
            
            Message msg = new Message();
            msg.what = requestCode;
            msg.obj = result;
            msg.arg1 = extra;
            handler.sendMessage(msg);
            break;
        }
        case 104:
        {
            // A missing "feedbackData" entry passes null to submitFeedback.
            FeedBackData data = (FeedBackData) params.get("feedbackData");
            Result result = new Result();
            try{
                result = systemService.submitFeedback(context, data);
            } catch (CodedException ce) {
                result = BaseServiceTask.toResult(ce);
            }
            
            result.setRequestId(requestId);
            
            Message msg = new Message();
            msg.what = requestCode;
            msg.obj = result;
            msg.arg1 = extra;
            handler.sendMessage(msg);
            break;
        }
        case 107:
        {
            // The form put in by ServiceCaller.uploadFile, or null if the key is absent.
            FileUploadForm fileUploadForm = (FileUploadForm) params.get("fileUploadForm");
            
            Result result = new Result();
            try{
                // Unlike the other branches, no Context is passed to uploadFile.
                result = systemService.uploadFile(fileUploadForm);
            } catch (CodedException ce) {
                result = BaseServiceTask.toResult(ce);
            }
            
            result.setRequestId(requestId);
            
            Message msg = new Message();
            msg.what = requestCode;
            msg.obj = result;
            msg.arg1 = extra;
            handler.sendMessage(msg);
            break;
        }
        case 108:
        {
            long uploadBy = 0;
            Integer from = null;
            File file = null;
            // Cast or unboxing failures are caught and logged, and the upload is still attempted
            // with the values read so far; a null "uploadBy", for example, leaves 0, null and
            // null.
            try {
                uploadBy = (Long) params.get("uploadBy");
                from = (Integer) params.get("from");
                file = (File) params.get("file");
            } catch (Exception e) {
                log.logError("videoUpload", e.toString());
            }
            Result result = new Result();
            try{
                result = systemService.uploadVideo(uploadBy, from, file, handler);
            } catch (CodedException ce) {
                result = BaseServiceTask.toResult(ce);
            }
            
            result.setRequestId(requestId);
            
            Message msg = new Message();
            msg.what = requestCode;
            msg.obj = result;
            msg.arg1 = extra;
            handler.sendMessage(msg);
            break;
        }
        }
        
    }

}
