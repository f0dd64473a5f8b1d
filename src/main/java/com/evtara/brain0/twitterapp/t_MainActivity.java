/*
 * Reuses the post screen with its own layout, button and tweet share page, all set in the
 * constructor before onCreate reads the fields.
 */
package com.evtara.brain0.twitterapp;

import android.net.Uri;

import com.evtara.brain0.R;
import com.evtara.brain0.facebookapp.f_MainActivity;

/** 트위터 글작성 화면 */
public class t_MainActivity extends f_MainActivity {

	public t_MainActivity() {
		layout = R.layout.twittermain;
		button = R.id.tweet;
		sharePage = "https://twitter.com/intent/tweet?url=" + Uri.encode(STORE_URL) + "&text=";
	}
}
