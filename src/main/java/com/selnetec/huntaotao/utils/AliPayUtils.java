/*
 * Builds the Alipay order string and runs the payment for one or more orders. A caller creates the
 * object with the activity, order ids and current tab, then passes getOrderInfo's result to toPay.
 * toPay runs the payment and the order updates on a worker thread. Only after that does it post
 * the outcome to the UI thread, where it refreshes ActivityMyorder or closes other pages.
 */
package com.selnetec.huntaotao.utils;

import android.app.Activity;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.selnetec.huntaotao.ActivityMyorder;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 支付宝支付：在子线程调起PayTask；支付成功（resultStatus为9000）后把每个订单改为已付款（状态2），
 * 未支付时提示用户，订单保持待付款
 */
public class AliPayUtils {
	private Activity activity;
	private int[] orderIds;
	private int tab;

	/**
	 * @param activity 发起支付的页面
	 * @param orderIds 要支付的订单id
	 * @param tab 从我的订单发起时当前的选项卡，支付后回到这一页
	 */
	public AliPayUtils(Activity activity, int[] orderIds, int tab) {
		this.activity = activity;
		this.orderIds = orderIds;
		this.tab = tab;
	}

	/**
	 * 拼接订单信息
	 * @param subject 商品名称
	 * @param body 商品详情
	 * @param price 金额
	 */
	public String getOrderInfo(String subject, String body, String price) {
		// Several orders share one trade number by joining their ids with '_'; ids {12, 34} give
		// "12_34", and a single id 12 gives "12".
		StringBuilder outTradeNo = new StringBuilder();
		for (int id : orderIds) {
			if (outTradeNo.length() > 0) {
				outTradeNo.append('_');
			}
			outTradeNo.append(id);
		}
		// Each value is wrapped in double quotes, and the key="value" pairs are joined with '&'.
		return "out_trade_no=\"" + outTradeNo + "\"&subject=\"" + subject + "\"&body=\"" + body
				+ "\"&total_fee=\"" + price + "\"&service=\"mobile.securitypay.pay\""
				+ "&payment_type=\"1\"&_input_charset=\"utf-8\"";
	}

	/**
	 * 调起支付
	 */
	public void toPay(final String orderInfo) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// pay blocks until the payment UI returns, which is why it runs on this worker
				// thread.
				String result = new PayTask(activity).pay(orderInfo, true);
				// The status is read from the braces in the result text; for example,
				// "resultStatus={9000};..." yields group 1 = "9000". If there is no match, the
				// payment counts as not completed.
				Matcher m = Pattern.compile("resultStatus=\\{(\\d+)\\}").matcher(result);
				if (m.find() && "9000".equals(m.group(1))) {
					for (int i = 0; i < orderIds.length; i++) {
						// Order updates run here, off the UI thread, and all of them finish before
						// the success toast is posted.
						OrderUtils.UpdateOrderState(orderIds[i], 2);
					}
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show();
							// Only ActivityMyorder stays open and is refreshed; any other paying
							// page is closed after success.
							if (activity instanceof ActivityMyorder) {
								// 在我的订单页支付：重新加载订单并回到原来的选项卡
								((ActivityMyorder) activity).init();
								((ActivityMyorder) activity).setTab(tab);
							} else {
								activity.finish();
							}
						}
					});
				} else {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(activity, "支付未完成，订单待付款", Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		}).start();
	}
}
