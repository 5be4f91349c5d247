/*
 * Body of a coupon message: image link, action, coupon name, coupon id and amount, all kept as
 * strings exactly as received. It is Serializable so that it can travel inside a ChatLog.
 */
package com.zenvevel.android.data;

import java.io.Serializable;

/**
 * 优惠券消息体
 */
public class Fccoupon implements Serializable {
    private static final long serialVersionUID = -6737028654554422760L;

    String imgurl;
    String action;
    String couponname;
    String couponid;
    String num;

    /**
     * Takes every field at once in the order image, action, name, id, amount. There is no
     * no-argument constructor, so whatever creates it must supply all five values.
     */
    public Fccoupon(String imgurl, String action, String couponname, String couponid, String num) {
        this.imgurl = imgurl;
        this.action = action;
        this.couponname = couponname;
        this.couponid = couponid;
        this.num = num;
    }

    public String getAction() {
        return action;
    }

    public String getCouponid() {
        return couponid;
    }

    public String getCouponname() {
        return couponname;
    }

    public String getImgurl() {
        return imgurl;
    }

    public String getNum() {
        return num;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setCouponid(String couponid) {
        this.couponid = couponid;
    }

    public void setCouponname(String couponname) {
        this.couponname = couponname;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public void setNum(String num) {
        this.num = num;
    }

    @Override
    public String toString() {
        // Lists all five fields, which is useful when logging a received coupon message.
        return "Fccoupon [imgurl=" + imgurl + ", action=" + action + ", couponname=" + couponname + ", couponid="
                + couponid + ", num=" + num + "]";
    }

}
