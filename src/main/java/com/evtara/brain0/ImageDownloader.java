/*
 * Opens a stream on the URL and decodes it into a Bitmap. It returns null when opening or reading
 * throws, and the stream is always closed afterwards.
 */
package com.evtara.brain0;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class ImageDownloader {

	/** 주소의 이미지를 읽어 Bitmap으로 만든다. 읽지 못하면 null */
	public Bitmap downloadBitmap(String url) {
		InputStream is = null;
		try {
			is = new URL(url).openStream();
			return BitmapFactory.decodeStream(is);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				if (is != null)
					is.close();
			} catch (IOException e) {
			}
		}
	}
}
