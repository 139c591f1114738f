/*
 * Splits the budget passed from ActivityBudget into fixed shares of a one-percent unit and shows
 * each share, along with the banquet cost per table and the table count. All figures are computed
 * once in onCreate with long integer arithmetic.
 */
package com.selnetec.huntaotao;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.selnetec.huntaotao.bean.BaceActivity;

public class ActivityBudgetPlan extends BaceActivity {
	private ImageButton cancel;	//取消
	
	private TextView tv_aggregate_amount;		//总金额
	private TextView tv_hunyan1;				//婚宴包厢
		private TextView tv_hunyan2;
		private TextView tv_hunyan3;
	private TextView tv_hunshalifu;				//婚纱礼服
	private TextView tv_hunjie;					//婚戒
	private TextView tv_xinrenshipin;			//新人饰品
	private TextView tv_sheyingshexiang;		//摄影摄像
	private TextView tv_yueduisiyi;				//乐队司仪
	private TextView tv_penghuahuayi;
	private TextView tv_hunlidangao;			//婚礼蛋糕
	private TextView tv_hunlikapian;
	private TextView tv_xitanghuili;			//喜糖喜礼
	private TextView tv_qita;					//其他
	
	private long budget;						//预算金额
	private long count;							//婚宴桌数
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_budget_plan);
		
		Intent intent = getIntent();
		budget = intent.getLongExtra("budget", 0);
		// Defaults to 1 so that a missing extra cannot cause a division by zero below; a missing
		// budget gives 0, which makes every share 0.
		count = intent.getLongExtra("count", 1);
		
		cancel = (ImageButton) findViewById(R.id.cancel);
		
		tv_aggregate_amount = (TextView) findViewById(R.id.tv_aggregate_amount);
		tv_hunyan1 = (TextView) findViewById(R.id.tv_hunyan1);
		tv_hunyan2 = (TextView) findViewById(R.id.tv_hunyan2);
		tv_hunyan3 = (TextView) findViewById(R.id.tv_hunyan3);
		tv_hunshalifu = (TextView) findViewById(R.id.tv_hunshalifu);
		tv_hunjie = (TextView) findViewById(R.id.tv_hunjie);
		tv_xinrenshipin = (TextView) findViewById(R.id.tv_xinrenshipin);
		tv_sheyingshexiang = (TextView) findViewById(R.id.tv_sheyingshexiang);
		tv_yueduisiyi = (TextView) findViewById(R.id.tv_yueduisiyi);
		tv_penghuahuayi = (TextView) findViewById(R.id.tv_penghuahuayi);
		tv_hunlidangao = (TextView) findViewById(R.id.tv_hunlidangao);
		tv_hunlikapian = (TextView) findViewById(R.id.tv_hunlikapian);
		tv_xitanghuili = (TextView) findViewById(R.id.tv_xitanghuili);
		tv_qita = (TextView) findViewById(R.id.tv_qita);
		
		cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	
		// One percent of the budget, truncated: 100050 gives 1000, so the last two digits are
		// dropped from every share.
		long accountHY = budget/100;			//婚宴比例结果
		
		// Multiplies before dividing to keep precision: a budget of 100000 gives a unit of 1000
		// and a banquet share of 50000, and 10 tables give 5000 per table. Integer division
		// truncates any remainder.
		long unitprice = 50*accountHY/count;	//每桌价格
		
		tv_aggregate_amount.setText(String.valueOf(budget));
		
		tv_hunyan1.setText(String.valueOf(unitprice));
		tv_hunyan2.setText(String.valueOf(count));
		tv_hunyan3.setText(String.valueOf(50*accountHY));
		
		// The multipliers 50, 10, 10, 2, 8, 3, 4, 2, 4, 4 and 3 add up to 100. The shares
		// therefore sum to 100 times the unit, which equals the budget when the budget is a
		// multiple of 100.
		tv_hunshalifu.setText(String.valueOf(10*accountHY));
		tv_hunjie.setText(String.valueOf(10*accountHY));
		tv_xinrenshipin.setText(String.valueOf(2*accountHY));
		tv_sheyingshexiang.setText(String.valueOf(8*accountHY));
		tv_yueduisiyi.setText(String.valueOf(3*accountHY));
		tv_penghuahuayi.setText(String.valueOf(4*accountHY));
		tv_hunlidangao.setText(String.valueOf(2*accountHY));
		tv_hunlikapian.setText(String.valueOf(4*accountHY));
		tv_xitanghuili.setText(String.valueOf(4*accountHY));
		tv_qita.setText(String.valueOf(3*accountHY));
	}
}
