/*
 * Runs the app's main screen: five embedded activities in a tab host, switched by custom top-bar
 * buttons, after start-up checks on the launch intent. onCreate reads the event flag, the market
 * link and the latest version from the intent extras. A version mismatch offers an update;
 * otherwise a true event flag may show the event popup, which is throttled by a timestamp in
 * shared preferences that event_Dialog writes. The same extras are passed on to three list tabs,
 * and a separate helper pager marks itself finished in its own preferences file.
 */
package com.evtara.brain0;

import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.ringdroid.RingdroidSelectActivity;

import java.net.URL;

public class main_Tab extends ActivityGroup {
	int bell = 0, best = 0, fashion = 0;
	private TabHost tabs;
	private LinearLayout top_bar;
	private String VERSION = "7.0.7";
	private String EVENT = "true";
	String result = null;
	URL url_ = null;
	private int m_nPreTouchPosX = 0;

	public static final String KEY_MY_PREFERENCE = "preference";
	public static final String HELPER_PREFERENCE = "helper_page";
	String[][] target;
	int total_length;

	/** market location */
	String market;
	/** event app or not */
	String event;
	String last_ver;
	TextView title;
	TextView sub_title;
	SharedPreferences sp;
	SharedPreferences.Editor sp_edit;
	Dialog event_dialog;

	FrameLayout fl;
	ViewFlipper mFlip;

	SharedPreferences.Editor sp_edit2;

	int count = 0;
	boolean checknum=false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		SharedPreferences p = getSharedPreferences(HELPER_PREFERENCE,
				MODE_PRIVATE);
		// True once the helper pages have been paged through; MoveNextView stores it under the
		// same key in the same file.
		checknum = p.getBoolean(HELPER_PREFERENCE, false);

			

		title = (TextView) findViewById(R.id.title);
		sub_title = (TextView) findViewById(R.id.sub_title);
		title.setText("벨소리 천국");
		sub_title.setText("BGM");

