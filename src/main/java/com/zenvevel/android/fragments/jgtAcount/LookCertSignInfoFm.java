/*
 * Shows, read only, the certification details a member has submitted, as a person or as an
 * organisation depending on the member type read at creation. onCreate asks for member info. When
 * that answer arrives as msg.what 4, it asks for the cert info, and the msg.what 253 answer stores
 * the individual or organisation form and calls updateData. updateData fills the text views bound
 * in onCreateView, labels the three image buttons by card type, and then requests the first
 * attachment image. onImageLoaded shows each bitmap and only then requests the next one, so the
 * progress dialog closes after the last image or on the first failure.
 */
package com.zenvevel.android.fragments.jgtAcount;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvevel.android.GlobalState;
import com.zenvevel.android.GlobalUtils;
import com.zenvevel.android.R;
import com.zenvevel.android.data.AreaAndOtherData;
import com.zenvevel.android.data.AreaData;
import com.zenvevel.android.data.CertInfoResult;
import com.zenvevel.android.data.ItemData;
import com.zenvevel.android.data.Result;
import com.zenvevel.android.data.member.account.MemberBaseInfo;
import com.zenvevel.android.data.member.account.MemberCertIndividualForm;
import com.zenvevel.android.data.member.account.MemberCertOrgForm;
import com.zenvevel.android.data.member.account.MemberInfoResult;
import com.zenvevel.android.data.system.data.DictionaryInfo;
import com.zenvevel.android.fragments.AbstractFragment;
import com.zenvevel.android.request.MemberCall;
import com.zenvevel.android.util.http.BitmapLoadCallback;
import com.zenvevel.android.util.http.ImageLoader;
import com.zenvevel.android.util.log.Logger;
import com.zenvevel.android.util.text.BlossomTextUtil;
import com.zenvevel.android.util.text.ItemDictionary;
import com.zenvevel.android.util.ui.BlossomTextView;
import com.zenvevel.android.util.ui.ImageDisplayButton;

/**
 * Acts as the click listener for its buttons and as the image loader's callback, so both paths
 * come back into this fragment.
 */
public class LookCertSignInfoFm extends AbstractFragment implements View.OnClickListener, BitmapLoadCallback {

	private static Logger log = new Logger("LookCertSignInfoFm");
	
	/**
	 * 认证类型：0 个人，1 企业
	 */
	private int certMode;
	/**
	 * Set by the msg.what 4 answer. updateData reads its base info only for the city line, so when
	 * it is null that line is left as laid out.
	 */
	private MemberInfoResult memberInfo;
	/**
	 * Whole answer of msg.what 253. Only its two forms are used, and they are copied into the
	 * fields below.
	 */
	private CertInfoResult certInfo;
	
	/**
	 * updateData reads individualForm when certMode is 0 and orgForm otherwise. If the chosen form
	 * is null, the text fields stay as laid out and no download starts, though the image labels
	 * are still set.
	 */
	private MemberCertIndividualForm individualForm = null;
	private MemberCertOrgForm orgForm = null;
	/**
	 * Card type id that picks the attachment labels and whether two or three images are fetched.
	 * It starts at the value update() accepts, and is replaced from the individual form when one
	 * arrives.
	 */
	private Long cardType = 1614L;
	
	private TextView titleView;
	private TextView leftButton;
	private TextView rightButton;
	private BlossomTextView gotoButton;
	
	/**
	 * Holders for the bound text views. Only the one matching certMode is created in onCreateView,
	 * so the other stays null.
	 */
	private PersonCertViews personViews;
	private OrgCertInfoViews orgViews;
	/**
	 * Turn type ids from the forms into display names. They are built in onCreateView from an XML
	 * resource, one per mode.
	 */
	private ItemDictionary personTypeMapper;
	private ItemDictionary orgTypeMapper;
	
	private ImageDisplayButton imageButton1;
	private ImageDisplayButton imageButton2;
	private ImageDisplayButton imageButton3;
	/**
	 * Created on the first download and reused. It reports back through onImageLoaded once
	 * setListener(this) has run.
	 */
	private ImageLoader downloader;
	/**
	 * Two or three URLs, in the order the image buttons are filled. Its length tells onImageLoaded
	 * which button takes the image tagged 2.
	 */
	private String[] attachmentUrls;
	
	/**
	 * Loaded lazily the first time a city has to be mapped to its province.
	 */
	private AreaData areaData;
	
