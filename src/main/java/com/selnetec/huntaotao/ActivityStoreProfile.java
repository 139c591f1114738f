/*
 * Shows a wedding store identified by the number in the "url" extra and lets a logged-in user bind
 * that store to their account. onResume fetches the store's name and address from the web service,
 * then sets the bind button from the login state and the user's current UPID. Binding checks that
 * the number exists and updates the consumer record. It then stores the number in User and
 * confirms in a dialog.
 */
package com.selnetec.huntaotao;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.selnetec.huntaotao.bean.BaceActivity;
import com.selnetec.huntaotao.entity.User;
import com.selnetec.huntaotao.entity.UserInfo;
import com.selnetec.huntaotao.utils.MarryStoreUtils;
import com.selnetec.huntaotao.utils.WebServiceUtils;

import java.util.HashMap;

import org.ksoap2.serialization.SoapObject;

public class ActivityStoreProfile extends BaceActivity {
	private ImageButton cancel;
	private TextView store_number,store_name,store_address;
	private Button btn_binding;
	private String upid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_store_profile);
		Intent intent = this.getIntent();
		// The "url" extra carries the store number that is both displayed and used as the UPID for
		// lookup and binding.
		upid= intent.getStringExtra("url");
		cancel = (ImageButton) findViewById(R.id.cancel);
		store_number = (TextView) findViewById(R.id.store_number);
		store_name= (TextView) findViewById(R.id.store_name);
		store_address= (TextView) findViewById(R.id.store_address);
		btn_binding= (Button) findViewById(R.id.btn_binding);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Fetched on every resume, so coming back from the login screen opened below sets the
		// button again for the new login state.
		UserInfo ui=getEnterpriseByUID(upid);
		store_number.setText(upid);
		store_name.setText(ui.getBuilderName());
		store_address.setText(ui.getAddress());
		if(User.getID()==0){
			btn_binding.setText("登录后操作");
			btn_binding.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(ActivityStoreProfile.this, ActivityLogin.class);
					startActivity(intent);
				}
			});
		}else{
			// A UPID of "0" means no store is bound yet; any other value means the user already
			// has one, and the button only says so.
			if(!User.getUPID().equals("0")){
				//用户已经绑定过
				btn_binding.setText("您已绑定婚淘店");
				btn_binding.setClickable(false);
			}else{
				//点击绑定婚淘店
				btn_binding.setText("绑定婚淘店");
				btn_binding.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Binding goes ahead only if the number is known to the service and the
						// consumer update succeeds; each failure shows its own error dialog and
						// keeps the screen open.
						boolean exists=MarryStoreUtils.ExistUPID(upid);
						if(exists){
							boolean updated=MarryStoreUtils.UpdateUConsumer(upid);
							if(updated){
								MarryStoreUtils.getEnterpriseByUID(upid);
								// Recording the UPID locally makes the next onResume show the
								// already-bound state.
								User.setUPID(upid);
								AlertDialog.Builder builder=new AlertDialog.Builder(ActivityStoreProfile.this);
								builder.setTitle("提示");
								builder.setMessage("婚淘店绑定成功");
								builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
										finish();
									}
								});
								builder.create().show();
							}else{
								AlertDialog.Builder builder=new AlertDialog.Builder(ActivityStoreProfile.this);
								builder.setTitle("错误");
								builder.setMessage("绑定失败，请重试");
								builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								});
								builder.create().show();
							}
						}else{
							AlertDialog.Builder builder=new AlertDialog.Builder(ActivityStoreProfile.this);
							builder.setTitle("错误");
							builder.setMessage("婚淘店编号错误，请确认后重新绑定");
							builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});
							builder.create().show();
						}
					}
				});
			}
		}
	}
	
	/**
	 * Expects a non-null response whose first property is the enterprise record; it is mapped
	 * through UserInfo.setUserInfo and that call's result is returned.
	 */
	private UserInfo getEnterpriseByUID(String UPID) {
		HashMap<String, Object> propertyMap = new HashMap<String, Object>();
		propertyMap.put("UPID", UPID);
		SoapObject result = (SoapObject) WebServiceUtils.callWebService(
				"GetEnterpriseByUID", propertyMap);
		SoapObject object = (SoapObject) result.getProperty(0);
		UserInfo uie=new UserInfo();
		uie=uie.setUserInfo(object);
		return uie;
	}

}
