/*
 * Pages through a list of pictures in a GalleryViewPager, one TouchImageView per page. createPage
 * shows the best image it can get at once and marks the page with needsOriginal when the full
 * image is still missing. setPrimaryItem runs when a page becomes current: it stores the page on
 * the pager, resets its zoom, tells the listener the new index and starts loading the original if
 * needed. destroyItem finds pages by the view id that createPage gives them.
 */
package com.zenvevel.android.util.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.zenvevel.android.data.Picture;
import com.zenvevel.android.util.image.ImageLoader;
import com.zenvevel.android.util.log.Logger;
import com.zenvevel.android.util.text.BlossomTextUtil;

import java.util.List;

public class GalleryAdapter extends PagerAdapter {
	
	private static final Logger logger = new Logger("GalleryAdapter", false);
	// ![CDATA[ 画面上下文 ]]
	private Context context;
	// ![CDATA[ 图片地址 ]]
	private List<Picture> pictures;
	// ![CDATA[ 主线程Handler ]]
	private Handler handler;
	// ![CDATA[ 图片监听 ]]
	private OnIndexSelectedListener pageListener;
	// ![CDATA[ 当前位置 ]]
	private int currentPosition = -1;
	
	/**
	 * 构造方法:画廊适配器
	 * 
	 * @param context
	 * @param pictures
	 * @param handler
	 * @param pageListener
	 */
	public GalleryAdapter(Context context, List<Picture> pictures, Handler handler, OnIndexSelectedListener pageListener) {
		this.context = context;
		this.pictures = pictures;
		this.handler = handler;
		this.pageListener = pageListener;
	}
	
	/**
	 * 本地取图　->　Bitmap
	 * 
	 * @param path
	 * @return
	 */
	private static Bitmap decodeLocalBitmap(String path) {
		// Returns null for a null path, a file BitmapFactory cannot decode, or any exception.
		Bitmap bitmap = null;
		try {
			if (null != path) {
				Bitmap tempBitmap = BitmapFactory.decodeFile(path);
				if (null != tempBitmap) {
					bitmap = tempBitmap;
				}
			}
		} catch (Exception e) {
			logger.logError("getLocalPic", e.toString());
		}
		return bitmap;
	}
	
	/**
	 * 创建页面
	 * 
	 * @param container
	 * @param position
	 * @return
	 */
	private TouchImageView createPage(ViewGroup container, int position) {
    	TouchImageView imageView = new TouchImageView(context);
    	imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// The id equals the position, so destroyItem can find this page again.
		imageView.setId(position);
		Picture picture = pictures.get(position);
		imageView.setTag(picture);
		// Cleared only once an original, local or cached, has been shown.
		imageView.setNeedsOriginal(true);
		try {
			// ![CDATA[ 外链 ]]
	        String thumbUrl = picture.getThumbLink();
	        String url = picture.getOrigPicLink();
			// ![CDATA[ 内链 ]]
			String thumbPath = picture.getThumbLocal();
			String path = picture.getOrigPicLocal();
	        logger.debug("", position + ":" + url);
			Bitmap bitmap = decodeLocalBitmap(path);
			if (null != bitmap) {
				// ![CDATA[ 本地原图 ]]
				imageView.setImageBitmap(bitmap);
				// A local original is complete, so the page is added and returned at once.
				container.addView(imageView, 0);
				imageView.setNeedsOriginal(false);
				return imageView;
			} else {
				// ![CDATA[ 本地缩略图 ]]
				bitmap = decodeLocalBitmap(thumbPath);
				if (null != bitmap) {
					imageView.setImageBitmap(bitmap);
				}
	        	// ![CDATA[ 网络原图 ]]
	        	bitmap = ImageLoader.getCachedBitmap(url);
	        	if (null == bitmap) {
	        		// ![CDATA[ 网络缩略图 ]]
	        		bitmap = ImageLoader.getCachedBitmap(thumbUrl);
	        		if (null != bitmap) {
	        			imageView.setImageBitmap(bitmap);
	        		}
	        	} else {
	        		// ![CDATA[ 加载网络原图 ]]
	        		imageView.setImageBitmap(bitmap);
		        	imageView.setNeedsOriginal(false);
	        	}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached on every path except the local-original one, including after an exception, so
		// each page is added to the container exactly once.
		container.addView(imageView, 0);
		return imageView;
	}
	
	/**
	 * 获取当前位置
	 * 
	 * @return
	 */
	public final int getCurrentPosition() {
		return currentPosition;
	}
	
	/**
	 * 销毁页面
	 * 
	 * @param container
	 * @param position
	 * @param object
	 */
	public void destroyItem(ViewGroup container, int position, Object object) {
		// ![CDATA[ 准备删除View的父容器，获取其子view的个数 ]]
		int count = container.getChildCount();
		// ![CDATA[ 遍历子view的迭代器，To Remove ]]
		for (int i = 0; i < count; i++) {
			// ![CDATA[ 找到符合postion item ]]
			TouchImageView imageView = (TouchImageView) container.getChildAt(i);
			// Only the first child whose id matches is removed. If none matches, nothing changes.
			if (position == imageView.getId()) {
				// ![CDATA[ 找到移除并销毁 ]]
				container.removeViewAt(i);
				break;
			}
		}
	}
	
	/**
	 * 获取Page个数
	 *
	 * @return
	 */   
	@Override
	public int getCount() {
		// The pictures list must be non-null.
		return pictures.size();
	}
	
	/**
	 * 实例化方法
	 * 
	 * @param v 容器
	 * @param position 位置
	 */
	@Override
	public Object instantiateItem(ViewGroup v, int position) {
    	return createPage(v, position);
	}
	
	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The page view itself is the key object returned by instantiateItem.
		return view.equals(object);
	}
	
	/**
	 * 设置当前View
	 */
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
        TouchImageView imageView = (TouchImageView) object;
		// ![CDATA[ 保存当前item view ]]
        GalleryViewPager viewPager = (GalleryViewPager)  container;
        // GalleryViewPager.touchImage always refers to the current page.
        viewPager.touchImage = imageView;
		// ![CDATA[ 翻到不同页面时 ]]
		if (currentPosition != position) {
        	// ![CDATA[ 重置当前图片 ]]
    		GalleryViewPager galleryViewPager = ((GalleryViewPager)container);
    		// touchImage was just set to this page, so the reset applies to the page becoming
    		// current.
    		if (null != galleryViewPager.touchImage) {
    			galleryViewPager.touchImage.reset();
    		}
    		// currentPosition starts at -1, so the first call runs this branch. Later calls for
    		// the same page, which ViewPager repeats, skip the listener and the load.
    		currentPosition = position;
    		// ![CDATA[ 触发监听 ]]
	        if (null != pageListener)  {
	        	pageListener.onIndexSelected(currentPosition);
	        }
    		try {
    	        // ![CDATA[ 加载当前位置 ]]
    			Picture picture = pictures.get(position);
	        	// Loads the original over the network only for pages still showing a thumbnail or
	        	// nothing.
	        	if (imageView.needsOriginal()) {
		        	String url = picture.getOrigPicLink();
		        	logger.debug("", position + ":" + url);
					ImageLoader.displayImage(imageView, handler, BlossomTextUtil.replaceHostDomain(url));
	        	}
        	} catch (Exception e) {
        		e.printStackTrace();
        	}
    	}
	}
	
}
