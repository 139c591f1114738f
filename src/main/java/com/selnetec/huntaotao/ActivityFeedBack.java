/*
 * A feedback form. On submit it checks name, phone and feedback in turn and shows a toast for the
 * first failing check. When all pass, it sends them to the AddFeedBack web service. A "true" reply
 * opens a thank-you dialog whose button closes the screen.
 */
package com.selnetec.huntaotao;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.selnetec.huntaotao.bean.BaceActivity;
import com.selnetec.huntaotao.utils.WebServiceUtils;

import java.util.HashMap;

import org.ksoap2.serialization.SoapObject;

/**
 * 意见反馈 <br/>
 */
public class ActivityFeedBack extends BaceActivity {

	private ImageButton cancel;
	private EditText et_name;
	private EditText et_phone;
	private EditText et_feedback;
	private Button btn_submit;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		cancel = (ImageButton) findViewById(R.id.cancel);
		et_name = (EditText) findViewById(R.id.et_name);
		et_phone= (EditText) findViewById(R.id.et_phone);
		et_feedback = (EditText) findViewById(R.id.et_feedback);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		btn_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Validation and the service call both run on the click's thread.
				init();
			}
		});
		
	}
	private void init(){
		final String name = et_name.getText().toString();
		final String phone = et_phone.getText().toString();
		final String feedback = et_feedback.getText().toString();
		String msg = null;
		// Only the first failing check sets msg, so one toast shows. An empty name with phone
		// "123" reports only the name.
		if(name.equals(""))
		{
			msg = "姓名不能为空!";
		}
		else if(phone.equals(""))
		{
			msg = "电话不能为空!";
		}
		else if(phone.length()!=11)
		{
			msg = "请输入正确的手机号码！";
		}
		else if(feedback.equals(""))
		{
			msg = "请填写您的宝贵意见";
		}
			
		if(msg!=null)
		{
			Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
		}
		else
		{
			// A false reply shows nothing and keeps the form open.
			boolean result = AddFeedBack(name, phone, feedback);
			if(result){
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("意见反馈").setMessage("非常感谢您的宝贵意见").setNegativeButton("好的",new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						finish();
					}
				});
				builder.create().show();
			}
		}
	}
	
	private boolean AddFeedBack(String Name,String Phone,String Contents)
	{
		HashMap<String, Object> rpc = new HashMap<String, Object>();
		rpc.put("Name", Name);
		rpc.put("Phone", Phone);
		rpc.put("Contents", Contents);
		// Terminal and Demo are always sent as null.
		rpc.put("Terminal", null);
		rpc.put("Demo", null);
		SoapObject result = (SoapObject) WebServiceUtils.callWebService("AddFeedBack", rpc);
		
		// The first reply property must read exactly "true"; any other text, such as "True",
		// yields false.
		if(result.getProperty(0).toString().equals("true")){
			return true;
		}
		return false;
	}
}
