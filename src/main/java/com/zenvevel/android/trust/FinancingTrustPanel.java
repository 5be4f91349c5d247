/*
 * Fills the trust purchase form of a financing package. The constructor binds every view under the
 * given root and shows the amount chosen earlier; bindDetail then fills limits, open-period state
 * and project info from a detail map; buildRequest turns the form into a TrustRequestData.
 * Purchase type "1" counts in shares priced at unitPrice and shown with the fen unit, and any
 * other type counts money in wan yuan. The package-private fields are shared with the helper
 * handlers and listeners, which post countdown updates, reveal the bottom layout and report clicks
 * back through notifyResult. bindDetail must run before buildRequest, which reads packageDetail
 * and timeNum.
 */
package com.zenvevel.android.trust;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvevel.android.R;
import com.zenvevel.android.data.financingpackage.FinancingPkgDetailResult;
import com.zenvevel.android.data.financingpackage.OpenCondition;
import com.zenvevel.android.data.financingpackage.ProjectInfo;
import com.zenvevel.android.data.financingpackage.TrustRequestData;
import com.zenvevel.android.data.member.account.JGTAccountInfo;
import com.zenvevel.android.util.log.Logger;
import com.zenvevel.android.util.text.HtmlColor;
import com.zenvevel.android.util.text.TextFormatUtil;
import com.zenvevel.android.util.text.TimeUtil;
import com.zenvevel.android.util.ui.BlossomCountDown;
import com.zenvevel.android.util.ui.BlossomScrollView;
import com.zenvevel.android.util.ui.BlossomTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FinancingTrustPanel
  extends FormBase
{
  static final Logger logger = new Logger(FinancingTrustPanel.class);
  /** The what values of the messages the result handler receives; notifyResult sends 2. */
  public static final int CALLBACK_SCAN_JGTID = 1;
  public static final int CALLBACK_SELECT_JGTACCOUNT = 2;
  public static final int CALLBACK_JGTID_CHANGED = 3;
  public static final int CALLBACK_INPUT_MONEY = 4;
  public static final int CALLBACK_JGTPSW_CHANGED = 5;
  public static final int CALLBACK_ATTEMPT_SUBMIT = 6;
  /**
   * Set only by bindDetail; buildRequest dereferences it, so it must not still be null when a
   * request is built.
   */
  private FinancingPkgDetailResult packageDetail = null;
  /**
   * Flips to true on the first global layout, so the scroll view is scrolled to the bottom only
   * once however many layout listeners are registered.
   */
  boolean scrollReady = false;
  private JGTAccountInfo account = null;
  /**
   * Set by the constructor and replaced in bindDetail when the package has project info; the value
   * "1" selects the share branch everywhere it is tested.
   */
  private String purchaseType = "0";
  private double unitPrice = 1.0D;
  /**
   * Share mode only: the share count times the unit price, e.g. 3 shares at 1000 gives 3000;
   * readTrustMoney returns this instead of parsing the shown text.
   */
  private double computedMoney = 0.0D;
  /**
   * Replaced by DataHandler on each 1003 message: day, hour, minute, second and the part shown
   * after the seconds' dot.
   */
  List<String> timeParts = new ArrayList();
  /**
   * Passed to the countdown in bindDetail; a Handler built this way delivers on the looper of the
   * thread that constructed the panel.
   */
  Handler dataHandler = new DataHandler(this);
  Handler timeoutHandler = new TimeoutHandler(this);
  private Handler resultHandler;
  private String countDownPrefix;
  private String wanYuanUnit;
  private String yuanUnit;
  private String fenUnit;
  private String yuanPerFen;
  private TextView trustStartTime;
  private TextView trustEndTime;
  private TextView upLimits;
  private TextView lowLimits;
  private TextView moneyComment;
  private TextView openComment;
  private TextView openCommentValue;
  private TextView projectName;
  private TextView businessNo;
  private TextView businessType;
  private TextView financingLimits;
  private TextView trustEnableText;
  private TextView trustMoneyText;
  TextView trustAccountText;
  private LinearLayout accountChooseIcon;
  private TextView trustEnableMoneyText;
  private EditText trustPasswordInput;
  private TextView gotoButton;
  View bottomLayout;
  BlossomScrollView scrollView;
  private LinearLayout amountEnableLayout;
  private LinearLayout fenEnableLayout;
  private TextView fenEnableNum;
  private TextView fenEnableUnitPrice;
  private LinearLayout fenNumLayout;
  private TextView fenNumNum;
  private TextView unitText;
  private TextView tipText;
  LinearLayout countDownLayout;
  TextView dayText;
  TextView hourText;
  TextView minuteText;
  TextView secondText;
  private String systemTime;
  /**
   * Index into the package's open conditions, taken from the detail map and shown to the user as
   * timeNum + 1.
   */
  private Integer timeNum;
  /**
   * Created lazily in bindDetail the first time the period has not started, then reconfigured on
   * later binds; DataHandler checks it for null.
   */
  BlossomCountDown countDown;
  
  /**
   * money is a share count when purchaseType is "1" and a wan yuan amount otherwise; these
   * constructor values drive the amount display even if bindDetail later replaces purchaseType and
   * unitPrice.
   */
  public FinancingTrustPanel(Context context, Handler resultHandler, View rootView, double money, double unitPrice, String purchaseType)
  {
    this.resultHandler = resultHandler;
    this.rootView = rootView;
    this.context = context;
    this.purchaseType = purchaseType;
    this.unitPrice = unitPrice;
    this.inflater = LayoutInflater.from(rootView.getContext());
    this.countDownPrefix = context.getString(R.string.count_down_prefix);
    this.wanYuanUnit = context.getString(R.string.money_unit_wan_yuan);
    this.yuanUnit = context.getString(R.string.money_unit_yuan);
    this.fenUnit = context.getString(R.string.money_unit_fen);
    this.yuanPerFen = context.getString(R.string.yuan_per_fen);
    this.amountEnableLayout = ((LinearLayout)this.rootView.findViewById(R.id.style_amount_enable));
    this.fenEnableLayout = ((LinearLayout)this.rootView.findViewById(R.id.style_fen_enable));
    
    this.fenEnableNum = ((TextView)this.rootView.findViewById(R.id.fen_enable_num));
    this.fenEnableUnitPrice = ((TextView)this.rootView.findViewById(R.id.fen_enable_unit_price));
    this.fenNumLayout = ((LinearLayout)this.rootView.findViewById(R.id.style_fen_num));
    this.fenNumNum = ((TextView)this.rootView.findViewById(R.id.fen_num_num));
    this.unitText = ((TextView)this.rootView.findViewById(R.id.unit));
    this.tipText = ((TextView)this.rootView.findViewById(R.id.tip));
    
    this.countDownLayout = ((LinearLayout)this.rootView.findViewById(R.id.countDownLayout));
    this.dayText = ((TextView)this.rootView.findViewById(R.id.day));
    this.hourText = ((TextView)this.rootView.findViewById(R.id.hour));
    this.minuteText = ((TextView)this.rootView.findViewById(R.id.minute));
    this.secondText = ((TextView)this.rootView.findViewById(R.id.second));
    
    this.trustStartTime = ((TextView)this.rootView.findViewById(R.id.financing_pkg_trust_start_time));
    this.trustEndTime = ((TextView)this.rootView.findViewById(R.id.financing_pkg_trust_end_time));
    this.upLimits = ((TextView)this.rootView.findViewById(R.id.financing_pkg_trust_up_limits));
    this.lowLimits = ((TextView)this.rootView.findViewById(R.id.financing_pkg_trust_low_limits));
    this.moneyComment = ((TextView)this.rootView.findViewById(R.id.financing_pkg_trust_money_comment));
    this.openComment = ((TextView)this.rootView.findViewById(R.id.financing_pkg_trust_open_comment));
    this.openCommentValue = ((TextView)this.rootView.findViewById(R.id.financing_pkg_trust_open_comment_value));
    this.projectName = ((TextView)this.rootView.findViewById(R.id.financing_pkg_trust_project_name));
    this.businessNo = ((TextView)this.rootView.findViewById(R.id.financing_pkg_trust_business_no));
    this.businessType = ((TextView)this.rootView.findViewById(R.id.financing_pkg_trust_business_type));
    this.financingLimits = ((TextView)this.rootView.findViewById(R.id.financing_pkg_trust_financing_limits));
    this.trustEnableText = ((TextView)this.rootView.findViewById(R.id.financing_pkg_trust_trust_enable));
    this.trustMoneyText = ((TextView)this.rootView.findViewById(R.id.financing_pkg_trust_trust_money));
    this.trustAccountText = ((TextView)this.rootView.findViewById(R.id.financing_pkg_trust_trust_account));
    this.accountChooseIcon = ((LinearLayout)this.rootView.findViewById(R.id.acount_choose_icon));
    // The account chooser reports to resultHandler through GotoClickListener rather than through a
    // listener supplied by the caller.
    accountChooseIcon.setOnClickListener(new GotoClickListener(this));
    
    this.trustEnableMoneyText = ((TextView)this.rootView.findViewById(R.id.financing_pkg_trust_trust_enable_money));
    this.trustPasswordInput = ((EditText)this.rootView.findViewById(R.id.financing_pkg_trust_trust_password));
    if ("1".equals(purchaseType))
    {
      this.fenNumLayout.setVisibility(View.VISIBLE);
      // The count is truncated to int for display, e.g. 2.9 shows as 2, and is wrapped red as HTML
      // before the unit.
      this.fenNumNum.setText(Html.fromHtml(HtmlColor.wrapRed(String.valueOf((int)money)) + this.fenUnit));
      // The product is stored in computedMoney before being formatted, so later reads use the
      // exact product rather than the rounded text.
      this.trustMoneyText.setText(TextFormatUtil.formatDecimal(Double.valueOf(TextFormatUtil.formatAmount(this.computedMoney = TextFormatUtil.multiply2(String.valueOf(money), String.valueOf(unitPrice)))).doubleValue()));
      this.unitText.setText(this.yuanUnit);
    }
    else
    {
      this.trustMoneyText.setText(TextFormatUtil.formatAmount(money));
      this.unitText.setText(this.wanYuanUnit);
    }
    this.gotoButton = ((TextView)this.rootView.findViewById(R.id.btnGoto));
    this.gotoButton.setText(R.string.financing_trust_buy_money);
    this.bottomLayout = this.rootView.findViewById(R.id.bottomLayout);
    // Stays hidden until bindDetail finds the period open with money remaining or a 1001 message
    // arrives.
    this.bottomLayout.setVisibility(View.GONE);
    this.scrollView = ((BlossomScrollView)this.rootView.findViewById(R.id.scroll));
  }
  
  /**
   * Builds a fresh Message on every call, so it can be sent repeatedly; resultHandler must be
   * non-null.
   */
  public final void notifyResult()
  {
    Message message = new Message();
    message.what = 2;
    this.resultHandler.sendMessage(message);
  }
  
  /**
   * Returns null when the amount cannot be read; otherwise returns a filled request, skipping the
   * account fields when no account is set.
   */
  @Override
  protected final Object buildRequest()
  {
    TrustRequestData result = new TrustRequestData();
    result.setAccountPassword(this.trustPasswordInput.getText().toString());
    if (this.account != null) {
      result.setBlossomId(this.account.getBlossomId());
    }
    result.setPackageId(this.packageDetail.getPackageId());
    
    Double trustMoneyNum = readTrustMoney();
    if (trustMoneyNum == null) {
      return null;
    }
    // In share mode the yuan product is converted to wan yuan with six decimals, e.g. 3000 becomes
    // 0.3, the same unit the other mode already uses.
    if ("1".equals(this.purchaseType)) {
      trustMoneyNum = TextFormatUtil.divide2(trustMoneyNum.doubleValue(), 10000.0D, 6);
    }
    result.setMoney(trustMoneyNum);
    
    result.setPrice(trustMoneyNum);
    // Uses the same timeNum index whose condition bindDetail displayed.
    result.setOpenConditionId(this.packageDetail.getOpenConditions().get(this.timeNum).getOpenConditionId());
    if (this.account != null) {
      result.setBalance(this.account.getMoney());
    }
    result.setApplyTerminal(3);
    return result;
  }
  
  /**
   * Returns null when the amount view is missing or its text fails to parse, and a parse failure
   * also clears that text. Empty text yields a fixed negative value instead of null, so
   * buildRequest still builds a request from it.
   */
  private Double readTrustMoney()
  {
    Double result = null;
    if (this.trustMoneyText != null) {
      try
      {
        if (this.trustMoneyText.getText().length() > 0)
        {
          if ("1".equals(this.purchaseType)) {
            result = Double.valueOf(this.computedMoney);
          } else {
            result = Double.valueOf(this.trustMoneyText.getText().toString());
          }
        }
        else {
          result = Double.valueOf(-3.1415926D);
        }
      }
      catch (Exception numErr)
      {
        this.trustMoneyText.setText("");
      }
    }
    return result;
  }
  
  /** Clears what the user typed, the account password; the amount came from the detail page. */
  public final void clear()
  {
    this.trustPasswordInput.setText("");
  }
  
  /**
   * Each call adds another listener; the shared scrollReady flag limits the scroll to the first
   * layout pass.
   */
  public final void registerLayoutListener()
  {
    ViewTreeObserver vto = this.scrollView.getViewTreeObserver();
    vto.addOnGlobalLayoutListener(new GlobalLayoutListener(this));
  }
  
  /**
   * gotoButton is itself the btnGoto view, so findViewById returns it; it must be a
   * BlossomTextView or the cast throws.
   */
  public final void setGotoClickListener(View.OnClickListener listener)
  {
    ((BlossomTextView)this.gotoButton.findViewById(R.id.btnGoto)).setOnClickListener(listener);
  }
  
  /**
   * A null account clears both the id and the balance; otherwise the balance is formatted, wrapped
   * red and suffixed with 元.
   */
  public final void setAccount(JGTAccountInfo account)
  {
    this.account = account;
    if (account == null)
    {
      this.trustAccountText.setText("");
      this.trustEnableMoneyText.setText("");
    }
    else
    {
      this.trustAccountText.setText(account.getBlossomId());
      this.trustEnableMoneyText.setText(Html.fromHtml(HtmlColor.wrapRed(TextFormatUtil.formatDecimal(account.getMoney())) + "元"));
    }
  }
  
  /**
   * Expects a Map with the keys packageDetail, systemTime and timeNum; null data leaves the panel
   * untouched. Project info, when present, replaces purchaseType and unitPrice before any limit is
   * computed, so the limits below use the package's own values.
   */
  public final void bindDetail(Object data)
  {
    if (data != null)
    {
      Map<String, Object> dataMap = (Map)data;
      
      this.packageDetail = ((FinancingPkgDetailResult)dataMap.get("packageDetail"));
      ProjectInfo pInfo;
      if (this.packageDetail.getProjectInfo() != null)
      {
        this.purchaseType = this.packageDetail.getProjectInfo().getPurchaseType();
        this.unitPrice = this.packageDetail.getProjectInfo().getUnitPrice();
        
        pInfo = this.packageDetail.getProjectInfo();
      }
      else
      {
        pInfo = null;
      }
      this.systemTime = ((String)dataMap.get("systemTime"));
      this.timeNum = ((Integer)dataMap.get("timeNum"));
      // An out-of-range timeNum throws here; a null condition skips everything except the project
      // info.
      OpenCondition condition = this.packageDetail.getOpenConditions().get(this.timeNum);
      if (condition != null)
      {
        int rangeState;
        try
        {
          // The result picks the branch below: -1 starts a countdown to the start time, and 0
          // enables buying. A thrown error becomes 100, which falls to the default branch and
          // shows the ended-period tip.
          rangeState = TimeUtil.isInRange(this.systemTime, condition.getStartTime(), condition.getStopTime());
        }
        catch (Exception timeErr)
        {
          Log.e("出错", timeErr.toString());
          rangeState = 100;
        }
        switch (rangeState)
        {
        case -1: 
          this.bottomLayout.setVisibility(View.GONE);
          this.countDownLayout.setVisibility(View.VISIBLE);
          String timeStr = condition.getStartTime();
          // The countdown object is kept across binds, so repeated calls reuse one instance wired
          // to dataHandler.
          if (this.countDown == null) {
            this.countDown = new BlossomCountDown(this.context);
          }
          this.countDownLayout.setVisibility(View.VISIBLE);
          this.countDown.configure(timeStr, 50, this.dataHandler);
          this.countDown.start();
          break;
        case 0: 
          // With nothing left to buy, the bottom layout keeps its current visibility, which is
          // hidden after construction.
          if (condition.getRangeRemindMoney() > 0.0D)
          {
            this.countDownLayout.setVisibility(View.GONE);
            this.bottomLayout.setVisibility(View.VISIBLE);
          }
          break;
        default: 
          String formatStr = this.context.getString(R.string.open_period_trusting_end);
          this.tipText.setVisibility(View.VISIBLE);
          // The placeholder gets a one-based number, e.g. timeNum 0 shows 1.
          this.tipText.setText(formatStr.replace("{0}", String.valueOf(this.timeNum.intValue() + 1)));
          this.countDownLayout.setVisibility(View.GONE);
          this.bottomLayout.setVisibility(View.GONE);
          break;
        }
        this.trustStartTime.setText(condition.getStartTime());
        this.trustEndTime.setText(condition.getStopTime());
        
        double maxNum = condition.getMaxBuy();
        // A maximum of exactly zero is shown as not limited.
        if (0.0D == maxNum) {
          this.upLimits.setText(this.context.getString(R.string.not_limited));
        } else if ("1".equals(this.purchaseType))
        {
          // Money is divided by the unit price and truncated, e.g. 50000 at 1000 gives 50 shares;
          // the other branch divides by 10000, so 50000 shows as 5 with the wan yuan unit.
          int num = (int)TextFormatUtil.divide2(maxNum, this.unitPrice, 2);
          this.upLimits.setText(num + this.fenUnit);
        }
        else
        {
          this.upLimits.setText(TextFormatUtil.formatAmount(condition.getMaxBuy() / 10000.0D) + this.wanYuanUnit);
        }
        String lowLimitsText;
        // Unlike the maximum, a zero minimum is shown as a number rather than as not limited.
        if ("1".equals(this.purchaseType))
        {
          int num = (int)TextFormatUtil.divide2(condition.getMinBuy(), this.unitPrice, 2);
          lowLimitsText = num + this.fenUnit;
        } else {
          lowLimitsText = TextFormatUtil.formatAmount(condition.getMinBuy() / 10000.0D) + this.wanYuanUnit;
        }
        this.lowLimits.setText(lowLimitsText);
        String moneyCommentText;
        if ("1".equals(this.purchaseType))
        {
          // Here the minimum and step are divided with divide2, and the int cast truncates.
          moneyCommentText = this.context.getString(R.string.pkg_sum_money_comment_note_fen).replace("{0}", String.valueOf((int)TextFormatUtil.divide2(condition.getMinBuy(), this.unitPrice, 2))).replace("{1}", String.valueOf((int)TextFormatUtil.divide2(condition.getAddBaseNumber(), this.unitPrice, 2)));
          this.moneyComment.setText(moneyCommentText);
        }
        else
        {
          moneyCommentText = this.context.getString(R.string.pkg_sum_money_comment).replace("{0}", TextFormatUtil.formatAmount(condition.getMinBuy() / 10000.0D)).replace("{1}", TextFormatUtil.formatAmount(condition.getAddBaseNumber() / 10000.0D));
          this.moneyComment.setText(moneyCommentText);
        }
        List<String> allow = condition.getAllowMobiles();
        String openCommentText;
        // Any allowed mobile numbers switch to the priority wording; a null or empty list uses the
        // open-to-all wording.
        if ((allow != null) && (allow.size() > 0)) {
          openCommentText = this.context.getString(R.string.financing_pkg_trust_open_comment_prior_no_colon);
        } else {
          openCommentText = this.context.getString(R.string.financing_pkg_trust_open_comment_all_no_colon);
        }
        this.openComment.setText(openCommentText);
        this.openCommentValue.setText(condition.getPersonComment());
        String enableText;
        // Exactly one of the two availability layouts is shown. The share layout shows the
        // remaining shares and the unit price, and the other shows the remaining amount in wan
        // yuan.
        if ("1".equals(this.purchaseType))
        {
          this.fenEnableLayout.setVisibility(View.VISIBLE);
          this.amountEnableLayout.setVisibility(View.GONE);
          
          int num = (int)TextFormatUtil.divide2(condition.getRangeRemindMoney(), this.unitPrice, 2);
          this.fenEnableNum.setText(num + this.fenUnit);
          String yuanStr = TextFormatUtil.formatDecimal(Double.valueOf(TextFormatUtil.formatAmount(this.unitPrice)).doubleValue());
          this.fenEnableUnitPrice.setText(yuanStr + this.yuanPerFen);
        }
        else
        {
          this.amountEnableLayout.setVisibility(View.VISIBLE);
          this.fenEnableLayout.setVisibility(View.GONE);
          
          enableText = TextFormatUtil.formatAmount(condition.getRangeRemindMoney() / 10000.0D) + this.wanYuanUnit;
          this.trustEnableText.setText(Html.fromHtml(enableText));
        }
      }
      // Project fields are filled even when the open condition is null.
      if (pInfo != null)
      {
        String text = pInfo.getProjectName();
        this.projectName.setText(text);
        text = pInfo.getBusinessCode();
        this.businessNo.setText(text);
        text = pInfo.getBusinessType();
        this.businessType.setText(text);
        // The period is shown as a number of days with the 天 suffix.
        text = String.valueOf(pInfo.getPeriod()) + "天";
        this.financingLimits.setText(text);
      }
    }
  }
}
