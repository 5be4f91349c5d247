package com.zenvevel.android.fragments.jgtAcount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvevel.android.R;
import com.zenvevel.android.TestEnv;
import com.zenvevel.android.util.ui.BlossomCity;
import com.zenvevel.android.util.ui.BlossomSpinner;
import com.zenvevel.android.view.PublicFmActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/**
 * JGT certification: from the activation steps, the certificate (1/2) with photos taken or chosen,
 * then the contact details (2/2): the photos are uploaded to the backend, the certificate sent with
 * their addresses (251, 252), and the certificate handed in then shows each photo in its slot.
 */
@RunWith(RobolectricTestRunner.class)
public class MemberCertPhotoUploadTest {

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Taps a photo slot and takes a photo or picks one into it (the dialog's button of that name). */
	private static void photo(JGTActiveActivity a, int slot, boolean take, int color) throws Exception {
		a.findViewById(slot).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		String label = a.getString(take ? R.string.takephoto_up : R.string.fromequ_up);
		for (int button : new int[] { R.id.btn_1, R.id.btn_2, R.id.btn_3 }) {
			TextView b = (TextView) ShadowDialog.getLatestDialog().findViewById(button);
			if (label.equals(b.getText().toString())) {
				b.performClick();
			}
		}
		IntentForResult asked = shadowOf(a).getNextStartedActivityForResult();
		while (asked.intent.getAction() == null) { // the steps' start of this screen
			asked = shadowOf(a).getNextStartedActivityForResult();
		}
		File file = take ? new File(((Uri) asked.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())
				: new File(a.getCacheDir(), "pick" + slot + ".png");
		Bitmap bmp = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		bmp.eraseColor(color);
		try (OutputStream os = new FileOutputStream(file)) {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
		}
		shadowOf(a).receiveResult(asked.intent, Activity.RESULT_OK, take ? null : new Intent().setData(Uri.fromFile(file)));
	}

	/** A new member of the given type (0 person, 1 organisation), registered at the backend: nothing handed in yet. */
	private static String newMember(int memberType) throws Exception {
		String mobile = "139" + String.valueOf(System.currentTimeMillis()).substring(5);
		String code;
		try (InputStream in = new URL("http://127.0.0.1:8082/code/sendcode?target=" + mobile).openStream()) {
			code = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getString("code");
		}
		HttpURLConnection register = (HttpURLConnection) new URL("http://127.0.0.1:8084/register/toRegister.do").openConnection();
		register.setDoOutput(true);
		register.getOutputStream().write(("account=" + mobile + "&password=" + TestEnv.MEMBER_PASSWORD + "&memberType=" + memberType
				+ "&code=" + code).getBytes(StandardCharsets.UTF_8));
		assertEquals(200, register.getResponseCode());
		return mobile;
	}

	/** The member (not activated) opens his certificate from the JGT activation steps. */
	private static JGTActiveActivity openCertificate(Application app, String mobile) throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the camera's photo needs the card
		TestEnv.login(app, mobile, TestEnv.MEMBER_PASSWORD);
		Intent intent = new Intent(app, PublicFmActivity.class).putExtra("Class", ActiveMyJGTAccountFm.class);
		PublicFmActivity steps = Robolectric.buildActivity(PublicFmActivity.class, intent).setup().get();
		assertTrue(TestEnv.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()));
		steps.findViewById(R.id.layout_submit_cert).performClick();
		JGTActiveActivity cert = TestEnv.startNext(JGTActiveActivity.class);
		assertTrue(TestEnv.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()));
		return cert;
	}

	/** A new person's certificate: the card type (cert_type.xml's index), the name and the card number. */
	private static JGTActiveActivity personCertificate(Application app, String mobile, int cardType, String cardNo) throws Exception {
		JGTActiveActivity cert = openCertificate(app, mobile);
		((BlossomSpinner) cert.findViewById(R.id.cert_type)).onItemClick(null, null, cardType, cardType);
		((TextView) cert.findViewById(R.id.cert_name)).setText("陈晨晨");
		((TextView) cert.findViewById(R.id.cert_no)).setText(cardNo);
		return cert;
	}

	/**
	 * Step 2/2 (the member's mobile (4) fills the contact details): uploads (107), then the
	 * certificate (251 at path, 252 for organisations), whose reply is confirmed. Returns the form the
	 * backend received and checks that its photo fields name files uploaded to it.
	 */
	private static JSONObject submit(final JGTActiveActivity cert, final String mobile, String path, String... photoFields)
			throws Exception {
		cert.findViewById(R.id.btnGoto).performClick();
		assertTrue(TestEnv.waitFor(() -> mobile.equals(text(cert, R.id.cell))));
		((TextView) cert.findViewById(R.id.addr)).setText("上海市南京西路1号");
		// a city picked after the address leaves the address as typed
		BlossomCity city = (BlossomCity) cert.findViewById(R.id.city);
		city.performClick();
		city.onItemClick(null, null, 1, 1);
		city.onItemClick(null, null, 0, 0);
		((TextView) cert.findViewById(R.id.email)).setText("cert@example.com");
		cert.findViewById(R.id.btnGoto).performClick();
		assertTrue(TestEnv.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.ok) != null));
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		String uploads = TestEnv.received("/file/upload");
		JSONArray certs = new JSONObject(TestEnv.received(path)).getJSONArray("received");
		JSONObject form = certs.getJSONObject(certs.length() - 1).getJSONObject("params");
		for (String field : photoFields) {
			String name = form.getString(field).replaceFirst("http.*/file/\\d+-", "");
			assertTrue(form.toString(), uploads.contains("\"fileName\":\"" + name + "\""));
		}
		return form;
	}

	/** The certificate handed in, as LookCertSignInfoFm shows it once its last photo is in. */
	private static PublicFmActivity look(Application app, final int lastSlot) throws Exception {
		Intent intent = new Intent(app, PublicFmActivity.class).putExtra("Class", LookCertSignInfoFm.class);
		final PublicFmActivity look = Robolectric.buildActivity(PublicFmActivity.class, intent).setup().get();
		assertTrue(TestEnv.waitFor(() -> image(look, lastSlot).getDrawable() != null));
		return look;
	}

	private static ImageView image(Activity a, int slot) {
		return (ImageView) ((ViewGroup) a.findViewById(slot)).getChildAt(0);
	}

	/** The colour a photo slot shows (each channel rounded: the photos went through JPEG). */
	private static int shown(Activity a, int slot) {
		Bitmap b = ((BitmapDrawable) image(a, slot).getDrawable()).getBitmap();
		int c = b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
		return Color.rgb(Color.red(c) > 128 ? 255 : 0, Color.green(c) > 128 ? 255 : 0, Color.blue(c) > 128 ? 255 : 0);
	}

	@Test
	public void photosAreUploadedWithTheCertificate() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		String mobile = newMember(0);
		JGTActiveActivity cert = personCertificate(app, mobile, 0, "110108198808084568");
		photo(cert, R.id.certImageButton1, true, Color.RED);
		photo(cert, R.id.certImageButton2, false, Color.GREEN);
		photo(cert, R.id.certImageButton3, false, Color.BLUE);
		JSONObject form = submit(cert, mobile, "/member/savemembercertHttps", "attchment1", "attchment2", "sign");
		assertEquals("上海市南京西路1号", form.getString("address"));
		// The password is the next step.
		assertEquals(SetAccountPwdFm.class, shadowOf(app).getNextStartedActivity().getSerializableExtra("Class"));

		// The certificate handed in shows with its photos, fetched back from the backend.
		PublicFmActivity look = look(app, R.id.certImageButton3);
		assertEquals(Color.RED, shown(look, R.id.certImageButton1));
		assertEquals(Color.GREEN, shown(look, R.id.certImageButton2));
		assertEquals(Color.BLUE, shown(look, R.id.certImageButton3));
		assertEquals("陈晨晨", text(look, R.id.cert_name));
		assertEquals("上海市南京西路1号", text(look, R.id.addr));
	}

	/** A card other than the identity card has one side: its second photo is the signature. */
	@Test
	public void passportsSecondPhotoIsTheSignature() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		String mobile = newMember(0);
		JGTActiveActivity cert = personCertificate(app, mobile, 6, "E12345678");
		assertEquals(View.INVISIBLE, cert.findViewById(R.id.certImageButton3).getVisibility());
		photo(cert, R.id.certImageButton1, false, Color.RED);
		photo(cert, R.id.certImageButton2, true, Color.GREEN);
		assertEquals("389", submit(cert, mobile, "/member/savemembercertHttps", "attchment1", "sign").getString("cardType"));

		PublicFmActivity look = look(app, R.id.certImageButton2);
		assertEquals(Color.RED, shown(look, R.id.certImageButton1));
		assertEquals(Color.GREEN, shown(look, R.id.certImageButton2));
		assertEquals("护照", text(look, R.id.cert_type));
		assertEquals(View.INVISIBLE, look.findViewById(R.id.certImageButton3).getVisibility());
	}

	/**
	 * An organisation hands in its certificate (252) with the legal person as contact; its three
	 * photos show in the slots they were taken in.
	 */
	@Test
	public void organisationCertificateIsHandedIn() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		String mobile = newMember(1);
		JGTActiveActivity cert = openCertificate(app, mobile);
		((TextView) cert.findViewById(R.id.org_name)).setText("臻汇科技");
		((TextView) cert.findViewById(R.id.org_no)).setText("91310000MA1FL0002Y");
		((TextView) cert.findViewById(R.id.org_legalman)).setText("赵臻臻");
		photo(cert, R.id.certImageButton1, false, Color.RED);
		photo(cert, R.id.certImageButton2, false, Color.GREEN);
		photo(cert, R.id.certImageButton3, true, Color.BLUE);
		JSONObject form = submit(cert, mobile, "/member/savemembercertorgHttps", "attchment1", "attchment2", "attchment3");
		assertEquals("赵臻臻", form.getString("contact"));

		PublicFmActivity look = look(app, R.id.certImageButton3);
		assertEquals("臻汇科技", text(look, R.id.org_name));
		assertEquals(Color.RED, shown(look, R.id.certImageButton1));
		assertEquals(Color.GREEN, shown(look, R.id.certImageButton2));
		assertEquals(Color.BLUE, shown(look, R.id.certImageButton3));
	}
}
