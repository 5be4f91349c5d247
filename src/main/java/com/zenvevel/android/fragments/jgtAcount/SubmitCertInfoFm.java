/*
 * Runs the first step of a two-step certification screen, where a personal or organisation member
 * enters identity details and attaches up to three images. onCreate reads the member type into
 * certMode, and onCreateView builds the matching layout, loads the type dictionary and then either
 * fills the fields from forms it already holds or asks MemberCall for member info or stored cert
 * info. Replies arrive in onResultMessage, which fills the fields and starts a chained download of
 * stored images through onImageLoaded. Tapping an image slot records currentImageIndex and opens a
 * dialog; its callbacks start the camera or gallery, and onActivityResult writes the chosen path
 * into the form field mapped to that slot. The next-step button validates text and images and
 * hands both forms plus photoUris to resultListener.
 */
package com.zenvevel.android.fragments.jgtAcount;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvevel.android.GlobalState;
import com.zenvevel.android.GlobalUtils;
import com.zenvevel.android.R;
import com.zenvevel.android.data.CertInfoResult;
import com.zenvevel.android.data.GalleryData;
import com.zenvevel.android.data.ItemData;
import com.zenvevel.android.data.Picture;
import com.zenvevel.android.data.Result;
import com.zenvevel.android.data.member.account.MemberBaseInfo;
import com.zenvevel.android.data.member.account.MemberCertIndividualForm;
import com.zenvevel.android.data.member.account.MemberCertOrgForm;
import com.zenvevel.android.data.member.account.MemberInfoResult;
import com.zenvevel.android.fragments.AbstractFragment;
import com.zenvevel.android.fragments.GalleryFm;
import com.zenvevel.android.request.MemberCall;
import com.zenvevel.android.util.http.BitmapLoadCallback;
import com.zenvevel.android.util.http.ImageLoader;
import com.zenvevel.android.util.log.Logger;
import com.zenvevel.android.util.text.BlossomTextUtil;
import com.zenvevel.android.util.text.IdCardValidator;
import com.zenvevel.android.util.text.ItemDictionary;
import com.zenvevel.android.util.text.TextValidator;
import com.zenvevel.android.util.ui.BlossomSpinner;
import com.zenvevel.android.util.ui.BlossomTextView;
import com.zenvevel.android.util.ui.ClearEditText;
import com.zenvevel.android.util.ui.CustomToast;
import com.zenvevel.android.util.ui.ImageDisplayButton;
import com.zenvevel.android.util.ui.ViewClickListener;
import com.zenvevel.android.view.CaptureDialogCallback;
import com.zenvevel.android.view.ImageCaptureCallback;
import com.zenvevel.android.view.ImageCaptureDialogFm;
import com.zenvevel.android.view.PublicFmActivity;
import com.zenvevel.android.view.TemplateCaptureDialogFourBtnFm;
import com.zenvevel.android.view.member.MemberActionCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 作用:提交证件信息
 */
public class SubmitCertInfoFm extends AbstractFragment implements View.OnClickListener, BitmapLoadCallback, ViewClickListener, CaptureDialogCallback, ImageCaptureCallback {
	/**
	 * Shared by all instances; exceptions swallowed while filling fields are logged here under the
	 * tag "updateData".
	 */
	private static Logger logger = new Logger("SubmitCertInfoFm");

	/**
	 * Host callback: the back button sends onAction(1) and a valid submit sends onAction(1,
	 * bundle). While it is null, both taps do nothing.
	 */
	private MemberActionCallback resultListener;
	private View validLayout;
	private View bottomLayout;
	private TextView activeLeftButton;
	private TextView titleView;
	private TextView activeRightButton;
	private TextView processCertView;
	private TextView processCertLine;

	private ImageDisplayButton certImageButton1;
	private ImageDisplayButton certImageButton2;
	private ImageDisplayButton certImageButton3;

	private BlossomTextView gotoButton;

	/**
	 * Kept from the reply whose message.what is 4; only its base info is used, and only to prefill
	 * the text fields.
	 */
	private MemberInfoResult memberInfo;
	private CertInfoResult certInfo;

	/**
	 * Only one of the two view holders is created, chosen by certMode in onCreateView, so the
	 * other stays null for the whole life of the fragment.
	 */
	PersonalCertViews personalViews;
	OrgCertViews orgViews;

	/**
	 * Built from R.xml.cert_type in personal mode only; lookups go through getNames()[spinner
	 * index] and then getItems().get(name).
	 */
	private ItemDictionary cardTypeList;
	/**
	 * Built from R.xml.org_type in org mode only, with the same name-keyed lookup.
	 */
	private ItemDictionary orgTypeList;

	/**
	 * Starts at 1614, the value isIdCardType compares against. It is refreshed from the spinner
	 * selection, from member info and from the stored cert form, and decides whether slot two
	 * holds attachment2 or the signature.
	 */
	private Long cardTypeId = 1614L;

	private ImageLoader imageDownloader;
	/**
	 * Read only by onCancel, to decide whether the background of the current slot is cleared when
	 * the dialog is cancelled.
	 */
	private boolean pendingBackgroundReset = false;
	/**
	 * One entry per image slot, indexed by currentImageIndex. The runtime type is Uri[], so
	 * restorePhotoPaths and handleCapturedImage can cast entries back to Uri; it is sent whole
	 * under "photoPath" on submit.
	 */
	private Parcelable[] photoUris = new Uri[3];
	/**
	 * Set by a slot tap before any dialog opens, then read by the camera, picker, preview and
	 * cancel paths, so those callbacks act on whichever slot was tapped last.
	 */
	private int currentImageIndex = 0;

