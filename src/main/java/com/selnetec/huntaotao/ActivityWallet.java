/*
 * Shows a wallet screen whose balance, coin count and coupon count are fixed zero texts set once
 * in onCreate, not loaded from anywhere. The activity is the single click listener for the back
 * button and four row layouts, and onClick picks the action by view id.
 */
package com.selnetec.huntaotao;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnetec.huntaotao.bean.BaceActivity;

public class ActivityWallet extends BaceActivity implements View.OnClickListener{
	
	private ImageButton cancel;
	private TextView tv_wallet;//我的钱包
	private TextView tv_huntaobi;//我的猎淘币
	private TextView tv_coupon;//我的优惠券
	private RelativeLayout rl_my_balance;
	private RelativeLayout rl_my_huntaobi;
	private RelativeLayout rl_my_coupon;
	private RelativeLayout rl_my_bankcard;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_wallet);
		
		cancel = (ImageButton)findViewById(R.id.cancel);
		tv_wallet = (TextView)findViewById(R.id.tv_wallet);//我的钱包
		tv_huntaobi = (TextView)findViewById(R.id.tv_huntaobi);//我的猎淘币
		tv_coupon = (TextView)findViewById(R.id.tv_coupon);//我的优惠券
		rl_my_balance = (RelativeLayout)findViewById(R.id.rl_my_balance);
		rl_my_huntaobi = (RelativeLayout)findViewById(R.id.rl_my_huntaobi);
		rl_my_coupon = (RelativeLayout)findViewById(R.id.rl_my_coupon);
		rl_my_bankcard = (RelativeLayout)findViewById(R.id.rl_my_bankcard);
		
		// All five views share this listener, so onClick can tell them apart only by v.getId().
		cancel.setOnClickListener(this);
		rl_my_balance.setOnClickListener(this);
		rl_my_huntaobi.setOnClickListener(this);
		rl_my_coupon.setOnClickListener(this);
		rl_my_bankcard.setOnClickListener(this);
				
		// These placeholder values are written once and are not refreshed later in this class.
		tv_wallet.setText("0.00元");//我的钱包
		tv_huntaobi.setText("0个");//我的猎淘币
		tv_coupon.setText("0张");//我的优惠券
		
	}

	@Override
	public void onClick(View v) {
		
		// Only the cancel id has a case; a click on any of the four rows leaves the switch with no
		// effect.
		switch (v.getId()) {
		case R.id.cancel:
			finish();
			break;
		}
	}

}
