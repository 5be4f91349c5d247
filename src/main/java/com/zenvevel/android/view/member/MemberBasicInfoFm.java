/*
 * Loads the signed-in member's profile into an editable form, checks the edits and saves them
 * back, uploading a new avatar first when one was chosen. onCreateView starts a member-info fetch,
 * and its reply, routed through onResultMessage, fills the views and reveals the form. Picker
 * callbacks (onDictionaryPicked, onValuesChanged, update, onRetake, onActivityResult) store the
 * chosen cities, birthday and photo in fields that submitForm reads later. submitForm builds
 * memberInfoForm and then either saves it directly or uploads photoFile first. In the upload case
 * the upload reply puts the stored file name into that same form and sends the save, and the save
 * reply updates the cached user's avatar.
 */
package com.zenvevel.android.view.member;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvevel.android.ChatManager;
import com.zenvevel.android.GlobalUtils;
import com.zenvevel.android.R;
import com.zenvevel.android.data.AreaAndOtherData;
import com.zenvevel.android.data.AreaData;
import com.zenvevel.android.data.ItemData;
import com.zenvevel.android.data.Result;
import com.zenvevel.android.data.member.account.MemberBaseInfo;
import com.zenvevel.android.data.common.Attachment;
import com.zenvevel.android.data.member.account.MemberContactInfo;
import com.zenvevel.android.data.member.account.MemberInfoForm;
import com.zenvevel.android.data.member.account.MemberInfoResult;
import com.zenvevel.android.data.system.data.DictionaryInfo;
import com.zenvevel.android.data.system.file.FileUploadForm;
import com.zenvevel.android.data.system.file.FileUploadResult;
import com.zenvevel.android.fragments.AbstractFragment;
import com.zenvevel.android.request.MemberCall;
import com.zenvevel.android.request.ServiceCaller;
import com.zenvevel.android.util.file.FileUtils;
import com.zenvevel.android.util.image.ImageLoader;
import com.zenvevel.android.util.log.Logger;
import com.zenvevel.android.util.text.BlossomTextUtil;
import com.zenvevel.android.util.text.TextValidator;
import com.zenvevel.android.util.ui.ClearEditText;
import com.zenvevel.android.util.ui.RoundImageView;
import com.zenvevel.android.view.DictionaryPickListener;
import com.zenvevel.android.view.ImageCaptureCallback;
import com.zenvevel.android.view.IntTripleListener;

import java.io.File;

