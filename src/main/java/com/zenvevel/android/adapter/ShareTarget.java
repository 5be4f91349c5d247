/*
 * Value object for one share destination, holding its display label, icon resource and key, plus
 * the adapter that created it.
 */
package com.zenvevel.android.adapter;

/**
 * @功能：分享目标对象
 */
public final class ShareTarget {
	
	/** 标签 */
	String label;
	
	/** 图标资源ID */
	int iconRes;
	
	/** 键值 */
	String key;
	
	/** 所有者 */
	final ShareDialogAdapter owner;

	public ShareTarget(
			final ShareDialogAdapter owner, final String label, final int iconRes, final String key) {
		super();
		this.owner = owner;
		this.label = label;
		this.iconRes = iconRes;
		this.key = key;
	}

	/**
	 * @描述：获取键值
	 * @return 键值
	 */
	public final String getKey() {
		// The key is the short text set by the adapter, such as "weixin", and is the only member
		// exposed publicly.
		return key;
	}
}
