package com.zenvevel.android.request;

import android.content.Context;
import android.os.Handler;

import com.zenvevel.android.CodedException;
import com.zenvevel.android.data.Result;
import com.zenvevel.android.data.system.agreement.AgreementResult;
import com.zenvevel.android.data.system.data.DictionaryResult;
import com.zenvevel.android.data.system.file.FileUploadForm;
import com.zenvevel.android.data.system.file.FileUploadResult;
import com.zenvevel.android.data.system.file.VideoUploadResult;
import com.zenvevel.android.data.system.software.FeedBackData;
import com.zenvevel.android.data.system.software.SoftwareUpdateResult;
import com.zenvevel.android.data.system.time.TimeResult;

import java.io.File;

/**
 * @Description: 系统类接口调用
 */
public interface SystemApi {
    // -------------------------------------系统类接口 -------------------------------------------
    // 提交意见反馈
    Result submitFeedback(Context context, FeedBackData feedBackData);
    // -------------------------------------系统类查询接口 -------------------------------------------
    // 获取字典数据
    DictionaryResult getDictionary(Context context, long parentId) throws CodedException;
    // 上传文件
    FileUploadResult uploadFile(FileUploadForm fileUploadForm) throws CodedException;
    // 直接上传视频
    VideoUploadResult uploadVideo(long memId, Integer flag, File file, Handler handler) throws CodedException;
    // ---------------------------------------system --------------------------------------------
    // 软件检测更新
    SoftwareUpdateResult checkSoftwareUpdate(Context context, String appName, String appVersion) throws CodedException;
    // 获取服务器时间
    TimeResult getServerTime(Context context) throws CodedException;
    // 获取所有协议
    AgreementResult getAgreement(Context context) throws CodedException;
}
