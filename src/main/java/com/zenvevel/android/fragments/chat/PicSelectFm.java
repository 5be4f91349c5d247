/*
 * Shows a chat attachment panel with picture, video and cc actions and two gift web pages, and
 * reports picked media to a VideoSelectCallback. The picture and video buttons open a
 * ConfirmDialog whose buttons carry request codes as tags. onClicked starts the matching gallery,
 * camera or list screen with that code, and onActivityResult routes the returned path or video
 * list to the listener. hideVideo, hideGifts and update can run before or after the view exists:
 * they record a flag that onCreateView applies, and they hide the layout at once if it is already
 * inflated. The listener must be set through setListener before any picker returns.
 */
package com.zenvevel.android.fragments.chat;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.zenvevel.android.R;
import com.zenvevel.android.data.Video;
import com.zenvevel.android.fragments.AbstractFragment;
import com.zenvevel.android.request.ApiUrls;
import com.zenvevel.android.util.file.FileUtils;
import com.zenvevel.android.util.image.ImageLoader;
import com.zenvevel.android.util.ui.BlossomTextView;
import com.zenvevel.android.util.ui.ConfirmClickListener;
import com.zenvevel.android.util.ui.ConfirmDialog;
import com.zenvevel.android.util.ui.CustomToast;
import com.zenvevel.android.util.ui.TaggedValue;
import com.zenvevel.android.view.PublicFmActivity;
import com.zenvevel.android.view.WebActivity;

import java.io.File;
import java.util.List;

