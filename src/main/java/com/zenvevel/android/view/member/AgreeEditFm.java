/*
 * Lets a member view and edit their sign-up contact details: contact, mobile, phone, fax, city or
 * free-form area, address and email. onCreateView builds the form, shows a default province and
 * city, and asks MemberCall for the saved info; when it comes back, onResultMessage fills the
 * form. Tapping a field opens EditFm through startEditActivity, and onActivityResult writes the
 * edited text back into that field. The right button checks every field in order and only then
 * sends a MemberSignInfoForm. The shared selectedArea field decides whether the city id or the
 * typed area is submitted.
 */
package com.zenvevel.android.view.member;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvevel.android.GlobalState;
import com.zenvevel.android.R;
import com.zenvevel.android.data.AreaData;
import com.zenvevel.android.data.ItemData;
import com.zenvevel.android.data.Result;
import com.zenvevel.android.data.member.account.MemberSignInfo;
import com.zenvevel.android.data.member.account.MemberSignInfoForm;
import com.zenvevel.android.data.member.account.MemberSignInfoResult;
import com.zenvevel.android.data.system.data.DictionaryInfo;
import com.zenvevel.android.fragments.AbstractFragment;
import com.zenvevel.android.fragments.EditFm;
import com.zenvevel.android.request.MemberCall;
import com.zenvevel.android.util.log.Logger;
import com.zenvevel.android.util.text.TextValidator;
import com.zenvevel.android.util.ui.BlossomCity;
import com.zenvevel.android.util.ui.BlossomSpinner;
import com.zenvevel.android.util.ui.ItemPairListener;
import com.zenvevel.android.view.PublicFmActivity;

