/*
 * Builds the purchase screen for one equity package and reacts to taps on it. The constructor
 * inflates the layout into the container, looks up every view, registers this object as their
 * click listener and then calls bindData. bindData adds one row per range, picks a default range
 * and sets the submit button from pageType and the package state. selectRange is the step every
 * range choice goes through: it updates the open time, the countdown, the button, the available
 * units and the tips. Taps on the submit button validate the amount, the agreement box, the money
 * check and the range's accounts before opening the trust screen.
 */
package com.zenvevel.android.trust;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvevel.android.BlossomApp;
import com.zenvevel.android.GlobalState;
import com.zenvevel.android.GlobalUtils;
import com.zenvevel.android.R;
import com.zenvevel.android.adapter.EquityRangeAdapter;
import com.zenvevel.android.data.financingpackage.MTradeEquityPackageDetail;
import com.zenvevel.android.data.financingpackage.MTradeEquityPackageDetailResult;
import com.zenvevel.android.data.financingpackage.MTradeEquityPackageRange;
import com.zenvevel.android.data.member.account.JGTAccountInfo;
import com.zenvevel.android.data.member.account.JGTAccountResult;
import com.zenvevel.android.fragments.FinancingBaseInfoFm;
import com.zenvevel.android.fragments.FinancingProjectDescFm;
import com.zenvevel.android.fragments.RightsStatementFm;
import com.zenvevel.android.fragments.RightsTrustFm;
import com.zenvevel.android.fragments.RightsTrustInfoFm;
import com.zenvevel.android.fragments.jgtAcount.ActiveMyJGTAccountFm;
import com.zenvevel.android.request.ApiUrls;
import com.zenvevel.android.util.log.Logger;
import com.zenvevel.android.util.text.LinkClickSpan;
import com.zenvevel.android.util.text.LoginCallback;
import com.zenvevel.android.util.text.TextFormatUtil;
import com.zenvevel.android.util.text.TimeUtil;
import com.zenvevel.android.util.ui.BlossomCheckBox;
import com.zenvevel.android.util.ui.BlossomCountDown;
import com.zenvevel.android.util.ui.BlossomTextView;
import com.zenvevel.android.util.ui.CustomToast;
import com.zenvevel.android.view.PublicFmActivity;
import com.zenvevel.android.view.WebActivity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * The package-visible countdown fields are read and written by RightsDetailHandler; the handler,
 * countDown and selectedIndex are state shared across bindData, selectRange and onClick.
 */
public final class RightsDetailView implements OnClickListener, OnItemClickListener, LoginCallback {
    private static final Logger LOG = new Logger("RightsDetailHolder");
    
    // common
    private Context context;
    private LayoutInflater inflater;
    private ViewGroup container;

    private MTradeEquityPackageDetailResult detailResult;
    private MTradeEquityPackageDetail packageDetail;
    /**
     * Taken from packageDetail once in the constructor; bindData compares it with 0 to 4 and 99,
     * and selectRange only acts on 1 or 2.
     */
    private int state;
    /**
     * Row views built in bindData use these list indices as their view ids, and selectedIndex
     * indexes into this list.
     */
    private List<MTradeEquityPackageRange> ranges;

    /**
     * Holds every account passed in; filterAccountsByRange narrows it to the selected range before
     * submitting.
     */
    private JGTAccountResult accountResult = null;
    /**
     * Only 11 and 12 change behaviour; any other value takes the default branches.
     */
    private int pageType = -1;
    private TrustSubmitListener listener;
    
    private String yuanUnit, fenUnit;
    /**
     * Money values are divided by this to show unit counts, e.g. a remaining 10000 at a unit price
     * of 100 shows 100 units.
     */
    private double unitPrice;