	/**
	 * 更新城市显示：省名 + 市名
	 */
	private void updateCity(ItemData provinceData, ItemData cityData) {
		
		try {
			// Joins the province and city names with a space, so "A" and "B" give "A B". With no
			// province the text starts with the space, as " B". The text is parsed as HTML and
			// goes into the city view of the current mode, and any exception is only logged.
			StringBuffer stringBuffer = new StringBuffer();
			if (provinceData != null) {
				stringBuffer.append(provinceData.getName());
			}

			if (cityData != null) {
				stringBuffer.append(" ").append(cityData.getName());
			}

			if (certMode == 0) {
			    personViews.cityText.setText(Html.fromHtml(stringBuffer.toString()));
            } else {
                orgViews.cityText.setText(Html.fromHtml(stringBuffer.toString()));
            }
		} 
		catch (Exception e) {
			log.logError("updateCity", e.toString());
		}
	}

	/**
	 * 证件类型是否为身份证
	 * 
	 * @return
	 */
	private boolean update() {
		
	    // In the person view, true means three image slots and three attachment URLs, and false
	    // means two.
	    return cardType.longValue() == 1614L;
	}

	/**
	 * Must run after onCreateView, because it writes into the bound views and image buttons. The
	 * text filling sits in a try, so an exception there is logged and the image labels and
	 * download below still run.
	 */
	private void updateData() {
		
	    // 先刷新个人、企业信息部分，对于附件，逐个下载
	    try {
	        if (certMode == 0) {
	        	
	        	if(individualForm!= null){
		            // getCardType() is unboxed here. An id with no dictionary entry gives null and
		            // leaves the type view unchanged.
		            String typeName = personTypeMapper.getNameById(individualForm.getCardType().longValue());
		            if (typeName != null) {
		                personViews.typeText.setText(typeName);
		            }

		            personViews.nameText.setText(individualForm.getName());
		            personViews.shortNameText.setText(individualForm.getMemberShort());
		            personViews.cellText.setText(individualForm.getMobile());
		            personViews.phoneText.setText(individualForm.getPhone());
		            personViews.certNoText.setText(individualForm.getCardNo());
		            personViews.faxText.setText(individualForm.getFax());

		            if (memberInfo != null) {
		                MemberBaseInfo memberBaseInfo = memberInfo.getMemberBaseInfo();
		                DictionaryInfo cityInfo = memberBaseInfo.getCity();
		                String other = memberBaseInfo.getArea();

		                if (cityInfo != null) {
		                    ItemData target = new ItemData();
		                    target.setId(cityInfo.getItemId());
		                    target.setName(cityInfo.getItemName());
		                    if (areaData == null) {
		                        areaData = AreaAndOtherData.getInstance(GlobalUtils.appContext);
		                    }

		                    // The province is found by looking the city up in the area data, and
		                    // then both names go to updateCity.
		                    ItemData province = areaData.getProvinceByCity(target);
		                    updateCity(province, target);
		                }

		                // The area string is written after updateCity, so when it is not empty it
		                // replaces the province and city text.
		                if (!TextUtils.isEmpty(other)) {
		                    personViews.cityText.setText(other);
		                }
		            }

		            personViews.addrText.setText(individualForm.getAddress());
		            personViews.emailText.setText(individualForm.getEmail());
	        	}
	        } else {
	        	
	        	if(orgForm != null){
		            String typeName = orgTypeMapper.getNameById(orgForm.getOrgType().longValue());
		            if (typeName != null) {
		                orgViews.propertyText.setText(typeName);
		            }

		            orgViews.nameText.setText(orgForm.getOrgTitle());
		            orgViews.shortNameText.setText(orgForm.getMemberShort());
		            orgViews.orgNoText.setText(orgForm.getOrgCode());
		            orgViews.legalmanText.setText(orgForm.getLegal());
		            orgViews.contactText.setText(orgForm.getContact());
		            orgViews.cellText.setText(orgForm.getMobile());
		            orgViews.phoneText.setText(orgForm.getPhone());
		            orgViews.faxText.setText(orgForm.getFax());

		            if (memberInfo != null) {
		                MemberBaseInfo memberBaseInfo = memberInfo.getMemberBaseInfo();
		                // Organisations take the city from getOrgCity rather than getCity;
		                // otherwise this branch matches the person branch.
		                DictionaryInfo cityInfo = memberBaseInfo.getOrgCity();
		                String other = memberBaseInfo.getArea();

		                if (cityInfo != null) {
		                    ItemData target = new ItemData();
		                    target.setId(cityInfo.getItemId());
		                    target.setName(cityInfo.getItemName());
		                    if (areaData == null) {
		                        areaData = AreaAndOtherData.getInstance(GlobalUtils.appContext);
		                    }

		                    ItemData province = areaData.getProvinceByCity(target);
		                    updateCity(province, target);
		                }

		                if (!TextUtils.isEmpty(other)) {
		                    orgViews.cityText.setText(other);
		                }
		            }

		            orgViews.addrText.setText(orgForm.getAddress());
		            orgViews.emailText.setText(orgForm.getEmail());
	        	}
	        }
        } catch (Exception e) {
            log.logError("updateData", e.toString());
        }
	    
	    // 图片控制
	    imageButton1.setGrayText();
	    imageButton2.setGrayText();
	    imageButton3.setGrayText();
	    
	    if (certMode == 0) {
	    	
	        if (update()) {
	            imageButton1.setTextResource(R.string.identity_card_front);
	            imageButton2.setTextResource(R.string.identity_card_reverse);
	            imageButton3.setTextResource(R.string.personal_signature);
	        } 
	        else {
	        
	        	// cardType is a Long, compared with long literals by unboxing. Each listed type
	        	// labels the first button with its card, labels the second with the signature, and
	        	// hides the third, matching the two URLs built below.
	        	if(cardType == 540l){//港澳
	    	        imageButton1.setTextResource(R.string.hmt_card);
	    	        imageButton2.setTextResource(R.string.personal_signature);
	    	        imageButton3.setVisibility(View.INVISIBLE);
	        	}
	        	else if(cardType == 1613l){//台湾
	    	        imageButton1.setTextResource(R.string.taiwan_card);
	    	        imageButton2.setTextResource(R.string.personal_signature);
	    	        imageButton3.setVisibility(View.INVISIBLE);
	        	}
	        	else if(cardType == 1612l){//警官
	    	        imageButton1.setTextResource(R.string.police_card);
	    	        imageButton2.setTextResource(R.string.personal_signature);
	    	        imageButton3.setVisibility(View.INVISIBLE);
	        	}
	        	else if(cardType == 1610l){//退役
	    	        imageButton1.setTextResource(R.string.return_card);
	    	        imageButton2.setTextResource(R.string.personal_signature);
	    	        imageButton3.setVisibility(View.INVISIBLE);
	        	}
	        	else if(cardType == 1609l){//士官
	    	        imageButton1.setTextResource(R.string.soldier_card);
	    	        imageButton2.setTextResource(R.string.personal_signature);
	    	        imageButton3.setVisibility(View.INVISIBLE);
	        	}
	        	else if(cardType == 389l){//护照
	    	        imageButton1.setTextResource(R.string.passport_card);
	    	        imageButton2.setTextResource(R.string.personal_signature);
	    	        imageButton3.setVisibility(View.INVISIBLE);
	        	}
	        	else if(cardType == 388l){//军官证
	    	        imageButton1.setTextResource(R.string.officer_card);
	    	        imageButton2.setTextResource(R.string.personal_signature);
	    	        imageButton3.setVisibility(View.INVISIBLE);
	        	}
	        	else if(cardType == 387l){//其它
	    	        imageButton1.setTextResource(R.string.other_card);
	    	        imageButton2.setTextResource(R.string.personal_signature);
	    	        imageButton3.setVisibility(View.INVISIBLE);
	        	}
            }
	    } else if (certMode == 1) {
	        imageButton1.setTextResource(R.string.org_serv_info);
            imageButton2.setTextResource(R.string.org_license);
            imageButton3.setTextResource(R.string.org_code_card);
        }

	    // Downloads start only when the form for the current mode has a first attachment whose URL
	    // contains "http". The check uses attachment 1 in both modes.
	    boolean downImage = false;
	    
	    if(individualForm != null || orgForm != null){
	        if (certMode == 0) {
	        	String url =individualForm != null ? individualForm.getAttchment1() : null;
	        	if(url != null&& url.contains("http")){
	        		downImage = true;
	        	}
	        } 
	        else {
	        	String url=orgForm != null ? orgForm.getAttchment1() : null;
	        	if(url != null&& url.contains("http")){
	        		downImage = true;
	        	}
	        }
	    }
	    

	    if (downImage) {
	        if (downloader == null) downloader = new ImageLoader();
	        
	        boolean downImageUrl = false;
	        
	        if (certMode == 0) {
	        	
	        	if(individualForm != null){
	        		
	        		downImageUrl = true;
		            if (update()) {
		                // ID card: front, back and signature, which fill buttons 1 to 3. Each URL
		                // is passed through replaceHostDomain before loading.
		                attachmentUrls = new String[3];
		                attachmentUrls[0] = BlossomTextUtil.replaceHostDomain(individualForm.getAttchment1());
		                attachmentUrls[1] = BlossomTextUtil.replaceHostDomain(individualForm.getAttchment2());
		                attachmentUrls[2] = BlossomTextUtil.replaceHostDomain(individualForm.getSign());
		            } else {
		                // Other card types: the card image, then the signature, which
		                // onImageLoaded puts into buttons 1 and 2.
		                attachmentUrls = new String[2];
		                attachmentUrls[0] = BlossomTextUtil.replaceHostDomain(individualForm.getAttchment1());
		                attachmentUrls[1] = BlossomTextUtil.replaceHostDomain(individualForm.getSign());
		            }
	        	}
	        } 
	        else {
	        	
	        	if(orgForm != null){
	        		
            	    downImageUrl= true;
	                // The slots hold attachments 2, 3 and 1, as SubmitCertInfoFm took and labelled them.
	                attachmentUrls = new String[3];
	                attachmentUrls[0] = BlossomTextUtil.replaceHostDomain(orgForm.getAttchment2());
	                attachmentUrls[1] = BlossomTextUtil.replaceHostDomain(orgForm.getAttchment3());
	                attachmentUrls[2] = BlossomTextUtil.replaceHostDomain(orgForm.getAttchment1());
	        	}
	        }
	        
	        if(downImageUrl){
            	// Only the first image is requested here, tagged 0. onImageLoaded requests the
            	// rest one by one and closes the progress dialog opened here on failure or after
            	// the image tagged 2.
            	showProgressMessage(null);
                downloader.setListener(this);
                
                // 第一张图优先
                downloader.loadImage(attachmentUrls[0], 0);
	        }
	    }
	}
	
