/*
 * Hosts three tabs, each running my_list with the "category_" extra set to bell, notification or
 * alarm, and uses three custom buttons to switch between them. The buttons have transparent
 * backgrounds and underlined labels; the one whose tab is showing has red text and the other two
 * white. onCreate builds the tabs and starts on tab 0, and btt_click moves between them by view
 * id.
 */
package com.evtara.brain0;

import android.app.ActivityGroup;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TabHost;

//소리 카테고리별 탭 화면
public class save_Tab extends ActivityGroup {

	//01버튼
	Button bellButton;
	
	//02버튼
	Button notificationButton;
	
	//03버튼
	Button alarmButton;
	

	private TabHost tabs1;//탭호스트 객체

	private Intent intent1, intent2, intent3;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_list_group);		

		bellButton = (Button)findViewById(R.id.my_list_btt_01);//버튼객체생성
		notificationButton = (Button)findViewById(R.id.my_list_btt_02);//버튼객체생성
		alarmButton = (Button)findViewById(R.id.my_list_btt_03);//버튼객체생성
		
		/*버튼 기본설정*/
		bellButton.getBackground().setAlpha(0);
		notificationButton.getBackground().setAlpha(0);//탭안에 있는 레이아웃radiu 삭제해서 안에있는 기본 배경 삭제(없어지는 건 아님)
		alarmButton.getBackground().setAlpha(0);
		/*############*/
		
		/* 버튼의 텍스트 색상, 언더라인 부여*/
		SpannableString content = new SpannableString("\ubca8\uc18c\ub9ac");
		content.setSpan(new UnderlineSpan(), 0, content.length(), 0);// 언더라인 주는 함수
		bellButton.setText(content);
		// Red marks the bell button as selected, matching setCurrentTab(0) at the end of onCreate.
		bellButton.setTextColor(Color.parseColor("#ff0000"));
		notificationButton.setTextColor(Color.parseColor("#ffffff"));
		alarmButton.setTextColor(Color.parseColor("#ffffff"));
		
		SpannableString content1 = new SpannableString("\uce74\ud1a1/\ubb38\uc790\uc74c");
		content1.setSpan(new UnderlineSpan(), 0, content1.length(), 0);// 언더라인 주는 함수
		notificationButton.setText(content1);
		
		SpannableString content2 = new SpannableString("\uc54c\ub78c\uc74c");
		content2.setSpan(new UnderlineSpan(), 0, content2.length(), 0);// 언더라인 주는 함수
		alarmButton.setText(content2);
		/*############*/
		
		/*tab설정*/
		tabs1 = (TabHost) findViewById(R.id.tabhost1);
		// Tabs whose content is an Intent need the TabHost set up with this group's
		// LocalActivityManager, which runs each my_list as a child activity and so gives it the
		// parent that its playback dialog is built on.
		tabs1.setup(this.getLocalActivityManager());

		// The extra key and values must match what my_list reads in onCreate and onResume.
		intent1 = new Intent(this,my_list.class).putExtra("category_", "bell");
		intent2 = new Intent(this,my_list.class).putExtra("category_", "notification");
		intent3 = new Intent(this,my_list.class).putExtra("category_", "alarm");
		
		TabHost.TabSpec spec;//탭스팩 생성
		
		spec = tabs1.newTabSpec("tag1");
		spec.setContent(intent1);
		spec.setIndicator("\ubca8\uc18c\ub9ac");
		tabs1.addTab(spec);

		spec = tabs1.newTabSpec("tag2");
		spec.setContent(intent2);
		spec.setIndicator("\uce74\ud1a1/\ubb38\uc790\uc74c");
		tabs1.addTab(spec);
		

		spec = tabs1.newTabSpec("tag3");
		spec.setContent(intent3);
		spec.setIndicator("\uc54c\ub78c\uc74c");
		tabs1.addTab(spec);

		tabs1.setCurrentTab(0);		
	}
	
	//탭 중 한개가 클릭되었을 때 버튼색상 설정 
	public void btt_click(View v) {
		// Each button id maps to tab 0, 1 or 2 in the order the tabs were added and recolours the
		// three labels; any other id does nothing.
		switch (v.getId()) {		
		case R.id.my_list_btt_01:
			tabs1.setCurrentTab(0);
			bellButton.setTextColor(Color.parseColor("#ff0000"));
			notificationButton.setTextColor(Color.parseColor("#ffffff"));
			alarmButton.setTextColor(Color.parseColor("#ffffff"));
			break;
		case R.id.my_list_btt_02:
			tabs1.setCurrentTab(1);
			bellButton.setTextColor(Color.parseColor("#ffffff"));
			notificationButton.setTextColor(Color.parseColor("#ff0000"));
			alarmButton.setTextColor(Color.parseColor("#ffffff"));
			break;
		case R.id.my_list_btt_03:
			tabs1.setCurrentTab(2);
			bellButton.setTextColor(Color.parseColor("#ffffff"));
			notificationButton.setTextColor(Color.parseColor("#ffffff"));
			alarmButton.setTextColor(Color.parseColor("#ff0000"));
			break;	
		}
	}

	@Override
	public void onBackPressed(){
		super.onBackPressed();		
	}
}