	/**
	 * Remote image URLs in slot order. The length, 2 or 3, steers how onImageLoaded chains the
	 * downloads.
	 */
	private String[] attachmentUrls;
	/**
	 * Copied from GlobalState.ready in onCreate. When true, onCreateView requests stored cert
	 * info; when false, it requests member info.
	 */
	private boolean needsVerification = false;
	/**
	 * 0 selects the personal layout and fields; any other value selects the organisation ones.
	 */
	int certMode;
	/**
	 * Personal form that holds the typed values and image paths. It comes from the cert info reply
	 * or is created blank, and is sent as "formPerson".
	 */
	private MemberCertIndividualForm personalForm = null;
	/**
	 * Organisation counterpart of personalForm, sent as "formOrg". Its attachment order differs
	 * from slot order: slot 0 maps to attachment2, slot 1 to attachment3 and slot 2 to
	 * attachment1.
	 */
	private MemberCertOrgForm orgForm = null;

	// Enables or disables editing of the given field together with its clear control
	static void setEditable(ClearEditText text, boolean enabled) {
		text.setFocusable(enabled);
		text.setEnabled(enabled);
		text.setClearable(enabled);
	}

	/**
	 * Only org type 2708 marks the code and legal fields as required, matching the check in
	 * onClick that enforces them for 2708 alone. Any other id shows the optional hint. A null type
	 * throws on longValue().
	 */
	private void updateRequiredHints(Long type) {
		if (2708L != type.longValue()) {
			orgViews.orgCodeEdit.setHint(R.string.alternative_fill);
			orgViews.legalEdit.setHint(R.string.alternative_fill);
		} else {
			orgViews.orgCodeEdit.setHint(R.string.need_fill);
			orgViews.legalEdit.setHint(R.string.need_fill);
		}
	}

	/**
	 * In personal mode, cardTypeId is re-read from the spinner's current selection rather than
	 * from index, and index only picks the slot labels. Index 0 shows three slots with the
	 * signature last. Indexes 1 to 8 relabel slot one, put the signature in slot two and hide slot
	 * three with INVISIBLE, which keeps its space in the layout. Any other index leaves the labels
	 * as they were. In org mode index is ignored and three fixed labels are set.
	 */
	private void showCardTypeFields(final int index) {
		if (certMode == 0) {
			this.cardTypeId = this.cardTypeList.getItems().get(this.cardTypeList.getNames()[this.personalViews.spinner.getSelectedIndex()]).getId();
			if (index == 0) {
				this.certImageButton1.setTextResource(R.string.identity_card_front);
				this.certImageButton2.setTextResource(R.string.identity_card_reverse);
				this.certImageButton3.setVisibility(View.VISIBLE);
				this.certImageButton3.setTextResource(R.string.personal_signature);
			} else if (1 == index) {
				this.certImageButton1.setTextResource(R.string.taiwan_card);
				this.certImageButton2.setTextResource(R.string.personal_signature);
				this.certImageButton3.setVisibility(View.INVISIBLE);
			} else if (2 == index) {
				this.certImageButton1.setTextResource(R.string.police_card);
				this.certImageButton2.setTextResource(R.string.personal_signature);
				this.certImageButton3.setVisibility(View.INVISIBLE);
			} else if (3 == index) {
				this.certImageButton1.setTextResource(R.string.return_card);
				this.certImageButton2.setTextResource(R.string.personal_signature);
				this.certImageButton3.setVisibility(View.INVISIBLE);
			} else if (4 == index) {
				this.certImageButton1.setTextResource(R.string.soldier_card);
				this.certImageButton2.setTextResource(R.string.personal_signature);
				this.certImageButton3.setVisibility(View.INVISIBLE);
			} else if (5 == index) {
				this.certImageButton1.setTextResource(R.string.hmt_card);
				this.certImageButton2.setTextResource(R.string.personal_signature);
				this.certImageButton3.setVisibility(View.INVISIBLE);
			} else if (6 == index) {
				this.certImageButton1.setTextResource(R.string.passport_card);
				this.certImageButton2.setTextResource(R.string.personal_signature);
				this.certImageButton3.setVisibility(View.INVISIBLE);
			} else if (7 == index) {
				this.certImageButton1.setTextResource(R.string.officer_card);
				this.certImageButton2.setTextResource(R.string.personal_signature);
				this.certImageButton3.setVisibility(View.INVISIBLE);
			} else if (8 == index) {
				this.certImageButton1.setTextResource(R.string.other_card);
				this.certImageButton2.setTextResource(R.string.personal_signature);
				this.certImageButton3.setVisibility(View.INVISIBLE);
			}
		} else {
			this.certImageButton1.setTextResource(R.string.org_serv_info);
			this.certImageButton2.setTextResource(R.string.org_license);
			this.certImageButton3.setTextResource(R.string.org_code_card);
		}
	}

