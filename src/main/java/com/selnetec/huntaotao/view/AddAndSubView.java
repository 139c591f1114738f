/*
 * Builds a horizontal minus button, count label and plus button in code; the two buttons change
 * num through onClick, getNum reads it back, and the count never drops below 1.
 */
package com.selnetec.huntaotao.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 数量加减控件：减号、数量、加号，数量最小为1
 */
public class AddAndSubView extends LinearLayout implements View.OnClickListener {
	private int num;
	private Button sub, add;
	private TextView tv_num;

	public AddAndSubView(Context context, int num) {
		super(context);
		// A starting count of 0 or less becomes 1, so the lower bound holds from construction on.
		this.num = Math.max(num, 1);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		// Each button is a square of 40 dp converted to pixels, and the label is 1.5 times as
		// wide, e.g. 60 dp.
		int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
		sub = new Button(context);
		sub.setText("-");
		sub.setOnClickListener(this);
		tv_num = new TextView(context);
		tv_num.setGravity(Gravity.CENTER);
		tv_num.setText(String.valueOf(this.num));
		add = new Button(context);
		add.setText("+");
		add.setOnClickListener(this);
		addView(sub, new LayoutParams(size, size));
		addView(tv_num, new LayoutParams(size * 3 / 2, size));
		addView(add, new LayoutParams(size, size));
	}

	@Override
	public void onClick(View v) {
		// A minus click at 1 leaves the count unchanged, and plus has no upper bound; the label is
		// rewritten after every click either way.
		if (v == sub && num > 1) {
			num--;
		} else if (v == add) {
			num++;
		}
		tv_num.setText(String.valueOf(num));
	}

	public int getNum() {
		return num;
	}
}
