package com.zenvevel.android.fragments.chat;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.zenvevel.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Report of a chat message from its screens (ReportActivity: ReportReasonFm, then ReportDescFm),
 * against the backend stand-in: the report with the chosen reason, the reported member and the
 * description reaches the server (request 508), read back through the stand-in's test hook.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatReportTest extends ChatPeerLogin {

	@Test
	public void reportReachesServer() throws Exception {
		String comment = "spam " + System.currentTimeMillis();
		ReportActivity screen = Robolectric.buildActivity(ReportActivity.class, new Intent()
				.putExtra("msgId", 57L).putExtra("memberId", ChatTextTest.M2)
				.putExtra("memberName", "mike").putExtra("detailType", 11)).setup().get();
		ChatTextTest.idle(300);
		screen.findViewById(R.id.item2).performClick();
		ChatTextTest.idle(500);
		((TextView) screen.findViewById(R.id.report_desc)).setText(comment);
		screen.findViewById(R.id.active_right_btn).performClick();

		String received = "";
		for (int i = 0; i < 50 && !received.contains(comment); i++) {
			ChatTextTest.idle(100);
			try (InputStream in = new URL("http://127.0.0.1:8082/stub/received?path=/harbor/createReport").openStream()) {
				received = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			}
		}
		int at = received.indexOf(comment);
		assertTrue(received, at >= 0);
		String report = received.substring(received.lastIndexOf('{', at), received.indexOf('}', at));
		assertTrue(report, report.contains("\"rMemberId\":\"1002\"") && report.contains("\"reason\":\"2\""));
	}
}
