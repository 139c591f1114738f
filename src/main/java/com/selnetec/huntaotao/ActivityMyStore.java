/*
 * Shows the store the current user is bound to, and lets the user open related screens or unbind
 * from it. On every resume, init fetches the store record over a SOAP call keyed by User's UPID,
 * saves it into the static Enterprise, and then copies its fields into the text views. One onClick
 * handles every clickable view by its id. Unbinding runs on a worker thread, which reports back
 * through the handler, so finishing the screen or showing the failure toast happens on the thread
 * that created the handler.
 */
package com.selnetec.huntaotao;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selnetec.huntaotao.bean.BaceActivity;
import com.selnetec.huntaotao.entity.Enterprise;
import com.selnetec.huntaotao.entity.User;
import com.selnetec.huntaotao.utils.MarryStoreUtils;
import com.selnetec.huntaotao.utils.WebServiceUtils;

import java.util.HashMap;

import org.ksoap2.serialization.SoapObject;

public class ActivityMyStore extends BaceActivity implements View.OnClickListener {

    private ImageButton cancel;   //返回按钮

    private TextView store_number, store_name, contact_number, store_address, tv_summary;  //门店编号,门店名称,联系电话,地址,简介

    private RelativeLayout rl_store_summary, rl_store_spread, rl_contact_number, rl_store_address, rl_store_change;   //门店简介,门店推广,联系电话,地址,换绑门店

    private Button store_unbunding;   //解绑门店

    private ActivityMyStore activityMyStore;

    /**
     * Created while the activity is constructed, so its messages are handled on the main thread.
     * The unbind worker sends 0 on success, which closes the screen. It sends 1 on failure, which
     * shows a retry toast. Any other code is ignored.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    finish();
                    break;
                case 1:
                    Toast.makeText(activityMyStore, "解绑失败，请重试", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mystore);
        // Keeps a reference to this activity so the handler can use it as the Toast context.
        if (activityMyStore == null) {
            activityMyStore = this;
        }
        cancel = (ImageButton) findViewById(R.id.cancel);
        store_number = (TextView) findViewById(R.id.store_number);
        store_name = (TextView) findViewById(R.id.store_name);
        rl_store_summary = (RelativeLayout) findViewById(R.id.rl_store_summary);
        rl_store_spread = (RelativeLayout) findViewById(R.id.rl_store_spread);
        contact_number = (TextView) findViewById(R.id.contact_number);
        rl_contact_number = (RelativeLayout) findViewById(R.id.rl_contact_number);
        store_address = (TextView) findViewById(R.id.store_address);
        rl_store_address = (RelativeLayout) findViewById(R.id.rl_store_address);
        rl_store_change = (RelativeLayout) findViewById(R.id.rl_store_change);
        store_unbunding = (Button) findViewById(R.id.store_unbunding);
        tv_summary = (TextView) findViewById(R.id.tv_summary);
        cancel.setOnClickListener(this);
        rl_store_summary.setOnClickListener(this);
        rl_store_spread.setOnClickListener(this);
        rl_contact_number.setOnClickListener(this);
        rl_store_address.setOnClickListener(this);
        rl_store_change.setOnClickListener(this);
        store_unbunding.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing in onResume reloads the store every time the screen returns to the front, for
        // example after ActivityBindingShop rebinds to another store.
        init();
    }

    private void init() {
        // The fetch must come first, so the getters below read the newly saved record rather than
        // an older one.
        GetEnterpriseByUID();
        // String.valueOf passes a string to setText; a bare int given to setText would be read as
        // a string resource id.
        store_number.setText(String.valueOf(Enterprise.getUID()));
        store_name.setText(Enterprise.getBuilderName());
        contact_number.setText(Enterprise.getPhone());
        store_address.setText(Enterprise.getAddress());
        tv_summary.setText(Enterprise.getIntroduction());
    }

    /**
     * Sends the user's UPID to the GetEnterpriseByUID web method. Property 0 of the response is
     * cast to a SoapObject and saved as the store record.
     */
    private void GetEnterpriseByUID() {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("UPID", User.getUPID());

        SoapObject doc = (SoapObject) WebServiceUtils.callWebService("GetEnterpriseByUID", map);

        SoapObject result = (SoapObject) doc.getProperty(0);

        // 保存门店数据
        Enterprise.setEnterprise(result);

    }

    @Override
    public void onClick(View v) {
        // A single Intent serves both cases that launch another activity; the other cases leave it
        // unused.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.cancel:
                finish();
                break;
            case R.id.rl_store_spread:
                intent.setClass(this, ActivityStudio.class);
                startActivity(intent);
                break;
            case R.id.rl_contact_number:
                // Confirms before dialing. The call is attached to the negative button, labelled
                // confirm, and dismissing is attached to the positive button, labelled cancel.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("提示");
                builder.setMessage("拨打电话：" + Enterprise.getPhone());
                builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // ACTION_CALL places the call directly instead of opening the dialer,
                        // which requires the CALL_PHONE permission.
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + Enterprise.getPhone()));
                        startActivity(intent);
                    }
                });
                builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
                break;
            case R.id.rl_store_change:
                intent.setClass(this, ActivityBindingShop.class);
                startActivity(intent);
                break;
            case R.id.store_unbunding:
                // 解除与商铺绑定
                new Thread(new Runnable() {

                    // Off the main thread: it sets the consumer's store to "0". On success it also
                    // resets the cached store through getEnterpriseByUID("0") and sets the user's
                    // UPID to "0", so that later screens see no binding.
                    @Override
                    public void run() {
                        Boolean result = MarryStoreUtils.UpdateUConsumer("0");
                        if (result) {
                            MarryStoreUtils.getEnterpriseByUID("0");
                            User.setUPID("0");
                            // UI work from this thread goes through the handler: 0 closes the
                            // screen and 1 shows the failure toast.
                            handler.sendEmptyMessage(0);
                        } else {
                            handler.sendEmptyMessage(1);
                        }
                    }
                }).start();
                break;
        }
    }
}
