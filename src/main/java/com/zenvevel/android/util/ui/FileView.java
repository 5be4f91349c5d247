/*
 * Shows a file entry as a type icon, the file name and the size text. Call bindViews after
 * inflation and setFile, then call updateView. The icon is chosen from the extension of the name,
 * compared in lowercase against a fixed set; any other extension gets the default icon.
 */
package com.zenvevel.android.util.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvevel.android.R;
import com.zenvevel.android.data.Fcfile;

import java.util.Locale;

public class FileView extends LinearLayout {
	
	// ![CDATA[ 图片 ]] 
	TextView iconView;
	// ![CDATA[ 文件名 ]] 
	TextView nameView;
	// ![CDATA[ 文件大小 ]]
	TextView sizeView;
	// ![CDATA[ 文件 ]]
	Fcfile file;

	
	/**
	 * 构造方法
	 * 
	 * @param context
	 * @param attrs
	 */
	public FileView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * 获取UI控件
	 */
	public final void bindViews() {
		// ![CDATA[  图片 ]]
		iconView = (TextView) findViewById(R.id.fileimg);
		// ![CDATA[ 文件名 ]] 
		nameView = (TextView) findViewById(R.id.filename);
		// ![CDATA[ 文件大小 ]] 
		sizeView = (TextView) findViewById(R.id.filesize);
	}
	
	/**
	 * 设置文件
	 * 
	 * @param file
	 */
	public final void setFile(Fcfile file) {
		this.file = file;
	}
	
	/**
	 * 更新View
	 */
	public final void updateView() {
		if (null != file) {
			// ![CDATA[ 取文件扩展名，再调对应icon ]]
	        String fileExt = "";
	        String fileName = file.getName();
	        // A null name gives an empty extension and so the default icon, while the name text is
	        // set to null.
	        if (fileName == null) {
	        	fileExt = "";
	        } else {
	        	// The extension is the text after the last dot. Example: "Report.DOCX" gives
	        	// "docx". A name with no dot gives lastIndexOf -1, so the whole name is used:
	        	// "README" gives "readme" and the default icon. Locale.US keeps the case mapping
	        	// the same under locales such as Turkish.
	        	fileExt = fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length()).toLowerCase(Locale.US);
	        }
	        // ![CDATA[ 显示图片 ]]
	        int imgid = 0;
	        // Formats share icons: xls and xlsx, doc and docx, ppt and pptx, and txt, log and ini
	        // share the text icon.
	        if (fileExt.equals("zip")) {
	            imgid = R.drawable.zip;
	        } else if (fileExt.equals("xls")) {
	            imgid = R.drawable.xls;
	        } else if (fileExt.equals("xlsx")) {
	            imgid = R.drawable.xls;
	        } else if (fileExt.equals("doc")) {
	            imgid = R.drawable.doc;
	        } else if (fileExt.equals("docx")) {
	            imgid = R.drawable.doc;
	        } else if (fileExt.equals("ppt")) {
	            imgid = R.drawable.ppt;
	        } else if (fileExt.equals("pptx")) {
	            imgid = R.drawable.ppt;
	        } else if (fileExt.equals("txt")) {
	            imgid = R.drawable.text;
	        } else if (fileExt.equals("log")) {
	            imgid = R.drawable.text;
	        } else if (fileExt.equals("ini")) {
	            imgid = R.drawable.text;
	        } else if (fileExt.equals("pdf")) {
	            imgid = R.drawable.pdf;
	        } else {
	            imgid = R.drawable.zh;
	        }
	        // ![CDATA[ 设置ICON ]]
	        iconView.setBackgroundResource(imgid);
	        // ![CDATA[ 填充文件名 ]]
	        nameView.setText(file.getName());
	     	// ![CDATA[ 填充容量 ]]
	        sizeView.setText(file.getSize());
		}
	}
	
}
