package com.zenvevel.android.tmpui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.zenvevel.android.GlobalUtils;
import com.zenvevel.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UiTmpInflateAllTest {
	@Test
	public void inflateAll() throws Exception {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		GlobalUtils.appContext = a.getApplicationContext();
		FrameLayout parent = new FrameLayout(a);
		int bad = 0;
		for (Field f : R.layout.class.getFields()) {
			try {
				LayoutInflater.from(a).inflate(f.getInt(null), parent, false);
			} catch (Throwable t) {
				bad++;
				Throwable c = t;
				while (c.getCause() != null) c = c.getCause();
				System.out.println("INFLATEFAIL " + f.getName() + " : " + c);
			}
		}
		System.out.println("INFLATEBAD " + bad + " of " + R.layout.class.getFields().length);
	}
}
