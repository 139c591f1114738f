/*
 * Logs a user in by phone number and password against a SOAP web service. onCreate fills the
 * account field from the local database. The login button validates input, hashes the password
 * with MD5 and runs the service call on a background thread, which stores the reply in result and
 * signals handler. On the UI thread, handler records the user, saves the phone locally and
 * finishes, optionally opening a follow-up screen chosen by the tag extra.
 */
package com.selnetec.huntaotao;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.selnetec.huntaotao.bean.BaceActivity;
import com.selnetec.huntaotao.entity.ID;
import com.selnetec.huntaotao.entity.User;
import com.selnetec.huntaotao.receiver.NetReceiver;
import com.selnetec.huntaotao.utils.DBManager;
import com.selnetec.huntaotao.utils.MD5Utils;
import com.selnetec.huntaotao.utils.WebServiceUtils;

import java.util.HashMap;

import org.ksoap2.serialization.SoapObject;

/**
 * 登录页
 */
public class ActivityLogin extends BaceActivity   {
		private ImageButton cancel;//退出
	    private EditText count   ; //账号
		private EditText psw   ; //密码
		private ImageButton login ; //登录
		private TextView register  ; //注册
 
		/**
		 * Set only by the first instance created; later instances leave it pointing at the first.
		 */
		public static ActivityLogin activityLogin;//本页的实例
	
		private String account;//账号
        private String password;//密码
        /**
         * 1 when a saved account name was found at start, so a successful login updates that
         * record instead of adding a new one.
         */
        private int userSaved=0;
        private String name;//临时保存账号
        /**
         * Written by the background thread and read by handler after it receives message 0.
         */
        public SoapObject result;//保存我们查询结果集
        /**
         * Taken from the launching intent, 0 when absent; any non-zero value makes a successful
         * login open the screen picked by toActivity.
         */
        private int tag;//由哪个页面跳转过来
        
