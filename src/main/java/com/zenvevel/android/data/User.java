/*
 * Holds a user's account details: names, member id, passport, mobile, avatar link and password.
 * setPwd stores the password as Base64 and then hex, marking that form with pwdType 1, and getPwd
 * reverses both steps. Avatar links pass through BlossomTextUtil.replaceHostDomain on both set and
 * get.
 */
package com.zenvevel.android.data;

import android.text.TextUtils;

import com.zenvevel.android.util.BeanCopier;
import com.zenvevel.android.util.text.BlossomTextUtil;

import xmpp.util.Base64Encoder;

public class User extends BaseData {

	private static final long serialVersionUID = -6983453539778362100L;
	String userName, nick;
	long memberId;
	String passport;
	String mobile;
	
	String pwd;
	Integer pwdType;// 1是经过base64编码

	String avatarLink;
	/**
	 * A new user counts as anonymous until setAnonymous(false) is called.
	 */
	boolean isAnonymous = true;

	/** 更新时间 **/
	public long lastUpdateTime = 0;

	public void clone(User user) {
		BeanCopier.copy(user, this);
	}

	/**
	 * Compares only the avatar link, user name and passport. The argument must not be null,
	 * because its getters are called without a check.
	 */
	public boolean equals(User user) {
		if (TextUtils.equals(getAvatarLink(), user.getAvatarLink())
				&& TextUtils.equals(userName, user.getUserName())
				&& TextUtils.equals(passport, user.getPassport())) {
			return true;
		}
		return false;
	}

	public String getAvatarLink() {
		return BlossomTextUtil.replaceHostDomain(avatarLink);
	}

	public long getLastUpdateTime() {
		return lastUpdateTime;
	}

	public long getMemberId() {
		return memberId;
	}

	public String getMobile() {
		return mobile;
	}

	public String getNick() {
		return nick;
	}

	public String getPassport() {
		return passport;
	}

	/**
	 * A null pwdType returns pwd unchanged. For type 1, each pair of hex digits becomes one byte,
	 * so a 16-digit string yields j = 8 bytes, and only those j bytes form the Base64 text that is
	 * decoded.
	 */
	public String getPwd() {
		if (pwdType == null) {
			return pwd;
		} else if (1 == pwdType) {
			// 十六进制字符串还原为字节后再解码
			int len = pwd.length();
			byte[] blist = new byte[len * 2];
			int j = 0;
			for (int i = 0; i < len; i += 2) {
				blist[j] = (byte) (Integer.parseInt(pwd.substring(i, i + 2), 16) & 0xFF);
				j++;
			}
			blist = Base64Encoder.decode(new String(blist, 0, j));
			return new String(blist);
		}
		return pwd;
	}

	public String getUserName() {
		return userName;
	}

	public boolean isAnonymous() {
		return isAnonymous;
	}

	public void reset() {
		BeanCopier.reset(this);
	}

	public void setAnonymous(boolean isAnonymous) {
		this.isAnonymous = isAnonymous;
	}

	public void setAvatarLink(String avatarLink) {
		this.avatarLink = BlossomTextUtil.replaceHostDomain(avatarLink);
	}

	public void setLastUpdateTime(long lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}

	public void setMemberId(long memberId) {
		this.memberId = memberId;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public void setPassport(String passport) {
		this.passport = passport;
	}

	/**
	 * Setting pwdType to 1 tells getPwd to undo the hex and Base64 steps. A null argument throws
	 * on getBytes.
	 */
	public void setPwd(String pwd) {
		this.pwdType = 1;
		this.pwd = BlossomTextUtil.toHexString(Base64Encoder.encode(pwd.getBytes()));
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	@Override
	public String toString() {
		// Prints asterisks in place of a non-null pwd instead of its stored text.
		return "User [userName=" + userName + ", nick=" + nick + ", memberId="
				+ memberId + ", passport=" + passport + ", mobile=" + mobile
				+ ", pwd=" + (pwd == null ? null : "******") + ", avatarLink=" + avatarLink
				+ ", isAnonymous=" + isAnonymous + ", lastUpdateTime="
				+ lastUpdateTime + "]";
	}

}