	// UI
	private View validLayout;
	private TextView titleView;
	private TextView totalView;
	private TextView unitPriceView;
	private TextView unitPriceSecondView;
	private TextView expectRateView;
	private TextView openTimeTitleView;
	private TextView openTimeView;
	private TextView fullTimeTitleView;
	private TextView fullTimeView;
	private EditText moneyInput;
	private TextView trustTipsView;
	private TextView availableView;
	private TextView unitView;
	private BlossomTextView gotoButton;
	private View guideLayout;
	private TableRow basicInfoRow;
	private TableRow projectDescRow;
	private TableRow trustStateRow;
	private TableRow settlesRow;
	private TableRow statementRow;
	private TableRow moreDetailRow;
	private LinearLayout openTimeLayout;
	
	private BlossomCheckBox agreeCheck;
	private TextView templateView;
	private View bottomLayout;
	
	// count down timer
	private String countDownPrefix;
    /**
     * Package-visible so that RightsDetailHandler can update these views directly.
     */
    LinearLayout countDownLayout;
    TextView dayView;
    TextView hourView;
    TextView minuteView;
    TextView secondView;
    /**
     * Created lazily by selectRange and reused, so choosing another range reconfigures the same
     * countdown.
     */
    BlossomCountDown countDown;
    /**
     * Replaced by the handler with the list carried by each tick message.
     */
    List<String> countDownParts = new ArrayList<String>();
    /**
     * Built during field initialisation, so it uses the looper of the thread that constructs this
     * view.
     */
    Handler handler = new RightsDetailHandler(this);
    
    // Equity Amount Range Adapter
    private EquityRangeAdapter rangeAdapter;
    /**
     * Can be -1 when there are no ranges, since getDefaultRangeIndex returns -1 for an empty list.
     */
    private int selectedIndex = 0;

    public RightsDetailView(Context context, ViewGroup container, MTradeEquityPackageDetailResult detailResult, JGTAccountResult accountResult, int pageType) {
        this.context = context;
        this.countDownPrefix = context.getString(R.string.count_down_prefix);
        this.inflater = LayoutInflater.from(context);
        this.container = container;
        this.detailResult = detailResult;
        this.pageType = pageType;

        // detailResult must be non-null; its getters are called at once.
        packageDetail = this.detailResult.getmTradeEquityPackageDetail();
        state = packageDetail.getState();
        ranges = this.detailResult.getmTradeEquityPackageRangeList();
        this.accountResult = accountResult;

        yuanUnit = context.getString(R.string.money_unit_yuan);
        fenUnit = context.getString(R.string.money_unit_fen);
        unitPrice = BigDecimal.valueOf(packageDetail.getUnitPrice()).doubleValue();
        
        // inflate the view by the inflater
        View view = inflater.inflate(R.layout.fm_rights_detail, null);
        // The inflated view is added first, so the lookups below can search the whole container
        // and find its children.
        this.container.addView(view);

        validLayout = this.container.findViewById(R.id.validLayout);
        titleView = (TextView) this.container.findViewById(R.id.title);
        totalView = (TextView) this.container.findViewById(R.id.asg_sum_total);
        unitPriceView = (TextView) this.container.findViewById(R.id.asg_sum_unit_price);
        unitPriceSecondView = (TextView) this.container.findViewById(R.id.asg_sum_unit_price1);
        expectRateView = (TextView) this.container.findViewById(R.id.asg_sum_expect_rate);
        openTimeTitleView = (TextView) this.container.findViewById(R.id.title_opentime);
        openTimeView = (TextView) this.container.findViewById(R.id.asg_sum_opentime);
        fullTimeTitleView = (TextView) this.container.findViewById(R.id.title_full_time);
        fullTimeView = (TextView) this.container.findViewById(R.id.asg_sum_full_time);
        moneyInput = (EditText) this.container.findViewById(R.id.asg_trust_money);
        trustTipsView = (TextView) this.container.findViewById(R.id.trustTips);
        availableView = (TextView) this.container.findViewById(R.id.asg_trust_available);
        unitView = (TextView) this.container.findViewById(R.id.unit);
        gotoButton = (BlossomTextView) this.container.findViewById(R.id.btnGoto);
        guideLayout = this.container.findViewById(R.id.guideLayout);
        basicInfoRow = (TableRow) this.container.findViewById(R.id.asg_sum_basic_info);
        // Hidden from the start, but the click listener is still registered below.
        basicInfoRow.setVisibility(View.GONE);
        projectDescRow = (TableRow) this.container.findViewById(R.id.asg_sum_pro_desc);
        projectDescRow.setVisibility(View.GONE);
        trustStateRow = (TableRow) this.container.findViewById(R.id.asg_sum_trust_state);
        settlesRow = (TableRow) this.container.findViewById(R.id.asg_sum_settles_info);
        statementRow = (TableRow) this.container.findViewById(R.id.asg_sum_statement);
        moreDetailRow = (TableRow) this.container.findViewById(R.id.more_detail);
        openTimeLayout = (LinearLayout) this.container.findViewById(R.id.layoutOpentime);

        agreeCheck = (BlossomCheckBox) this.container.findViewById(R.id.check);
        templateView = (TextView) this.container.findViewById(R.id.asg_sum_template);
        bottomLayout = this.container.findViewById(R.id.bottomLayout);
        
        // count down timer
        countDownLayout = (LinearLayout) this.container.findViewById(R.id.countDownLayout);
        dayView = (TextView) this.container.findViewById(R.id.day);
        hourView = (TextView) this.container.findViewById(R.id.hour);
        minuteView = (TextView) this.container.findViewById(R.id.minute);
        secondView = (TextView) this.container.findViewById(R.id.second);

        // All these views share onClick, which dispatches on the view id.
        basicInfoRow.setOnClickListener(this);
        projectDescRow.setOnClickListener(this);
        trustStateRow.setOnClickListener(this);
        settlesRow.setOnClickListener(this);
        statementRow.setOnClickListener(this);
        moreDetailRow.setOnClickListener(this);
        gotoButton.setOnClickListener(this);
        validLayout.setOnClickListener(this);
        agreeCheck.setOnClickListener(this);
        bottomLayout.setOnClickListener(this);

        // Runs last because it needs every view found above.
        bindData();
    }

