/*
 * Body of a file message: the server-side relative url, the display name, the size text and an
 * optional local path. getFullUrl turns the url and name into a download link once and caches it
 * in fullUrl. The id is taken from the url's hash when built through the three-argument
 * constructor.
 */
package com.zenvevel.android.data;

import com.zenvevel.android.util.text.BlossomTextUtil;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.MessageFormat;

/**
 * 文档消息体
 * 
 */
public class Fcfile implements Serializable {
    private static final long serialVersionUID = 4042001603595003151L;

    int id;
    String url;
    String name;
    String size;
    String path;

    String fullUrl;

    public Fcfile() {

    }

    /**
     * url must be non-null here because its hashCode becomes the id; equal urls therefore give
     * equal ids.
     */
    public Fcfile(String url, String name, String size) {
        this.url = url;
        this.name = name;
        this.size = size;
        this.id = url.hashCode();
    }

    /**
     * After the first successful build the cached link is returned as is. Later setUrl or setName
     * calls do not rebuild it unless setFullUrl(null) clears the cache first.
     */
    public String getFullUrl() {
        if (fullUrl != null) {
            return fullUrl;
        }
        String s = BlossomTextUtil
                .replaceHostDomain("http://www.corpmail.example/common/download.jsp?fileName=/data/blossom/uploadfiles/member/{0}&outFileName={1}");
        // MessageFormat puts url into {0} and the URL-encoded name into {1}. For example, name "my
        // file.doc" is encoded as "my+file.doc".
        MessageFormat format = new MessageFormat(s);
        try {
            fullUrl = format.format(new String[] { this.url, URLEncoder.encode(this.name, "UTF-8") });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return fullUrl;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public String getSize() {
        return size;
    }

    public String getUrl() {
        return url;
    }

    public void setFullUrl(String fullUrl) {
        this.fullUrl = fullUrl;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        // Prints only url, name and size; id, path and the cached link are left out.
        return "Fcfile [url=" + url + ", name=" + name + ", size=" + size + "]";
    }

}
