/*
 * Drives the scan flow end to end: a QR code for an invite address is drawn into a PNG at
 * CameraManager.PREVIEW_IMAGE, the menu is launched, and the me tab's scan button must start
 * ActivityCapture. That screen must in turn start WebActivity with the same address as its "url"
 * extra. The image is written first, so it is in place when the capture screen starts.
 */
package activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zenvevel.android.R;
import com.zenvevel.android.TestEnv;
import com.zenvevel.android.view.MenuActivity;
import com.zenvevel.android.view.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;

import javax.imageio.ImageIO;

import camera.CameraManager;

/** The scan screen reads the QR code the camera sees and opens the web address it encodes. */
@RunWith(RobolectricTestRunner.class)
public class FriendsQrScanTest {

	@Test
	public void scannedAddressOpensInWebPage() throws Exception {
		String url = "http://127.0.0.1:8082/share/invite.html?shareId=42";
		BitMatrix m = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, 300, 300);
		// ImageIO.write needs the folder to exist.
		CameraManager.PREVIEW_IMAGE.getParentFile().mkdirs();
		BufferedImage image = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < 300; y++) {
			for (int x = 0; x < 300; x++) {
				// Each module of the 300 by 300 matrix becomes one pixel: set bits black, clear
				// bits white.
				image.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xffffff);
			}
		}
		ImageIO.write(image, "png", CameraManager.PREVIEW_IMAGE);

		// the me tab's scan button (its title's left button) opens the scan screen
		MenuActivity menu = TestEnv.launchMenu();
		menu.findViewById(R.id.home_tab_me).performClick();
		// Runs the tab switch's posted work, so the me tab's view exists before its button is
		// looked up.
		shadowOf(Looper.getMainLooper()).idle();
		TestEnv.shownTab(menu).getView().findViewById(R.id.active_left_btn).performClick();
		Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ActivityCapture.class.getName(), scan.getComponent().getClassName());
		Robolectric.buildActivity(ActivityCapture.class, scan).setup();
		shadowOf(Looper.getMainLooper()).idle();

		// The scan intent was already taken from the queue above, so this is the activity the
		// capture screen started.
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(url, next.getStringExtra("url"));
	}
}
