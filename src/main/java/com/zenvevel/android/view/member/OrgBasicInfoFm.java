/*
 * Edits an organization member's profile and submits it, optionally with a new avatar photo. On
 * first creation it chains three requests through the shared handler: the unit-type dictionary
 * (request id 1), then the business dictionary (request id 2), then the member info, which fills
 * every field and reveals the hidden main layout. After recreation the saved dictionary arrays are
 * reused and only the member info is fetched. Photos come from the camera (update, request 111) or
 * the gallery (onRetake, request 100) and are copied into a cached file shown in the avatar view.
 * submitForm validates the fields and builds memberForm, then either sends it at once or uploads
 * the photo first and sends the form from case 107. The place field switches between a picked city
 * and free text through onDictionaryPicked and the areaInput flag.
 */
package com.zenvevel.android.view.member;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvevel.android.R;
import com.zenvevel.android.ChatManager;
import com.zenvevel.android.data.Result;
import com.zenvevel.android.data.member.account.MemberBaseInfo;
import com.zenvevel.android.data.member.account.MemberContactInfo;
import com.zenvevel.android.data.member.account.MemberInfoForm;
import com.zenvevel.android.data.member.account.MemberInfoResult;
import com.zenvevel.android.data.system.data.DictionaryInfo;
import com.zenvevel.android.data.system.data.DictionaryResult;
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

import java.io.File;
import java.util.ArrayList;