	/**
	 * Reapplies photoUris when the view is rebuilt, using the same slot-to-field mapping as
	 * handleCapturedImage. The nesting means slot two is restored only if slot one was, and slot
	 * three only if slot two was. Background 0 clears the placeholder so the image shows through.
	 */
	private void restorePhotoPaths() {
		if (this.photoUris[0] != null) {
			String imagePath = com.zenvevel.android.util.image.ImageLoader.getImagePathFromUri((Uri) this.photoUris[0]);
			if (this.certMode == 0) {
				this.personalForm.setAttchment1(imagePath);
			} else {
				this.orgForm.setAttchment2(imagePath);
			}
			this.certImageButton1.setImagePath(imagePath);
			this.certImageButton1.setBackgroundResource(0);
			this.certImageButton1.setGrayText();
			if (this.photoUris[1] != null) {
				imagePath = com.zenvevel.android.util.image.ImageLoader.getImagePathFromUri((Uri) this.photoUris[1]);
				if (this.certMode == 0) {
					if (this.isIdCardType())
						this.personalForm.setAttchment2(imagePath);
					else
						this.personalForm.setSign(imagePath);
				} else {
					this.orgForm.setAttchment3(imagePath);
				}
				this.certImageButton2.setImagePath(imagePath);
				this.certImageButton2.setBackgroundResource(0);
				this.certImageButton2.setGrayText();
				if (this.photoUris[2] != null) {
					imagePath = com.zenvevel.android.util.image.ImageLoader.getImagePathFromUri((Uri) this.photoUris[2]);
					if (this.certMode == 0) {
						this.personalForm.setSign(imagePath);
					} else {
						this.orgForm.setAttchment1(imagePath);
					}
					this.certImageButton3.setImagePath(imagePath);
					this.certImageButton3.setBackgroundResource(0);
					this.certImageButton3.setGrayText();
				}
			}
		}
	}

	/**
	 * Returns early when the form for the current mode is null. Any exception from a lookup or
	 * setter is caught, which also skips downloadImages for that call.
	 */
	private void fillFormFields() {
		try {
			if (this.certMode == 0) {
				if (this.personalForm == null)
					return;
				String typeName = this.cardTypeList.getNameById(this.personalForm.getCardType().longValue());
				if (typeName != null) {
					// Setting the text before reading getSelectedIndex lets showCardTypeFields
					// label the slots for the stored type rather than the default one.
					this.personalViews.spinner.setText(typeName);
					showCardTypeFields(this.personalViews.spinner.getSelectedIndex());
				}
				this.personalViews.nameEdit.setText(this.personalForm.getName());
				this.personalViews.shortNameEdit.setText(this.personalForm.getMemberShort());
				this.personalViews.cardNoEdit.setText(this.personalForm.getCardNo());
			} else {
				if (this.orgForm == null)
					return;
				String typeName = this.orgTypeList.getNameById(this.orgForm.getOrgType().longValue());
				if (typeName != null) {
					this.orgViews.spinner.setText(typeName);
				}
				this.orgViews.nameEdit.setText(this.orgForm.getOrgTitle());
				this.orgViews.shortNameEdit.setText(this.orgForm.getMemberShort());
				this.orgViews.legalEdit.setText(this.orgForm.getLegal());
				this.orgViews.orgCodeEdit.setText(this.orgForm.getOrgCode());
				// Hints follow the stored org type, so a stored type of 2708 shows the required
				// hint on code and legal.
				this.updateRequiredHints(this.orgForm.getOrgType());
			}
			downloadImages();
		} catch (Exception e) {
			logger.debug("updateData", e.toString());
		}
	}

	/**
	 * True only while cardTypeId equals 1614. In that case personal slot two holds attachment2 and
	 * slot three holds the signature; otherwise slot two holds the signature.
	 */
	private boolean isIdCardType() {
		return this.cardTypeId.longValue() == 1614L;
	}

	/**
	 * Offered for an empty slot: three labelled choices, with this fragment set as the target so
	 * the dialog's callbacks return here.
	 */
	private void showImageCaptureDialog() {
		this.hideKeyboard();

		DialogFragment newFragment = new ImageCaptureDialogFm(new String[] { getString(R.string.takephoto_up), getString(R.string.fromequ_up),
				getString(R.string.cancel), });
		newFragment.setTargetFragment(this, 0);
		newFragment.show(getFragmentManager(), null);
	}

	/**
	 * Offered for a slot that already has a value; preview comes first, matching onFirstButton,
	 * and is followed by take photo, pick from device and cancel in the order of the second, third
	 * and cancel callbacks.
	 */
	private void showImageTemplateDialog() {
		this.hideKeyboard();

		TemplateCaptureDialogFourBtnFm newFragment = new TemplateCaptureDialogFourBtnFm(new String[] { getString(R.string.preview), getString(R.string.takephoto_up),
				getString(R.string.fromequ_up), getString(R.string.cancel), });
		newFragment.setTargetFragment(this, 0);
		newFragment.show(getFragmentManager(), null);
	}