        private DBManager db;
		@Override
		protected void onCreate(Bundle savedInstanceState) {
		    super.onCreate(savedInstanceState);
		    setContentView(R.layout.activity_login);
		    if (activityLogin==null)
		    	activityLogin = this;
		    
		    tag = getIntent().getIntExtra("tag", 0);
		    //db连接
		    db = new DBManager(ActivityLogin.this);
		    
		   cancel=(ImageButton) findViewById(R.id.cancel);
		   count=(EditText) findViewById(R.id.count);
		   psw=(EditText) findViewById(R.id.psw);
		   login=(ImageButton) findViewById(R.id.login);
		   register=(TextView) findViewById(R.id.register);
		   
		   // Runs before the text watcher is attached, so filling in the saved name does not clear
		   // the password field.
		   loadUserName();
		   
		   System.out.println(android.os.Build.VERSION.SDK_INT);
		   
		   
		   count.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			   
			   @Override
			   public void onFocusChange(View v, boolean hasFocus) {
				   
				   // Warns when the field loses focus holding anything but 11 characters, but does
				   // not block login.
				   if((hasFocus==false)&&(count.length()!=11))
				   Toast.makeText(ActivityLogin.this, "请输入正确的手机号码！", Toast.LENGTH_SHORT).show();
			}
		});
		   
		   count.addTextChangedListener(textWatcher);//账号改变时清空密码
		   
		   login.setOnClickListener(new View.OnClickListener() {//登录
			
			@Override
			public void onClick(View v) {
				// Checks run in order and stop at the first failure: empty account, empty
				// password, then a password shorter than 6 characters.
				if(count.length()==0)
					Toast.makeText(ActivityLogin.this, "账号不能为空！", Toast.LENGTH_SHORT).show();
				else
				if(psw.length()==0)
					Toast.makeText(ActivityLogin.this, "密码不能为空！", Toast.LENGTH_SHORT).show();
				else
				if(psw.length()<6)
					Toast.makeText(ActivityLogin.this, "密码不能小于6位！", Toast.LENGTH_SHORT).show();
				else{
					account=count.getText().toString();
					
					password=MD5Utils.md5(psw.getText().toString());
					
					NetReceiver.NetState st = NetReceiver.isConnected(ActivityLogin.this);
					if(st == NetReceiver.NetState.NET_NO)
						Toast.makeText(ActivityLogin.this, "当前没有网络连接，请检查您的网络设置！", Toast.LENGTH_SHORT).show();
					else{
						// The web service call blocks, so it runs off the UI thread; message 0 is
						// always sent afterwards, even when the call has already posted 1 or 2.
						new Thread(){
							public void run() {
								super.run();
								result = GetUConsumerByPhone(account,password);
								handler.sendEmptyMessage(0);
							};
						}.start();
					}
					}
			}

			
		});
		  register.setOnClickListener(new View.OnClickListener() {//注册
			
			@Override
			public void onClick(View v) {
				
				
				Intent intent = new Intent();
				intent.setClass(ActivityLogin.this, ActivityRegister.class);
				
				startActivityForResult(intent, 0);

			}

		   });
		  
		  
		  cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				finish();

			}
		});
	}
		    
		    //从数据库中读取用户名
		    private void loadUserName()
			 {
				 String userName=db.getUser();
				 if(!TextUtils.isEmpty(userName))
				 {
					 count.setText(userName);
					 psw.requestFocus();
					 userSaved=1;
				 }
			 }
		    
		  //账号改变时清空密码
		    private TextWatcher textWatcher = new TextWatcher() {	
			@Override
			public void onTextChanged(CharSequence s,int start,int before,int count){}
			// Clears the password on every edit of the account field, including text set by
			// onActivityResult.
			public void beforeTextChanged(CharSequence s, int start,int count, int after) 
			{
						psw.setText("");
			}
			@Override
			public void afterTextChanged(Editable s) {}
			};	

	//接口方法 查询数据库中登录用户资料，登录验证
    public SoapObject GetUConsumerByPhone(String name,String pwd){
    	
		HashMap<String,Object> params = new HashMap<String,Object>();
		params.put("Phone",name);
		params.put("PassWord",pwd);
		
		SoapObject result = null;
		
		try {
			
			SoapObject response = (SoapObject) WebServiceUtils.callWebService("GetUConsumerByPhone", params);
			
			// A null response sends message 1 and an exception sends message 2. In both cases
			// result stays null, so the message 0 that follows does nothing.
			if(response == null){
				handler.sendEmptyMessage(1);
			}else{
				result  = (SoapObject) response.getProperty(0);
			}
		
		} catch (Exception e) {
			
			e.printStackTrace();
			
			handler.sendEmptyMessage(2);
		}
		
		return result;
    }    

	// 子线程通知UI线程更新UI的handler  
	@SuppressLint("HandlerLeak") private Handler handler = new Handler(){
		
		@Override
		public void handleMessage(android.os.Message msg) {
			
			switch (msg.what) {
			case 0:
				
				// A null result means the failure message has already been shown, so nothing more
				// happens here.
				if(result!=null)
				{
					User user=new User();
					user.SetDate(result);
					ID.setUID(User.getID());
					
					
					// 0 first add, 1 update
					if(userSaved==0){
						db.addUser(User.getPhone());
					}else{
						db.updateUser(User.getPhone());	
					}
					
					if(tag!=0){
						Intent intent = new Intent();
						intent.setClass(ActivityLogin.this, toActivity());
						startActivity(intent);
					}

					finish();
				}
				
				break;
            case 1://没有这条信息
                Toast.makeText(ActivityLogin.this,"登录失败！您输入的账号或密码有误！", Toast.LENGTH_SHORT).show();
                
				break;
            case 2://网络异常
            	Toast.makeText(ActivityLogin.this,"网络异常！", Toast.LENGTH_SHORT).show();
            	break;


			}
		};  
	};
	
	private Class<?> toActivity(){
		Class<?> target = null;
		// Only tag 2 has a target: a UPID of "0" leads to ActivityBindingShop, and any other value
		// leads to ActivityStudio.
		switch (tag) {
		  case 2:
			if(User.getUPID().equals("0")){
				target = ActivityBindingShop.class;
			}else{
				target = ActivityStudio.class;
			}
			// 工作室
			break;
		}
		return target;
	}

	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
    	super.onActivityResult(requestCode, resultCode, data);
    	
    	//获得结果代码resultCode判定是由那个页面跳转过来的
    	if(resultCode==1)
    	{
    		// Result code 1 carries the account name from the registration page. An empty name
    		// leaves the field unchanged.
    		name=data.getStringExtra("name");
        	if(!name.equals("")){
	        	count.setText(name);
	        	psw.requestFocus();
        	}
    	}
    }
	
}
