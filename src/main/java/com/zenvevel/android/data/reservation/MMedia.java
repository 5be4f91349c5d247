/*
 * Holds three string attributes of one media item: image address, media type and video id. Each
 * getter maps null to an empty string, so an unset field reads as "" rather than null.
 */
package com.zenvevel.android.data.reservation;

import com.zenvevel.android.data.BaseData;

/**
 * 媒体数据类
 */
public class MMedia extends BaseData {

    private static final long serialVersionUID = -4135342534619348285L;

    /**
     * 图片url地址
     */
    private String imageUrl;

    /**
     * 媒体类型
     */
    private String mediaType;

    /**
     * 视频id
     */
    private String videoId;

    public String getImageUrl() {

        return imageUrl == null ? "" : imageUrl;
    }

    public String getMediaType() {

        return mediaType == null ? "" : mediaType;
    }

    public String getVideoId() {

        return videoId == null ? "" : videoId;
    }

    /**
     * Stores the value as given, null included; the null-to-empty mapping happens only on read.
     */
    public void setImageUrl(String imageUrl) {

        this.imageUrl = imageUrl;
    }

    public void setMediaType(String mediaType) {

        this.mediaType = mediaType;
    }

    public void setVideoId(String videoId) {

        this.videoId = videoId;
    }

}
