/*
 * Shows a post screen whose layout, button id and share page prefix are instance fields, so a
 * subclass can replace them in its constructor before onCreate reads them. A click opens the share
 * page with the typed text percent-encoded and appended after the prefix.
 */
package com.evtara.brain0.facebookapp;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.evtara.brain0.R;

/** 글작성 화면: 쓴 글과 앱 링크를 공유 페이지로 넘긴다 */
public class f_MainActivity extends Activity {

	protected static final String STORE_URL = "https://play.google.com/store/apps/details?id=com.evtara.brain0";

	protected int layout = R.layout.facebookmain;
	protected int button = R.id.post;
	/** 공유 페이지 주소, 뒤에 쓴 글이 붙는다 */
	protected String sharePage = "https://www.facebook.com/sharer/sharer.php?u=" + Uri.encode(STORE_URL) + "&quote=";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layout);

		final EditText comment = (EditText) findViewById(R.id.comment);
		findViewById(button).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse(sharePage + Uri.encode(comment.getText().toString()))));
			}
		});
	}
}
