/*
 * Tests that reporting a chat message from ReportActivity delivers the report to the server.
 * reason() opens the screen with message and member extras and taps the second reason. submit()
 * then enters a description, sends, and polls the server's log of received createReport bodies. It
 * cuts out the one JSON object holding that description. camera() walks a picture slot's dialog to
 * capture the camera intent, so the photo test can replay the camera's result.
 */
package com.zenvevel.android.fragments.chat;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.TextView;

import com.zenvevel.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

/**
 * Report of a chat message from its screens (ReportActivity: ReportReasonFm, then ReportDescFm),
 * against the backend stand-in: the report with the chosen reason, the reported member and the
 * description reaches the server (request 508), read back through the stand-in's test hook.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatReportTest extends ChatPeerLogin {

	@Test
	public void reportReachesServer() throws Exception {
		// The timestamp makes the description unique, so submit matches this run's report and not
		// one the server logged earlier.
		submit(reason(), "spam " + System.currentTimeMillis());
	}

	/** The camera's intent, started from the picture slot's 拍照. */
	private static Intent camera(ReportActivity screen, int slot) {
		screen.findViewById(slot).performClick();
		// Runs the main looper so the slot's dialog exists before getLatestDialog reads it.
		shadowOf(Looper.getMainLooper()).idle();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_1).performClick();
		return shadowOf(screen).getNextStartedActivityForResult().intent;
	}

	@Test
	public void photoReportedAfterSecondCameraCancelled() throws Exception {
		ReportActivity screen = reason();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Intent first = camera(screen, R.id.imageButton1);
		File photo = new File(((Uri) first.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		photo.getParentFile().mkdirs();
		// No camera runs here, so the test writes an 800x600 JPEG at the path the intent asked
		// for; the parent directories are made first so the write can create the file.
		ImageIO.write(new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB), "jpg", photo);
		shadowOf(screen).receiveResult(first, Activity.RESULT_OK, null);
		// The second slot's capture is cancelled, so only fileSize1 may appear in the report.
		shadowOf(screen).receiveResult(camera(screen, R.id.imageButton2), Activity.RESULT_CANCELED, null);
		String report = submit(screen, "photo " + System.currentTimeMillis());
		assertTrue(report, report.contains("\"fileSize1\"") && !report.contains("\"fileSize2\""));
	}

	private static ReportActivity reason() throws Exception {
		ReportActivity screen = Robolectric.buildActivity(ReportActivity.class, new Intent()
				.putExtra("msgId", 57L).putExtra("memberId", ChatTextTest.M2)
				.putExtra("memberName", "mike").putExtra("detailType", 11)).setup().get();
		ChatTextTest.idle(300);
		// This tap chooses the reason that submit later expects as "reason":"2".
		screen.findViewById(R.id.item2).performClick();
		ChatTextTest.idle(500);
		return screen;
	}

	/** Sends the report with that description; the report as the server received it. */
	private static String submit(ReportActivity screen, String comment) throws Exception {
		((TextView) screen.findViewById(R.id.report_desc)).setText(comment);
		screen.findViewById(R.id.active_right_btn).performClick();

		String received = "";
		// Polls at most 50 times, idling 100 ms each (about 5 seconds), re-reading the whole log
		// until it contains the description.
		for (int i = 0; i < 50 && !received.contains(comment); i++) {
			ChatTextTest.idle(100);
			try (InputStream in = new URL("http://127.0.0.1:8082/stub/received?path=/harbor/createReport").openStream()) {
				received = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			}
		}
		int at = received.indexOf(comment);
		assertTrue(received, at >= 0);
		// The cut assumes a flat object: in [{"a":1},{"reason":"2","desc":"spam 9"}], the last '{'
		// before "spam 9" opens the second object, and the first '}' after it closes that object,
		// which the substring leaves out.
		String report = received.substring(received.lastIndexOf('{', at), received.indexOf('}', at));
		assertTrue(report, report.contains("\"rMemberId\":\"1002\"") && report.contains("\"reason\":\"2\""));
		return report;
	}
}