		Intent intent = getIntent();// 마켓 링크 받아옴
		event = intent.getExtras().getString("event_");
		market = intent.getExtras().getString("market");
		last_ver = intent.getExtras().getString("last_ver");
		long time = System.currentTimeMillis();
		SharedPreferences prefs_count = getSharedPreferences("com.evtara.brain0",Context.MODE_PRIVATE);
		// Defaults to one millisecond after time when nothing is saved, so rate_day below comes
		// out as exactly -1 and marks a first run.
		pre_date = prefs_count.getLong(KEY_MY_PREFERENCE,1+time);
		// A missing extra leads to the connection-error dialog in the else branch; the tab setup
		// after this block runs in every case.
		if(event!=null&&market!=null&&last_ver!=null){
		// A mismatch with the built-in VERSION takes precedence, so the event popup is not
		// considered then.
		if (!(last_ver.equals(VERSION))) {
			
			new AlertDialog.Builder(this)
					.setIcon(R.drawable.icon)
					.setTitle("업데이트 하셔야 최신버젼을 사용하실수 있습니다.")
					.setPositiveButton("바로하기",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									// 바로하기 눌렀을때
									Intent intent = new Intent(
											Intent.ACTION_VIEW,
											Uri.parse(market));
									startActivity(intent);
									// Finishes after handing off to the market link, so the
									// outdated screen does not stay open behind it.
									finish();

								}
							})
					.setNegativeButton("나중에하기",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									// 나중에하기 눌렀을때
									Toast.makeText(main_Tab.this, "업데이트 해야 최신 소리를 받을 수 있어요", Toast.LENGTH_SHORT).show();

								}
							}).show();
		// 끝나는 버전이 똑같을때(이벤트가 진행 되고 있는지) ;;true면 진행중
		} else if (event.equals(EVENT)) {
			// Reached only when the versions match and the event flag is the string true.
			long rate_day  = time-pre_date;

			// Whole hours. For example, 90,000,000 ms gives 25, so the popup returns once at
			// least 24 hours have passed since "today" was pressed.
			long toHours = rate_day/1000/60/60;
			// 초 는 1000으로 나눈다. 분은 60*1000 나누기 해줌 시간은 60분을 나누어
			// 주면됌
			if(rate_day==-1){
				 // Example: with time 1000 and no saved value, pre_date is 1001 and rate_day is
				 // -1, so the popup shows on first launch.
				 event_Dialog();
			}else if (toHours>=24) {
				// 팝업창열기
				 event_Dialog();
			} 
		}}else{
			new AlertDialog.Builder(this)
				.setIcon(R.drawable.icon)
				.setTitle("서버접속이 원활하지 않으니 잠시후 다시 접속하세요 ㅠㅠ")
				.setPositiveButton("종료",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,int whichButton) {finish();}
				}).show();
		}

		top_bar = (LinearLayout) findViewById(R.id.topbar);
		// The highlighted tab is shown by swapping this background drawable; btt_click picks one
		// per tab.
		top_bar.setBackgroundResource(R.drawable.tab1);
		// The five top buttons are made transparent so only the top_bar drawable shows behind
		// them.
		findViewById(R.id.top_btt_01).getBackground().setAlpha(0);
		findViewById(R.id.top_btt_02).getBackground().setAlpha(0);
		findViewById(R.id.top_btt_03).getBackground().setAlpha(0);
		findViewById(R.id.top_btt_04).getBackground().setAlpha(0);
		findViewById(R.id.top_btt_05).getBackground().setAlpha(0);

		tabs = (TabHost) findViewById(R.id.tabhost);
		// Passing the local activity manager lets the tabs host activities started from intents.
		tabs.setup(this.getLocalActivityManager());
		tabs.getTabWidget().setRightStripDrawable(R.drawable.more_pic);
		tabs.getTabWidget().setStripEnabled(true);

		Intent intent_ring;
		Intent intent_ring2;
		Intent intent_ring3;
		Intent intent_ring4;
		Intent intent_ring5;

		// The three list tabs share bell_list and differ only by category; the start-up extras are
		// passed on unchanged.
		intent_ring = new Intent(this, bell_list.class)
				.putExtra("category", "bell").putExtra("event_", event)
				.putExtra("market", market).putExtra("last_ver", last_ver);
		intent_ring2 = new Intent(this, bell_list.class)
				.putExtra("category", "best").putExtra("event_", event)
				.putExtra("market", market).putExtra("last_ver", last_ver);
		intent_ring3 = new Intent(this, bell_list.class)
				.putExtra("category", "fashion").putExtra("event_", event)
				.putExtra("market", market).putExtra("last_ver", last_ver);
		intent_ring4 = new Intent(this, RingdroidSelectActivity.class);
		intent_ring5 = new Intent(this, save_Tab.class);

		TabHost.TabSpec spec = tabs.newTabSpec("tag1");
		spec.setContent(intent_ring);
		spec.setIndicator("벨소리");
		tabs.addTab(spec);

		spec = tabs.newTabSpec("tag2");
		spec.setContent(intent_ring2);
		spec.setIndicator("명장면");
		tabs.addTab(spec);

		spec = tabs.newTabSpec("tag3");
		spec.setContent(intent_ring3);
		spec.setIndicator("명대사");
		tabs.addTab(spec);

		spec = tabs.newTabSpec("tag4");
		spec.setContent(intent_ring4);
		spec.setIndicator("벨만들기");
		tabs.addTab(spec);

		spec = tabs.newTabSpec("tag5");
		spec.setContent(intent_ring5);
		spec.setIndicator("마이벨");
		tabs.addTab(spec);

		tabs.setCurrentTab(0);

	}

	/********* 탭바 색 및 텍스트 바꾸기 스타트 *********/
	public void btt_click(View view) {
		

		// Each top button maps to one tab index from 0 to 4, in the order the tabs were added,
		// plus its own bar drawable and subtitle; other ids are ignored.
		switch (view.getId()) {
		case R.id.top_btt_01:
			top_bar.setBackgroundResource(R.drawable.tab1);
			tabs.setCurrentTab(0);
			sub_title.setText("배경음");
			break;
		case R.id.top_btt_02:
			top_bar.setBackgroundResource(R.drawable.tab2);
			tabs.setCurrentTab(1);
			sub_title.setText("효과음");
			break;
		case R.id.top_btt_03:
			top_bar.setBackgroundResource(R.drawable.w3);
			tabs.setCurrentTab(2);
			sub_title.setText("명대사");
			break;
		case R.id.top_btt_04:
			top_bar.setBackgroundResource(R.drawable.tab3);
			tabs.setCurrentTab(3);
			sub_title.setText("벨만들기");
			break;
		case R.id.top_btt_05:
			top_bar.setBackgroundResource(R.drawable.tab4);
			tabs.setCurrentTab(4);
			sub_title.setText("마이벨");
			break;

		}
	}

	/********* 탭바 색 및 텍스트 바꾸기 엔드 *********/

	String today;
	long pre_date;

	public void event_Dialog() {
		event_dialog = new Dialog(this);
		// Has to come before setContentView, since a window feature cannot be requested after the
		// content is set.
		event_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		event_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		View view = View.inflate(this, R.layout.notice_event_dialog, null);
		
		
		
		
		
		event_dialog.setContentView(view);
		// Not cancelable, so the back key does not close it; only the close and today buttons
		// dismiss it.
		event_dialog.setCancelable(false);
		event_dialog.show();

		sp = getSharedPreferences("com.evtara.brain0", Context.MODE_PRIVATE);
		sp_edit = sp.edit();
		
		// Captured when the dialog is built, so the today button saves this moment and not the
		// click time.
		final long time = System.currentTimeMillis();
		ImageView event_img = (ImageView) view.findViewById(R.id.event_img);
		
		Button close = (Button) view.findViewById(R.id.close);
		Button today = (Button) view.findViewById(R.id.today);
		close.setBackgroundColor(Color.parseColor("#00000000"));
		today.setBackgroundColor(Color.parseColor("#00000000"));

		// 이미지는 백그라운드에서 받아 UI 스레드에서 넣는다
		new appDown().download("http://events.example/bellplayer0/event.png", event_img);

		close.setOnClickListener(new View.OnClickListener() {

			// 닫기 버튼: 팝업 닫기
			public void onClick(View v) {

				event_dialog.dismiss();

			}
		});
		today.setOnClickListener(new View.OnClickListener() {
			// 오늘 버튼: 현재 시각을 저장하고 팝업 닫기
			public void onClick(View v) {
			
	            // Writes the key that onCreate reads as pre_date, which holds the popup back for
	            // the next 24 hours.
	            sp_edit.putLong(KEY_MY_PREFERENCE, time);
	            sp_edit.commit();
				event_dialog.dismiss();

			}
		});
		
		
	}
	/** 도움말 넘기기 */
	private void MoveNextView() {
		/* changing view transition with animation */
		mFlip.setInAnimation(AnimationUtils.loadAnimation(this,
				R.anim.appear_from_right));
		mFlip.setOutAnimation(AnimationUtils.loadAnimation(this,
				R.anim.disappear_to_left));
		// The animations are set just before showNext so that this transition uses them.
		mFlip.showNext();
		
	
		count++;
		
		// The equality matches once, on the third forward step; MovePreviousView never lowers
		// count, so backward steps do not undo progress.
		if(count==3){
			sp = getSharedPreferences(HELPER_PREFERENCE, MODE_PRIVATE);
			sp_edit2 = sp.edit();
			// Hides the helper overlay and records completion, so checknum reads true on the next
			// start.
			fl.setVisibility(View.GONE);
			sp_edit2.putBoolean(HELPER_PREFERENCE, true);
			sp_edit2.commit();
			
		}

	}

	/** 도움말 돌아가기 */
	private void MovePreviousView() {

		/* changing view transition with animation */
		mFlip.setInAnimation(AnimationUtils.loadAnimation(this,
				R.anim.appear_from_left));
		mFlip.setOutAnimation(AnimationUtils.loadAnimation(this,
				R.anim.disappear_to_right));
		mFlip.showPrevious();
	}

}
