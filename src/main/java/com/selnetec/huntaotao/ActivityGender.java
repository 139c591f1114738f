/*
 * Lets the user pick a gender and stores it through DBManager.updateGender: male 1, female 2,
 * secret 3. The screen finishes when the update does not return -1, and shows a retry dialog when
 * it does. Cancel finishes with nothing stored. The back key sets result code 1 with a "gender"
 * extra of 0 before finishing.
 */
package com.selnetec.huntaotao;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.selnetec.huntaotao.bean.BaceActivity;
import com.selnetec.huntaotao.utils.DBManager;

/**
 * 个人信息-->性别
 *
 */
public class ActivityGender extends BaceActivity implements View.OnClickListener {
	private ImageButton cancel;
	private TextView male, female, secret;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gender);

		cancel = (ImageButton) findViewById(R.id.cancel);
		male = (TextView) findViewById(R.id.male);
		female = (TextView) findViewById(R.id.female);
		secret = (TextView) findViewById(R.id.secret);

		cancel.setOnClickListener(this);
		male.setOnClickListener(this);
		female.setOnClickListener(this);
		secret.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(this, ActivityProfile.class);
		// Unmatched view ids fall through with the default 3.
		int gender = 3;
		switch (v.getId()) {
		case R.id.cancel:
			// 取消时不修改性别
			finish();
			return;
		case R.id.male:
			gender = 1;
			break;
		case R.id.female:
			gender = 2;
			break;
		case R.id.secret:
			gender = 3;
			break;
		default:
			break;
		}
		DBManager db=new DBManager(this);
		// -1 is the failure value; any other return counts as success.
		if(db.updateGender(gender)!=-1)
		{
			finish();
		}else
		{
			AlertDialog.Builder builder =new AlertDialog.Builder(this);
			builder.setTitle("提示");
			builder.setMessage("修改性别失败，请重试");
			builder.setNegativeButton("确定", new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{
					dialog.dismiss();
				}
			});
			builder.show();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key's ACTION_DOWN is handled here and consumed with true; other keys go to
		// the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// 按下返回键，实现Activity结束
			Intent intent = new Intent();
			intent.setClass(this, ActivityProfile.class);
			intent.putExtra("gender", 0);
			setResult(1, intent);
			finish();
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}
}
