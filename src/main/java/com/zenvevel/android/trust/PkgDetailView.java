/*
 * Builds and drives a financing-package detail screen inside a caller-supplied container, filling
 * its views from a FinancingPkgDetailResult and an optional JGTAccountResult. The constructor
 * inflates the layout, looks up every view, wires click listeners and then calls bindViews, which
 * picks unit-based or amount-based purchase mode, builds one row per open condition and calls
 * selectCondition for the chosen row. selectCondition and the click handler share selectedIndex,
 * packageState and purchaseType to refresh limits, tips, countdown and button state. Pressing the
 * main button validates the typed amount and either reports it through TrustAmountCallback (when
 * logged out) or opens the purchase fragment with the filtered accounts.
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
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvevel.android.BlossomApp;
import com.zenvevel.android.GlobalState;
import com.zenvevel.android.GlobalUtils;
import com.zenvevel.android.R;
import com.zenvevel.android.adapter.OpenTimeAdapter;
import com.zenvevel.android.data.financingpackage.ChangeInfo;
import com.zenvevel.android.data.financingpackage.ChangeInfoResult;
import com.zenvevel.android.data.financingpackage.FinancingPkgDetailResult;
import com.zenvevel.android.data.financingpackage.OpenCondition;
import com.zenvevel.android.data.financingpackage.ProjectInfo;
import com.zenvevel.android.data.member.account.JGTAccountInfo;
import com.zenvevel.android.data.member.account.JGTAccountResult;
import com.zenvevel.android.fragments.FinancingBaseInfoFm;
import com.zenvevel.android.fragments.FinancingProjectDescFm;
import com.zenvevel.android.fragments.PkgChangeInfoFm;
import com.zenvevel.android.fragments.PkgSettleResultFm;
import com.zenvevel.android.fragments.PkgTrustFm;
import com.zenvevel.android.fragments.PkgTrustInfoFm;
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

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the single click, item-click and LoginCallback listener for its own views, so each
 * handler tells callers apart by view id.
 */
public final class PkgDetailView implements View.OnClickListener, AdapterView.OnItemClickListener, LoginCallback
{
    /**
     * Logger for errors caught in getMyStartTime and getSelectedCondition.
     */
    private static final Logger LOG = new Logger("PkgDetailHolder");
    
    private Context context;
    private LayoutInflater inflater;
    private ViewGroup container;
    /**
     * Package detail that every binding step reads; it must be non-null and hold a non-null
     * open-condition list, since bindViews calls size() on it.
     */
    private FinancingPkgDetailResult result;
    /**
     * Linked accounts, narrowed by filterAccounts before the purchase screen opens; may be null,
     * which blocks purchase with an error toast.
     */
    private JGTAccountResult accountResult = null;
    /**
     * Page mode passed by the caller: 11 turns the main button into an account-opening link, 12
     * applies state-based button rules; any other value uses neither rule set.
     */
    private int pageType = -1;
    
    /**
     * Localised unit strings, read once in the constructor and appended to the amounts and unit
     * counts shown.
     */
    private String wanYuanUnit;
    private String fenUnit;
    private String yuanPerFen;
    
    /**
     * Open conditions from the result; selectedIndex indexes into it and also equals the id of
     * that condition's row view.
     */
    private List<OpenCondition> openConditions;
    /**
     * Package state copied from the result in bindViews; the code handles -1, 0, 1, 2 and 4, with
     * other values treated as closed for pageType 12.
     */
    private int packageState;
    private ChangeInfoResult changeInfoResult;
    
    private TrustAmountCallback trustListener;
    private OpenTimeAdapter adapter;
    /**
     * Index of the chosen open condition, set by selectCondition before it checks the list, so it
     * can hold a value even when the list is empty.
     */
    private int selectedIndex = 0;
    
    /**
     * "1" switches the screen to unit-based purchase, where the user enters a number of units; any
     * other value uses the amount-based inputs.
     */
    private String purchaseType = "0";
    /**
     * Price of one unit; stays 1 when the result has no project info.
     */
    private double unitPrice = 1;
    
    /**
     * Handler passed to the countdown in startCountDown; it is built with this view as its
     * argument.
     */
    Handler handler = new CountDownHandler(this);
    BlossomCountDown countDown;
    
    /**
     * Countdown text parts read by showCountDown, which expects at least five entries: day, hour,
     * minute, second and fraction.
     */
    List<String> countDownParts  = new ArrayList<String>();
    
    private View validLayout;
    private TextView titleView, expectRateView, durationView, totalMoneyView;
    private LinearLayout amountStyleLayout, fenStyleLayout;
    private LinearLayout amountTrustLayout, fenTrustLayout;
    private TextView equityTotalView, equityPriceView;
    private LinearLayout threeLayout, openLayout, fullLayout, finishLayout;
    private View openDivider, fullDivider, finishDivider;
    private TextView openTimeTitle, fullTimeTitle, finishDateTitle, openTimeView, fullTimeView, finishDateView;
    
    private EditText trustMoneyInput, trustFenInput;
    private TextView trustTipsView, trustTipsFenView;
    private TextView trustAvailableView, trustAvailableFenView;
    private TextView equityPriceFenView;
    private BlossomTextView gotoButton;
    private View guideLayout;
    
    LinearLayout countDownLayout;
    TextView dayView , hourView, minuteView, secondView;
    
