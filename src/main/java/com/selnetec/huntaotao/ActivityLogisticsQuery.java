/*
 * Collects a tracking number and a carrier, then opens ActivityLogisticsDetail with both as
 * extras. The carrier is picked in ActivitySelectCompany and returned through onActivityResult,
 * which also updates the label. init checks the input and shows a toast for the first rule that
 * fails.
 */
package com.selnetec.huntaotao;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selnetec.huntaotao.bean.BaceActivity;
import com.selnetec.huntaotao.entity.Company;

public class ActivityLogisticsQuery extends BaceActivity {
	private ImageButton cancel;
	private EditText et_odd_numbers;//快递单号
	private RelativeLayout rl_company;//快递公司
	private TextView tv_company;//快递公司
	private Button btn_query;//查询
	
	/**
	 * Set only from the picker's result, and passed unchanged as the "company" extra.
	 */
	private Company company;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_logistics_query);
		
		cancel = (ImageButton) findViewById(R.id.cancel);
		et_odd_numbers = (EditText) findViewById(R.id.et_odd_numbers);
		rl_company = (RelativeLayout) findViewById(R.id.rl_company);
		tv_company = (TextView) findViewById(R.id.tv_company);
		btn_query = (Button) findViewById(R.id.btn_query);
		
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityLogisticsQuery.this.finish();
			}
		});
		
		rl_company.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent();
				it.setClass(ActivityLogisticsQuery.this, ActivitySelectCompany.class);
				// Request code 0. onActivityResult does not check it.
				startActivityForResult(it, 0);
			}
		});
		
		btn_query.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				init();
			}
		});
	}

	private void init() {
		String number = et_odd_numbers.getText().toString();
		String companyText = tv_company.getText().toString();
		// The checks run in order: not empty, then longer than five characters, then a carrier
		// chosen. For example, "12345" has length 5, fails the second check and gets the length
		// toast.
		if (!number.equals("")) {
			if (number.length()>5) {
				// The carrier choice is detected only by the label no longer showing the
				// placeholder text.
				if (!companyText.equals("请选择公司")) {
					Intent it = new Intent();
					it.putExtra("number", number);
					it.putExtra("company", company);
					it.setClass(ActivityLogisticsQuery.this, ActivityLogisticsDetail.class);
					startActivity(it);
				} else {
					Toast.makeText(ActivityLogisticsQuery.this, "请选择快递公司", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(ActivityLogisticsQuery.this, "快递单号不能少于5位", Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(ActivityLogisticsQuery.this, "快递单号不能为空", Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any non-null result is taken whatever the request and result codes, and it replaces any
		// earlier choice.
		if (data!=null) {
			company = (Company) data.getSerializableExtra("company");
			tv_company.setText(company.getName());
		}
	}
}
