/*
 * Lists the companies from QueryBankAndCityUtils.queryCompany and returns the one the user taps to
 * the caller. The inner Adapter both supplies the rows and handles clicks. Each row shows the
 * company's name, its contact and a logo read from the companylogo assets folder. A tap puts the
 * Company in the "company" extra with result code 0 and closes the screen, while the cancel button
 * closes it without setting a result.
 */
package com.selnetec.huntaotao;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selnetec.huntaotao.bean.BaceActivity;
import com.selnetec.huntaotao.entity.Company;
import com.selnetec.huntaotao.utils.QueryBankAndCityUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * 选择公司页面
 *
 */
public class ActivitySelectCompany extends BaceActivity{

	private ImageButton cancel;
	private ListView lv_company;
	/**
	 * Loaded once in onCreate and read by every adapter method.
	 */
	private List<Company> company;
	private Adapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_company);
		//关闭
		cancel = (ImageButton) findViewById(R.id.cancel);
		//ListView
		lv_company = (ListView) findViewById(R.id.lv_company);
		//不选择直接关闭页面
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// Loaded before the adapter is set, because all of the adapter's methods read this list.
		company = QueryBankAndCityUtils.queryCompany(this);
		adapter = new Adapter();
		lv_company.setAdapter(adapter);
		lv_company.setOnItemClickListener(adapter);
	}
	
	class Adapter extends BaseAdapter implements OnItemClickListener{

		@Override
		public int getCount() {
			return company.size();
		}

		@Override
		public Object getItem(int position) {
			return company.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			InputStream open = null;
			Bitmap bitmap;
			if(convertView==null){
				// Recycled rows are reused as they are, and their three child views are looked up
				// again on every call.
				convertView = View.inflate(ActivitySelectCompany.this, R.layout.list_company, null);
			}
			ImageView company_icon = (ImageView) convertView.findViewById(R.id.company_icon);
			TextView company_title = (TextView) convertView.findViewById(R.id.company_title);
			TextView company_number = (TextView) convertView.findViewById(R.id.company_number);
			try {
				//依次按编号、logo的MD5、logo的base64查找图标，都没有时清空图标
				open = openLogo(company.get(position).getNumber()+"");
				bitmap = BitmapFactory.decodeStream(open);
				// Each stream is closed right after decoding, before the next name is tried.
				if(open!=null) open.close();
				if(bitmap==null){
					// Appending "" turns the value into a file name; a null value becomes the text
					// "null".
					open = openLogo(company.get(position).getLogoMd5()+"");
					bitmap = BitmapFactory.decodeStream(open);
					if(open!=null) open.close();
					if(bitmap==null&&company.get(position).getLogo_base64()!=null){
						open = openLogo(company.get(position).getLogo_base64()+"");
						bitmap = BitmapFactory.decodeStream(open);
						if(open!=null) open.close();
					}
				}
				// A null bitmap here clears any image left over from a recycled row.
				company_icon.setImageBitmap(bitmap);
			} catch (IOException e) {}
			company_title.setText(company.get(position).getName());
			company_number.setText(company.get(position).getContact());
			return convertView;
		}
		
		/**
		 * 打开companylogo下的图标，没有该文件时返回null
		 */
		private InputStream openLogo(String name) throws IOException {
			try {
				// Only a missing file becomes null; any other IOException goes up to getView's
				// catch.
				return getAssets().open("companylogo/"+name);
			} catch (FileNotFoundException e) {
				return null;
			}
		}
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent = new Intent();
			// The Company is put as an intent extra, so it has to be Serializable or Parcelable.
			intent.putExtra("company", company.get(position));
			// The caller receives result code 0; the cancel button finishes without calling
			// setResult.
			setResult(0, intent);
			finish();
		}
		
	}

}
