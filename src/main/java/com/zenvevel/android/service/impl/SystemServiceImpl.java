/*
 * Client for the system endpoints: dictionary, server time, agreement, update check, feedback, and
 * file and video upload. The GET methods build a query map, fetch the URL and parse the body with
 * JsonUtil. Feedback sends JSON. File upload goes through HttpUtils.uploadFile, which already
 * returns a typed body. Video upload gets back only an id string, which is wrapped in a result
 * built here.
 */
package com.zenvevel.android.service.impl;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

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
import com.zenvevel.android.request.ApiUrls;
import com.zenvevel.android.request.SystemApi;
import com.zenvevel.android.util.http.HttpUtils;
import com.zenvevel.android.util.json.JsonUtil;
import com.zenvevel.android.util.log.Logger;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public final class SystemServiceImpl extends ApiUrls implements SystemApi {
    
    private static final Logger logger = new Logger("SystemServiceImpl");
    
    /**
     * Feedback goes through httpPut (a JSON PUT), not httpPostJson, and its body is cast directly to Result.
     */
    @Override
    public final Result submitFeedback(Context context, FeedBackData form) {
        return (Result) HttpUtils.httpPut(context, FEEDBACK_URL,
                Result.class, JsonUtil.toJson(form)).getBody();
    }

    /**
     * parentId is a primitive long, so it is always sent; for example, 0 gives parentId=0.
     */
    @Override
    public final DictionaryResult getDictionary(Context context, long parentId
            ) throws CodedException {
        Map<String, String> params = new HashMap<String, String>();
        params.put("parentId", String.valueOf(parentId));
        return JsonUtil.fromJson(DictionaryResult.class,
                (String) HttpUtils.httpGet(context,
                        HttpUtils.buildUrl(DATA_URL, params)).getBody());
    }

    /**
     * uploadType and fileName are always set, even when fileName is null. needThumb is added only
     * when non-null and maxWidth only when non-zero, so a width of 0 leaves maxWidth out of the
     * request. No Context is needed here.
     */
    @Override
    public final FileUploadResult uploadFile(FileUploadForm form) throws CodedException {
        Map<String, String> params = new HashMap<String, String>();
        params.put("uploadType", String.valueOf(form.getUploadType()));
        params.put("fileName", form.getFileName());
        if (form.getNeedThumb() != null) {
            params.put("needThumb", form.getNeedThumb());
        }
        if (form.getMaxWidth() != 0) {
            params.put("maxWidth", String.valueOf(form.getMaxWidth()));
        }
        return (FileUploadResult) (HttpUtils.uploadFile(FILE_UPLOAD_URL, FileUploadResult.class, params,
                form.getFile()).getBody());
    }

    /**
     * The video goes to a path on ApiUrls.altBaseUrl rather than to a URL constant, and the
     * caller's Handler is passed through to HttpUtils.uploadVideo. A null or empty id becomes a
     * CodedException with code 3. Otherwise the result code is set to 0 here, because no server
     * result body is parsed.
     */
    @Override
    public final VideoUploadResult uploadVideo(long memId, Integer flag, File file, Handler handler
    		) throws CodedException {
        Map<String, String> params = new HashMap<String, String>();
        params.put("uploadBy", String.valueOf(memId));
        if(flag!=null){
            params.put("from", String.valueOf(flag));
        }
        String mid = HttpUtils.uploadVideo(ApiUrls.altBaseUrl+"/uploadFileForApp.do",params,file,handler);
        if(TextUtils.isEmpty(mid)){
        	throw new CodedException(3, "");
		}
        VideoUploadResult result = new VideoUploadResult(mid);
        result.setResultCode(0);
        logger.debug("mid", mid);
        return result;
    }

    /**
     * String.valueOf turns a null name into the text null, while a null version is stored as a
     * null map value.
     */
    @Override
    public final SoftwareUpdateResult checkSoftwareUpdate(Context context,  String name,
            String version
            )
            throws CodedException {
        Map<String, String> params = new HashMap<String, String>();
        params.put("softwareName", String.valueOf(name));
        params.put("softwareVersion",version);
        return JsonUtil.fromJson(SoftwareUpdateResult.class,
                (String) HttpUtils.httpGet(context,
                        HttpUtils.buildUrl(UPDATE_URL, params)).getBody());
    }

    /**
     * The server time and, below it, the agreement are plain GETs on fixed URLs with no query.
     */
    @Override
    public final TimeResult getServerTime(Context context) throws CodedException {
        return JsonUtil.fromJson(TimeResult.class,
                (String) HttpUtils.httpGet(context, SYSTEM_TIME_URL).getBody());
    }
    
    @Override
    public final AgreementResult getAgreement(Context context) throws CodedException {
        return JsonUtil.fromJson(AgreementResult.class,
                (String) HttpUtils.httpGet(context, MEMBER_AGREEMENT_URL).getBody());
    }
    
}
