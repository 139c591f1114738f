/*
 * Shows the logged-in member's security settings screen and lets the user confirm the current
 * login password before changing it. onResume fills the member name, the masked bound phone and
 * the real name from the static User state. A single onClick handles both the screen's rows and
 * the buttons of a password dialog that showEnterDialog builds. That dialog's OK button hashes the
 * typed text with MD5Utils.md5 and compares it with User.getPassWord(). Only on a match does it
 * open ActivityChangePassword for a result; the menu popup is closed in onPause.
 */
package com.selnetec.huntaotao;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selnetec.huntaotao.bean.BaceActivity;
import com.selnetec.huntaotao.entity.User;
import com.selnetec.huntaotao.utils.MD5Utils;
import com.selnetec.huntaotao.utils.PopupWindowUtils;
import com.selnetec.huntaotao.utils.UserPhoneUtils;

public class ActivitySecurity extends BaceActivity implements OnClickListener{
	private ImageButton cancel;
	private RelativeLayout real_name;
	private RelativeLayout revised_login_password;
	private RelativeLayout revised_trading_password;
	/**
	 * Holds the most recently created instance, set in onCreate; onClick passes it to
	 * PopupWindowUtils.showPopupWindow as the context.
	 */
	public static ActivitySecurity activitySecurity;
	private ImageButton to_main;
	/**
	 * Kept so onPause can dismiss the menu popup; it is null until the menu has been opened once,
	 * and dismissPopupWindow then receives that null.
	 */
	private PopupWindow popupWindow;
	/**
	 * The dialog widgets are null until showEnterDialog runs and are replaced each time it
	 * rebuilds the dialog; the dia_ok and dia_cancel branches of onClick depend on them being set.
	 */
	private EditText et_setup_pwd;
	private Button dia_ok;
	private Button dia_cancel;
	private AlertDialog dialog;
	private TextView tv_member_name;
	private TextView tv_real_name;
	private TextView tv_binding_phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_security);
		activitySecurity = this;
		//关闭
		cancel = (ImageButton) findViewById(R.id.cancel);
		//会员名
		tv_member_name = (TextView) findViewById(R.id.tv_member_name);
		//实名认证
		tv_real_name = (TextView) findViewById(R.id.tv_real_name);
		//实名认证布局
		real_name = (RelativeLayout) findViewById(R.id.real_name);
		//认证手机
		tv_binding_phone = (TextView) findViewById(R.id.tv_binding_phone);
		//修改登录密码
		revised_login_password = (RelativeLayout) findViewById(R.id.revised_login_password);
		//修改交易密码
		revised_trading_password = (RelativeLayout) findViewById(R.id.revised_trading_password);
		//菜单
		to_main = (ImageButton) findViewById(R.id.to_main);
		
		//添加监听事件
		cancel.setOnClickListener(this);
		// All rows share this activity as their listener, so onClick tells them apart by view id.
		real_name.setOnClickListener(this);
		revised_login_password.setOnClickListener(this);
		revised_trading_password.setOnClickListener(this);
		to_main.setOnClickListener(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		//赋初始值
		tv_member_name.setText(UserPhoneUtils.HidePhone(User.getPhone()));
		tv_real_name.setText(User.getRealName());
		tv_binding_phone.setText(UserPhoneUtils.HidePhone(User.getPhone()));
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.cancel:
			finish();
			break;
		case R.id.to_main:	//菜单
			// The returned popup is kept so onPause can close it.
			popupWindow = PopupWindowUtils.showPopupWindow(activitySecurity, v);
			break;
		case R.id.real_name:	//实名认证
			intent = new Intent();
			intent.setClass(this, ActivityReal.class);
			startActivity(intent);
			break;
		case R.id.revised_login_password:
			//弹出修改登录密码警示窗口
			showEnterDialog();
			break;
		case R.id.dia_ok:	//弹出对话框点击确定按钮
			// Trimmed, so input of only spaces counts as empty and is rejected by the check below.
			String password = et_setup_pwd.getText().toString().trim();	//获取在对话框中输入的密码
			String savePassword = User.getPassWord();	//获取已保存的密码
			//判断对话框中输入的是否为空
			if(TextUtils.isEmpty(password)){
				Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
			} else {
				// The stored password is compared in hashed form: the correct text yields the same
				// MD5 string and opens the change screen, while anything else shows an error and
				// clears the field for another try.
				if(MD5Utils.md5(password).equals(savePassword)){
					//销毁此对话框
					dialog.dismiss();
					intent = new Intent();
					intent.setClass(this, ActivityChangePassword.class);
					// The extra title is 1 and the request code is 1; onActivityResult here only
					// forwards to super.
					intent.putExtra("title", 1);
					startActivityForResult(intent, 1);
				} else {
					Toast.makeText(this, "密码错误", Toast.LENGTH_SHORT).show();
					et_setup_pwd.setText("");
				}
			}
			break;
		case R.id.dia_cancel:	//弹出对话框点击取消按钮
			dialog.dismiss();	//销毁此对话框
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Closes the menu popup before the activity leaves the foreground.
		PopupWindowUtils.dismissPopupWindow(popupWindow);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * 弹出修改登录密码警示窗口
	 */
	private void showEnterDialog(){
		// The dialog is rebuilt on every tap with this activity as its buttons' listener, so
		// dia_ok and dia_cancel reach the same onClick as the screen rows.
		AlertDialog.Builder b = new AlertDialog.Builder(this);
		//转换布局
		View view = View.inflate(this, R.layout.dialog_enter_password, null);
		//密码输入框
		et_setup_pwd = (EditText) view.findViewById(R.id.et_setup_pwd);
		dia_ok = (Button) view.findViewById(R.id.dia_ok);
		dia_cancel = (Button) view.findViewById(R.id.dia_cancel);
		dia_cancel.setOnClickListener(this);
		dia_ok.setOnClickListener(this);
		dialog = b.create();
		// setView with zero spacing lets the inflated layout fill the dialog without the default
		// padding.
		dialog.setView(view, 0, 0, 0, 0);
		dialog.show();
	}

}
