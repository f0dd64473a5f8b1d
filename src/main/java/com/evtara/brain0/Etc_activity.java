/*
 * Shows a menu screen with four fixed shortcut buttons and four promoted-app slots whose contents
 * come from a remote semicolon-separated text file. onCreate starts AccmulateTask first, then
 * wires the views and snapshots the installed packages. The task's onPostExecute fills the shared
 * target table, which both the slot setup and onClick read. Because onPostExecute runs on the main
 * thread, it cannot run until onCreate has returned, so appinfo and the slot views are always set
 * by then. The back key is replaced by a confirm-exit dialog.
 */
package com.evtara.brain0;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtara.brain0.facebookapp.f_MainActivity;
import com.evtara.brain0.twitterapp.t_MainActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class Etc_activity extends Activity implements OnClickListener {

	ImageView btn, btn2, btn3, btn4;
	TextView btn_name, btn2_name, btn3_name, btn4_name;
	ImageView app1, app2, app3, app4;
	TextView app1_name, app2_name, app3_name, app4_name;
	/**
	 * Rows of parsed remote data, one per promoted slot: index 0 is the label HTML, 1 the package
	 * name, 2 and 3 the values passed to imageDownloader for installed and not-installed cases;
	 * "0" means absent. It stays null until AccmulateTask finishes, so slot clicks before that do
	 * nothing.
	 */
	String[][] app_link = null;
	String[][] target = null;
	String app, appname;
	List<PackageInfo> appinfo;
	PackageManager pm;
	Dialog exit_dialog;
	Dialog yesno_dialog;
	int total_length,count;
	String market_url;
	/**
	 * Set to true in onPostExecute when the matching package appears in appinfo; nothing in this
	 * class sets them back to false.
	 */
	boolean installed1, installed2, installed3, installed4;
	int i;
	
	appDown imageDownloader = new appDown();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.etc_activity);
		
		// Started before the views are looked up; this works only because its results are
		// delivered on the main thread after onCreate completes.
		new AccmulateTask().execute();
		
		// Snapshot taken once; packages installed or removed later are not seen by the installed
		// checks.
		appinfo = getPackageManager().getInstalledPackages(
				PackageManager.GET_UNINSTALLED_PACKAGES);
		Context appContext = getApplicationContext();
		pm = appContext.getPackageManager();

		btn = (ImageView) findViewById(R.id.btn);
		btn2 = (ImageView) findViewById(R.id.btn2);
		btn3 = (ImageView) findViewById(R.id.btn3);
		btn4 = (ImageView) findViewById(R.id.btn4);
		
		btn_name = (TextView) findViewById(R.id.btn_name);
		btn2_name = (TextView) findViewById(R.id.btn2_name);
		btn3_name = (TextView) findViewById(R.id.btn3_name);
		btn4_name = (TextView) findViewById(R.id.btn4_name);

		btn.setOnClickListener(this);
		btn2.setOnClickListener(this);
		btn3.setOnClickListener(this);
		btn4.setOnClickListener(this);
		
		btn_name.setText(Html.fromHtml("\ub9c8\uc774\ud3f0<br>\uc74c\uc6d0\uad00\ub9ac"));
		btn2_name.setText(Html.fromHtml("\uce74\uce74\uc624\ud1a1<br>\uce5c\uad6c\ucd94\ucc9c"));
		btn3_name.setText(Html.fromHtml("\ud398\uc774\uc2a4\ubd81<br>\uae00\uc791\uc131"));
		btn4_name.setText(Html.fromHtml("\ud2b8\uc704\ud130<br>\uae00\uc791\uc131"));

		app1 = (ImageView) findViewById(R.id.app1);
		app2 = (ImageView) findViewById(R.id.app2);
		app3 = (ImageView) findViewById(R.id.app3);
		app4 = (ImageView) findViewById(R.id.app4);

		app1.setOnClickListener(this);
		app2.setOnClickListener(this);
		app3.setOnClickListener(this);
		app4.setOnClickListener(this);

		app1_name = (TextView) findViewById(R.id.app1_name);
		app2_name = (TextView) findViewById(R.id.app2_name);
		app3_name = (TextView) findViewById(R.id.app3_name);
		app4_name = (TextView) findViewById(R.id.app4_name);
	}

	/**
	 * The first three shortcut buttons open another screen and finish this one; btn2 stays here
	 * and hands off a share intent; the app slots launch or fall back to the store page for
	 * target's package.
	 */
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.btn:
			intent = new Intent(this, save_Tab.class);
			startActivity(intent);
			finish();
			break;
		case R.id.btn2:
			final String  strMessage = "\ubca8\uc18c\ub9ac\ucc9c\uad6d\uc73c\ub85c \uba4b\uc9c4 \ubca8\uc18c\ub9ac\ub97c \uac00\uc838\ubcf4\uc138\uc694!";
	        final String strURL = "https://play.google.com/store/apps/details?id=com.evtara.brain0";
	        final String strAppId = "com.kakao.android.image";
	        final String strAppVer = "1.6.1";
	        final String strAppName = "\ubca8\uc18c\ub9ac \ucc9c\uad6d";
	        final String strInstallUrl = "market://details?id=com.evtara.brain0";
            // Builds one Android meta-info map, wraps it with the message and app data in a
            // NewKakaoLink, and starts its intent only when isAvailable reports true; any
            // exception is printed and the click otherwise does nothing.
            try {
            	ArrayList<Map<String, String>> arrMetaInfo = new ArrayList<Map<String, String>>();
            	Map<String, String> metaInfoAndroid = new Hashtable<String, String>(1);
            	metaInfoAndroid.put("os", "android");
            	metaInfoAndroid.put("devicetype", "phone");
            	metaInfoAndroid.put("installurl", strInstallUrl);
            	metaInfoAndroid.put("executeurl", "bell://com.evtara.brain0");
            	arrMetaInfo.add(metaInfoAndroid);
               NewKakaoLink link = new NewKakaoLink(this, strURL, strAppId, strAppVer, strMessage, strAppName, arrMetaInfo, "UTF-8");
               if(link.isAvailable()) {
                   startActivity(link.getIntent());
               }
          } catch(Exception e) {
            e.printStackTrace();
          }
			break;
		case R.id.btn3:
			intent = new Intent(this, f_MainActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.btn4:
			intent = new Intent(this, t_MainActivity.class);
			startActivity(intent);
			finish();
			break;

		case R.id.app1:
			// The "0" check skips slots whose package column was empty or padded by padRows.
			if (target != null && !target[0][1].equals("0")) {
				// getLaunchIntentForPackage gives null when the package has no launchable
				// activity, for example when it is not installed; each catch below then opens the
				// market details URI for the same package instead. The app2 to app4 cases repeat
				// this with rows 1 to 3.
				intent = pm.getLaunchIntentForPackage(target[0][1]);

				try {

					startActivity(intent);

				} catch (ActivityNotFoundException e) {

					Uri uri = Uri.parse("market://details?id="
							+ target[0][1]);

					Intent it = new Intent(Intent.ACTION_VIEW, uri);

					startActivity(it);
					
				} catch (SecurityException e) {

					Uri uri = Uri.parse("market://details?id="
							+ target[0][1]);

					Intent it = new Intent(Intent.ACTION_VIEW, uri);

					startActivity(it);

				} catch (NullPointerException e) {

					Uri uri = Uri.parse("market://details?id="
							+ target[0][1]);

					Intent it = new Intent(Intent.ACTION_VIEW, uri);

					startActivity(it);
				}

			} 
			break;

		case R.id.app2:
			if (target != null && !target[1][1].equals("0")) {
				intent = pm.getLaunchIntentForPackage(target[1][1]);

				try {

					startActivity(intent);

				} catch (ActivityNotFoundException e) {

					Uri uri = Uri.parse("market://details?id="
							+ target[1][1]);

					Intent it = new Intent(Intent.ACTION_VIEW, uri);

					startActivity(it);

				} catch (SecurityException e) {

					Uri uri = Uri.parse("market://details?id="
							+ target[1][1]);

					Intent it = new Intent(Intent.ACTION_VIEW, uri);

					startActivity(it);

				} catch (NullPointerException e) {

					Uri uri = Uri.parse("market://details?id="
							+ target[1][1]);

					Intent it = new Intent(Intent.ACTION_VIEW, uri);

					startActivity(it);
				}

			}
			break;
		case R.id.app3:
			if (target != null && !target[2][1].equals("0")) {
				intent = pm.getLaunchIntentForPackage(target[2][1]);

				try {

					startActivity(intent);

				} catch (ActivityNotFoundException e) {

					Uri uri = Uri.parse("market://details?id="
							+ target[2][1]);

					Intent it = new Intent(Intent.ACTION_VIEW, uri);

					startActivity(it);

				} catch (SecurityException e) {

					Uri uri = Uri.parse("market://details?id="
							+ target[2][1]);

					Intent it = new Intent(Intent.ACTION_VIEW, uri);

					startActivity(it);

				} catch (NullPointerException e) {

					Uri uri = Uri.parse("market://details?id="
							+ target[2][1]);

					Intent it = new Intent(Intent.ACTION_VIEW, uri);

					startActivity(it);
				}

			} 
			break;

		case R.id.app4:
			if (target != null && !target[3][1].equals("0")) {
				intent = pm.getLaunchIntentForPackage(target[3][1]);

				try {

					startActivity(intent);

				} catch (ActivityNotFoundException e) {

					Uri uri = Uri.parse("market://details?id="
							+ target[3][1]);

					Intent it = new Intent(Intent.ACTION_VIEW, uri);

					startActivity(it);

				} catch (SecurityException e) {

					Uri uri = Uri.parse("market://details?id="
							+ target[3][1]);

					Intent it = new Intent(Intent.ACTION_VIEW, uri);

					startActivity(it);

				} catch (NullPointerException e) {

					Uri uri = Uri.parse("market://details?id="
							+ target[3][1]);

					Intent it = new Intent(Intent.ACTION_VIEW, uri);

					startActivity(it);
				}

			} 
			break;
		}
	}

	/**
	 * Downloads url_info as EUC-KR text, joins its lines with "\n", then splits each line on ";"
	 * after turning literal backslash-n pairs into real newlines. Rows keep whatever length split
	 * gives, not the preallocated 3, and total_length records the row count.
	 */
	String[][] search(String url_info) {

		String result = null;
		StringBuilder sb = null;
		String line = null;

		URL url = null;
		try {
			url = new URL(url_info);
		} catch (MalformedURLException e) {

			e.printStackTrace();
		}

		try {

			InputStreamReader isr;
			isr = new InputStreamReader(url.openStream(), "EUC-KR");
			BufferedReader buffr = new BufferedReader(isr);
			sb = new StringBuilder();

			while (true) {

				line = buffr.readLine();

				if (line == null) {

					break;

				}

				sb.append(line + "\n");

			}

			result = sb.toString();

		} catch (Exception e) {

			Log.e("log_tag", "Error converting result " + e.toString());

		}
		// If the download failed, result is still null here, so this split throws.
		String[] result_temp = result.split("\n");

		String[][] target = new String[result_temp.length][3];
		total_length = result_temp.length;
		for (int i = 0; i < result_temp.length; i++) {
			target[i] = (result_temp[i].replace("\\n", "\n"))
					.split(";");
		}

		return target;
	}

	/**
	 * Returns a table with at least minRows rows, each at least minCols long, filling new cells
	 * with "0" and leaving longer rows untouched. For example, with 4 and 4, the single row
	 * {"Name","pkg"} becomes {"Name","pkg","0","0"} followed by three rows of four "0" values.
	 */
	private static String[][] padRows(String[][] rows, int minRows, int minCols) {
		int n = Math.max(rows.length, minRows);
		String[][] out = new String[n][];
		for (int r = 0; r < n; r++) {
			// A missing or null row is treated as empty, so it comes out as all "0".
			String[] row = (r < rows.length && rows[r] != null) ? rows[r] : new String[0];
			if (row.length < minCols) {
				String[] padded = Arrays.copyOf(row, minCols);
				Arrays.fill(padded, row.length, minCols, "0");
				row = padded;
			}
			out[r] = row;
		}
		return out;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			exit_dialog = new Dialog(this);
			exit_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			exit_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

			View view = View.inflate(this, R.layout.exit_dialog, null);
			exit_dialog.setContentView(view);
			exit_dialog.setCancelable(true);

			exit_dialog.show();

			Button btn1 = (Button) view.findViewById(R.id.btn1);
			Button btn2 = (Button) view.findViewById(R.id.btn2);
			Button btn3 = (Button) view.findViewById(R.id.btn3);
			TextView content = (TextView) view.findViewById(R.id.content);

			// btn1 is hidden, so only btn2 (finish) and btn3 (dismiss) can be pressed.
			btn1.setVisibility(View.GONE);
			content.setText(Html.fromHtml("\uc885\ub8cc\ud558\uc2dc\uaca0\uc2b5\ub2c8\uae4c?"));
			content.setTextSize(20);
			btn1.setText("\ubcc4\uc810\uc8fc\uae30");
			btn2.setText("\uc608");
			btn3.setText("\uc544\ub2c8\uc624");

			btn1.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(Intent.ACTION_VIEW,
							Uri.parse("market://details?id=com.evtara.brain0"));
					startActivity(intent);
					finish();
				}
			});
			btn2.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});

			btn3.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					exit_dialog.dismiss();
				}
			});
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Fetches the promoted-app list off the main thread and applies it to the slot views in
	 * onPostExecute.
	 */
	class AccmulateTask extends AsyncTask<String, String, String> {

		protected void onPreExecute() {

			super.onPreExecute();

		}

		@Override

		protected String doInBackground(String... params) {

			URL url = null;

			String result = null;

			try {

				url = new URL(

				"http://applinks.example/xe/app_link/bell_app_link.txt");

			} catch (MalformedURLException e) {

				e.printStackTrace();

			}

			StringBuffer sb = new StringBuffer();

			// try-with-resources closes the reader; on an IOException result stays null.
			try (BufferedReader br = new BufferedReader(new InputStreamReader(
					url.openStream(), "EUC-KR"))) {

				while (true) {

					String tmp = br.readLine();

					if (tmp == null) {

						break;

					}

					sb.append(tmp + "\n");

				}

				result = sb.toString();

				Log.i("LOG result", "" + result);

			} catch (IOException e) {

				e.printStackTrace();

			}

			return result;

		}

		@Override
		protected void onPostExecute(String result) {
			// With no data, target stays null and all slots keep their layout defaults.
			if (result == null) {
				super.onPostExecute(result);
				return;
			}
			// Each line of the file becomes one row; for example "Name<br>Sub;com.pkg;a;b" becomes
			// {"Name<br>Sub","com.pkg","a","b"}.
			String[] result_temp = result.split("\n");

			target = new String[result_temp.length][10];
			int i;
			for (i = 0; i < result_temp.length; i++) {
				target[i] = result_temp[i].replace("\\n",
						"\n").split(";");
			}
			// Padding guarantees rows 0 to 3 and columns 0 to 3 exist, so the fixed indexes below
			// cannot go out of bounds, and missing cells read as "0".
			target = padRows(target, 4, 4);
			

			if (!target[0][0].equals("0")) {
				app1_name.setText(Html.fromHtml(target[0][0]));
			} else {
				app1_name.setVisibility(View.GONE);
			}

			if (!target[1][0].equals("0")) {
				app2_name.setText(Html.fromHtml(target[1][0]));
			} else {
				app2_name.setVisibility(View.GONE);
			}

			if (!target[2][0].equals("0")) {
				app3_name.setText(Html.fromHtml(target[2][0]));
			} else {
				app3_name.setVisibility(View.GONE);
			}

			if (!target[3][0].equals("0")) {
				app4_name.setText(Html.fromHtml(target[3][0]));
			} else {
				app4_name.setVisibility(View.GONE);
			}

			// A "0" in column 2 hides the slot image even though column 3 may still be handed to
			// imageDownloader below.
			if (target[0][2].equals("0")) {
				app1.setVisibility(View.GONE);

			}

			if (target[1][2].equals("0")) {
				app2.setVisibility(View.GONE);
			}

			if (target[2][2].equals("0")) {
				app3.setVisibility(View.GONE);

			}

			if (target[3][2].equals("0")) {
				app4.setVisibility(View.GONE);

			}

			// Compares each installed package name with the four target packages; a padded "0"
			// never matches a real package name.
			for (i = 0; i < appinfo.size(); i++) {
				PackageInfo pi = appinfo.get(i);
				app = pi.packageName;
				if (app.equals(target[0][1])) {
					installed1 = app.equals(target[0][1]);
				}
				if (app.equals(target[1][1])) {
					installed2 = app.equals(target[1][1]);
				}
				if (app.equals(target[2][1])) {
					installed3 = app.equals(target[2][1]);
				}
				if (app.equals(target[3][1])) {
					installed4 = app.equals(target[3][1]);
				}
			}

			// Installed apps use column 2 and others use column 3 for the same image view.
			if (installed1) {
				imageDownloader.download(target[0][2], app1);
			} else {

				imageDownloader.download(target[0][3], app1);
			}

			if (installed2) {
				imageDownloader.download(target[1][2], app2);
			} else {

				imageDownloader.download(target[1][3], app2);
			}

			if (installed3) {
				imageDownloader.download(target[2][2], app3);
			} else {

				imageDownloader.download(target[2][3], app3);
			}

			if (installed4) {
				imageDownloader.download(target[3][2], app4);
			} else {

				imageDownloader.download(target[3][3], app4);
			}
			
			super.onPostExecute(result);
		}

		@Override
		protected void onCancelled() {

			super.onCancelled();

		}

	}
}
