/*
 * Collects the contact details for the second step of a certification flow: mobile, phone, fax,
 * address, email, a city or a free-text area, and for organisations a contact name. It then
 * uploads the selected photos from the first three slots one at a time and submits an individual
 * or organisation certification form. The forms and photo URIs come in the fragment arguments.
 * onCreateView prefills the fields either from those forms plus a member-info fetch, or from a
 * cert-info fetch once GlobalState.ready is set. Every server reply arrives in onResultMessage and
 * is dispatched on msg.what; the upload reply moves photoIndex to the next filled slot, calls
 * update() again, and calls submitCertInfo() after the last one.
 */
package com.zenvevel.android.fragments.jgtAcount;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvevel.android.GlobalState;
import com.zenvevel.android.GlobalUtils;
import com.zenvevel.android.R;
import com.zenvevel.android.data.AreaData;
import com.zenvevel.android.data.CertInfoResult;
import com.zenvevel.android.data.ItemData;
import com.zenvevel.android.data.Result;
import com.zenvevel.android.data.member.account.MemberBaseInfo;
import com.zenvevel.android.data.member.account.MemberCertIndividualForm;
import com.zenvevel.android.data.member.account.MemberCertOrgForm;
import com.zenvevel.android.data.member.account.MemberInfoResult;
import com.zenvevel.android.data.system.data.DictionaryInfo;
import com.zenvevel.android.data.system.file.FileUploadForm;
import com.zenvevel.android.data.system.file.FileUploadResult;
import com.zenvevel.android.fragments.AbstractFragment;
import com.zenvevel.android.fragments.EditFm;
import com.zenvevel.android.request.MemberCall;
import com.zenvevel.android.request.ServiceCaller;
import com.zenvevel.android.util.file.FileUtils;
import com.zenvevel.android.util.image.ImageLoader;
import com.zenvevel.android.util.log.Logger;
import com.zenvevel.android.util.text.TextValidator;
import com.zenvevel.android.util.ui.BlossomCity;
import com.zenvevel.android.util.ui.BlossomTextView;
import com.zenvevel.android.util.ui.ClearEditText;
import com.zenvevel.android.util.ui.ItemPairListener;
import com.zenvevel.android.view.PublicFmActivity;
import com.zenvevel.android.view.member.MemberActionCallback;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Also acts as the selection listener of the city picker, so onItemsChanged receives the province
 * and city the user picks.
 */
