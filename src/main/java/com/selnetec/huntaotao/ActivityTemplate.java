/*
 * Lets the user pick one of four sample templates and returns the choice to the caller with result
 * code 2 and an "Indexes" extra. A tapped tile gives 1 to 4, and leaving through the cancel button
 * or a key press gives 0. Tile size comes from ActivityMain.screenWidth.
 */
package com.selnetec.huntaotao;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnetec.huntaotao.bean.BaceActivity;

public class ActivityTemplate extends BaceActivity {
	private ImageButton cancel;
	private GridView gv_template;
	/**
	 * image and title are parallel arrays: getCount uses image.length while getView also indexes
	 * title, so both must keep the same length.
	 */
	private int[] image = { R.drawable.sample01, R.drawable.sample02,
			R.drawable.sample03, R.drawable.sample04 };
	private String[] title = { "恭喜发财", "鸟语花香", "幸福时刻", "永恒的爱" };
	int screenWidth;
	int screenHeight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_template);
		// Tile is half the screen wide, with a 50:56 height: a width of 540 gives 540 * 56 / 50 = 604.
		screenWidth = ActivityMain.screenWidth / 2;
		screenHeight = screenWidth * 56 / 50;
		cancel = (ImageButton) findViewById(R.id.cancel);
		gv_template = (GridView) findViewById(R.id.gv_template);
		Adaper adaper=new Adaper();
		gv_template.setAdapter(adaper);
		gv_template.setOnItemClickListener(adaper);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent =new Intent();
				intent.putExtra("Indexes", 0);
				setResult(2, intent);
				finish();
			}
		});
	}
	// 按键时先设置默认结果（未选择模板）
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Runs for every key, not only Back, and stores the 0 result before super handles the key,
		// so a Back that finishes the screen returns "no template".
		Intent intent =new Intent();
		intent.putExtra("Indexes", 0);
		setResult(2, intent);
		return super.onKeyDown(keyCode, event);
	}

	private class Adaper extends BaseAdapter implements AdapterView.OnItemClickListener {
		@Override
		public int getCount() {
			return image.length;
		}

		@Override
		public Object getItem(int position) {
			return image[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = getLayoutInflater().inflate(R.layout.grid_template_item, null);
			ImageView gv_img = (ImageView) v.findViewById(R.id.gv_img);
			TextView gv_title = (TextView) v.findViewById(R.id.gv_title);
			// Copies the image's layout params from the inflated layout and overrides only width
			// and height with the computed tile size.
			LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(gv_img.getLayoutParams());
			lp.height=screenHeight;
			lp.width=screenWidth;
			gv_img.setLayoutParams(lp);
			gv_img.setImageResource(image[position]);
			gv_title.setText(title[position]);
			return v;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Shifted by one so that 0 stays free for "none": the first tile, at position 0,
			// returns 1 and the fourth returns 4.
			int Indexes=position+1;
			Intent intent =new Intent();
			intent.putExtra("Indexes", Indexes);
			setResult(2, intent);
			finish();
		}
	}

}
