/*
 * Lets the user pick one of their saved delivery addresses and returns it to the caller. onResume
 * reloads the addresses for User.getID() through ReceivingManagerUtils and builds a new adapter
 * each time. Because of this, edits made on ActivityReceiving, opened by the manage button, show
 * on return. The inner Adapter draws each Model through a ViewHolder and marks the address whose
 * ID matches the "id" extra. A tap returns that Model in the "model" extra with result code 0.
 */
package com.selnetec.huntaotao;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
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
import com.selnetec.huntaotao.entity.Model;
import com.selnetec.huntaotao.entity.User;
import com.selnetec.huntaotao.utils.ReceivingManagerUtils;

import java.util.List;

/**
 * 选择常用收货地址页面
 *
 */
public class ActivitySelectReceiving extends BaceActivity{

	private ImageButton cancel;
	private ListView lv_select;
	public static ActivitySelectReceiving activitySelectReceiving;
	private List<Model> list;
	private TextView tv_manage;
	private Adapter adapter;
	/**
	 * The ID of the address the caller already chose, read from the "id" extra; it is 0 when the
	 * extra is absent, and then a row is marked only if some Model has ID 0.
	 */
	private int ID;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_receiving);
		activitySelectReceiving = this;
		
		ID = getIntent().getIntExtra("id", 0);
		
		//关闭
		cancel = (ImageButton) findViewById(R.id.cancel);
		//管理按钮
		tv_manage = (TextView) findViewById(R.id.tv_manage);
		//ListView
		lv_select = (ListView) findViewById(R.id.lv_select);
		
		//不保存直接关闭收货地址选择
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		//点击管理按钮跳转到收货地址管理页面
		tv_manage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(ActivitySelectReceiving.this, ActivityReceiving.class);
				startActivity(intent);
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		//提取收货地址列表
		list = ReceivingManagerUtils.zwt_GetModelByUIDandType(User.getID());
		// A new adapter and listener are set each time because the list reference itself is
		// replaced.
		adapter = new Adapter();
		lv_select.setAdapter(adapter);
		lv_select.setOnItemClickListener(adapter);
		// Single-choice mode is set, but the marked row comes from the ID comparison in getView,
		// not from the list's checked state.
		lv_select.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
	}
	
	class Adapter extends BaseAdapter implements OnItemClickListener{

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Model m = list.get(position);
			LayoutInflater inflater = LayoutInflater.from(ActivitySelectReceiving.this);
			ViewHolder holder;
			// The holder keeps the four child views in the row's tag, so recycled rows skip
			// findViewById.
			if(convertView==null){
				convertView = inflater.inflate(R.layout.list_receiving, null);
				holder = new ViewHolder();
				holder.firm_name = (TextView) convertView.findViewById(R.id.firm_name);
				holder.firm_phone = (TextView) convertView.findViewById(R.id.firm_phone);
				holder.firm_address = (TextView) convertView.findViewById(R.id.firm_address);
				holder.iv_default = (ImageView) convertView.findViewById(R.id.iv_default);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.firm_name.setText("收货人："+m.getReceiver());
			holder.firm_phone.setText(m.getPhone());
			// Default addresses get a [默认] prefix, and the parts are joined with no separator:
			// province A, city B, area C and address D give "[默认]ABCD".
			if(m.isDefault()){
				holder.firm_address.setText("[默认]"+m.getProvince()+""+m.getCity()+""+m.getArea()+""+m.getAddress());
			} else {
				holder.firm_address.setText(m.getProvince()+""+m.getCity()+""+m.getArea()+""+m.getAddress());
			}
			// The check icon marks the caller's current choice by ID, not the default flag; other
			// rows have the image cleared so recycled views don't keep the mark.
			if(m.getID()==ID){
				holder.iv_default.setImageResource(R.drawable.default2);
			} else {
				holder.iv_default.setImageDrawable(null);
			}
			return convertView;
		}
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent = new Intent();
			// The Model is passed as an extra, so it has to be Serializable or Parcelable; the
			// caller gets it with result code 0.
			intent.putExtra("model", list.get(position));
			setResult(0, intent);
			finish();
		}
		
		class ViewHolder {
			TextView firm_name;
			TextView firm_phone;
			TextView firm_address;
			ImageView iv_default;
		}
	}

}
