package com.zenvevel.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvevel.android.view.BlossomAndroid;
import com.zenvevel.android.view.MenuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The program's start (bin/start runs it with -Dtest=StartApp; it is no test and is left out of the
 * test run by its name): TestBlossomApp writes debug.ini for 127.0.0.1 and creates BlossomProvider,
 * then BlossomApp; the launcher BlossomAndroid shows the splash until SplashTask opens MenuActivity.
 * It prints the texts the menu shows and saves a screenshot (system property start.png, default
 * target/start.png). The package-name check of HttpUtils.httpGet stays in force.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		Robolectric.buildActivity(BlossomAndroid.class).setup();
		Intent next = null;
		for (long end = System.currentTimeMillis() + 10000; next == null && System.currentTimeMillis() < end; ) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
			next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		if (next == null) {
			throw new IllegalStateException("the splash did not open the menu");
		}
		Activity menu = Robolectric.buildActivity(MenuActivity.class, next).setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		View root = menu.getWindow().getDecorView();
		System.out.println("=== " + menu.getClass().getSimpleName() + " shows:");
		printTexts(root);
		String png = System.getProperty("start.png", "target/start.png");
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		try (OutputStream out = new FileOutputStream(png)) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("=== screenshot: " + png);
	}

	private static void printTexts(View v) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			System.out.println(((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				printTexts(((ViewGroup) v).getChildAt(i));
			}
		}
	}
}
