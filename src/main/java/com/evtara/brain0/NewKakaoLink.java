package com.evtara.brain0;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Map;

/** 카카오톡에 넘길 kakaolink:// 링크. 카카오톡 앱은 이 빌드에 없다 */
public class NewKakaoLink {

	private final Context context;
	private final String link;

	public NewKakaoLink(Context context, String url, String appId, String appVer, String message,
			String appName, ArrayList<Map<String, String>> metaInfo, String encoding)
			throws UnsupportedEncodingException {
		this.context = context;
		JSONArray metaInfoArray = new JSONArray();
		// Each map becomes one JSON object, kept in list order; an empty list yields an empty
		// array.
		for (Map<String, String> info : metaInfo)
			metaInfoArray.put(new JSONObject(info));
		link = "kakaolink://sendurl?message=" + URLEncoder.encode(message, encoding)
				+ "&url=" + URLEncoder.encode(url, encoding)
				+ "&appid=" + URLEncoder.encode(appId, encoding)
				+ "&appver=" + URLEncoder.encode(appVer, encoding)
				+ "&appname=" + URLEncoder.encode(appName, encoding)
				+ "&metainfo=" + URLEncoder.encode(metaInfoArray.toString(), encoding);
	}

	/** 이 링크를 받을 앱이 설치되어 있으면 true */
	public boolean isAvailable() {
		return !context.getPackageManager()
				.queryIntentActivities(getIntent(), PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
	}

	public Intent getIntent() {
		return new Intent(Intent.ACTION_VIEW, Uri.parse(link));
	}
}
