/*
 * Bundles everything a package detail response carries: the basic MTradeEquityPackage, the
 * MTradeEquityPackageDetail, a reservation object, overview ranges, media, and a map of statement
 * texts keyed by string. It extends Result and only holds these references. The getters hand back
 * the stored objects and lists themselves, so changes made through them change this result.
 */
package com.zenvevel.android.data.financingpackage;

import com.zenvevel.android.data.Result;
import com.zenvevel.android.data.reservation.MMedia;
import com.zenvevel.android.data.reservation.MTradeEquityPackagePreset;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 葫芦详情返回信息
 */
public class MTradeEquityPackageDetailResult extends Result {
    /**
     * Fixed serialization version used when this result goes through Java serialization.
     */
    private static final long serialVersionUID = 7818900683659463589L;

    /**
     * Both lists start empty, so their getters return a non-null list unless a setter stores null;
     * the map and the three single objects start null.
     */
    private List<MTradeEquityPackageRange> mTradeEquityPackageRangeList = new ArrayList<MTradeEquityPackageRange>();// 概览
    private List<MMedia> mediaList = new ArrayList<MMedia>();// 资料
    private Map<String, List<String>> tradeEquityStatementMap;// 说明
    private MTradeEquityPackage mTradeEquityPackage;// 产品基本信息
    private MTradeEquityPackageDetail mTradeEquityPackageDetail;// 产品更多基本信息
    private MTradeEquityPackagePreset mTradeEquityPackagePreset;

    public List<MMedia> getMediaList() {
        return mediaList;
    }

    public Map<String, List<String>> getTradeEquityStatementMap() {
        return tradeEquityStatementMap;
    }

    public MTradeEquityPackage getmTradeEquityPackage() {
        return mTradeEquityPackage;
    }

    public MTradeEquityPackageDetail getmTradeEquityPackageDetail() {
        return mTradeEquityPackageDetail;
    }

    public MTradeEquityPackagePreset getmTradeEquityPackagePreset() {
        return mTradeEquityPackagePreset;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<MTradeEquityPackageRange> getmTradeEquityPackageRangeList() {
        return mTradeEquityPackageRangeList;
    }

    public void setMediaList(List<MMedia> mediaList) {
        this.mediaList = mediaList;
    }

    public void setTradeEquityStatementMap(Map<String, List<String>> tradeEquityStatementMap) {
        this.tradeEquityStatementMap = tradeEquityStatementMap;
    }

    public void setmTradeEquityPackage(MTradeEquityPackage mTradeEquityPackage) {
        this.mTradeEquityPackage = mTradeEquityPackage;
    }

    public void setmTradeEquityPackageDetail(MTradeEquityPackageDetail mTradeEquityPackageDetail) {
        this.mTradeEquityPackageDetail = mTradeEquityPackageDetail;
    }

    public void setmTradeEquityPackagePreset(MTradeEquityPackagePreset mTradeEquityPackagePreset) {
        this.mTradeEquityPackagePreset = mTradeEquityPackagePreset;
    }

    /**
     * Replaces the list reference; passing null makes getmTradeEquityPackageRangeList return null.
     */
    public void setmTradeEquityPackageRangeList(List<MTradeEquityPackageRange> mTradeEquityPackageRangeList) {
        this.mTradeEquityPackageRangeList = mTradeEquityPackageRangeList;
    }
}
