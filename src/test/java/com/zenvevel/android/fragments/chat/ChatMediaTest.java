package com.zenvevel.android.fragments.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvevel.android.R;
import com.zenvevel.android.TestEnv;
import com.zenvevel.android.data.Video;
import com.zenvevel.android.util.ui.PullDownView;
import com.zenvevel.android.view.ChatActivity;
import com.zenvevel.android.view.PublicFmActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.Callable;

import xmpp.connection.PacketCollector;
import xmpp.filter.TypeFilter;
import xmpp.packet.Message;

/**
 * Pictures and videos from the one-to-one chat screen: the "+" panel (PicSelectFm), picture or
 * video, from the device; the picked file is attached, and send uploads it first (pictures to the
 * backend, videos to the upload host), then the message carrying what the upload returned reaches
 * member 2. A video from "my videos" (VideoListFm) is sent as it is; an attachment removed in the
 * attachments view (DocumentsViewFm) leaves the chat's attachments.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatMediaTest extends ChatPeerLogin {

	private PacketCollector inbox;
	private ChatActivity screen;

	@Before
	public void openChat() throws Exception {
		inbox = peer.createPacketCollector(new TypeFilter(Message.class));
		screen = ChatTextTest.openChatWithTwo();
		ChatTextTest.idle(300);
	}

	/** Attaches the file through the panel's button and the choice at index of its dialog. */
	private void attach(int panelButton, int choice, boolean tip, File file) throws Exception {
		screen.findViewById(R.id.btnAdd).performClick();
		ChatTextTest.idle(300);
		screen.findViewById(panelButton).performClick();
		((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.layout)).getChildAt(choice).performClick();
		if (tip) {
			ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		}
		Intent picker = shadowOf(screen).getNextStartedActivity();
		shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		ChatTextTest.idle(800);
		assertTrue(screen.findViewById(R.id.attBar).isShown());
	}

	/** Sends the attachments; the message member 2 gets whose body holds marker. */
	private Message send(String marker) throws Exception {
		screen.findViewById(R.id.btnSend).performClick();
		for (int i = 0; i < 60; i++) {
			ChatTextTest.idle(100);
			Message m = (Message) inbox.nextPacket(400);
			if (m != null && m.getBody() != null && m.getBody().contains(marker)) {
				return m;
			}
		}
		return null;
	}

	private static File picture() throws Exception {
		File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick" + System.nanoTime() + ".png");
		Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.RED);
		try (FileOutputStream out = new FileOutputStream(picture)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return picture;
	}

	@Test
	public void pictureIsUploadedThenSent() throws Exception {
		// [take a photo, divider, from the device]
		attach(R.id.btnPic, 2, false, picture());
		Message got = send("/file/");
		assertNotNull(got);
		// the link the message carries is the file the backend received
		String link = got.getBody().substring(got.getBody().indexOf("/file/") + 6);
		String stored = link.substring(link.indexOf('-') + 1, link.indexOf('"'));
		assertTrue(TestEnv.received("/file/upload").contains("\"fileName\":\"" + stored + "\""));
	}

	@Test
	public void videoIsUploadedThenSent() throws Exception {
		String name = "clip" + System.nanoTime() + ".mp4";
		File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		try (FileOutputStream out = new FileOutputStream(video)) {
			out.write(new byte[4096]);
		}
		// [shoot, divider, from the device, divider, from my videos], then the tip's OK
		attach(R.id.btnVideo, 2, true, video);
		Message got = send(name);
		assertNotNull(got);
		assertTrue(TestEnv.received("/uploadFileForApp.do").contains("\"uploadBy\":\"" + ChatTextTest.M1 + "\""));
		// the upload host keeps the file under the id the message carries
		String mid = got.getBody().replaceAll("(?s).*videounique=\"([^\"]+)\".*", "$1");
		try (InputStream in = new URL("http://127.0.0.1:8085/file/" + mid).openStream()) {
			assertEquals(video.length(), in.readAllBytes().length);
		}
	}

	/** A .mov clip from the device is taken as a video and attached. */
	@Test
	public void movVideoIsAttached() throws Exception {
		File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip" + System.nanoTime() + ".mov");
		try (FileOutputStream out = new FileOutputStream(video)) {
			out.write(new byte[4096]);
		}
		attach(R.id.btnVideo, 2, true, video);
	}

	@Test
	public void videoFromMyVideosIsSent() throws Exception {
		screen.findViewById(R.id.btnAdd).performClick();
		ChatTextTest.idle(300);
		screen.findViewById(R.id.btnVideo).performClick();
		((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.layout)).getChildAt(4).performClick();
		Intent open = shadowOf(screen).getNextStartedActivity();
		PublicFmActivity list = Robolectric.buildActivity(PublicFmActivity.class, open).setup().get();
		final ListView videos = ((PullDownView) list.findViewById(R.id.idPullDownView)).getListView();
		TestEnv.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return videos.getChildCount() > videos.getHeaderViewsCount();
			}
		});
		Video first = (Video) videos.getItemAtPosition(videos.getHeaderViewsCount());
		videos.getChildAt(videos.getHeaderViewsCount()).findViewById(R.id.choose_video_layout).performClick();
		list.findViewById(R.id.ok).performClick();
		shadowOf(screen).receiveResult(open, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
		ChatTextTest.idle(800);
		screen.findViewById(R.id.btnSend).performClick();
		Message got = null;
		for (int i = 0; i < 40 && got == null; i++) {
			// the main looper runs meanwhile (replies the send waits for are handled on it)
			ChatTextTest.idle(100);
			Message m = (Message) inbox.nextPacket(400);
			got = m != null && m.getBody() != null && m.getBody().contains("videounique=\"" + first.getVideoUnique() + "\"") ? m : null;
		}
		assertNotNull(got);
	}

	@Test
	public void attachmentRemovedInDocumentsView() throws Exception {
		attach(R.id.btnPic, 2, false, picture());
		attach(R.id.btnPic, 2, false, picture());
		assertEquals("2", ((TextView) screen.findViewById(R.id.attNum)).getText().toString());
		screen.findViewById(R.id.attBar).performClick();
		Intent open = shadowOf(screen).getNextStartedActivity();
		PublicFmActivity docs = Robolectric.buildActivity(PublicFmActivity.class, open).setup().get();
		GridView images = (GridView) docs.findViewById(R.id.imageGridView);
		assertEquals(2, images.getAdapter().getCount());
		images.getChildAt(0).findViewById(R.id.picVideo).performLongClick();
		// the bubble's one entry: delete
		TestEnv.tapBubble(docs.getString(R.string.chat_del));
		docs.findViewById(R.id.active_left_btn).performClick();
		shadowOf(screen).receiveResult(open, shadowOf(docs).getResultCode(), shadowOf(docs).getResultIntent());
		assertEquals("1", ((TextView) screen.findViewById(R.id.attNum)).getText().toString());
	}
}
