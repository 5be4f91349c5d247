/*
 * Opens PublicFmActivity from an intent that names a fragment class under "Class" and carries
 * gallery data under "gallery_list", then inspects the hosted fragment's views. Every test goes
 * through the open helper. The tests cover the gallery title and pager against the default index,
 * a thumbnail read from a local file, and a class that is no fragment.
 */
package com.zenvevel.android.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvevel.android.R;
import com.zenvevel.android.data.GalleryData;
import com.zenvevel.android.data.Picture;
import com.zenvevel.android.fragments.GalleryFm;
import com.zenvevel.android.util.ui.GalleryViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** PublicFmActivity hosts the fragment its "Class" extra names, with the extras as its arguments. */
@RunWith(RobolectricTestRunner.class)
public class UiPublicFmActivityTest {

	/**
	 * Builds and sets up the activity with both extras, then idles the main looper so the fragment
	 * transaction and posted view work finish before the caller reads views; data may be null.
	 */
	private PublicFmActivity open(Class<?> fragment, GalleryData data) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublicFmActivity.class);
		intent.putExtra("Class", fragment);
		intent.putExtra("gallery_list", data);
		PublicFmActivity activity = Robolectric.buildActivity(PublicFmActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	@Test
	public void galleryOpensOnItsDefaultPictureAndFollowsThePager() {
		List<Picture> pictures = new ArrayList<Picture>();
		for (int i = 0; i < 3; i++) {
			pictures.add(new Picture());
		}
		GalleryData data = new GalleryData();
		data.setListData(pictures);
		// With index 1 of 3 pictures, the title is expected as index plus one over the count, "2
		// of 3", and the pager starts on item 1.
		data.setDefaultIndex(1);
		PublicFmActivity activity = open(GalleryFm.class, data);

		assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof GalleryFm);
		TextView title = (TextView) activity.findViewById(R.id.activity_title_view);
		GalleryViewPager pager = (GalleryViewPager) activity.findViewById(R.id.pager);
		assertEquals("2 of 3", title.getText().toString());
		assertEquals(1, pager.getCurrentItem());

		// The title follows the pager: after item 2 is selected and the looper idled, it reads "3
		// of 3".
		pager.setCurrentItem(2);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("3 of 3", title.getText().toString());
	}

	@Test
	public void pictureWithOnlyItsLocalThumbnailShowsIt() throws Exception {
		File thumb = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery_thumb.png");
		FileOutputStream out = new FileOutputStream(thumb);
		// A 40 by 30 PNG written to the cache dir gives the picture a real local thumbnail, which
		// is the only image source this picture is given.
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		Picture picture = new Picture();
		picture.setThumbLocal(thumb.getPath());
		List<Picture> pictures = new ArrayList<Picture>();
		pictures.add(picture);
		GalleryData data = new GalleryData();
		data.setListData(pictures);
		PublicFmActivity activity = open(GalleryFm.class, data);

		GalleryViewPager pager = (GalleryViewPager) activity.findViewById(R.id.pager);
		assertNotNull(((BitmapDrawable) ((ImageView) pager.getChildAt(0)).getDrawable()).getBitmap());
	}

	@Test
	public void classThatIsNoFragmentLeavesTheContainerEmpty() {
		// String.class is no fragment and null data is passed; the container must stay empty and
		// the activity must not be finishing.
		PublicFmActivity activity = open(String.class, null);
		assertEquals(0, ((ViewGroup) activity.findViewById(R.id.fragment_container)).getChildCount());
		assertFalse(activity.isFinishing());
	}
}
