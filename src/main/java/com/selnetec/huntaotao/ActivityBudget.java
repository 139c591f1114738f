/*
 * Collects a total budget and a banquet table count and checks them. When both pass, it opens
 * ActivityBudgetPlan with the two values as long extras; otherwise it shows a warning dialog.
 */
package com.selnetec.huntaotao;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.selnetec.huntaotao.bean.BaceActivity;

public class ActivityBudget extends BaceActivity {
	private ImageButton cancel;	//取消
	
	private EditText et_budget;	//预算金额输出框
	private EditText et_count;	//婚宴桌数输出框
	private Button submit;		//提交按钮
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_budget);
		
		cancel = (ImageButton) findViewById(R.id.cancel);
		
		et_budget = (EditText) findViewById(R.id.et_budget);
		et_count = (EditText) findViewById(R.id.et_count);
		submit = (Button) findViewById(R.id.submit);
		
		cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		submit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				init();
			}
		});
	}
	
	private void init(){
		// An empty field makes the submit a silent no-op, and no dialog is shown.
		if(et_budget.getText().toString().equals("")||et_count.getText().toString().equals("")){
			return;
		}
		// Long.valueOf throws NumberFormatException on non-digit text or on a value beyond the
		// long range.
		long budget = Long.valueOf(et_budget.getText().toString());
		long count = Long.valueOf(et_count.getText().toString());
		
		// The budget is checked before the table count, so a budget of 9999 with a count of 0
		// shows only the budget warning.
		if(budget<10000){
			dialog(1);
		}else if(count<1){
			dialog(2);
		}else{
			Intent intent = new Intent();
			intent.putExtra("budget", budget);
			intent.putExtra("count", count);
			intent.setClass(this, ActivityBudgetPlan.class);
			startActivity(intent);
		}
	}
	
	/**
	 * num 1 selects the budget warning and 2 the table-count warning; any other value leaves the
	 * message null.
	 */
	private void dialog(int num){
		String msg = null;
		switch(num){
			case 1:
				msg = "预算金额不能低于10000元";
				break;
			case 2:
				msg = "婚宴桌数不能少于1";
				break;
		}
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
}
