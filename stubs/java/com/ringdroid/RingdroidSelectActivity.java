/*
 * Shows only a notice, while Ringdroid's real screen lists audio files.
 */
package com.ringdroid;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Stand-in for the outside ringtone editor that main_Tab shows as its 벨만들기 tab. The editor
 * is not part of this build: this screen only says so.
 */
public class RingdroidSelectActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText("벨만들기는 이 빌드에 들어 있지 않습니다");
		setContentView(text);
	}
}
