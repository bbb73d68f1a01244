/*
 * Lets the user pick a picture from the album, decodes a QR code in it with zxing and opens
 * AddContactActivity with the decoded text. The path runs through onClick, then the picker result
 * in onActivityResult, then decode, then handleDecode. The picture is first measured, then decoded
 * at a reduced size, and its pixels go to the reader. A failure anywhere shows a toast and keeps
 * the screen open.
 */
package com.rentato.doctor.widget.qrcode.scan;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.rentato.doctor.R;
import com.rentato.doctor.activity.friend.AddContactActivity;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 扫一扫. The camera preview is a device and is not rebuilt here: this stand-in takes the picture
 * of a QR code from the album instead, decodes it with zxing and hands the text (a user number) to
 * AddContactActivity, which looks that user up.
 */
public class CaptureActivity extends Activity implements View.OnClickListener {
	/**
	 * Tags the album request so that onActivityResult ignores results of any other request.
	 */
	private static final int REQUEST_CODE_PICK = 0x0501;
	// 解码前图片边长上限(像素)
	private static final int MAX_DECODE_SIZE = 1024;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		findViewById(R.id.captureBackBtn).setOnClickListener(this);
		findViewById(R.id.captureAlbumBtn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.captureBackBtn:
			finish();
			break;
		case R.id.captureAlbumBtn:
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			startActivityForResult(intent, REQUEST_CODE_PICK);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick, or one with no Uri, does nothing and leaves the screen open.
		if (requestCode == REQUEST_CODE_PICK && resultCode == RESULT_OK && data != null
				&& data.getData() != null) {
			String text = decode(data.getData());
			if (text == null) {
				Toast.makeText(this, "未识别到二维码", Toast.LENGTH_SHORT).show();
			} else {
				handleDecode(text);
			}
		}
	}

	/**
	 * 扫描结果: searched for at once on the add-contact screen.
	 */
	void handleDecode(String text) {
		Intent intent = new Intent(this, AddContactActivity.class);
		intent.putExtra("result", text);
		startActivity(intent);
		// Closes this screen, so back from the add-contact screen does not return here.
		finish();
	}

	/**
	 * The QR code's text in the picture at uri, or null when there is none or the picture can't be
	 * read.
	 */
	private String decode(Uri uri) {
		try {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// First pass reads only the picture's size, without allocating pixels.
			opts.inJustDecodeBounds = true;
			InputStream is = getContentResolver().openInputStream(uri);
			BitmapFactory.decodeStream(is, null, opts);
			is.close();
			int sampleSize = 1;
			// Doubles the sample size until both sides fit 1024. For 4000x3000: at 2 the sides are
			// 2000x1500, still too big; at 4 they are 1000x750, which fits. If the size could not
			// be read, outWidth and outHeight are negative, the loop never runs and the second
			// decode yields null.
			while (opts.outWidth / sampleSize > MAX_DECODE_SIZE || opts.outHeight / sampleSize > MAX_DECODE_SIZE) {
				sampleSize *= 2;
			}
			// A new Options object, because the first one still has inJustDecodeBounds set and
			// would decode no pixels again.
			opts = new BitmapFactory.Options();
			opts.inSampleSize = sampleSize;
			is = getContentResolver().openInputStream(uri);
			Bitmap bitmap = BitmapFactory.decodeStream(is, null, opts);
			is.close();
			if (bitmap == null) {
				return null;
			}
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			int[] pixels = new int[width * height];
			bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
			// The pixels are already copied into the array, so the bitmap is freed before the
			// slower decoding.
			bitmap.recycle();
			Map<DecodeHintType, Object> hints = new HashMap<DecodeHintType, Object>();
			hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
			// TRY_HARDER makes the reader search more thoroughly at the cost of time, which
			// matters for photos where the code is small or tilted.
			hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
			Result result = new QRCodeReader().decode(
					new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))), hints);
			return result.getText();
		} catch (Exception e) {
			// NotFoundException, ChecksumException, FormatException or an unreadable picture.
			e.printStackTrace();
			return null;
		}
	}
}
