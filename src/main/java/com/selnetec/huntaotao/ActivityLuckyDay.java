/*
 * Shows the almanac entry for one date, read by QueryBankAndCityUtils.queryCalendar with a
 * yyyyMMdd key. The date starts as today. Tapping the date label opens a bounded DatePickerDialog,
 * and onDateSet stores the choice in c and refreshes the labels through init.
 */
package com.selnetec.huntaotao;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.TextView;

import com.selnetec.huntaotao.bean.BaceActivity;
import com.selnetec.huntaotao.entity.LuckyDay;
import com.selnetec.huntaotao.utils.QueryBankAndCityUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class ActivityLuckyDay extends BaceActivity implements DatePickerDialog.OnDateSetListener {
	/**
	 * The date on display. It starts as now and changes only in onDateSet.
	 */
	private Calendar c = null;
	
	/**
	 * Display format for tv_time. It is also used to parse the picker's bounds.
	 */
	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	
	/**
	 * Compact format that is used as the lookup key for queryCalendar.
	 */
	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat sd = new SimpleDateFormat("yyyyMMdd");
	
	private ImageButton cancel;
	private TextView tv_time;
	private TextView tv_date;
	private TextView tv_should;
	private TextView tv_bogey;
	private TextView tv_punch;
	/**
	 * Set to 1 when the dialog is opened and cleared in onDateSet, so only one date-set callback
	 * per tap updates c.
	 */
	private int num = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_luckyday);
		cancel = (ImageButton) findViewById(R.id.cancel);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_date = (TextView) findViewById(R.id.tv_date);
		tv_should = (TextView) findViewById(R.id.tv_should);
		tv_bogey = (TextView) findViewById(R.id.tv_bogey);
		tv_punch = (TextView) findViewById(R.id.tv_punch);
		c = Calendar.getInstance();
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityLuckyDay.this.finish();
			}
		});
		
		tv_time.setOnClickListener(new View.OnClickListener() {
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
		// Runs init again on every resume, so the labels are always re-read for c.
		init();
	}
	
	private void init() {
		System.out.println("time:"+sd.format(c.getTime()));
		// The labels below use the returned entry, so this requires an entry for every date that
		// can be shown.
		LuckyDay calendar = QueryBankAndCityUtils.queryCalendar(this, sd.format(c.getTime()));
		tv_time.setText(sdf.format(c.getTime()));
		tv_date.setText(calendar.getNongli());
		tv_should.setText(calendar.getYi());
		tv_bogey.setText(calendar.getJi());
		tv_punch.setText(calendar.getChong());
	}
	
	private void showdialog() {
		DatePickerDialog dialog = new DatePickerDialog(this, this, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        DatePicker dp=dialog.getDatePicker();
        try {
			
        	// Bounds the picker to a fixed range. If parsing throws, the dialog opens with
        	// whatever bounds were applied before the failure.
        	dp.setMinDate(sdf.parse("2016-01-01").getTime());
        	dp.setMaxDate(sdf.parse("2018-12-31").getTime());
		} catch (ParseException e) {}
		dialog.show();
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		if (num==1) {
			num = 0;
			// monthOfYear is zero-based, like Calendar's month. Picking the fifth of March passes
			// 2 and 5, and sd then yields a key ending in "0305".
			c.set(year, monthOfYear, dayOfMonth);
			init();
		}
	}
}
