/*
 * Shows and checks the real-name certification form for a person or an organisation, then passes
 * the filled form to the host through actionListener. onCreateView picks one layout and builds the
 * matching spinner set and item dictionary. It then either redraws cached forms or starts a
 * MemberCall request, whose reply reaches onResultMessage. A reply of kind 4 fills the fields from
 * member base info, and a reply of kind 253 stores the saved cert forms and redraws them through
 * update. Tapping a text row opens EditFm, and onActivityResult writes the edited text back by
 * request code; the next button copies fields into the form only when checkPersonForm or
 * checkOrgForm passes.
 */
package com.zenvevel.android.view.member;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvevel.android.GlobalState;
import com.zenvevel.android.R;
import com.zenvevel.android.data.CertInfoResult;
import com.zenvevel.android.data.ItemData;
import com.zenvevel.android.data.Result;
import com.zenvevel.android.data.member.account.MemberBaseInfo;
import com.zenvevel.android.data.member.account.MemberCertIndividualForm;
import com.zenvevel.android.data.member.account.MemberCertOrgForm;
import com.zenvevel.android.data.member.account.MemberInfoResult;
import com.zenvevel.android.fragments.AbstractFragment;
import com.zenvevel.android.fragments.EditFm;
import com.zenvevel.android.request.MemberCall;
import com.zenvevel.android.util.log.Logger;
import com.zenvevel.android.util.text.IdCardValidator;
import com.zenvevel.android.util.text.ItemDictionary;
import com.zenvevel.android.util.text.TextValidator;
import com.zenvevel.android.util.ui.BlossomSpinner;
import com.zenvevel.android.view.PublicFmActivity;

/**
 * Real-name certification step. GlobalState.getMemberType() picks the person layout when it is 0
 * and the organisation layout otherwise. Every later branch on userType must follow the same
 * split, since only one spinner set and one dictionary are ever created.
 */
public class CertFm extends AbstractFragment implements View.OnClickListener {

	private static Logger LOG = new Logger("CertFm");

	private TextView leftButton;
	private TextView titleView;
	private TextView rightButton;
	private View mainLayout;

	/**
	 * 0 selects the person layout; it is copied from GlobalState in onCreateView, so it has no
	 * meaningful value before the view exists.
	 */
	private int userType;

    /** buffer data */
    private MemberInfoResult memberInfo;
    /**
     * Replaced when a 253 reply arrives; its two forms then overwrite personForm and orgForm.
     */
    private CertInfoResult certInfo;
    /**
     * Filled from saved cert info or created empty on the first next tap; the check methods write
     * validated fields into it, and this object is what gets passed to the host.
     */
    private MemberCertIndividualForm personForm;
    private MemberCertOrgForm orgForm;

	/** person settings object */
    private MemberSpinnerSetFour personSpinners;
	/** oganization settings object */
    private MemberSpinnerSetFive orgSpinners;

    /**
     * Only the dictionary for the current userType is built in onCreateView; the other one stays
     * null.
     */
    private ItemDictionary orgTypeData;
    private ItemDictionary cardTypeData;

	private MemberActionCallback actionListener;
	/**
	 * Read from the isSubmited argument; true makes onCreateView load saved cert info instead of
	 * member info.
	 */
	private boolean submitted = false;

    /**
     * Codes 11 to 13 edit person fields and 21 to 24 edit organisation fields; onClick sends them
     * and onActivityResult routes the returned text by the same code.
     */
    private final int REQ_NAME = 11;
    private final int REQ_SHORT_NAME = 12;
    private final int REQ_CARD_NO = 13;
    private final int REQ_ORG_NAME = 21;
    private final int REQ_ORG_SHORT = 22;
    private final int REQ_ORG_LEGAL = 23;
    private final int REQ_ORG_NO = 24;

