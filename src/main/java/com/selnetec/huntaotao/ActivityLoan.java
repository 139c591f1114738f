/*
 * Shows the bank list and opens a contact page for the tapped bank. onCreate loads the banks once
 * through QueryBankAndCityUtils and hands them to the inner Adapter. The Adapter serves as both
 * list adapter and item-click listener, so rows and clicks index the same banks list by position.
 */
package com.selnetec.huntaotao;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selnetec.huntaotao.bean.BaceActivity;
import com.selnetec.huntaotao.entity.Bank;
import com.selnetec.huntaotao.utils.QueryBankAndCityUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 贷款页面， 显示银行列表
 */
public class ActivityLoan extends BaceActivity {
	private ImageButton cancel;// 关闭
	private ListView lv_loan;// 银行列表

	/**
	 * Filled once in onCreate before the adapter is set; every adapter method indexes into it by
	 * position.
	 */
	private List<Bank> banks;// 银行数据源
	private Adapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loan);
		cancel = (ImageButton) findViewById(R.id.cancel);
		lv_loan = (ListView) findViewById(R.id.lv_loan);
		// 关闭
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 查找银行数据
		banks = QueryBankAndCityUtils.queryBank(ActivityLoan.this);
		adapter = new Adapter();
		lv_loan.setAdapter(adapter);
		lv_loan.setOnItemClickListener(adapter);

	}

	// 列表适配器
	class Adapter extends BaseAdapter implements AdapterView.OnItemClickListener {
		@Override
		public int getCount() {
			return banks.size();
		}

		@Override
		public Object getItem(int position) {
			return banks.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are reused: a view is inflated only when the list has none to recycle, and its
			// icon and name are then overwritten for this position.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.list_loan,
						null);
			}
			ImageView bank_icon = (ImageView) convertView
					.findViewById(R.id.bank_icon);
			TextView bank_name = (TextView) convertView
					.findViewById(R.id.bank_name);
			// Logos are read from the assets folder under banks/ using the file name stored on the
			// bank. If the file cannot be opened, this row's icon is not set.
			try {
				// 加载银行logo
				InputStream is = getAssets().open(
						"banks/" + banks.get(position).getLogo());
				Bitmap bitmap = BitmapFactory.decodeStream(is);
				bank_icon.setImageBitmap(bitmap);
				is.close();
			} catch (IOException e) {
			}
			// 银行名称
			bank_name.setText(banks.get(position).getFull_name());
			return convertView;
		}

		/**
		 * Looks up the contact details by the tapped bank's id and passes the resulting string
		 * list under the key "list" to ActivityContactBank.
		 */
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view,
				int position, long id) {
			// 查找此银行对应的联系方式和地址
			ArrayList<String> list = QueryBankAndCityUtils
					.queryBankInformation(ActivityLoan.this, banks.get(position)
							.getBank_id());
			// 传递信息到下页
			Intent intent = new Intent();
			intent.setClass(ActivityLoan.this, ActivityContactBank.class);
			intent.putStringArrayListExtra("list", list);
			startActivity(intent);
		}
	}

}
