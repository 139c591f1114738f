/*
 * Lists bank contact entries passed as the string list extra "list", each entry a JSON text, and
 * offers to dial the chosen one. BuildJson parses an entry into title, method and des. The inner
 * Adapter calls it both to render each row and again on tap, where a non-null method is shown in a
 * confirm dialog and dialled with ACTION_CALL.
 */
package com.selnetec.huntaotao;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.selnetec.huntaotao.bean.BaceActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 联系银行界面
 */
public class ActivityContactBank extends BaceActivity {
	//返回
	private ImageButton cancel;
	private ListView lv_contact_bank;
	/**
	 * Replaced in onCreate by the intent's list, which the adapter reads for its count, its items
	 * and parsing.
	 */
	private ArrayList<String> list = new ArrayList<String>();
	private Adapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_bank);
        
        list = getIntent().getStringArrayListExtra("list");
        
        cancel = (ImageButton)findViewById(R.id.cancel);
        lv_contact_bank = (ListView)findViewById(R.id.lv_contact_bank);
        
        cancel.setOnClickListener(new OnClickListener() {			
			public void onClick(View v) {
				ActivityContactBank.this.finish();
			}
		});
        
        adapter = new Adapter();
      
        
        lv_contact_bank.setAdapter(adapter);
        lv_contact_bank.setOnItemClickListener(adapter);
        
    }
    /**
     * Reads title from the outer object, then drops the first and last characters of its tel value
     * and parses the rest as a JSON object holding method and des. Only the part of method before
     * the first comma is kept, so "a,b" gives "a". On a JSON failure any field not yet read stays
     * null, but all three keys are still put.
     */
    private Map<String,String> BuildJson(String line){
    	Map<String,String> map = new HashMap<String,String>();
    	String title=null, method=null,des=null;   				
		
		try {
			JSONObject jsonObject = new JSONObject(line);
			title =jsonObject.getString("title");
			 String tel = jsonObject.getString("tel");
			 
			 tel=tel.substring(1,tel.length()-1);
			 jsonObject = new JSONObject(tel);
			 method = jsonObject.getString("method");
			 des = jsonObject.getString("des");
			 int comma = method.indexOf(',');
			 if(comma!=-1)
				 method = method.substring(0, comma);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		map.put("title", title);
		map.put("method", method);
		map.put("des", des);
		return map;
    }
    class Adapter extends BaseAdapter implements OnItemClickListener{

		public int getCount() {
			return list.size();
		}

		public Object getItem(int position) {
			return list.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Rows reuse convertView, and the entry is parsed again on every bind because parsed maps
		 * are not kept.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			
			 if(convertView==null)
			 {
			 convertView = getLayoutInflater().inflate(R.layout.list_contactbank, null);
			 }
			 TextView tv_banktitle = (TextView)convertView.findViewById(R.id.tv_banktitle);
			 TextView tv_bankdes = (TextView)convertView.findViewById(R.id.tv_bankdes);
			 
			 Map<String,String> map = BuildJson(list.get(position));
			 
			 tv_banktitle.setText(map.get("title"));
			 tv_bankdes.setText(map.get("des"));
			
			return convertView;
		}

		public void onItemClick(AdapterView<?> adapterView, View view, int position,
				long id) {
			// The entry is parsed again on tap, and its method is the number that gets dialled.
			final Map<String,String> map = BuildJson(list.get(position));
			final String tel = map.get("method");
			if (tel == null) {// 电话读不出时不提供拨打
				return;
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(ActivityContactBank.this);
			builder.setTitle("提示");
			builder.setMessage("拨打电话："+tel);
			// The negative button carries the confirm label and places the call, and the positive
			// button cancels.
			builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
								
								public void onClick(DialogInterface dialog, int which) {
									// 拨打电话
									Intent intent = new Intent(
											Intent.ACTION_CALL, Uri
													.parse("tel:" + tel));
									startActivity(intent);
									
									dialog.dismiss();
								}
								
							});
			builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
			
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});
			AlertDialog dialog = builder.create();
			dialog.show();
			
		}
    	
    }
}
