/*
 * Shows the detail text of one photo, chosen by the "position" extra from the list under the
 * "UPhoto" extra, with a button that closes the screen.
 */
package com.selnetec.huntaotao;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.selnetec.huntaotao.bean.BaceActivity;
import com.selnetec.huntaotao.entity.UPhoto;

import java.util.List;

public class ActivityPhoto extends BaceActivity {
	private TextView photo_title;
	private int position;
	private List<UPhoto> list;
	private ImageButton cancel;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo);
		Intent intent = getIntent();
		// Position defaults to 0; the list must be non-null and contain that index, or get throws.
		position = intent.getIntExtra("position", 0);
		list = (List<UPhoto>) intent.getSerializableExtra("UPhoto");
		cancel=(ImageButton) findViewById(R.id.cancel);
		photo_title=(TextView) findViewById(R.id.photo_title);
		photo_title.setText(list.get(position).getPhotoDetail());
		
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
	}
}
