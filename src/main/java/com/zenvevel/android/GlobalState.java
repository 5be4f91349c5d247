/*
 * Process-wide static state and helpers for the Android app. It holds server URLs, the login
 * session, feature flags and the member lists that screens share, and it offers helpers for
 * activity transitions, contact export, request dispatch and investment-amount checks. The login
 * path runs as follows: setLoginResult caches values from the server result; saveLoginDetail
 * writes the member id, plus a PreferenceData record keyed by that id, to SharedPreferences;
 * recoverLoginDetail reads them back on a cold start to restore cookies, the current user and the
 * friend list; logout clears the caches and saves again. The three trust-money validators check a
 * typed amount against the remaining, minimum, maximum and step limits, show a dialog for the
 * first rule that fails, and return false in that case.
 */
package com.zenvevel.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.provider.ContactsContract;
import android.util.Log;

import com.zenvevel.android.request.BlossomService;
import com.zenvevel.android.data.BlossomPresence;
import com.zenvevel.android.data.ContactEmail;
import com.zenvevel.android.data.ContactPhone;
import com.zenvevel.android.data.JgtStepResult;
import com.zenvevel.android.data.PreferenceData;
import com.zenvevel.android.data.financingpackage.MTradeEquityPackageRange;
import com.zenvevel.android.data.financingpackage.OpenCondition;
import com.zenvevel.android.data.financingpackage.SelleeMemberInfo;
import com.zenvevel.android.data.http.ServiceResponse;
import com.zenvevel.android.data.member.account.MemberLoginResult;
import com.zenvevel.android.data.myfriend.FriendResult;
import com.zenvevel.android.data.servicehall.ServiceHallResult;
import com.zenvevel.android.util.log.Logger;
import com.zenvevel.android.util.text.TextFormatUtil;
import com.zenvevel.android.util.text.TextValidator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class GlobalState {
	private static final Logger log = new Logger("Global");
	public static boolean logEnabled = false;
	
	public static int status = 0;
	public static String httpPort = "8082", httpsPort = "8280";
	
	public static String appHttpUrl = "http://app.service.example";
	public static String appHttpsUrl = "https://app.service.example";
	public static String wwwUrl = "http://www.service.example";
	public static String mobileUrl = "http://m.service.example";
	
	public static String mediaUrl = "http://media.service.example";
	/** Where the app's static resources are served from (ApiUrls.resourceUrl copies it). */
	public static String resourceUrl = mediaUrl;
	public static String memberUrl = "https://mmember.service.example";
	
	public static boolean debugMode = false;
	/**
	 * Captured once, when the class is first loaded. Every preference and contacts helper below
	 * uses this context, except getClientId, which uses the context passed to it.
	 */
	public static Context appContext = GlobalUtils.getAppContext();
	public static boolean loggedIn = false;
	
	/**
	 * Set by setLoginResult, set to null by logout, and saved by saveLoginDetail as part of
	 * PreferenceData.
	 */
	private static MemberLoginResult loginResult;
	/**
	 * Stays 0 until setLoginResult runs. After that it holds the configured trust wait time, or
	 * 3000 if that value could not be read.
	 */
	private static long trustWaitTime = 0;
	public static String versionName = null;
	public static Bitmap bitmap;
	private static int memberType;
	/**
	 * Starts as null, not false like the neighbouring flags, so callers can tell "never set" apart
	 * from an explicit false.
	 */
	private static Boolean uploadFlag = null;
	private static Boolean syncFlag = false;
	private static Boolean notifyFlag = false;
	private static boolean pendingState = false;

	public static boolean ready = false;
	/**
	 * The reference is final, but the list itself can be changed by any caller.
	 */
	public static final List<BlossomPresence> presences = new ArrayList<BlossomPresence>();
	
	private static ServiceHallResult serviceHallResult = null;
	
	public static List<SelleeMemberInfo> sellerMembers = new ArrayList<SelleeMemberInfo>();
	/**
	 * Returns the shared list itself, so changes a caller makes are seen by every other reader.
	 */
	public static List<SelleeMemberInfo> getSellerMembers(){
		return sellerMembers ;
	}
	

	public static List<SelleeMemberInfo> buyerMembers = new ArrayList<SelleeMemberInfo>();
	public static List<SelleeMemberInfo> getBuyerMembers(){
		return buyerMembers;
	}
	/**
	 * setSelectedMembers replaces this reference with the caller's list, so later edits to that
	 * list show up here.
	 */
	public static List<SelleeMemberInfo> selectedMembers = new ArrayList<SelleeMemberInfo>();
	
	public static int tabIndex = 0;
	
	public static boolean uploadEnabled = false;
	
	/**
	 * commit() writes synchronously, so getAgreeUploadAddressbook sees the new value as soon as
	 * this returns.
	 */
	public static void saveAgreeUploadAddressbook(final int agree) {
		SharedPreferences appPreference = appContext.getSharedPreferences("com.zenvevel.android.preferences", Context.MODE_PRIVATE);
		SharedPreferences.Editor preferenceEditor = appPreference.edit();
		preferenceEditor.putInt("agreeUploadAddressbook", agree);
		preferenceEditor.commit();
	}

	/**
	 * Returns 0 when the value has never been saved.
	 */
	public static int getAgreeUploadAddressbook() {
		SharedPreferences appPreference = appContext.getSharedPreferences("com.zenvevel.android.preferences", Context.MODE_PRIVATE);
		return appPreference.getInt("agreeUploadAddressbook", 0);
	}
	
	/**
	 * The name is looked up from the PackageManager only once and then served from the static
	 * field.
	 */
	public static final String getVersionName(final Context context) {
		if (null != versionName) return versionName;
		try {
			versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			log.error("getVersionName", e);
			// On failure it returns "" and caches nothing, so the next call tries the lookup
			// again.
			return "";
		}
		return versionName;
	}

	public static void setUploadEnabled(boolean uploadEnabled) {
		GlobalState.uploadEnabled = uploadEnabled;
	}

	public static boolean isUploadEnabled() {
		return uploadEnabled;
	}
	
	public static void enterActivityTransition(Activity activity){
		if(activity == null) return;
		activity.overridePendingTransition(R.anim.act_in_screen_r_to_l,R.anim.na);
	}
	
	public static void exitActivityTransition(Activity activity){
		if(activity == null) return;
		activity.overridePendingTransition(R.anim.na,R.anim.act_out_screen_l_to_r);
	}
	
	/**
	 * overridePendingTransition must be called right after startActivity to affect that launch,
	 * which is why the transition follows the start.
	 */
	public static void startActivityWithTransition(Activity activity,Intent i){
		if(activity == null) return;
		activity.startActivity(i);
		enterActivityTransition(activity);
	}
	
	/**
	 * Any Context can start an activity, but only an Activity can override its transition, so the
	 * animation is skipped for other contexts.
	 */
	public static void startActivityFromContext(Context context,Intent i){
		if(context == null) return;
		context.startActivity(i);
		if(context instanceof Activity) enterActivityTransition((Activity)context);
	}

	/**
	 * Marks the session logged in before it reads anything from the result. A null or partial
	 * result does not fail the login; each value falls back to its default inside its own catch.
	 */
	public static void setLoginResult(MemberLoginResult loginResultIn) {
		loggedIn = true;
		loginResult = loginResultIn;
		
		try {
			// Any exception here, including a null config info, falls back to 3000.
			trustWaitTime = loginResult.getConfigInfo().getTrustWaitTimes();
		} catch (Exception e) {
			trustWaitTime = 3000;
			log.logError("委托结果等待时间", "指定默认值3000");
		}
		
		// A missing account info falls back to member type 0.
		try {
			memberType = loginResult.getAccountInfo().getMemberType();
		} catch (Exception e) {
			memberType = 0;
			log.logError("网主类型", "指定默认状态：个人");
		}
	}

	public static long getTrustWaitTime() {
		return trustWaitTime;
	}
	
	/**
	 * The key pattern "friend_data_" + member id matches the one getFriendData reads. Nothing is
	 * saved while the current member id is 0.
	 */
	public static void saveFriendData(final FriendResult friend) {
		if (friend == null) return;

		long memId = ChatManager.currentUser.getMemberId();
		if (0 != memId) {
			GlobalUtils.putPreference("friend_data_" + memId, friend);
		}
	}
	
	/**
	 * Reads all email and phone contacts into memory first. It then writes one "name,value," line
	 * per entry, emails before phones, in a single append. IOExceptions are logged and not
	 * rethrown.
	 */
	public static void exportAddressBook(File exportPath) {
		FileOutputStream out = null;
		OutputStreamWriter oswr = null;
		StringBuffer sb = new StringBuffer();
		log.debug("", "export start: " + new Date());
		try {
			out = new FileOutputStream(exportPath);
			oswr = new OutputStreamWriter(out);
			
			long t1 = System.currentTimeMillis();
			List<ContactEmail> listEmail = getContactEmails();
			List<ContactPhone> listPhone = getContactPhones();
			// The count is used only in the debug log below.
			int count = listEmail.size() + listPhone.size();
			for (ContactEmail em : listEmail) {
				sb.append(em.getName() + ",");
				sb.append(em.getEmail() + ",\n");
			}
			for (ContactPhone ph : listPhone) {
				sb.append(ph.getName() + ",");
				sb.append(ph.getPhone() + ",\n");
			}
			long t2 = System.currentTimeMillis();
			
			log.debug("duration=" + (t2 - t1), "count=" + count);
			oswr.append(sb.toString());
		} catch (IOException e) {
			Log.e("exportAddressBook", e.getMessage(), e);
		} finally {
			// The writer is closed before the stream so that its buffered text is flushed into the
			// still-open stream.
			if (oswr != null) {
				try {
					oswr.close();
				} catch (IOException e) {
				}
			}
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
		
		log.debug("", "export end:" + new Date());
	}

	/**
	 * Queries every email row from the contacts provider and keeps only those that pass
	 * TextValidator.isEmail. If any exception occurs, it logs it and returns whatever was
	 * collected before it.
	 */
	private static List<ContactEmail> getContactEmails() {
		List<ContactEmail> listEmail = new ArrayList<ContactEmail>();
		Cursor cursor = null;
		try {
			cursor = appContext.getContentResolver().query(
					ContactsContract.CommonDataKinds.Email.CONTENT_URI, null, null, null, null);
			if (cursor.moveToFirst()) {
				// "data1" and "display_name" hold the address and the contact's display name.
				int iEmail = cursor.getColumnIndex("data1");
				int iName = cursor
						.getColumnIndex("display_name");
				int count = cursor.getCount();
				log.debug("邮箱", "邮箱数=" + count);
				do {
					String strEmail = cursor.getString(iEmail);
					String strName = cursor.getString(iName);
					
					if (strEmail != null && TextValidator.isEmail(strEmail)) {
						ContactEmail contact = new ContactEmail();
						contact.setEmail(strEmail);
						contact.setName(strName);
						listEmail.add(contact);
					}
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			log.logError("getContactEmails", e.toString());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return listEmail;
	}
	
	/**
	 * Same pattern as getContactEmails, but phone numbers are not filtered, so null or empty
	 * numbers are kept.
	 */
	private static List<ContactPhone> getContactPhones() {
		List<ContactPhone> listPhone = new ArrayList<ContactPhone>();
		Cursor cursor = null;
		try {
			cursor = appContext.getContentResolver().query(
					ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);
			
			if (cursor.moveToFirst()) {
				int iNumber = cursor
						.getColumnIndex("data1");
				int iName = cursor
						.getColumnIndex("display_name");
				int count = cursor.getCount();
				log.debug("电话", "电话数=" + count);
				do {
					String strPhone = cursor.getString(iNumber);
					String strName = cursor.getString(iName);
					ContactPhone contact = new ContactPhone();
					contact.setPhone(strPhone);
					contact.setName(strName);
					listPhone.add(contact);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			log.logError("getContactPhones", e.toString());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		
		return listPhone;
	}
	
	public static void setUploadFlag(Boolean uploadFlag) {
		GlobalState.uploadFlag = uploadFlag;
	}
	
	public static void setSyncFlag(Boolean syncFlag) {
		GlobalState.syncFlag = syncFlag;
	}

	public static void setNotifyFlag(Boolean notifyFlag) {
		GlobalState.notifyFlag = notifyFlag;
	}
	
	/**
	 * Like syncFlag and notifyFlag, this boxed flag starts as false, not null.
	 */
	private static Boolean checkFlag = false;

	public static void setCheckFlag(Boolean checkFlag) {
		GlobalState.checkFlag = checkFlag;
	}

	public static boolean isLoggedIn() {
		return loggedIn;
	}

	public static MemberLoginResult getLoginResult() {
		return loginResult;
	}

	public static Boolean getUploadFlag() {
		return uploadFlag;
	}

	public static Boolean getSyncFlag() {
		return syncFlag;
	}

	public static Boolean getNotifyFlag() {
		return notifyFlag;
	}
	
	public static Boolean getCheckFlag() {
		return checkFlag;
	}

	/**
	 * A NullPointerException in the try block skips the remaining cache resets, but the cookie
	 * reset, the logged-out flag and the save below still run. Because loginResult is cleared only
	 * after the first two resets, an exception thrown by those resets leaves it in place.
	 */
	public static void logout() {
		try {
			ChatManager.currentUser.reset();
			ChatManager.selfFriend.reset();
			loginResult = null;
			ChatManager.myFriends.reset();
			ChatManager.friendCache.clear();
			ChatManager.roomCache.clear();
		} catch (NullPointerException e) {
			log.logError("", "logout");
		}
		
		ServiceResponse.resetCookie();
		
    	loggedIn = false;
    	// Saves after the reset, so the stored member id and record reflect the state that is left
    	// once the user has been reset.
    	saveLoginDetail();
	}
	
	/**
	 * Puts the passport and password into an Intent as "passport" and "pwd" and passes it to
	 * BlossomService.dispatch with request code 11. The method itself returns nothing.
	 */
	public static void sendLoginRequest(String passport, String password) {
		Intent i = new Intent();
    	i.putExtra("passport", passport);
		i.putExtra("pwd", password);
    	BlossomService.dispatch(11, i);
		
	}
	
	/**
	 * Restores a saved session only when none is active. The saved record must have a
	 * non-anonymous user and both a JSESSIONID and a cookie_user; otherwise nothing changes. Any
	 * exception is logged and leaves the state as it was.
	 */
	public static void recoverLoginDetail() {
		// Logging is turned on or off from debugMode before anything below writes to the log.
		log.enabled = GlobalState.debugMode;
		if (loggedIn) {
			log.debug("recoveryLoginDetail", "isLogin");
			return;
		}

		try {
			SharedPreferences preference = appContext
					.getSharedPreferences("com.zenvevel.android.preferences",
							Context.MODE_PRIVATE);
			// 0 means no member is saved. saveLoginDetail stores 0 for anonymous users, so their
			// state is never restored.
			long memId = preference.getLong("login_memId", 0);
			if (0 != memId) {
				PreferenceData data = (PreferenceData) GlobalUtils
						.getPreference("login_data_" + memId);
				if (data != null) {
					String JSESSIONID = data.JSESSIONID;
					String cookie_user = data.cookie_user;
					if (data.user != null && data.loginResult != null
							&& data.loginResult.getAccountInfo() != null) {
						// The user's mobile is refreshed from the saved login result before the
						// user is cloned into the current user.
						data.user.setMobile(data.loginResult.getAccountInfo()
								.getMobile());
					}
					if (data != null && data.user != null
							&& !data.user.isAnonymous() && JSESSIONID != null
							&& cookie_user != null) {
						log.debug("data.user", data.user.getUserName());
						setLoginResult(data.loginResult);
						ServiceResponse.setCookie(JSESSIONID, cookie_user);
						ChatManager.currentUser.clone(data.user);
						loggedIn = true;
						// Must come after currentUser.clone, because getFriendData reads the
						// current user's member id to build its key.
						ChatManager.updateMyFriends(getFriendData());
					}
				}
			}
		} catch (Exception e) {
			log.logError("recoveryLoginDetail", e.toString());
		}
	}
	
	/**
	 * Always overwrites "login_memId". The full PreferenceData record, holding the login result,
	 * the user and both cookies, is written only for a non-anonymous member with a non-zero id.
	 */
	public static void saveLoginDetail() {
		try {
			long memId = ChatManager.currentUser.getMemberId();
			// The anonymous check wins over any member id the user carries.
			if (ChatManager.currentUser.isAnonymous()) memId = 0;//匿名用户的memId记为0
			
			SharedPreferences appPreference = appContext
					.getSharedPreferences("com.zenvevel.android.preferences",
							Context.MODE_PRIVATE);
			
			SharedPreferences.Editor preferenceEditor = appPreference.edit();
			preferenceEditor.putLong("login_memId", memId);
			preferenceEditor.commit();
			
			if (0 != memId) {
				PreferenceData data = new PreferenceData();
				data.loginResult = loginResult;
				data.user = ChatManager.currentUser;
				data.JSESSIONID = ServiceResponse.getSessionID();
				data.cookie_user = ServiceResponse.getCookieUser();
				// The log shows only whether each cookie is null and masks the real values with
				// "***".
				if (data.JSESSIONID == null || data.cookie_user == null) {
					log.debug("JSESSIONID=" + (data.JSESSIONID == null ? "null" : "***"), "cookie_user="
							+ (data.cookie_user == null ? "null" : "***"));
				}
				GlobalUtils.putPreference("login_data_" + memId, data);
			}
		} catch (Exception e) {
			log.logError("", e.toString());
		}
	}

	public static void openHomePage() {
		BlossomService.dispatch(403, null);
	}

	/**
	 * Loads the friend list saved under the current member's key and clones it into
	 * ChatManager.myFriends as a side effect. Returns null for an anonymous user, and in that case
	 * myFriends is left unchanged.
	 */
	public static FriendResult getFriendData() {
		long memId = ChatManager.currentUser.getMemberId();
		if (ChatManager.currentUser.isAnonymous()) return null;
		
		FriendResult friendResult = (FriendResult) GlobalUtils.getPreference("friend_data_" + memId);
		ChatManager.myFriends.clone(friendResult);

		return friendResult;
	}

	/**
	 * Puts the tab index into the Intent as the "tab" extra and passes it to
	 * BlossomService.dispatch with code 501.
	 */
	public static void openTab(int i) {
		Intent iTab = new Intent();
		iTab.putExtra("tab", i);
		BlossomService.dispatch(501, iTab);
	}
	
	/**
	 * True for null or for a list of size 0, so callers need no separate null check.
	 */
	public static boolean isListEmpty(List<?> list){
		boolean isEmpty = true;
		if(list != null && list.size() > 0){
			isEmpty = false;
		}
		
		return isEmpty;
				
	}
	
	public static void setSelectedMembers(List<SelleeMemberInfo> selledeMembers){
		selectedMembers = selledeMembers;
	}
	
	public static List<SelleeMemberInfo> getSelectedMembers(){
		return selectedMembers;
	}
	
	public static void setPendingState(boolean state){
		pendingState = state;
	}
	
	public static boolean getPendingState(){
		return pendingState;
	}
	
	public static final String[] fundingMethods = {"方式一：关联银行账户（推荐）", "方式二：邀请伙伴支持", "方式三：申请人工审核"};
	public static final String[] accountTypes = {"存折", "借记卡", "信用卡", "机构基本账户", "机构结算账户"};

	/**
	 * 比较两double 大小 compare two double value 
	 * @param value1
	 * @param value2
	 * @return [-1:value1<value2;0:value1=value2;1:value1>value2]
	 */
    private static int compareDouble(double value1,double value2){
    	// A NaN in either argument makes both comparisons false, so the method returns 0.
    	if(value1 < value2) return -1;
    	if(value1 > value2) return 1;
    	return 0;
    }
    
    /**
     * 权益包信托金额校验
     * @param context
     * @param editTrustMoney 用户投资金额
     * @param mRange 信托范围
     * @param currentCurrencyRate 当前货币汇率
     * @return 校验是否通过
     */
	public static boolean checkEquityTrustMoney(Context context,Double editTrustMoney,MTradeEquityPackageRange mRange,double currentCurrencyRate){
		if(context == null || mRange == null) return false;
		boolean isValid = true;
		
		// This unit string is the suffix for every limit shown in the messages below.
		String currentCurrencyUnit = context.getString(R.string.money_unit_fen);
		
		//剩余可投金额
		double tempRemindCanInvestMoney = mRange.getRemindCanInvestMoney();
		//最大可投金额
		double tempMaxBuyMoney = mRange.getMaxMoney() == 0d ? tempRemindCanInvestMoney : Math.min(mRange.getMaxMoney(), tempRemindCanInvestMoney) ;
		//最小可投金额
		double tempMinBuyMoney = mRange.getMinMoney();
		//递增基数
		double tempIncreaseRadix = mRange.getStepMoney();
		
		// BigDecimal.valueOf goes through Double.toString, so a value such as 0.1 stays exactly
		// 0.1 instead of its binary expansion.
		BigDecimal mMaxBuyMoney = BigDecimal.valueOf(tempMaxBuyMoney);
		BigDecimal mMinBuyMoney = BigDecimal.valueOf(tempMinBuyMoney);
		BigDecimal mIncreaseRadix = BigDecimal.valueOf(tempIncreaseRadix);
		BigDecimal mRemindCanInvestMoney = BigDecimal.valueOf(tempRemindCanInvestMoney);
		BigDecimal mCurrentCurrencyRate = BigDecimal.valueOf(currentCurrencyRate);
		
		BigDecimal mEditInvestMoney = BigDecimal.valueOf(editTrustMoney);
		// The converted amount is kept as a BigDecimal for the exact step division and also copied
		// to a double for the comparisons.
		BigDecimal result = mEditInvestMoney.multiply(mCurrentCurrencyRate);
		Double editCurrencyMoney = result.doubleValue();
		// A negative result means the remaining amount is below the minimum purchase. In that case
		// the branches below treat the remaining amount as the floor.
		int mFirst = compareDouble(tempRemindCanInvestMoney, tempMinBuyMoney);
		
		// When the remaining amount is under the minimum, any amount below the remaining amount is
		// rejected and the message shows that remaining amount.
		if(mFirst < 0 && editCurrencyMoney < tempRemindCanInvestMoney){
			isValid = false;
			GlobalUtils.showMessageDialog(context, context.getString(R.string.asg_trust_money_error1)
					.replace("{0}", String.valueOf((int)(mRemindCanInvestMoney.divide(mCurrentCurrencyRate,10,BigDecimal.ROUND_HALF_DOWN).doubleValue()))+currentCurrencyUnit));
			
		}else if(mFirst < 0 && editCurrencyMoney >= tempRemindCanInvestMoney){
			// Here the part above the remaining amount must be a whole multiple of the step. For
			// example, with remaining 800, step 500 and value 1800, (1800-800)/500 = 2 passes.
			// This path applies no maximum check.
			double tempStep = result.subtract(mRemindCanInvestMoney).divide(mIncreaseRadix,30,BigDecimal.ROUND_HALF_DOWN).doubleValue();
			if((tempStep - (int)tempStep) != 0){
				isValid = false;
				GlobalUtils.showMessageDialog(context,context.getString(R.string.asg_trust_money_error2)
						.replace("{0}", String.valueOf((int)(mRemindCanInvestMoney.divide(mCurrentCurrencyRate,10,BigDecimal.ROUND_HALF_DOWN).doubleValue())+currentCurrencyUnit))
						.replace("{1}", String.valueOf((int)(mIncreaseRadix.divide(mCurrentCurrencyRate,10,BigDecimal.ROUND_HALF_DOWN).doubleValue())+currentCurrencyUnit)));
			}
			
		}else if(editCurrencyMoney > tempMaxBuyMoney){
			// Reached only when the remaining amount is at least the minimum. It rejects values
			// above the effective maximum, which is the smaller of maxMoney and the remaining
			// amount, or the remaining amount alone when maxMoney is 0.
			isValid = false;
			GlobalUtils.showMessageDialog(context,context.getString(R.string.asg_trust_money_up_error)
					.replace("{0}", String.valueOf((int)(mMaxBuyMoney.divide(mCurrentCurrencyRate,10,BigDecimal.ROUND_HALF_DOWN).doubleValue())+currentCurrencyUnit)));
			
		}else if(editCurrencyMoney >= tempMinBuyMoney && editCurrencyMoney <= tempMaxBuyMoney){
			// The distance above the minimum is divided by the step at scale 30. A fractional part
			// means the value is off the step grid.
			double tempStep = result.subtract(mMinBuyMoney).divide(mIncreaseRadix,30,BigDecimal.ROUND_HALF_DOWN).doubleValue();
			
			// Comparing the value with its int-truncated copy is how the code tests that the
			// quotient is whole.
			if((tempStep - (int)tempStep) != 0){
				isValid = false;
				GlobalUtils.showMessageDialog(context,context.getString(R.string.asg_trust_money_error2)
						.replace("{0}", String.valueOf((int)(mMinBuyMoney.divide(mCurrentCurrencyRate,10,BigDecimal.ROUND_HALF_DOWN).doubleValue())+currentCurrencyUnit))
						.replace("{1}", String.valueOf((int)(mIncreaseRadix.divide(mCurrentCurrencyRate,10,BigDecimal.ROUND_HALF_DOWN).doubleValue())+currentCurrencyUnit)));
				
			}else if(editCurrencyMoney > tempRemindCanInvestMoney){
				isValid = false;
				GlobalUtils.showMessageDialog(context, context.getString(R.string.asg_trust_money_up_error)
						.replace("{0}", String.valueOf((int)(mRemindCanInvestMoney.divide(mCurrentCurrencyRate,10,BigDecimal.ROUND_HALF_DOWN).doubleValue())+currentCurrencyUnit)));
			}else{
				isValid = true;
			}
			
		}else if(editCurrencyMoney < tempMinBuyMoney){
			isValid = false;
			GlobalUtils.showMessageDialog(context,context.getString(R.string.asg_trust_money_error)
					.replace("{0}", String.valueOf((int)(mMinBuyMoney.divide(mCurrentCurrencyRate,10,BigDecimal.ROUND_HALF_DOWN).doubleValue())+currentCurrencyUnit)));
		}
		
		return isValid;
	}
	
	/**
	 * 信托金额校验（输入金额单位为万）
	 * @param context
	 * @param inputMoney 用户输入的金额
	 * @param condition 剩余可投金额信息
	 * @return 校验是否通过
	 */
	public static boolean checkTrustMoney(Context context,double inputMoney,OpenCondition condition){
		// Same rule order as checkEquityTrustMoney, but the input is in units of ten thousand and
		// is multiplied by 10000 before comparison, and messages format the limits back in those
		// units through TextFormatUtil.formatAmount. Example with input 5, min 10000, step 5000,
		// remaining 100000 and maxBuy 0: 50000 gives (50000-10000)/5000 = 8 and passes. Input 5.2
		// gives 52000 and a step of 8.4, which fails with error2. The step must not be zero.
		if(context == null || condition == null) return false;
		boolean isValid = true;
		double remindCanInvestMoney = condition.getRangeRemindMoney();
		// A maxBuy of 0 means no separate cap, so only the remaining amount limits the purchase.
		double tempMaxMoney = condition.getMaxBuy() == 0d ? remindCanInvestMoney : Math.min(condition.getMaxBuy(), remindCanInvestMoney);
		double tempMinMoney = condition.getMinBuy();
		double tempIncreaseRadix = condition.getAddBaseNumber();
		
		BigDecimal mMaxBuyMoney = BigDecimal.valueOf(tempMaxMoney);
		BigDecimal mMinBuyMoney = BigDecimal.valueOf(tempMinMoney);
		BigDecimal mIncreaseRadix = BigDecimal.valueOf(tempIncreaseRadix);
		BigDecimal mRemindCanInvestMoney = BigDecimal.valueOf(remindCanInvestMoney);
		
		BigDecimal mtenThousand = BigDecimal.valueOf(10000d);
		BigDecimal mInputMoney = BigDecimal.valueOf(inputMoney);
		// Converts the input to the same unit as the condition's limits, for example 1.3 becomes
		// 13000.
		BigDecimal inputYuanMoney = mInputMoney.multiply(mtenThousand);
		double editMoney = inputYuanMoney.doubleValue();
		int mFirst = compareDouble(remindCanInvestMoney, tempMinMoney);
		// Example with remaining 8000 and min 10000: input 0.5 gives 5000, which is below 8000, so
		// it is rejected and the message shows 0.8.
		if(mFirst < 0 && editMoney < remindCanInvestMoney){
			isValid = false;
			GlobalUtils.showMessageDialog(context, context.getString(R.string.financing_pkg_trust_money_error1)
					.replace("{0}", TextFormatUtil.formatAmount(mRemindCanInvestMoney.divide(mtenThousand).doubleValue())));
			
		}else if(mFirst < 0 && editMoney >= remindCanInvestMoney){//输入金额超出剩余可投金额的部分须为递增基数的整数倍
			// Continuing the example above, input 1.3 gives (13000-8000)/5000 = 1, which is whole,
			// so the result stays true.
			double tempStep = inputYuanMoney.subtract(mRemindCanInvestMoney).divide(mIncreaseRadix,30,BigDecimal.ROUND_HALF_DOWN).doubleValue();
			if((tempStep - (int)tempStep) != 0){
				isValid = false;
				GlobalUtils.showMessageDialog(context,context.getString(R.string.financing_pkg_trust_money_error2)
						.replace("{0}", TextFormatUtil.formatAmount(mRemindCanInvestMoney.divide(mtenThousand).doubleValue()))
						.replace("{1}", TextFormatUtil.formatAmount(mIncreaseRadix.divide(mtenThousand).doubleValue())));
			}
			
		}else if(editMoney > tempMaxMoney){
			isValid = false;
			GlobalUtils.showMessageDialog(context,context.getString(R.string.financing_pkg_trust_money_up_error)
					.replace("{0}", TextFormatUtil.formatAmount(mMaxBuyMoney.divide(mtenThousand).doubleValue())));
			
		}else if(editMoney >= tempMinMoney && editMoney <= tempMaxMoney){
			// Example with min 10000 and step 5000: input 2 gives (20000-10000)/5000 = 2 and
			// passes on to the remaining-amount check.
			double tempStep = inputYuanMoney.subtract(mMinBuyMoney).divide(mIncreaseRadix,30,BigDecimal.ROUND_HALF_DOWN).doubleValue();
			
			if((tempStep - (int)tempStep) != 0){
				isValid = false;
				GlobalUtils.showMessageDialog(context,context.getString(R.string.financing_pkg_trust_money_error2)
						.replace("{0}", TextFormatUtil.formatAmount(mMinBuyMoney.divide(mtenThousand).doubleValue()))
						.replace("{1}", TextFormatUtil.formatAmount(mIncreaseRadix.divide(mtenThousand).doubleValue())));
				
			}else if(editMoney > remindCanInvestMoney){
				// Passing the step check is not enough: the value must also stay within the
				// remaining amount.
				isValid = false;
				GlobalUtils.showMessageDialog(context, context.getString(R.string.financing_pkg_trust_money_up_error)
						.replace("{0}", TextFormatUtil.formatAmount(mRemindCanInvestMoney.divide(mtenThousand).doubleValue())));
			}else{
				isValid = true;
			}
			
		}else if(editMoney < tempMinMoney){
			isValid = false;
			GlobalUtils.showMessageDialog(context,context.getString(R.string.financing_pkg_trust_money_error)
					.replace("{0}", TextFormatUtil.formatAmount(mMinBuyMoney.divide(mtenThousand).doubleValue())));
		}
		
		return isValid;
	}
	
	/**
	 * 信托金额校验(单位分)
	 * @param context
	 * @param inputMoney 用户输入的金额
	 * @param condition 剩余可投金额信息
	 * @param bondRate 换算比率
	 * @return 校验是否通过
	 */
	public static boolean checkTrustMoneyFen(Context context,double inputMoney,OpenCondition condition,double bondRate){
		// Works in whole units. Every limit is divided by bondRate at scale 2 using mode 5
		// (BigDecimal.ROUND_HALF_DOWN) and then cut to an int, and the input is cut to an int as
		// well. The step test is then an integer modulo. Example with bondRate 100, min 100000
		// (which becomes 1000), step 50000 (500) and remaining 2000000 (20000): input 2500 gives
		// (2500-1000) % 500 = 0, which passes, while 2600 fails.
		if(context == null || condition == null) return false;
		boolean isValid = true;
		double remindCanInvestMoney = condition.getRangeRemindMoney();
		double tempMaxMoney = condition.getMaxBuy() == 0d ? remindCanInvestMoney : Math.min(condition.getMaxBuy(), remindCanInvestMoney);
		double tempMinMoney = condition.getMinBuy();
		double tempIncreaseRadix = condition.getAddBaseNumber();
		
		BigDecimal mCurrentCurrencyRate = BigDecimal.valueOf(bondRate);
		BigDecimal mMaxBuyMoney = BigDecimal.valueOf(tempMaxMoney);
		BigDecimal mMinBuyMoney = BigDecimal.valueOf(tempMinMoney);
		BigDecimal mIncreaseRadix = BigDecimal.valueOf(tempIncreaseRadix);
		BigDecimal mRemindCanInvestMoney = BigDecimal.valueOf(remindCanInvestMoney);
		
		// Truncating after rounding means that a limit such as 999.99 is compared as 999.
		int maxBuy = (int)mMaxBuyMoney.divide(mCurrentCurrencyRate,2,5).doubleValue();
		int minBuy = (int)mMinBuyMoney.divide(mCurrentCurrencyRate,2,5).doubleValue();
		int increCeradix = (int)mIncreaseRadix.divide(mCurrentCurrencyRate,2,5).doubleValue();
		int remindMoney = (int)mRemindCanInvestMoney.divide(mCurrentCurrencyRate,2,5).doubleValue();
		// Any fractional part of the input is dropped before it is compared, so 2500.9 is checked
		// as 2500.
		int editMoeny = (int)inputMoney;
		
		int mFirst = compareDouble(remindMoney, minBuy);
		
		if(mFirst < 0 && editMoeny < remindMoney){
			isValid = false;
			GlobalUtils.showMessageDialog(context, context.getString(R.string.financing_pkg_trust_money_error1_fen)
					.replace("{0}", String.valueOf(remindMoney)));
			
		}else if(mFirst < 0 && editMoeny >= remindMoney){
			// The step must convert to at least 1, or the % throws ArithmeticException. The
			// message shows the remaining amount and the step.
			if((editMoeny - remindMoney)  % increCeradix  != 0){
				isValid = false;
				GlobalUtils.showMessageDialog(context,context.getString(R.string.financing_pkg_trust_money_error2_fen)
						.replace("{0}", String.valueOf(remindMoney))
						.replace("{1}", String.valueOf(increCeradix)));
				
			}else{
				isValid = true;
			}
			
		}else if(editMoeny > maxBuy){
			isValid = false;
			GlobalUtils.showMessageDialog(context,context.getString(R.string.financing_pkg_trust_money_up_error_fen)
					.replace("{0}", String.valueOf(maxBuy)));
			
		}else if(editMoeny >= minBuy && editMoeny <= maxBuy){
			// The same modulo test as above, measured from the minimum instead of the remaining
			// amount.
			if((editMoeny - minBuy)  % increCeradix  != 0){
				isValid = false;
				GlobalUtils.showMessageDialog(context,context.getString(R.string.financing_pkg_trust_money_error2_fen)
						.replace("{0}", String.valueOf(minBuy))
						.replace("{1}", String.valueOf(increCeradix)));
				
			}else if(editMoeny > remindMoney){
				isValid = false;
				GlobalUtils.showMessageDialog(context, context.getString(R.string.financing_pkg_trust_money_up_error_fen)
						.replace("{0}", String.valueOf(remindMoney)));
			}else{
				isValid = true;
			}
			
		}else if(editMoeny < minBuy){
			isValid = false;
			// Uses the error1_fen text, the same one used for the remaining-below-minimum case,
			// with the minimum as {0}.
			GlobalUtils.showMessageDialog(context,context.getString(R.string.financing_pkg_trust_money_error1_fen)
					.replace("{0}", String.valueOf(minBuy)));
		}
		
		return isValid;
	}
	
	/**
	 * Holds the value set by setLoginResult, and 0 if it could not be read or no login has
	 * happened yet.
	 */
	public static int getMemberType() {
		return memberType;
	}

	/** null until the jgt active state has been fetched; true once it reads activated. */
	private static Boolean jgtActivated = null;

	public static Boolean isJgtActivated() {
		return jgtActivated;
	}

	public static void setJgtActivated(boolean activated) {
		jgtActivated = activated;
	}
	
	/**
	 * Stores the step result through GlobalUtils.putSecurePreference under "JgtStep_" plus the
	 * member id, the same key getJgtStep reads. Returns false for an anonymous user or null data,
	 * and nothing is stored in those cases.
	 */
	public static boolean saveJgtStep(final JgtStepResult bdata) {
		try {
			long memId = ChatManager.currentUser.getMemberId();
			if (ChatManager.currentUser.isAnonymous()) return false;
			
			if (bdata == null) return false;
			GlobalUtils.putSecurePreference("JgtStep_" + memId, bdata);
		} catch (Exception e) {
			log.logError("saveJgtStep", e.toString());
		}
		return true;
	}
	
	/**
	 * Returns null for an anonymous user, when nothing is stored, or when the read throws.
	 * Exceptions are logged.
	 */
	public static JgtStepResult getJgtStep() {
		JgtStepResult bdata = null;
		try {
			long memId = ChatManager.currentUser.getMemberId();
			if (ChatManager.currentUser.isAnonymous()) return null;

			bdata = (JgtStepResult) GlobalUtils.getSecurePreference("JgtStep_" + memId);
		} catch (Exception e) {
			log.logError("getJgtStep", e.toString());
		}
		return bdata;
	}
	
	/**
	 * Returns the string form of the configured Locale, for example "en_US".
	 */
	public static final String getLocale(final Context context) {
		return context.getResources().getConfiguration().locale.toString();
	}
	
	/**
	 * Creates the id once and saves it in preferences, so every later call returns the same value.
	 * It is the current time in milliseconds as a string with its first character dropped, for
	 * example 1234567890123 becomes "234567890123".
	 */
	public static final String getClientId(final Context context) {
		SharedPreferences appPreference = context.getSharedPreferences("com.zenvevel.android.preferences", Context.MODE_PRIVATE);
		String client_id = appPreference.getString("client_id", null);
		if (client_id == null) {
			client_id = String.valueOf(System.currentTimeMillis()).substring(1);
			SharedPreferences.Editor preferenceEditor = appPreference.edit();
			preferenceEditor.putString("client_id", client_id);
			preferenceEditor.commit();
		}
		return client_id;
	}
	
	/**
	 * The seller member currently selected. It starts as null, so readers must handle the unset
	 * case.
	 */
	public static SelleeMemberInfo currentSellee = null;
}
