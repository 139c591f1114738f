/*
 * Stand-in for the zxing-based QR scanner screen com.zxing.activity.CaptureActivity (a camera
 * screen; no camera here): the code's text is typed in; confirm hands it back as RESULT_OK with
 * the String extra "result", cancel hands back RESULT_CANCELED.
 */
package com.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.selnetec.huntaotao.R;

public class CaptureActivity extends Activity implements View.OnClickListener {
	private EditText et_code;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.capture);
		et_code = (EditText) findViewById(R.id.viewfinder_view);
		findViewById(R.id.return_scan_result).setOnClickListener(this);
		findViewById(R.id.btn_cancel_scan).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.return_scan_result) {
			Intent data = new Intent();
			data.putExtra("result", et_code.getText().toString());
			setResult(RESULT_OK, data);
		} else {
			setResult(RESULT_CANCELED);
		}
		finish();
	}
}
