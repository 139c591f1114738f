/*
 * Edits the user's real name: the field starts with the current name, and Save puts the trimmed
 * text into User and sends the profile update. init toasts success or failure, restores the old
 * name on failure and closes the screen either way; cancel closes without changes.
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

/***
 * 修改真实姓名
 * 
 */
public class ActivityReal extends BaceActivity {
	private ImageButton cancel;
	private EditText et_real;
	/**
	 * Set on each save, before User changes, so init can restore it.
	 */
	private String old_real;
	private TextView save;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_real);
		cancel = (ImageButton) findViewById(R.id.cancel);
		save = (TextView) findViewById(R.id.save);
		et_real = (EditText) findViewById(R.id.et_real);
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		et_real.setText(User.getRealName());
		save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String real = et_real.getText().toString().trim();
				// The trimmed text goes into User before the update. An empty string is stored as
				// well; init puts the old value back if the update fails.
				old_real = User.getRealName();
				User.setRealName(real);
				init();
			}
		});
	}

	void init() {
		// The boolean result decides the toast and whether the old name goes back.
		boolean result = UpdateUserInfoUtils.UpdateUserInfo();
		if (result) {
			Toast.makeText(this, "修改成功", Toast.LENGTH_SHORT).show();
		} else {
			User.setRealName(old_real);
			Toast.makeText(this, "修改失败", Toast.LENGTH_SHORT).show();
		}
		finish();
	}
}