public class OrgBasicInfoFm extends AbstractFragment implements
        DictionaryPickListener, ImageCaptureCallback {

    private Logger logger = new Logger("OrgBasicInfoFm");
    
    private TextView titleView;
    private TextView leftButton;
    private TextView rightButton;
    /**
     * Place field; it is editable only in manual-area mode, and submitForm reads its text for
     * validation and, in that mode, as the area value.
     */
    EditText orgPlace;
    /**
     * Takes focus when a listed city is picked, so the now non-focusable place field loses it.
     */
    private EditText focusEdit;
    
    private RelativeLayout headLayout;
    private RoundImageView avatar;
    private TextView memberNumber;
    private ClearEditText memberName;
    private TextView passport;
    private TextView realName;
    private TextView orgCode;
    private TextView legalPerson;
    private Spinner typeSpinner;
    private Spinner businessSpinner;
    private Spinner sizeSpinner;
    private ClearEditText regCapital;
    private ClearEditText website;
    private ClearEditText contactPerson;
    private ClearEditText position;
    private ClearEditText contactMobile;
    private ClearEditText telephone;
    private ClearEditText faxNumber;
    private ClearEditText officeAddress;
    private ClearEditText mailCode;
    private View mainLayout;
    
    private String[] typeNames;
    private ArrayList<DictionaryInfo> typeList;
    private String[] businessNames;
    private ArrayList<DictionaryInfo> businessList;
    private MemberInfoForm memberForm;
    /**
     * Cached copy of the chosen image made by FileUtils.createCacheImage; it is replaced on each
     * pick and deleted by clearPhotoState.
     */
    private File photoFile;
    /**
     * Uri of the captured or picked image, typed Parcelable so it goes straight into the
     * instance-state bundle and is cast back to Uri on use; null means there is no new photo, and
     * submitForm then skips the upload.
     */
    protected Parcelable photoUri;
    private boolean areaInput = false;  //地区为手动输入
    DictionaryInfo orgCity;  //单位所在地-盟市级
    
    //更新照片
    @Override
    public final void update() {
        // Any earlier photo is dropped first, so its cached file is deleted before a new one is
        // taken.
        clearPhotoState();
        final String state = Environment.getExternalStorageState();
        // Capture writes to a file Uri from ImageLoader, so it is started only when external
        // storage is mounted; otherwise a toast is shown and no photo is chosen.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            Intent imageIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // photoUri is set before launching because the request 111 branch of onActivityResult
            // reads the image from it, not from the result Intent.
            photoUri = ImageLoader.createImageFileUri();
            imageIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            startActivityForResult(imageIntent, 111);
        }
        else {
            Toast.makeText(getActivity(), R.string.image_capture_error_access_sdcard, 
                    Toast.LENGTH_LONG).show();
        }
    }
    
    @Override
    public final void onRetake() {
        // Gallery pick; unlike capture, the chosen Uri comes back in the result Intent under
        // request 100.
        clearPhotoState();
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, 100);
    }

    @Override
    public final void onCancel() {
        
    }

    @Override
    public final void onDictionaryPicked(DictionaryInfo previousDictionary, DictionaryInfo newDictionary) {
        // Item id 2738 switches the place field to free text: it becomes focusable, a focus
        // runnable is posted after 500 ms, and areaInput makes submitForm send the typed text as
        // the area instead of a city id.
        orgCity = newDictionary;
            
            if (orgCity.getItemId() == 2738L) {
                orgPlace.setFocusableInTouchMode(true);
                new Handler().postDelayed(new OrgBasicInfoFocusRunnable(this), 500);
                areaInput = true;
            }
            else {
                // Any other item locks the field again and moves focus to focusEdit, so no
                // keyboard stays on a field that can no longer be typed into.
                orgPlace.setFocusableInTouchMode(false);
                focusEdit.requestFocus();
                areaInput = false;
                
                // The text is built as province then city, e.g. previous 'A' and new 'B' give 'A
                // B'; with no previous item the text starts with a space. It passes through
                // Html.fromHtml, so markup or entities in item names are rendered.
                StringBuffer place = new StringBuffer();
                if (previousDictionary != null) {
                    place.append(previousDictionary.getItemName());   //省级
                }
                if (orgCity != null) {
                    place.append(" ").append(orgCity.getItemName());  //市级
                }
                orgPlace.setText(Html.fromHtml(place.toString()));
            }
    }
    
    private void showAvatar() {
        // Decodes photoFile through ImageLoader.decodeSampledFile with a limit of 200 and shows
        // the bitmap in the round avatar view; photoFile must already be set.
        final int maxWidth = 200;
        Bitmap bitmap = ImageLoader.decodeSampledFile(photoFile, maxWidth);
        avatar.setImageDrawable(new BitmapDrawable(bitmap));
    }
    
    /**
     * Resets both photo fields and deletes the cached file, so after this call submitForm sends no
     * image.
     */
    private void clearPhotoState() {
        photoUri = null;
        FileUtils.deleteFile(photoFile);
        photoFile = null;
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 111 is the camera capture started by update; on success the image is copied into
        // a cache file from the Uri stored before launch and shown.
        if (requestCode == 111) {
            if (resultCode == Activity.RESULT_OK)  {
                photoFile = FileUtils.createCacheImage(context, 
                        ImageLoader.getImagePathFromUri((Uri)photoUri), 200);
                showAvatar();
            }
            else {
                // A failed or cancelled capture drops the photo state; only results other than a
                // cancel show the failure message, so backing out of the camera is silent.
                clearPhotoState();
                if (resultCode != Activity.RESULT_CANCELED) {
                    showMessageRes(R.string.capture_image_failed);
                }
            }
        }
        else if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK) {
                Uri uri = data.getData();
                photoUri = uri;
                photoFile = FileUtils.createCacheImage(context, 
                        ImageLoader.getImagePathFromUri((Uri)photoUri), 200);
                showAvatar();
            }
        }
    }
    
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup,
            Bundle savedInstanceState) {
        View view = layoutInflater.inflate(R.layout.basic_org_info_wrap, viewGroup, false);
        mainLayout = view.findViewById(R.id.mainLayout);
        // The main layout stays hidden until case 4 of onResultMessage has filled every field.
        mainLayout.setVisibility(View.GONE);
        
        headLayout = (RelativeLayout)view.findViewById(R.id.member_head_layout);
        avatar = (RoundImageView)view.findViewById(R.id.avatar);
        memberNumber = (TextView)view.findViewById(R.id.member_number);
        memberName = (ClearEditText)view.findViewById(R.id.member_name);
        passport = (TextView)view.findViewById(R.id.passport);
        realName = (TextView)view.findViewById(R.id.real_name);
        orgCode = (TextView)view.findViewById(R.id.org_code);
        legalPerson = (TextView)view.findViewById(R.id.legal_person);
        
        orgPlace = (EditText)view.findViewById(R.id.org_place);
        businessSpinner = (Spinner)view.findViewById(R.id.business_spinner);
        regCapital = (ClearEditText)view.findViewById(R.id.reg_capital);
        typeSpinner = (Spinner)view.findViewById(R.id.org_type_spinner);
        sizeSpinner = (Spinner)view.findViewById(R.id.org_size_spinner);
        website = (ClearEditText)view.findViewById(R.id.org_website);
        contactPerson = (ClearEditText)view.findViewById(R.id.org_contact_person);
        position = (ClearEditText)view.findViewById(R.id.position);
        contactMobile = (ClearEditText)view.findViewById(R.id.org_contact_person_mobile);
        telephone = (ClearEditText)view.findViewById(R.id.telephone);
        faxNumber = (ClearEditText)view.findViewById(R.id.fax);
        officeAddress = (ClearEditText)view.findViewById(R.id.office_address);
        mailCode = (ClearEditText)view.findViewById(R.id.mail_code);
        focusEdit = (EditText)view.findViewById(R.id.edit_focus_for_orgplace);
        
        titleView = (TextView)view.findViewById(R.id.activity_title_view);
        leftButton = (TextView)view.findViewById(R.id.active_left_btn);
        rightButton = (TextView)view.findViewById(R.id.active_right_btn);
        
        titleView.setText(R.string.basic_info);
        rightButton.setText(R.string.submit);
        
        leftButton.setOnClickListener(new OrgBasicInfoFinishListener(this));
        rightButton.setOnClickListener(new OrgBasicInfoSubmitListener(this));
        headLayout.setOnClickListener(new OrgBasicInfoPhotoListener(this));
        orgPlace.setOnTouchListener(new OrgBasicInfoCityTouchListener(this));
        
        // Restore path, taken only when both dictionary name arrays were saved: the spinners are
        // rebuilt from the saved arrays and only member info is fetched, which still repopulates
        // all fields.
        if (savedInstanceState != null && savedInstanceState.getStringArray("typeStrs") != null
                && savedInstanceState.getStringArray("businessStrs") != null) {
            // Only the Uri is restored, not photoFile; submitForm builds the file again from
            // photoUri, so a photo chosen before recreation is still uploaded.
            photoUri = savedInstanceState.getParcelable("photoPath");
            
            typeNames = savedInstanceState.getStringArray("typeStrs");
            typeList = (ArrayList<DictionaryInfo>) savedInstanceState
                    .getSerializable("typeVals");
            ArrayAdapter<String> typeAdapter = new ArrayAdapter<String>(
                    getActivity(), android.R.layout.simple_spinner_item,
                    typeNames);
            typeSpinner.setAdapter(typeAdapter);
            
            businessNames = savedInstanceState.getStringArray("businessStrs");
            businessList = (ArrayList<DictionaryInfo>) savedInstanceState
                    .getSerializable("businessVals");
            ArrayAdapter<String> businessAdapter = new ArrayAdapter<String>(
                    getActivity(), android.R.layout.simple_spinner_item,
                    businessNames);
            businessSpinner.setAdapter(businessAdapter);
            
            showProgressMessage(null);
            new MemberCall(getActivity(), handler, 1).fetchMemberInfo();
        }
        else {
            // A non-null typeNames with null businessNames means the load chain is still running,
            // so nothing is requested again.
            if (null == typeNames || businessNames != null) {
                showProgressMessage(null);
                // Starts the load chain at the unit-type dictionary with request id 1; case 101 of
                // onResultMessage continues it.
                new ServiceCaller(getActivity(), handler)
                        .loadChildren(1887L, 1);
            }
        }
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        
        // Both the display names and the DictionaryInfo lists are saved, since submitForm maps
        // spinner positions back to item ids through the lists.
        outState.putParcelable("photoPath", photoUri);
        
        outState.putStringArray("typeStrs", typeNames);
        outState.putSerializable("typeVals", typeList);
        
        outState.putStringArray("businessStrs", businessNames);
        outState.putSerializable("businessVals", businessList);
    }

    protected final void submitForm() {
        // Checks run in field order and stop at the first failure, showing its message; real name,
        // org code, legal person and website are sent unchecked.
        String memberNickName = memberName.getText().toString().trim();
        if (memberNickName.equals("")) {
            showMessageRes(R.string.input_member_name);
            return;
        }
        
        String name = realName.getText().toString().trim();                       //真实姓名
        String code = orgCode.getText().toString().trim();                        //组织机构代码
        String legal = legalPerson.getText().toString().trim();                   //法人代表
        
        String place = orgPlace.getText().toString().trim();                      //单位地点
        if (place.equals("")) {
            showMessageRes(R.string.input_org_place);
            return;
        }
        
        String capital = regCapital.getText().toString().trim();                  //注册资本
        // Capital must be non-empty and digits only, so '12a' or '1.5' is rejected; the accepted
        // text is later parsed with Long.parseLong.
        if (capital.equals("")
                || (!capital.equals("") && !TextUtils.isDigitsOnly(capital))) {
            showMessageRes(R.string.input_correct_capital);
            return;
        }
        
        String contact = contactPerson.getText().toString().trim();                //联系人
        if (contact.equals("")) {
            showMessageRes(R.string.input_contact_person);
            return;
        }
        
        String jobStr = position.getText().toString().trim();                      //职务
        if (jobStr.equals("")) {
            showMessageRes(R.string.input_contact_position);
            return;
        }
        
        String mobile = contactMobile.getText().toString().trim();                  //手机
        // The mobile number must be non-empty and pass TextValidator.isMobile.
        if (mobile.length() == 0
                || !TextValidator.isMobile(mobile)) {
            showMessageRes(R.string.input_correct_contact_mobile);
            return;
        }
        
        String phone = telephone.getText().toString().trim();                       //电话
        if (TextUtils.isEmpty(phone)) {
            showMessageRes(R.string.input_telephone);
            return;
        }
        
        String fax = faxNumber.getText().toString().trim();                         //传真
        if (fax.equals("")) {
            showMessageRes(R.string.input_fax);
            return;
        }
        
        String address = officeAddress.getText().toString().trim();                //地址
        if (address.equals("")) {
            showMessageRes(R.string.input_office_address);
            return;
        }
        
        String post = mailCode.getText().toString().trim();                        //邮政编码
        // The postcode only has a length limit: '123456789' (9 characters) is rejected, while an
        // empty postcode passes.
        if (post.length() > 8) {
            showMessageRes(R.string.input_correct_post);
            return;
        }
        
        // The form is kept in a field so case 107 can add the image name to this same object
        // after the upload.
        memberForm = new MemberInfoForm();
        
        memberForm.setAccount(memberNickName);
        memberForm.setAddress(address);
        // With a listed city, only its id is sent and the place text is ignored; in manual mode
        // the typed place goes in as the area. If no city was ever picked, neither value is set.
        if (!areaInput) {
            if (orgCity != null) {   //盟市级
                memberForm.setOrgCity(orgCity.getItemId());
            }
        }
        else {
            memberForm.setArea(place);
        }
        memberForm.setMobile(mobile);
        memberForm.setName(name);
        memberForm.setPhone(phone);
        memberForm.setPost(post);
        // Spinner positions index straight into businessList and typeList because the name arrays
        // were built from those lists in the same order; both lists must be loaded before
        // submitting.
        memberForm.setBusiness(businessList.get(
                    businessSpinner.getSelectedItemPosition()).getItemId());
        memberForm.setContact(contact);
        memberForm.setFax(fax);
        memberForm.setJob(jobStr);
        memberForm.setLegal(legal);
        memberForm.setOrgCode(code);
        memberForm.setRegCapital(Long.parseLong(capital));
        // Organization size is sent as the spinner's label text, not as an id.
        memberForm.setRegScale(sizeSpinner.getSelectedItem().toString());
        memberForm.setUnitType(typeList.get(
                typeSpinner.getSelectedItemPosition()).getItemId());
        memberForm.setWebsite(website.getText().toString().trim());
        
        showProgressMessage(null);
        // Without a new photo the form is sent at once; otherwise the photo is uploaded first, and
        // case 107 sends the form with the uploaded file name.
        if (photoUri == null) {
            MemberCall memberCall = new MemberCall(getActivity(), handler,
                    1);
            memberCall.setMemberInfo(memberForm);
        }
        else {
            ServiceCaller caller = new ServiceCaller(getActivity(), handler);
            FileUploadForm form = new FileUploadForm();
            // A fresh cache copy is made from photoUri here, so the upload works even when
            // photoFile was not restored after recreation.
            photoFile = FileUtils.createCacheImage(context, 
                    ImageLoader.getImagePathFromUri((Uri)photoUri), 200);
            form.setFile(photoFile);
            form.setFileName(photoFile.getName());
            form.setUploadType(1);
            caller.uploadFile(form);
        }
    }

    @Override
    protected final void onResultMessage(Message msg) {
        // Messages without a Result object are only logged, and any progress dialog stays up.
        if (null == msg || msg.obj == null) {
            logger.logError("onMessage", "null");
            return;
        }
        Result result = (Result)msg.obj;

        if (null != result) {
            // Result codes 1 to 4 have their own cases; default, though listed first, takes every
            // other code and dispatches on msg.what.
            switch (result.getResultCode()) {
                default:
                    final Result baseResult = (Result)msg.obj;
                    switch (msg.what) {
                        case 101:
                            // Request id 1 returns the unit types; names are built in list order
                            // so spinner positions line up with typeList, and then the business
                            // dictionary is requested with id 2.
                            if (baseResult.getRequestId() == 1) {
                                typeList = (ArrayList<DictionaryInfo>)((DictionaryResult)baseResult)
                                        .getItemList();
                                typeNames = new String[typeList.size()];
                                for (int i = 0; i < typeList.size(); i++) {
                                    DictionaryInfo area = typeList.get(i);
                                    typeNames[i] = area.getItemName();
                                }

                                ArrayAdapter<String> areaAdapter = new ArrayAdapter<String>(
                                        getActivity(),
                                        android.R.layout.simple_spinner_item,
                                        typeNames);
                                areaAdapter
                                        .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                typeSpinner.setAdapter(areaAdapter);

                                ServiceCaller caller = new ServiceCaller(
                                        getActivity(), handler);
                                caller.loadChildren(1898L, 2);
                            }
                            //所属行业
                            else if (baseResult.getRequestId() == 2) {
                                // Request id 2 returns the business list, built the same way, and
                                // then the member info is fetched, which ends the chain in case 4.
                                businessList = (ArrayList<DictionaryInfo>)((DictionaryResult)baseResult)
                                        .getItemList();
                                businessNames = new String[businessList.size()];
                                for (int i = 0; i < businessList.size(); i++) {
                                    DictionaryInfo area = businessList.get(i);
                                    businessNames[i] = area.getItemName();
                                }

                                ArrayAdapter<String> businessAdapter = new ArrayAdapter<String>(
                                        getActivity(),
                                        android.R.layout.simple_spinner_item,
                                        businessNames);
                                businessAdapter
                                        .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                businessSpinner.setAdapter(businessAdapter);

                                MemberCall memberCall = new MemberCall(
                                        getActivity(), handler, 1);
                                memberCall.fetchMemberInfo();
                            }
                            break;
                        case 4:
                            // Fills the form from the member info. Values held in plain TextViews
                            // (number, passport, real name, org code, legal person) are
                            // display-only, and submitForm reads real name, org code and legal
                            // person back from them.
                            MemberInfoResult memberInfoResult = (MemberInfoResult)baseResult;
                            MemberBaseInfo memberBaseInfo = memberInfoResult
                                    .getMemberBaseInfo();
                             memberNumber.setText(memberBaseInfo.getBlossomNumber());
                            memberName.setText(memberBaseInfo.getAccount());
                            passport.setText(memberBaseInfo.getMobile());
                            realName.setText(memberBaseInfo.getName());
                            
                            String orgCodeStr = memberBaseInfo.getOrgCode();
                            orgCode.setText(orgCodeStr);
                            
                            legalPerson.setText(memberBaseInfo.getLegal());
                            
                            orgCity = memberBaseInfo.getOrgCity();
                            String area = memberBaseInfo.getArea();
                            String place;
                            // A literal 'null' string counts as a missing area; with a city the
                            // field shows the city name, otherwise the area text or nothing.
                            if (orgCity == null) {
                                place = (area != null && !area.equals(
                                        "null") ? area : "");
                            }
                            else {
                                place = orgCity.getItemName();
                            }
                            orgPlace.setText(place);
                            
                            // Manual mode is restored when there is no city but a real area: the
                            // field becomes editable, areaInput is set, and orgCity gets item id
                            // 2738, the same id onDictionaryPicked treats as manual input.
                            if (orgCity == null && area != null && !area.equals("null")) {
                                orgPlace.setFocusableInTouchMode(true);
                            }
                            else {
                                orgPlace.setFocusableInTouchMode(false);
                            }
                            areaInput = ((orgCity == null) && (area != null && !area.equals("null")));
                            if (orgCity == null && (area != null && !area.equals("null"))) {
                            	orgCity = new DictionaryInfo();
                            	orgCity.setItemId(2738L);
                            }
                            
                            DictionaryInfo business = memberBaseInfo.getBusiness();
                            // Spinner selection goes by item name through indexOf, so an unmatched
                            // name selects position 0.
                            if (business != null) {
                                businessSpinner
                                        .setSelection(indexOf(businessNames, business
                                        .getItemName()));
                            }
                            
                            long unitCapital = memberBaseInfo.getRegCapital(); //注册资本
                            // A capital of 0 or less leaves the field empty, and submitForm then
                            // rejects the form until a value is typed in.
                            if (unitCapital > 0L) {
                                regCapital.setText(String.valueOf(unitCapital));
                            }
                            
                            DictionaryInfo orgType = memberBaseInfo.getUnitType(); //组织形式
                            if (orgType != null) {
                                typeSpinner
                                        .setSelection(indexOf(typeNames, orgType
                                        .getItemName()));
                            }
                            
                            String regScale = memberBaseInfo.getRegScale();     //组织规模
                            int index;
                            // The five known size labels map to positions 0 to 4 in the order
                            // checked, e.g. the third label gives 2; null or any other text
                            // selects 0.
                            if (regScale == null || regScale.equals("10人以下")) {
                                index = 0;
                            }
                            else if (regScale.equals("10-100人")) {
                                index = 1;
                            }
                            else if (regScale.equals("100人-500人")) {
                                index = 2;
                            }
                            else if (regScale.equals("500-1000人")) {
                                index = 3;
                            }
                            else if (regScale.equals("1000人以上")) {
                                index = 4;
                            } else {
                            	index = 0;
                            }
                            sizeSpinner.setSelection(index);
                            
                            website.setText(memberBaseInfo.getWebsite());   //网址
                            
                            MemberContactInfo memberContactInfo = memberInfoResult
                                    .getMemberContactInfo();
                            if (memberContactInfo != null) {
                                contactPerson.setText(memberContactInfo
                                        .getContact());
                                position.setText(memberContactInfo.getJob());
                                contactMobile.setText(memberContactInfo
                                        .getMobile());
                                telephone.setText(memberContactInfo.getPhone());
                                faxNumber.setText(memberContactInfo.getFax());
                                officeAddress.setText(memberContactInfo
                                        .getAddress());
                                mailCode.setText(memberContactInfo.getPost());
                            }

                            // The avatar URL from ChatManager goes through replaceHostDomain and
                            // is loaded at 120 by 120, with R.drawable.man given for both fallback
                            // resources.
                            final String imageURL = ChatManager
                                    .getAttachmentUrl(memberInfoResult
                                            .getMemberImgage());
                            ImageLoader
                                    .displayImageWithResources(avatar, BlossomTextUtil
                                            .replaceHostDomain(imageURL), 120,
                                            120, R.drawable.man, R.drawable.man);
                            // Progress ends and the main layout appears only here, once every
                            // field is filled.
                            dismissProgress();
                            mainLayout.setVisibility(View.VISIBLE);
                            break;

                        case 13:
                            dismissProgress();
                            showMessageWithRetry(R.string.operation_succeed, false);

                            break;
                        case 107:
                            // The upload is done, so the photo state is cleared and its cached
                            // file deleted; only the text after the last '/' of the returned name
                            // is kept, e.g. 'a/b/c.jpg' becomes 'c.jpg'.
                            clearPhotoState();
                            
                            String fileName = ((FileUploadResult)baseResult)
                                    .getFileName();
                            if (fileName.indexOf("/") >= 0) {
                                fileName = fileName.substring(fileName.lastIndexOf("/") + 1);
                            }
                            
                            MemberCall memberCall = new MemberCall(getActivity(), handler, 1);
                            // memberForm must still hold the form from the submitForm call that
                            // started this upload.
                            memberForm.setMemberImgage(fileName);
                            memberCall.setMemberInfo(memberForm);
                            break;
                    }
                    break;
                // Code 1 shows the result's own message, 2 only ends progress, and 3 and 4 show a
                // network error with retry.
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
            }
        }
    }
    
    /**
     * Linear search that returns the first index whose entry equals value, or 0 when none does:
     * {'A','B'} with 'B' gives 1, and with 'C' gives 0. value must be non-null.
     */
    private static int indexOf(String[] strArray, String value) {
        int result = 0;
        for (int i = 0; i < strArray.length; i++) {
            String val = strArray[i];
            if (value.equals(val)) {
                result = i;
                break;
            }
        }
        return result;
    }
}
