/*
 * Binds the current user to a shop by its number, typed in or read from a scanned QR code. The
 * scan button starts CaptureActivity for a result; onActivityResult splits the returned text with
 * QRCodeUtils.analysis and, when the first part is "2", puts the second part into the input box.
 * Save reads the box and rejects empty text. init then checks that the number exists, updates the
 * binding, loads that shop's details and stores the number in User before closing. Either failure
 * shows a dialog and keeps the screen open.
 */
package com.selnetec.huntaotao;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
import com.selnetec.huntaotao.utils.MarryStoreUtils;
import com.selnetec.huntaotao.utils.QRCodeUtils;
import com.zxing.activity.CaptureActivity;

/**
 * 绑定结婚商家
 *
 */
public class ActivityBindingShop extends BaceActivity implements
		View.OnClickListener {
	private ImageButton cancel;
	private TextView save;
	private EditText et_binding;
	private Button btn_binding;
	/**
	 * Only the first instance ever created is kept here; later instances do not replace it.
	 */
	public static ActivityBindingShop activityBindingShop;
	/**
	 * Starts as the url extra from the intent, but save overwrites it with the box text before
	 * init uses it.
	 */
	private String upid;//婚淘店编号
	private String scanResult;// 扫描二维码的返回结果

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bindingshop);
		if (activityBindingShop == null) {
			activityBindingShop = this;
		}
		//获取传递过来的url值
		upid = getIntent().getStringExtra("url");
		cancel = (ImageButton) findViewById(R.id.cancel);
		save = (TextView) findViewById(R.id.save);
		et_binding = (EditText) findViewById(R.id.et_binding);
		btn_binding = (Button) findViewById(R.id.btn_binding);

		cancel.setOnClickListener(this);
		save.setOnClickListener(this);
		et_binding.setOnClickListener(this);
		btn_binding.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel:
			finish();
			break;
		case R.id.save:
			//获得输入框的文本
			upid = et_binding.getText().toString();
			//若为空，提示错误信息，不空继续下面语句
			if (upid.equals("")) {
				Toast.makeText(ActivityBindingShop.this, "婚淘店编号不能为空",
						Toast.LENGTH_SHORT).show();
			} else {
				init();
			}
			break;
		case R.id.btn_binding:
			//点击扫一扫，开启二维码扫描界面
			Intent intent = new Intent();
			intent.setClass(ActivityBindingShop.this, CaptureActivity.class);
			startActivityForResult(intent, 0);
			break;
		default:
			break;
		}
	}
	//得到扫描二维码返回过来的数据
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled, so a cancelled scan leaves the box unchanged; requestCode is
		// not checked.
		if (resultCode == RESULT_OK) {
			//获得传递过来的值
			scanResult = data.getExtras().getString("result");
			//解析二维码
			String[] s = QRCodeUtils.analysis(scanResult);
			//判断是否为二维码的格式
			if (s[0].equals("2")) {
				// The scan only fills the box; binding happens when the user taps save, which
				// reads the box again.
				upid = s[1];
				//显示二维码的值
				et_binding.setText(upid);
			} else {
				Toast.makeText(ActivityBindingShop.this, "二维码错误",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * 将该会员的结婚店改变 更新数据库
	 *
	 */
	private void init() {
		//根据编号查询是否有该婚淘店
		if (MarryStoreUtils.ExistUPID(upid)) {
			// 改变结婚商户，修改数据库
			boolean result = MarryStoreUtils.UpdateUConsumer(upid);
			// The local user's shop number changes only after the server update succeeds and
			// getEnterpriseByUID has been called.
			if (result) {
				//根据编号查询该婚淘店信息
				MarryStoreUtils.getEnterpriseByUID(upid);
				//修改当前用户信息
				User.setUPID(upid);
				finish();
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						ActivityBindingShop.this);
				builder.setTitle("错误");
				builder.setMessage("绑定失败，请重试");
				builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.create().show();
			}
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(
					ActivityBindingShop.this);
			builder.setTitle("错误");
			builder.setMessage("婚淘店编号错误，请确认后重新绑定");
			builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.create().show();
		}

	}
}