	/**
	 * update data to UI
	 */
    private void update() {
		// Any exception, such as a null type id on the form, is logged, and the fields after the
		// failing step keep their old text.
		try {
			// The layout starts INVISIBLE in onCreateView and is shown once data is drawn.
			mainLayout.setVisibility(View.VISIBLE);

			if (userType == 0) { // for personal
				if (personForm != null) {
					// The form stores a numeric id and the dictionary maps it back to its display
					// name; a null name leaves spinnerOne as it was.
					String cartType = cardTypeData.getNameById(personForm.getCardType().longValue()); 
					if (cartType != null) {
						personSpinners.spinnerOne.setText(cartType);
					}

					personSpinners.spinnerTwo.setText(personForm.getName());
					personSpinners.spinnerThree.setText(personForm.getMemberShort());
					personSpinners.spinnerFour.setText(personForm.getCardNo());
				}
			} else {
				// for organisation
				if (orgForm != null) {
					String orgType = orgTypeData.getNameById(orgForm.getOrgType().longValue());
					if (orgType != null) {
						orgSpinners.spinnerOne.setText(orgType);
					}

					orgSpinners.spinnerTwo.setText(orgForm.getOrgTitle());
					orgSpinners.spinnerThree.setText(orgForm.getMemberShort());
					orgSpinners.spinnerFour.setText(orgForm.getLegal());
					orgSpinners.spinnerFive.setText(orgForm.getOrgCode());
				}
			}
		} catch (Exception e) {
			LOG.logError("updateData", e.toString());
		} 
    }

    /**
     * Opens EditFm inside PublicFmActivity with the current text; the same requestCode travels as
     * actionId and comes back to onActivityResult.
     */
    private void startEditForResult(int requestCode, String title, String text) {
    	Intent intent = new Intent(this.context, PublicFmActivity.class);   
        intent.putExtra("Class", EditFm.class);
        intent.putExtra("title", title);
        intent.putExtra("text", text);
        intent.putExtra("actionId", requestCode);
        startActivityForResult(intent, requestCode);
    }


	/**
	 * check interface person form validation
	 */
	private boolean checkPersonForm() {
		String text;
		int width;
		boolean ret = false;

		// Returns false without a message when the spinner set or the form is missing.
		if (personSpinners == null || personForm == null) return ret;

		// card type, looked up by the selected name
		ItemData cardType = cardTypeData.getItems().get(personSpinners.spinnerOne.getText());
		// The dictionary is keyed by display name, so the id is found from the text the spinner
		// currently shows.
		long cardTypeId = cardType.getId();
		personForm.setCardType(cardTypeId);

        //name
		text = personSpinners.spinnerTwo.getText().trim();
		width = TextValidator.getDisplayWidth(text);
		// Limits apply to display width, not character count: a name passes when its width is 4 to
		// 60 inclusive.
		if (width >= 4 && width <= 60) {
			personForm.setName(text);
		} else {
			showMessageRes(R.string.tips_realname_4_to_60);
			return ret;
		}

		// short name
		text = personSpinners.spinnerThree.getText().trim();
		width = TextValidator.getDisplayWidth(text);
		// Short-name width must be 4 to 12; the first failing check shows its tip and returns, so
		// later fields are not copied.
		if (width >= 4 && width <= 12) {
			personForm.setMemberShort(text);
		} else {
			showMessageRes(R.string.tips_short_2_to_6);
			return ret;
		}

        // card no
        text = personSpinners.spinnerFour.getText().trim();
        width = TextValidator.getDisplayWidth(text);
        // An empty card number always fails; the ID-card check runs only when the card type id is
        // 1614, and other types accept any non-empty text.
        if (width <= 0) {
        	showMessageRes(R.string.tips_input_id);
    		return ret;
        } else if (1614L == cardType.getId() && 
        		!IdCardValidator.isValid(text)) {
        	showMessageRes(R.string.tips_err_id);
    		return ret;
        }
        // Setters run as each check passes, so a failed run can leave earlier fields already
        // updated in personForm.
        personForm.setCardNo(text);
		return true;
	}

