/*
 * Adds friend-only data to ChatTarget: group name, passport, presence, icon link, last check time
 * and blossomId. The constructor fixes type to 0, so instances compare as friends in
 * ChatTarget.isSameTarget. Copying and resetting go through BeanCopier. setHarborIcon rewrites the
 * host part of the icon link as it is stored. getPresence reports 1 whenever memberFlag is 3.
 */
package com.zenvevel.android.data;

import android.text.TextUtils;

import com.zenvevel.android.util.BeanCopier;
import com.zenvevel.android.util.text.BlossomTextUtil;

/**
 * 好友
 */
public class Friend extends ChatTarget {
    private static final long serialVersionUID = -5884537452301576307L;
    String groupName; // 所属分组
    String passport;
    int presence;

    String harborIcon; // 根据memberId动态生成
    /**
     * Should be kept at day precision. When the live database updates, the icon scan uses it to
     * decide which records to refresh.
     */
    long lastCheckTime; // 精确到24小时.最后校验记录时间。若实时数据库更新，扫描更新头像使用

    private String blossomId;// 代替imid

    public Friend() {
        this.type = 0;
    }

    /**
     * Delegates the field copy from data into this object to BeanCopier.copy.
     */
    public void clone(Friend data) {
        BeanCopier.copy(data, this);
    }

    /**
     * This overload runs only when the argument's static type is Friend. It compares url, name,
     * nick and passport, where two nulls count as equal under TextUtils.equals, and ignores ids,
     * group and presence.
     */
    public boolean equals(Friend data) {
        return data != null && TextUtils.equals(data.url, this.url) && TextUtils.equals(data.name, this.name)
                && TextUtils.equals(data.nick, this.nick) && TextUtils.equals(data.passport, this.passport);
    }

    public String getBlossomId() {
        return blossomId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getHarborIcon() {
        return harborIcon;
    }

    public long getLastCheckTime() {
        return lastCheckTime;
    }

    public String getPassport() {
        return passport;
    }

    /**
     * memberFlag 3 forces the result to 1 whatever the stored presence is.
     */
    public int getPresence() {
        // 全文工作离线
        return 3 == this.memberFlag ? 1 : presence;
    }

    /**
     * 返回true, 有真实姓名是否加Fac
     */
    public boolean isCertName() {
        // True when the name field is non-empty; nick is not considered.
        return !TextUtils.isEmpty(this.name);
    }

    public void reset() {
        // Delegates clearing the fields of this object to BeanCopier.reset.
        BeanCopier.reset(this);
    }

    public void setBlossomId(String blossomId) {
        this.blossomId = blossomId;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setHarborIcon(String harborIcon) {
        // Stores the link only after replaceHostDomain rewrites it, so getHarborIcon returns the
        // rewritten form.
        this.harborIcon = BlossomTextUtil.replaceHostDomain(harborIcon);
    }

    public void setLastCheckTime(long lastCheckTime) {
        this.lastCheckTime = lastCheckTime;
    }

    public void setPassport(String passport) {
        this.passport = passport;
    }

    public void setPresence(int presence) {
        this.presence = presence;
    }

    @Override
    public String toString() {
        return "Friend [groupName=" + groupName + ", passport=" + passport + ", presence=" + presence + ", harborIcon="
                + harborIcon + ", lastCheckTime=" + lastCheckTime + ", blossomId=" + blossomId + ", userMemId="
                + userMemId + ", friendId=" + friendId + ", roomId=" + roomId + ", memberFlag=" + memberFlag + ", name="
                + name + ", nick=" + nick + ", url=" + url + ", latestChat=" + latestChat + ", updateTimeS="
                + updateTimeS + ", updateTime=" + updateTime + ", updateTime1=" + updateTime1 + ", unread=" + unread
                + ", isSync=" + isSync + ", behind=" + behind + ", behindTime=" + behindTime + ", unsent=" + unsent
                + ", type=" + type + ", synStime=" + synStime + ", synEtime=" + synEtime + ", isChecked=" + isChecked
                + "]";
    }

}
