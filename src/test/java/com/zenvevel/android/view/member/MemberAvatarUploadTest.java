package com.zenvevel.android.view.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.widget.TextView;

import com.zenvevel.android.R;
import com.zenvevel.android.TestEnv;
import com.zenvevel.android.view.PublicFmActivity;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

/** The avatar of my basic info: a photo taken with the camera is uploaded (107) and saved as the member's image (13). */
@RunWith(RobolectricTestRunner.class)
public class MemberAvatarUploadTest {

	@Test
	public void photoTakenIsUploadedAndSaved() throws Exception {
		uploadPhoto(800, 600);
	}

	/** A photo no larger than the avatar's 200 px is copied as it is, not left unwritten. */
	@Test
	public void smallPhotoIsUploadedAndSaved() throws Exception {
		uploadPhoto(150, 100);
	}

	private static void uploadPhoto(int width, int height) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		TestEnv.login(app, TestEnv.MEMBER_MOBILE, TestEnv.MEMBER_PASSWORD);
		Intent intent = new Intent(app, PublicFmActivity.class).putExtra("Class", MemberInfoFm.class);
		Robolectric.buildActivity(PublicFmActivity.class, intent).setup().get().findViewById(R.id.settings_basic_info).performClick();
		final PublicFmActivity basic = TestEnv.startNext(PublicFmActivity.class);
		assertTrue(TestEnv.waitFor(() -> ((TextView) basic.findViewById(R.id.passport)).length() > 0));

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the camera's photo needs the card
		basic.findViewById(R.id.member_head_layout).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		DialogFragment choice = (DialogFragment) basic.getSupportFragmentManager().findFragmentByTag("imageDialog");
		choice.getDialog().findViewById(R.id.btn_1).performClick();
		// The camera writes the photo where the app asked it to.
		ShadowActivity.IntentForResult camera = shadowOf(basic).getNextStartedActivityForResult(); // the basic info's own start first
		camera = MediaStore.ACTION_IMAGE_CAPTURE.equals(camera.intent.getAction()) ? camera : shadowOf(basic).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		File photo = new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		photo.getParentFile().mkdirs();
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", photo);
		shadowOf(basic).receiveResult(camera.intent, Activity.RESULT_OK, null);
		// only the saves received after the click, not those of an earlier run
		int before = TestEnv.receivedCount("/member/infoHttps");
		basic.findViewById(R.id.active_right_btn).performClick();

		final String[] image = new String[1];
		assertTrue(TestEnv.waitFor(() -> {
			JSONArray sent = TestEnv.receivedSince("/member/infoHttps", before);
			for (int i = 0; i < sent.length(); i++) {
				JSONObject params = sent.getJSONObject(i).getJSONObject("params");
				image[0] = params.optString("memberImgage", image[0]);
			}
			// the stored file's name: a number, "-" and the uploaded file's name
			return image[0] != null && TestEnv.received("/file/upload").contains("\"" + image[0].substring(image[0].indexOf('-') + 1) + "\"");
		}));
	}
}
