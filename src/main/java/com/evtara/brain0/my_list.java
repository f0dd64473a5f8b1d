/*
 * Lists the playable audio files in one external-storage sound folder, chosen by the "category_"
 * intent extra. A tapped file plays in a MediaPlayer while a dialog shows its name, and rows can
 * be deleted one at a time or all at once. Each row can also open the system ringtone picker to
 * set the default sound of that category. onResume rebuilds the shared state each time: path, the
 * row_text names, file_count and check_row, where true means a row is stopped and false that it is
 * playing. The item click, completion and dialog listeners all read and write mp, temp_num and
 * check_row, and the EfficientAdapter draws row_text up to its count field, which the activity
 * keeps equal to file_count.
 */
package com.evtara.brain0;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Expects to run inside a parent activity, because music_Dialog builds its dialog on getParent().
 * Expects the "category_" extra to be bell, notification or alarm, since only those three set
 * path.
 */
public class my_list extends Activity{
	
	
	/*Handler 선언*/
	private Handler mHandler, handler;
	
	private boolean is_playing=true;
	/**
	 * The single player shared by row clicks, handler message 1, the dialog listeners and
	 * onDestroy; null until the first play and again after onDestroy.
	 */
	private MediaPlayer mp=null;
	
	private Button button;
	private EfficientAdapter adapter;
	private ListView listview;
	private RelativeLayout temp=null;
	
	
	private ImageView temp_btt;
	
	AlertDialog dlg;
	String dialog_title;
	
	/*다운받는 소리 카테고리 파일명 담는 변수*/
	String path, category ,filename, temp_cate;
	
	/**
	 * Sized to the folder's entry count in onResume; only the first file_count slots hold names
	 * and later slots stay null.
	 */
	private String[] row_text;//한 row안의 저장될 이름 배열
	/**
	 * Covers the first file_count rows: true means stopped, false means playing. onResume rebuilds
	 * it with every entry true.
	 */
	private Boolean[] check_row;//체크해주는 배열

	
	/**
	 * file_count is how many names in row_text are listed; temp_num is the row chosen by the last
	 * play or long click, which the completion and dismiss listeners mark stopped.
	 */
	private int file_count=0, temp_num;
	int extension;
	
	private boolean mFlag=false;
	
	Context con;
	ProgressDialog pd;
	Dialog music_dialog;
	String[] array = { "\ubaa8\ub450\uc0ad\uc81c" };//컨텍스트 메뉴 배열
	
	/*백버튼 더블클릭*/
	volatile long backKeyClick=0;
	/**
	 * Holds the time of the first back press, compared against the second press in onKeyDown.
	 */
	long backKeyClickTime;

	/**
	 * Reads the category, then builds the long-click menu dialog, the adapter with a count of
	 * zero, the playback handler and the list listeners; the file list itself is filled by
	 * onResume, which the lifecycle runs after onCreate.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_list);		
				
		Intent intent = getIntent();
		// Decides which picker type the row setting button opens; onResume reads the same extra
		// again into temp_cate to pick the folder.
		category = intent.getExtras().getString("category_");
		listview = (ListView) findViewById(R.id.my_list);
		
		/* 버튼 클릭 메세지 처리*/
		mHandler = new Handler(){
			public void handleMessage(Message msg){
				
				if(msg.what==0){
					mFlag=false;
				}	
			}
		};
		
		//재료구입(위젯 객체 생성)
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setIcon(R.drawable.icon);		
				
				//재료 선택(아이템을 클릭할 경우 리스너 설정)
				builder.setItems(array, new DialogInterface.OnClickListener(){						
					public void onClick(DialogInterface dialog, int which){
						 menu_Select(which);
					}});
					
				//리스너 설정(닫기 클릭시 해당 다이얼로그 닫기)
				builder.setNegativeButton("\ub2eb\uae30", new DialogInterface.OnClickListener(){						
					public void onClick(DialogInterface dialog, int which){
						dialog.cancel();
					}});
				// The menu has a single item, so "which" is always 0 and goes to menu_Select case
				// 0.
				dlg = builder.create();//다이얼로그생성
		
