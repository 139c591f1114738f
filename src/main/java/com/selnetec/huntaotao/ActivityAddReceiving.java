/*
 * Collects a new delivery address for the current user and stores it through
 * ReceivingManagerUtils. Tapping save runs init, which checks the fields in a fixed order:
 * receiver, province, city, district, street address, phone and zip code. It stops at the first
 * failing field with a dialog naming it. When all checks pass, the values go into a Model marked
 * non-default and tied to the user ID, and the utility's result picks a success or failure dialog.
 * Only the success dialog's button closes the screen, so after a failure the entered data stays
 * for another try.
 */
package com.selnetec.huntaotao;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.selnetec.huntaotao.bean.BaceActivity;
import com.selnetec.huntaotao.entity.Model;
import com.selnetec.huntaotao.entity.User;
import com.selnetec.huntaotao.utils.ReceivingManagerUtils;

/**
 * 增添收货地址页面
 * 
 */
public class ActivityAddReceiving extends BaceActivity {


	// 定义成员变量
	private ImageButton cancel;
	private TextView save, account_address;
	private EditText receiver_name, receiver_phone, receiver_province,
			receiver_city, receiver_area, receiver_address, receiver_zipcode;

	// 用户id
	private int ID;

	/**
	 * The user ID is read once here, so the address is tied to whoever was the current user when
	 * the screen opened.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addreceiving);
		// 获取当前用户ID
		ID = User.getID();
		// 获取控件
		cancel = (ImageButton) findViewById(R.id.cancel);
		save = (TextView) findViewById(R.id.save);
		account_address = (TextView) findViewById(R.id.account_address);
		receiver_name = (EditText) findViewById(R.id.receiver_name);
		receiver_phone = (EditText) findViewById(R.id.receiver_phone);
		receiver_province = (EditText) findViewById(R.id.receiver_province);
		receiver_city = (EditText) findViewById(R.id.receiver_city);
		receiver_area = (EditText) findViewById(R.id.receiver_area);
		receiver_address = (EditText) findViewById(R.id.receiver_address);
		receiver_zipcode = (EditText) findViewById(R.id.receiver_zipcode);

		//设置当前标题名称
		account_address.setText("新增收货地址");
		// 返回按钮点击事件，返回收货地址管理页面
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 确定按钮的点击事件
		save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Nothing is saved until every check in init passes.
				init();
			}
		});
	}

	/**
	 * 判断输入是否正确，将数据保存到数据库
	 * 
	 */
	private void init() {
		// 判断当前收货人姓名是否为空，若为空提示错误信息，不为空继续判断
		String Receiver = receiver_name.getText().toString();
		String message;
		// Each check compares the raw text with the empty string, so a field holding only spaces
		// passes.
		if (Receiver.equals("")) {
			message = "收货人不能为空";
			dialog(message);
		} else {
			String Province = receiver_province.getText().toString();
			// 判断当前省份是否为空，若为空提示错误信息，不为空继续判断
			if (Province.equals("")) {
				message = "省份不能为空";
				dialog(message);
			} else {
				String City = receiver_city.getText().toString();
				// 判断当前城市是否为空，若为空提示错误信息，不为空继续判断
				if (City.equals("")) {
					message = "城市不能为空";
					dialog(message);
				} else {
					String Area = receiver_area.getText().toString();
					// 判断当前区县是否为空，若为空提示错误信息，不为空继续判断
					if (Area.equals("")) {
						message = "区县不能为空";
						dialog(message);
					} else {
						String Address = receiver_address.getText().toString();
						// 判断当前具体地址是否为空，若为空则提示错误信息，不为空继续判断
						if (Address.equals("")) {
							message = "收货地址不能为空";
							dialog(message);
						} else {
							String Phone = receiver_phone.getText().toString();
							// 判断收货人电话号码是否为空，若为空则提示错误信息，不为空继续判断
							// 判断当前收货人电话号码是否等于11位，若不等于提示错误信息，等于则继续判断
							if (Phone.equals("")) {
								message = "联系电话不能为空";
								dialog(message);
							} else if (Phone.length() != 11) {
								message = "电话号码必须为11位";
								dialog(message);
							} else {
								String ZipCode = receiver_zipcode.getText()
										.toString();
								// 判断当前邮政编码是否为空，若为空则提示错误信息，不为空继续判断
								if (ZipCode.equals("")) {
									message = "邮政编码不能为空";
									dialog(message);
								} else {
									// 将所有数据存入Model
									Model model = new Model();
									model.setReceiver(Receiver);
									model.setProvince(Province);
									model.setCity(City);
									model.setArea(Area);
									model.setAddress(Address);
									model.setPhone(Phone);
									model.setZipCode(ZipCode);
									// New addresses are always stored as non-default.
									model.setDefault(false);
									// ID comes from User.getID() in onCreate, not from the moment
									// of saving.
									model.setUID(ID);
									//将数据添加到数据库
									int result=ReceivingManagerUtils.zwt_AddReceiveAddress(model);
									// A return value of 0 counts as failure; any other value
									// counts as success.
									if (result==0) {
										message="添加失败";
										dialog(message);
									}else {
										message="添加成功";
										dialog(message);
									}
								}
							}
						}
					}
				}
			}
		}
	}
	/**根据传递的message显示不同的提示框
	 * @param message
	 */
	private void dialog(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				ActivityAddReceiving.this);
		builder.setTitle("提示");
		builder.setMessage(message);
		builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Success is recognised by comparing the message text, so this string must match
				// the one set in init for the screen to close; every other message leaves the user
				// on the form.
				if (message.equals("添加成功")) {
					finish();
				}
			}
		});
		builder.create().show();
	}

}
