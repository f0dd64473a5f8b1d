/*
 * Shows a full-screen splash while three worker threads each fetch a one-line text value from the
 * ringtone server: a market value, the latest version and an event flag. When the event flag reads
 * "true", the event thread also downloads an image and attaches it as PNG bytes to the shared
 * intent. Each thread sets its loaded flag and sends message 2 to the UI handler, which checks
 * whether all flags are set. Only the first message that finds every flag set schedules SplashL,
 * which adds the three strings to the intent, opens main_Tab and closes the splash.
 */
package com.evtara.brain0;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;

public class splash extends Activity {

	/**
	 * Created lazily by whichever runs first, the event thread (to attach "bm") or SplashL, so
	 * neither overwrites extras the other added.
	 */
	Intent intent;
	Handler handler;
	ImageDownloader imagedownloader;
	Thread marketThread;
	Thread lastVersionThread;
	Thread eventThread;
	Dialog dialog;
	private int screen_width;
	private int screen_height;
	Display display;
	private Bitmap bm=null;
	private String event_=null;
	private String market=null;
	private String last_ver=null;
	/**
	 * These flags go from 0 to 1 on the worker threads and are read by the UI handler; launched
	 * stays at 0 until the main screen has been scheduled.
	 */
	private int marketLoaded=0;
	private int lastVersionLoaded=0;
	private int eventLoaded=0;
	private int eventImageReady=0;
	private int launched=0;
	public static Handler x;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setTheme(android.R.style.Theme_NoTitleBar_Fullscreen);

		super.onCreate(savedInstanceState);

		setContentView(R.layout.splash);
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        
        screen_width = display.getWidth();
        screen_height = display.getHeight(); 	

        LinearLayout.LayoutParams params =new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        
        // Margins are only set for a 480-pixel-wide screen; other widths keep the default params.
        if(screen_width==480)
        {
        	 params.setMargins(0, 10, 0, 40);
        }
        
    	imagedownloader = new ImageDownloader();
    	