    /**
     * Builds a time string from BlossomApp.startTime and asks TimeUtil where it falls against the
     * range's dates. It returns -1 both when TimeUtil reports -1 and when that call throws.
     * selectRange starts a countdown on -1 and keeps the button disabled on 1, and
     * getDefaultRangeIndex skips any positive result.
     */
    private static int getDateRelation(MTradeEquityPackageRange range) {
        String dateString = TimeUtil.timeAgo(Long.valueOf(BlossomApp.startTime));

        int ret = -1;
        try {
            ret = TimeUtil.isInRange(dateString, range.getStartDate(), range.getEndDate());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Returns null for a null range or account result. It returns the input unchanged when
     * canApply is not 2. Otherwise it returns a new result holding only accounts whose blossomId
     * is in the range's list, or null when none match or either list is null.
     */
    private static JGTAccountResult filterAccountsByRange(MTradeEquityPackageRange range, JGTAccountResult accountResult) {
    	if (range == null || accountResult == null) {
    		return null;
    	}
    	// only ranges limited to certain accounts need filtering
    	if (2 != range.getCanApply()) {
    		return accountResult;
    	}
    	
    	JGTAccountResult result = null;
		List<String> blossomIdList = range.getBlossomIdList();
		List<JGTAccountInfo> accountList = accountResult.getAccountList();
    	if (blossomIdList == null || accountList == null) {
    		return null;
    	}
		
    	List<JGTAccountInfo> filtered = new ArrayList<JGTAccountInfo>();
    	// Results follow blossomIdList order; an id listed twice adds its matching account twice.
    	for (String blossomId :  blossomIdList) {
			for (JGTAccountInfo info : accountList) {
				String id = info.getBlossomId();
    			if (id != null && id.equals(blossomId)) {
					filtered.add(info);
				}
			}
		}
    	// Null here makes the submit path show the account error toast.
    	if (filtered.size() == 0) {
    		return null;
    	}
    	
    	// if i proceed here, means we have found those accounts
    	result = new JGTAccountResult();
    	result.setAccountList(filtered);
    	return result;
	}
    
    /**
     * Returns null when the field is missing, empty or unparsable; showError only decides whether
     * a dialog explains why. For example, "12a" throws NumberFormatException, which clears the
     * field and returns null. Double.valueOf also accepts forms such as "1e3", which gives 1000.0.
     */
    private Double readMoneyInput(boolean showError) {
        Double count = null;
        if (moneyInput != null) {
	        try {
	            if (moneyInput.getText().length() > 0) {
	                count = Double.valueOf(moneyInput.getText().toString());
	            } else if (showError) {
	                String msg = context.getString(R.string.asg_trust_no_money_error);
	                GlobalUtils.showMessageDialog(context, msg);
	            }
	        } catch (Exception e) {
	            moneyInput.setText("");
	            if (showError) {
	                String msg = context.getString(R.string.financing_asg_num_err);
	                GlobalUtils.showMessageDialog(context, msg);
	            }
	        }
        }
        return count;
    }

    private void selectRange(int num) {
    	// Ignores the -1 that getDefaultRangeIndex returns for an empty list. The adapter's
    	// selection is not touched here; callers update it themselves.
    	if (-1 == num) { return; }
    	selectedIndex = num;
    	
        if (ranges != null && ranges.size() != 0) {
            MTradeEquityPackageRange range = ranges.get(selectedIndex);
            openTimeView.setText(range.getStartDate());
            int ret = getDateRelation(range);
            // The countdown and button logic runs only on page type 12 while the package state is
            // 1 or 2.
            if ((2 == state || 1 == state) && 12 == pageType) {
                // -1 counts down to the range's start date; ticks reach the UI through handler.
                if (-1 == ret) {
                    countDownLayout.setVisibility(View.VISIBLE);

                    // init the CountDown
                     String s = range.getStartDate();
                     if (countDown == null) {
                         countDown = new BlossomCountDown(context);
                     }
                     countDownLayout.setVisibility(View.VISIBLE);
                     countDown.configure(s, 50, handler);
                     countDown.start();
                     
                } else {
                    countDownLayout.setVisibility(View.GONE);
                }
                
                // A logged-in user also needs canBuy to be 1. Both paths need a positive remaining
                // amount and a date relation other than 1.
                if (GlobalState.isLoggedIn()) {
                	if (1 == range.getCanBuy() && range.getRemindCanInvestMoney() > 0D && 1 != ret) {
	                    gotoButton.setEnabledState(true);
	                    gotoButton.setBackgroundResource(R.drawable.btn_red);
	                } else {
	                    gotoButton.setEnabledState(false);
	                    gotoButton.setBackgroundResource(R.drawable.btn_gray);
	                }
	            } else if (range.getRemindCanInvestMoney() > 0D && 1 != ret) {
	                gotoButton.setEnabledState(true);
	                gotoButton.setBackgroundResource(R.drawable.btn_red);
	            } else {
	                gotoButton.setEnabledState(false);
	                gotoButton.setBackgroundResource(R.drawable.btn_gray);
	            }
            }
            
            // Both labels get the same text: the formatted price, the yuan unit, a slash and the
            // unit word.
            unitPriceView.setText(TextFormatUtil.formatDecimal(unitPrice) + yuanUnit + "/" + fenUnit);
            unitPriceSecondView.setText(TextFormatUtil.formatDecimal(unitPrice) + yuanUnit + "/" + fenUnit);
            // A maxMoney of 0 means no cap. Example: remaining 5000 and max 2000 give 2000, which
            // at a unit price of 100 shows 20 units.
            double remain = 0D == range.getMaxMoney() ? range.getRemindCanInvestMoney() : Math.min(range.getRemindCanInvestMoney(), range.getMaxMoney());
            String canBuy = TextFormatUtil.formatNumber(remain / unitPrice);
            availableView.setText(canBuy + fenUnit);
            unitView.setText(fenUnit);
            
            String tipsTemplate = context.getString(R.string.asg_sum_money_comment);
			// The minimum and step amounts are also shown as unit counts before they are put into
			// the template's {0} and {1} placeholders.
			String minMoneyText = TextFormatUtil.formatNumber(range.getMinMoney() / unitPrice) + fenUnit;
			String stepMoneyText = TextFormatUtil.formatNumber(range.getStepMoney() / unitPrice) + fenUnit;			
			String trustTipsText = tipsTemplate.replace("{0}", minMoneyText).replace("{1}", stepMoneyText);
			int secondPos = trustTipsText.indexOf(fenUnit);
			trustTipsText = trustTipsText.substring(0, secondPos) + fenUnit + trustTipsText.substring(secondPos + fenUnit.length());
			// Html.fromHtml lets the tips template carry markup.
			trustTipsView.setText(Html.fromHtml(trustTipsText));
        }
    }
    
    /**
     * Adds one row per range to openTimeLayout and selects the default range. Then it fills the
     * title, growth rate and total, attaches the agreement link and sets the button by pageType
     * and state. Last, it shows or hides the trust-state row.
     */
    private void bindData() {
    	// range
        int limit = ranges.size();
    	selectedIndex = getDefaultRangeIndex();
    	rangeAdapter = new EquityRangeAdapter(ranges, selectedIndex, state);
		for (int i = 0; i < limit; i++) {
			View v = rangeAdapter.getView(i, null, openTimeLayout);
            v.setOnClickListener(this);
            // Each row's id is its index. onClick's default branch turns the id back into an
            // index, so no R.id value handled above it may equal an index.
            v.setId(i);
            openTimeLayout.addView(v, i);
		}
		// Runs after the rows exist so the chosen range's row and its labels stay in step.
		selectRange(selectedIndex);

        titleView.setText(packageDetail.getPackageName());

        // The string form is preferred; the numeric rate is used when the string is null or empty.
        String expectGrowth = packageDetail.getExpectEquityAddRateStr();
        if (expectGrowth == null || "".equals(expectGrowth)) {
            expectRateView.setText(packageDetail.getExpectEquityAddRate());
        } else{
            expectRateView.setText(expectGrowth);
        }

        // The cast drops the fraction, e.g. 1234.9 is shown as 1234.
        totalView.setText((long) packageDetail.getTotalMoney() + fenUnit);

        // 协议模板
        String template = context.getString(R.string.rights_sum_template);
		String agreeText = context.getString(R.string.rights_sum_agree_tem);
		SpannableString spannableString = new SpannableString(template);

		URLSpan span = new URLSpan("http://www.baidu.com");
		// This view is passed as the LoginCallback, whose onLoginRequired hands the current amount
		// and checkbox state to the listener.
		LinkClickSpan click = new LinkClickSpan(context, packageDetail.getPackageId(), span.getURL(), this, 3);
		// agreeText must occur inside template. Otherwise indexStart is -1 and setSpan throws.
		int indexStart = template.indexOf(agreeText);
		spannableString.setSpan(click, indexStart, indexStart + agreeText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// Auto-linking is turned off so only the span is a link, and LinkMovementMethod lets the
		// span receive taps.
		templateView.setAutoLinkMask(0);
		templateView.setMovementMethod(LinkMovementMethod.getInstance());
		templateView.setText(spannableString);

        int pageType = this.pageType;
        // Type 11 only relabels the button. Type 12 hides the guide and sets the button per state.
        // State 1 keeps what selectRange set, and state 2 enables the button after selectRange has
        // run.
        switch (pageType) {
            case 11:
                gotoButton.setText(R.string.pkg_sum_index_goto_jgt);
                break;
            case 12:
                guideLayout.setVisibility(View.GONE);
                int state = this.state;
                switch (state) {
                    case 0:
                        gotoButton.setText(R.string.financing_pkg3);
                        gotoButton.setBackgroundResource(R.drawable.btn_gray);
                        gotoButton.setEnabledState(false);
                    	break;
                    case 1:
                        break;
                    case 2:
                        gotoButton.setEnabledState(true);
                        break;
                    case 3:
                        gotoButton.setText(R.string.financing_pkg_1);
                        gotoButton.setBackgroundResource(R.drawable.btn_gray);
                        gotoButton.setEnabledState(false);
                        break;
                    case 4:
                        gotoButton.setText(R.string.financing_pkg2);
                        gotoButton.setBackgroundResource(R.drawable.btn_gray);
                        gotoButton.setEnabledState(false);
                        // States 4 and 99 show the first range's start date and the package's full
                        // date.
                        openTimeTitleView.setVisibility(View.VISIBLE);
                        openTimeView.setVisibility(View.VISIBLE);
                        openTimeView.setText(getFirstStartDate());
                        fullTimeTitleView.setVisibility(View.VISIBLE);
                        fullTimeView.setVisibility(View.VISIBLE);
                        fullTimeView.setText(packageDetail.getFullDate());
                        break;
                    case 99:
                    	gotoButton.setText(R.string.state_end);
                    	gotoButton.setBackgroundResource(R.drawable.btn_gray);
                    	gotoButton.setEnabledState(false);
                        openTimeTitleView.setVisibility(View.VISIBLE);
                        openTimeView.setVisibility(View.VISIBLE);
                        openTimeView.setText(getFirstStartDate());
                        fullTimeTitleView.setVisibility(View.VISIBLE);
                        fullTimeView.setVisibility(View.VISIBLE);
                        fullTimeView.setText(packageDetail.getFullDate());
                    	// Only state 99 shows the settlement row.
                    	settlesRow.setVisibility(View.VISIBLE);
                    	break;
                    default:
                        gotoButton.setText(R.string.closed);
                        gotoButton.setBackgroundResource(R.drawable.btn_gray);
                        gotoButton.setEnabledState(false);
                        break;
                }
                break;
            default:
                break;
        }
        
        // Depends only on state, not on pageType: hidden for 2 or 3, shown otherwise.
        if(3 == state || 2 == state) {
            trustStateRow.setVisibility(View.GONE);
        } else {
            trustStateRow.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * Falls back to the financing_pkg_1 string when there is no result or no ranges.
     */
    private String getFirstStartDate() {
        String date = context.getString(R.string.financing_pkg_1);
        if (detailResult != null) {
			List<MTradeEquityPackageRange> list = detailResult.getmTradeEquityPackageRangeList();
			if (list != null && list.size() > 0) {
                date = list.get(0).getStartDate();
			}
		}
        
        return date;
    }

    /**
     * A single range gives 0 and an empty list gives -1. Otherwise it returns the first range
     * whose date relation is not positive and that is buyable. Logged-in users also need canBuy 1;
     * everyone needs a positive remaining amount. With no match or any exception it returns 0.
     * Example: a logged-out user with relations 1, 0, 0 and remaining amounts 100, 0, 500 gets
     * index 2.
     */
    private int getDefaultRangeIndex() {
        try {
        	// A null list throws here and the catch returns 0.
        	if (1 == ranges.size()) {
        		return 0;
        	}
            int limit = ranges.size();
            if (limit == 0) {
                return -1;
            } else {
	            for (int i = 0; i < limit; i++) {
					MTradeEquityPackageRange range = ranges.get(i);
					int state = getDateRelation(range);
					if (state > 0) {
						continue;
					} else if (GlobalState.isLoggedIn()) {
						if (1 == range.getCanBuy() && range.getRemindCanInvestMoney() > 0D) {
							return i;
						}
					} else if (range.getRemindCanInvestMoney() > 0D) {
						return i;
					}
				}
	            return 0;
            }
        } catch (Exception e) {
            LOG.logError("getSelectedCondition", e.toString());
            return 0;
        }
    }

    public static void initStatics() {

    }

    public static void clearStatics() {

    }

    /**
     * The cast truncates, e.g. 12.7 shows as 12.
     */
    public final void setInputMoney(double money) {
		moneyInput.setText("" + (int) money);
	}

	public final void setListener(TrustSubmitListener l) {
		this.listener = l;
	}

	/**
	 * A null value leaves the checkbox unchanged.
	 */
	public final void setAgreeChecked(Boolean value) {
		if (agreeCheck != null && value != null) {
			agreeCheck.setChecked(value.booleanValue());
		}
	}
	
	// LoginCallback
	@Override
	public final void onLoginRequired() {
		Double count = readMoneyInput(false);
		if (agreeCheck != null && listener != null) {
			listener.onTrustSubmit(count, agreeCheck.isChecked());
		}
	}

	@Override
	public final void onClick(View v) {
		if (v == null || context == null) { return; }
		
		switch (v.getId()) {
			// Type 11 opens web registration when member type is 0, and account activation
			// otherwise. Other types run the purchase flow.
			case R.id.btnGoto:
                switch (pageType) {
	                case 11:
	                    if (GlobalState.getMemberType() == 0) {
                            Intent intent = new Intent(GlobalUtils.appContext, WebActivity.class);
                            intent.putExtra("url", ApiUrls.REGISTER_JGT_URL);
                            context.startActivity(intent);
                        } else {
                            Intent intent = new Intent(GlobalUtils.appContext, PublicFmActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("Class", ActiveMyJGTAccountFm.class);
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                        }
	                    break;
	                default:
	                    // When logged out, the listener is called only with a parsed amount.
	                    if (!GlobalState.isLoggedIn()) {
	                        Double count = readMoneyInput(true);
	                        if (count != null && agreeCheck != null && listener != null) {
	                            listener.onTrustSubmit(count, agreeCheck.isChecked());
	                        }
	                        break;
	                    } else if (detailResult != null
	                            && ranges.size() != 0
	                            && agreeCheck != null
	                            && context != null) {
	                        // Order of checks when logged in: amount, agreement box,
	                        // GlobalState.checkEquityTrustMoney, account filter. Each failure
	                        // shows its own message or dialog.
	                        Double count = readMoneyInput(true);
	                        if (count == null) { return; }
	                        if (ranges == null) {
	                        	CustomToast.makeToast(context, "没有可用的时段信息！", Toast.LENGTH_SHORT);
                                return;
                            }
	
	                        if (!agreeCheck.isChecked()) {
	                            String tips = context.getString(R.string.rights_sum_tem_tips);
	                            GlobalUtils.showMessageDialog(context, tips);
	                            return;
	                        }
	
	                        // selectedIndex is valid here because a non-empty list never gets -1
	                        // from getDefaultRangeIndex.
	                        MTradeEquityPackageRange range = ranges.get(selectedIndex);
	                        boolean ret = GlobalState.checkEquityTrustMoney(context, count, range, unitPrice);
	                        if (ret) {
	                            JGTAccountResult accountsOfRange = RightsDetailView.filterAccountsByRange(range, accountResult);
	                            if (null == accountsOfRange) {
	                                CustomToast.makeToastById(context, R.string.err_account, Toast.LENGTH_SHORT);
	                                return;
	                            }
	                            
	                            // The receiving fragment reads these extras by key; the index and
	                            // filtered accounts must match the selected range.
	                            Intent intent = new Intent(context, PublicFmActivity.class);
	                            intent.putExtra("Class", RightsTrustFm.class);
	                            intent.putExtra("asgResult", detailResult);
	                            intent.putExtra("timeNum", selectedIndex);
	                            intent.putExtra("jgtResult", accountsOfRange);
	                            intent.putExtra("count", count);
	                            intent.putExtra("tolerance", BlossomApp.startTime);
	                            context.startActivity(intent);
	                        }
	                    }
	                    break;
	                }
				break;
	        case R.id.check:
	        	if (this.agreeCheck != null) {
		            // The check view is toggled here by hand on each tap.
		            this.agreeCheck.setChecked(!this.agreeCheck.isChecked());
	        	}
	            break;
	        case R.id.bottomLayout:
	        case R.id.validLayout:
	        	// Tapping the background hides the keyboard from the amount field.
	        	GlobalUtils.hideKeyboardFromView(moneyInput);
	            break;
	        case R.id.asg_sum_basic_info:
	            {
	            	Intent intent = new Intent(context, PublicFmActivity.class);
	                Bundle bundle = new Bundle();
	                bundle.putInt("type", FinancingBaseInfoFm.TYPE_RIGHTS);
	                bundle.putSerializable("Class", FinancingBaseInfoFm.class);
	                bundle.putSerializable("asg", packageDetail);
	                intent.putExtras(bundle);
	                context.startActivity(intent);
	            }
	            break;
	        case R.id.asg_sum_pro_desc:
	        	{
	            	Intent intent = new Intent(context, PublicFmActivity.class);
	            	Bundle bundle = new Bundle();
	            	bundle.putSerializable("Class", FinancingProjectDescFm.class);
	            	bundle.putSerializable("asg", packageDetail);
	            	bundle.putInt("type", 3);
	            	intent.putExtras(bundle);
	            	context.startActivity(intent);
	        	}
	            break;
	        case R.id.asg_sum_statement:
	        	{
	        		Intent intent = new Intent(context, PublicFmActivity.class);
		            intent.putExtra("packageId", packageDetail.getPackageId());
		            intent.putExtra("Class", RightsStatementFm.class);
		            context.startActivity(intent);
	        	}
	            break;
	        case R.id.asg_sum_trust_state:
	        	{
	        		Intent intent = new Intent(context, PublicFmActivity.class);
		            intent.putExtra("packageId", packageDetail.getPackageId());
		            intent.putExtra("Class", RightsTrustInfoFm.class);
		            context.startActivity(intent);
	        	}
	            break;
	        case R.id.asg_sum_settles_info:
	        	{
	            	Intent intent = new Intent(context, WebActivity.class);
		            intent.putExtra("url", ApiUrls.SETTLE_QYB_LIST_URL + packageDetail.getPackageId());
		            // The title is passed as a resource id int, not as text.
		            intent.putExtra("title", R.string.rights_asg_sum_settles_info);
		            context.startActivity(intent);
	        	}
	            break;
	        case R.id.more_detail:
	            {
	            	Intent intent = new Intent(context, WebActivity.class);
	            	intent.putExtra("url", ApiUrls.QYB_DETAIL_URL + packageDetail.getPackageId());
	            	intent.putExtra("title", R.string.more_detail);
	            	context.startActivity(intent);
	            }
	            break;
            // Range row tap: the id is the row index. The new and previous rows are rebound
            // through getView with their existing views, and then the range is applied.
            default:
            	int index = v.getId();
            	int lastIndex = rangeAdapter.getSelectedPosition();
            	
            	// get the 2 new views to refresh
            	View newView = openTimeLayout.getChildAt(index);
            	// Set before rebinding so both rows draw the new selection.
            	rangeAdapter.setSelectedPosition(index);

            	rangeAdapter.getView(index, newView, openTimeLayout);
            	View lastView = openTimeLayout.getChildAt(lastIndex);
            	rangeAdapter.getView(lastIndex, lastView, openTimeLayout);

            	selectRange(index);
            	break;
		}
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
		// Path for AdapterView hosts: applies the range, then updates the adapter and redraws
		// every row.
		selectRange(position);
		if (rangeAdapter != null) {
			rangeAdapter.setSelectedPosition(position);
			rangeAdapter.notifyDataSetChanged();
		}
	}

}