    private TableRow basicInfoRow;
    private TableRow projectDescRow;
    private TableRow trustStateRow;
    private TableRow changeInfoRow;
    private TableRow settleInfoRow;
    private TableRow moreDetailRow;
    
    private LinearLayout openTimeLayout;
    
    private BlossomCheckBox agreeCheck;
    private TextView templateView;
    
    private View bottomLayout;
    
    public static void reserved()
    {
    }

    /**
     * Inflates the detail layout into viewGroup, caches every view, registers this object as
     * listener, then binds data; purchaseType and unitPrice must be read before bindViews, which
     * branches on them.
     */
    public PkgDetailView(Context ctx, ViewGroup viewGroup, FinancingPkgDetailResult aResult, 
            JGTAccountResult jgtResult, int type)
    {
        context = ctx;
        wanYuanUnit = context.getString(R.string.money_unit_wan_yuan);
        fenUnit = context.getString(R.string.money_unit_fen);
        yuanPerFen = context.getString(R.string.yuan_per_fen);
        inflater = LayoutInflater.from(context);
        container = viewGroup;
        result = aResult;
        if(result.getProjectInfo() != null)
        {
            purchaseType = result.getProjectInfo().getPurchaseType();
            unitPrice = result.getProjectInfo().getUnitPrice();
        }
        accountResult = jgtResult;
        pageType = type;
        // Inflated with no parent and then added by hand, so the following lookups go through the
        // container rather than through root.
        View root = inflater.inflate(R.layout.fm_pkg_detail_new, null);
        container.addView(root);
        
        validLayout = container.findViewById(R.id.validLayout);
        
        titleView = (TextView)container.findViewById(R.id.pkg_detail_title);
        expectRateView = (TextView)container.findViewById(R.id.pkg_sum_expect_rate);
        durationView = (TextView)container.findViewById(R.id.pkg_sum_duration);
        totalMoneyView = (TextView)container.findViewById(R.id.pkg_sum_total_money);
        
        amountStyleLayout = (LinearLayout)container.findViewById(R.id.amount_style);
        fenStyleLayout = (LinearLayout)container.findViewById(R.id.fen_style);
        amountTrustLayout = (LinearLayout)container.findViewById(R.id.amount_style_trust_info);
        fenTrustLayout = (LinearLayout)container.findViewById(R.id.fen_style_trust_info);
        equityTotalView = (TextView)container.findViewById(R.id.equity_total);
        equityPriceView = (TextView)container.findViewById(R.id.equity_price);
        threeLayout = (LinearLayout)container.findViewById(R.id.three_layout);
        openLayout = (LinearLayout)container.findViewById(R.id.open_layout);
        fullLayout = (LinearLayout)container.findViewById(R.id.full_layout);
        finishLayout = (LinearLayout)container.findViewById(R.id.finish_layout);
        openDivider = container.findViewById(R.id.divider_open);
        fullDivider = container.findViewById(R.id.divider_full);
        finishDivider = container.findViewById(R.id.divider_finish);
        openTimeTitle = (TextView)container.findViewById(R.id.title_opentime);
        fullTimeTitle = (TextView)container.findViewById(R.id.title_full_time);
        finishDateTitle = (TextView)container.findViewById(R.id.title_finish_date);
        openTimeView = (TextView)container.findViewById(R.id.pkg_sum_opentime);
        fullTimeView = (TextView)container.findViewById(R.id.pkg_sum_full_time);
        finishDateView = (TextView)container.findViewById(R.id.pkg_sum_finish_date);
        
        trustMoneyInput = (EditText)container.findViewById(R.id.pkg_trust_money);
        trustFenInput = (EditText)container.findViewById(R.id.pkg_trust_fen);
        trustTipsView = (TextView)container.findViewById(R.id.trustTips);
        trustTipsFenView = (TextView)container.findViewById(R.id.trustTips_fen);
        trustAvailableView = (TextView)container.findViewById(R.id.pkg_trust_available);
        trustAvailableFenView = (TextView)container.findViewById(R.id.pkg_trust_available_fen);
        equityPriceFenView = (TextView)container.findViewById(R.id.equit_price_fen);
        gotoButton = (BlossomTextView)container.findViewById(R.id.btnGoto);
        
        guideLayout = container.findViewById(R.id.guideLayout);
        
        countDownLayout = (LinearLayout)container.findViewById(R.id.countDownLayout);
        dayView = (TextView)container.findViewById(R.id.day);
        hourView = (TextView)container.findViewById(R.id.hour);
        minuteView = (TextView)container.findViewById(R.id.minute);
        secondView = (TextView)container.findViewById(R.id.second);
        
        basicInfoRow = (TableRow)container.findViewById(R.id.pkg_sum_basic_info);
        // The basic-info and project-description rows start hidden; no other line in this class
        // makes them visible.
        basicInfoRow.setVisibility(View.GONE);
        
        projectDescRow = (TableRow)container.findViewById(R.id.pkg_sum_pro_desc);
        projectDescRow.setVisibility(View.GONE);
        
        trustStateRow = (TableRow)container.findViewById(R.id.pkg_sum_trust_state);
        changeInfoRow = (TableRow)container.findViewById(R.id.pkg_sum_change_info);
        settleInfoRow = (TableRow)container.findViewById(R.id.pkg_sum_settle_info);
        moreDetailRow = (TableRow)container.findViewById(R.id.more_detail);
        
        openTimeLayout = (LinearLayout)container.findViewById(R.id.layoutOpentime);

        agreeCheck = (BlossomCheckBox)container.findViewById(R.id.check);
        templateView = (TextView)container.findViewById(R.id.pkg_sum_template);
        
        bottomLayout = container.findViewById(R.id.bottomLayout);
        
        // Listeners are set before bindViews because bindViews can change visibility but does not
        // rewire these views; condition rows get their listener inside bindViews.
        basicInfoRow.setOnClickListener(this);
        projectDescRow.setOnClickListener(this);
        trustStateRow.setOnClickListener(this);
        changeInfoRow.setOnClickListener(this);
        settleInfoRow.setOnClickListener(this);
        moreDetailRow.setOnClickListener(this);
        
        gotoButton.setOnClickListener(this);
        validLayout.setOnClickListener(this);
        agreeCheck.setOnClickListener(this);
        bottomLayout.setOnClickListener(this);
        
        // Must run last, after every view field is assigned, since it reads nearly all of them.
        bindViews();
    }
    
