/*
 * Turns text into a QR code bitmap with zxing and shows it in an ImageView. Each module of the
 * code becomes a black or white pixel.
 */
package com.rentato.doctor.widget.qrcode.encode;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/**
 * 生成二维码
 */
public class QrCodeEncoder {

	/**
	 * Draws content as a size x size QR code into imageView. Nothing is shown when content is
	 * empty or can't be encoded.
	 */
	public static void showQrCode(String content, ImageView imageView, int size) {
		Bitmap bitmap = encode(content, size);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		}
	}

	private static Bitmap encode(String content, int size) {
		// Empty text or a size of 0 or less yields null, which leaves the ImageView unchanged.
		if (content == null || content.length() == 0 || size <= 0) {
			return null;
		}
		Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
		hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
		// A margin of one module keeps a thin white border around the code.
		hints.put(EncodeHintType.MARGIN, 1);
		try {
			BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
			// The bitmap takes the matrix's own dimensions rather than size, since the writer may
			// return a matrix of another size.
			int width = matrix.getWidth();
			int height = matrix.getHeight();
			int[] pixels = new int[width * height];
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					// Row-major layout: the pixel at (x, y) sits at index y * width + x, as
					// createBitmap expects.
					pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
				}
			}
			return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
		} catch (WriterException e) {
			e.printStackTrace();
			return null;
		}
	}
}