	/**
	 * check interface organization form validation
	 */
	private boolean checkOrgForm() {
		String text;
		int width;
		boolean ret = false;

		// Same guard as for the person form: no spinners or no form means false with no tip.
		if (orgSpinners == null || orgForm == null) return ret;

		//org type, looked up by the selected name
		long orgTypeId = orgTypeData.getItems()
					.get(orgSpinners.spinnerOne.getText())
		            .getId();
		// Must be set before the type check below, which reads the type back from orgForm.
		orgForm.setOrgType(orgTypeId);

        //org name
		text = orgSpinners.spinnerTwo.getText().trim();
		width = TextValidator.getDisplayWidth(text);
		if (width >= 4 && width <= 60) {
			orgForm.setOrgTitle(text);
		} else {
			showMessageRes(R.string.tips_orgname_4_to_60);
			return ret;
		} // end if

		//org short
		text = orgSpinners.spinnerThree.getText().trim();
		width = TextValidator.getDisplayWidth(text);
		if (width >= 4 && width <= 12) {
			orgForm.setMemberShort(text);
		} else {
			showMessageRes(R.string.tips_short_2_to_6);
			return ret;
		} // end if

		//legal
		String legal = orgSpinners.spinnerFour.getText().trim();
		//org code
		String orgCode = orgSpinners.spinnerFive.getText().trim();

		//jigou
		if (2708L == orgForm.getOrgType().longValue()) {
			// Legal name and org code are required only for type id 2708: legal width 4 to 60 and
			// a non-empty code; for other types both are stored unchecked, even when empty.
			width = TextValidator.getDisplayWidth(legal);
			if (width >= 4 && width <= 60) {
			} else {
				showMessageRes(R.string.tips_legalname_to_60);
				return ret;
			}

			if (orgCode.length() == 0) {
				showMessageRes(R.string.tips_org_code);
				return ret;
			} // end if
		}
		orgForm.setLegal(legal);
		orgForm.setOrgCode(orgCode);

		return true;
	}

    //-------------------------------------------------------------------------

	/**
	 * handle network message
	 */
    @Override
    protected final void onResultMessage(Message msg) {
        // Progress is dismissed first, so every reply, including errors, removes the spinner.
        dismissProgress();
        if (msg != null && msg.obj != null) {
			Result base = (Result) msg.obj;

			if (base != null) {
				// handle general message
				switch (base.getResultCode()) {
					// Result code 1 shows the server message, 3 and 4 offer a retry, 2 is ignored,
					// and any other code is treated as data and dispatched on msg.what.
					case 1:
						showMessageWithCallback(base.getMessage(), true);
						return;
					case 2:
						break;
					case 3:
					case 4:
						showMessageWithRetry(R.string.network_error, false);
						return;
					default:
						switch (msg.what) {
						case 4:
							// Kind 4 carries member info; it fills the on-screen fields only and
							// does not touch personForm or orgForm.
							memberInfo = (MemberInfoResult) base;
				            MemberBaseInfo baseInfo = memberInfo.getMemberBaseInfo();

				    		try {
				    			mainLayout.setVisibility(View.VISIBLE);

				    			if (baseInfo != null) {
									if (userType == 0) { // for personal
										// Same mapping as in update(), but read from
										// MemberBaseInfo; for organisations the org-title row is
										// filled from getName().
										String cartType = cardTypeData.getNameById(baseInfo.getCardType()); 
										if (cartType != null) {
											personSpinners.spinnerOne.setText(cartType);
										}

										personSpinners.spinnerTwo.setText(baseInfo.getName());
										personSpinners.spinnerThree.setText(baseInfo.getMemberShort());
										personSpinners.spinnerFour.setText(baseInfo.getIdCard());
									} else {
										// for organisation
										String orgType = orgTypeData.getNameById(baseInfo.getOrgType());
										if (orgType != null) {
											orgSpinners.spinnerOne.setText(orgType);
										}

										orgSpinners.spinnerTwo.setText(baseInfo.getName());
										orgSpinners.spinnerThree.setText(baseInfo.getMemberShort());
										orgSpinners.spinnerFour.setText(baseInfo.getLegal());
										orgSpinners.spinnerFive.setText(baseInfo.getOrgCode());
					         		}
								}
				        	} catch (Exception e) {
				    			LOG.logError("updateData", e.toString());
				    		} 

							break;
						case 253:
							// Kind 253 carries saved cert info; both forms are taken from it, and
							// update() draws the one that matches userType.
							certInfo = (CertInfoResult) msg.obj;

					        personForm = certInfo.getMemberCertIndividualForm();
					        orgForm = certInfo.getMemberCertOrgForm();

							update();
							break;
						}
						break;
				}
			}
        } else {
        	LOG.logError("onMessage", "null");
        }
    }

