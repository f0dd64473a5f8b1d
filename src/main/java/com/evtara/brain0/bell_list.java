/*
 * Loads a list of sound clips for the category passed in the launching intent, shows it in pages
 * of 30, previews a tapped clip and saves clips as ringtone, alarm or notification sounds.
 * AccmulateTask downloads the list text, and onPostExecute parses it into target and custom_list
 * and sets the adapter. A row tap downloads the clip into a hidden cache folder on a worker
 * thread, then plays it through handler; closing the player dialog deletes that cached file. The
 * row buttons lead through alarm_Dialog and select_Dialog to save_Sound, which downloads into the
 * system media folders through bell_alarm and then opens ok_Dialog to register the file with
 * MediaStore and RingtoneManager. Fields such as target, custom_list, temp_num, exten, down_name,
 * radio_num and mp are written by one step and read by a later one, so these steps must run in
 * this order.
 */
package com.evtara.brain0;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Html;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.evtara.brain0.facebookapp.f_MainActivity;
import com.evtara.brain0.twitterapp.t_MainActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Map;
import java.util.TimeZone;

public class bell_list extends Activity {
 
	 Button search_btn;
	 EditText search_edit;
	 private Context con;
	 private ListView listview;
	 /**
	  * Each field holds the dialog most recently built by its method, and the listeners inside
	  * read the field. A new call therefore replaces the dialog those listeners dismiss, and
	  * select_dialog is shared by shareDialog and select_Dialog.
	  */
	 private Dialog alarm_dialog,ok_dialog,select_dialog,music_dialog,exit_dialog;
	 String dialog_title,cate,cate_btn,title2;
	 /**
	  * num is the row index stored by alarm_Dialog and read later by select_Dialog's OK button; i
	  * is the loop counter getView uses while it rebuilds target.
	  */
	 int i,num;
	 /**
	  * temp_num is the index of the row being previewed. It is set only after that row's download
	  * ends, and handler, setRingtone and _del all build file names from it.
	  */
	 private int temp_num,Down_state;
	 
	 private Dialog pdialog;
	 private TextView m_text;
	 private ImageView m_iv;
	 private ProgressBar m_progressbar;
	 
	 private String Url_path;
	 private int temp_arg2;
	 private int ad_number;
	 private String[][] max_page,ad_text,row_text; 
	 
 	 /**
 	  * In setRingtone, rows whose getNum() is below this value are copied from raw resources
 	  * instead of from the cache folder.
 	  */
 	 private int BaseSound;
	 private boolean is_playing = false;
	 private MediaPlayer mp=null;
	 private EfficientAdapter adapter;
	 /**
	  * The position of each item is passed straight to setRingtone as its type: 0 ringtone, 1
	  * notification, 2 alarm, 3 plain download.
	  */
	 private String[] array = {"벨소리 지정", "카톡,문자음 지정", "알람음 지정","다운로드"};

	 /**
	  * Holds one flag per list row. Each flag is set to true when the list loads and again when a
	  * preview plays to its end.
	  */
	 private ArrayList<Boolean> check_row = new ArrayList();
	 /**
	  * Kept in step with target: entry n holds the title and URL from target[n] plus a running
	  * number.
	  */
	 private ArrayList<custom_arraylist> custom_list = new ArrayList();
	 /**
	  * Number of rows now shown, kept equal to adapter.count; doInBackground starts it at 30 to
	  * match the first page.
	  */
	 private int save_page=0;
	 private int list_num;
	 int count;
	 boolean count_over_ok = false;
     
	 private String path = Environment.getExternalStorageDirectory().getAbsolutePath();
     /**
      * Hidden cache folder where previews are downloaded and deleted again after playback.
      */
     private String folderpath = path+"/.벨소리천국/";
	 private ArrayList<String> ex_name = new ArrayList();
	 private ArrayList<String> ex_url= new ArrayList();
	 String filename,intent_category,dTime,time;
	 private String down_name;
	 private Button button;
	 AlertDialog dlg;
	 
	 RadioGroup question,question1;
     RadioButton num0, num1, num2,num3;
	 int screen_height,screen_width;
	 private Handler handler;
	 /**
	  * Parsed list text, one String[] per line: [0] title, [1] clip URL, [2] date as yyyyMMdd.
	  * onPostExecute builds it, and every getView call rebuilds it from the same text.
	  */
	 String[][] target = null;
	
	 /**
	  * True when the last clip handled is mp3, false for ogg. download_WebLink and bell_alarm set
	  * it, and playback, _del, setRingtone and ok_Dialog read it, so the name each of them builds
	  * matches the file just written.
	  */
	 boolean exten = false;
	 /**
	  * Volatile because the reset thread started in onKeyDown writes it while the main thread
	  * reads it.
	  */
	 volatile long backKeyClick=0;
	 long backKeyClickTime;
	 
	 Display display;
	 
