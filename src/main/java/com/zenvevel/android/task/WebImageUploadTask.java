/*
 * Uploads one picture from the intent through SystemServiceImpl.uploadFile and sends back the
 * upload result. uploadPicture skips any picture whose original link already starts with "http".
 * Otherwise it uploads the local file and writes the returned file and thumbnail URLs into the
 * picture. run ignores the boolean it returns and sends uploadResult, which is non-null only after
 * a code-0 upload.
 */
package com.zenvevel.android.task;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zenvevel.android.CodedException;
import com.zenvevel.android.data.Picture;
import com.zenvevel.android.data.Result;
import com.zenvevel.android.data.system.file.FileUploadForm;
import com.zenvevel.android.data.system.file.FileUploadResult;
import com.zenvevel.android.service.impl.SystemServiceImpl;
import com.zenvevel.android.util.log.Logger;

import java.io.File;

/**
 * 图片上传任务。
 */
public final class WebImageUploadTask extends BaseTask {

    private final Logger logger = new Logger("UploadImgInWap");
    private Picture picture;
    private String uploadType;

    /**
     * Set only in the code-0 branch; it stays null when the picture is null, was already uploaded,
     * or fails to upload.
     */
    private FileUploadResult uploadResult;

    public WebImageUploadTask(int taskId, Intent intent) {
        super(taskId, intent);

        picture = (Picture) intent.getSerializableExtra("p");
        uploadType = intent.getStringExtra("uploadType");
    }

    /**
     * 同步上传图片
     *
     * @param picture 本地图片对象
     * @return 是否上传成功
     */
    private boolean uploadPicture(Picture picture) {
        if (picture == null) {
            return false;
        }

        String origPicLink = picture.getOrigPicLink();
        // This returns true without setting uploadResult, so run then sends null.
        if (!TextUtils.isEmpty(origPicLink) && origPicLink.startsWith("http")) {
            // 已上传过图片了
            return true;
        }

        String localPath = picture.getOrigPicLocal();
        SystemServiceImpl service = new SystemServiceImpl();

        FileUploadForm form = new FileUploadForm();
        form.setFile(new File(localPath));
        // The name is the current time in milliseconds plus ".jpg".
        form.setFileName(System.currentTimeMillis() + ".jpg");
        // Integer.valueOf throws NumberFormatException if the uploadType extra is null or not
        // numeric.
        form.setUploadType(Integer.valueOf(uploadType));
        form.setNeedThumb("1");
        form.setMaxWidth(100);

        try {
            Context appContext = context;
            Result result = service.uploadFile(form);
            if (result == null) {
                return false;
            }
            switch (result.getResultCode()) {
                case 0:
                    uploadResult = (FileUploadResult) result;
                    String filePath = uploadResult.getFileUrl();
                    String thumbPath = uploadResult.getThumbFileUrl();
                    // With no thumbnail URL, the full file URL is used as the thumb link.
                    if (thumbPath == null)
                        picture.setThumbLink(filePath);
                    else
                        picture.setThumbLink(thumbPath);
                    picture.setOrigPicLink(filePath);
                    return true;
                // Codes 1, 2 and 4 return false here; any other code falls through to the final
                // return false.
                case 1:
                case 2:
                case 4:
                    return false;
            }

        } catch (CodedException e) {
            // Only logged; the method then returns false.
            logger.logError("UploadImgInWap", e.toString());
        }

        return false;
    }

    @Override
    public void run() {

        uploadPicture(picture);

        sendResult(0, null, uploadResult);
    }
}
