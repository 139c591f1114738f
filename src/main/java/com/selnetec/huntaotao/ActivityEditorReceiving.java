/*
 * Edits an existing delivery address passed as the parcelable extra "model". The form is prefilled
 * from the model. Save runs init, which checks the fields in a fixed order and reports the first
 * empty one in a dialog; otherwise it writes every value into the model and sends it to
 * ReceivingManagerUtils.zwt_UpdateReceiveAddressByID. The result is reported through dialog, whose
 * OK button closes the screen only after a successful update.
 */
package com.selnetec.huntaotao;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.selnetec.huntaotao.bean.BaceActivity;
import com.selnetec.huntaotao.entity.Model;
import com.selnetec.huntaotao.utils.ReceivingManagerUtils;

/**编辑收货地址
 */
public class ActivityEditorReceiving extends BaceActivity {
	private TextView account_address,save;
    private ImageButton cancel;
    private Model model;
    private EditText receiver_name,//收件人
    				 receiver_phone,//收件人电话
    				 receiver_province,//省
    				 receiver_city,//城市
    				 receiver_area,//区域
    				 receiver_address,//详细地址信息
    				 receiver_zipcode;//邮编
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addreceiving);
        // The model supplies both the prefilled values and the object that is later updated and
        // sent, so its id and other fields not on the form carry through unchanged.
        model = getIntent().getParcelableExtra("model");
        cancel = (ImageButton)findViewById(R.id.cancel);
        save = (TextView)findViewById(R.id.save);
        
        account_address = (TextView)findViewById(R.id.account_address);
        
        receiver_name = (EditText)findViewById(R.id.receiver_name);
        receiver_phone = (EditText)findViewById(R.id.receiver_phone);
        receiver_province = (EditText)findViewById(R.id.receiver_province);
        receiver_city = (EditText)findViewById(R.id.receiver_city);
        receiver_area = (EditText)findViewById(R.id.receiver_area);
        receiver_address = (EditText)findViewById(R.id.receiver_address);
        receiver_zipcode = (EditText)findViewById(R.id.receiver_zipcode);
        
        // The add-address layout is reused here, with its heading changed to the edit title.
        account_address.setText("编辑收货地址");
        
        receiver_name.setText(model.getReceiver());
        receiver_phone.setText(model.getPhone());
        receiver_province.setText(model.getProvince());
        receiver_city.setText(model.getCity());
        receiver_area.setText(model.getArea());
        receiver_address.setText(model.getAddress());
        receiver_zipcode.setText(model.getZipCode());
        
        cancel.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				ActivityEditorReceiving.this.finish();
			}
		});
        
        save.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				init();
			}
		});
        
    }
    /**
     * Fields are checked in the order receiver, province, city, area, address, phone, zip code,
     * and only the first empty one is reported: with city and phone both empty, only the city
     * message appears. Values are not trimmed, so a field holding only spaces passes.
     */
    private void init(){
        final String Receiver = receiver_name.getText().toString();
        String message = "";
        if(Receiver.equals("")){//收件人
        	message="收货人不能为空";
        	dialog(message);
        }else{
        	final String Province = receiver_province.getText().toString();
        	if(Province.equals("")){//省份
            	message="省份不能为空";
            	dialog(message);
            }else{
            	final String City = receiver_city.getText().toString();
            	if(City.equals("")){//城市
                	message="城市不能为空";
                	dialog(message);
                }else{
                	final String Area =receiver_area.getText().toString();
                	if(Area.equals("")){//区县
                    	message="区县不能为空";
                    	dialog(message);
                    }else{
                    	final String Address = receiver_address.getText().toString();
                    	if(Address.equals("")){//收货地址
                        	message="收货地址不能为空";
                        	dialog(message);
                        }else{
                        	final String Phone = receiver_phone.getText().toString();
                        	if(Phone.equals("")){//收货电话
                            	message="联系电话不能为空";
                            	dialog(message);
                            }else{
                            	final String ZipCode = receiver_zipcode.getText().toString();
                            	if(ZipCode.equals("")){//邮政编码
                                	message="邮政编码不能为空";
                                	dialog(message);
                                }else{
                                	model.setReceiver(Receiver);
                                	model.setProvince(Province);
                                	model.setCity(City);
                                	model.setArea(Area);
                                	model.setAddress(Address);
                                	model.setPhone(Phone);
                                	model.setZipCode(ZipCode);
                                	// On this path the edited address is saved as non-default,
                                	// whatever it was before.
                                	model.setDefault(false);
                                	 // The boolean result picks the success or failure message.
                                	 boolean flag = ReceivingManagerUtils.zwt_UpdateReceiveAddressByID(model);
                                     if(flag){
                                    	 message="修改成功";
                                    	 dialog(message);
                                     }else{
                                    	 message="修改失败";
                                    	 dialog(message);
                                     }
                                }
                            }
                        }
                    }
                }
            }
        }
        
    }
    /**
     * Shows a one-button dialog in which the message text itself decides what OK does. The success
     * string checked here must match the one set in init exactly, or the screen stays open after a
     * successful save.
     */
    private void dialog(final String message){
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage(message);
		builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
			
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									if(message.equals("修改成功")){
										ActivityEditorReceiving.this.finish();
									}
								}
								
							});
		AlertDialog dialog = builder.create();
		dialog.show();
		
    }
}
