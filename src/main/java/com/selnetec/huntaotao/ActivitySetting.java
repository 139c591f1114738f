/*
 * Shows the account settings screen, where one onClick dispatches taps on its rows by view id. The
 * profile and security rows open their screens only when User.getID() is not 0; otherwise they
 * send the user to ActivityLogin. The about and statement rows open their screens directly. The
 * service, cache and exit rows each show a confirmation dialog, and its action runs only from the
 * button labelled 确定. Logging out clears the static user state, finishes this screen and
 * ActivityMain.am, then starts a new ActivityMain; the menu popup is dismissed in onPause.
 */
package com.selnetec.huntaotao;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.selnetec.huntaotao.bean.BaceActivity;
import com.selnetec.huntaotao.entity.ID;
import com.selnetec.huntaotao.entity.User;
import com.selnetec.huntaotao.utils.DataCleanManagerUtils;
import com.selnetec.huntaotao.utils.PopupWindowUtils;

/**
 * 管理会员的账户
 *
 */
public class ActivitySetting extends BaceActivity implements OnClickListener{
	private ImageButton cancel;
	private ImageButton to_main;
	private RelativeLayout profile;
	private RelativeLayout security;
	private RelativeLayout about;
	private RelativeLayout cache;
	private RelativeLayout service;
	private RelativeLayout statement;
	private Button exit;
	/**
	 * Holds the menu popup so onPause can close it; it is null until the menu is first opened.
	 */
	private PopupWindow popupWindow;
	/**
	 * Set to the latest instance in onCreate.
	 */
	public static ActivitySetting activitySetting;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		activitySetting = this;
		//左上角关闭按钮
		cancel = (ImageButton) findViewById(R.id.cancel);
		//菜单
		to_main = (ImageButton) findViewById(R.id.to_main);
		//个人资料布局
		profile = (RelativeLayout) findViewById(R.id.profile);
		//安全设置布局
		security = (RelativeLayout) findViewById(R.id.security);
		//客服电话布局
		service = (RelativeLayout) findViewById(R.id.service);
		//清理缓存布局
		cache = (RelativeLayout) findViewById(R.id.cache);
		//关于海淘布局
		about = (RelativeLayout) findViewById(R.id.about);
		//声明布局
		statement = (RelativeLayout) findViewById(R.id.statement);
		//退出登录按钮
		exit = (Button) findViewById(R.id.exit);
		//添加监听事件
		cancel.setOnClickListener(this);
		to_main.setOnClickListener(this);
		profile.setOnClickListener(this);
		security.setOnClickListener(this);
		service.setOnClickListener(this);
		cache.setOnClickListener(this);
		about.setOnClickListener(this);
		statement.setOnClickListener(this);
		exit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// One Intent is made per tap, and only the branches that navigate give it a target class.
		Intent intent = new Intent();
		switch (v.getId()) {
		
		case R.id.cancel:	//关闭
			finish();
			break;
		case R.id.to_main:	//菜单
			popupWindow = PopupWindowUtils.showPopupWindow(this, v);
			break;
		case R.id.profile:	//会员个人信息
			//判断用户是否已经登录
			if(User.getID()==0){
				intent.setClass(this, ActivityLogin.class);
				startActivity(intent);
			} else {
				intent.setClass(this, ActivityProfile.class);
				startActivity(intent);
			}
			break;
		case R.id.security:
			//判断用户是否已经登录
			if(User.getID()==0){
				intent.setClass(this, ActivityLogin.class);
				startActivity(intent);
			} else {
				intent.setClass(this, ActivitySecurity.class);
				startActivity(intent);
			}
			break;
		case R.id.service:	//拨打客服电话
			//警示窗口
			AlertDialog.Builder serviceBuilder = new AlertDialog.Builder(this);
			serviceBuilder.setTitle("客服电话")
						  .setMessage("是否拨打客服电话： 400-0000-000")
						  .setNegativeButton("确定", new DialogInterface.OnClickListener() {
							  @Override
							public void onClick(DialogInterface dialog, int which) {
								  // ACTION_CALL places the call without first showing the dialer;
								  // Android requires the CALL_PHONE permission for it.
								  Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:" +"400-0000-000"));
								  startActivity(intent);
							}
						  })
						  .setPositiveButton("取消", new DialogInterface.OnClickListener() {
							  @Override
							public void onClick(DialogInterface dialog, int which) {
								  dialog.dismiss();
							}
						  })
						  .create()
						  .show();
			break;
			/****************************清理缓存******************************/
		case R.id.cache:	//清理缓存
			try {
				// The size is measured before the dialog is built so the message can show it; if
				// measuring throws, the catch below skips the dialog entirely.
				String totalCacheSize = DataCleanManagerUtils.getTotalCacheSize(this);
				//警示窗口
				AlertDialog.Builder cacheBuilder = new AlertDialog.Builder(this);
				cacheBuilder.setTitle("清理缓存")
							.setMessage("当前缓存大小："+totalCacheSize+"\n"+"是否清理？")
							.setNegativeButton("确定", new DialogInterface.OnClickListener() {
								  @Override
								public void onClick(DialogInterface dialog, int which) {
									  // The cache is cleared only on confirm, and the size shown
									  // in the message is not measured again afterward.
									  DataCleanManagerUtils.clearAllCache(ActivitySetting.this);
									  Toast.makeText(ActivitySetting.this, "缓存清理完成！", Toast.LENGTH_SHORT).show();
								  }
							})
							.setPositiveButton("取消", new DialogInterface.OnClickListener() {
								  @Override
								public void onClick(DialogInterface dialog, int which) {
									  dialog.dismiss();
								  }
							})
							.create()
							.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
			/****************************关于我们******************************/
		case R.id.about:	//关于海淘
			intent.setClass(this, ActivityAbout.class);
			startActivity(intent);
			break;
		case R.id.statement:
			intent.setClass(this, ActivityStatement.class);
			startActivity(intent);
			break;
		case R.id.exit:	//退出登录
			//警示窗口
			AlertDialog.Builder exitBuilder = new AlertDialog.Builder(this);
			exitBuilder.setTitle("提示")
					   .setMessage("是否要退出当前账户？")
					   .setNegativeButton("确定", new DialogInterface.OnClickListener() {
						   @Override
						public void onClick(DialogInterface dialog, int which) {
							   // Resets the static login state; with User ID 0, the profile and
							   // security rows send the user to login again.
							   User.setID(0);
							   User.setUPID(null);
							   ID.setUID(0);
							   // This screen and ActivityMain.am are both finished before a new
							   // ActivityMain starts, so the new main screen is created after the
							   // state was cleared.
							   finish();
							   ActivityMain.am.finish();
							   //到主页面
							   Intent ami = new Intent();
							   ami.setClass(ActivitySetting.this, ActivityMain.class);
							   startActivity(ami);
						   }
					   })
					   .setPositiveButton("取消", new DialogInterface.OnClickListener() {
						   @Override
						public void onClick(DialogInterface dialog, int which) {
							   dialog.dismiss();
						   }
					   })
					   .create()
					   .show();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Closes the menu popup before the screen loses focus; popupWindow is still null here if
		// the menu was never opened.
		PopupWindowUtils.dismissPopupWindow(popupWindow);
	}

}