public class MemberBasicInfoFm extends AbstractFragment implements
		DictionaryPickListener, IntTripleListener, ImageCaptureCallback {

	/**
	 * Hidden in initComponent and made visible only at the end of the member-info reply, so the
	 * user does not see a half-filled form.
	 */
	private View mainLayout;
	private View memberHeadLayout;

	/**
	 * Built by submitForm and read again when the upload reply arrives; submitForm builds it
	 * before it starts any upload, so the reply always finds it set.
	 */
	private MemberInfoForm memberInfoForm;

	private RoundImageView avatarView;
	private TextView memberNumberView;
	private ClearEditText memberNameInput;
	private TextView passportView;
	private Spinner sexSpinner;
	private TextView realNameView;
	EditText birthdayInput;
	private Spinner maritalSpinner;
	private EditText regPlaceInput;
	EditText currentPlaceInput;
	private ClearEditText mobileInput;
	private ClearEditText telephoneInput;
	private ClearEditText addressInput;
	private ClearEditText mailCodeInput;
	private ClearEditText emailInput;

	/**
	 * Selects which field onDictionaryPicked fills: 1 for the registered place, 2 for the current
	 * place; any other value ignores the pick.
	 */
	protected int operationMode;
	/**
	 * The picked cities; submitForm sends their item ids, not the text shown in the place inputs.
	 */
	DictionaryInfo regCityInfo;
	DictionaryInfo currentCityInfo;

	/**
	 * Takes focus after a registered-place pick so that focus leaves regPlaceInput.
	 */
	private EditText regPlaceFocus;
	/**
	 * Uri of the captured or picked picture; it is saved under the key photoPath in
	 * onSaveInstanceState and restored in onCreateView.
	 */
	protected Parcelable photoUri;
	/**
	 * Local cache copy made from photoUri; submitForm uploads an avatar only when both this and
	 * photoUri are set, and clearPhotoFile deletes it.
	 */
	private File photoFile;
	/**
	 * Kept from the upload reply until the save reply, which copies its URL into the cached user.
	 */
	private FileUploadResult uploadResult;

	private Logger logger = new Logger("MemberBasicInfoFm");

	private TextView titleView;
	private TextView leftButton;
	private TextView rightButton;
	private AreaData areaData;
	/**
	 * True when the current place is free text; submitForm then sends the typed area instead of a
	 * city id.
	 */
	private boolean useAreaInput = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.basic_member_info_wrap, container,
				false);
		initComponent(v);
		if (savedInstanceState != null) {
			// Restoring the camera output Uri lets a capture result that arrives after the
			// fragment is recreated still be read in onActivityResult.
			photoUri = savedInstanceState.getParcelable("photoPath");
		}
		areaData = AreaAndOtherData.getInstance(getActivity());
		// The progress indicator stays up until the reply reaches onResultMessage; the view is
		// returned before the data arrives.
		showProgressMessage(null);
		new MemberCall(context, handler, 1)
				.fetchMemberInfo();
		return v;
	}

	private void initComponent(View v) {
		mainLayout = v.findViewById(R.id.mainLayout);
		mainLayout.setVisibility(View.GONE);
		memberHeadLayout = v.findViewById(R.id.member_head_layout);
		avatarView = (RoundImageView) v.findViewById(R.id.avatar);
		memberNumberView = (TextView) v.findViewById(R.id.member_number);
		memberNameInput = (ClearEditText) v.findViewById(R.id.member_name);
		passportView = (TextView) v.findViewById(R.id.passport);
		sexSpinner = (Spinner) v.findViewById(R.id.sex_spinner);
		realNameView = (TextView) v.findViewById(R.id.real_name);
		birthdayInput = (EditText) v.findViewById(R.id.birthday);
		maritalSpinner = (Spinner) v.findViewById(R.id.marital_spinner);
		regPlaceInput = (EditText) v.findViewById(R.id.reg_place);
		currentPlaceInput = (EditText) v.findViewById(R.id.current_place);
		mobileInput = (ClearEditText) v.findViewById(R.id.mobile);
		telephoneInput = (ClearEditText) v.findViewById(R.id.telephone);
		addressInput = (ClearEditText) v.findViewById(R.id.address);
		mailCodeInput = (ClearEditText) v.findViewById(R.id.mail_code);
		emailInput = (ClearEditText) v.findViewById(R.id.email);
		regPlaceFocus = (EditText) v.findViewById(R.id.edit_focus_for_regplace);
		titleView = (TextView) v.findViewById(R.id.activity_title_view);
		leftButton = (TextView) v.findViewById(R.id.active_left_btn);
		rightButton = (TextView) v.findViewById(R.id.active_right_btn);
		titleView.setText(R.string.basic_info);
		rightButton.setText(R.string.submit);
		leftButton.setOnClickListener(new MemberBasicInfoFinishListener(this));
		rightButton.setOnClickListener(new MemberBasicInfoSubmitListener(this));
		mainLayout.setOnClickListener(new MemberBasicInfoSaveListener(this));
		memberHeadLayout.setOnClickListener(new MemberBasicInfoPhotoListener(
				this));

		birthdayInput
				.setOnTouchListener(new MemberBasicInfoDateTouchListener(this));
		regPlaceInput.setOnTouchListener(new MemberBasicInfoHomeCityListener(
				this));
		currentPlaceInput
				.setOnTouchListener(new MemberBasicInfoBirthCityListener(this));
	}

	/**
	 * Result codes 1 to 4 are handled the same way for every request before msg.what is read: 1
	 * shows the server message, 2 only closes the progress, and 3 and 4 show a network error with
	 * retry. Any other code dispatches on msg.what to the matching reply.
	 */
	@Override
	protected final void onResultMessage(Message msg) {
		if (msg == null || msg.obj == null) {
			logger.logError("onMessage", "null");
			return;
		}

		Result result = (Result) msg.obj;
		if (result == null) {
			return;
		}

		switch (result.getResultCode()) {
		case 1:
			dismissProgress();
			showMessageWithCallback(result.getMessage(), false);
			break;
		case 2:
			dismissProgress();
			break;
		case 3:
		case 4:
			dismissProgress();
			showMessageWithRetry(R.string.network_error, false);
			break;
		default:
			switch (msg.what) {
			case 4:
				// Member-info reply: copies the base and contact data into the views, loads the
				// avatar and then reveals the form.
				MemberInfoResult memberInfoResult = (MemberInfoResult) result;

				MemberBaseInfo memberBaseInfo = memberInfoResult
						.getMemberBaseInfo();
				memberNumberView.setText(memberBaseInfo.getBlossomNumber());
				memberNameInput.setText(memberBaseInfo.getAccount());
				passportView.setText(memberBaseInfo.getMobile());
				// Spinner position 1 stands for sex 0 and position 0 for any other value;
				// submitForm maps back position 0 to 1 and position 1 to 0.
				sexSpinner.setSelection(memberBaseInfo.getSex() == 0 ? 1 : 0);
				realNameView.setText(memberBaseInfo.getName());
				birthdayInput.setText(memberBaseInfo.getBirthday());
				maritalSpinner.setSelection(memberBaseInfo.getMarry());
				regCityInfo = memberBaseInfo.getRegCity();
				// The shown text is the province name, a space and the city name, so province A
				// with city B gives "A B". Without a known province only the city name is shown,
				// and without a city the field stays empty.
				String placeInput = "";
				if (regCityInfo != null) {
					ItemData provinceData = areaData
							.getProvinceByCity(regCityInfo.getItemData());
					if (provinceData != null) {
						StringBuffer placeInputBuffer = new StringBuffer(
								String.valueOf(provinceData.getName()));
						placeInputBuffer.append(" ").append(
								regCityInfo.getItemName());
						placeInput = placeInputBuffer.toString();
					} else {
						placeInput = regCityInfo.getItemName();
					}
				}
				regPlaceInput.setText(placeInput);
				currentCityInfo = memberBaseInfo.getCity();
				String area = memberBaseInfo.getArea();
				String currentPlace = "";
				// A literal "null" string from the server counts as no area, so the city is shown
				// when there is one; otherwise any non-null area text is shown as it is.
				if ((area == null || area.equals("null")) && currentCityInfo != null) {
					ItemData provinceData = areaData
							.getProvinceByCity(currentCityInfo.getItemData());
					if (provinceData != null) {
						StringBuffer currentPlaceBuffer = new StringBuffer(
								String.valueOf(provinceData.getName()));
						currentPlaceBuffer
								.append(" ")
								.append(currentCityInfo.getItemName());
						currentPlace = currentPlaceBuffer.toString();
					} else {
						currentPlace = currentCityInfo.getItemName();
					}
				} else if (area != null) {
					currentPlace = area;
				}
				currentPlaceInput.setText(currentPlace);
				// The current-place field is typeable only when there is no city but real area
				// text, the same condition that sets useAreaInput.
				currentPlaceInput.setFocusableInTouchMode(currentCityInfo == null
						&& area != null && !area.equals("null"));
				useAreaInput = (currentCityInfo == null && area != null && !area
						.equals("null")) ? true : false;
				// Gives the free-text case a city entry, so currentCityInfo is non-null whenever
				// the place is typed by hand.
				if (currentCityInfo == null && area != null
						&& !area.equals("null")) {
					// item id of the city entry whose place is typed in by hand
					currentCityInfo = new DictionaryInfo();
					currentCityInfo.setItemId(2738L);
				}
				MemberContactInfo memberContactInfo = memberInfoResult
						.getMemberContactInfo();

				if (memberContactInfo != null) {
					mobileInput.setText(memberContactInfo.getMobile());
					telephoneInput.setText(memberContactInfo.getPhone());
					addressInput.setText(memberContactInfo.getAddress());
					mailCodeInput.setText(memberContactInfo.getPost());
					emailInput.setText(memberContactInfo.getEmail());
				}

				Attachment imageKey = memberInfoResult.getMemberImgage();
				String memberImage = ChatManager.getAttachmentUrl(imageKey);
				// The attachment URL has its host rewritten before the image is loaded at 120 by
				// 120, with R.drawable.man passed for both fallback images.
				ImageLoader.displayImageWithResources(avatarView, BlossomTextUtil
						.replaceHostDomain(memberImage), 120, 120,
						R.drawable.man, R.drawable.man);
				dismissProgress();
				mainLayout.setVisibility(View.VISIBLE);
				break;
			// Upload reply: deletes the local copy and keeps only the last path segment of the
			// returned name, so "a/b/c.jpg" becomes "c.jpg". It then sends the save request with
			// that name set in the form built by submitForm.
			case 107:
				clearPhotoFile();
				uploadResult = (FileUploadResult) result;
				String imagePath = uploadResult.getFileName();
				imagePath = imagePath.indexOf("/") >= 0 ? imagePath
						.substring(imagePath.lastIndexOf("/") + 1) : imagePath;
				MemberCall call = new MemberCall(getActivity(), handler, 1);
				memberInfoForm.setMemberImgage(imagePath);
				call.setMemberInfo(memberInfoForm);
				break;
			// Save reply: when uploadResult is set, its URL becomes the current user's avatar link
			// and that user is stored again under last_user.
			case 13:
				dismissProgress();
				if (uploadResult != null) {
					ChatManager.currentUser.setAvatarLink(uploadResult.getFileUrl());
					GlobalUtils.putPreference("last_user",
							ChatManager.currentUser);
				}
				showMessageWithRetry(R.string.operation_succeed, true);
				break;
			}

			break;
		}
	}

	/**
	 * Validation stops at the first failing field with a message and sends nothing. Only the
	 * account, mobile, telephone, address, post and email fields are checked; the real name,
	 * birthday and places are taken as they are.
	 */
	protected final void submitForm() {
		String account = memberNameInput.getText().toString().trim();
		if (account.equals("")) {
			showMessageRes(R.string.input_member_name);
			return;
		} else {
			// The name must be 4 to 50 wide as measured by TextValidator.getDisplayWidth, not by
			// String.length.
			int length = TextValidator.getDisplayWidth(account);
			if (length < 4 || length > 50) {
				showErrorDialog(R.string.tips_name_4_to_50);
				return;
			}
		}

		String realName = realNameView.getText().toString().trim();

		String brithday = birthdayInput.getText().toString().trim();
		String regPlace = regPlaceInput.getText().toString().trim();
		String currentPlace = currentPlaceInput.getText().toString().trim();

		String mobile = mobileInput.getText().toString().trim();

		// An empty mobile number is accepted; only a non-empty one must pass
		// TextValidator.isMobile.
		if (mobile.length() > 0) {
			if (!TextValidator.isMobile(mobile)) {
				showMessageRes(R.string.input_correct_mobile);
				return;
			}
		}
		String telephone = telephoneInput.getText().toString().trim();
		if (telephone.length() > 60) {
			showMessageRes(R.string.input_telephone);
			return;
		}
		String address = addressInput.getText().toString().trim();
		if (address.length() > 60) {
			showMessageRes(R.string.input_address);
			return;
		}
		String post = mailCodeInput.getText().toString().trim();
		if (post.length() > 6) {
			showMessageRes(R.string.input_correct_post);
			return;
		}
		String email = emailInput.getText().toString().trim();
		// An empty email passes; a non-empty one must pass TextValidator.isEmail and be at most
		// 100 characters.
		if (email.length() == 0 || TextValidator.isEmail(email)) {
			if (email.length() > 100) {
				showMessageRes(R.string.input_correct_email);
				return;
			}
		} else {
			showMessageRes(R.string.input_correct_email);
			return;
		}

		memberInfoForm = new MemberInfoForm();
		memberInfoForm.setAccount(account);
		memberInfoForm.setAddress(address);
		// Either the city id or the typed area is sent, never both; with no city and no area
		// input, neither is set.
		if (!this.useAreaInput) {
			if (currentCityInfo != null) {
				memberInfoForm.setCity(currentCityInfo.getItemId());
			}
		} else {
			memberInfoForm.setArea(currentPlace);
		}
		memberInfoForm.setBirthday(brithday);
		memberInfoForm.setEmail(email);
		memberInfoForm.setMarry(maritalSpinner.getSelectedItemPosition());
		memberInfoForm.setMobile(mobile);
		memberInfoForm.setName(realName);
		memberInfoForm.setPhone(telephone);
		memberInfoForm.setPost(post);
		if (regCityInfo != null) {
			memberInfoForm.setRegCity(regCityInfo.getItemId());
		}
		memberInfoForm.setSex(sexSpinner.getSelectedItemPosition() == 0 ? 1
				: 0);

		// With a new photo the upload goes first and the save follows from the upload reply in
		// onResultMessage; without one, the save is sent at once.
		showProgressMessage(null);
		if (photoUri != null && photoFile != null) {
			ServiceCaller caller = new ServiceCaller(getActivity(), handler);
			FileUploadForm uploadForm = new FileUploadForm();
			uploadForm.setFile(photoFile);
			uploadForm.setFileName(photoFile.getName());
			uploadForm.setUploadType(1);
			caller.uploadFile(uploadForm);
		} else {
			MemberCall call = new MemberCall(getActivity(), handler, 1);
			call.setMemberInfo(memberInfoForm);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Request 111 is the camera capture started by update, which already put the output target
		// in photoUri; request 100 is the gallery pick started by onRetake, whose Uri comes back
		// in data.
		if (requestCode == 111) {
			if (resultCode == Activity.RESULT_OK) {
				photoFile = FileUtils
						.createCacheImage(
								context,
								ImageLoader.getImagePathFromUri((Uri) photoUri),
								200);
				loadAvatarPreview();
			} else if (resultCode == Activity.RESULT_CANCELED) {
				// is canceled
			} else {
				showMessageRes(R.string.capture_image_failed);
			}
		} else if (requestCode == 100) {
			if (resultCode == Activity.RESULT_OK) {
				photoUri = data.getData();
				photoFile = FileUtils
						.createCacheImage(
								context,
								ImageLoader.getImagePathFromUri((Uri) photoUri),
								200);
				loadAvatarPreview();
			}
		}
	}

	/**
	 * Decodes the cached copy with ImageLoader.decodeSampledFile and shows it as the avatar before
	 * anything is uploaded.
	 */
	private void loadAvatarPreview() {
		Bitmap bm = ImageLoader.decodeSampledFile(photoFile, 200);
		Drawable drawable = new BitmapDrawable(bm);
		avatarView.setImageDrawable(drawable);
	}

	/**
	 * Resets the photo state and deletes the cached copy. It runs before each new capture or pick
	 * and again when the upload reply arrives, so a later submit does not upload the same file
	 * again.
	 */
	private void clearPhotoFile() {
		photoUri = null;
		FileUtils.deleteFile(photoFile);
		photoFile = null;
	}

	/**
	 * Starts a camera capture only when external storage is mounted, writing to a new Uri that is
	 * kept in photoUri for onActivityResult.
	 */
	@Override
	public final void update() {
		clearPhotoFile();
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			photoUri = ImageLoader.createImageFileUri();
			cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
			startActivityForResult(cameraIntent, 111);
		} else {
			Toast.makeText(getActivity(),
					R.string.image_capture_error_access_sdcard,
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Opens the image picker; the result comes back to onActivityResult with request code 100.
	 */
	@Override
	public final void onRetake() {
		clearPhotoFile();
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		startActivityForResult(intent, 100);
	}

	@Override
	public final void onCancel() {

	}

	/**
	 * Pads the month and day to two digits, so 1990, 3, 7 gives "1990-03-07"; monthOfYear is used
	 * as passed, with no offset added.
	 */
	@Override
	public final void onValuesChanged(int year, int monthOfYear, int dayOfMonth) {
		logger.debug("onDateSet", "user selected " + year + "-" + monthOfYear
				+ "-" + dayOfMonth);
		StringBuffer sb = new StringBuffer();
		sb.append(year).append(monthOfYear < 10 ? "-0" : "-")
				.append(monthOfYear).append(dayOfMonth < 10 ? "-0" : "-")
				.append(dayOfMonth);

		birthdayInput.setText(sb.toString());

	}

	// city location listener
	@Override
	public final void onDictionaryPicked(DictionaryInfo parent,
			DictionaryInfo subClass) {

		switch (operationMode) {
		case 1:
			regCityInfo = subClass;
			StringBuffer sb = new StringBuffer();
			if (parent != null) {
				sb.append(parent.getItemName());
			}
			if (subClass != null) {
				sb.append(" ").append(subClass.getItemName());
			}
			regPlaceInput.setText(Html.fromHtml(sb.toString()));
			regPlaceFocus.requestFocus();
			break;
		case 2:
			currentCityInfo = subClass;
			if (currentCityInfo.getItemId() == 2738L) {
				currentPlaceInput.setFocusableInTouchMode(true);
				new Handler().postDelayed(new MemberBasicInfoFocusRunnable(this), 500);
				useAreaInput = true;
			} else {
				currentPlaceInput.setFocusableInTouchMode(false);
				mobileInput.requestFocus();
				useAreaInput = false;
				StringBuffer placeText = new StringBuffer();
				if (parent != null) {
					placeText.append(parent.getItemName());
				}
				if (currentCityInfo != null) {
					placeText.append(" ").append(currentCityInfo.getItemName());
				}
				currentPlaceInput.setText(Html.fromHtml(placeText.toString()));
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("photoPath", photoUri);
	}

}
