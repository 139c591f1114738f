/*
 * Lists the locally stored memos and leads to the add and edit pages. Each time the page becomes
 * visible, onResume rereads all rows through DBManager.getClipboard and replaces list. It then
 * toggles the empty-state hint and installs a fresh adapter, which serves as both the list's data
 * source and its click handler. The adapter reads the shared list field, so it always reflects the
 * latest reload.
 */
package com.selnetec.huntaotao;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.selnetec.huntaotao.bean.BaceActivity;
import com.selnetec.huntaotao.entity.Clipboard;
import com.selnetec.huntaotao.utils.DBManager;

import java.util.List;

/**
 * 本地备忘录列表
 */
public class ActivityClipboard extends BaceActivity {
	private ImageButton cancel;// 返回按钮
	private TextView add_clipboard;// 添加备忘
	private TextView tv_none;// 没有备忘时的提示
	private ListView lv_clipboard;
	private List<Clipboard> list;
	/**
	 * Opened once in onCreate and reused by every reload in onResume.
	 */
	private DBManager db;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_clipboard);
		cancel = (ImageButton) findViewById(R.id.cancel);
		add_clipboard = (TextView) findViewById(R.id.add_clipboard);
		tv_none = (TextView) findViewById(R.id.tv_none);
		lv_clipboard = (ListView) findViewById(R.id.lv_clipboard);
		db = new DBManager(this);
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 进入添加备忘页面
		add_clipboard.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(ActivityClipboard.this, ActivityAddClipboard.class));
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 每次回到本页面都重新读取数据库，显示添加、编辑、删除后的备忘
		list = db.getClipboard();
		// The hint shows only when the table returned no rows; otherwise it is hidden so it does
		// not cover the list.
		tv_none.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
		adapter adapter = new adapter();
		lv_clipboard.setAdapter(adapter);
		// The same adapter object handles clicks, so a clicked position indexes the same list that
		// is on screen.
		lv_clipboard.setOnItemClickListener(adapter);
	}

	/**
	 * 备忘列表适配器，点击进入编辑页面
	 */
	class adapter extends BaseAdapter implements AdapterView.OnItemClickListener {

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids are simply positions, because the rows come straight from list.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses a recycled row when the ListView offers one; all three text fields are
			// rewritten below, so no stale values remain.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.item_clipboard, null);
			}
			// For the text "abcdefgh" the title becomes "abcde"; texts of five characters or fewer
			// are shown whole.
			String text = list.get(position).getText();
			// 标题与编辑页面相同，取前5个字
			((TextView) convertView.findViewById(R.id.tv_title)).setText(text.length() > 5 ? text.substring(0, 5) : text);
			((TextView) convertView.findViewById(R.id.text)).setText(text);
			((TextView) convertView.findViewById(R.id.tv_time)).setText(list.get(position).getTime());
			return convertView;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The whole Clipboard record travels as a Serializable extra, so the edit page
			// receives its id, text and time without a database query.
			startActivity(new Intent(ActivityClipboard.this, ActivityEditorClipboard.class)
					.putExtra("clipboard", list.get(position)));
		}
	}
}