	/**
	 * The tag given to loadImage comes back as userData and picks the button. With three URLs the
	 * tags run 0, 1, 2 into buttons 1, 2, 3. With two URLs, tag 0 goes to button 1 and the second
	 * URL is requested as tag 2, which lands in button 2, so tag 2 always marks the last image. A
	 * result of 0 shows a toast and requests nothing further.
	 */
	@Override
	public final void onImageLoaded(int result, Integer userData, Bitmap bitmap) {
		if (0 == result) {
			dismissProgress();
			Toast.makeText(this.context, R.string.cert_down_fail,
					Toast.LENGTH_SHORT).show();
		} else if (attachmentUrls != null) {
			// 总共要下载的图片数
			int resultLength = attachmentUrls.length;
			// 正在下载图片的位置
			if (userData != null) {
				if (imageButton1 != null && imageButton2 != null && imageButton3 != null)
					switch (userData) {
					case 0:
						// 显示第一个图片
						imageButton1.setImageBitmap(bitmap);
						// 开始下载第二张
						if (2 == resultLength) {
							// Tag 2 skips case 1, so a two-image set ends in case 2 with the right
							// button.
							downloader.loadImage(attachmentUrls[1], 2);
						} else if (3 == resultLength) {
							downloader.loadImage(attachmentUrls[1], 1);
						}
						break;
					case 1:
						// 显示第二个图片
						imageButton2.setImageBitmap(bitmap);
						// 开始下载第三张
						downloader.loadImage(attachmentUrls[2], 2);
						break;
					case 2:
						// 显示最后一张图片
						dismissProgress();
						if (2 == resultLength) {
							imageButton2.setImageBitmap(bitmap);
						} else if (3 == resultLength) {
							imageButton3.setImageBitmap(bitmap);
						}
						break;
					default:
						break;
					}
			}
		}
	}

