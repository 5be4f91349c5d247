/*
 * Collects a report description and up to three pictures, uploads the pictures one at a time, then
 * submits the report with the ids held in the fragment's arguments. Picture slots are filled
 * through a chooser dialog whose camera and gallery callbacks end in onActivityResult, which
 * stores a Uri in pictureUris and lets showPicture set the matching path and reveal the next slot.
 * Submitting validates the text, then uploadImage and the 107 branch of onResultMessage move
 * uploadIndex through the filled slots before submitReport sends everything. The close buttons
 * shift later pictures forward, so filled slots stay at the front and an empty slot 1 means no
 * pictures.
 */
package com.zenvevel.android.fragments.chat;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvevel.android.GlobalUtils;
import com.zenvevel.android.R;
import com.zenvevel.android.data.GalleryData;
import com.zenvevel.android.data.Picture;
import com.zenvevel.android.data.Result;
import com.zenvevel.android.data.system.file.FileUploadForm;
import com.zenvevel.android.data.system.file.FileUploadResult;
import com.zenvevel.android.fragments.AbstractFragment;
import com.zenvevel.android.fragments.GalleryFm;
import com.zenvevel.android.request.RoomRequests;
import com.zenvevel.android.request.ServiceCaller;
import com.zenvevel.android.util.file.FileUtils;
import com.zenvevel.android.util.image.ImageLoader;
import com.zenvevel.android.util.text.BlossomTextUtil;
import com.zenvevel.android.util.text.TextValidator;
import com.zenvevel.android.util.ui.ClearEditText;
import com.zenvevel.android.util.ui.CustomToast;
import com.zenvevel.android.util.ui.ImageDisplayButton;
import com.zenvevel.android.view.ImageCaptureDialogFm;
import com.zenvevel.android.view.ImageCaptureCallback;
import com.zenvevel.android.view.PublicFmActivity;
import com.zenvevel.android.view.member.MemberActionCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ReportDescFm extends AbstractFragment implements View.OnClickListener, ImageCaptureCallback {
    // top bar buttons
    private TextView leftButton;
    private TextView rightButton;
    private TextView titleView;

    private LinearLayout rootLayout;
    private ClearEditText descEditText;
    private ImageDisplayButton picButton1;
    private ImageDisplayButton picButton2;
    private ImageDisplayButton picButton3;
    private TextView closeButton1;
    private TextView closeButton2;
    private TextView closeButton3;
    private FrameLayout imageLayout2;
    private FrameLayout imageLayout3;

    private Bundle arguments;
    private int selectedIndex;
    private File imageFile;
    /**
     * Content Uri for each of the three picture slots, indexed like selectedIndex and uploadIndex;
     * uploadImage reads the file from here, while picPath1 to picPath3 decide whether a slot
     * counts as filled.
     */
    private Parcelable[] pictureUris = new Uri[3];
    private String picPath1, picPath2, picPath3;

    /**
     * Upload results per slot, written at uploadIndex when an upload finishes; slots never
     * uploaded keep null or 0 and are sent that way by submitReport.
     */
    private String[] uploadedFileNames = new String[3];
    private long[] fileSizes = new long[3];
    private String[] localFileNames = new String[3];
    /**
     * Slot whose upload is in flight; the 107 branch writes its results to this index and then
     * moves it to the next filled slot.
     */
    private int uploadIndex = 0;

    MemberActionCallback callback;

    /**
     * Without a callback the back button does nothing.
     */
    public final void setCallback(MemberActionCallback cb) {
        this.callback = cb;
    }

    /**
     * Returns a BitmapDrawable's own bitmap, or else draws the drawable into a new ARGB_8888
     * bitmap of its intrinsic size; that size must be positive, since Bitmap.createBitmap rejects
     * zero or negative dimensions. Used to put the placeholder image back into an emptied slot.
     */
    private static Bitmap toBitmap(Drawable drawable) {

        Bitmap bitmap;
        if (drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else {
            int width = drawable.getIntrinsicWidth();
            int height = drawable.getIntrinsicHeight();
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);
        }
        return bitmap;
    }

    /**
     * Opens PublicFmActivity with GalleryFm as the "Class" extra and a one-picture GalleryData
     * starting at index 0, using the local path as the original picture link.
     */
    private void previewPicture(String path) {
        Intent intent = new Intent(context, PublicFmActivity.class);
        Bundle bundle = new Bundle();
        GalleryData galleryData = new GalleryData();
        List<Picture> picList = new ArrayList<Picture>();
        Picture picture = new Picture();
        picture.setOrigPicLink(path);
        picList.add(picture);
        galleryData.setDefaultIndex(0);
        galleryData.setListData(picList);
        bundle.putSerializable("gallery_list", galleryData);
        bundle.putSerializable("Class", GalleryFm.class);
        intent.putExtra("slideToFinish", false);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        arguments = this.getArguments();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.chat_report_desc, container, false);
        rootLayout = (LinearLayout) view.findViewById(R.id.layout);
        // top bar buttons
        leftButton = (TextView) view.findViewById(R.id.active_left_btn);
        rightButton = (TextView) view.findViewById(R.id.active_right_btn);
        leftButton.setVisibility(View.VISIBLE);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setText(R.string.submit);
        // title
        titleView = (TextView) view.findViewById(R.id.activity_title_view);
        titleView.setText(R.string.report_desc);

        descEditText = (ClearEditText) view.findViewById(R.id.report_desc);
        picButton1 = (ImageDisplayButton) view.findViewById(R.id.imageButton1);
        picButton1.clearText();
        picButton2 = (ImageDisplayButton) view.findViewById(R.id.imageButton2);
        picButton2.clearText();
        picButton3 = (ImageDisplayButton) view.findViewById(R.id.imageButton3);
        picButton3.clearText();
        closeButton1 = (TextView) view.findViewById(R.id.close1);
        closeButton2 = (TextView) view.findViewById(R.id.close2);
        closeButton3 = (TextView) view.findViewById(R.id.close3);
        imageLayout2 = (FrameLayout) view.findViewById(R.id.imageLayout2);
        imageLayout3 = (FrameLayout) view.findViewById(R.id.imageLayout3);

        // Only slot 1 starts usable: slots 2 and 3 are INVISIBLE, keeping their space in the
        // layout, until showPicture reveals each one after the slot before it is filled, and slot
        // 1 has nothing to close yet.
        imageLayout2.setVisibility(View.INVISIBLE);
        imageLayout3.setVisibility(View.INVISIBLE);
        closeButton1.setVisibility(View.GONE);

        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        picButton1.setOnClickListener(this);
        picButton2.setOnClickListener(this);
        picButton3.setOnClickListener(this);
        closeButton1.setOnClickListener(this);
        closeButton2.setOnClickListener(this);
        closeButton3.setOnClickListener(this);
        rootLayout.setOnClickListener(this);

        return view;
    }

    @Override
    protected final void onResultMessage(Message msg) {
        // A null result is ignored. Result codes 1 to 4 are handled the same way for every
        // request; any other code is dispatched on msg.what.
        Result result = (Result) msg.obj;
        if (result != null) {
            switch (result.getResultCode()) {
            case 1:
                showMessageWithCallback(result.getMessage(), true);
                dismissProgress();
                break;
            case 2:
                dismissProgress();
                break;
            case 3:
            case 4:
                showMessageWithRetry(R.string.network_error, false);
                dismissProgress();
                break;
            default:
                switch (msg.what) {
                case 107:
                    // 107 carries a FileUploadResult for the slot at uploadIndex. Size and name
                    // are read before the cache file is deleted, since File.length returns 0 for a
                    // file that no longer exists.
                    String uploadedName = ((FileUploadResult)result).getFileName();
                    fileSizes[uploadIndex] = imageFile.length();
                    localFileNames[uploadIndex] = imageFile.getName();
                    FileUtils.deleteFile(imageFile);
                    imageFile = null;
                    uploadedFileNames[uploadIndex] = uploadedName;
                    // upload the remaining pictures one by one, then submit
                    if (uploadIndex < 2) {
                        switch (uploadIndex) {
                        case 0:
                            if (picPath2 != null) {
                                uploadIndex = 1;
                                uploadImage();
                                break;
                            }
                            if (picPath3 != null) {
                                uploadIndex = 2;
                                uploadImage();
                                break;
                            }
                            dismissProgress();
                            submitReport();
                            break;
                        case 1:
                            if (picPath3 != null) {
                                uploadIndex = 2;
                                uploadImage();
                                break;
                            }
                            dismissProgress();
                            submitReport();
                            break;
                        default:
                            break;
                        }
                    } else {
                        dismissProgress();
                        submitReport();
                    }
                    break;
                // 508 ends the flow: the progress is closed and a success dialog is shown with a
                // ReportDescClickListener bound to this fragment.
                case 508:
                    dismissProgress();
                    showDialogWithListener(getString(R.string.report_success),
                            new ReportDescClickListener(this));
                    break;
                }
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.layout:
            GlobalUtils.hideKeyboardFromActivity(getActivity());
            break;
        case R.id.active_right_btn:
            // The description is checked for symbol code points first, then for a display width
            // over 100 as TextValidator measures it; either failure shows a toast and sends
            // nothing.
            String descString = descEditText.getText().toString().trim();
            if (BlossomTextUtil.hasSymbolCodePoint(descString)) {
                CustomToast.makeToastById(getActivity(), R.string.report_desc_emoji, 0);
            } else if ((TextValidator.getDisplayWidth(descString) > 100)) {
                descEditText.requestFocus();
                CustomToast.makeToastById(getActivity(), R.string.report_desc_alert, 0);
            } else {
                Parcelable[] pictures = pictureUris;
                // Upload state is reset so a repeated submit starts again from slot 0 with empty
                // arrays. Since filled slots stay at the front, a null picPath1 means no pictures
                // and the report is submitted directly.
                uploadIndex = 0;
                uploadedFileNames = new String[3];
                fileSizes = new long[3];
                localFileNames = new String[3];
                if (picPath1 != null) {
                    showProgressMessage(null);
                    uploadImage();
                } else {
                    submitReport();
                }
            }
            break;
        case R.id.active_left_btn:
            // Clears the picture state before handing back with action 2; the slot views are not
            // touched here.
            if (callback != null) {
                this.picPath3 = null;
                this.picPath2 = null;
                this.picPath1 = null;
                this.pictureUris = new Uri[3];
                this.uploadIndex = 0;
                callback.onAction(2);
            }
            break;
        case R.id.imageButton1:
            // selectedIndex must be set before chooseImage, because the camera and gallery
            // callbacks and showPicture use it to pick the slot. A filled slot is previewed
            // instead.
            selectedIndex = 0;
            if (picPath1 != null) {
                previewPicture(picPath1);
            } else {
                chooseImage();
            }
            break;
        case R.id.imageButton2:
            selectedIndex = 1;
            if (picPath2 != null) {
                previewPicture(picPath2);
            } else {
                chooseImage();
            }
            break;
        case R.id.imageButton3:
            selectedIndex = 2;
            if (picPath3 != null) {
                previewPicture(picPath3);
            } else {
                chooseImage();
            }
            break;
        case R.id.close1:
            // Removing picture 1 shifts the others forward. Example with A, B, C in slots 1 to 3:
            // slot 1 gets B, slot 2 gets C, slot 3 shows the placeholder and hides its close
            // button but stays visible for a new picture. With only A, slot 1 is reset and slot 2
            // is hidden.
            if (picPath2 == null) {
                picPath1 = null;
                picButton1.setImageBitmap(toBitmap(context.getResources().getDrawable(R.drawable.cert_image)));
                closeButton1.setVisibility(View.GONE);
                imageLayout2.setVisibility(View.INVISIBLE);
            } else {
                picPath1 = new String(picPath2);
                picButton1.setImagePath(picPath1);
                if (picPath3 == null) {
                    picPath2 = null;
                    pictureUris[0] = pictureUris[1];
                    pictureUris[1] = null;
                    picButton2.setImageBitmap(toBitmap(context.getResources().getDrawable(R.drawable.cert_image)));
                    closeButton2.setVisibility(View.GONE);
                    imageLayout3.setVisibility(View.INVISIBLE);
                } else {
                    picPath2 = new String(picPath3);
                    picPath3 = null;
                    pictureUris[0] = pictureUris[1];
                    pictureUris[1] = pictureUris[2];
                    pictureUris[2] = null;
                    picButton2.setImagePath(picPath2);
                    picButton3.setImageBitmap(toBitmap(context.getResources().getDrawable(R.drawable.cert_image)));
                    closeButton3.setVisibility(View.GONE);
                }
            }
            break;
        case R.id.close2:
            // Same shift for slot 2: a picture in slot 3 moves to slot 2 and slot 3 is emptied;
            // otherwise slot 2 is emptied and slot 3 hidden.
            if (picPath3 == null) {
                picPath2 = null;
                pictureUris[1] = null;
                picButton2.setImageBitmap(toBitmap(context.getResources().getDrawable(R.drawable.cert_image)));
                closeButton2.setVisibility(View.GONE);
                imageLayout3.setVisibility(View.INVISIBLE);
            } else {
                pictureUris[1] = pictureUris[2];
                pictureUris[2] = null;
                picPath2 = new String(picPath3);
                picPath3 = null;
                picButton2.setImagePath(picPath2);
                picButton3.setImageBitmap(toBitmap(context.getResources().getDrawable(R.drawable.cert_image)));
                closeButton3.setVisibility(View.GONE);
            }
            break;
        case R.id.close3:
            // Slot 3 has nothing after it, so it is only emptied and stays visible.
            picPath3 = null;
            pictureUris[2] = null;
            picButton3.setImageBitmap(toBitmap(context.getResources().getDrawable(R.drawable.cert_image)));
            closeButton3.setVisibility(View.GONE);
            break;
        }

    }

    // capture a photo with the camera into a new file uri
    @Override
    public final void update() {
        // The camera writes to the Uri passed as "output" and returns no data, so the Uri is
        // stored in the selected slot first and request 111 in onActivityResult relies on it.
        // "mounted" is the external storage state required here.
        if ("mounted".equals(Environment.getExternalStorageState())) {
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            pictureUris[selectedIndex] = ImageLoader.createImageFileUri();
            intent.putExtra("output", pictureUris[selectedIndex]);
            startActivityForResult(intent, 111);
        } else {
            CustomToast.makeToastById(getActivity(), R.string.image_capture_error_access_sdcard, 1);
        }
    }

    /**
     * Opens the system picker for any image type; request 100 in onActivityResult takes the Uri
     * from the returned intent.
     */
    @Override
    public final void onRetake() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, 100);
    }

    /**
     * Nothing to undo on cancel: only selectedIndex has changed.
     */
    @Override
    public final void onCancel() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On RESULT_OK the Uri was already stored by update; a cancelled capture is silent and any
        // other result code shows an error dialog.
        if (requestCode == 111) {
            if (resultCode == Activity.RESULT_OK) {
                showPicture();
            } else if (resultCode != Activity.RESULT_CANCELED) {
                showErrorDialog(R.string.capture_image_failed);
            }
        } else if (requestCode == 100) { // pick image from file
            if (resultCode == Activity.RESULT_OK) {
                // Cancelled or failed picks are ignored, leaving the slot as it was.
                pictureUris[selectedIndex] = data.getData();
                showPicture();
            }
        }
    }

    /**
     * Resolves the current slot's Uri to a path, builds a cache image from it with
     * FileUtils.createCacheImage and uploads that file. The file is kept in imageFile so the 107
     * branch can record its size and name and delete it, so only one upload can be tracked at a
     * time.
     */
    private void uploadImage() {
        ServiceCaller sc = new ServiceCaller(context, handler);
        Uri uri = (Uri) pictureUris[uploadIndex];
        FileUploadForm form = new FileUploadForm();
        String imageURI = ImageLoader.getImagePathFromUri(uri);
        File file = FileUtils.createCacheImage(context, imageURI, 1024);
        this.imageFile = file;
        form.setFile(file);
        form.setFileName(file.getName());
        form.setUploadType(4);
        sc.uploadFile(form);
    }

    private void showPicture() {
        // Sets the path for the slot at selectedIndex, shows its image and close button, and for
        // slots 1 and 2 reveals the next slot with its close button hidden, since that slot is
        // still empty.
        switch (selectedIndex) {
        case 0:
            picPath1 = ImageLoader.getImagePathFromUri((Uri) pictureUris[0]);
            picButton1.setImagePath(picPath1);
            picButton1.setBackgroundResource(0);
            closeButton1.setVisibility(View.VISIBLE);
            closeButton2.setVisibility(View.GONE);
            imageLayout2.setVisibility(View.VISIBLE);
            break;
        case 1:
            picPath2 = ImageLoader.getImagePathFromUri((Uri) pictureUris[1]);
            picButton2.setImagePath(picPath2);
            picButton2.setBackgroundResource(0);
            closeButton2.setVisibility(View.VISIBLE);
            closeButton3.setVisibility(View.GONE);
            imageLayout3.setVisibility(View.VISIBLE);
            break;
        case 2:
            picPath3 = ImageLoader.getImagePathFromUri((Uri) pictureUris[2]);
            picButton3.setImagePath(picPath3);
            picButton3.setBackgroundResource(0);
            closeButton3.setVisibility(View.VISIBLE);
            break;
        }
    }

    private void chooseImage() {
        // Hides the keyboard and shows ImageCaptureDialogFm with take-photo, from-device and
        // cancel labels, targeting this fragment, which implements ImageCaptureCallback.
        hideKeyboard();
        DialogFragment dialog = new ImageCaptureDialogFm(new String[] {
                getString(R.string.takephoto_up), getString(R.string.fromequ_up),
                getString(R.string.cancel)});
        dialog.setTargetFragment(this, 0);
        dialog.show(getFragmentManager(), null);
    }

    private void submitReport() {
        // Missing argument keys give 0 or null, per Bundle defaults. Slots that were not uploaded
        // pass null names and size 0, and the description is re-read and trimmed here rather than
        // taken from the validation step.
        showProgressMessage(null);
        String descString = descEditText.getText().toString().trim();
        new RoomRequests(context, handler).submitReport(Long.valueOf(arguments
                .getLong("memberId")), Integer.valueOf(arguments
                .getInt("detailType")), Integer.valueOf(arguments
                .getInt("reason")), Long.valueOf(arguments
                .getLong("msgId")), this.uploadedFileNames[0],
                this.uploadedFileNames[1], this.uploadedFileNames[2], this.localFileNames[0],
                this.localFileNames[1], this.localFileNames[2], Long.valueOf(this.fileSizes[0]),
                Long.valueOf(this.fileSizes[1]), Long.valueOf(this.fileSizes[2]), descString,
                arguments.getString("memberName"),
                Long.valueOf(arguments.getLong("roomId")),
                arguments.getString("roomName"));
    }
}