	    /* 각 list row 셋팅*/
	    adapter = new EfficientAdapter(this, file_count);
	    con=getApplicationContext();
	    
		 /* handler 메세지 처리*/
	    handler = new Handler(){							
			public void handleMessage(Message msg){		
				// Message 1 stops the current player and is sent by onPause and onStop; since the
				// handler posts it, the stop runs after those methods return. Message 0 repeats
				// the play steps of a row tap for temp_num.
				switch(msg.what){					
					case 0 : /*처음 플레이 */
						mp = new MediaPlayer();
						try {
							Log.d("mp", "MediaPlay : "+path+row_text[temp_num]);
							mp.setDataSource(path + row_text[temp_num]);
							mp.prepare();
						} catch (IllegalArgumentException e) {
							e.printStackTrace();
						} catch (IllegalStateException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}

						mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){
							public void onCompletion (MediaPlayer mp)
							{
								// When the sound ends the dialog closes and the row is marked
								// stopped, so the next tap on it plays it from the start.
								music_dialog.dismiss();
								check_row[temp_num]=true;							
							}
						});

						mp.start();
						
						music_Dialog(row_text[temp_num]);
					break;
					
					case 1 : /*재생 중지 */
						// Guards the case where nothing has been played yet and mp is still null.
						if(mp != null){
							mp.stop();
						}
						
					break;	
				}
			}
		};
	    
		listview.setAdapter(adapter);
        
		//클릭시 동작
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// A tap on a stopped row starts it and a tap on a playing row stops it. Example: row 1
			// is playing and row 3 is tapped: check_row[1] becomes true, temp_num becomes 3,
			// check_row[3] becomes false, the old player is stopped, reset and released, and a new
			// one plays path + row_text[3].
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {	
				
				
				//멈춰있는 곡 선택시						
				if (check_row[position] == true) {					
					// 이전곡이 재생 중이었으면
					if (check_row[temp_num] == false) {
						check_row[temp_num] = true;
					}
					
					is_playing = true;
					temp_num = position;
					temp_btt = (ImageView) view.findViewById(R.id.my_list_img1);									

					check_row[position] = false;
					
					// The old player is released before a new one is created, so only one player
					// is active at a time.
					if (mp != null) {
						mp.stop();
						mp.reset();
						mp.release();
					}

					// The dialog is shown before preparing so that the IOException branch below
					// can dismiss it.
					music_Dialog(row_text[temp_num]);

					
					mp = new MediaPlayer();
					try {
						Log.d("mp", "MediaPlay : "+path+row_text[temp_num]);
						// path ends with a slash, so path + name is the file's full path.
						mp.setDataSource(path + row_text[temp_num]);
						mp.prepare();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (IllegalStateException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
						// 읽을 수 없는 파일이면 재생 창을 닫고 알린다
						music_dialog.dismiss();
						Toast.makeText(getApplicationContext(), "\ud574\ub2f9\ud30c\uc77c\uacfc \uc5f0\uacb0\uc5d0 \uc2e4\ud328 \ud639\uc740 \ud30c\uc77c\uc774 \uc190\uc0c1\ub418\uc5c8\uc2b5\ub2c8\ub2e4.", Toast.LENGTH_SHORT).show();
						// Returning skips start(); the dismiss listener of the dialog sets
						// check_row[temp_num] back to true.
						return;
					}
					mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){
						public void onCompletion (MediaPlayer mp)
						{
							music_dialog.dismiss();
							check_row[temp_num]=true;							
						}});
					
					mp.start();
					

				} else if (check_row[position] == false) {
					// Tapping the playing row only stops it; the player is released on the next
					// play or in onDestroy.
					mp.stop();
					check_row[position] = true;
				}
			}
		});

		listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){
			public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
				// Remembers the long-clicked row and opens the menu built in onCreate. Returning
				// true consumes the event, so the row's click doesn't also play it.
				temp_num=position;
				dlg.show();//다이얼로그 창 나타남
				return true;
			}
		});
	}//onCreate끝

	/**
	 * Rescans the folder on every resume, so files added or removed elsewhere appear; all rows
	 * come back as stopped because check_row is rebuilt with true.
	 */
	public void onResume() {
		temp_cate=getIntent().getExtras().getString("category_");
			if(temp_cate.equals("bell")){
				path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/media/audio/ringtones/";
			}else if(temp_cate.equals("notification")){
				path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/media/audio/notifications/";				
			}else if(temp_cate.equals("alarm")){
				path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/media/audio/alarms/";				
			}
			
		File file = new File(path);
		// listFiles returns null when path is not a readable directory; then file_count stays 0
		// and row_text keeps its previous array.
		File[] files = file.listFiles();
		file_count=0;
		if(files != null){
			file_count=0;
			row_text = new String[files.length];
			for (int i = 0; i < files.length; i++) {
				// Matches the end of the name with no dot. Example: entries a.mp3, b.txt and c.ogg
				// give row_text {a.mp3, c.ogg, null} and file_count 2, kept in the order listFiles
				// returns them.
				if(files[i].getName().endsWith("ogg") ||
						files[i].getName().endsWith("3gpp") ||	
						files[i].getName().endsWith("3gp") ||
						files[i].getName().endsWith("mp3") ||
						files[i].getName().endsWith("m4a") ||
						files[i].getName().endsWith("amr") ||
						files[i].getName().endsWith("mp3") ||
						files[i].getName().endsWith("aac") ||						
						files[i].getName().endsWith("wav")){//파일확장자 검사
					row_text[file_count] = files[i].getName();
					file_count++;
				}
			}
		}
		check_row = new Boolean[file_count];
		for(int i=0; i<file_count;i++){
			check_row[i]=true;
		}
		// The adapter draws count rows rather than the array length, so the trailing null slots
		// are never bound.
		adapter.count=file_count;
		adapter.notifyDataSetChanged();
		super.onResume();
	}
	
	public void onPause(){
		super.onPause();
		handler.sendEmptyMessage(1);
	}
	
	public void onStop(){
		super.onStop();
		handler.sendEmptyMessage(1);
	}
	
	public void onDestroy(){
		super.onDestroy();
		// 화면이 없어지면 재생기를 놓아 준다. 뒤에 오는 메세지 1은 null이면 건너뛴다
		if(mp != null){
			mp.release();
			mp = null;
		}
	}
	
	//롱클릭 메뉴에서 선택한 항목 처리
	public void menu_Select(int type)
	{
		// Only case 0 exists. It deletes every listed file by path, hands each to the media
		// scanner, reports the count and then zeroes it. row_text is left as is, but with count 0
		// nothing is drawn until onResume rebuilds the list.
		switch (type)
		{
			case 0://모두삭제
			{
				for (int i=0 ; i<file_count; i++)
				{					
					File f_ = new File(path+row_text[i]);			
					f_.delete();
					sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://"+f_)));
				}
				Toast.makeText(getApplicationContext(), "\ucd1d"+file_count+"\uac1c\uc758 \uc18c\ub9ac\ub97c \uc9c0\uc6e0\uc2b5\ub2c8\ub2e4.", Toast.LENGTH_SHORT).show();;
				
				file_count=0;
				adapter.count = 0;
				adapter.notifyDataSetChanged();				
			}
			break;
		}
		
		// Each deleted file was handed to the media scanner above, so it leaves the media store.
		// The storage root sent here is a folder, which the scanner does not rescan.
		Uri uri = Uri.parse("file://"+ Environment.getExternalStorageDirectory());
		Intent scan = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		scan.setData(uri);
		sendBroadcast(scan);
	}
	
	
	/* 설정 클릭시*/
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// requestCode tells which picker returned: CUSTOM_RINGTONE, CUSTOM_ALARM and CUSTOM_NOT
		// come from the row setting button and set the default of that type to the picked URI.
		// When data is null the first call on it throws NullPointerException, which the catch
		// turns into a toast.
		try {
			switch (requestCode) {
			case CUSTOM_RINGTONE:
				Uri uri0 = data
						.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
				// title, set by the setting button before the picker opened, is used here as the
				// extra key.
				dialog_title = data.getExtras().getString(title);
				RingtoneManager.setActualDefaultRingtoneUri(this,
						RingtoneManager.TYPE_RINGTONE, uri0);

				break;
			case CUSTOM_ALARM:
				Uri uri1 = data
						.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
				dialog_title = data.getExtras().getString(title);
				RingtoneManager.setActualDefaultRingtoneUri(this,
						RingtoneManager.TYPE_ALARM, uri1);
				break;
			case CUSTOM_NOT:
				Uri uri2 = data
						.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
				dialog_title = data.getExtras().getString(title);
				RingtoneManager.setActualDefaultRingtoneUri(this,
						RingtoneManager.TYPE_NOTIFICATION, uri2);
				break;
			// Sets the notification default just as CUSTOM_NOT does.
			case 3:
				Uri uri3 = data
						.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
				dialog_title = data.getExtras().getString(title);;
				RingtoneManager.setActualDefaultRingtoneUri(this,
						RingtoneManager.TYPE_NOTIFICATION, uri3);
				break;
			}
		} catch (NullPointerException ne) {
			Toast.makeText(this, "\uc124\uc815\uc774 \ucde8\uc18c\ub418\uc5c8\uc2b5\ub2c8\ub2e4", Toast.LENGTH_SHORT).show();
			ne.printStackTrace();
		}
	}


	/*설정 위한 변수 설정*/
	String title;
	//전화벨
	private final static int CUSTOM_RINGTONE = 0;

	// 알람
	private final static int CUSTOM_ALARM = 1;

	// 메세지
	private final static int CUSTOM_NOT = 2;

	/* 리스트에 대한 Adapter */
	public class EfficientAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private Context context;
		/**
		 * Rows drawn by the list; the activity sets it after each rescan and deletion, and it must
		 * not exceed the filled part of row_text, because getView indexes row_text by position.
		 */
		public int count;
		
	    public EfficientAdapter(Context c, int fileCount) {
	    	context = c;
	        this.count = fileCount;
	        mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    }
	    
	    public int getCount() {
	        return count;
	    }
	    
	    /**
	     * Items are identified by position only; row data is read straight from row_text.
	     */
	    public Object getItem(int position) {
	        return position;
	    }

	    public long getItemId(int position) {
	        return position;
	    }
	    
		protected Drawable LoadImageFromWebOperations(String url) {
			Drawable image = null;
			try {
				image = Drawable
						.createFromStream(
								(InputStream) (new URL(url))
										.getContent(),
								"src name");
			} catch (Exception e) {
				System.exit(0);
			}
			return image;
		}
		
	    /**
	     * Reuses a recycled row view when given and keeps its child views in a ViewHolder tag, so
	     * findViewById runs only when a row is first inflated. Listeners are attached again on
	     * every bind, so they capture the position now shown.
	     */
	    public View getView(final int position, View convertView, ViewGroup parent) {
	    	 ViewHolder holder;
	    	 
	         if (convertView == null) {
	             convertView = mInflater.inflate(R.layout.my_list_row, null);
	             
	             holder = new ViewHolder();
	             holder.my_list_img1 = (ImageView) convertView.findViewById(R.id.my_list_img1);
	             holder.my_list_setting = (Button) convertView.findViewById(R.id.my_list_setting);
	             holder.my_list_del = (Button) convertView.findViewById(R.id.my_list_del);
	             holder.my_list_text = (TextView) convertView.findViewById(R.id.my_list_text);
	             holder.top=(RelativeLayout) convertView.findViewById(R.id.top_row);	            
	         
	             convertView.setTag(holder);
	         } else {
	             holder = (ViewHolder) convertView.getTag();
	         }
		
		// Backgrounds and text are set on every bind because a recycled view may still show
		// another row.
		holder.my_list_setting.setBackgroundResource(R.drawable.btn1);		
		holder.my_list_del.setBackgroundResource(R.drawable.btn4);
		
		holder.my_list_text.setText(row_text[position]);						
		holder.my_list_text.setSelected(true);
		
		// Opens the system ringtone picker for this activity's category, with the title shown; the
		// request code sent along comes back to onActivityResult and selects which default is set.
		holder.my_list_setting.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				//카테고리 별로  소리설정부분

				if(category.equals("bell")){
					// Kept in the title field, which onActivityResult later uses as an extra key.
					title = "\ubca8\uc18c\ub9ac \uc124\uc815";
					Intent in = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
					// Ringtone type 설정(전화벨) 
					// 이부분을 통해서 어떤 RingtoneManager를 사용할
					// Tone를 사용할 지 결정하게 된다.
					
					// 전화벨로 설정(TYPE_RINGTONE) 
					// TYPE_RINGTONE, TYPE_NOTIFICATION, TYPE_ALARMA 설정 가능 
					// 만일 모든 종류의 Ringtone 를 선정해서 사용하고 싶은
					// TYPE_ALL를 사용하면 된다.
					in.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE,RingtoneManager.TYPE_RINGTONE);
					// Title설정 
					in.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, title);
					
					startActivityForResult(in, CUSTOM_RINGTONE);
				}else if(category.equals("notification")){
					title = "\uce74\ud1a1/\ubb38\uc790\uc74c \uc124\uc815";
					Intent in = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
					// Ringtone type 설정(메세지) 
					// 이부분을 통해서 어떤 RingtoneManager를 사용할
					// Tone를 사용할 지 결정하게 된다.
					
					// 메세지로 설정(TYPE_NOTIFICATION) 
					// TYPE_RINGTONE, TYPE_NOTIFICATION, TYPE_ALARMA 설정 가능 
					// 만일 모든 종류의 Ringtone 를 선정해서 사용하고 싶은
					// TYPE_ALL를 사용하면 된다.
					in.putExtra(
									RingtoneManager.EXTRA_RINGTONE_TYPE,
									RingtoneManager.TYPE_NOTIFICATION);
					// Title설정 
					in.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, title);
									
					startActivityForResult(in, CUSTOM_NOT);
				}else if(category.equals("alarm")){
					title = "\uc54c\ub78c\uc74c \uc124\uc815";
					Intent in = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
					// Ringtone type 설정(알람벨) 
					// 이부분을 통해서 어떤 RingtoneManager를 사용할
					// Tone를 사용할 지 결정하게 된다.
					
					// 알람으로 설정(TYPE_ALARM) 
					// TYPE_RINGTONE, TYPE_NOTIFICATION, TYPE_ALARMA 설정 가능 
					// 만일 모든 종류의 Ringtone 를 선정해서 사용하고 싶은
					// TYPE_ALL를 사용하면 된다.
					in.putExtra(
									RingtoneManager.EXTRA_RINGTONE_TYPE,
									RingtoneManager.TYPE_ALARM);
					// Title설정 
					
					
					in.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, title);
					
									
					startActivityForResult(in, CUSTOM_ALARM);
				}

			}
		});
		      
		// Deletes only this row's file. On success the names after it move up one slot and both
		// counts drop. Example: rows {a, b, c} with b deleted become {a, c, c} with count 2, so
		// the last slot is not drawn.
		holder.my_list_del.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				File f = new File(path + row_text[position]);					
				if(f.delete()){										
					Toast.makeText(getApplicationContext(), "\uc0ad\uc81c\uc131\uacf5" ,Toast.LENGTH_SHORT).show();
					
					for(int i=position; i<file_count-1; i++){
						row_text[i]=row_text[i+1];
					}
					
					file_count--;
					adapter.count--;
					adapter.notifyDataSetChanged();
					
					// Any sound that is playing is stopped, whichever row it belongs to.
					if(mp!=null)
					{
						if(mp.isPlaying()){
							mp.stop();
						}
					}					
					
				}else{
					Toast.makeText(getApplicationContext(), "\u3160\u3160 \uc2e4\ud328" ,Toast.LENGTH_SHORT).show();
				}
				
				// the deleted file, so the media scanner drops it from the media store
				Uri uri = Uri.parse("file://"+ f);
				// The scan is broadcast whether or not the delete succeeded.
				Intent scan = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				scan.setData(uri);
				sendBroadcast(scan);
				}
			});
		 return convertView;
	    }
	    
	    /**
	     * Per-row cache of child views, stored as the row view's tag.
	     */
	    class ViewHolder {
	    	 ImageView my_list_img1;
	    	 Button my_list_setting,my_list_del;
	    	 TextView my_list_text;
         RelativeLayout top,bottom;
	     }	
	}

	
	/*음악감상 다이얼로그 함수*/
	public void music_Dialog(String name)
	{
		// Built on the parent activity, so this screen must run inside a parent such as the
		// save_Tab tab host.
		music_dialog = new Dialog(this.getParent());	
		// A new dialog is made on every call; the window feature must be requested before
		// setContentView.
		music_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		music_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		View v1 = View.inflate(this, R.layout.music_dialog, null);
		
		music_dialog.setContentView(v1);
		music_dialog.setCancelable(true);
		music_dialog.show();
		
		ImageView title_icon = (ImageView)v1.findViewById(R.id.title_icon);
		TextView title_name = (TextView)v1.findViewById(R.id.title_name);
		TextView content = (TextView)v1.findViewById(R.id.content);
		ProgressBar pb = (ProgressBar)v1.findViewById(R.id.pb);
		
		pb.setVisibility(View.VISIBLE);
		title_icon.setBackgroundResource(R.drawable.icon);
		title_name.setText(Html.fromHtml("\uc7ac\uc0dd\uc911\uc785\ub2c8\ub2e4..."));
		title_name.setTextSize(18);
		
		// The file name is placed inside an HTML font tag to colour it.
		content.setText(Html.fromHtml("<font color='#FFC81E'>"+name+"</font>"));
		
		// Cancel and dismiss both stop playback, so closing the dialog either way silences the
		// sound. Dismiss, which a cancel also runs, marks the row stopped so the next tap plays it.
		music_dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {		
			@Override
			public void onCancel(DialogInterface dialog) {
				mp.stop();					
			}
		});
		
		music_dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {			
			@Override
			public void onDismiss(DialogInterface dialog) {
				mp.stop();				
				check_row[temp_num]=true;
			}
		});
	}

	/* 2번 클릭시 종료되게 해줌*/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {			//뒤로가기 눌렀을 때
		// Back must be pressed twice within 2000 ms to leave. Example: presses at t=0 and t=1500
		// ms send the second to the default back handling; presses at t=0 and t=2500 ms find the
		// counter already reset by the thread, so the second counts as a new first press.
		if (keyCode==KeyEvent.KEYCODE_BACK) {
			long currentTime = System.currentTimeMillis();
		    backKeyClick++;

		    if(backKeyClick==1)
		    {
		        backKeyClickTime = System.currentTimeMillis();
		        Toast t = Toast.makeText(this, "\uc885\ub8cc\ud558\uc2dc\ub824\uba74 \ub4a4\ub85c\uac00\uae30 \ubc84\ud2bc\uc744  \ud55c\ubc88 \ub354 \ub204\ub974\uc138\uc694.", Toast.LENGTH_SHORT);
		        t.setDuration(2000);
		        t.show();
		        // Resets the counter 2000 ms after the first press from a background thread, which
		        // is why backKeyClick is volatile.
		        new Thread(new Runnable() {
					
					@Override
					public void run() {
						
						try {
							Thread.sleep(2000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						
						backKeyClick=0;	
					}
				}).start();	        
		        
		    }
		    else if(backKeyClick==2)
		    {
		        // A second press that comes after the window but before the thread's reset sets
		        // the counter back to zero.
		        if( ( currentTime - backKeyClickTime ) <= 2000  )
		        {
		            return super.onKeyDown(keyCode, event);
		        }
		        else
		        {
		            backKeyClick=0;
		        }
		    }
		    // Back presses that don't lead to exit are consumed here.
		    return true;
		  }		
		
		return super.onKeyDown(keyCode, event); 	//키다운 이벤트 전달 
	}
}