    /**
     * handle activity for result
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) { 
        super.onActivityResult(requestCode, resultCode, data); 

        // A cancelled edit changes nothing.
        if (Activity.RESULT_OK == resultCode) {
            try {
                // A null data intent, or a code whose spinner set was never built, throws here and
                // is only logged.
                String text = data.getStringExtra("text");
                switch (requestCode) {
                case REQ_NAME: 
    				personSpinners.spinnerTwo.setText(text);
                    break;
                case REQ_SHORT_NAME: 
    				personSpinners.spinnerThree.setText(text);
                    break;
                case REQ_CARD_NO: 
    				personSpinners.spinnerFour.setText(text);
                    break;
                case REQ_ORG_NAME: 
    				orgSpinners.spinnerTwo.setText(text);
                    break;
                case REQ_ORG_SHORT: 
    				orgSpinners.spinnerThree.setText(text);
                    break;
                case REQ_ORG_LEGAL: 
    				orgSpinners.spinnerFour.setText(text);
                    break;
                case REQ_ORG_NO: 
    				orgSpinners.spinnerFive.setText(text);
                    break;
                } 

            } catch (Exception e) { 
                LOG.logError("onActivityResult", e.toString());
            } 
        } 
    }

	//-------------------------------------------------------------------------
	// callback from button
	
	@Override
	public void onClick(View v) {
		if (v == null) {
			return;
		}

		switch(v.getId())
		{
		// Each text row opens the editor with its current text; the org name and short-name rows
		// reuse the person title strings.
		case R.id.cert_name:
			startEditForResult(REQ_NAME, getString(R.string.cert_name), 
    				personSpinners.spinnerTwo.getText());
			break;
		case R.id.cert_shortname:
			startEditForResult(REQ_SHORT_NAME, getString(R.string.cert_shortname), 
    				personSpinners.spinnerThree.getText());
			break;
		case R.id.cert_no:
			startEditForResult(REQ_CARD_NO, getString(R.string.cert_no), 
    				personSpinners.spinnerFour.getText());
			break;

		case R.id.org_name:
			startEditForResult(REQ_ORG_NAME, getString(R.string.cert_name), 
    				orgSpinners.spinnerTwo.getText());
			break;
		case R.id.org_short:
			startEditForResult(REQ_ORG_SHORT, getString(R.string.cert_shortname), 
    				orgSpinners.spinnerThree.getText());
			break;
		case R.id.org_legalman:
			startEditForResult(REQ_ORG_LEGAL, getString(R.string.cert_org_legalman), 
    				orgSpinners.spinnerFour.getText());
			break;
		case R.id.org_no:
			startEditForResult(REQ_ORG_NO, getString(R.string.cert_org_no), 
    				orgSpinners.spinnerFive.getText());
			break;
		case R.id.active_right_btn:
			LOG.debug("", "next");

			// The form is created on demand so that validation has an object to write into when no
			// saved cert info was loaded.
			boolean isFormValid = false;
			Bundle args = new Bundle();
            if (userType == 0) { // person
                if (personForm == null) {
                    personForm = new MemberCertIndividualForm();
                }

                if (checkPersonForm()) {
                    args.putSerializable("formPerson", personForm);
                    isFormValid = true;
                } 				
            } else {
                if (orgForm == null) {
                    orgForm = new MemberCertOrgForm();
                }

                if (checkOrgForm()) {
                    args.putSerializable("formOrg", orgForm);
                    isFormValid = true;
                }
			}

            // memberInfo is added whether or not it was loaded; it is null when only cert info was
            // fetched.
            args.putSerializable("memInfoResult", memberInfo);

			// Nothing is sent when validation failed, because the failing check has already shown
			// its tip.
			if (isFormValid && this.actionListener != null) {
				this.actionListener.onAction(1, args);
			}

			break;
		case R.id.active_left_btn:
			// Back sends action 1 with no arguments.
			if (this.actionListener != null) {
				this.actionListener.onAction(1);
			}
			break;
		default:

		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
        	// Read once at creation; the flag decides which request onCreateView sends.
        	submitted = args.getBoolean("isSubmited", false);
        }
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	        Bundle savedInstanceState) {

		// Read on each view creation, so the layout follows the current member type.
		userType = GlobalState.getMemberType();

		// Inflate the layout containing a title and a label
		View view = inflater.inflate(userType == 0
				? R.layout.fm_cert_person : R.layout.fm_cert_organ,
			container, false);

		leftButton = (TextView) view.findViewById(R.id.active_left_btn);
		rightButton = (TextView) view.findViewById(R.id.active_right_btn);
		titleView = (TextView) view.findViewById(R.id.activity_title_view);

		mainLayout = view.findViewById(R.id.layoutMain);
		// Hidden until update() or a member-info reply makes it visible.
		mainLayout.setVisibility(View.INVISIBLE);

        //---------------------------------------------------------------------
		// person settings
		if (userType == 0) {
			personSpinners = new MemberSpinnerSetFour();

			personSpinners.spinnerTwo = (BlossomSpinner)view.findViewById(R.id.cert_name);
			personSpinners.spinnerFour = (BlossomSpinner)view.findViewById(R.id.cert_no);
			personSpinners.spinnerThree = (BlossomSpinner)view.findViewById(R.id.cert_shortname);
			personSpinners.spinnerOne = (BlossomSpinner)view.findViewById(R.id.cert_type);
		
        } else {
            //-----------------------------------------------------------------
			// organization settings
			orgSpinners = new MemberSpinnerSetFive();

			orgSpinners.spinnerTwo = (BlossomSpinner)view.findViewById(R.id.org_name);
			orgSpinners.spinnerOne = (BlossomSpinner)view.findViewById(R.id.org_property);
			orgSpinners.spinnerThree = (BlossomSpinner)view.findViewById(R.id.org_short);
			orgSpinners.spinnerFour = (BlossomSpinner)view.findViewById(R.id.org_legalman);
			orgSpinners.spinnerFive = (BlossomSpinner)view.findViewById(R.id.org_no);
		}

        // set OnClick Listener
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);

        if (userType == 0) {
        	// The type spinner is only made clickable and is not routed to onClick; the text rows
        	// go through onClick to the editor.
        	personSpinners.spinnerOne.setClickable(true);
        	personSpinners.spinnerTwo.setOnClickListener(this);
        	personSpinners.spinnerThree.setOnClickListener(this);
        	personSpinners.spinnerFour.setOnClickListener(this);
        } else {
        	orgSpinners.spinnerOne.setClickable(true);
        	orgSpinners.spinnerTwo.setOnClickListener(this);
        	orgSpinners.spinnerFour.setOnClickListener(this);
        	orgSpinners.spinnerFive.setOnClickListener(this);
        	orgSpinners.spinnerThree.setOnClickListener(this);
        }

		rightButton.setText(R.string.next_step);
		titleView.setText(R.string.realname_cert);

		if (userType == 0) {
			// Entries are the dictionary's names; checkPersonForm later maps the chosen name back
			// to an id through the same dictionary.
			cardTypeData = new ItemDictionary(R.xml.cert_type);
			personSpinners.spinnerOne.setEntries(cardTypeData.getNames());
		} else {
			orgTypeData = new ItemDictionary(R.xml.org_type);
			orgSpinners.spinnerOne.setEntries(orgTypeData.getNames());
		}


		// show progress
		if ((personForm != null || orgForm != null)) {
			// Fragment fields outlive a recreated view, so cached forms are redrawn without a new
			// request.
			update();
		} else if (!this.submitted){
			// With no cached forms, a member not yet submitted loads member info and a submitted
			// one loads saved cert info; either reply reaches onResultMessage.
			showProgressMessage(null);
			new MemberCall(context, handler, 
				1).fetchMemberInfo();

        } else {
			showProgressMessage(null);
			new MemberCall(context, handler, 
				1).getCertInfo();        	
        }

		return view;
	}

} // fragment end