	 ProgressDialog pd;
	 ProgressDialog pd2;

	 
	 public void onCreate(Bundle savedInstanceState) {
	 super.onCreate(savedInstanceState);
	 setContentView(R.layout.bell_list);
	 
	 // onPostExecute runs on the main thread only after onCreate returns, so listview, handler and
	 // the footer button set up below are ready when it calls setAdapter.
	 new AccmulateTask().execute();
	 
	 // pd is the spinner shown while a tapped clip downloads.
	 pd = new ProgressDialog(bell_list.this);
	 
	 // today's date as yyyyMMdd, compared against the date column of the list
     Calendar oCalendar = Calendar.getInstance();
     int year = oCalendar.get(Calendar.YEAR);
     int month = oCalendar.get(Calendar.MONTH) + 1;
     int dates = oCalendar.get(Calendar.DATE);
     String temp_month = null;
     if(month<10){
		temp_month = "0"+month;
	 }else{
		temp_month = month+"";
	 }
     String temp_dates = null;
     if(dates<10){
		temp_dates = "0"+dates;
	 }else{
		temp_dates = dates+"";
	 }
     // For month 3 and day 7 the padding gives "03" and "07", so time is the year followed by
     // "0307": eight digits that getView parses as yyyyMMdd.
     time = year+temp_month+temp_dates;
	 Log.i("LOG dates",time+"");
    
	 display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay(); 
	
	 // screen_width picks the footer height and the row text sizes; widths other than the listed
	 // values keep the layout defaults.
	 screen_width = display.getWidth(); 
	 screen_height = display.getHeight(); 
	 
	 listview = (ListView)findViewById(R.id.list);
	 listview.setDivider(new ColorDrawable(Color.parseColor("#a9a9a9")));
	 listview.setDividerHeight(1);
	 // pdialog is a non-cancelable progress dialog with an image; tapping the image opens
	 // ad_text[ad_number][1] through ACTION_VIEW.
	 pdialog = new Dialog(this);
	 pdialog.setCancelable(false);
     View v =  View.inflate(this, R.layout.custom_progress, null); 
     m_progressbar = (ProgressBar)v.findViewById(R.id.ID_PGB_RCVPER);
     m_text = (TextView)v.findViewById(R.id.PGB_TEXT);
     m_iv = (ImageView)v.findViewById(R.id.ad_image);
     m_iv.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ad_text[ad_number][1]));
			startActivity(intent);
		}
	 });
     pdialog.setContentView(v);
    
    
	 // FileOutputStream cannot create missing parent folders, so the cache folder is made here
	 // before download_WebLink writes into it.
	 File dir = new File(folderpath);  
	 if (!dir.exists()) 
	 {          
	  dir.mkdirs();  
	 }

	
	 // dlg is the item menu. The index of the chosen item goes unchanged to setRingtone, and the
	 // negative button only cancels.
	 AlertDialog.Builder builder = new AlertDialog.Builder(this);
	 builder.setIcon(R.drawable.icon);
	 builder.setTitle("메뉴");
	 builder.setItems(array, new DialogInterface.OnClickListener() {
	 public void onClick(DialogInterface dialog, int which) {
		 setRingtone(which);
		 }
		 });

	 builder.setNegativeButton("닫기", new DialogInterface.OnClickListener() {
	 public void onClick(DialogInterface dialog, int which) {
	 dialog.cancel();
	 }
	 });
	 dlg = builder.create();
	
	 button = new Button(this);
	 button.setText("30개 추가하기");
	 button.setTextSize(12);
	 button.setTextColor(Color.YELLOW);
	 button.setBackgroundResource(R.drawable.more_pic);
	 
   	 if(screen_width == 320){
	 button.setTextSize(12);
	 button.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT,50));
	 }else if(screen_width == 480){
	 button.setTextSize(12);
	 button.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT,50));
	 }else if(screen_width == 720){
	 button.setTextSize(14);
	 button.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT,70));
	 }else if(screen_width == 800){
	 button.setTextSize(15);
	 button.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT,80));
	 }

	 
	 // footer button: shows the next 30 rows
	 button.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Example with 75 rows: the first page shows 30 and save_page is 30. A click leaves
			// 45, which is at least 30, so 60 rows show. The next click leaves 15, so 75 rows show
			// and the footer is removed.
			int result_count = custom_list.size()-save_page;
			Log.i("LOG4 click_count",result_count+"개 나머지값");
			Log.i("LOG4 save_page",save_page+"개");
			if((custom_list.size() <= save_page)){	
			}
			// With 30 or fewer rows, save_page (30) is at least the list size, so the first click
			// goes to the else branch and only removes the footer.
			if (custom_list.size() >= save_page) {
					if(result_count < 30){
						save_page+=result_count;
						adapter.count+=result_count;
						listview.removeFooterView(button);
					}else{
						save_page+=30;
						adapter.count+=30;
					}
					adapter.notifyDataSetChanged();
					// Message 1 stops any preview still playing before the list grows.
					handler.sendEmptyMessage(1);	
			}else{
					listview.removeFooterView(button);
			}
		}
	 });

	 
	 con = getApplicationContext();
	 // handler runs on the main thread. Message 0 plays the raw resource for temp_num, 1 stops the
	 // player, and 2 replaces it with one that plays the cached download.
	 handler = new Handler() {
	 public void handleMessage(Message msg) {
	 switch (msg.what) {
	 case 0:
		// The raw resource is looked up by the name getFile() returns, in this package's res/raw.
		mp = MediaPlayer.create(con,getApplication().getResources().getIdentifier(custom_list.get(temp_num).getFile(),"raw", getPackageName()));
	 	mp.start();
	 	
	 	break;
	 case 1:
	 		if (mp != null) { 
	 			mp.stop();

	 		}
	 break;	 

	 case 2: 
		 // The old player is released before it is replaced, so its native resources do not stay
		 // held.
		 if (mp != null) mp.release();
		 mp = new MediaPlayer(); 
	 try {
		// The extension must match the one download_WebLink used for this row, which is why it
		// reads exten.
		if(exten){
			mp.setDataSource(folderpath+custom_list.get(temp_num).getName()+".mp3");
		}else{
			mp.setDataSource(folderpath+custom_list.get(temp_num).getName()+".ogg");
		}
		mp.prepare(); 
		
		} catch (IllegalStateException e) {
		} catch (IOException e) {
			// 받지 못했거나 손상된 파일: 재생하지 않고 창을 닫는다
			music_dialog.dismiss();
			break;
		} 
					
		// At the end of playback the row is flagged and the dialog dismissed. The dismiss listener
		// stops the player and calls _del too, so the second delete finds no file.
		mp.setOnCompletionListener(
		new MediaPlayer.OnCompletionListener()   {
		public void onCompletion(MediaPlayer mp)
		{

			check_row.set(temp_num, true);
		 	music_dialog.dismiss();
		 	_del(temp_num);

		}
		});  mp.start();   
						
		break;
				   
	 default:
		break; 
		}
	 	}
	 	};

	 	listview.addFooterView(button);
	 	listview.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// The row index is copied into a final local so the inner Handler and Runnable can
				// capture it; the field of the same name is not changed here.
				final int temp_arg2 = arg2; 
				// This Handler is created inside a click callback on the main thread, so messages
				// the worker thread sends to it update the dialogs on the main thread.
				final Handler h = new Handler(){
					public void handleMessage(Message msg) {
						switch (msg.what) {
						case 0:
							pd.setMessage("음원을 불러오는 중입니다");
							pd.setIndeterminate(true);
							pd.setCancelable(true);
							pd.show();
							break;
							
						case 1:
							pd.dismiss();
							break;
							
					    case 2:
							// temp_num is set only here, after the download has finished, so later
							// handler messages and _del refer to the row that was tapped.
							temp_num = temp_arg2;	
							music_Dialog(target[temp_num][0]);
							if (mp != null) { 
								 mp.stop();
								 mp.reset();
								 mp.release();
							}
							// Messages 1 and 2 queue behind this case and run only after it
							// returns, so they act on the new MediaPlayer made below: 1 stops it,
							// and 2 releases it and plays the cached file.
							handler.sendEmptyMessage(1);						
							handler.sendEmptyMessage(2);	
						    if (is_playing) {
								is_playing = false;								
							} else {
								is_playing = true;	
							}
				
							mp = new MediaPlayer(); 
							click = true;
							break;

						default:
							break;
						}
					}
				}; 
					
				Runnable run = new Runnable(){
					@Override
					public void run() {
						try {
							// Message 0 shows pd; the download starts one second after that
							// request.
							h.sendEmptyMessage(0);
							Thread.sleep(1000);
						} catch (InterruptedException e){
							e.printStackTrace();
						}
						// 음원 받기는 이 스레드에서 한다 (UI 스레드에서는 네트워크를 쓸 수 없다)
						download_WebLink(target[temp_arg2][1], temp_arg2);
						// The same Handler delivers these in order: first the spinner closes, then
						// the player dialog opens and playback is requested.
						h.sendEmptyMessage(1);
						h.sendEmptyMessage(2);
						System.gc();
					}
				};

				Thread t = new Thread(run);
				t.start();
			}
		});
	 } 
			
	 
	 @Override
	 public void onPause() {
		 super.onPause(); 
			 // Stopping goes through a message, so the player stops on the main thread after this
			 // callback returns; message 1 does nothing when mp is null.
			 handler.sendEmptyMessage(1);

	 }
	 
	 @Override
	 public void onStop() {
		 super.onStop(); 
		 handler.sendEmptyMessage(1);
	 }
	 
	 @Override
	 public void onDestroy() {
		 super.onDestroy();
		 // 화면이 없어지면 재생기를 놓아 준다. 뒤에 오는 메세지 1은 null이면 건너뛴다
		 if (mp != null) {
			 mp.release();
			 mp = null;
		 }
	 }
	 
	 
	 boolean click = false;
	 int inputType = 0;
	 ArrayList<String> list = new ArrayList<String>();
	 /**
	  * Copies the previewed clip (row temp_num) into a system sound folder chosen by type. For
	  * types 0 to 2 it also replaces the clip's MediaStore row and makes it the default sound of
	  * that kind.
	  */
	 public void setRingtone(int type){
    		 
		 String filepath = null ;
	     String folderpath = null;
	     
    		// The local folderpath hides the cache-folder field inside this method, so from here
    		// on it means the target folder.
    		switch (type) {
				case 0:
					if(exten){
						filepath = path+"/media/audio/ringtones/"+custom_list.get(temp_num).getName()+".mp3";
					}else{
						filepath = path+"/media/audio/ringtones/"+custom_list.get(temp_num).getName()+".ogg";
					}
					Log.d("filepath",filepath); 
		        	folderpath = path+"/media/audio/ringtones/";
		      
				break;	 
				
				case 1:
					if(exten){
						 filepath = path+"/media/audio/notifications/"+custom_list.get(temp_num).getName()+".mp3";
					}else{
						 filepath = path+"/media/audio/notifications/"+custom_list.get(temp_num).getName()+".ogg";
					}

			     	folderpath = path+"/media/audio/notifications/";
					break;
				case 2:
					if(exten){
						 filepath = path+"/media/audio/alarms/"+custom_list.get(temp_num).getName()+".mp3";
					}else{
						 filepath = path+"/media/audio/alarms/"+custom_list.get(temp_num).getName()+".ogg";
					}

				     folderpath = path+"/media/audio/alarms/";
					break;
				
				case 3:
					if(exten){
						 filepath = path+"/.다운벨소리/"+custom_list.get(temp_num).getName()+".mp3";
					}else{
						 filepath = path+"/.다운벨소리/"+custom_list.get(temp_num).getName()+".ogg";
					}

				     folderpath = path+"/.다운벨소리/";
					break;				
				default:
					break;
				} 
		
	    // built-in sounds come from raw resources, the others from the download folder
	    InputStream fIn = null;
        try {
        	if (custom_list.get(temp_arg2).getNum() < BaseSound) {
        	fIn = getBaseContext().getResources().openRawResource(getApplication().getResources().getIdentifier(custom_list.get(temp_num).getFile(),"raw", getPackageName()));

        	  }else{

        		  if(exten){
		      		 fIn = new FileInputStream(path+"/.벨소리천국/"+ custom_list.get(temp_num).getName()+".mp3");
		      		 
		         }else{
		        	 fIn = new FileInputStream(path+"/.벨소리천국/"+ custom_list.get(temp_num).getName()+".ogg");
		         }
        	  }
           }catch (FileNotFoundException e) {
              e.printStackTrace();
            } 
        
            
	    // The target folder is created first, because the FileOutputStream below cannot create
	    // missing parent folders.
	    File dir = new File(folderpath);  
	    if (!dir.exists()) {          
	    	dir.mkdirs(); 
	    	  
	    }

	    
        FileOutputStream save;
		try {
			 // The file name is the tail of filepath after the folder: ".../ringtones/" with
			 // ".../ringtones/Door.ogg" gives "Door.ogg". inFolder throws IOException for a name
			 // that resolves outside the folder, and that exception is caught below, so nothing is
			 // written.
			 save = new FileOutputStream(inFolder(new File(folderpath), filepath.substring(folderpath.length())));
			 // The buffer is sized from available(), and the loop copies until a read returns 0 or
			 // -1.
			 int size = fIn.available();
	            byte[] buffer = new byte[size];
	            int read; 
	            
		 		while ((read = fIn.read(buffer)) > 0)
		 		{
		 			save.write(buffer, 0, read);
		 		}
		 		save.flush(); 	
		 		fIn.close();  
		 		save.close();  
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
		}

	    // Type 3 only keeps the copy; it adds no MediaStore row and changes no default.
	    if(type != 3 ){
        File file = new File(filepath);
        try{
        	ContentValues values= new ContentValues();
        	values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        	values.put(MediaStore.MediaColumns.TITLE, custom_list.get(temp_num).getName());
        	values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");

        	switch (type) {
			case 0:
				values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
	        	values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
	        	values.put(MediaStore.Audio.Media.IS_ALARM, false);
	        	values.put(MediaStore.Audio.Media.IS_MUSIC, false);
			break;
			
			case 1:
				values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
	        	values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
	        	values.put(MediaStore.Audio.Media.IS_ALARM, false);
	        	values.put(MediaStore.Audio.Media.IS_MUSIC, false);
			
				break;
			case 2:
				values.put(MediaStore.Audio.Media.IS_ALARM, true);
	        	values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
	        	values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
	        	values.put(MediaStore.Audio.Media.IS_MUSIC, false);
				break;
			default:
				break;
        }
		    
        Uri uri = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
        // Any row already holding this path is deleted first, so the insert below leaves a single
        // row for the file.
        getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", 
        		new String[] { file.getAbsolutePath() });
        // insert returns the URI of the new row, and RingtoneManager stores that URI as the
        // default for the chosen type.
        Uri newUri = getApplicationContext().getContentResolver().insert(uri, values);
        switch (type) {
		case 0:
			RingtoneManager.setActualDefaultRingtoneUri(getApplicationContext(), RingtoneManager.TYPE_RINGTONE, newUri);
		break;
		
		case 1:
			RingtoneManager.setActualDefaultRingtoneUri(getApplicationContext(), RingtoneManager.TYPE_NOTIFICATION, newUri);
		
			break;
		case 2:
			RingtoneManager.setActualDefaultRingtoneUri(getApplicationContext(), RingtoneManager.TYPE_ALARM, newUri);
		
			break;
		default:
			break;
    }
	    
		}catch (Exception e){
        e.printStackTrace();
        Toast.makeText(getApplicationContext(), "ㅠㅠ 실패", Toast.LENGTH_SHORT).show();
        return;
	}
	}
    // This is reached after a type 3 copy or after registration succeeds, and it shows the target
    // folder, not the cache folder.
    Toast.makeText(getApplicationContext(), folderpath + "에 저장됐어용 ", Toast.LENGTH_SHORT).show();
 }


