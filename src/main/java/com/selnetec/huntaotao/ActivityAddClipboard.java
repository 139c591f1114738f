/*
 * Lets the user write a memo and store it locally. The time is captured once when the screen opens
 * and shown at once. The save button packs that same timestamp and the typed text into a
 * Clipboard, hands it to DBManager.addClipboard, and then closes the screen.
 */
package com.selnetec.huntaotao;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.selnetec.huntaotao.bean.BaceActivity;
import com.selnetec.huntaotao.entity.Clipboard;
import com.selnetec.huntaotao.utils.DBManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 添加留言
 * 
 */
public class ActivityAddClipboard extends BaceActivity {
	private ImageButton cancel;// 返回上一页面的按钮
	private TextView add_clipboard, clipboard_time;
	private EditText et_text;// 填写留言
	private DBManager db;// 数据库
	/**
	 * Captured once in onCreate, so the saved time is when the screen opened, not when save is
	 * tapped.
	 */
	private Calendar c = null;
	@SuppressLint("SimpleDateFormat")
	private  SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_clipboard);
		cancel = (ImageButton) findViewById(R.id.cancel);
		add_clipboard = (TextView) findViewById(R.id.add_clipboard);
		clipboard_time = (TextView) findViewById(R.id.clipboard_time);
		et_text = (EditText) findViewById(R.id.et_text);
		c = Calendar.getInstance();

		// The same DBManager is used later by the save listener, so it must be created before that
		// button can be tapped.
		db = new DBManager(this);
		// 设置当前时间
		clipboard_time.setText("当前时间：" + sdf.format(c.getTime()));
		// 返回按钮的点击事件,返回本地备忘录页面
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 保存按钮的点击事件，保存本地备忘录页面并返回
		add_clipboard.setOnClickListener(new View.OnClickListener() {

			// Empty text is not rejected here; a blank memo is stored like any other.
			@Override
			public void onClick(View v) {
				// 创建Clipboard对象
				Clipboard clipboard = new Clipboard();
				// 把当前时间写入数据表
				clipboard.setTime(sdf.format(c.getTime()));
				// 把输入的文字写入数据表
				clipboard.setText(et_text.getText().toString());
				//写入数据库
				db.addClipboard(clipboard);
				// 返回本地备忘录页面
				finish();
			}
		});
	}
}