public class SubmitSignInfoFm extends AbstractFragment implements
		View.OnClickListener, ItemPairListener {

	/**
	 * Area lookup taken from the city picker; it maps a city id to its name and its province.
	 */
	private AreaData areaData;
	/**
	 * City id sent with the form when no free-text area is in use; each updateCity call that gets
	 * a non-null city sets it.
	 */
	private long cityId;

	private static Logger logger = new Logger("SubmitSignInfoFm");
	MemberActionCallback callback;
	SubmitSignInfoFields contactViews;
	private ItemData city;

	private MemberInfoResult memberInfo;
	private MemberCertIndividualForm personForm;
	private MemberCertOrgForm orgForm;

	private CertInfoResult certInfo;
	private MemberCertIndividualForm personCertForm;
	private MemberCertOrgForm orgCertForm;

	private View validLayout;
	private View bottomLayout;
	private TextView activeLeftBtn;
	private TextView activityTitle;
	private TextView activeRightBtn;
	private TextView processCert;
	private TextView processCertLine;

	private BlossomTextView btnGoto;

	/**
	 * Slot of photoPaths being uploaded. update() reads it and the upload reply uses it to pick
	 * the form attachment field.
	 */
	private int photoIndex = 0;
	/**
	 * Photo URIs from the arguments under "photoPath"; a null slot means no new photo for that
	 * slot.
	 */
	private Parcelable[] photoPaths = null;
	private final int maxPhotos = 5;
	/**
	 * Makes sure the organisation slot rotation in onClick happens only once, even if the button
	 * is pressed again after a failed check.
	 */
	private boolean photosRotated = false;

	/**
	 * Copied from GlobalState.ready in onCreate; when true, onCreateView loads stored cert info
	 * instead of member info.
	 */
	private boolean loaded = false;

	/**
	 * Member type read once in onCreate; 0 selects the individual form, any other value the
	 * organisation form in onClick.
	 */
	private int accountType;

	/**
	 * Card type of the individual form. At the default 1614, upload slot 1 fills attchment2; any
	 * other value sends slot 1 to the sign field.
	 */
	private Long cardType = 1614L;

	/**
	 * Free-text area. When it is null, the form sends cityId. When it is non-null, the form sends
	 * this text and a null city. updateCity resets it to null.
	 */
	private String areaText;

	/**
	 * Temporary JPEG in the cache directory for the upload in flight; the upload reply deletes it
	 * and sets this to null.
	 */
	private File photoFile;

	/**
	 * Uploads the photo in photoPaths[photoIndex]. It decodes the image with a sample bound of
	 * 1024, writes it as JPEG at quality 80 to a cache file named after the current time in
	 * milliseconds, then sends it with upload type 3. The reply arrives as msg.what 107.
	 */
	private void update() {
		ServiceCaller caller = new ServiceCaller(context, handler);
		Parcelable photoUri = photoPaths[photoIndex];
		FileUploadForm form = new FileUploadForm();

		String photoPath = ImageLoader.getImagePathFromUri((Uri) photoUri);
		Bitmap bmp = ImageLoader.decodeSampledFile(new File(photoPath), 1024);
		photoFile = new File(context.getCacheDir(), System.currentTimeMillis()
				+ ".jpg");
		OutputStream os = null;
		try {
			os = new FileOutputStream(photoFile);
			bmp.compress(Bitmap.CompressFormat.JPEG, 80, os);
			os.flush();
		} catch (FileNotFoundException e) {
			logger.error("uploadImage", e);
		} catch (IOException e) {
			logger.error("uploadImage", e);
		} finally {
			if (os != null) {
				try {
					os.close();
				} catch (IOException e2) {
				}
			}
		}
		// The bitmap is freed once it has been written; the upload sends the file, not the bitmap.
		bmp.recycle();
		form.setFile(photoFile);
		form.setFileName(photoFile.getName());
		form.setUploadType(3);

		caller.uploadFile(form);
	}

	/**
	 * Shows "province city" in the picker (for example "A B"), with either part left out when it
	 * is null, and stores the city id. Clearing areaText first means that picking a normal city
	 * switches the form back from free-text area to city-id mode.
	 */
	private void updateCity(ItemData province, ItemData city) {
		try {
			this.areaText = null;
			StringBuffer buff = new StringBuffer();
			if (province != null) {
				buff.append(province.getName());
			}
			if (city != null) {
				buff.append(" ").append(city.getName());
			}
			contactViews.city.setItemText(Html.fromHtml(buff.toString()));

			// Reached only after the text is set. A null city throws here, and the catch just logs
			// it, so cityId keeps its old value.
			cityId = city.getId();
		} catch (Exception e) {
			logger.logError("updateCity", e.toString());
		}
	}

	@Override
	protected final void onResultMessage(Message msg) {
		Result result = (Result) msg.obj;
		if (result != null) {
			switch (result.getResultCode()) {
			case 1:
				showMessageWithCallback(result.getMessage(), true);
				dismissProgress();
				break;
			case 3:
			case 4:
				showMessageWithRetry(R.string.network_error, false);
				dismissProgress();
				break;
			case 2:
				dismissProgress();
				break;
			default:
				switch (msg.what) {
				// Member-info reply. It fills the mobile field, or the email field when the stored
				// value contains "@", and takes the city from getCity for individuals or
				// getOrgCity for organisations.
				case 4:
					dismissProgress();
					memberInfo = (MemberInfoResult) result;
					MemberBaseInfo member = memberInfo.getMemberBaseInfo();
					if (member != null) {
						try {
							MemberBaseInfo person = memberInfo
									.getMemberBaseInfo();
							DictionaryInfo dc = null;
							if (accountType == 0) {
								dc = person.getCity();
							} else {
								dc = person.getOrgCity();
							}
							if (member.getMobile() != null
									&& !member.getMobile().contains("@")) {
								contactViews.accountEdit.setText(member
										.getMobile());
							} else if (member.getMobile() != null
									&& member.getMobile().contains("@")) {
								contactViews.codeEdit.setText(member.getMobile());
							}
							if (dc != null) {
								ItemData city = new ItemData();
								city.setId(dc.getItemId());
								city.setName(dc.getItemName());
								// The province is looked up from the picker's area data, so the
								// label shows "province city" rather than just the city.
								areaData = contactViews.city.getAreaData();
								ItemData province = areaData
										.getProvinceByCity(city);
								updateCity(province, city);
							}
						} catch (Exception e) {
							logger.logError("updateData", e.toString());
						}
					}
					break;
				// Stored cert-info reply, fetched when GlobalState.ready was set. It fills every
				// field from whichever form matches the member type.
				case 253:
					dismissProgress();
					certInfo = (CertInfoResult) msg.obj;
					personCertForm = certInfo.getMemberCertIndividualForm();
					orgCertForm = certInfo.getMemberCertOrgForm();
					if (contactViews != null) {
						if (GlobalState.getMemberType() == 0) {
							contactViews.nameEdit.setVisibility(View.GONE);
							contactViews.divider.setVisibility(View.GONE);
							contactViews.phoneEdit
									.setText(personCertForm.getAddress());
							contactViews.accountEdit.setText(personCertForm
									.getMobile());
							if (personCertForm.getCity() != null) {
								areaData = contactViews.city.getAreaData();
								ItemData city = new ItemData();
								city.setId(personCertForm.getCity());
								city.setName(areaData.getCityName(city.getId()));
								ItemData province = areaData
										.getProvinceByCity(city);
								updateCity(province, city);
							}
							// Only the picker text changes here; areaText stays null because
							// updateCity cleared it, so a later submit still sends cityId unless a
							// new area is entered.
							if (personCertForm.getArea() != null) {
								contactViews.city.setItemText(personCertForm
										.getArea());
							}
							contactViews.codeEdit.setText(personCertForm
									.getEmail());
							contactViews.branchEdit.setText(personCertForm
									.getFax());
							contactViews.bankEdit.setText(personCertForm
									.getPhone());
						} else {
							contactViews.nameEdit.setText(orgCertForm
									.getContact());
							contactViews.phoneEdit.setText(orgCertForm
									.getAddress());
							contactViews.accountEdit.setText(orgCertForm
									.getMobile());
							if (orgCertForm.getCity() != null) {
								areaData = contactViews.city.getAreaData();
								ItemData city = new ItemData();
								city.setId(orgCertForm.getCity());
								city.setName(areaData.getCityName(city.getId()));
								ItemData province = areaData
										.getProvinceByCity(city);
								updateCity(province, city);
							}
							if (orgCertForm.getArea() != null) {
								contactViews.city.setItemText(orgCertForm
										.getArea());
							}
							contactViews.codeEdit.setText(orgCertForm
									.getEmail());
							contactViews.branchEdit.setText(orgCertForm
									.getFax());
							contactViews.bankEdit
									.setText(orgCertForm.getPhone());
						}
					}
					break;
				// Submit replies. Only a message containing the fixed success phrase sets
				// GlobalState.ready and opens the dialog; any other message just hides the
				// progress.
				case 251:
				case 252:
					dismissProgress();
					String message = result.getMessage();
					if (!TextUtils.isEmpty(message)
							&& message.contains("证照验证信息提交成功")) {
						// With this flag set, the next onCreate of this fragment sets loaded, and
						// onCreateView fetches stored cert info instead of member info.
						GlobalState.ready = true;
						showDialogWithListener(message,
								new SubmitClickListener(this));
					}
					break;
				// Upload reply. It deletes the temp file and stores the returned URL in the form
				// field chosen by account type and photoIndex.
				case 107:
					FileUploadResult f = (FileUploadResult) result;
					String uri = f.getFileUrl();
					FileUtils.deleteFile(photoFile);
					photoFile = null;
					if (accountType == 0) {
						switch (photoIndex) {
						case 0:
							personForm.setAttchment1(uri);
							break;
						case 1:
							// Example: with cardType 1614, slot 1 becomes attchment2 and slot 2
							// becomes sign; with any other card type, slot 1 also goes to sign.
							boolean front = cardType.longValue() == 1614L;
							if (front) {
								personForm.setAttchment2(uri);
							} else {
								personForm.setSign(uri);
							}
							break;
						case 2:
							personForm.setSign(uri);
							break;
						}
					} else if (accountType == 1) {
						// After the rotation in onClick, organisation slot i always fills
						// attachment i+1.
						switch (photoIndex) {
						case 0:
							orgForm.setAttchment1(uri);
							break;
						case 1:
							orgForm.setAttchment2(uri);
							break;
						case 2:
							orgForm.setAttchment3(uri);
							break;
						}
					}
					if (photoIndex >= 2) {
						submitCertInfo();
					} else {
						// upload the next selected photo, or submit when none is left
						switch (photoIndex) {
						case 0:
							if (photoPaths[1] != null) {
								photoIndex = 1;
								update();
							} else if (photoPaths[2] != null) {
								photoIndex = 2;
								update();
							} else {
								dismissProgress();
								submitCertInfo();
							}
							break;
						case 1:
							if (photoPaths[2] != null) {
								photoIndex = 2;
								update();
							} else {
								dismissProgress();
								submitCertInfo();
							}
							break;
						}
					}
					break;
				}
				break;
			}
		}
	}

	/**
	 * Shows the progress and submits the form that matches GlobalState's member type; the reply
	 * comes back as msg.what 251 or 252.
	 */
	private void submitCertInfo() {
		showProgressMessage(null);
		MemberCall call = new MemberCall(context, handler, 1);
		if (GlobalState.getMemberType() == 0) {
			call.submitIndividualCert(personForm);
		} else {
			call.submitOrgCert(orgForm);
		}
		return;
	}

	@Override
	public final void onItemsChanged(ItemData province, ItemData city) {
		logger.debug(province.getName(), city.getName());
		if (2738L == city.getId()) {
			String title = getString(R.string.cert_city);
			String area = this.areaText;
			Intent fmIntent = new Intent(context, PublicFmActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("Class", EditFm.class);
			bundle.putString("title", title);
			bundle.putString("text", area);
			bundle.putInt("actionId", 5);
			fmIntent.putExtras(bundle);
			startActivityForResult(fmIntent, 5);
		} else {
			this.city = city;
			updateCity(province, city);
		}
	}

	public final void setCallback(MemberActionCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (Activity.RESULT_OK == resultCode) {
			try {
				String text = data.getStringExtra("text");
				switch (requestCode) {
				case 5:
					this.areaText = text;
					contactViews.city.setItemText(text);
					break;
				default:
					break;
				}
			} catch (Exception e) {
				logger.logError("onActivityResult", e.toString());
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v == null)
			return;
		switch (v.getId()) {
		// Checks the fields in a fixed order and copies each one into the form. The first failure
		// focuses the field, shows a message and leaves the switch with ok still false.
		case R.id.btnGoto:
			boolean ok = false;
			if (accountType == 0) {
				if (contactViews == null) {
					break;
				}
				String personFax = this.contactViews.branchEdit.getText()
						.toString().trim();
				this.personForm.setFax(personFax);

				String personCell = this.contactViews.accountEdit.getText()
						.toString().trim();
				if (!TextValidator.isMobile(personCell)) {
					this.contactViews.accountEdit.requestFocus();
					showMessageRes(R.string.my_agree_cell_error);
					break;
				}
				this.personForm.setMobile(personCell);
				String personPhone = this.contactViews.bankEdit.getText()
						.toString().trim();
				// The phone is optional, but a non-empty value needs at least 6 characters:
				// "12345" is rejected, "" and "123456" pass.
				if (personPhone.length() != 0 && personPhone.length() < 6) {
					this.contactViews.bankEdit.requestFocus();
					showMessageRes(R.string.my_agree_tel_error);
					break;
				}
				this.personForm.setPhone(personPhone);
				// A null areaText means a picked city. An empty but non-null areaText (the edit
				// screen returned blank text) is rejected instead of falling back to the city.
				if (this.areaText == null) {
					this.personForm.setCity(cityId);
					this.personForm.setArea(null);
				} else {
					if (TextUtils.isEmpty(areaText)) {
						showMessageRes(R.string.my_agree_area_error);
						break;
					} else {
						this.personForm.setCity(null);
						this.personForm.setArea(areaText);
					}
				}
				String personAddr = this.contactViews.phoneEdit.getText()
						.toString().trim();
				if (TextUtils.isEmpty(personAddr)) {
					this.contactViews.phoneEdit.requestFocus();
					showMessageRes(R.string.my_agree_address_error);
					break;
				}
				this.personForm.setAddress(personAddr);
				String personEmail = this.contactViews.codeEdit.getText()
						.toString().trim();
				// The email is optional for individuals and checked only when it is filled in.
				if (!TextUtils.isEmpty(personEmail)
						&& !TextValidator.isEmail(personEmail)) {
					this.contactViews.codeEdit.requestFocus();
					showMessageRes(R.string.my_agree_email_error);
					break;
				}
				this.personForm.setEmail(personEmail);
				ok = true;
			} else {
				if (contactViews == null) {
					break;
				}
				String orgContact = this.contactViews.nameEdit.getText()
						.toString().trim();
				// The contact name is measured by TextValidator's display width, not by its
				// character count, and must be between 4 and 60 inclusive.
				int contactWidth = TextValidator.getDisplayWidth(orgContact);
				if (contactWidth < 4 || contactWidth > 60) {
					this.contactViews.nameEdit.requestFocus();
					showMessageRes(R.string.my_agree_contact_error);
					break;
				}
				this.orgForm.setContact(orgContact);
				String orgFax = this.contactViews.branchEdit.getText()
						.toString().trim();
				this.orgForm.setFax(orgFax);
				String orgCell = this.contactViews.accountEdit.getText()
						.toString().trim();
				if (!TextValidator.isMobile(orgCell)) {
					this.contactViews.accountEdit.requestFocus();
					showMessageRes(R.string.my_agree_cell_error);
					break;
				}
				this.orgForm.setMobile(orgCell);
				String orgTel = this.contactViews.bankEdit.getText().toString()
						.trim();
				if (orgTel.length() != 0 && orgTel.length() < 6) {
					this.contactViews.bankEdit.requestFocus();
					showMessageRes(R.string.my_agree_tel_error);
					break;
				}
				this.orgForm.setPhone(orgTel);
				if (this.areaText == null) {
					this.orgForm.setCity(cityId);
					this.orgForm.setArea(null);
				} else {
					if (TextUtils.isEmpty(areaText)) {
						showMessageRes(R.string.my_agree_area_error);
						break;
					} else {
						this.orgForm.setCity(null);
						this.orgForm.setArea(areaText);
					}
				}
				String orgAddr = this.contactViews.phoneEdit.getText()
						.toString().trim();
				if (TextUtils.isEmpty(orgAddr)) {
					this.contactViews.phoneEdit.requestFocus();
					showMessageRes(R.string.my_agree_address_error);
					break;
				}
				this.orgForm.setAddress(orgAddr);
				String orgEmail = this.contactViews.codeEdit.getText()
						.toString().trim();
				// Unlike the individual branch, the organisation email is always checked, so it
				// cannot be skipped.
				if (!TextValidator.isEmail(orgEmail)) {
					this.contactViews.codeEdit.requestFocus();
					showMessageRes(R.string.my_agree_email_error);
					break;
				}
				this.orgForm.setEmail(orgEmail);
				ok = true;
			}
			if (!ok) {
				return;
			}
			boolean hasUpdated = false;
			// An attchment1 value containing "http" is taken to be an already uploaded URL from an
			// earlier submission.
			if (this.personForm != null || this.orgForm != null) {
				if (accountType == 0) {
					String photoPath = this.personForm.getAttchment1();
					hasUpdated = photoPath != null && photoPath.contains("http");
				} else {
					String url = this.orgForm.getAttchment1();
					hasUpdated = url != null && url.contains("http");
				}
			}
			// already uploaded and no new photo selected: submit directly
			if (hasUpdated) {
				boolean hasPhoto = false;
				for (Parcelable p : photoPaths) {
					if (p == null) {
						continue;
					}
					hasPhoto = true;
					break;
				}
				if (!hasPhoto) {
					submitCertInfo();
					return;
				}
			}
			// For organisation accounts the three slots are rotated in place before uploading: the
			// old slot 2 moves to 0, slot 0 to 1 and slot 1 to 2. Upload index 0 fills attchment1,
			// so attchment1 receives what was slot 2. The rotation is done only once.
			if (this.orgForm != null && accountType == 1 && !photosRotated) {
				photosRotated = true;
				Parcelable uriLegalSign = photoPaths[0];
				Parcelable uriLegalIdBefore = photoPaths[1];
				Parcelable uriLegalIdAfter = photoPaths[2];
				photoPaths[0] = uriLegalIdAfter;
				photoPaths[1] = uriLegalSign;
				photoPaths[2] = uriLegalIdBefore;
			}
			// Starts the upload chain at the first filled slot; the upload reply moves on to the
			// later filled slots.
			for (int i = 0; i < 3; i++) {
				if (photoPaths[i] != null) {
					photoIndex = i;
					break;
				}
			}
			showProgressMessage(null);
			update();
			break;
		case R.id.bottomLayout:
		case R.id.valid_layout:
			GlobalUtils.hideKeyboardFromView(validLayout);
			break;
		case R.id.active_left_btn:
			if (callback != null) {
				callback.onAction(2);
			}
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.accountType = GlobalState.getMemberType();
		this.loaded = GlobalState.ready;
		Bundle params = getArguments();
		if (params != null) {
			personForm = (MemberCertIndividualForm) params.getSerializable("formPerson");
			orgForm = (MemberCertOrgForm) params.getSerializable("formOrg");
			photoPaths = (Parcelable[]) params.getSerializable("photoPath");
		}
		// Card type is taken only from the individual form; organisation flows keep the default.
		if (this.personForm != null) {
			this.cardType = this.personForm.getCardType();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// Field names do not match the layout ids: accountEdit is the cell field, bankEdit the
		// phone, branchEdit the fax, phoneEdit the address and codeEdit the email.
		final View view = inflater.inflate(R.layout.fm_submit_sign_info,
				container, false);
		this.validLayout = view.findViewById(R.id.valid_layout);
		this.bottomLayout = view.findViewById(R.id.bottomLayout);
		this.activeLeftBtn = (TextView) view.findViewById(R.id.active_left_btn);
		this.activeRightBtn = (TextView) view
				.findViewById(R.id.active_right_btn);
		this.activityTitle = (TextView) view
				.findViewById(R.id.activity_title_view);
		this.processCert = (TextView) view
				.findViewById(R.id.process_cert);
		this.processCertLine = (TextView) view
				.findViewById(R.id.process_cert_line);
		contactViews = new SubmitSignInfoFields();
		contactViews.layout = (LinearLayout) view
				.findViewById(R.id.layout_org_contact);
		contactViews.nameEdit = (ClearEditText) view
				.findViewById(R.id.contact);
		contactViews.divider = view.findViewById(R.id.divider);
		contactViews.accountEdit = (EditText) view.findViewById(R.id.cell);
		contactViews.bankEdit = (EditText) view.findViewById(R.id.phone);
		contactViews.branchEdit = (EditText) view.findViewById(R.id.fax);
		contactViews.city = (BlossomCity) view
				.findViewById(R.id.city);
		contactViews.phoneEdit = (EditText) view
				.findViewById(R.id.addr);
		contactViews.codeEdit = (EditText) view
				.findViewById(R.id.email);
		// The contact-name row and its divider show only for organisations, and only for them the
		// email hint is set to the required-field text.
		if (this.accountType == 0) {
			contactViews.layout.setVisibility(View.GONE);
			contactViews.divider.setVisibility(View.GONE);
		} else {
			contactViews.layout.setVisibility(View.VISIBLE);
			contactViews.divider.setVisibility(View.VISIBLE);
			contactViews.codeEdit.setHint(R.string.need_fill);
		}
		this.btnGoto = (BlossomTextView) view.findViewById(R.id.btnGoto);
		this.validLayout.setOnClickListener(this);
		this.bottomLayout.setOnClickListener(this);
		this.activeLeftBtn.setOnClickListener(this);
		contactViews.city.setClickable(true);
		contactViews.city.setSelectionListener(this);
		this.btnGoto.setOnClickListener(this);
		this.activityTitle.setText(getString(R.string.submit_certificate_info)
				+ "（2/2）");
		this.activeRightBtn.setVisibility(View.INVISIBLE);
		this.processCert.setBackgroundResource(R.drawable.cert_info_red);
		this.processCertLine.setBackgroundResource(R.color.red_d03737);
		this.btnGoto.setText(R.string.ok);

		// Fixed province 18 and city 94 are shown and stored before any data arrives, so cityId
		// has a value even if no fetch fills the city.
		ItemData province = new ItemData();
		province.setId(18L);
		province.setName("广东省");
		this.city = new ItemData();
		city.setId(94L);
		city.setName("深圳");
		updateCity(province, city);
		// First visit: fetch member info and prefill from the argument forms. Otherwise fetch the
		// stored cert info, which overwrites the fields when it arrives.
		if (!loaded) {
			showProgressMessage(null);
			MemberCall c = new MemberCall(context, handler, 1);
			c.fetchMemberInfo();
			if (personForm != null || orgForm != null) {
				if (contactViews != null) {
					if (GlobalState.getMemberType() == 0) {
						if (personForm != null) {
							contactViews.nameEdit.setVisibility(View.GONE);
							contactViews.divider.setVisibility(View.GONE);
							contactViews.phoneEdit.setText(personForm
									.getAddress());
							contactViews.accountEdit.setText(personForm
									.getMobile());
							if (personForm.getCity() != null) {
								areaData = contactViews.city.getAreaData();
								ItemData city = new ItemData();
								city.setId(personForm.getCity());
								city.setName(areaData.getCityName(city.getId()));
								ItemData province2 = areaData
										.getProvinceByCity(city);
								updateCity(province2, city);
							}
							if (personForm.getArea() != null) {
								contactViews.city.setItemText(personForm
										.getArea());
							}
							contactViews.codeEdit.setText(personForm.getEmail());
							contactViews.branchEdit.setText(personForm.getFax());
							contactViews.bankEdit.setText(personForm.getPhone());
						}
					} else if (orgForm != null) {
						// The legal name fills the contact field now, and SetTextTask is posted
						// with the same name to run after 500 ms.
						final String legalName = orgForm.getLegal();
						Handler handlerDelay = new Handler();
						handlerDelay.postDelayed(new SetTextTask(this, legalName),
								500);
						contactViews.nameEdit.setText(legalName);
						contactViews.phoneEdit.setText(orgForm.getAddress());
						contactViews.accountEdit.setText(orgForm.getMobile());
						if (orgForm.getCity() != null) {
							areaData = contactViews.city.getAreaData();
							ItemData city = new ItemData();
							city.setId(orgForm.getCity());
							city.setName(areaData.getCityName(city.getId()));
							ItemData province2 = areaData.getProvinceByCity(city);
							updateCity(province2, city);
						}
						if (orgForm.getArea() != null) {
							contactViews.city.setItemText(orgForm.getArea());
						}
						contactViews.codeEdit.setText(orgForm.getEmail());
						contactViews.branchEdit.setText(orgForm.getFax());
						contactViews.bankEdit.setText(orgForm.getPhone());
					}
				}
			}
		} else {
			showProgressMessage(null);
			new MemberCall(context, handler, 1)
					.getCertInfo();
		}
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
