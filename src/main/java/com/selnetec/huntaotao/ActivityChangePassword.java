/*
 * Lets the logged-in user set a new password. The title extra picks the heading, 1 for the login
 * password and 2 for the transaction password. The input is then checked, and the new MD5 hash is
 * written into User and sent through UpdateUserInfoUtils. Both modes run the same save path, which
 * changes only the User password field.
 */
package com.selnetec.huntaotao;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.selnetec.huntaotao.bean.BaceActivity;
import com.selnetec.huntaotao.entity.User;
import com.selnetec.huntaotao.utils.MD5Utils;
import com.selnetec.huntaotao.utils.UpdateUserInfoUtils;

/**
 * 更改用户登录密码和交易密码页*/
public class ActivityChangePassword extends BaceActivity implements View.OnClickListener {
	private ImageButton cancel;		//取消
	private Button change_ok;		//确定按钮
	private TextView change_title;
	private int title;				//接收值
	private TextView user_count;	//用户账号
	private EditText et_password;	//新密码
	private EditText et_re_password;//确认密码
	
	private String new_password_one;
	private String new_password_two;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_password);
		
		title = getIntent().getIntExtra("title", 0);
		
		cancel = (ImageButton) findViewById(R.id.cancel);
		change_ok = (Button) findViewById(R.id.change_ok);
		change_title = (TextView) findViewById(R.id.change_title);
		user_count = (TextView) findViewById(R.id.user_count);
		et_password = (EditText) findViewById(R.id.et_password);
		et_re_password = (EditText) findViewById(R.id.et_re_password);
		// A title of 0 shows an error, sets result code 0 with an error extra and finishes. finish
		// does not return, so the rest of onCreate still runs. Values other than 0 to 2 keep the
		// layout's heading.
		switch(title){
			case 0:
				Toast.makeText(this, "未知错误，请重试", Toast.LENGTH_SHORT).show();
				Intent intent = new Intent();
				intent.putExtra("error", title);
				setResult(title, intent);
				finish();
				break;
			case 1:
				change_title.setText("修改登录密码");
				break;
			case 2:
				change_title.setText("修改交易密码");
				break;
		}
		
		user_count.setText(User.getPhone());
		
		cancel.setOnClickListener(this);
		change_ok.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.cancel:
				finish();
				break;
			case R.id.change_ok:
				init();
				break;
		}
	}
	
	private void init(){
		new_password_one = et_password.getText().toString();
		new_password_two = et_re_password.getText().toString();
		boolean cancel = false; 
		// Both entries need at least 6 characters before equality and reuse are checked; for
		// example, "abc12" fails with the length message even when both entries match.
		if(new_password_one.length()>=6&&new_password_two.length()>=6){
			if(!new_password_one.equals(new_password_two)){
				Toast.makeText(this, "两次输入的密码不一致！", Toast.LENGTH_SHORT).show();
				cancel = true;
			}else if(User.getPassWord().equals(MD5Utils.md5(new_password_one))){
				Toast.makeText(this, "新密码不能和旧密码相同！", Toast.LENGTH_SHORT).show();
				cancel = true;
			}
		}else{
			Toast.makeText(this, "新密码不能小于6位！", Toast.LENGTH_SHORT).show();
			cancel = true;
		}
		
		if(cancel){
			//清空输入并重新聚焦
			et_password.setText("");
			et_re_password.setText("");
			et_password.requestFocus();
		}else{
			//提交修改密码数据，成功后关闭当前Activity，失败则恢复原密码
			String old_password = User.getPassWord();
			User.setPassWord(MD5Utils.md5(new_password_one));
			boolean result = UpdateUserInfoUtils.UpdateUserInfo();
			if(result){
				Toast.makeText(this, "修改成功", Toast.LENGTH_SHORT).show();
				finish();
			}else{
				User.setPassWord(old_password);
				Toast.makeText(this, "修改失败", Toast.LENGTH_SHORT).show();
			}
		}
		
	}


}
