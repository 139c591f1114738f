/*
 * Edits one saved clipboard note passed as the serializable extra "clipboard". The screen shows
 * the first five characters as a title, the last edit time and the full text. "over" stamps the
 * current time, copies the edited text back and saves the note through DBManager.updateClipboard,
 * while the delete button asks for confirmation and then removes the note by id. Both saving and
 * deleting close the activity.
 */
package com.selnetec.huntaotao;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.selnetec.huntaotao.bean.BaceActivity;
import com.selnetec.huntaotao.entity.Clipboard;
import com.selnetec.huntaotao.utils.DBManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 剪切板文字编辑页面
 */
public class ActivityEditorClipboard extends BaceActivity{
	private ImageButton cancel;
	private TextView title;
	private TextView clipboard_time;
	private EditText et_text;
	private TextView over;
	private Button btn_delete;
	
	private DBManager db;
	/**
	 * Edit times are stored as text in this pattern, with a 24-hour clock.
	 */
	@SuppressLint("SimpleDateFormat") private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private Calendar c = null;
	
	private Clipboard clipboard;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_editor_clipboard);
		clipboard = (Clipboard)getIntent().getSerializableExtra("clipboard");
		cancel = (ImageButton)findViewById(R.id.cancel);
		title = (TextView)findViewById(R.id.title);
		over = (TextView)findViewById(R.id.over);
		btn_delete = (Button)findViewById(R.id.btn_delete);
		clipboard_time = (TextView)findViewById(R.id.clipboard_time);
		et_text = (EditText)findViewById(R.id.et_text);
		String str;
		// The title is only a preview: text longer than five characters is cut to its first five,
		// so a ten-character note shows characters 0 to 4.
		if(clipboard.getText().length()>5){
			str = clipboard.getText().substring(0, 5);
		}else{
			str = clipboard.getText();
		}
		title.setText(str);
		clipboard_time.setText("上次编辑时间："+clipboard.getTime());
		et_text.setText(clipboard.getText());
		
		db = new DBManager(this);
		// Taken again by "over", so the time saved is the moment of saving.
		c = Calendar.getInstance();
		
		cancel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				ActivityEditorClipboard.this.finish();
			}
		});
		
		over.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				c = Calendar.getInstance();
				// The Clipboard object from the intent is changed in place and passed to
				// updateClipboard, and its id is not touched here.
				clipboard.setTime(sdf.format(c.getTime()));
				clipboard.setText(et_text.getText().toString());
				db.updateClipboard(clipboard);
				finish();
			}
		});
		
		btn_delete.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(ActivityEditorClipboard.this);
				builder.setTitle("提示");
				builder.setMessage("确定删除本条记事吗？");
				// The negative button carries the delete action, and the positive one only
				// dismisses the dialog.
				builder.setNegativeButton("删除", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						db.deleteClipboard(clipboard.getId());
						dialog.dismiss();
						ActivityEditorClipboard.this.finish();
					}
				});
				builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				AlertDialog dialog = builder.create();
				dialog.show();
				
			}
		});
	}

}
