/*
 * Shows a full-screen picture gallery paged by a GalleryViewPager. onCreate reads a GalleryData
 * from the "gallery_list" argument and keeps its picture list and count. onCreateView builds the
 * GalleryAdapter once, passing the list, progressHandler and this fragment. It then opens the
 * pager at the data's default index and shows the title as a one-based "n of count".
 * onIndexSelected updates that title as pages change. The left button closes the gallery and the
 * right button, labelled save, uses SavePictureClickListener.
 */
package com.zenvevel.android.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvevel.android.R;
import com.zenvevel.android.data.GalleryData;
import com.zenvevel.android.data.Picture;
import com.zenvevel.android.util.log.Logger;
import com.zenvevel.android.util.ui.GalleryAdapter;
import com.zenvevel.android.util.ui.GalleryViewPager;
import com.zenvevel.android.util.ui.LoadingPercentDialog;
import com.zenvevel.android.util.ui.OnIndexSelectedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 图库
 * 
 *
 */
public class GalleryFm extends AbstractFragment implements OnIndexSelectedListener{
	static final Logger logger = new Logger("GalleryFm");

	private GalleryViewPager pager;
	private TextView leftButton;
	private TextView rightButton;
	private TextView titleView;
	private int count;
	List<Picture> pictures = new ArrayList<Picture>();
	private GalleryData data;
	GalleryAdapter adapter;
	LoadingPercentDialog pageListener;
	 
	/**
	 * The index is zero-based but shown one-based; for example, index 2 with a count of 5 shows "3
	 * of 5".
	 */
	private void showPageIndex(int index, int count) {
		if (titleView != null) {
			titleView.setText(new StringBuilder().append(index + 1).append(" of ").append(count).toString());
		}
	}

	@Override 
	protected final void onResultMessage(Message msg) {
		
	}

	@Override
	public final void onIndexSelected(int page) {
		// count comes from onCreate and stays 0 when no gallery data was given.
		showPageIndex(page, count);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments(); 
		// Without arguments or gallery data, pictures stays an empty list and count stays 0.
		if (null != bundle) {
			data = (GalleryData) bundle.getSerializable("gallery_list");
			if (null != data) {
				this.pictures = data.getListData();
				count = pictures.size();
			}
		}
	}

	/**
	 * 
	 * 样式：中间为页面，左右两个分别表示关闭和保存
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fm_gallery,
				container, false); 
		
		pager = (GalleryViewPager) root.findViewById(R.id.pager);

		leftButton = (TextView)root.findViewById(R.id.active_left_btn);
		leftButton.setVisibility(View.VISIBLE);
		rightButton = (TextView)root.findViewById(R.id.active_right_btn);
		rightButton.setVisibility(View.VISIBLE);
		titleView = (TextView)root.findViewById(R.id.activity_title_view);
		
		leftButton.setOnClickListener(new GalleryCloseClickListener(this));
		rightButton.setOnClickListener(new SavePictureClickListener(this));
		rightButton.setText(R.string.save);

		// data is read without a null check, so the "gallery_list" argument must have been
		// provided.
		int pageIndex = data.getDefaultIndex();
		showPageIndex(pageIndex, count);

		// The adapter is kept across view recreation and attached to each new pager.
		if (null == adapter) {
			adapter = new GalleryAdapter(getActivity(), data.getListData(), 
			progressHandler, this);
		}
		pager.setAdapter(adapter);
		pager.setCurrentItem(data.getDefaultIndex());
		return root;
	}
	
	/**
	 * progressHandler is created by a field initializer, so it exists before onCreateView passes it to
	 * the adapter.
	 */
	protected Handler progressHandler = new DownloadProgressHandler(this);
	
}