public class AgreeEditFm extends AbstractFragment implements View.OnClickListener,
		ItemPairListener {
	private static Logger logger = new Logger("AgreeEditFm");

	private TextView leftButton;
	private TextView rightButton;
	private TextView titleView;

	private RegionPickerHolder formViews;
	private MemberSignInfoResult signInfoResult;
	private MemberSignInfoForm signInfoForm;
	/**
	 * City id submitted when selectedArea is null; set by updateCity from the picked city.
	 */
	private long selectedCityId;
	private ItemData selectedCity;
	private AreaData areaData;
	/**
	 * Null means "submit the picked city id"; any non-null value, even empty, means "submit this
	 * typed area instead".
	 */
	private String selectedArea;

	/**
	 * Each value is both the request code passed to startActivityForResult and the case label in
	 * onActivityResult, so the values must stay distinct.
	 */
	private final int ACTION_CONTACT = 1, ACTION_CELL = 2, ACTION_PHONE = 3,
			ACTION_FAX = 4, ACTION_AREA = 5, ACTION_ADDRESS = 6,
			ACTION_EMAIL = 7;

	/**
	 * Opens PublicFmActivity hosting EditFm, seeded with the field's current text; EditFm's result
	 * comes back through onActivityResult keyed by aId.
	 */
	private void startEditActivity(int aId, String aTitle, String aText) {
		Intent intent = new Intent(context, PublicFmActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("Class", EditFm.class);
		bundle.putString("title", aTitle);
		bundle.putString("text", aText);
		bundle.putInt("actionId", aId);

		intent.putExtras(bundle);
		startActivityForResult(intent, aId);
	}

	/**
	 * Shows "province city" in the picker and stores the city id; any exception is logged, not
	 * thrown, so the form keeps working.
	 */
	private void updateCity(final ItemData province, final ItemData city) {
		try {
			// Picking a real city drops any typed area, so the next submit sends the city id.
			selectedArea = null;
			StringBuffer buffer = new StringBuffer();
			if (province != null) {
				buffer.append(province.getName());
			}
			if (city != null) {
				buffer.append(" ").append(city.getName());
			}
			formViews.cityPicker.setItemText(Html.fromHtml(buffer.toString()));
			selectedCityId = city.getId();
		} catch (Exception e) {
			logger.logError("updateCity", e.toString());
		}
	}

	@Override
	public final void onItemsChanged(ItemData province, ItemData city) {
		logger.debug(province.getName(), city.getName());
		// this city entry lets the user type a free-form area
		if (2738 == city.getId()) {
			startEditActivity(ACTION_AREA, getString(R.string.cert_city),
					selectedArea);
		} else {
			this.selectedCity = city;
			updateCity(province, city);
		}
	}

	@Override
	protected final void onResultMessage(Message msg) {
		dismissProgress();
		if (msg != null && msg.obj != null) {
			Result result = (Result) msg.obj;
			if (result != null) {
				switch (result.getResultCode()) {
				case 1:
					showMessageWithCallback(result.getMessage(), true);
					return;
				case 2:
					return;

				case 3:
				case 4:
					showMessageWithRetry(R.string.network_error, false);
					return;
				}

				// Case 5 is the loaded sign info, case 6 the reply to a save.
				switch (msg.what) {
				case 5:
					signInfoResult = (MemberSignInfoResult) msg.obj;
					MemberSignInfo signInfo = signInfoResult.getSignInfo();
					if (formViews != null && signInfo != null) {
						formViews.firstSpinner.setText(signInfo.getContact());
						formViews.fifthSpinner.setText(signInfo.getAddress());
						formViews.secondSpinner.setText(signInfo.getMobile());
						
						if(signInfo.getCity()!=null){
							DictionaryInfo dictCiyt = signInfo.getCity();
							ItemData city = new ItemData();
							city.setId(dictCiyt.getItemId());
							city.setName(dictCiyt.getItemName());
							// The saved info carries only a city, so the province is looked up
							// from the picker's area data before display.
							areaData = formViews.cityPicker.getAreaData();
							updateCity(areaData.getProvinceByCity(city), city);
						}
						
						// A free-form area also goes into selectedArea, so a submit without
						// re-picking sends the area rather than the city id.
						if(!TextUtils.isEmpty(signInfo.getArea())){
							selectedArea = signInfo.getArea();
							formViews.cityPicker.setItemText(signInfo.getArea());
						}

						formViews.sixthSpinner.setText(signInfo.getEmail());
						formViews.fourthSpinner.setText(signInfo.getFax());
						formViews.thirdSpinner.setText(signInfo.getPhone());
					}
					break;

				case 6:
					showMessageWithRetry(R.string.my_agree_save_success, true);
					break;
				}
			}
		} else {
			logger.logError("onMessage", "null");
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (Activity.RESULT_OK == resultCode) {
			try {
				// A null data intent throws here and is caught and logged below.
				String val = data.getStringExtra("text");
				switch (requestCode) {
				case ACTION_CONTACT:
					formViews.firstSpinner.setText(val);
					break;
				case ACTION_CELL:
					formViews.secondSpinner.setText(val);
					break;
				case ACTION_PHONE:
					formViews.thirdSpinner.setText(val);
					break;
				case ACTION_FAX:
					formViews.fourthSpinner.setText(val);
					break;
				case ACTION_AREA:
					// Storing the typed text, even an empty one, switches submit to area mode; an
					// empty value then fails with the area error.
					selectedArea = val;
					formViews.cityPicker.setItemText(val);
					break;
				case ACTION_ADDRESS:
					formViews.fifthSpinner.setText(val);
					break;
				case ACTION_EMAIL:
					formViews.sixthSpinner.setText(val);
					break;
				}
			} catch (Exception e) {
				logger.logError("onActivityResult", e.toString());
			}
		}
	}

	@Override
	public void onClick(View v) {
		boolean canSubmit = false;
		if (v != null) {
			switch (v.getId()) {
			case R.id.email:
				startEditActivity(ACTION_EMAIL, getString(R.string.cert_email),
						formViews.sixthSpinner.getText());
				break;
			case R.id.fax:
				startEditActivity(ACTION_FAX, getString(R.string.cert_fax),
						formViews.fourthSpinner.getText());
				break;
			case R.id.contact:
				startEditActivity(ACTION_CONTACT,
						getString(R.string.cert_org_contact),
						formViews.firstSpinner.getText());
				break;
			case R.id.cell:
				startEditActivity(ACTION_CELL, getString(R.string.cert_cell),
						formViews.secondSpinner.getText());
				break;
			case R.id.phone:
				startEditActivity(ACTION_PHONE, getString(R.string.cert_phone),
						formViews.thirdSpinner.getText());
				break;
			case R.id.addr:
				startEditActivity(ACTION_ADDRESS,
						getString(R.string.cert_addr),
						formViews.fifthSpinner.getText());
				break;
			case R.id.active_right_btn:
				logger.debug("", "submit");
				if (formViews != null) {
					// Validation runs in screen order and stops at the first failure: each failure
					// shows a message and breaks out of the switch, so canSubmit stays false and
					// no request is sent.
					signInfoForm = new MemberSignInfoForm();
					if (1 == GlobalState.getMemberType()) {
						String contact = formViews.firstSpinner.getText()
								.trim();
						// the contact is only required for member type 1
						int dw = TextValidator.getDisplayWidth(contact);
						// A contact with display width 3 or 61 is rejected and the field cleared;
						// widths from 4 to 60 pass.
						if (dw < 4 || dw > 60) {
							showMessageRes(R.string.my_agree_contact_error);
							formViews.firstSpinner.setText("");
							break;
						}
						signInfoForm.setContact(contact);
					}
					// Fax is trimmed and sent as entered; it gets no check.
					String fax = formViews.fourthSpinner.getText().trim();
					signInfoForm.setFax(fax);

					String mobile = formViews.secondSpinner.getText().trim();

					if (!TextValidator.isMobile(mobile)) {
						formViews.secondSpinner.setText("");
						showMessageRes(R.string.my_agree_cell_error);
						break;
					}
					signInfoForm.setMobile(mobile);

					String phone = formViews.thirdSpinner.getText().trim();

					// Phone is optional: "" passes, "12345" (length 5) fails, "123456" passes.
					if (phone.length() != 0 && phone.length() < 6) {
						formViews.thirdSpinner.requestFocus();
						showMessageRes(R.string.my_agree_tel_error);
						break;
					}
					signInfoForm.setPhone(phone);

					// Null selectedArea sends the city id; otherwise the typed area is sent, and
					// it must not be empty.
					if (selectedArea == null) {
						signInfoForm.setCity(selectedCityId);
					} else {
						if (TextUtils.isEmpty(selectedArea)) {
							showMessageRes(R.string.my_agree_area_error);
							break;
						}
						signInfoForm.setArea(selectedArea);
					}

					String address = formViews.fifthSpinner.getText().trim();
					if (TextUtils.isEmpty(address)) {
						showMessageRes(R.string.my_agree_address_error);
						break;
					}
					signInfoForm.setAddress(address);

					String email = formViews.sixthSpinner.getText().trim();
					// Email must be valid for member type 1; for other types it may be empty but
					// must be valid if given.
					if (1 == GlobalState.getMemberType()) {
						if (!TextValidator.isEmail(email)) {
							showMessageRes(R.string.my_agree_email_error);
							break;
						}
						signInfoForm.setEmail(email);
					} else {
						if (TextUtils.isEmpty(email)
								|| TextValidator.isEmail(email)) {
							signInfoForm.setEmail(email);
						} else {
							showMessageRes(R.string.my_agree_email_error);
							break;
						}
					}
					canSubmit = true;
				}

				if (canSubmit) {
					MemberSignInfoForm cast = signInfoForm;
					showProgressMessage(null);
					// The form is copied into a local before the request starts; the save reply
					// arrives as message 6.
					new MemberCall(context, handler, 1)
							.setSignInfo(cast);
				}
				break;
			case R.id.active_left_btn:
				finishFragment();
				break;
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Wires every field and both title-bar buttons to this fragment, and the city picker to
		// onItemsChanged.
		View view = inflater.inflate(R.layout.fm_cert_agree, container, false);
		leftButton = (TextView) view.findViewById(R.id.active_left_btn);
		rightButton = (TextView) view.findViewById(R.id.active_right_btn);
		titleView = (TextView) view.findViewById(R.id.activity_title_view);
		
		formViews = new RegionPickerHolder();
		formViews.fifthSpinner = (BlossomSpinner) view.findViewById(R.id.addr);
		formViews.secondSpinner = (BlossomSpinner) view.findViewById(R.id.cell);
		formViews.container = view.findViewById(R.id.divider);

		formViews.sixthSpinner = (BlossomSpinner) view.findViewById(R.id.email);
		formViews.fourthSpinner = (BlossomSpinner) view.findViewById(R.id.fax);

		formViews.cityPicker = (BlossomCity) view.findViewById(R.id.city);

		formViews.thirdSpinner = (BlossomSpinner) view
				.findViewById(R.id.phone);
		formViews.firstSpinner = (BlossomSpinner) view
				.findViewById(R.id.contact);

		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		formViews.fifthSpinner.setOnClickListener(this);
		formViews.secondSpinner.setOnClickListener(this);
		formViews.sixthSpinner.setOnClickListener(this);
		formViews.fourthSpinner.setOnClickListener(this);
		formViews.firstSpinner.setOnClickListener(this);
		formViews.thirdSpinner.setOnClickListener(this);

		formViews.cityPicker.setClickable(true);
		formViews.cityPicker.setSelectionListener(this);

		titleView.setText(R.string.cert_info);
		rightButton.setText(R.string.submit);

		// Member type 0 never sees the contact field or its divider, matching the submit logic
		// that skips contact for types other than 1.
		if (0 == GlobalState.getMemberType()) {
			formViews.firstSpinner.setVisibility(View.GONE);
			formViews.container.setVisibility(View.GONE);
		}

		// Default selection shown until the saved info arrives; it also sets selectedCityId, so a
		// submit before loading sends this city.
		ItemData city = new ItemData();
		city.setId(18);
		city.setName("广东省");
		selectedCity = new ItemData();
		selectedCity.setId(94);
		selectedCity.setName("深圳");
		updateCity(city, selectedCity);

		// The saved info is requested at once; its reply (message 5) overwrites the defaults
		// above.
		showProgressMessage(null);
		new MemberCall(context, handler, 1)
				.getSignInfo();
		return view;
	}

}