	/**
	 * Runs only when the current mode's first stored attachment contains "http", so local file
	 * paths never start a download. It builds attachmentUrls in slot order through
	 * BlossomTextUtil.replaceHostDomain and starts only the first load with index 0; onImageLoaded
	 * requests the rest one at a time. For example, a personal form of another type yields
	 * [attachment1, sign], a list of length 2.
	 */
	private void downloadImages() {
		boolean hasImage = false;
		if (personalForm != null || orgForm != null) {
			if (certMode == 0) {
				String image1 = personalForm.getAttchment1();
				if (image1 != null && image1.contains("http")) {
					hasImage = true;
				}
			} else {
				String image1 = orgForm.getAttchment1();
				if (image1 != null && image1.contains("http")) {
					hasImage = true;
				}
			}
		}

		if (hasImage) {
			if (this.imageDownloader == null) {
				this.imageDownloader = new ImageLoader();
			}

			boolean canDownload = true;
			if (certMode == 0) {
				if (personalForm == null) {
					canDownload = false;
				} else {
					if (isIdCardType()) {
						attachmentUrls = new String[] { BlossomTextUtil.replaceHostDomain(personalForm.getAttchment1()),
								BlossomTextUtil.replaceHostDomain(personalForm.getAttchment2()), BlossomTextUtil.replaceHostDomain(personalForm.getSign()) };
					} else {
						attachmentUrls = new String[] { BlossomTextUtil.replaceHostDomain(personalForm.getAttchment1()),
								BlossomTextUtil.replaceHostDomain(personalForm.getSign()) };
					}
				}
			} else {
				if (orgForm == null) {
					canDownload = false;
				} else {
					attachmentUrls = new String[] { BlossomTextUtil.replaceHostDomain(orgForm.getAttchment2()),
							BlossomTextUtil.replaceHostDomain(orgForm.getAttchment3()), BlossomTextUtil.replaceHostDomain(orgForm.getAttchment1()) };
				}
			}
			if (canDownload) {
				// The progress shown here is dismissed by onImageLoaded, either on failure or when
				// the last image of the chain arrives.
				showProgressMessage(null);
				this.imageDownloader.setListener(this);
				this.imageDownloader.loadImage(this.attachmentUrls[0], 0);
			}
		}
	}

	/**
	 * Turns the Uri stored for the current slot into a file path, then stores it in the mapped
	 * form field and on the slot button. For example, in org mode slot 0 writes orgForm
	 * attachment2. An index outside 0 to 2 does nothing.
	 */
	private void handleCapturedImage() {
		final Uri uri;
		switch (this.currentImageIndex) {
			case 0:
				uri = (Uri) this.photoUris[0];
				String imagePath = com.zenvevel.android.util.image.ImageLoader.getImagePathFromUri(uri);
				if (this.certMode == 0) {
					this.personalForm.setAttchment1(imagePath);
				} else {
					this.orgForm.setAttchment2(imagePath);
				}
				this.certImageButton1.setImagePath(imagePath);
				this.certImageButton1.setBackgroundResource(0);
				this.certImageButton1.setGrayText();
				break;
			case 1:
				uri = (Uri) this.photoUris[1];
				String imagePath2 = com.zenvevel.android.util.image.ImageLoader.getImagePathFromUri(uri);

				if (this.certMode == 0) {
					if (this.isIdCardType())
						this.personalForm.setAttchment2(imagePath2);
					else
						this.personalForm.setSign(imagePath2);
				} else {
					this.orgForm.setAttchment3(imagePath2);
				}
				this.certImageButton2.setImagePath(imagePath2);
				this.certImageButton2.setBackgroundResource(0);
				this.certImageButton2.setGrayText();
				break;
			case 2:
				uri = (Uri) this.photoUris[2];
				String imagePath3 = com.zenvevel.android.util.image.ImageLoader.getImagePathFromUri(uri);

				if (this.certMode == 0) {
					this.personalForm.setSign(imagePath3);
				} else {
					this.orgForm.setAttchment1(imagePath3);
				}
				this.certImageButton3.setImagePath(imagePath3);
				this.certImageButton3.setBackgroundResource(0);
				this.certImageButton3.setGrayText();
				break;
		}
	}

