/*
 * Static QR helpers built on ZXing. createQRCode turns text into a black-and-white Bitmap, and
 * parseQRcodeBitmap reads a QR code back out of an image file. Both pass UTF-8 as the
 * character-set hint. recode takes text whose chars all fit in ISO-8859-1 and re-reads those bytes
 * as UTF-8. No state is shared between calls.
 */
package com.gr.word.tool;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.EncodeHintType;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;

import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.util.EnumMap;
import java.util.Map;

public class CodeCreator {
	private static final int QR_SIZE = 400;

	public static Bitmap createQRCode(String content) throws WriterException {
		Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
		hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
		// Leaves a quiet zone of one module around the code instead of the library default.
		hints.put(EncodeHintType.MARGIN, 1);
		BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE, hints);
		// The size is taken from the matrix, not from QR_SIZE, so the pixel array and the bitmap
		// always match what the writer produced.
		int width = matrix.getWidth();
		int height = matrix.getHeight();
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// Pixels are stored row by row: (x, y) goes to index y*width+x, so x=3, y=2 with
				// width 400 lands at 803.
				pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}

	public static Result parseQRcodeBitmap(String imagePath) {
		if (imagePath == null) {
			return null;
		}
		Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
		if (bitmap == null) {
			return null;
		}
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
		try {
			// HybridBinarizer reduces the ARGB pixels to black and white before decoding. A
			// ReaderException (no code found, or a checksum or format error) returns null, the
			// same as a null path or a file BitmapFactory cannot decode.
			return new QRCodeReader().decode(
					new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))), hints);
		} catch (ReaderException e) {
			return null;
		}
	}

	public static String recode(String str) {
		Charset latin1 = Charset.forName("ISO-8859-1");
		// Null and any string holding a char outside Latin-1 are returned unchanged. Otherwise
		// each char becomes exactly one byte, and that byte sequence is decoded as UTF-8.
		if (str == null || !latin1.newEncoder().canEncode(str)) {
			return str;
		}
		try {
			return Charset.forName("UTF-8").newDecoder().decode(ByteBuffer.wrap(str.getBytes(latin1))).toString();
		} catch (CharacterCodingException e) {
			return str;
		}
	}
}
