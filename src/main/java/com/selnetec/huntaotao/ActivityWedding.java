/*
 * Shows a countdown to the current user's saved wedding date and lets the user pick or change that
 * date. onResume resets Calendar c to now, loads the Wedding record through DBManager and, if it
 * has a date, shows the countdown panel and calls Day. The add button and the empty panel both
 * open a date picker; onDateSet rejects a date before today, otherwise inserts or updates the
 * record, then calls onResume again to redraw. The flag num lets onDateSet act only after one of
 * those taps.
 */
package com.selnetec.huntaotao;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnetec.huntaotao.bean.BaceActivity;
import com.selnetec.huntaotao.entity.ID;
import com.selnetec.huntaotao.entity.User;
import com.selnetec.huntaotao.entity.Wedding;
import com.selnetec.huntaotao.utils.DBManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ActivityWedding extends BaceActivity implements DatePickerDialog.OnDateSetListener{
	
	private ImageButton cancel;
	private ImageButton add_wedding;
	private LinearLayout ll_wedding;
	private RelativeLayout rl_wedding;
	private TextView wedding_day;
	private LinearLayout ll_time;
	private TextView wedding_title;
	private TextView wedding_date;
	private TextView wedding_time;
	private TextView one;
	private TextView two;
	
	private DBManager db;
	private Calendar c = null;
	/**
	 * Set to 1 by either tap and cleared in onDateSet, so each tap is handled once.
	 */
	private int num = 0;
	/**
	 * The same date-only pattern is used to store dates and to parse them in Day, so stored
	 * strings must match it.
	 */
	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_wedding);
		
		cancel = (ImageButton)findViewById(R.id.cancel);
		add_wedding = (ImageButton)findViewById(R.id.add_wedding);
		ll_wedding = (LinearLayout)findViewById(R.id.ll_wedding);
		rl_wedding = (RelativeLayout)findViewById(R.id.rl_wedding);
		wedding_day = (TextView)findViewById(R.id.wedding_day);
		ll_time = (LinearLayout)findViewById(R.id.ll_time);
		wedding_title = (TextView)findViewById(R.id.wedding_title);
		wedding_date = (TextView)findViewById(R.id.wedding_date);
		wedding_time = (TextView)findViewById(R.id.wedding_time);
		one = (TextView)findViewById(R.id.one);
		two = (TextView)findViewById(R.id.two);
		
		db = new DBManager(this);
		
		cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		

		
		add_wedding.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				num = 1;
				showdialog();
			}
		});
		
		ll_wedding.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				num = 1;
				showdialog();
			}
		});
	}
	

	@Override
	protected void onResume() {
		super.onResume();
		
		// Reset on each resume so the picker default and the today value in Day reflect the
		// current moment.
		c = Calendar.getInstance();
		
		// The record is looked up by ID.getUID(), while onDateSet saves under User.getID(); both
		// must name the same user for a saved date to show here.
		Wedding wedding = db.findByUID(String.valueOf(ID.getUID()));
		System.out.println("wedding:"+wedding.toString());
		// With no date, the views keep the visibility they had before, which on the first resume
		// is whatever the layout declares.
		if(wedding.getDate() != null){
			ll_time.setVisibility(View.VISIBLE);
			wedding_title.setText("婚礼");
			wedding_date.setText(wedding.getDate());
			
			ll_wedding.setVisibility(View.GONE);
			rl_wedding.setVisibility(View.VISIBLE);
			
			Day(wedding.getDate());
		}
	}

	/**
	 * Calculate the days left until the wedding
	 * @param time wedding date in the sdf format
	 */
	private void Day(String time){
		try {
			// Formatting and reparsing drops the time of day, so both dates sit at midnight and
			// the difference is whole days: a wedding three days ahead gives 259200000 / 86400000
			// = 3.
			Date now = sdf.parse(sdf.format(c.getTime()));
			Date date = sdf.parse(time);
			
			long day=(date.getTime()-now.getTime())/(24*60*60*1000);
			wedding_day.setText(String.valueOf(day));
			
			// A past date hides the countdown and shows the add panel again; the text updates
			// below still run on the hidden views.
			if(day < 0){
				ll_time.setVisibility(View.GONE);
				ll_wedding.setVisibility(View.VISIBLE);
				rl_wedding.setVisibility(View.GONE);
			}
			
			// On the wedding day the number is replaced by a congratulation text and the unit
			// label is cleared.
			if(day == 0){
				one.setText("祝您新婚快乐");
				wedding_day.setText("恭喜");
				two.setText("");
			}else{
				one.setText("距婚期还有");
				two.setText("天");
			}
			
		} catch (ParseException e) {
		}
		
	}
	
	/**
	 * Pop Date Selection Box 
	 */
	private void showdialog(){
		
		// Opens at today's date, because c was reset in onResume.
		Dialog dialog = new DatePickerDialog(this, this, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		dialog.show();
	}
	
	/**
	 * Date selection completed 
	 */
	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		
		if(num == 1){
			num = 0;
			
			Calendar c1 = Calendar.getInstance();
			
			// Sets the fields to the values they already have, so c keeps the time of day from
			// onResume.
			c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
			c1.set(year, monthOfYear, dayOfMonth);
			
			// c1 is created after c and keeps its own later time of day, so picking today compares
			// as earlier than c1 and is accepted; only an earlier date gives 1.
			if(c.compareTo(c1) == 1){
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
					
				builder.setTitle("提示");
				builder.setMessage("不能选择之前的日期");
				builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.create().show();
			}else{
				Wedding wedding = new Wedding();
				wedding.setID(User.getID());
				wedding.setDate(sdf.format(c1.getTime()));
				wedding.setText("婚期");
				
				// A -1 from addWedding leads to updateWedding with the same record.
				if(db.addWedding(wedding) == -1){
					db.updateWedding(wedding);
				}
			}
			
			// Called directly to reload the record and redraw, also after a rejected date; it
			// resets c to now as well.
			onResume();
		}
	}

}