    	// Created inside onCreate, so handleMessage runs on the UI thread, and every loader's
    	// message 2 is checked there one after another.
    	handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 2:
					// Open the main screen once every download has finished and it hasn't been opened yet
					if (marketLoaded==1
							&&lastVersionLoaded==1&&eventLoaded==1&&eventImageReady==1&&launched==0) {
						Log.e("값", marketLoaded+", "+lastVersionLoaded+", "
								+eventLoaded+", "+eventImageReady);
						Handler timerHandler = new Handler();
						// The main screen opens 1500 ms after the last download completes, so the
						// splash stays visible a little longer.
						timerHandler.postDelayed(new SplashL(), 1500);
						// Raising launched to 1 makes every later message 2 fail the check, so
						// main_Tab is started at most once.
						launched++;
					}
					break;
				}
			}
		};

		// Reads only the first line of the response. An unknown host also alerts errHandler, but
		// any failure leaves temp_str null and still marks the value as loaded, so the splash can
		// proceed with a null market value.
		Runnable marketLoader = new Runnable() {
			public synchronized void run() {
				URL url = null;
				InputStreamReader isr = null;
				BufferedReader br = null;
				try {
					url = new URL("http://ringtone-server.example/bellplayer0/market_address.txt");
				} catch (MalformedURLException e) {
					e.printStackTrace();
				}

				String temp_str = null;
				try {
					try {
						isr = new InputStreamReader(url.openStream(), "UTF-8");
						br = new BufferedReader(isr);
						temp_str = br.readLine();
					} catch (UnknownHostException e) {
						errHandler.sendEmptyMessage(0);
					} catch (IOException e) {
						e.printStackTrace();
					}
				} finally {
					try {
						if (br != null)
							br.close();
						if (isr != null)
							isr.close();
					} catch (IOException e) {
					}
				}
				
				market=temp_str;
				marketLoaded = 1;
				handler.sendEmptyMessage(2);
			}
		};

		marketThread = new Thread(marketLoader);
		marketThread.start();

		// Follows the same read-one-line pattern as marketLoader, storing the result in last_ver.
		Runnable lastVersionLoader = new Runnable() {
			public synchronized void run() {
				URL url = null;
				InputStreamReader isr = null;
				BufferedReader br = null;
				try {
					url = new URL("http://ringtone-server.example/bellplayer0/last_version.txt");
				} catch (MalformedURLException e) {
					e.printStackTrace();
				}

				String temp_str = null;
				try {
					try {
						isr = new InputStreamReader(url.openStream(), "UTF-8");
						br = new BufferedReader(isr);
						temp_str = br.readLine();
					} catch (UnknownHostException e) {
						errHandler.sendEmptyMessage(0);
					} catch (IOException e) {
						e.printStackTrace();
					}
				} finally {
					try {
						if (br != null)
							br.close();
						if (isr != null)
							isr.close();
					} catch (IOException e) {
					}
				}
				

				last_ver=temp_str;
				lastVersionLoaded = 1;
				handler.sendEmptyMessage(2);
			}
		};

		lastVersionThread = new Thread(lastVersionLoader);
		lastVersionThread.start();

		Runnable eventLoader = new Runnable() {
			public synchronized void run() {
				URL url = null;
				InputStreamReader isr = null;
				BufferedReader br = null;
				try {
					url = new URL("http://ringtone-server.example/bellplayer0/event.txt");
				} catch (MalformedURLException e) {
					e.printStackTrace();
				}
				String temp_str = null;
				try {
					try {
						isr = new InputStreamReader(url.openStream(), "UTF-8");
						br = new BufferedReader(isr);
						temp_str = br.readLine();
					} catch (UnknownHostException e) {
						errHandler.sendEmptyMessage(0);
					} catch (IOException e) {
						e.printStackTrace();
					}
				} finally {
					try {
						if (br != null)
							br.close();
						if (isr != null)
							isr.close();
					} catch (IOException e) {
					}
				}
				
				// eventLoaded is set before the branch below, and eventImageReady is set before
				// message 2 is sent, so the event thread's single message sees both flags.
				event_=temp_str;
				eventLoaded=1;
				// A null event value means nothing was read; the splash finishes here and sends no
				// message 2, so main_Tab is never opened.
				if (event_ != null) {
					if (event_.equals("true")) {
						bm = imagedownloader
								.downloadBitmap("http://ringtone-server.example/bellplayer0/event.png");
						// 이미지를 받지 못하면 "bm" 없이 연다
						if (bm != null) {
							ByteArrayOutputStream byteArr = new ByteArrayOutputStream();
							// The bitmap is converted to PNG bytes at quality 100 so it can travel
							// as a byte-array extra under "bm".
							bm.compress(Bitmap.CompressFormat.PNG, 100, byteArr);
							byte[] b = byteArr.toByteArray();
							if (intent == null)
								intent = new Intent(splash.this, main_Tab.class);
							intent.putExtra("bm", b);
						}
						eventImageReady=1;
					}
					else
						eventImageReady=1;
					handler.sendEmptyMessage(2);
				} else {
					finish();
				}

			}
		};

		eventThread = new Thread(eventLoader);
		eventThread.start();

	}

	/**
	 * Built as a field initialiser, so it is bound to the thread that constructs the activity; it
	 * runs only after an UnknownHostException in one of the loaders.
	 */
	Handler errHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Toast.makeText(splash.this, "벨소리 천국과 연결에 실패하였습니다.\n다시 재접속 바랍니다", Toast.LENGTH_LONG).show();
				try {
					// All three loader threads are interrupted, even ones that have already
					// finished; any exception from interrupting is ignored.
					if (marketThread != null)
						marketThread.interrupt();
					if (lastVersionThread != null)
						lastVersionThread.interrupt();
					if (eventThread != null)
						eventThread.interrupt();
				} catch (Exception e) {
				}
				break;

			}
		}
	};

	/**
	 * Returns the first line read from the given address, or null on an I/O error. The
	 * try-with-resources block closes the reader and the wrapped stream.
	 */
	public String getStringFromURL(String add) {
		
		URL url = null;
		try {
			url = new URL(add);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}

		String result = null;
		try (BufferedReader br = new BufferedReader(new InputStreamReader(
				url.openStream(), "UTF-8"))) {
			result = br.readLine();
			
		} catch (IOException e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Runs on the UI thread through timerHandler after the delay; at that point all three strings
	 * have been stored.
	 */
	class SplashL implements Runnable {
		public void run() {
			if (intent == null)
				intent = new Intent(splash.this, main_Tab.class);
			
			intent.putExtra("event_", event_);
			intent.putExtra("market", market);
			intent.putExtra("last_ver", last_ver);
			
			startActivity(intent);
			// Finishing the splash removes it from the back stack, so going back from main_Tab
			// does not return here.
			finish();
		}
	}

}
