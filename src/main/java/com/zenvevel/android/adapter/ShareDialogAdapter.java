/*
 * Builds the list of share destinations for a share dialog and shows each one as an icon and a
 * name. The constructor fills the targets once from the installed packages, and getView binds a
 * ShareTarget at a position to a ShareViewHolder kept in the row tag. The list is never rebuilt,
 * so apps installed or removed later are not reflected until a new adapter is made.
 */
package com.zenvevel.android.adapter;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvevel.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @描述：分享对话框视图控制器
 */
public final class ShareDialogAdapter extends BaseAdapter {
	
	/** 标签 */
	String label = null;
	
	/** 分享目标列表 */
	private List<ShareTarget> targets = new ArrayList<ShareTarget>();
	
	/** 布局填充器 */
	private LayoutInflater inflater;

	public ShareDialogAdapter(Context context, LayoutInflater inflater) {
		this.inflater = inflater;
		
		// Targets are loaded before the adapter is handed to any list, so getCount is final from
		// the start.
		loadTargets(context);
	}
	
	/**
	 * @描述：装载目标应用列表
	 * @param context
	 */
	private void loadTargets(Context context) {
		// The text message entry is always first, even when none of the known apps is installed.
		targets.add(new ShareTarget(this, "短信", R.drawable.logo_message, "msg"));
		
		//获取所有已经安装的apk信息
		List<PackageInfo> pakinfos = context.getPackageManager().getInstalledPackages(0);
		// Targets after the first follow the order in which the package manager returns packages,
		// not a fixed order.
		for (int i = 0; i < pakinfos.size(); i++) {
			String packageName = pakinfos.get(i).packageName;
			if ("com.sina.weibo".equalsIgnoreCase(packageName)) {
				targets.add(new ShareTarget(this, "微博", R.drawable.logo_weibo, "weibo"));
			}
			else if ("com.tencent.mm".equalsIgnoreCase(packageName)) {
				// One installed package adds two entries, so the count can exceed the number of
				// matched packages.
				targets.add(new ShareTarget(this, "微信", R.drawable.logo_weixin, "weixin"));
				targets.add(new ShareTarget(this, "朋友圈", R.drawable.logo_friend, "friend"));
			}
			else if ("com.tencent.mobileqq".equalsIgnoreCase(packageName)) {
				targets.add(new ShareTarget(this, "QQ", R.drawable.logo_qq, "qq"));
			}
			else if ("com.qzone".equalsIgnoreCase(packageName)) {
				targets.add(new ShareTarget(this, "QQ空间", R.drawable.logo_qzone, "qzone"));
			}
		}
	}

	@Override
	public final int getCount() {
		return targets.size();
	}

	@Override
	public final Object getItem(int position) {
		return targets.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// Every item reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ShareViewHolder holder = null;
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.share_dialog_item, null);
			holder = new ShareViewHolder(this);
			holder.icon = (ImageView) convertView.findViewById(R.id.appImage);
			holder.nameView = (TextView) convertView.findViewById(R.id.appName);
			convertView.setTag(holder);
		}
		else {
			holder = (ShareViewHolder) convertView.getTag();
		}
		
		// A position outside the list leaves the row with whatever icon and name it last held.
		if (position >= 0 && position < targets.size()) {
			holder.icon.setImageResource(targets.get(position).iconRes);
			holder.nameView.setText(targets.get(position).label);
		}
		
		return convertView;
	}
}
