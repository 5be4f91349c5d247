package activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.NotFoundException;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.zenvevel.android.R;
import com.zenvevel.android.view.WebActivity;

import java.util.EnumMap;
import java.util.Map;

import camera.CameraManager;
import view.ViewfinderCallback;
import view.ViewfinderView;

/**
 * QR scan screen, opened by the me tab's scan button: the camera preview framed by ViewfinderView;
 * each preview frame is decoded with zxing until a code is read. A web address opens in
 * WebActivity; any other text is shown.
 */
public class ActivityCapture extends Activity implements View.OnClickListener {

	/** A preview frame arrived: obj the luminance, arg1 width, arg2 height. */
	static final int MSG_FRAME = 1;
	/** Time between two tries when a frame holds no readable code. */
	static final long RETRY_DELAY = 200L;

	private ViewfinderView viewfinderView;
	private TextView resultView;
	private final Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
	private boolean scanning;

	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (MSG_FRAME == msg.what && scanning) {
				decode((byte[]) msg.obj, msg.arg1, msg.arg2);
			}
		}
	};

	private final Runnable nextFrame = new Runnable() {
		@Override
		public void run() {
			CameraManager.get().requestPreviewFrame(handler, MSG_FRAME);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.capture);
		CameraManager.init(getApplication());
		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
		resultView = (TextView) findViewById(R.id.capture_result);
		findViewById(R.id.capture_back).setOnClickListener(this);
		hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, new ViewfinderCallback(viewfinderView));
	}

	@Override
	protected void onResume() {
		super.onResume();
		CameraManager.get().openDriver();
		CameraManager.get().startPreview();
		scanning = true;
		handler.post(nextFrame);
	}

	@Override
	protected void onPause() {
		scanning = false;
		handler.removeCallbacks(nextFrame);
		CameraManager.get().closeDriver();
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		finish();
	}

	private void decode(byte[] data, int width, int height) {
		BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(
				CameraManager.get().buildLuminanceSource(data, width, height)));
		try {
			handleDecode(new QRCodeReader().decode(bitmap, hints));
		} catch (NotFoundException e) {
			handler.postDelayed(nextFrame, RETRY_DELAY);
		} catch (ReaderException e) {
			handler.postDelayed(nextFrame, RETRY_DELAY);
		}
	}

	/**
	 * Acts on a read code: a web address opens in WebActivity and this screen closes; other text is
	 * shown under the viewfinder.
	 */
	void handleDecode(Result result) {
		scanning = false;
		CameraManager.get().stopPreview();
		viewfinderView.clearResultBitmap();
		String text = result.getText();
		if (text.startsWith("http://") || text.startsWith("https://")) {
			Intent intent = new Intent(this, WebActivity.class);
			intent.putExtra("url", text);
			startActivity(intent);
			finish();
		} else {
			resultView.setText(text);
			resultView.setVisibility(View.VISIBLE);
		}
	}
}
