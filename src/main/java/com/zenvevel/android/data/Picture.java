package com.zenvevel.android.data;

import com.zenvevel.android.util.text.BlossomTextUtil;

/**
 * Original picture and thumbnail, each with a remote link and a local path.
 */
public class Picture extends BaseData {
	private static final long serialVersionUID = -332459323671887567L;
	String origPicLink;
	String origPicLocal;
	String thumbLink;
	String thumbLocal;

	/**
	 * @return the origPicLink
	 */
	public String getOrigPicLink() {
		return origPicLink;
	}

	/**
	 * @return the origPicLocal
	 */
	public String getOrigPicLocal() {
		return origPicLocal;
	}

	/**
	 * @return the thumbLink
	 */
	public String getThumbLink() {
		// The host is rewritten again on read, so a thumbLink set through its setter passes
		// through replaceHostDomain twice. getOrigPicLink returns the stored value as is.
		return BlossomTextUtil.replaceHostDomain(thumbLink);
	}

	/**
	 * @return the thumbLocal
	 */
	public String getThumbLocal() {
		return thumbLocal;
	}

	/**
	 * @param origPicLink
	 *            the origPicLink to set
	 */
	public void setOrigPicLink(String origPicLink) {
		// Both link setters rewrite the host. The local path setters store values unchanged.
		this.origPicLink = BlossomTextUtil.replaceHostDomain(origPicLink);
	}

	/**
	 * @param origPicLocal
	 *            the origPicLocal to set
	 */
	public void setOrigPicLocal(String origPicLocal) {
		this.origPicLocal = origPicLocal;
	}

	/**
	 * @param thumbLink
	 *            the thumbLink to set
	 */
	public void setThumbLink(String thumbLink) {
		this.thumbLink = BlossomTextUtil.replaceHostDomain(thumbLink);
	}

	/**
	 * @param thumbLocal
	 *            the thumbLocal to set
	 */
	public void setThumbLocal(String thumbLocal) {
		this.thumbLocal = thumbLocal;
	}

}