	/**
	 * Launches the camera only when external storage is mounted. The output Uri is created and
	 * stored in the current slot before launch, because the result handler for request 111 reads
	 * the path from photoUris rather than from the returned intent.
	 */
	@Override
	public final void update() {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			this.photoUris[this.currentImageIndex] = com.zenvevel.android.util.image.ImageLoader.createImageFileUri();
			intent.putExtra(MediaStore.EXTRA_OUTPUT, this.photoUris[this.currentImageIndex]);
			startActivityForResult(intent, 111);
		} else {
			CustomToast.makeToastById(getActivity(), R.string.image_capture_error_access_sdcard, Toast.LENGTH_LONG);
		}
	}

	/**
	 * First greys the labels of the visible slots: two for a personal form of another type, three
	 * otherwise. Status 0 ends the chain with a toast, and any later images are not requested.
	 */
	@Override
	public final void onImageLoaded(final int status, final Integer imageIndex, final Bitmap bitmap) {
		if (this.certMode == 0 && !isIdCardType()) {
			this.certImageButton1.setGrayText();
			this.certImageButton2.setGrayText();
		} else {
			this.certImageButton1.setGrayText();
			this.certImageButton2.setGrayText();
			this.certImageButton3.setGrayText();
		}
		if (status == 0) {
			dismissProgress();
			Toast.makeText(this.context, this.context.getString(R.string.cert_down_fail), Toast.LENGTH_SHORT).show();
		} else {
			if (attachmentUrls != null) {
				int imageLength = attachmentUrls.length;
				if (imageIndex != null && this.certImageButton1 != null && this.certImageButton2 != null && this.certImageButton3 != null) {
					switch (imageIndex.intValue()) {
						// With two URLs the second is requested with index 2, so it lands in case
						// 2 and fills button two, the signature slot. With three URLs it is
						// requested with index 1.
						case 0:
							this.certImageButton1.setImageBitmap(bitmap);
							if (2 == imageLength) {
								this.imageDownloader.loadImage(this.attachmentUrls[1], 2);
							} else if (3 == imageLength) {
								this.imageDownloader.loadImage(this.attachmentUrls[1], 1);
							}
							break;
						// Reached when attachmentUrls has three entries, because only then does
						// case 0 request index 1; it then requests the third URL with index 2.
						case 1:
							this.certImageButton2.setImageBitmap(bitmap);
							this.imageDownloader.loadImage(this.attachmentUrls[2], 2);
							if (2 == imageLength) {
								this.dismissProgress();
							}
							break;
						// Last step of either chain. Trace for two URLs: url0 as 0 fills button
						// one, url1 as 2 fills button two, and progress is dismissed here.
						case 2:
							dismissProgress();
							if (2 == imageLength) {
								this.certImageButton2.setImageBitmap(bitmap);
							} else if (3 == imageLength) {
								this.certImageButton3.setImageBitmap(bitmap);
							}
							break;
					}
				}
			}
		}
	}

	@Override
	public final void onViewAction(View view, int what) {
		if (view != null) {
			switch (view.getId()) {
				case R.id.org_property:
					long id = this.orgTypeList.getItems().get(this.orgTypeList.getNames()[this.orgViews.spinner.getSelectedIndex()]).getId();
					if (2708L != id) {
						this.orgViews.orgCodeEdit.setHint(R.string.alternative_fill);
						this.orgViews.legalEdit.setHint(R.string.alternative_fill);
					} else {
						this.orgViews.orgCodeEdit.setHint(R.string.need_fill);
						this.orgViews.legalEdit.setHint(R.string.need_fill);
					}
					break;
				case R.id.cert_type:
					this.showCardTypeFields(what);
					break;
			}
		}
	}

	/**
	 * The host sets this before the user can press back or next; without it both taps do nothing.
	 */
	public final void setResultListener(MemberActionCallback callback) {
		this.resultListener = callback;
	}

	// 响应返回数据
	@Override
	protected final void onResultMessage(final Message message) {
		// The result codes 1 to 4 are checked before message.what: 1 shows the server message with
		// a callback, 2 only dismisses progress, and 3 or 4 offer a network retry. Only other
		// codes reach the dispatch by message.what.
		Result result = (Result) message.obj;
		if (result != null) {
			switch (result.getResultCode()) {
				case 1:
					showMessageWithCallback(result.getMessage(), true);
					dismissProgress();
					return;
				case 2:
					dismissProgress();
					return;
				case 3:
				case 4:
					showMessageWithRetry(R.string.network_error, false);
					dismissProgress();
					return;
				default:
					switch (message.what) {
						// Member info reply: fills the text fields from the base info. In org mode
						// the org type is stored in cardTypeId as well.
						case 4:
							dismissProgress();
							this.memberInfo = (MemberInfoResult) result;
							MemberBaseInfo baseInfo = this.memberInfo.getMemberBaseInfo();
							if (baseInfo != null) {
								try {
									if (this.certMode == 0) {
										String typeName = this.cardTypeList.getNameById(baseInfo.getCardType());
										this.cardTypeId = Long.valueOf(baseInfo.getCardType());
										if (typeName != null) {
											this.personalViews.spinner.setText(typeName);
											showCardTypeFields(this.personalViews.spinner.getSelectedIndex());
										}
										this.personalViews.nameEdit.setText(baseInfo.getName());
										this.personalViews.shortNameEdit.setText(baseInfo.getMemberShort());
										this.personalViews.cardNoEdit.setText(baseInfo.getIdCard());
									} else {
										String typeName = this.orgTypeList.getNameById(baseInfo.getOrgType());
										this.cardTypeId = Long.valueOf(baseInfo.getOrgType());
										if (typeName != null) {
											this.orgViews.spinner.setText(typeName);
										}

										this.orgViews.nameEdit.setText(baseInfo.getName());
										this.orgViews.shortNameEdit.setText(baseInfo.getMemberShort());
										this.orgViews.legalEdit.setText(baseInfo.getLegal());
										this.orgViews.orgCodeEdit.setText(baseInfo.getOrgCode());
									}
								} catch (Exception e) {
									logger.debug("updateData", e.toString());
								}
							}
							return;
						// Cert info reply: both forms are taken from it. The personal card type
						// replaces cardTypeId before fillFormFields, so isIdCardType picks the URL
						// list and slot mapping that match the stored attachments.
						case 253:
							dismissProgress();
							this.certInfo = (CertInfoResult) message.obj;
							this.personalForm = this.certInfo.getMemberCertIndividualForm();
							if (this.personalForm != null) {
								this.cardTypeId = this.personalForm.getCardType();
							}
							this.orgForm = this.certInfo.getMemberCertOrgForm();
							this.fillFormFields();
							downloadImages();
							break;
					}

			}
		}
	}

	/**
	 * Opens the gallery picker for any image type under request code 100; onActivityResult stores
	 * the returned Uri in the current slot.
	 */
	@Override
	public final void onRetake() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		startActivityForResult(intent, 100);
	}

	/**
	 * Clears the background of the slot that was tapped last, and only when pendingBackgroundReset
	 * is set.
	 */
	@Override
	public final void onCancel() {
		if (this.pendingBackgroundReset) {
			switch (this.currentImageIndex) {
				case 0:
					this.certImageButton1.setBackgroundResource(0);
					break;
				case 1:
					this.certImageButton2.setBackgroundResource(0);
					break;
				case 2:
					this.certImageButton3.setBackgroundResource(0);
					break;
			}
		}
	}

	/**
	 * Previews the value stored for the current slot, which may be a remote URL or a local path,
	 * using the same slot-to-field mapping as the capture path. A single Picture is wrapped in
	 * GalleryData at index 0 and opened in PublicFmActivity, with GalleryFm named as the fragment
	 * class and slide-to-finish turned off.
	 */
	@Override
	public final void onFirstButton() {

		Intent intent = new Intent(this.context, PublicFmActivity.class);
		Bundle bundle = new Bundle();
		GalleryData gdata = new GalleryData();
		List<Picture> list = new ArrayList<Picture>();

		Picture pic = new Picture();
		String url = "";
		if (this.currentImageIndex == 0) {
			url = this.certMode == 0 ? this.personalForm.getAttchment1() : this.orgForm.getAttchment2();
		} else if (1 == this.currentImageIndex) {
			url = this.certMode == 0 ? (this.isIdCardType() ? this.personalForm.getAttchment2() : this.personalForm.getSign()) : this.orgForm.getAttchment3();
		} else if (2 == this.currentImageIndex) {
			url = this.certMode == 0 ? this.personalForm.getSign() : this.orgForm.getAttchment1();
		}
		pic.setOrigPicLink(url);
		list.add(pic);
		gdata.setDefaultIndex(0);
		gdata.setListData(list);
		bundle.putSerializable("gallery_list", gdata);
		bundle.putSerializable("Class", GalleryFm.class);
		intent.putExtra("slideToFinish", false);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * Second template button, take photo, goes to the camera path.
	 */
	@Override
	public final void onSecondButton() {
		update();
	}

	/**
	 * Third template button, pick from device, goes to the gallery path.
	 */
	@Override
	public final void onThirdButton() {
		onRetake();
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 111) {
			if (resultCode == android.app.Activity.RESULT_OK) {
				this.handleCapturedImage();
			} else if (resultCode != android.app.Activity.RESULT_CANCELED) {
				showErrorDialog(R.string.capture_image_failed);
			}
		} else if (requestCode == 100) {
			if (resultCode == android.app.Activity.RESULT_OK) {
				this.photoUris[this.currentImageIndex] = data.getData();
				this.handleCapturedImage();
			}
		}
	}

	@Override
	public void onClick(final View view) {
		if (view != null) {
			boolean apply = true;
			switch (view.getId()) {
				case R.id.active_left_btn:
					if (this.resultListener != null) {
						this.resultListener.onAction(1);
					}
					break;
				// The next button works in two stages: text checks and then image checks. Each
				// check writes its value into the form as soon as it passes, so a later failure
				// can leave earlier fields already updated.
				case R.id.btnGoto:
					boolean isFormValid = false;
					if (this.certMode == 0) {
						if (this.personalForm == null) {
							this.personalForm = new MemberCertIndividualForm();
						}
						if (this.personalViews != null && this.personalForm != null) {
							int index = this.personalViews.spinner.getSelectedIndex();
							// The card type is written to the form before any text check, so it is
							// updated even when validation fails.
							ItemData data = this.cardTypeList.getItems().get(this.cardTypeList.getNames()[index]);
							long cardType = data.getId();
							this.personalForm.setCardType(cardType);

							String name = this.personalViews.nameEdit.getText().toString().trim();
							// Width comes from TextValidator.getDisplayWidth and must lie between
							// 4 and 60. The short name below must lie between 4 and 12, so a short
							// name of width 3 is rejected.
							int len = TextValidator.getDisplayWidth(name);
							if (len < 4 || len > 60) {
								this.showMessageRes(R.string.tips_realname_4_to_60);
								isFormValid = false;
							} else {
								this.personalForm.setName(name);

								String shortName = this.personalViews.shortNameEdit.getText().toString().trim();
								len = TextValidator.getDisplayWidth(shortName);
								if (len < 4 || len > 12) {
									this.showMessageRes(R.string.tips_short_2_to_6);
									isFormValid = false;
								} else {
									this.personalForm.setMemberShort(shortName);

									String no = this.personalViews.cardNoEdit.getText().toString().trim();

									// An empty number is always rejected. Only type 1614 must also
									// pass IdCardValidator; every other type accepts any non-empty
									// text.
									if (TextValidator.getDisplayWidth(no) <= 0) {
										this.showMessageRes(R.string.tips_input_id);
										isFormValid = false;
									} else if (1614L == data.getId()) {
										if (!IdCardValidator.isValid(no)) {
											this.showMessageRes(R.string.tips_err_id);
											isFormValid = false;
										} else {
											this.personalForm.setCardNo(no);
											isFormValid = true;
										}
									} else {
										this.personalForm.setCardNo(no);
										isFormValid = true;
									}
								}
							}
						}
						apply = isFormValid;
					} else {
						if (this.orgForm == null) {
							this.orgForm = new MemberCertOrgForm();
						}
						if (this.orgViews != null && this.orgForm != null) {
							long orgType = this.orgTypeList.getItems().get(this.orgTypeList.getNames()[this.orgViews.spinner.getSelectedIndex()]).getId();
							this.orgForm.setOrgType(orgType);

							String orgName = this.orgViews.nameEdit.getText().toString().trim();
							int len = TextValidator.getDisplayWidth(orgName);
							if (len < 4 || len > 60) {
								this.showMessageRes(R.string.tips_orgname_4_to_60);
								isFormValid = false;
							} else {
								this.orgForm.setOrgTitle(orgName);

								String shortName = this.orgViews.shortNameEdit.getText().toString().trim();
								len = TextValidator.getDisplayWidth(shortName);
								if (len < 4 || len > 12) {
									this.showMessageRes(R.string.tips_short_2_to_6);
									isFormValid = false;
								} else {
									this.orgForm.setMemberShort(shortName);

									String orgCodeCard = this.orgViews.orgCodeEdit.getText().toString().trim();
									String legal = this.orgViews.legalEdit.getText().toString().trim();

									// For type 2708 the code must be non-empty and the legal
									// name's width must lie between 4 and 60. Other types store
									// both as typed, even when empty.
									if (2708L == this.orgForm.getOrgType().longValue()) {
										if (orgCodeCard.length() == 0) {
											this.showMessageRes(R.string.tips_org_code);
											isFormValid = false;
										} else {
											len = TextValidator.getDisplayWidth(legal);
											if (len < 4 || len > 60) {
												this.showMessageRes(R.string.tips_legalname_to_60);
												isFormValid = false;
											} else {
												this.orgForm.setLegal(legal);
												this.orgForm.setOrgCode(orgCodeCard);
												isFormValid = true;
											}
										}
									} else {
										this.orgForm.setLegal(legal);
										this.orgForm.setOrgCode(orgCodeCard);
										isFormValid = true;
									}
								}
							}
						}
						apply = isFormValid;
					}
					if (!apply) {
						break;
					}

					// Only null counts as missing. A personal form of type 1614 needs attachment1,
					// attachment2 and sign; other personal types need attachment1 and sign; an org
					// form needs all three attachments.
					boolean imgSelected = false;
					if (this.personalForm == null && this.orgForm == null) {
						imgSelected = false;
					} else {
						if (this.certMode == 0) {
							if (this.isIdCardType()) {
								String image1 = personalForm.getAttchment1();
								String image2 = personalForm.getAttchment2();
								String image3 = personalForm.getSign();
								if (image1 == null) {
									imgSelected = false;
								} else if (image2 == null) {
									imgSelected = false;
								} else if (image3 == null) {
									imgSelected = false;
								} else {
									imgSelected = true;
								}
							} else {
								String image1 = personalForm.getAttchment1();
								String image2 = personalForm.getSign();
								if (image1 == null) {
									imgSelected = false;
								} else if (image2 == null) {
									imgSelected = false;
								} else {
									imgSelected = true;
								}
							}
						} else {
							String image1 = orgForm.getAttchment1();
							String image2 = orgForm.getAttchment2();
							String image3 = orgForm.getAttchment3();
							if (image1 == null) {
								imgSelected = false;
							} else if (image2 == null) {
								imgSelected = false;
							} else if (image3 == null) {
								imgSelected = false;
							} else {
								imgSelected = true;
							}
						}
					}
					if (!imgSelected) {
						showMessageRes(R.string.choose_imgs);
						apply = false;
					} else {
						apply = true;
					}
					if (apply) {
						if (this.resultListener != null) {
							// Both forms are sent, including the one for the other mode, which may
							// be null or the blank form created in onCreateView.
							Bundle data = new Bundle();
							data.putSerializable("formPerson", this.personalForm);
							data.putSerializable("formOrg", this.orgForm);
							data.putSerializable("photoPath", this.photoUris);
							resultListener.onAction(1, data);
						}
					}
					break;
				case R.id.certImageButton1:
					// Each slot tap first records its index. If the slot's mapped field already
					// has a non-empty value, the preview dialog opens; otherwise the capture
					// dialog does.
					this.currentImageIndex = 0;
					if (this.certMode == 0) {
						if (this.personalForm != null && this.personalForm.getAttchment1() != null && !"".equals(this.personalForm.getAttchment1())) {
							showImageTemplateDialog();
						} else {
							showImageCaptureDialog();
						}
					} else {
						if (this.orgForm != null && this.orgForm.getAttchment2() != null && !"".equals(this.orgForm.getAttchment2())) {
							showImageTemplateDialog();
						} else {
							showImageCaptureDialog();
						}
					}
					break;
				case R.id.certImageButton2:
					this.currentImageIndex = 1;
					if (this.certMode == 0) {
						if (this.isIdCardType()) {
							if (this.personalForm != null && this.personalForm.getAttchment2() != null && !"".equals(this.personalForm.getAttchment2())) {
								showImageTemplateDialog();
							} else {
								showImageCaptureDialog();
							}
						} else {
							if (this.personalForm != null && this.personalForm.getSign() != null && !"".equals(this.personalForm.getSign())) {
								showImageTemplateDialog();
							} else {
								showImageCaptureDialog();
							}
						}
					} else {
						if (this.orgForm != null && this.orgForm.getAttchment3() != null && !"".equals(this.orgForm.getAttchment3())) {
							showImageTemplateDialog();
						} else {
							showImageCaptureDialog();
						}
					}
					break;
				case R.id.certImageButton3:
					this.currentImageIndex = 2;
					if (this.certMode == 0) {
						if (this.personalForm != null && this.personalForm.getSign() != null && !"".equals(this.personalForm.getSign())) {
							showImageTemplateDialog();
						} else {
							showImageCaptureDialog();
						}
					} else {
						if (this.orgForm != null && this.orgForm.getAttchment1() != null && !"".equals(this.orgForm.getAttchment1())) {
							showImageTemplateDialog();
						} else {
							showImageCaptureDialog();
						}
					}
					break;
				// Taps on the background areas only hide the keyboard.
				case R.id.bottomLayout:
				case R.id.valid_layout:
					GlobalUtils.hideKeyboardFromView(this.validLayout);
					break;
			}
		}
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		GlobalUtils.hideKeyboardFromActivity(this.getActivity());
		this.hideKeyboard();
		super.onCreate(savedInstanceState);
		this.certMode = GlobalState.getMemberType();
		this.needsVerification = GlobalState.ready;
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		int contentId;
		if (this.certMode == 0) {
			contentId = R.layout.fm_submit_cert_info;
			this.personalViews = new PersonalCertViews();
		} else {
			contentId = R.layout.fm_submit_cert_info_org;
			this.orgViews = new OrgCertViews();
		}

		final View v = inflater.inflate(contentId, container, false);
		this.validLayout = v.findViewById(R.id.valid_layout);
		this.bottomLayout = v.findViewById(R.id.bottomLayout);
		this.activeLeftButton = (TextView) v.findViewById(R.id.active_left_btn);
		this.activeRightButton = (TextView) v.findViewById(R.id.active_right_btn);
		this.titleView = (TextView) v.findViewById(R.id.activity_title_view);
		this.processCertView = (TextView) v.findViewById(R.id.process_cert);
		this.processCertLine = (TextView) v.findViewById(R.id.process_cert_line);

		if (certMode == 0) {
			this.personalViews.spinner = (BlossomSpinner) v.findViewById(R.id.cert_type);
			this.personalViews.nameEdit = (ClearEditText) v.findViewById(R.id.cert_name);
			this.personalViews.shortNameEdit = (ClearEditText) v.findViewById(R.id.cert_shortname);
			this.personalViews.cardNoEdit = (ClearEditText) v.findViewById(R.id.cert_no);
		} else {

			this.orgViews.spinner = (BlossomSpinner) v.findViewById(R.id.org_property);
			this.orgViews.nameEdit = (ClearEditText) v.findViewById(R.id.org_name);
			this.orgViews.shortNameEdit = (ClearEditText) v.findViewById(R.id.org_short);
			this.orgViews.orgCodeEdit = (ClearEditText) v.findViewById(R.id.org_no);
			this.orgViews.legalEdit = (ClearEditText) v.findViewById(R.id.org_legalman);
		}

		this.certImageButton1 = (ImageDisplayButton) v.findViewById(R.id.certImageButton1);
		this.certImageButton2 = (ImageDisplayButton) v.findViewById(R.id.certImageButton2);
		this.certImageButton3 = (ImageDisplayButton) v.findViewById(R.id.certImageButton3);

		this.gotoButton = (BlossomTextView) v.findViewById(R.id.btnGoto);

		this.validLayout.setOnClickListener(this);
		this.bottomLayout.setOnClickListener(this);
		this.activeLeftButton.setOnClickListener(this);
		this.gotoButton.setOnClickListener(this);

		if (this.certMode == 0) {
			this.personalViews.spinner.setClickable(true);
			this.personalViews.spinner.setOnSpinnerSelectListener(this);
			this.personalViews.nameEdit.addTextChangedListener(this.textWatcher);
		} else {
			this.orgViews.spinner.setClickable(true);
			this.orgViews.spinner.setOnSpinnerSelectListener(this);
			this.orgViews.nameEdit.addTextChangedListener(this.textWatcher);
		}

		this.certImageButton1.setOnClickListener(this);
		this.certImageButton2.setOnClickListener(this);
		this.certImageButton3.setOnClickListener(this);

		// The title marks this screen as step one of two.
		this.titleView.setText(this.getString(R.string.submit_certificate_info) + "（1/2）");
		this.activeRightButton.setVisibility(View.INVISIBLE);
		this.processCertView.setBackgroundResource(R.drawable.cert_info_red);
		this.processCertLine.setBackgroundResource(R.color.red_d03737);
		this.gotoButton.setText(R.string.next_step);
		if (certMode == 0) {
			this.cardTypeList = new ItemDictionary(R.xml.cert_type);
			this.personalViews.spinner.setEntries(this.cardTypeList.getNames());
			// The spinner's default selection sets the starting cardTypeId, before any stored data
			// replaces it.
			ItemData data = this.cardTypeList.getItems().get(this.cardTypeList.getNames()[this.personalViews.spinner.getSelectedIndex()]);
			this.cardTypeId = data.getId();
			if (this.personalForm != null) {
				this.personalViews.spinner.setText(data.getName());
			}
			this.showCardTypeFields(this.personalViews.spinner.getSelectedIndex());
			if (this.photoUris[0] != null) {
				restorePhotoPaths();
			}
		} else {
			this.orgTypeList = new ItemDictionary(R.xml.org_type);
			this.orgViews.spinner.setEntries(this.orgTypeList.getNames());
			ItemData data = this.orgTypeList.getItems().get(this.orgTypeList.getNames()[this.orgViews.spinner.getSelectedIndex()]);
			if (this.orgForm != null) {
				this.orgViews.spinner.setText(data.getName());
				this.updateRequiredHints(this.orgForm.getOrgType());
			}
			// Index 0 is passed only to satisfy the signature; org mode ignores it.
			this.showCardTypeFields(0);
			if (this.photoUris[0] != null) {
				restorePhotoPaths();
			}
		}

		// With no forms yet, a member who is not ready gets blank forms first, so image handlers
		// and submit have a target, and member info is requested. Otherwise the stored cert info
		// is requested.
		if (this.personalForm == null && this.orgForm == null) {
			if (!this.needsVerification) {
				if (this.personalForm == null)
					this.personalForm = new MemberCertIndividualForm();

				if (this.orgForm == null)
					this.orgForm = new MemberCertOrgForm();

				showProgressMessage(null);
				new MemberCall(this.context, this.handler, 1).fetchMemberInfo();
			} else {
				this.showProgressMessage(null);
				new MemberCall(this.context, this.handler, 1).getCertInfo();
			}
		} else {
			this.fillFormFields();
		}

		return v;
	}

	/**
	 * Created when the fragment is constructed and attached to the name field in onCreateView; it
	 * receives this fragment.
	 */
	TextWatcher textWatcher = new MaxLengthTextWatcher(this);

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