	/**
	 * Result codes 1 to 4 are handled first and close the progress dialog. Only other codes reach
	 * the msg.what switch that carries the data. Code 1 shows the server message, and codes 3 and
	 * 4 show the network error with a retry.
	 */
	@Override
	protected final void onResultMessage(Message msg) {
		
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
            default: {
                switch (msg.what) {
                case 4:
                    dismissProgress();
                    memberInfo = (MemberInfoResult)result;
                    // 发起下一个领域调用
                    if (memberInfo != null) {
                        showProgressMessage(null);
                        // The cert info is requested only after member info is stored, so
                        // updateData can already read memberInfo for the city line.
                        new MemberCall(context, handler, 1).getCertInfo();
                    }
                    break;
                case 253: {
                    dismissProgress();
                    // msg.obj is the same object as result, cast here to the cert answer.
                    certInfo = (CertInfoResult)msg.obj;
                    // 更新成员变量
                    individualForm = certInfo.getMemberCertIndividualForm();
                    if (individualForm != null) {
                        // When no individual form comes back, cardType keeps its earlier value.
                        cardType = individualForm.getCardType();
                    }

                    orgForm = certInfo.getMemberCertOrgForm();
                    
                    // 开始更新数据
                    updateData();
                    }
                    break;
                default:
                    break;
                }
                break;
            }
            
            }
        }
        
	}

	/**
	 * The bottom button and the left title button both just close the fragment.
	 */
	@Override
	public void onClick(View v) {
        if (v != null) {
            switch (v.getId()) {
            case R.id.btnGoto:
            	finishFragment();
            	break;
            case R.id.active_left_btn:
                finishFragment();
                break;
            default:
                break;
            }
        }
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // certMode has to be set before onCreateView, which uses it to choose the layout, the
        // dictionary and the view holder.
        certMode = GlobalState.getMemberType();
        showProgressMessage(null);
        new MemberCall(context, handler, 1).fetchMemberInfo();
	}

	/**
	 * Binds only the views of the current mode. The image button labels start empty and are set by
	 * updateData once data arrives, and the right title button is hidden.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
        int layoutId;
        // 先设置字典，以便正确显示
        if (certMode == 0) {
            layoutId = R.layout.fm_look_cert_sign_info;
            personTypeMapper = new ItemDictionary(R.xml.cert_type);
        } else {
            layoutId = R.layout.fm_look_cert_sign_info_org;
            orgTypeMapper = new ItemDictionary(R.xml.org_type);
        }

        View layout = inflater.inflate(layoutId, container, false);

        leftButton = (TextView)layout.findViewById(R.id.active_left_btn);
        rightButton = (TextView)layout.findViewById(R.id.active_right_btn);
        titleView = (TextView)layout.findViewById(R.id.activity_title_view);
        imageButton1 = (ImageDisplayButton)layout.findViewById(R.id.certImageButton1);
        imageButton2 = (ImageDisplayButton)layout.findViewById(R.id.certImageButton2);
        imageButton3 = (ImageDisplayButton)layout.findViewById(R.id.certImageButton3);
        // 容器类变量
        if (certMode == 0) {
            // The holder is reused when the view is recreated, but its fields are rebound to the
            // new layout every time.
            if (personViews == null) {
                personViews = new PersonCertViews();
            }
            personViews.typeText = (TextView)layout.findViewById(R.id.cert_type);
            personViews.nameText = (TextView)layout.findViewById(R.id.cert_name);
            personViews.shortNameText = (TextView)layout.findViewById(R.id.cert_shortname);
            personViews.cellText = (TextView)layout.findViewById(R.id.cell);
            personViews.phoneText = (TextView)layout.findViewById(R.id.phone);
            personViews.certNoText = (TextView)layout.findViewById(R.id.cert_no);
            personViews.faxText = (TextView)layout.findViewById(R.id.fax);
            // 省份和城市写在一起
            personViews.cityText = (TextView)layout.findViewById(R.id.city);
            personViews.addrText = (TextView)layout.findViewById(R.id.addr);
            personViews.emailText = (TextView)layout.findViewById(R.id.email);
        } else {
            if (orgViews == null) {
                orgViews = new OrgCertInfoViews();
            }
            orgViews.propertyText = (TextView)layout.findViewById(R.id.org_property);
            orgViews.nameText = (TextView)layout.findViewById(R.id.org_name);
            orgViews.shortNameText = (TextView)layout.findViewById(R.id.org_short);
            orgViews.orgNoText = (TextView)layout.findViewById(R.id.org_no);
            orgViews.legalmanText = (TextView)layout.findViewById(R.id.org_legalman);
            orgViews.contactText = (TextView)layout.findViewById(R.id.contact);
            orgViews.cellText = (TextView)layout.findViewById(R.id.cell);
            orgViews.phoneText = (TextView)layout.findViewById(R.id.phone);
            orgViews.faxText = (TextView)layout.findViewById(R.id.fax);
            // 省份和城市写在一起
            orgViews.cityText = (TextView)layout.findViewById(R.id.city);
            orgViews.addrText = (TextView)layout.findViewById(R.id.addr);
            orgViews.emailText = (TextView)layout.findViewById(R.id.email);
        }

        gotoButton = (BlossomTextView) layout.findViewById(R.id.btnGoto);
        
        leftButton.setOnClickListener(this);
        this.gotoButton.setOnClickListener(this);
        
        titleView.setText(R.string.cert_info_submitted);
        
        rightButton.setVisibility(View.INVISIBLE);
        
        imageButton1.setGrayText();
        imageButton2.setGrayText();
        imageButton3.setGrayText();
        
        imageButton1.setTextResource(R.string.empty);
        imageButton2.setTextResource(R.string.empty);
        imageButton3.setTextResource(R.string.empty);
        
        gotoButton.setText(R.string.back);
        
        return layout;
	}
	
}
