/*
 * Collects groom and bride names, a wedding time and a hotel name and address, then returns them
 * to the calling activity as intent extras. The wedding time is picked in two steps: tapping the
 * time text opens a date picker, onDateSet stores the date in the shared Calendar c and opens a
 * time picker, and onTimeSet merges hour and minute into c and writes the formatted text. The
 * flags date_num and time_num let each picker callback act only when the step before it has set
 * its flag.
 */
package com.selnetec.huntaotao;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.TimePicker;

import com.selnetec.huntaotao.bean.BaceActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class ActivityWebinarInvitation extends BaceActivity implements DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener{
	
	private ImageButton cancel;
	private EditText et_groom_name;//Groom name
	private EditText et_bride_name;//Bride name
	private TextView tv_wedding_time;//Wedding time
	private EditText et_hotel_name;//Hotel name
	private EditText et_hotel_address;//Hotel address
	private Button btn_save;
	
	/**
	 * Holds the current moment from onCreate on, then the chosen date between onDateSet and
	 * onTimeSet, so each picker opens at the last value.
	 */
	private Calendar c = null;
	/**
	 * Set to 1 by a tap on the time text and cleared in onDateSet, so one tap leads to at most one
	 * date step.
	 */
	private int date_num = 0;
	private int time_num = 0;
	
	/**
	 * Formats as four-digit year, two-digit month and day, then 24-hour hour and minute, each
	 * followed by a Chinese unit character.
	 */
	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH时mm分");
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_webinar_invitation);
		
		cancel = (ImageButton)findViewById(R.id.cancel);
		et_groom_name = (EditText)findViewById(R.id.et_groom_name);//Groom name
		et_bride_name = (EditText)findViewById(R.id.et_bride_name);//Bride name
		tv_wedding_time = (TextView)findViewById(R.id.tv_wedding_time);//Wedding time
		et_hotel_name = (EditText)findViewById(R.id.et_hotel_name);//Hotel name
		et_hotel_address = (EditText)findViewById(R.id.et_hotel_address);//Hotel address
		btn_save = (Button)findViewById(R.id.btn_save);
		
		c = Calendar.getInstance();
		
		cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		btn_save.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				save();
			}
		});
		
		tv_wedding_time.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				date_num = 1;
				date_dialog();
			}
		});
		
	}

	/**
	 * Date selection box 
	 */
	private void date_dialog(){
		// Month arguments are zero-based here, the same as Calendar.MONTH, so no offset is needed.
		Dialog dialog = new DatePickerDialog(this, this, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		dialog.show();
	}
	
	/**
	 * Time selection box 
	 */
	private void time_dialog(){
		// The final true asks for a 24-hour clock, matching the HH field of sdf.
		Dialog dialog = new TimePickerDialog(this, this, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true);
		dialog.show();
	}
	
	/**
	 * Save the changes and return to the previous page
	 */
	private void save(){
		
		// Fields are checked in screen order and only the first empty one is reported; text is not
		// trimmed, so a field of spaces passes.
		if(et_groom_name.length() == 0){
			dialog("新郎姓名不能为空");
		}else if(et_bride_name.length() == 0){
			dialog("新娘姓名不能为空");
		}else if(tv_wedding_time.length() == 0){
			dialog("婚礼时间不能为空");
		}else if(et_hotel_name.length() == 0){
			dialog("酒店名称不能为空");
		}else if(et_hotel_address.length() == 0){
			dialog("酒店地址不能为空");
		}else{
			String groom_name = et_groom_name.getText().toString();//Groom name
			String bride_name = et_bride_name.getText().toString();//Bride name
			String wedding_time = tv_wedding_time.getText().toString();//Wedding time
			String hotel_name = et_hotel_name.getText().toString();//Hotel name
			String hotel_address = et_hotel_address.getText().toString();//Hotel address
			
			Intent intent = new Intent();
			intent.putExtra("groom_name", groom_name);//Groom name
			intent.putExtra("bride_name", bride_name);//Bride name
			intent.putExtra("wedding_time", wedding_time);//Wedding time
			intent.putExtra("hotel_name", hotel_name);//Hotel name
			intent.putExtra("hotel_address", hotel_address);//Hotel address
			// The caller gets the five values under these extra keys; result code 0 has the same
			// value as Activity.RESULT_CANCELED.
			setResult(0, intent);
			finish();
		}
	}
	
	/**
	 * Pop-up box
	 */
	private void dialog(String msg){
		
		// Shared warning box for the validation messages; its only button closes it.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
			
		builder.setTitle("提示");
		builder.setMessage(msg);
		builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
	
	/**
	 * Date selection
	 */
	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		if(date_num == 1){
			date_num = 0;
			
			// Only year, month and day change; hour and minute keep their earlier values until
			// onTimeSet sets them.
			c.set(year, monthOfYear, dayOfMonth);
			time_num = 1;
			time_dialog();
		}
	}
	
	/**
	 * Time choice
	 */
	@Override
	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		if(time_num == 1){
			time_num = 0;
			
			// The date is read back from c so the five-field set below replaces only hour and
			// minute; seconds are left as they were, but sdf does not show them.
			int year = c.get(Calendar.YEAR);
			int month = c.get(Calendar.MONTH);
			int day = c.get(Calendar.DAY_OF_MONTH);
			
			c.set(year, month, day, hourOfDay, minute);
			System.out.println("time:"+sdf.format(c.getTime()));
			tv_wedding_time.setText(sdf.format(c.getTime()));
		}
	}
	
}
