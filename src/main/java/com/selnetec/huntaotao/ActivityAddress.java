/*
 * Edits the current user's delivery address held in User. Save first writes the trimmed text into
 * User, then init calls UpdateUserInfoUtils.UpdateUserInfo. If that call fails, the earlier
 * address is put back so the in-memory value reverts. The screen closes after either outcome, with
 * a toast saying which one happened.
 */
package com.selnetec.huntaotao;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.selnetec.huntaotao.bean.BaceActivity;
import com.selnetec.huntaotao.entity.User;
import com.selnetec.huntaotao.utils.UpdateUserInfoUtils;

/**
 * 修改收货地址
 * 
 */
public class ActivityAddress extends BaceActivity {
	private ImageButton cancel;// 退出按钮
	private TextView save;// 保存按钮
	private EditText et_address;// 输入框控件
	private String old_address;// 修改失败时恢复的原地址

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address);

		cancel = (ImageButton) findViewById(R.id.cancel);
		save = (TextView) findViewById(R.id.save);
		et_address = (EditText) findViewById(R.id.et_address);

		//获得当前用户的收货地址
		et_address.setText(User.getAddressInfo());
		// 返回上一页面的监听事件
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 保存收货地址监听事件
		save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 获得输入框的文本信息
				String address = et_address.getText().toString().trim();
				//保存当前输入的收货地址信息
				old_address = User.getAddressInfo();
				// UpdateUserInfo takes no arguments, so the new address is placed in User before
				// it is called.
				User.setAddressInfo(address);
				System.out.println(address);
				init();
			}
		});
	}
	/**
	 * 将数据保存到数据库
	 *
	 */
	void init() {
		boolean result=UpdateUserInfoUtils.UpdateUserInfo();
		if (result) {
			Toast.makeText(ActivityAddress.this, "修改成功", Toast.LENGTH_SHORT).show();
		}else {
			User.setAddressInfo(old_address);
			Toast.makeText(ActivityAddress.this, "修改失败", Toast.LENGTH_SHORT).show();
		}
		// finish runs on both paths, so a failed save also leaves the screen.
		finish();
	}

}