public class PicSelectFm extends AbstractFragment implements View.OnClickListener,
		ConfirmClickListener {

	private BlossomTextView picButton;

	private BlossomTextView videoButton;

	private BlossomTextView ccButton;
	
	private BlossomTextView transferGiftButton;
	
	private BlossomTextView consumeGiftButton;

	private View videoLayout;

	private View ccLayout;
	
	private View transferGiftLayout;
	
	private View consumeGiftLayout;
	
	/**
	 * These flags remember hide requests made before onCreateView, so the inflated layout can
	 * apply them.
	 */
	private boolean ccVisible = true;
	
	private boolean videoVisible = true;
	
	private boolean giftVisible = true;

	/**
	 * Absolute path of the file the camera is asked to write. onClicked sets it before capture,
	 * and onActivityResult reads it back when the capture result arrives.
	 */
	private String photoPath;

	/**
	 * These request codes double as ConfirmDialog button tags, so onClicked and onActivityResult
	 * switch on the same values, and they must stay distinct. As constant final ints they can
	 * serve as case labels in onClicked.
	 */
	private final int pickPhotoCode = 0;

	private final int captureCode = 1;

	private final int chooseFromListCode = 2;

	String videoPath;

	private final int captureVideoCode = 3;

	private final int pickVideoCode = 4;

	private VideoSelectCallback listener = null;

	/**
	 * Hides the cc option. The flag is set first so that a call made before onCreateView still
	 * takes effect.
	 */
	public final void update() {
		ccVisible = false;
		if(ccLayout != null){
			ccLayout.setVisibility(View.INVISIBLE);
		}
	}
	
	public final void setListener(VideoSelectCallback listener) {
		this.listener = listener;
	}

	@Override
	protected final void onResultMessage(Message msg) {

	}

	public final void hideVideo() {
		videoVisible = false;
		if (videoLayout != null) {
			videoLayout.setVisibility(View.INVISIBLE);
		}
	}
	
	public final void hideGifts() {
		giftVisible = false;
		// Both gift layouts are hidden together. The null check covers calls made before the view
		// is inflated.
		if (transferGiftLayout != null && consumeGiftLayout != null) {
			transferGiftLayout.setVisibility(View.INVISIBLE);
			consumeGiftLayout.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 处理从卡片或者列表中返回的视频信息
	 * */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == this.pickPhotoCode && resultCode == Activity.RESULT_OK) {
			// A gallery pick resolves the content URI to a file path. If no path is found, the
			// user gets a hint toast and the listener is not called.
			String path = ImageLoader.getImagePathFromUri(data.getData());
			if (path != null) {
				this.listener.onPathSelected(path);
			} else {
				CustomToast.makeToastById(context, R.string.pic_choose_tips,
						Toast.LENGTH_SHORT);
			}
		} else if (requestCode == this.captureCode && resultCode == Activity.RESULT_OK) {
			// The capture result carries no path here. The path chosen in onClicked is used
			// because the camera was told to write to that file.
			this.listener.onPathSelected(this.photoPath);
		} else if (requestCode == this.chooseFromListCode && resultCode == Activity.RESULT_OK) {
			if (data != null) {
				@SuppressWarnings("unchecked")
				List<Video> chosenVideos = (List<Video>) data
						.getSerializableExtra("choosenList");
				this.listener.onVideosSelected(chosenVideos);
			}
		} else if (requestCode == this.captureVideoCode && resultCode == Activity.RESULT_OK) {
			listener.onVideoRemoved(videoPath);
		}
		 else if (requestCode == pickVideoCode && resultCode == Activity.RESULT_OK) {
			 Uri uri = data.getData();
			 if(uri != null){
				 // A content URI is looked up through the content resolver, and the DATA column of
				 // the first row gives the path. Any other URI is used by its own path.
				 if(uri.toString().startsWith("content")){
					 ContentResolver cr = getActivity().getContentResolver();
					 Cursor cursor = cr.query(uri,null, null, null, null);
					 if(cursor != null && cursor.moveToNext()){
						 String path = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA)); 
						 if(path != null){
							 listener.onVideoRemoved(path);
						 }
					 }
					 
					 // The cursor is closed whether or not a row was found.
					 if(cursor != null){
						 cursor.close();
					 }
				 }else{
					 listener.onVideoRemoved(uri.getPath());
				 }
			 }
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btnPic: {
			hideKeyboard();
			// Each TaggedValue pairs a label with the request code that onClicked later receives
			// as its tag.
			TaggedValue[] btns = {
					new TaggedValue(R.string.takephoto_up,
							this.captureCode),
					new TaggedValue(R.string.fromequ_up,
							this.pickPhotoCode) };
			ConfirmDialog dia = new ConfirmDialog(getActivity());
			dia.setClickListener(this);
			dia.setButtons(btns);
			dia.show();
			break;
		}
		case R.id.btnVideo: {
			hideKeyboard();
			// Three video sources are offered: record a new video, pick one from the device, or
			// choose from the in-app list.
			TaggedValue[] videoButtons = {
					new TaggedValue(R.string.shootvideo_up,
							this.captureVideoCode),
					new TaggedValue(R.string.fromequ_up,
							this.pickVideoCode),
					new TaggedValue(R.string.fromtreasure_up,
							this.chooseFromListCode) };
			ConfirmDialog cDia = new ConfirmDialog(getActivity());
			cDia.setClickListener(this);
			cDia.setButtons(videoButtons);
			cDia.show();
			break;
		}
		case R.id.btnCC:
			// The listener is null-checked here, so tapping cc before setListener does nothing.
			if (listener != null) {
				listener.onReset();
			}
			break;
		case R.id.btnTransferGift:
			Intent intent = new Intent(context, WebActivity.class);
			intent.putExtra("url", ApiUrls.COUPON_TRANSFER_URL);
			// The title extra is an int string resource id, not text.
			intent.putExtra("title", R.string.transfer_gift);
			this.startActivity(intent);
			break;
		case R.id.btnConsumeGift: 
			Intent consumeIntent = new Intent(context, WebActivity.class);
			consumeIntent.putExtra("url", ApiUrls.COUPON_CONSUME_URL);
			consumeIntent.putExtra("title", R.string.consume_gift);
			this.startActivity(consumeIntent);
			break;
		}
	}

	@Override
	public void onClicked(int tag, Object origin) {
		switch (tag) {
		case pickPhotoCode: {
			Intent picker = new Intent(Intent.ACTION_PICK);
			// The picker is limited to images in external storage.
			picker.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			picker.setType("image/*");
			this.startActivityForResult(picker, this.pickPhotoCode);
			break;
		}
		case captureCode: {
			Intent cp = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// Creates the picture directory if needed. The photo is named by the current time in
			// milliseconds followed by ".jpg".
			File file = new File(FileUtils.getPictureDir());
			if (!file.exists()) {
				file.mkdirs();
			}
			String imgName = System.currentTimeMillis() + ".jpg";
			File curFile = new File(file, imgName);
			photoPath = curFile.getAbsolutePath();
			cp.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(curFile));
			this.startActivityForResult(cp, this.captureCode);
			break;
		}

		case chooseFromListCode: {
			// Opens VideoListFm inside PublicFmActivity, and its result returns under
			// chooseFromListCode.
			Intent intent = new Intent(context, PublicFmActivity.class);
			intent.putExtra("Class",
					VideoListFm.class);
			this.startActivityForResult(intent, this.chooseFromListCode);
			break;
		}

		case captureVideoCode: {
			// Both video options first show the shoot-video tip dialog. Its listener object is
			// given this fragment.
			showDialogWithListener(getString(R.string.shootvideo_tip),
					new PicSelectRecordClickListener(this));
			break;
		}

		case pickVideoCode: {
			showDialogWithListener(getString(R.string.shootvideo_tip),
					new PicSelectPickClickListener(this));

			break;
		}
		
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater
				.inflate(R.layout.fm_pic_select, container, false);
		picButton = (BlossomTextView) root.findViewById(R.id.btnPic);
		videoButton = (BlossomTextView) root.findViewById(R.id.btnVideo);
		ccButton = (BlossomTextView) root.findViewById(R.id.btnCC);
		transferGiftButton = (BlossomTextView) root.findViewById(R.id.btnTransferGift);
		consumeGiftButton = (BlossomTextView) root.findViewById(R.id.btnConsumeGift);
		ccLayout = root.findViewById(R.id.ccLayout);
		videoLayout = root.findViewById(R.id.videoLayout);
		transferGiftLayout = root.findViewById(R.id.transferGiftLayout);
		consumeGiftLayout = root.findViewById(R.id.consumeGiftLayout);

		// Applies hide requests that were made before the view existed.
		if (!ccVisible) {
			ccLayout.setVisibility(View.INVISIBLE);
		}
		
		if (!videoVisible) {
			videoLayout.setVisibility(View.INVISIBLE);
		}
		
		if (!giftVisible) {
			transferGiftLayout.setVisibility(View.INVISIBLE);
			consumeGiftLayout.setVisibility(View.INVISIBLE);
		}

		picButton.setOnClickListener(this);
		videoButton.setOnClickListener(this);
		ccButton.setOnClickListener(this);
		transferGiftButton.setOnClickListener(this);
		consumeGiftButton.setOnClickListener(this);
		return root;
	}
}
