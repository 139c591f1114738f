/*
 * Collects a phone number, a password with its confirmation and an optional member number, checks
 * them locally, then registers the user through the AddUConsumer web service. register runs the
 * checks and, if they all pass, hashes the password with MD5Utils before calling AddUConsumer,
 * which turns the returned status code into a message. On success, cancel or destroy the screen
 * returns result code 1 with a "name" extra: the new phone number on success, otherwise an empty
 * string.
 */
package com.selnetec.huntaotao;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.selnetec.huntaotao.bean.BaceActivity;
import com.selnetec.huntaotao.utils.IntegralUtils;
import com.selnetec.huntaotao.utils.MD5Utils;
import com.selnetec.huntaotao.utils.WebServiceUtils;

import java.util.HashMap;

import org.ksoap2.serialization.SoapObject;

public class ActivityRegister extends BaceActivity {
	private EditText sCount;// 账号
	private EditText sPsw;// 密码
	private EditText cPsw;// 重复确认密码
	private EditText sNumber;// 会员编号
	private ImageButton reg;// 立即注册
	private Button cancel;// 取消

	// 用于传值
	private String phone;
	private String password;
	private String upid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {//创建时执行方法

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		//获取界面UI
		sCount = (EditText) findViewById(R.id.sCount);
		sPsw = (EditText) findViewById(R.id.sPsw);
		cPsw = (EditText) findViewById(R.id.cPsw);
		sNumber = (EditText) findViewById(R.id.sNumber);
		reg = (ImageButton) findViewById(R.id.reg);
		cancel = (Button) findViewById(R.id.cancel);

		//账号失去焦点事件
		sCount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					// Only the length is checked, so any 11 characters pass. register applies the
					// same rule again.
					if (sCount.length() != 11) {
						Toast.makeText(ActivityRegister.this, "请输入正确的手机号码！", Toast.LENGTH_SHORT)
								.show();
					}
				}
			}
		});

		//密码失去焦点事件
		sPsw.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					if (sPsw.length() < 6) {
						Toast.makeText(ActivityRegister.this, "密码不能小于6位！", Toast.LENGTH_SHORT)
								.show();
					}
				}
			}
		});
		
		//注册按钮点击事件
		reg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				register();
			}
		});

		//取消注册事件
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 点击取消注册
				Intent intent = new Intent();
				intent.putExtra("name", "");
				// Result code 1 with an empty "name" tells the caller that no account was made.
				// The success path uses the same code but carries the phone number.
				setResult(1, intent);
				finish();
			}
		});
	}

	/**
	 * 注册
	 */
	private void register() {
		// Flags the first failed check. The else-if chain stops at the first failure, so only one
		// message is shown.
		boolean cancel = false;
		// 账号为空 账号长度！=11
		if (sCount.length() == 0) {
			Toast.makeText(this, "账号不能为空！", Toast.LENGTH_SHORT).show();
			cancel = true;
		} else if (sCount.length() != 11) {//判断手机号码位数是否正确
			Toast.makeText(this, "请输入正确的手机号码！", Toast.LENGTH_SHORT).show();
			cancel = true;
		} else if (sPsw.length() == 0 && cPsw.length() == 0) {//判断密码是否为空
			Toast.makeText(this, "密码不能为空！", Toast.LENGTH_SHORT).show();
			cancel = true;
		} else if (sPsw.length() < 6 && cPsw.length() < 6) {//判断密码位数是否小于6
			Toast.makeText(this, "密码不能小于6位！", Toast.LENGTH_SHORT).show();
			cancel = true;
		} else if (!sPsw.getText().toString().equals(cPsw.getText().toString())) {//判断确认密码是否一致
			Toast.makeText(this, "两次输入的密码不一致！", Toast.LENGTH_SHORT).show();
			System.out.println(sPsw);
			System.out.println(cPsw);
			// Both password fields are cleared after a mismatch so the user types them again.
			sPsw.setText("");
			cPsw.setText("");
			cancel = true;
		}
		
		//验证不通过
		if (cancel) {
			// 获取光标
			sCount.requestFocus();
		} else {
			phone = sCount.getText().toString();
			// The password leaves this method only as the MD5Utils hash.
			password = MD5Utils.md5(sPsw.getText().toString());
			// An empty member number is put into the map as a null UPID.
			if (sNumber.length() == 0) {
				upid = null;
			} else {
				upid = sNumber.getText().toString();
			}
			
			//自定义添加用户函数
			AddUConsumer(phone, password, upid);
		}
	}

	/**
	 * 添加用戶
	 */
	private void AddUConsumer(String Phone, String Password, String UPID) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("Phone", Phone);
		map.put("PassWord", Password);
		map.put("UPID", UPID);
		//调用WebService 的AddUConsumer函数
		SoapObject result = (SoapObject) WebServiceUtils.callWebService(
				"AddUConsumer", map);
		System.out.println("result:" + result);
		// A null result is reported as a server connection error in the else branch.
		if (result != null) {
			// 解析返回值
			int code = parseSoapObject(result);

			// Status codes are 0 for success, 1 for failure and 2 for an existing user. Any other
			// value shows no message.
			switch (code) {
			case 2:
				Toast.makeText(this, "该用户已存在", Toast.LENGTH_SHORT).show();
				break;
			case 1:
				Toast.makeText(this, "注册失败", Toast.LENGTH_SHORT).show();
				break;
			case 0:
				Toast.makeText(this, "注册成功", Toast.LENGTH_SHORT).show();// 注册成功
				// Passes the hashed password along with the phone number to IntegralUtils.
				IntegralUtils.RegisterDetail(Phone, Password);// 注册积分
				Intent intent = new Intent();
				intent.putExtra("name", Phone);
				setResult(1, intent);
				finish();
				break;
			}
		} else {
			Toast.makeText(this, "连接服务器错误", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 解析SoapObject对象,获取返回的状态码
	 */
	private int parseSoapObject(SoapObject result) {
		// Reads the response's first property as an integer. A value that is not numeric throws
		// NumberFormatException.
		return Integer.parseInt(result.getProperty(0).toString());
	}

	/**
	 * 销毁时返回空的用户名结果
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Intent intent = new Intent();
		intent.putExtra("name", "");
		setResult(1, intent);
		finish();
	}
}
