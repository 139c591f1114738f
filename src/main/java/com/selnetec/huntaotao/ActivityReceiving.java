/*
 * Shows the current user's delivery addresses in a list and lets the user add, edit, delete or
 * mark one as default. The list is loaded from ReceivingManagerUtils in onCreate and loaded again
 * the same way in onActivityResult, so the adapter is rebuilt from fresh data whenever the add or
 * edit screen returns. The inner adapter changes its list in place after a successful delete or
 * default change, then calls notifyDataSetChanged so the rows redraw. A static field holds the
 * running instance, and the popup menu it opens is dismissed in onPause.
 */
package com.selnetec.huntaotao;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.selnetec.huntaotao.bean.BaceActivity;
import com.selnetec.huntaotao.entity.Model;
import com.selnetec.huntaotao.entity.User;
import com.selnetec.huntaotao.utils.PopupWindowUtils;
import com.selnetec.huntaotao.utils.ReceivingManagerUtils;

import java.util.HashMap;
import java.util.List;

public class ActivityReceiving extends BaceActivity implements View.OnClickListener {

	private ImageButton cancel,to_main;// 返回  更多
	// 添加新收货按钮
	private Button add_account_address;
	/**
	 * Request code for the add screen. onActivityResult does not compare request codes, so any
	 * returning screen causes a reload.
	 */
	private static int AddReceiving = 1;
	/**
	 * Request code for the edit screen, which the adapter's edit dialog starts.
	 */
	private static int ManageReceiving = 2;
	private ListView lv_account_address;
	/**
	 * Assigned in onCreate. onClick hands it to PopupWindowUtils as the host of the menu popup.
	 */
	public static ActivityReceiving activityReceiving;
	/**
	 * Holds the last popup shown from the to_main button and stays null until that button is
	 * pressed. onPause passes it to dismissPopupWindow either way.
	 */
	private PopupWindow popupWindow;//弹出窗
	private ReceivingAdapter adapter;// 收货地址适配器

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_receiving);
		activityReceiving = this;

		// 实例化
		cancel = (ImageButton) findViewById(R.id.cancel);
		add_account_address = (Button) findViewById(R.id.add_account_address);
		lv_account_address = (ListView) findViewById(R.id.lv_account_address);
		to_main = (ImageButton) findViewById(R.id.to_main);
		
		//绑定单击事件
		cancel.setOnClickListener(this);
		to_main.setOnClickListener(this);
		add_account_address.setOnClickListener(this);
		
		
		// Loads the addresses for the logged-in user's ID. The same query runs again in
		// onActivityResult.
		List<Model> list = ReceivingManagerUtils
				.zwt_GetModelByUIDandType(User.getID());
		adapter = new ReceivingAdapter(this, list);
		lv_account_address.setAdapter(adapter);
		// 设置listview的item单选
		lv_account_address.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel:// 返回事件
			finish();
			break;
		case R.id.to_main://显示更多菜单弹出窗
			popupWindow = PopupWindowUtils.showPopupWindow(activityReceiving, v);
			break;
		case R.id.add_account_address://添加新地址
			Intent add = new Intent();
			add.putExtra("ID", User.getID());
			add.setClass(this, ActivityAddReceiving.class);
			// Sends the user ID as the "ID" extra. When the add screen closes, onActivityResult
			// reloads the list.
			startActivityForResult(add, AddReceiving);
			break;
		default:
			break;
		}
	}

	
	//当窗口暂停时隐藏弹出框
	@Override
	protected void onPause() {
		super.onPause();
		
		// Runs on every pause, including when the menu was never opened and popupWindow is still
		// null.
		PopupWindowUtils.dismissPopupWindow(popupWindow);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Rebuilds the adapter from a fresh query whatever the requestCode or resultCode, so both
		// additions and edits show up, and a cancelled screen also causes a reload.
		List<Model> list = ReceivingManagerUtils
				.zwt_GetModelByUIDandType(User.getID());
		adapter = new ReceivingAdapter(this, list);
		lv_account_address.setAdapter(adapter);
	}

	// 适配器
	class ReceivingAdapter extends BaseAdapter {
		Context context;
		/**
		 * The adapter changes this list directly: deletes remove entries and default changes set
		 * flags on its models.
		 */
		List<Model> list;

		public ReceivingAdapter(Context context, List<Model> list) {
			this.context = context;
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Radio state for each row, keyed by the position as a string. A true entry is used once:
		 * getView reads it, checks the button, then writes false back. Because a default model
		 * puts true again on every bind, the checked radio always follows model.isDefault().
		 */
		HashMap<String, Boolean> states = new HashMap<String, Boolean>();

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Rows are bound from the list by position, so position must stay below list.size().
			// getCount keeps the ListView inside that range.
			final Model model = list.get(position);
			LayoutInflater inflater = LayoutInflater.from(context);
			ViewHolder holder;
			// Child views are looked up only for newly inflated rows. A recycled row reuses the
			// holder stored in its tag.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.list_account_address,
						null);
				holder = new ViewHolder();
				holder.list_name = (TextView) convertView
						.findViewById(R.id.list_name);
				holder.list_phone = (TextView) convertView
						.findViewById(R.id.list_phone);
				holder.list_address = (TextView) convertView
						.findViewById(R.id.list_address);
				holder.ll_editor = (LinearLayout) convertView
						.findViewById(R.id.ll_editor);
				holder.ll_delete = (LinearLayout) convertView
						.findViewById(R.id.ll_delete);
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.list_name.setText(model.getReceiver());
			holder.list_phone.setText(model.getPhone());
			// The default address gets the "[默认]" prefix. Province, city, area and address are
			// joined with no separators.
			if (model.isDefault()) {
				holder.list_address.setText("[默认]" + model.getProvince()
						+ model.getCity() + model.getArea()
						+ model.getAddress());
			} else {
				holder.list_address.setText(model.getProvince()+model.getCity()+model.getArea()+model.getAddress());
			}

			RadioButton radio = (RadioButton) convertView
					.findViewById(R.id.rb_default);
			holder.rb_default = radio;
			// The listener is replaced on every bind, so it captures the current position and
			// radio.
			holder.rb_default.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// Clears every stored state before the server call, so afterwards at most the
					// clicked row can hold true.
					for (String key : states.keySet()) {
						states.put(key, false);
					}

					// Clicking a RadioButton leaves it checked, so this normally sends 1 together
					// with the row model's ID.
					boolean result = ReceivingManagerUtils
							.zwt_UpdateisDefaultByID(
									radio.isChecked() ? 1 : 0,
									list.get(position).getID());

					// Only a successful update moves the default flag. Every model is cleared
					// first and then the clicked one is set, which keeps a single default in the
					// local list.
					if (result) {
						for (Model model : list) {
							model.setDefault(false);
						}
						list.get(position).setDefault(true);
					}

					// Stores the outcome for this row. notifyDataSetChanged redraws every row
					// through getView, which turns these entries into checked states.
					states.put(String.valueOf(position), result);
					notifyDataSetChanged();
				}
			});// 第一次默认选择——若返回对象的isdefault值为true的话

			// A row with no true entry ends up unchecked, which also clears the check on a
			// recycled view that showed another row.
			if (model.isDefault()) {
				states.put(String.valueOf(position), true);
			}
			boolean res = false;
			if (states.get(String.valueOf(position)) == null
					|| states.get(String.valueOf(position)) == false) {
				res = false;
			} else {
				res = true;
				// Reset here so that a click entry cannot keep a row checked on later draws.
				states.put(String.valueOf(position), false);
			}
			holder.rb_default.setChecked(res);

			holder.ll_delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							context);
					builder.setTitle("提示");
					builder.setMessage("是否删除此条收货地址？");
					builder.setNegativeButton("确定",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// Deletes by the row model's ID. The boolean result picks the
									// message and decides whether the row is removed.
									boolean result = ReceivingManagerUtils
											.zwt_UpdateisDelByID(
													list.get(position).getID());
									String msg;
									if (result) {
										msg = "删除成功";
									} else {
										msg = "删除失败";
									}
									AlertDialog.Builder builder = new AlertDialog.Builder(
											context);
									builder.setTitle("提示");
									builder.setMessage(msg);
									builder.setNegativeButton("确定",
											new DialogInterface.OnClickListener() {

												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													// 仅在删除成功时移除该条目
													if (result) {
														// Uses the position captured when the row was bound.
														// The entry is removed only after the user closes
														// the result dialog.
														list.remove(position);
													}
													notifyDataSetChanged();
													dialog.dismiss();
												}
											});
									builder.create().show();
									// Closes the confirm dialog while the result dialog stays
									// open.
									dialog.dismiss();
								}
							});
					builder.setPositiveButton("取消",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});
					builder.create().show();

				}
			});

			holder.ll_editor.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							context);
					builder.setTitle("提示");
					builder.setMessage("是否编辑此条收货地址？");
					builder.setNegativeButton("确定",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									Intent intent = new Intent();
									// Passes the whole Model as the "model" extra. The edit
									// screen's result comes back to onActivityResult, which
									// reloads the list.
									intent.putExtra("model", list.get(position));
									intent.setClass(context, ActivityEditorReceiving.class);
									// The adapter is an inner class, so this calls the activity's
									// startActivityForResult and the result arrives in
									// ActivityReceiving.onActivityResult.
									startActivityForResult(intent, ManageReceiving);
									dialog.dismiss();
								}
							});
					builder.setPositiveButton("取消",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});
					builder.create().show();

				}
			});
			return convertView;
		}

		/**
		 * Caches the child views of one row. It is created once per inflated row and stored as
		 * that view's tag.
		 */
		class ViewHolder {
			// 定义外层的变量
			TextView list_name;// 名称
			TextView list_phone;// 电话
			TextView list_address;// 地址
			RadioButton rb_default;// 默认勾选
			LinearLayout ll_editor;// 编辑
			LinearLayout ll_delete;// 删除
		}
	}

}