/**
 * Shows three share choices. Only the first one uses position, to put that row's title into the
 * message.
 */
private void shareDialog(final int position){
	select_dialog = new Dialog(bell_list.this);
    select_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    select_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
    View view = View.inflate(bell_list.this, R.layout.share_dialog, null);  
    select_dialog.setContentView(view);
    select_dialog.setCancelable(true);
    select_dialog.show();
    
    TextView content = (TextView)view.findViewById(R.id.content);
    content.setText(Html.fromHtml("벨소리,효과음을 친구에게 공유하세요"));

    Button btn1 = (Button)view.findViewById(R.id.shareB1);
    Button btn2 = (Button)view.findViewById(R.id.shareB2);
    Button btn3 = (Button)view.findViewById(R.id.shareB3);
    
    btn1.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			select_dialog.dismiss();
			String strMessage = "벨소리천국에서 『"+custom_list.get(position).getName()+"』으로 벨소리를 꾸며보세요~♬"; 
			String strURL = "https://play.google.com/store/apps/details?id=com.evtara.brain0"; 
			String strAppId = "YOUR_KAKAO_APP_ID";
			String strAppVer = "1.6.1";
			String strAppName = "벨소리 천국";
			String strInstallUrl = "market://details?id=com.evtara.brain0"; 
			try {

				ArrayList<Map<String, String>> arrMetaInfo = new ArrayList<Map<String, String>>();
				
				Map<String, String> metaInfoAndroid = new Hashtable<String, String>(1);
				metaInfoAndroid.put("os", "android");
				metaInfoAndroid.put("devicetype", "phone");
				metaInfoAndroid.put("installurl", strInstallUrl);
				metaInfoAndroid.put("executeurl", "bell://com.evtara.brain0");
				arrMetaInfo.add(metaInfoAndroid);

				// The link is built from the message, the store page, the app name and the
				// metadata list above; its intent starts only when isAvailable() is true, and any
				// exception is only logged.
				final NewKakaoLink link = new NewKakaoLink(bell_list.this, strURL, strAppId, strAppVer, strMessage, strAppName, arrMetaInfo, "UTF-8");
				if(link.isAvailable())
					startActivity(link.getIntent());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
    });
    
    btn2.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
				select_dialog.dismiss();
				// The other two buttons open t_MainActivity and f_MainActivity without passing the
				// row.
				Intent intent = new Intent(bell_list.this, t_MainActivity.class);	
				startActivity(intent);
			}
    	});
    
    btn3.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
				select_dialog.dismiss();
		    	Intent intent = new Intent(bell_list.this, f_MainActivity.class);	
				startActivity(intent);
			}
    	});
    
}


    /**
     * Runs on the worker thread started by a row tap. It downloads row i's clip into the cache
     * folder as title plus extension and sets exten, which the later playback and _del depend on.
     */
    public void download_WebLink(String Url, int i){
      try {
             URL url = new URL(Url);
             HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
             urlConnection.setDoOutput(false);
             urlConnection.connect();

             File SDCardRoot = Environment.getExternalStorageDirectory();
 	     // The extension comes from the last three characters of getFile(): "bell.mp3" gives
 	     // "mp3", so exten is true; any other ending, such as "ogg", saves as .ogg. getFile()
 	     // needs at least three characters or substring throws.
 	     String temp = custom_list.get(i).getFile();
 	     int le = temp.length();
 	     String ex=temp.substring(le-3);
 	     if(ex.equals("mp3")){
 	    	exten=true;
 	     }else{
 	    	exten=false;
 	     }
	     
             File file = null;
             if(exten){
	             file = inFolder(new File(SDCardRoot+"/.벨소리천국/"),custom_list.get(i).getName()+".mp3");
             }else{
	            file = inFolder(new File(SDCardRoot+"/.벨소리천국/"),custom_list.get(i).getName()+".ogg");
             }
             // If reading fails, the finally block still closes the file and disconnects, which
             // can leave an empty or partial cache file for message 2 to try.
             FileOutputStream fileOutput = new FileOutputStream(file);
             try {
             InputStream inputStream = urlConnection.getInputStream();
             int downloadedSize = 0;
             byte[] buffer = new byte[2048];
             int bufferLength = 0;
             	// Copies 2048-byte chunks until the stream reports its end.
             	while ((bufferLength = inputStream.read(buffer)) > 0 ) {
             		fileOutput.write(buffer, 0, bufferLength);
             		downloadedSize += bufferLength;
             	}
             } finally {
             	fileOutput.close();
             	urlConnection.disconnect();
             }
             
      }catch(UnknownHostException e){
          errHandle.sendEmptyMessage(1);
      } catch (MalformedURLException e) {
             e.printStackTrace();
      } catch (IOException e) {
             e.printStackTrace();
             errHandle.sendEmptyMessage(3);
      }

   }
   

 
    
    /**
     * Created during field setup on the thread that builds the activity, the main thread, so
     * worker threads can post dialogs through it. Cases 0 to 2 show a non-cancelable dialog whose
     * only button also finishes the activity; case 3 shows a toast.
     */
    Handler errHandle =new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 0:
				AlertDialog.Builder alert = new AlertDialog.Builder(bell_list.this);
				alert.setMessage("접속상태가 좋지 않습니다. 다시 접속해주시기 바랍니다");
				alert.setPositiveButton("종   료", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss(); 
						finish();
					}
				});
				alert.setCancelable(false);
				alert.show();
				
				break;
			case 1:
				AlertDialog.Builder alert1 = new AlertDialog.Builder(bell_list.this);
				alert1.setMessage("해당 재생파일과 연결에 실패하였습니다");
				alert1.setPositiveButton("확   인", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss(); 
						finish();
					}
				});
				alert1.setCancelable(false);
				alert1.show();
				break;
			case 2:
				AlertDialog.Builder alert2 = new AlertDialog.Builder(bell_list.this);
				alert2.setMessage("해당파일과 연결에 실패 혹은 파일이 손상되었습니다.");
				alert2.setPositiveButton("확   인", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss(); 
						finish();
					}
				});
				alert2.setCancelable(false);
				alert2.show();
				break;
			case 3: // 받는 스레드에서 보낸 오류
				Toast.makeText(bell_list.this,"현재기기는 SD카드를 사용할수 없는 상태입니다\nSD카드 사용여부를 확인해 주세요", Toast.LENGTH_LONG).show();
			}
			}
		};
		
    /**
     * Runs on save_Sound's worker thread. It downloads the clip at Url into the media folder
     * chosen by category and radionum, then asks the media scanner to index it. It returns true
     * only when all of this completes, and every handled exception returns false, so ok_Dialog is
     * not shown.
     */
    public boolean bell_alarm(String Url, String category, String name, int position, int radionum){
	      try {
	             URL url = new URL(Url);
	             exten = Url.endsWith("mp3"); // 이 음원의 확장자 (미리듣기와 같은 규칙)
	             File default_file = null;
	             File general_file = null;
	             File bell_file = null;
	             File alarms_file = null;
	             File notifi_file= null;
	             File kakao_file = null;
	             FileOutputStream fileOutput = null;
				 // The saved name is the title after its first ']': "[Tag]Door" gives "Door".
				 // Without a ']', indexOf returns -1 and the whole title is kept.
				 int search_ = target[position][0].indexOf("]");
				 String filename = target[position][0].substring(search_+1,target[position][0].length());
	             HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
	             urlConnection.setDoOutput(false);
	             urlConnection.connect();
	            	             
	             File SDCardRoot = Environment.getExternalStorageDirectory();
	             // mkdir creates a single level, so /media and then /media/audio are made before
	             // the type subfolder.
	             default_file = new File(SDCardRoot+"/media");
	             if(!default_file.isDirectory()){
	            	 default_file.mkdir();
	             }
	             
	             general_file= new File(SDCardRoot+"/media/audio/");
	             if(!general_file.isDirectory()){
	            	 general_file.mkdir();
	             } 
     
	             // "벨소리" always goes to ringtones. For "알림음", radionum 0 picks ringtones, 1
	             // alarms, and 2 or 3 notifications.
	             if(category.equals("벨소리")){
	            	 bell_file =  new File(general_file+"/ringtones");
	            	 if(!bell_file.isDirectory()){
	            		 bell_file.mkdir();
	            	 }
	             }else if(category.equals("알림음")){
	            	 
		            	 if(radionum == 0){
		            		 bell_file =  new File(general_file+"/ringtones");
			            	 if(!bell_file.isDirectory()){
			            		 bell_file.mkdir();
			            	 }
		            	 } else if(radionum == 1){		
		            		 		alarms_file = new File(general_file+"/alarms");
		    	            		if(!alarms_file.isDirectory()){
		    	            			alarms_file.mkdir();
		    	            		}
		            		 }else if(radionum == 2){
		     	            		 notifi_file = new File(general_file+"/notifications");
		    	            		if(!notifi_file.isDirectory()){
		    	            			notifi_file.mkdir();
		    	            		}
		    	             }else if(radionum == 3){	            		  
	            			 kakao_file= new File(general_file+"/notifications"); 
	            			 if(!kakao_file.isDirectory()){
	            				 kakao_file.mkdir();
	            			 }
	             }}
	             
	             if(category.equals("벨소리")){	 
	            	 // down_name is set only for files saved to ringtones; ok_Dialog rebuilds the
	            	 // saved path from it together with exten.
	            	 down_name = filename;
	            	 if(exten){
		        	        bell_file = inFolder(bell_file, filename+".mp3");
	            	 }else{
	            		    bell_file = inFolder(bell_file, filename+".ogg");
	            	 }
	            	 fileOutput = new FileOutputStream(bell_file); 
	             }else if(radionum == 0){
	            	 down_name = filename;
	            	 if(exten){
			        	bell_file = inFolder(bell_file, filename+".mp3");
	            	 }else{
			        	bell_file = inFolder(bell_file, filename+".ogg");
	            	 }		      
	            	 fileOutput = new FileOutputStream(bell_file);
	             }else if(radionum == 1){
	            	 if(exten){
			        	alarms_file = inFolder(alarms_file, filename+".mp3");
	            	 }else{
			        	alarms_file = inFolder(alarms_file, filename+".ogg");
	            	 }
	            
	            	 fileOutput = new FileOutputStream(alarms_file);	          
	             }else if(radionum == 2){
	            	  if(exten){
			        	 notifi_file = inFolder(notifi_file, filename+".mp3");
	            	  }else{
			        	 notifi_file = inFolder(notifi_file, filename+".ogg");
	            	  }
	            	  fileOutput = new FileOutputStream(notifi_file);
	             }else if(radionum == 3){
	            	  if(exten){
	            		 kakao_file = inFolder(kakao_file, filename+".mp3");	     
	            	  }else{
	            		 kakao_file = inFolder(kakao_file, filename+".ogg");	 
	            	  }
	            	  fileOutput = new FileOutputStream(kakao_file);    
	             }
	             
	             // The finally block closes the file and the connection even when reading fails;
	             // the exception then reaches the catches below.
	             try {
	             InputStream inputStream = urlConnection.getInputStream();
	             int downloadedSize = 0;

	             byte[] buffer = new byte[2048];
	             int bufferLength = 0;
	             	while ((bufferLength = inputStream.read(buffer)) > 0 ) {
	             		fileOutput.write(buffer, 0, bufferLength);
	             		downloadedSize += bufferLength;
	             	}
	             } finally {
	             	fileOutput.close();
	             	urlConnection.disconnect();
	             }
	            
	             // let the media scanner pick up the saved file
	             if(category.equals("벨소리")){
	            	 Uri uri = Uri.parse("file://"+bell_file);  
	            	 Intent scan = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
	            	 scan.setData(uri);
	            	 sendBroadcast(scan);
	            						
					}else{				
						if(radionum == 0){			   
							Uri uri = Uri.parse("file://"+bell_file);  
					        Intent scan = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
					        scan.setData(uri);
					       sendBroadcast(scan);
						}else if(radionum == 1){
							Uri uri = Uri.parse("file://"+alarms_file);  

						
							Intent scan = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
							scan.setData(uri);
							sendBroadcast(scan);
						}else if(radionum == 2){
							Uri uri = Uri.parse("file://"+notifi_file);  
						
							Intent scan = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
					        scan.setData(uri);
					        sendBroadcast(scan);
						}else if(radionum == 3){
							Uri uri = Uri.parse("file://"+kakao_file);  
							
							Intent scan = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
					        scan.setData(uri);
					        sendBroadcast(scan);
						}		 
					}
					// Reached only after the download and the scan broadcast, which tells
					// save_Sound to open ok_Dialog.
					return true;
	      }
	      catch(UnknownHostException e){
	    	  e.printStackTrace();
	    	  errHandle.sendEmptyMessage(2);
	      }catch (MalformedURLException e) {
	             e.printStackTrace();
	      } catch (IOException e) {
	             e.printStackTrace();
	             errHandle.sendEmptyMessage(3);
	      }
	      return false;
	}

	
	
    /**
     * Asks for confirmation to set the sound for row position. num and cate are stored in fields
     * because select_Dialog's OK button reads them later.
     */
    public void alarm_Dialog(final int position, final String category){
    	num = position;
    	cate = category;
    	alarm_dialog = new Dialog(bell_list.this);
        alarm_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alarm_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        View view = View.inflate(bell_list.this, R.layout.alarm_dialog, null);  
        alarm_dialog.setContentView(view);
        alarm_dialog.setCancelable(true);
        alarm_dialog.show();
        
        Button kakao = (Button)view.findViewById(R.id.kakao);
        Button go = (Button)view.findViewById(R.id.go);
        
        TextView content = (TextView)view.findViewById(R.id.content);
        content.setText(target[num][0]+"을(를) 설정하시겠습니까?");

        kakao.setText("설정");
        go.setText("취소");
        kakao.setTextColor(Color.parseColor("#000000"));
        go.setTextColor(Color.parseColor("#000000"));

        kakao.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The ringtone button skips type selection and saves straight to ringtones with
				// radionum and okType 0.
				if(category.equals("벨소리")){
					alarm_dialog.dismiss();
				    save_Sound(num, cate, 0, target[num][0], 0);
				}else{
					alarm_dialog.dismiss();
					select_Dialog(target[num][0],cate);
				}
			}
		});
        
        go.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				alarm_dialog.dismiss();
			}
		});

    }

     /**
      * Holds the latest radio choice. It keeps its value between dialogs until ok_Dialog sets it
      * back to 0.
      */
     int radio_num;
     public void select_Dialog(final String filename, final String category){
    	select_dialog = new Dialog(bell_list.this);
        select_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        select_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        View view = View.inflate(bell_list.this, R.layout.select_dialog, null);  
        select_dialog.setContentView(view);
        select_dialog.setCancelable(true);
        select_dialog.show();
        
        Button ok = (Button)view.findViewById(R.id.kakao);
        Button go = (Button)view.findViewById(R.id.go);
        question = (RadioGroup)view.findViewById(R.id.question);
        num0 = (RadioButton)view.findViewById(R.id.num0);
        num1 = (RadioButton)view.findViewById(R.id.num1);
        num2 = (RadioButton)view.findViewById(R.id.num2);
        num3 = (RadioButton)view.findViewById(R.id.num3);

        num0.setText("벨소리");
        num1.setText("알람음");
        num2.setText("문자음");
        num3.setText("카톡음");
        
        // Maps the checked button to 0 ringtone, 1 alarm, 2 message sound, 3 chat sound, the same
        // numbers bell_alarm uses for folders.
        question.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			 if (question == group){
				
            	 if (checkedId==R.id.num0){
                 	 radio_num = 0;
                 }else if (checkedId==R.id.num1){	
                 	 radio_num = 1;
                 }else if (checkedId==R.id.num2){	
                 	 radio_num = 2;
                 }else if (checkedId==R.id.num3){	
                 	 radio_num = 3;
                 }
            }
		}
        });
        
        
        TextView content = (TextView)view.findViewById(R.id.content);
        content.setText(Html.fromHtml("아래의 알림음 종류를 선택하세요!"));

        ok.setText("확인");
        go.setText("취소");
        ok.setTextColor(Color.parseColor("#000000"));
        go.setTextColor(Color.parseColor("#000000"));

        ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			// For buttons 1 to 3, radio_num is both the folder choice and the okType. For button 0
			// the folder choice is 0, and the okType is radio_num, which the listener also set to
			// 0. With nothing checked, a toast asks for a choice and the dialog stays open.
			if(num1.isChecked()|| num2.isChecked() || num3.isChecked()){
				select_dialog.dismiss();
				save_Sound(num, cate, radio_num, filename, radio_num);
			}else if(num0.isChecked()){
			    select_dialog.dismiss();
			    save_Sound(num, cate, 0, target[num][0], radio_num);
			}else{

				Toast.makeText(bell_list.this, "하나를 선택하세요!", Toast.LENGTH_SHORT).show();
			}

			}
		});
        
        go.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				select_dialog.dismiss();
				Toast.makeText(bell_list.this, "작업이 취소되었습니다",Toast.LENGTH_SHORT).show();
			}
		});
        
    }
    
                                                                                        
    /** 음원은 백그라운드 스레드에서 받고, 저장되면 UI 스레드에서 저장 완료 창을 띄운다 */
    private void save_Sound(final int position, final String category, final int radionum, final String okName, final int okType){
    	// The download cannot run on the main thread, while ok_Dialog builds views, so only the
    	// success step is posted back with runOnUiThread.
    	new Thread(new Runnable() {
    		public void run() {
    			if (bell_alarm(target[position][1], category, target[position][0], position, radionum))
    				runOnUiThread(new Runnable() {
    					public void run() {
    						ok_Dialog(okName, category, okType);
    					}
    				});
    		}
    	}).start();
    }

    /**
     * Shows the save result. The first test reads the radionum parameter and the later tests read
     * the radio_num field; each branch sets radio_num back to 0, and only the last branch leaves
     * the "예" button visible.
     */
    public void ok_Dialog(String filename, final String category, final int radionum){
    	cate = category;
    	ok_dialog = new Dialog(bell_list.this);
        ok_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ok_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        View view = View.inflate(bell_list.this, R.layout.alarm_dialog, null);  
        ok_dialog.setContentView(view);
        ok_dialog.setCancelable(true);
        ok_dialog.show();
        
        Button kakao = (Button)view.findViewById(R.id.kakao);
        Button go = (Button)view.findViewById(R.id.go);
        TextView content = (TextView)view.findViewById(R.id.content);
        
        if(radionum == 0){
            content.setText(Html.fromHtml("저장 완료!<br>벨소리 설정에서 지정하시면 됩니다"));
            kakao.setVisibility(View.GONE);
            radio_num = 0;
        }else if(radio_num == 1){
        	content.setText(Html.fromHtml("저장 완료!<br>알람 설정에서 지정하시면 됩니다"));
        	kakao.setVisibility(View.GONE);
        	radio_num = 0;
        }else if(radio_num == 2){
        	content.setText(Html.fromHtml("저장 완료!<br>메시지 설정에서 지정하시면 됩니다"));
        	kakao.setVisibility(View.GONE);
        	radio_num = 0;
        }else if(radio_num == 3){
        	content.setText(Html.fromHtml("저장 완료!<br>카카오톡 설정에서 지정하시면 됩니다"));
        	kakao.setVisibility(View.GONE);
        	radio_num = 0;
        }else{ 
            content.setText(Html.fromHtml("저장 완료!<br>기본벨소리로 지정하시겠습니까?"));
            radio_num = 0;
        }
      
        content.setTextSize(17);
        kakao.setText("예");
        go.setText("창닫기");
        kakao.setTextColor(Color.parseColor("#000000"));
        go.setTextColor(Color.parseColor("#000000"));

        kakao.setOnClickListener(new View.OnClickListener() {
        	Intent i;
			public void onClick(View v) {

				
				// The path is rebuilt from down_name and exten as the last bell_alarm run left
				// them, so it names the file that run wrote.
				if (category.equals("벨소리")){
					title2="벨소리 설정";
					File SDCardRoot = Environment.getExternalStorageDirectory();

					File file = null;
			    	 if(exten){
					     file = new File(SDCardRoot+ "/media/audio/ringtones/"+down_name+".mp3");
			    	 }else{
					     file = new File(SDCardRoot+ "/media/audio/ringtones/"+down_name+".ogg");
			    	 }
					String mimeType = "audio/mpeg";
					
					ContentValues values = new ContentValues();
					if(exten){
					    values.put(MediaStore.MediaColumns.DATA, SDCardRoot + "/media/audio/ringtones/"+down_name+".mp3");
					}else{
						values.put(MediaStore.MediaColumns.DATA, SDCardRoot + "/media/audio/ringtones/"+down_name+".ogg");
					}
					values.put(MediaStore.MediaColumns.TITLE, down_name);
					// File.length() gives the saved size, or 0 when no file exists at that path.
					values.put(MediaStore.MediaColumns.SIZE, file.length());
					values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
					
					try {
						
						Uri uri;
						if(exten){
	 	 			 	  uri = MediaStore.Audio.Media.getContentUriForPath(SDCardRoot + "/media/audio/ringtones/"+down_name+".mp3");
					}else{
						  uri = MediaStore.Audio.Media.getContentUriForPath(SDCardRoot + "/media/audio/ringtones/"+down_name+".ogg");
					}
						// insert returns the URI of the new MediaStore row, which becomes the
						// default ringtone; an UnsupportedOperationException from either call only
						// produces the storage toast.
						Uri newUri = getContentResolver().insert(uri, values);
						RingtoneManager.setActualDefaultRingtoneUri(bell_list.this,RingtoneManager.TYPE_RINGTONE,newUri);
					} catch (UnsupportedOperationException uoe) {
						uoe.printStackTrace();
						Toast.makeText(bell_list.this,"현재기기는 SD카드를 사용할수 없는 상태입니다\nSD카드 사용여부를 확인해 주세요",Toast.LENGTH_LONG).show();
					}
					ok_dialog.dismiss();
				} else if(category.equals("알림음")){
					if(radionum == 0){
						title2="벨소리 설정";
						File SDCardRoot = Environment.getExternalStorageDirectory();
						File file = null;
						if(exten){
							file = new File(SDCardRoot+ "/media/audio/ringtones/"+down_name+".mp3");			    	 
						}else{
							file = new File(SDCardRoot+ "/media/audio/ringtones/"+down_name+".ogg");
						}

						String mimeType = "audio/mpeg";
						
						ContentValues values = new ContentValues();
						Toast.makeText(bell_list.this, exten+"", Toast.LENGTH_SHORT).show();
						if(exten){
							values.put(MediaStore.MediaColumns.DATA, SDCardRoot + "/media/audio/ringtones/"+down_name+".mp3");			    	 
						}else{
							values.put(MediaStore.MediaColumns.DATA, SDCardRoot + "/media/audio/ringtones/"+down_name+".ogg");
						}
						values.put(MediaStore.MediaColumns.TITLE, down_name);
						values.put(MediaStore.MediaColumns.SIZE, file.length());
						values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
						
						try {
							Uri uri;
							if(exten){
								uri = MediaStore.Audio.Media.getContentUriForPath(SDCardRoot + "/media/audio/ringtones/"+down_name+".mp3");			    	 
							}else{
								uri = MediaStore.Audio.Media.getContentUriForPath(SDCardRoot + "/media/audio/ringtones/"+down_name+".ogg");
							}
							Uri newUri = getContentResolver().insert(uri, values);
							RingtoneManager.setActualDefaultRingtoneUri(bell_list.this,RingtoneManager.TYPE_RINGTONE,newUri);
						} catch (UnsupportedOperationException uoe) {
							uoe.printStackTrace();
							Toast.makeText(bell_list.this,"현재기기는 SD카드를 사용할수 없는 상태입니다\nSD카드 사용여부를 확인해 주세요",Toast.LENGTH_LONG).show();
						}
					} else if(radionum == 1){
						title2="알람음 설정";
						File SDCardRoot = Environment.getExternalStorageDirectory();
						File file = null;
						if(exten){
							file = new File(SDCardRoot+ "/media/audio/alarms/"+down_name+".mp3");
						}else{
							file = new File(SDCardRoot+ "/media/audio/alarms/"+down_name+".ogg");
						}
						String mimeType = "audio/mpeg";
						
						ContentValues values = new ContentValues();
						if(exten){
							values.put(MediaStore.MediaColumns.DATA, SDCardRoot + "/media/audio/alarms/"+down_name+".mp3");
						}else{
							values.put(MediaStore.MediaColumns.DATA, SDCardRoot + "/media/audio/alarms/"+down_name+".ogg");
						}
						values.put(MediaStore.MediaColumns.TITLE, down_name);
						values.put(MediaStore.MediaColumns.SIZE, file.length());
						values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
						
						try {
							Uri uri;
							if(exten){
								uri = MediaStore.Audio.Media.getContentUriForPath(SDCardRoot + "/media/audio/alarms/"+down_name+".mp3");
							}else{
								uri = MediaStore.Audio.Media.getContentUriForPath(SDCardRoot + "/media/audio/alarms/"+down_name+".ogg");
							}
							Uri newUri = getContentResolver().insert(uri, values);
							// The alarm branch registers the copy under /media/audio/alarms and
							// sets it as the default alarm sound.
							RingtoneManager.setActualDefaultRingtoneUri(bell_list.this, RingtoneManager.TYPE_ALARM,newUri);
						} catch (UnsupportedOperationException uoe) {
							uoe.printStackTrace();
							Toast.makeText(bell_list.this,"현재기기는 SD카드를 사용할수 없는 상태입니다\nSD카드 사용여부를 확인해 주세요",Toast.LENGTH_LONG).show();
						}
						ok_dialog.dismiss();
						
					}else if(radionum == 2){
						title2="카톡/문자음 설정";
						File SDCardRoot = Environment.getExternalStorageDirectory();
						File file = null;
						if(exten){
							file = new File(SDCardRoot+ "/media/audio/notifications/"+down_name+".mp3");
						}else{
							file = new File(SDCardRoot+ "/media/audio/notifications/"+down_name+".ogg");
						}

						String mimeType = "audio/mpeg";
						ContentValues values = new ContentValues();
						if(exten){
						    values.put(MediaStore.MediaColumns.DATA, SDCardRoot + "/media/audio/notifications/"+down_name+".mp3");
						}else{
							values.put(MediaStore.MediaColumns.DATA, SDCardRoot + "/media/audio/notifications/"+down_name+".ogg");
						}
						values.put(MediaStore.MediaColumns.TITLE, down_name);
						values.put(MediaStore.MediaColumns.SIZE, file.length());
						values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
				
						try{
							Uri uri;
							if(exten){
							    uri = MediaStore.Audio.Media.getContentUriForPath(SDCardRoot + "/media/audio/notifications/"+down_name+".mp3");
							}else{
							    uri = MediaStore.Audio.Media.getContentUriForPath(SDCardRoot + "/media/audio/notifications/"+down_name+".ogg");
							}
							Uri newUri = getContentResolver().insert(uri, values);
							RingtoneManager.setActualDefaultRingtoneUri(bell_list.this, RingtoneManager.TYPE_ALL,newUri);
						} catch (UnsupportedOperationException uoe) {
							uoe.printStackTrace();
							Toast.makeText(bell_list.this,"현재기기는 SD카드를 사용할수 없는 상태입니다\nSD카드 사용여부를 확인해 주세요",Toast.LENGTH_LONG).show();
						}
						ok_dialog.dismiss();
					}else if(radionum == 3){
						title2="카톡/문자음 설정";
						File SDCardRoot = Environment.getExternalStorageDirectory();
						File file = null;
						if(exten){
							file = new File(SDCardRoot+ "/media/audio/notifications/"+down_name+".mp3");
						}else{
							file = new File(SDCardRoot+ "/media/audio/notifications/"+down_name+".ogg");
						}

						String mimeType = "audio/mpeg";
						ContentValues values = new ContentValues();
						if(exten){
							values.put(MediaStore.MediaColumns.DATA, SDCardRoot + "/media/audio/notifications/"+down_name+".mp3");
						}else{
							values.put(MediaStore.MediaColumns.DATA, SDCardRoot + "/media/audio/notifications/"+down_name+".ogg");
						}
						values.put(MediaStore.MediaColumns.TITLE, down_name);
						values.put(MediaStore.MediaColumns.SIZE, file.length());
						values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);

						try{
						    Uri uri;
						    if(exten){
								uri = MediaStore.Audio.Media.getContentUriForPath(SDCardRoot + "/media/audio/notifications/"+down_name+".mp3");			    	 
						    }else{
								uri = MediaStore.Audio.Media.getContentUriForPath(SDCardRoot + "/media/audio/notifications/"+down_name+".ogg");			    	 
						    }
						    Uri newUri = getContentResolver().insert(uri, values);
						    RingtoneManager.setActualDefaultRingtoneUri(bell_list.this, RingtoneManager.TYPE_NOTIFICATION,newUri);
						} catch (UnsupportedOperationException uoe) {
						    uoe.printStackTrace();
						    Toast.makeText(bell_list.this,"현재기기는 SD카드를 사용할수 없는 상태입니다\nSD카드 사용여부를 확인해 주세요",Toast.LENGTH_LONG).show();
						}
						ok_dialog.dismiss();
					}
				}
			}
		});
        
        go.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ok_dialog.dismiss();
			}
		});

    }

    /**
     * Request codes 0 to 3 map to ringtone, alarm, notification and notification. Missing result
     * data or extras throws NullPointerException, which is caught and reported as a cancel.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    	switch (requestCode){
    	case 0:
    		try{
    		Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
    		Bundle bundle = data.getExtras();
    		// The title is read from the extras using the current value of title2 as the key.
    		dialog_title = bundle.getString(title2);
    		RingtoneManager.setActualDefaultRingtoneUri(bell_list.this, RingtoneManager.TYPE_RINGTONE,uri);
    		}catch(NullPointerException e){
    			Toast.makeText(bell_list.this, "설정이 취소되었습니다",Toast.LENGTH_SHORT).show();
    			e.printStackTrace();
    		}
    		break;
    	
    	case 1:
    		try{
    		Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
    		Bundle bundle = data.getExtras();
    		dialog_title = bundle.getString(title2);
    		RingtoneManager.setActualDefaultRingtoneUri(bell_list.this, RingtoneManager.TYPE_ALARM,uri);
    		}catch(NullPointerException e){
    			Toast.makeText(bell_list.this, "설정이 취소되었습니다",Toast.LENGTH_SHORT).show();
    			e.printStackTrace();
    		}
    		break;
    	case 2:
    		try{
    		Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
    		Bundle bundle = data.getExtras();
    		dialog_title = bundle.getString(title2);
    		RingtoneManager.setActualDefaultRingtoneUri(bell_list.this, RingtoneManager.TYPE_NOTIFICATION,uri);
    		}catch(NullPointerException e){
    			Toast.makeText(bell_list.this, "설정이 취소되었습니다",Toast.LENGTH_SHORT).show();
    			e.printStackTrace();
    		}
    		break;
    	case 3:
    		try{
    		Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
    		Bundle bundle = data.getExtras();
    		dialog_title = bundle.getString(title2);
    		RingtoneManager.setActualDefaultRingtoneUri(bell_list.this, RingtoneManager.TYPE_NOTIFICATION,uri);
    		}catch(NullPointerException e){
    			Toast.makeText(bell_list.this, "설정이 취소되었습니다",Toast.LENGTH_SHORT).show();
    			e.printStackTrace();
    		}
    		break;
       }
    }

	
	/**
	 * The adapter shows count rows, not the size of the list; the footer button raises count in
	 * steps of 30. getItem and getItemId both return the position.
	 */
	public class EfficientAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		private Context context;
		public int count;
		int parse_time, today_, pass_time;
		final SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd");
		
	    String result;
		
		public EfficientAdapter(Context c, int count_, String result) {
			context = c;
			this.result = result;
			count = count_;
			// Both today and the row date are parsed in UTC, so their difference is a whole number
			// of days with no daylight-saving shift.
			day.setTimeZone(TimeZone.getTimeZone("UTC"));
			mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public int getCount() {
			return count;
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}
		
		/**
		 * Fetches an image from url as a Drawable; on any exception it ends the whole process
		 * through System.exit.
		 */
		protected Drawable LoadImageFromWebOperations(String url) {     
			try{       
				InputStream is = (InputStream) new URL(url).getContent();       
				Drawable d = Drawable.createFromStream(is, "src name");       
				return d;     
			}catch (Exception e) {
				System.exit(0);       
				return null;     
				}   
			} 
		

		public View getView(final int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call and convertView is ignored, so each call binds
			// its listeners to fresh views.
			convertView = mInflater.inflate(R.layout.list_view_row, null);
			Log.i("LOG2 result",result+"");

			// rebuild target[][] from the raw list text: one line per row, ';' separated
			String[] result_temp = result.split("\n");
			target = new String[result_temp.length][10];
			i = 0;
			while (i < result_temp.length) {
	              // A literal backslash-n inside a field becomes a real line break after the text
	              // has been split into lines.
	              target[i] = result_temp[i].replace("\\n", "\n").split(";");
				  i++;
		     	}
		
			ImageView top_row_img = (ImageView)convertView.findViewById(R.id.top_row_img);
			TextView top_row_text = (TextView) convertView.findViewById(R.id.top_row_text); 
			Button top_bell = (Button)convertView.findViewById(R.id.top_bell);
			Button top_alarm = (Button)convertView.findViewById(R.id.top_alarm);
			Button top_share = (Button)convertView.findViewById(R.id.top_share);
			LinearLayout l = (LinearLayout)convertView.findViewById(R.id.top_row);
			
			top_share.setBackgroundResource(R.drawable.btn2);
			top_alarm.setBackgroundResource(R.drawable.btn1);
		
			try{
			// Column 2 must hold a yyyyMMdd date. A missing column or a bad date sends errHandle
			// case 0, and pass_time, being a field, keeps the previous row's value.
			parse_time = Integer.parseInt(target[position][2]);
			// pass_time is 0 for a row dated today and 1 for yesterday, both of which get the new
			// icon; a row two days old gives 2 and gets the plain icon.
			today_ = Integer.parseInt(time);
			// 지난 날 수. yyyyMMdd 숫자끼리 빼면 달이 바뀔 때 어긋난다
			pass_time = (int) ((day.parse(time).getTime() - day.parse(target[position][2]).getTime()) / DateUtils.DAY_IN_MILLIS);
			}catch(NullPointerException e){
				errHandle.sendEmptyMessage(0);
			}catch(ArrayIndexOutOfBoundsException e){
				errHandle.sendEmptyMessage(0);
			}catch(ParseException e){
				errHandle.sendEmptyMessage(0);
			}
			Log.i("LOG2 parse_time",parse_time+"");
			Log.i("LOG2 today_",today_+"");
			Log.i("LOG2 pass_time",pass_time+"");
			
			// entries from the last two days get the "new" icon
			if(pass_time<2)
				top_row_img.setBackgroundResource(R.drawable.item_new);
			else
				top_row_img.setBackgroundResource(R.drawable.item);
	
			if(screen_width == 320){
				top_bell.setTextSize(10);
				top_alarm.setTextSize(10);
				top_share.setTextSize(10);;
			}else if(screen_width == 480){
				top_bell.setTextSize(10.5f);
				top_alarm.setTextSize(10.5f);
				top_share.setTextSize(10.5f);;
			}else if(screen_width == 720){
				top_bell.setTextSize(12);
				top_alarm.setTextSize(12);
				top_share.setTextSize(12);;
			}else{
				top_bell.setTextSize(12);
				top_alarm.setTextSize(12);
				top_share.setTextSize(12);;
			}	
			
			// custom_list and target share indexes, so the title shown matches the row whose
			// buttons are bound below.
			top_row_text.setText(custom_list.get(position).getName());
			top_row_text.setSingleLine(true);
			top_row_text.setSelected(true);
		
			
			// Each button captures this row's position: bell opens alarm_Dialog with "벨소리", alarm
			// opens it with "알림음", and share opens shareDialog.
			top_bell.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					cate_btn = "벨소리";
					alarm_Dialog(position, cate_btn);
				}
			});

			top_alarm.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					cate_btn = "알림음";
					alarm_Dialog(position, cate_btn);
				}
			});
			
			top_share.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					shareDialog(position);

				}
			});
			
			return convertView;
		}

	}


	// back key: a second press within 2 seconds leaves the activity
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// First press: the counter becomes 1, the time is saved, and a thread sets the counter
		// back to 0 after 2000 ms. A second press within 2000 ms goes to the default handling,
		// which leaves the activity; once the reset has run, the next press counts as a first
		// press again.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			long currentTime = System.currentTimeMillis();
			backKeyClick++;
			if(backKeyClick == 1){
				backKeyClickTime = System.currentTimeMillis();
				Toast t=Toast.makeText(bell_list.this, "종료하시려면 뒤로가기 버튼을  한번 더 누르세요.", Toast.LENGTH_SHORT);
				t.setDuration(2000);
				t.show();
				Thread thread = new Thread(new Runnable() {
					
					@Override
					public void run() {
						try {
							Thread.sleep(2000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						backKeyClick = 0;
					}
				});
				thread.start();
			}else if(backKeyClick == 2){
				if(currentTime-backKeyClickTime <= 2000){
					return super.onKeyDown(keyCode, event);
				}
				backKeyClick = 0;
			}
			// Any back press that does not leave the activity is consumed here.
			return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	};

	
	/**
	 * Downloads the list text off the main thread, then parses it and fills the list on the main
	 * thread.
	 */
	class AccmulateTask extends AsyncTask<String,String,String>{

		@Override
		protected void onPreExecute() {
			Intent intent_ = getIntent();
			// Needs a "category" extra. "bell", "best" and "fashion" each pick a list file; any
			// other value leaves url_ null, so openStream throws a NullPointerException that is
			// caught below and reported as errHandle case 0.
			intent_category = intent_.getExtras().getString("category");

			super.onPreExecute();			
		}
		
		@Override
		protected String doInBackground(String... arg0) {
			URL url_ = null;
			String result = null;
			String line = null;
			save_page = 30;
			
			Log.i("LOG intent_category",intent_category+"");
			
			try {
				if(intent_category.equals("bell")){
					custom_list.clear();
					url_ = new URL("http://bell-sounds.example/bellplayer0/ringsound/a_background_sound.txt");
				}else if(intent_category.equals("best")){
					custom_list.clear();
					url_= new URL("http://bell-sounds.example/bellplayer0/ringsound/a_sound_effect.txt");	
				}else if(intent_category.equals("fashion")){
					custom_list.clear();
					url_= new URL("http://bell-sounds.example/bellplayer0/ringsound/a_famous_line.txt");
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}	
			
			StringBuffer sb = new StringBuffer();
			// The list is decoded as EUC-KR, and each line is ended with "\n" again so
			// onPostExecute and getView can split it the same way.
			try (BufferedReader br = new BufferedReader(new InputStreamReader(url_.openStream(),"EUC-KR"))) {
				while ((line = br.readLine()) != null) {
					sb.append(line + "\n");
				}
				
				result = sb.toString();    
				Log.i("LOG result",result+"");
			
			} catch (IOException e) {
				e.printStackTrace();
				errHandle.sendEmptyMessage(0);
			}catch(NullPointerException e){
				errHandle.sendEmptyMessage(0);
			}
			
			// result stays null when the download fails, which onPostExecute handles through its
			// NullPointerException catch.
			return result;
		}
		
		
		@Override
		protected void onPostExecute(String result) {
			try{
				// A null result throws here, errHandle case 0 is sent, and setAdapter below
				// receives whatever adapter already exists.
				String[] result_temp = result.split("\n");
				target = new String[result_temp.length][10];
				Log.i("LOG4 size", target.length + " <--");
				
				for(int i = 0; i < result_temp.length; i++){
					
					target[i] = result_temp[i].replace("\\n", "\n").split(";");
				}
			
				custom_list = new ArrayList<custom_arraylist>();
			
			for (int a = 0; a < target.length; a++) {
				// list_num keeps counting across tasks, so every row gets the next number;
				// setRingtone compares that number with BaseSound.
				custom_list.add(new custom_arraylist(target[a][0], target[a][1],list_num++));
			}

			// the list starts with at most 30 rows
			if(custom_list.size() <= 30){
				adapter = new EfficientAdapter(bell_list.this, custom_list.size(),result);
			}else{
				adapter = new EfficientAdapter(bell_list.this, 30, result);
			}
			// Adds one true flag per row, appending after any flags from an earlier load.
			for (int b = 0; b <custom_list.size(); b++) {
				check_row.add(true);
			}
			count = target.length;
		
		  }catch(NullPointerException e){
				errHandle.sendEmptyMessage(0);
		}
			
		listview.setAdapter(adapter);
		
		Log.i("LOG2 onPostExecute result",result+"");

		super.onPostExecute(result);
		}
		
		@Override
		protected void onCancelled() {
					
			super.onCancelled();
		}
		
	}
	
	
	/**
	 * Deletes row position's cached preview. The name comes from target[position][0], the same
	 * title custom_list used for the download, and the extension from exten; if inFolder rejects
	 * the name, nothing is deleted.
	 */
	public void _del(int position){
	  	File SDCardRoot = Environment.getExternalStorageDirectory();
		File file = null;
		try {
			if(exten){
	   	 		file = inFolder(new File(SDCardRoot+ "/.벨소리천국/"),target[position][0]+".mp3");
			}else{
				file = inFolder(new File(SDCardRoot+ "/.벨소리천국/"),target[position][0]+".ogg");
			}
		} catch (IOException e) {
			return;
		}
		file.delete();
   	 }	

	/**
	 * Returns dir/name only when its canonical path lies inside dir; otherwise it throws
	 * IOException. With dir "/x/.c", "a.mp3" passes, while "../a.mp3" resolves to "/x/a.mp3" and
	 * fails. Adding the separator keeps "/x/.c2/a" from matching the prefix "/x/.c".
	 */
	private static File inFolder(File dir, String name) throws IOException {
		File file = new File(dir, name);
		if (!file.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator)) {
			throw new IOException("File name outside folder: " + name);
		}
		return file;
	}
	
	
		/**
		 * Shows the title while a preview plays. Cancelling the dialog also dismisses it, so both
		 * listeners stop the player and delete the cached file, and the second delete finds
		 * nothing.
		 */
		public void music_Dialog(String name){
		music_dialog = new Dialog(bell_list.this);
        music_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        music_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        View view = View.inflate(bell_list.this, R.layout.music_dialog, null);  
        music_dialog.setContentView(view);
        music_dialog.setCancelable(true);
        music_dialog.show();
        
        ImageView title_icon = (ImageView)view.findViewById(R.id.title_icon);
        TextView title_name = (TextView)view.findViewById(R.id.title_name);
        TextView content = (TextView)view.findViewById(R.id.content);
        ProgressBar pb = (ProgressBar)view.findViewById(R.id.pb);
        pb.setVisibility(View.VISIBLE);
        
        title_icon.setBackgroundResource(R.drawable.icon);
        title_name.setText(Html.fromHtml("재생중입니다..."));
        title_name.setTextSize(18);
        // The title goes into HTML markup, so any tags in a title are read as markup by
        // Html.fromHtml.
        content.setText(Html.fromHtml("<font color='#FFC81E'>"+name+"</font>"));

	   music_dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
		@Override
		public void onCancel(DialogInterface dialog) {
			mp.stop();
			_del(temp_num);
		}
		});
	   
	  music_dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
	@Override
	public void onDismiss(DialogInterface dialog) {
		mp.stop();
		_del(temp_num);
	}
	}); 
}
}
