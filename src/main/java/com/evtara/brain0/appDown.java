/*
 * Downloads an image with an AsyncTask whose doInBackground calls the inherited downloadBitmap off
 * the UI thread. onPostExecute then runs on the UI thread and sets a non-null result on the view.
 */
package com.evtara.brain0;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

public class appDown extends ImageDownloader {

	/** 백그라운드에서 이미지를 받아 UI 스레드에서 뷰에 넣는다. 받지 못하면 뷰는 그대로 */
	public void download(String url, ImageView view) {
		new DownTask(view).execute(url);
	}

	class DownTask extends AsyncTask<String, Void, Bitmap> {
		private final ImageView view;

		DownTask(ImageView view) {
			this.view = view;
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			return downloadBitmap(params[0]);
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			if (bitmap != null)
				view.setImageBitmap(bitmap);
		}
	}
}
