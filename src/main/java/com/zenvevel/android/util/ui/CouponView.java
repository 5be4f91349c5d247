package com.zenvevel.android.util.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvevel.android.R;
import com.zenvevel.android.data.Fccoupon;
import com.zenvevel.android.util.image.ImageLoader;
import com.zenvevel.android.util.text.BlossomTextUtil;

/**
 * Coupon card showing an image, the coupon number, and the name with an optional action-type
 * prefix.
 */
public class CouponView extends LinearLayout {
	
	// ![CDATA[ 图片 ]]
	TextView imageView;
	// ![CDATA[ 劵号 ]]
	TextView numberView;
	// ![CDATA[ 说明 ]]
	BlTextView descriptionView;
	// ![CDATA[ 领取按钮 ]]
	TextView checkView;
	// ![CDATA[ 劵号 文字 ]]
	String numberFormat;
	// ![CDATA[ 类型1文字 ]]
	private String typeOneLabel;
	// ![CDATA[ 类型2文字 ]]
	private String typeTwoLabel;
	// ![CDATA[ 优惠券 ]]
	Fccoupon coupon;

	/**
	 * 构造方法
	 * 
	 * @param context
	 * @param attrs
	 */
	public CouponView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// If a string lookup throws, the remaining labels stay null.
		try {
			// ![CDATA[ 劵号 ]]
			numberFormat = context.getString(R.string.chat_coupon_num);
			// ![CDATA[ 类型1文字 ]]
			typeOneLabel = context.getString(R.string.chat_coupon_1);
			// ![CDATA[ 类型2文字 ]]
			typeTwoLabel = context.getString(R.string.chat_coupon_2);
		} catch (Exception e) {
			
		}
	}
	
	/**
	 * 获取UI控件
	 */
	public final void bindViews() {
		// ![CDATA[ 图片View ]]
		imageView = (TextView) findViewById(R.id.couponImg);
		// ![CDATA[ 劵号 ]]
		numberView = (TextView) findViewById(R.id.couponNum);
		// ![CDATA[ 说明 ]]
		descriptionView = (BlTextView) findViewById(R.id.couponText);
		// ![CDATA[ 领取 ]]
		checkView = (TextView) findViewById(R.id.couponCheck);
	}
	
	/**
	 * 设置优惠券
	 * 
	 * @param coupon
	 */
	public final void setCoupon(Fccoupon coupon) {
		this.coupon = coupon;
	}
	
	/**
	 * 更新View
	 */
	public final void updateView() {
		// A null coupon leaves the previous content shown. bindViews must run first.
		if (null != coupon) {
			// ![CDATA[ 加载图片 ]]
			ImageLoader.displayImageWithFlag(imageView, BlossomTextUtil.replaceHostDomain(coupon.getImgurl()), 100, false, R.drawable.coupon, R.drawable.coupon);
			// ![CDATA[ 设置劵号 ]]
			numberView.setText(numberFormat.replace("{0}", coupon.getNum()));
			// ![CDATA[ 优惠券文字 ]]
			String description = "";
			String action = coupon.getAction();
			// Action "1" or "2" picks a prefix. Any other value, null included, shows only the
			// coupon name.
			if ("1".equals(action)) {
				description = typeOneLabel;
			} else if ("2".equals(action)) {
				description = typeTwoLabel;
			}
			description = description + coupon.getCouponname();
			descriptionView.setRichText(description);
		}
	}
	
}