    /**
     * Asks TimeUtil.isInRange where the current time, derived from BlossomApp.startTime, falls
     * relative to the condition's start and stop times. Any exception is printed and -1 is
     * returned, which callers handle the same as a real -1: selectCondition then shows the
     * countdown, and getSelectedCondition counts it as started.
     */
    private static int getDaysToStart(OpenCondition openCondition)
    {
        String currentTimeStr = TimeUtil.timeAgo(BlossomApp.startTime);
        
        int days = -1;
        try
        {
            days  = TimeUtil.isInRange(currentTimeStr, openCondition.getStartTime(), openCondition.getStopTime());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        return days;    
    }
    
    /**
     * Returns the accounts the user may use for a condition. When canApply is 2 only accounts
     * whose blossomId appears in the condition's id list are kept; otherwise the full result is
     * returned unchanged. For example, with ids [A, B] and accounts [A, C] the result holds only
     * A. Null is returned for missing inputs, missing lists or no match, and the button handler
     * shows an error toast on null.
     */
    private static JGTAccountResult filterAccounts(OpenCondition openCondition, JGTAccountResult accountResult)
    {
        JGTAccountResult tempResult = null;
        if(openCondition == null || accountResult == null)
            return tempResult;
        else if(2 == openCondition.getCanApply())
        {
            List<String> blossomIDList = openCondition.getBlossomIdList();
            List<JGTAccountInfo> accountList = accountResult.getAccountList();
            if(blossomIDList == null || accountList == null)
                return tempResult;
            
            // The map lets each account be checked in one lookup instead of scanning the id list;
            // duplicate ids collapse into one key.
            Map<String, String> idListMap = new HashMap<String, String>();
            for(String id : blossomIDList)
            {
                idListMap.put(id, id);
            }
            
            List<JGTAccountInfo> filteredAccountList = new ArrayList<JGTAccountInfo>();
            for(JGTAccountInfo accountInfo : accountList)
            {
                String blossomID = accountInfo.getBlossomId();
                // The equals call on the looked-up value also rejects ids absent from the map,
                // since get then returns null.
                if(blossomID != null && blossomID.equals(idListMap.get(blossomID)))
                    filteredAccountList.add(accountInfo);
            }
            
            // An empty match is reported as null rather than as an empty result, so callers need
            // only one check.
            if(filteredAccountList.size() == 0)
                return tempResult;
            
            tempResult = new JGTAccountResult();
            tempResult.setAccountList(filteredAccountList);
            
            return tempResult;
        }
        else
            return accountResult;
    }
    

    
    /**
     * Reads the typed purchase quantity from whichever input matches purchaseType: a unit count in
     * unit mode, an amount otherwise. Returns null when the field is empty or not a number;
     * onClick decides whether a message dialog explains why, so the silent login path shows
     * nothing.
     */
    private Double getTrustMoney(boolean onClick)
    {
        Double trustMoney = null;
        if("1".equals(purchaseType))
        {
            if(trustFenInput != null)
            {
                try
                {
                    if(trustFenInput.getText().length() > 0)
                    {
                        trustMoney = Double.valueOf(trustFenInput.getText().toString());
                    }
                    else
                    {
                        if(onClick)
                            GlobalUtils.showMessageDialog(context, context.getString(R.string.asg_trust_no_money_error));
                    }
                }
                catch (Exception e)
                {
                    // A value Double.valueOf cannot parse is cleared so the next attempt starts
                    // from an empty field.
                    trustFenInput.setText("");
                    if(onClick)
                        GlobalUtils.showMessageDialog(context, context.getString(R.string.financing_asg_num_err));
                }
            }        
        }
        else
        {
            if(trustMoneyInput != null)
            {
                try
                {
                    if(trustMoneyInput.getText().length() > 0)
                    {
                        trustMoney = Double.valueOf(trustMoneyInput.getText().toString());
                    }
                    else
                    {
                        if(onClick)
                            GlobalUtils.showMessageDialog(context, context.getString(R.string.financing_pkg_trust_no_money_error));                            
                    }
                }
                catch (Exception e)
                {
                    trustMoneyInput.setText("");
                    if(onClick)
                        GlobalUtils.showMessageDialog(context, context.getString(R.string.financing_pkg_num_err));                            
                }
            }
        }
        
        return trustMoney;
    }
    
    /**
     * Makes the condition at position current: shows its start time, builds the minimum and step
     * tips, shows the remaining amount, and for pageType 12 with state 0 or 1 sets up the
     * countdown and button. It is called from bindViews and from both row-click paths, so it must
     * handle repeated calls.
     */
    private void selectCondition(int position)
    {
        selectedIndex = position; 
        
        // With no conditions only selectedIndex changes and every view is left as it was.
        if(openConditions == null || openConditions.size() == 0) return;
        
        OpenCondition oc = openConditions.get(selectedIndex);
        
        threeLayout.setVisibility(View.VISIBLE);
        openLayout.setVisibility(View.VISIBLE);
        openDivider.setVisibility(View.VISIBLE);
        // State 1 hides the open-time block that was just made visible, so the rule holds
        // whichever state the view showed before.
        if(1 == packageState)
        {
            openLayout.setVisibility(View.GONE);
            openDivider.setVisibility(View.GONE);
        }
        openTimeView.setText(oc.getStartTime());
        
        try
        {
            if("1".equals(purchaseType))
            {
                String comment =  context.getString(R.string.pkg_sum_money_comment_note_fen);
                
                // The minimum purchase is turned into whole units through divide2 with the unit
                // price; the int cast drops any fraction, so a quotient of 2.75 shows as 2.
                int minBuyFen = (int)com.zenvevel.android.util.text.TextFormatUtil.divide2(oc.getMinBuy(), unitPrice, 2);
                
                comment = comment.replace("{0}", minBuyFen + "");
                
                int addBaseFen = (int)com.zenvevel.android.util.text.TextFormatUtil.divide2(oc.getAddBaseNumber(), unitPrice, 2);
                comment = comment.replace("{1}", addBaseFen + "");
                
                // If the unit text is missing from the template, indexOf returns -1, substring
                // throws, and the catch below sets the fixed fallback tip.
                int index = comment.indexOf(fenUnit);
                comment = comment.substring(0, index) + fenUnit + comment.substring(index + 1);
                
                trustTipsFenView.setText(Html.fromHtml(comment));
                
            }
            else
            {
                String comment =  context.getString(R.string.pkg_sum_money_comment);
                // Yuan amounts are shown in units of ten thousand: a minimum of 100000 becomes
                // 10.0 before formatAmount formats it.
                comment = comment.replace("{0}", TextFormatUtil.formatAmount(oc.getMinBuy() / 10000.0));
                comment = comment.replace("{1}", TextFormatUtil.formatAmount(oc.getAddBaseNumber() / 10000.0));
                
                int index = comment.indexOf(wanYuanUnit);
                comment = comment.substring(0, index) + wanYuanUnit + comment.substring(index + 2);
                trustTipsView.setText(Html.fromHtml(comment));
            }
        }
        catch(Exception e)
        {
            // Fallback tips for a template that fails to format; in both modes they go to
            // trustTipsView.
            if("1".equals(purchaseType))
            {
                trustTipsView.setText("最低1份起购,以1份的整数倍递增");
            }
            else
            {
                trustTipsView.setText("最低10.00万元起购,以1.00万元的整数倍递增");
            }
        }
        
        
        double remindMoney = 0;
        // A maxBuy of 0 means no per-user cap, so the whole remaining amount is offered; otherwise
        // the smaller wins, e.g. remaining 500000 with maxBuy 200000 gives 200000, shown as 20
        // ten-thousands.
        if(0 == oc.getMaxBuy())
            remindMoney = oc.getRangeRemindMoney();
        else 
            remindMoney = Math.min(oc.getRangeRemindMoney(), oc.getMaxBuy());
        
        trustAvailableView.setText(TextFormatUtil.formatAmount(remindMoney / 10000) + wanYuanUnit);
        
        if("1".equals(purchaseType))
        {
            // In unit mode the same capped amount is also shown as a whole number of units through
            // divide2, truncated by the cast.
            int remindMoneyFen = (int)com.zenvevel.android.util.text.TextFormatUtil.divide2(remindMoney, result.getProjectInfo().getUnitPrice(), 2); 
            trustAvailableFenView.setText(remindMoneyFen + fenUnit);
        }        
        
        // Countdown and button rules apply only to purchasable states 0 and 1 on a pageType 12
        // screen.
        if((1 == packageState || packageState == 0) && 12 == pageType)
        {
            int days  = getDaysToStart(oc);
            // A result of -1 from getDaysToStart starts the countdown to this condition's start
            // time; any other value hides it.
            if(-1 == days)
            {
                countDownLayout.setVisibility(View.VISIBLE);
                startCountDown(oc.getStartTime());//设置倒计时时间和启动倒计时
            }
            else
            {
                countDownLayout.setVisibility(View.GONE);//隐藏倒计时
            }
            if(GlobalState.isLoggedIn())
            {
                // Logged-in users also need canBuy set to 1; in both branches a days value of 1
                // disables the button even when money remains.
                if(1 == oc.getCanBuy() && oc.getRangeRemindMoney() > 0  
                        && 1 != days)
                {
                    gotoButton.setEnabledState(true);
                    gotoButton.setBackgroundResource(R.drawable.btn_red);
                }
                else
                {
                    gotoButton.setEnabledState(false);
                    gotoButton.setBackgroundResource(R.drawable.btn_gray);
                }
            }
            else
            {
                if(oc.getRangeRemindMoney() > 0  && 1 != days)
                {
                    gotoButton.setEnabledState(true);
                    gotoButton.setBackgroundResource(R.drawable.btn_red);
                }
                else
                {
                    gotoButton.setEnabledState(false);
                    gotoButton.setBackgroundResource(R.drawable.btn_gray);
                }
            }            
        }
        
        // State -1 hides the open-time block at the end, overriding the visibility set at the top
        // of this method.
        if(-1 == packageState)
        {
            threeLayout.setVisibility(View.GONE);
            openLayout.setVisibility(View.GONE);
            openDivider.setVisibility(View.GONE);
        }
    }
    
    /**
     * Reuses one BlossomCountDown across calls, so selecting another condition reconfigures and
     * restarts the same instance instead of adding a second timer.
     */
    private void startCountDown(String time)
    {
        if(countDown == null)
        {
            countDown = new BlossomCountDown(context);
        }
        
        countDownLayout.setVisibility(View.VISIBLE);        
        // Ticks are delivered through handler; 50 is passed as the second configure argument.
        countDown.configure(time, 50, handler);
        countDown.start();
    }
    
    public static void reservedStatic()
    {
    }
        
    /**
     * Applies the purchase mode, builds the condition rows, selects a condition, then sets button
     * text, rows, title, rate, template link and state-specific dates. The order matters:
     * selectCondition runs before the pageType switch, so for states 0 and 1 on pageType 12 the
     * switch re-enables the button whatever selectCondition chose, until another row is picked.
     */
    private void bindViews()
    {
        // Unit mode swaps the amount layouts for the unit layouts and shows total units and unit
        // price; it reads project info without a null check, so unit mode requires it.
        if("1".equals(purchaseType))
        {
            amountStyleLayout.setVisibility(View.GONE);
            amountTrustLayout.setVisibility(View.GONE);
            
            fenStyleLayout.setVisibility(View.VISIBLE);
            fenTrustLayout.setVisibility(View.VISIBLE);

            equityTotalView.setText(result.getProjectInfo().getTotalUnit() + fenUnit);
            String price = TextFormatUtil.formatDecimal(Double.valueOf(TextFormatUtil.formatTwoDecimals(
                    String.valueOf(result.getProjectInfo().getUnitPrice()))));
            equityPriceView.setText(price + yuanPerFen);
            equityPriceFenView.setText(price + yuanPerFen);

            String comment = context.getString(R.string.pkg_sum_money_comment_fen);
            comment = comment.substring(0, 5) + comment.substring(5);
            trustTipsFenView.setText(Html.fromHtml(comment));
            
        }
        else
        {
            fenStyleLayout.setVisibility(View.GONE);
            fenTrustLayout.setVisibility(View.GONE);
        
            amountStyleLayout.setVisibility(View.VISIBLE);
            amountTrustLayout.setVisibility(View.VISIBLE);
        }

        // The state and condition list must be stored before getSelectedCondition and the adapter
        // use them.
        packageState = result.getPackageState();
        openConditions = result.getOpenConditions();
        selectedIndex = getSelectedCondition();
        adapter = new OpenTimeAdapter(openConditions, selectedIndex, result.getPackageState());
        int count = openConditions.size();
        
        for(int i=0;i<count; i++)
        {
            // Each row gets this as listener and its position as view id, which is how the default
            // branch of onClick recovers the index; these small ids must not equal any R.id
            // matched in that switch.
            View v = adapter.getView(i, null, openTimeLayout);
            
            v.setOnClickListener(this);
            v.setId(i);
            
            openTimeLayout.addView(v,i);
        }
        
        selectCondition(selectedIndex);
        
        
        switch (pageType) 
        {
            case 11:
                gotoButton.setText(R.string.pkg_sum_index_goto_jgt);
                break;
            
            case 12:
                guideLayout.setVisibility(View.GONE);
                // Cases 0 and 1 fall through together to enable buying; the other states set a
                // gray, disabled button with a state-specific label.
                switch (packageState)
                {
                    case 0:
                    case 1:
                    {
                        gotoButton.setEnabledState(true);
                        break;
                    }
                    case -1:
                    {
                        gotoButton.setText(R.string.financing_pkg_1);
                        gotoButton.setBackgroundResource(R.drawable.btn_gray);
                        gotoButton.setEnabledState(false);
                        
                        break;
                    }
                    case 2:
                    {
                        gotoButton.setText(R.string.financing_pkg2);
                        gotoButton.setBackgroundResource(R.drawable.btn_gray);
                        gotoButton.setEnabledState(false);
                        break;
                    }
                    case 4:
                    {
                        gotoButton.setText(R.string.financing_pkg4);
                        gotoButton.setBackgroundResource(R.drawable.btn_gray);
                        gotoButton.setEnabledState(false);
                        break;
                    }
                    default:
                    {
                        gotoButton.setText(R.string.closed);
                        gotoButton.setBackgroundResource(R.drawable.btn_gray);
                        gotoButton.setEnabledState(false);
                        break;
                    }
                }
                break;
        }
        
        // Purchase-state details are offered only once the package has left the -1 and 0 states.
        if(packageState != -1 && packageState != 0)
        {
            trustStateRow.setVisibility(View.VISIBLE);
        }
        else
        {    
            trustStateRow.setVisibility(View.GONE);
        }
        
        ProjectInfo info = result.getProjectInfo();
        
        titleView.setText(info.getProjectName());
        
        String projectRate = info.getProjectRateUnknownStr();
        
        // A non-empty projectRateUnknownStr is shown as is; otherwise the investment rate is put
        // into the rate_text pattern, unless it is blank.
        if(projectRate == null || "".equals(projectRate))
        {
            projectRate  = info.getInvestmentRateString();
            if(projectRate.trim().length() > 0)
            {
                MessageFormat mf = new MessageFormat(context.getString(R.string.rate_text));
                projectRate = mf.format(new String[]{projectRate});
            }
        }
        expectRateView.setText(projectRate);
        
        durationView.setText(info.getPeriod() + context.getString(R.string.time_unit));
        totalMoneyView.setText(TextFormatUtil.formatAmount(info.getMoney()) + wanYuanUnit);
        
        String comment =  context.getString(R.string.pkg_sum_template);
        int linkType = 0;
        String link = context.getString(R.string.pkg_sum_agree_tem);
        if("1".equals(purchaseType))
        {
            comment =  context.getString(R.string.pkg_sum_template_fen);
            linkType = 22;
            link = context.getString(R.string.pkg_sum_agree_tem_fen);
        }
        
        // Only the link text inside the template is made clickable; it must occur in the template
        // string, or indexOf returns -1 and setSpan throws.
        SpannableString span = new SpannableString(comment);
        
        URLSpan link2 = new URLSpan("http://www.baidu.com");
        // linkType 22 in unit mode and 0 otherwise; this object is passed as the LoginCallback, so
        // the span can lead to onLoginRequired.
        LinkClickSpan span2 = new LinkClickSpan(context, result.getPackageId(), link2.getURL(), this, linkType);
        int start = comment.indexOf(link);
        span.setSpan(span2, start, start + link.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        
        templateView.setAutoLinkMask(0);
        templateView.setMovementMethod(LinkMovementMethod.getInstance());
        templateView.setText(span);
        
        // Shows the dates that match the state: -1 hides the open time, 0 counts down to
        // getMyStartTime, 2 shows the completion time, and 4 adds the settle date and the
        // settlement row.
        switch(packageState)
        {
            case -1:
            {
                threeLayout.setVisibility(View.GONE);
                openLayout.setVisibility(View.GONE);
                openDivider.setVisibility(View.GONE);
                
                openTimeTitle.setVisibility(View.GONE);
                openTimeView.setVisibility(View.GONE);
                break;
            }
            case 0:
            {
                // State 0 counts down to the first condition the user can buy, not to the selected
                // row.
                startCountDown(getMyStartTime());
                break;
            }
            case 2:
            {
                threeLayout.setVisibility(View.VISIBLE);
                fullLayout.setVisibility(View.VISIBLE);
                fullDivider.setVisibility(View.VISIBLE);
                
                fullTimeTitle.setVisibility(View.VISIBLE);
                fullTimeView.setVisibility(View.VISIBLE);
                fullTimeView.setText(result.getCompleteTime());
                break;
            }
            case 4:
            {
                threeLayout.setVisibility(View.VISIBLE);
                fullLayout.setVisibility(View.VISIBLE);
                fullDivider.setVisibility(View.VISIBLE);
                
                fullTimeTitle.setVisibility(View.VISIBLE);
                fullTimeView.setVisibility(View.VISIBLE);
                fullTimeView.setText(result.getCompleteTime());
                
                threeLayout.setVisibility(View.VISIBLE);
                finishLayout.setVisibility(View.VISIBLE);
                finishDivider.setVisibility(View.VISIBLE);
                finishDateTitle.setVisibility(View.VISIBLE);
                finishDateView.setVisibility(View.VISIBLE);
                
                finishDateView.setText(result.getSettleTime());
                
                settleInfoRow.setVisibility(View.VISIBLE); 
                break;
            }
        }
    }
    
    // Shows the current countdown parts: day, hour, minute and second with its fraction
    void showCountDown()
    {
        dayView.setText(countDownParts.get(0));
        hourView.setText(countDownParts.get(1));
        minuteView.setText(countDownParts.get(2));
        secondView.setText(countDownParts.get(3) + "." + countDownParts.get(4));
    }
    
    /**
     * Returns the start time of the first condition with canBuy equal to 1, or of the first
     * condition at all when logged out; returns an empty string when none matches or the list
     * cannot be read.
     */
    private String getMyStartTime()
    {
        String startTime = "";
        try
        {
            for(OpenCondition oc : result.getOpenConditions())
            {
                if(1 == oc.getCanBuy() || !GlobalState.isLoggedIn())
                {
                    startTime = oc.getStartTime();
                    break;
                }
            }
        }
        catch (Exception e)
        {
            LOG.logError("getMyStartTime", e.toString());
        }
        
        return startTime;
    }
    
    /**
     * Picks the first started condition that still has money left, also requiring canBuy 1 for
     * logged-in users. A single condition is chosen without checks, and 0 is returned when nothing
     * matches or an exception such as a null list occurs.
     */
    private int getSelectedCondition()
    {
        try
        {
            int index = 0;
            int size = openConditions.size();
            
            if(1 == size)
                return 0;
            
            for(int i=0; i<size; i++)
            {
                OpenCondition oc = openConditions.get(i);
                // Any value at or below zero, including the -1 that getDaysToStart returns on
                // failure, counts as started here.
                boolean isStarted = getDaysToStart(oc) <= 0;
                if(isStarted)
                {
                    if(GlobalState.isLoggedIn())
                    {
                        if(1 == oc.getCanBuy() && oc.getRangeRemindMoney() > 0)
                        {
                            index = i;
                            break;
                        }
                    }
                    else
                    {
                        if(oc.getRangeRemindMoney() > 0)
                        {
                            index = i;
                            break;
                        }
                    }
                }
            }
            
            return index;
        }
        catch (Exception e)
        {
            LOG.logError("getSelectedCondition", e.toString());
            return 0;
        }
    }
    
    /**
     * Writes a value into the active input; unit mode keeps only the integer part, so 3.9 becomes
     * "3".
     */
    public final void setTrustMoney(double d)
    {
        if("1".equals(purchaseType))
        {
            trustFenInput.setText((int) d + "");
        }
        else
        {
            trustMoneyInput.setText(TextFormatUtil.formatNumber(d));
        }
    }

    public final void setTrustListener(TrustAmountCallback l)
    {
        trustListener = l;
    }
    
    /**
     * Stores the change info for the change-info row click and shows that row only when the list
     * is non-empty; an empty or null result leaves the row's visibility unchanged.
     */
    public final void setChangeInfo(ChangeInfoResult changeInfo)
    {
        changeInfoResult = changeInfo;
        if(changeInfoResult != null && changeInfoRow != null)
        {
            List<ChangeInfo> changes = changeInfoResult.getChangeList();
            
            if(changes != null && changes.size() != 0)
            {
                changeInfoRow.setVisibility(View.VISIBLE);
            }
        } 
    }
    
    /**
     * A null value is ignored so callers can pass an unknown state without changing the box.
     */
    public final void setAgreeChecked(Boolean b)
    {
        if(agreeCheck != null && b != null)
            agreeCheck.setChecked(b.booleanValue());
    }
    
    /**
     * Reports the current amount and agreement state to the listener without dialogs; money may be
     * null here and is still passed on.
     */
    @Override
    public final void onLoginRequired()
    {
        Double money = getTrustMoney(false);
        if(agreeCheck != null && trustListener != null)
            trustListener.onAmountChanged(money, agreeCheck.isChecked());
    }

    /**
     * Routes clicks by view id: the checkbox toggles, detail rows open fragments or a web page,
     * layout taps hide the keyboard, the main button runs the purchase flow, and any other id is
     * treated as a condition row.
     */
    @Override
    public final void onClick(View view)
    {
        if(view == null)
            return;

        if(context == null)
            return;
        
        switch(view.getId())
        {
            // The check box is toggled here by hand, since this class is registered as its click
            // listener.
            case R.id.check:
            {
                if(agreeCheck != null)
                {
                   agreeCheck.setChecked(!agreeCheck.isChecked());
                }
                break;
            }
            case R.id.pkg_sum_basic_info:
            {
                Intent intent = new Intent(context, PublicFmActivity.class);
                Bundle bundle = new Bundle();
                // Each detail screen is opened through PublicFmActivity, which receives the
                // fragment class under the "Class" key plus its data.
                bundle.putInt("type", FinancingBaseInfoFm.TYPE_PACKAGE);
                bundle.putSerializable("Class", FinancingBaseInfoFm.class);
                bundle.putSerializable("projectInfo", result.getProjectInfo());
                intent.putExtras(bundle);
                context.startActivity(intent);
                break;
            }
            case R.id.pkg_sum_pro_desc:
            {
                Intent intent = new Intent(context, PublicFmActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("Class", FinancingProjectDescFm.class);
                bundle.putSerializable("projectInfo", result.getProjectInfo());
                intent.putExtras(bundle);
                context.startActivity(intent);
                break;
            }
            case R.id.pkg_sum_trust_state:
            {
                Intent intent = new Intent(context, PublicFmActivity.class);
                intent.putExtra("packageId", result.getPackageId());
                intent.putExtra("Class", PkgTrustInfoFm.class);
                context.startActivity(intent);
                break;
            }
            case R.id.pkg_sum_change_info:
            {
                Intent intent = new Intent(context, PublicFmActivity.class);
                intent.putExtra("mChangeInfo", changeInfoResult);
                intent.putExtra("Class", PkgChangeInfoFm.class);
                context.startActivity(intent);
                break;
            }
            case R.id.pkg_sum_settle_info:
            {
                Intent intent = new Intent(context, PublicFmActivity.class);
                intent.putExtra("packageId", result.getPackageId());
                intent.putExtra("Class", PkgSettleResultFm.class);
                context.startActivity(intent);
                break;
            }
            case R.id.more_detail:
            {
                Intent intent = new Intent(context, WebActivity.class);
                intent.putExtra("url", ApiUrls.RZB_DETAIL_URL + result.getPackageId());
                // The title is passed as a string resource id, not as text.
                intent.putExtra("title", R.string.more_detail);
                context.startActivity(intent);
                break;
            }
            case R.id.bottomLayout:
            {
                GlobalUtils.hideKeyboardFromView(trustMoneyInput);
                break;
            }
            case R.id.validLayout:
            {
                if("1".equals(purchaseType))
                {
                    GlobalUtils.hideKeyboardFromView(trustFenInput);
                }
                else
                {
                    GlobalUtils.hideKeyboardFromView(trustMoneyInput);
                }
                break;
            }
            case R.id.btnGoto:
            {
                {
                    if("1".equals(purchaseType))
                    {
                        GlobalUtils.hideKeyboardFromView(trustFenInput);
                    }
                    else
                    {
                        GlobalUtils.hideKeyboardFromView(trustMoneyInput);
                    }
                }
                
                // default is written before case 11, but Java still matches 11 to its own case, so
                // default runs for every other pageType.
                switch (pageType)
                {
                    default:
                        // Logged-out users do not go to the purchase screen; a valid amount is
                        // handed to the listener, and nothing happens when the amount or listener
                        // is missing.
                        if(!GlobalState.isLoggedIn())
                        {
                            Double money = getTrustMoney(true);
                            if(money != null && agreeCheck != null && trustListener != null)
                                trustListener.onAmountChanged(money, agreeCheck.isChecked());
                            break;
                        }
                        
                        // Logged-in checks run in order: an amount, a condition list, the
                        // agreement box, the limits for the selected condition, then a matching
                        // account, each failure stopping the flow with a message.
                        Double money = getTrustMoney(true);
                        if(money != null && agreeCheck != null && context != null)
                        {
                            if(openConditions == null)
                            {
                                CustomToast.makeToast(context, "没有可用的时段信息！",  Toast.LENGTH_SHORT);
                                return;
                            }
                            if(!agreeCheck.isChecked())
                            {
                                String tip = "1".equals(purchaseType)?
                                    context.getString(R.string.pkg_sum_tem_tips_fen):context.getString(R.string.pkg_sum_tem_tips);
                                GlobalUtils.showMessageDialog(context, tip);
                                return;
                            }
                            
                            // selectedIndex must point into openConditions here; it is kept in
                            // step by selectCondition.
                            OpenCondition oc = openConditions.get(selectedIndex);
                            boolean isValid = "1".equals(purchaseType)?
                                    GlobalState.checkTrustMoneyFen(context, money, oc, unitPrice):
                                    GlobalState.checkTrustMoney(context, money, oc);
                            if(isValid)
                            {
                                //选取当前的jgt帐户
                                JGTAccountResult filterResult = filterAccounts(oc, accountResult);
                                if(filterResult == null)
                                {
                                    CustomToast.makeToastById(context,  R.string.err_account,  Toast.LENGTH_SHORT);
                                    return;
                                }
                                
                                Intent intent = new Intent(context, PublicFmActivity.class);
                                intent.putExtra("Class", PkgTrustFm.class);
                                intent.putExtra("pkgDetail", result);
                                intent.putExtra("timeNum", selectedIndex);
                                intent.putExtra("jgtResult", filterResult);
                                intent.putExtra("money", money);
                                // BlossomApp.startTime is passed on under the "tolerance" key
                                // together with the selected condition index.
                                intent.putExtra("tolerance", BlossomApp.startTime);
                                context.startActivity(intent);
                            }
                        }
                        break;
                        
                    // A member type of 0 opens the registration page; any other type opens the
                    // account activation fragment.
                    case 11:
                        if(GlobalState.getMemberType() == 0)
                        {
                            Intent intent = new Intent(GlobalUtils.appContext, WebActivity.class);
                            intent.putExtra("url", ApiUrls.REGISTER_JGT_URL);
                            context.startActivity(intent);
                        }
                        else
                        {
                            Intent intent = new Intent(GlobalUtils.appContext, PublicFmActivity.class);
                            Bundle b = new Bundle();
                            b.putSerializable("Class", ActiveMyJGTAccountFm.class);
                            intent.putExtras(b);
                            context.startActivity(intent);
                        }
                        break;
                }
                break;
            }
            
            default:
            {
                if("1".equals(purchaseType))
                {
                    GlobalUtils.hideKeyboardFromView(trustFenInput);
                }
                else
                {
                    GlobalUtils.hideKeyboardFromView(trustMoneyInput);
                }
                
                // A row's id is its position, so the id is the new index; the old index comes from
                // the adapter before it changes.
                int newP = view.getId();
                int oldP = adapter.getSelectedPosition();
                
                View newV = openTimeLayout.getChildAt(newP);
                adapter.setSelectedPosition(newP);
                
                // Both rows are rebound in place through getView with their existing views, so
                // only the old and new rows redraw; e.g. moving from 0 to 2 refreshes rows 0 and
                // 2.
                adapter.getView(newP, newV, openTimeLayout);
                
                View oldV = openTimeLayout.getChildAt(oldP);

                adapter.getView(oldP, oldV, openTimeLayout);
                
                // Runs after the adapter update so the detail views follow the newly highlighted
                // row.
                selectCondition(newP);
                break;
            }
        }
    }
    

    /**
     * Selects the clicked condition, then marks it in the adapter and refreshes the list; nothing
     * in this class registers it on an AdapterView.
     */
    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        selectCondition(position);
        
        if(adapter != null)
        {
            adapter.setSelectedPosition(position);
            adapter.notifyDataSetChanged();
        }
    }

}
