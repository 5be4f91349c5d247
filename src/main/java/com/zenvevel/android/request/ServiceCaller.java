/*
 * Starts SystemServiceTask requests on new threads: each method puts its arguments into a map
 * under the keys the task reads, sets the request code that selects the task's branch, and passes
 * the caller's handler and tag. The result later arrives on that handler as a Message whose what
 * is the request code and whose arg1 is the tag.
 */
package com.zenvevel.android.request;

import android.content.Context;
import android.os.Handler;

import com.zenvevel.android.data.system.file.FileUploadForm;
import com.zenvevel.android.data.system.software.FeedBackData;
import com.zenvevel.android.util.log.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * 服务调用类
 * 
 */
public final class ServiceCaller extends ServiceCall
{
    private static final Logger log = new Logger("ServiceCall");
    
    /**
     * 初始化服务调用接口
     * 
     * @param context
     *            上下文对象
     * @param handler
     *            消息控制器(用于页面刷新)
     */
    public ServiceCaller(Context context, Handler handler)
    {
        this.context = context;
        this.handler = handler;

        // Tag 1 is copied into each task's extra and comes back as Message.arg1.
        this.tag = 1;
    }

    /**
     * 获得系统信息
     */
    public final void fetchSystemInfo()
    {
        // No params are set, and branch 102 reads none.
        SystemServiceTask s = new SystemServiceTask(context, handler, 102, tag);
        s.setRequestCode((short) 102);
        new Thread(s).start();
    }
    
    /**
     * 获取字典
     * @param parentId
     */
    public final void loadChildren (long parentId, int name)
    {
        // parentId is boxed to Long, matching the cast in the task's 101 branch; name becomes the
        // Result's request id, while the other methods use the request code.
        Map<String, Long> params = new HashMap<String, Long>();
        params.put("parentId", parentId);

        SystemServiceTask s = new SystemServiceTask(context, handler, name, tag);
        s.setParams(params);
        s.setRequestCode((short) 101);
        new Thread(s).start();
    }
    
    /**
     * 文件上传
     * @param fileUploadForm 文件上传实体
     */
    public final void uploadFile(FileUploadForm fileUploadForm) {
        log.debug("fileUpload", "Begin=>");
        
        Map<String, FileUploadForm> params = new HashMap<String, FileUploadForm>();
        params.put("fileUploadForm", fileUploadForm);
        
        SystemServiceTask s = new SystemServiceTask(context, handler, 107, tag);
        s.setParams(params);
        s.setRequestCode((short) 107);
        new Thread(s).start();
    }
    
    /**
     * 提交用户反馈
     * @param form
     */
    public final void submitFeedback(FeedBackData form) {
        Map<String, FeedBackData> params = new HashMap<String, FeedBackData>();
        params.put("feedbackData", form);

        SystemServiceTask s = new SystemServiceTask(context, handler, 104, tag);
        s.setParams(params);
        s.setRequestCode((short) 104);
        new Thread(s).start();
    }
    
    /**
     * 获取软件升级信息
     */
    public final void checkSoftwareVersion(String softwareName, String versionNo) {
        // The keys must stay "softwareName" and "softwareVersion", the ones branch 103 reads.
        Map<String, String> params = new HashMap<String, String>();
        params.put("softwareName", softwareName);
        params.put("softwareVersion", versionNo);
        SystemServiceTask s = new SystemServiceTask(context, handler, 103, tag);
        s.setParams(params);
        s.setRequestCode((short) 103);
        new Thread(s).start();
    }
}
