/*
 * Second-level adapter that lists the cart items (CShopCar) of one store inside a StoreAdapter
 * row. It keeps per-item selected and isShow flags, indexed like list; StoreAdapter writes them
 * through getSelect and getShow to check every item or switch the whole store into edit mode.
 * Toggling an item's checkbox recomputes the store's checkbox in the parent adapter at
 * storePosition, then asks the fragment to recompute the total. In edit mode each row shows a
 * quantity stepper and a delete button; a confirmed delete calls
 * FragmentShopcart.DeleteShopCarByID and reloads through the fragment's onResume.
 */
package com.selnetec.huntaotao.adapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selnetec.huntaotao.ActivityShopCarCommunity;
import com.selnetec.huntaotao.FragmentShopcart;
import com.selnetec.huntaotao.R;
import com.selnetec.huntaotao.entity.CShopCar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

/**
 * 二级ListView 作为购物车店铺下的适配器
 */
public class ProductAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

	private LayoutInflater inflater;
	public List<CShopCar> list;
	/**
	 * The store's ID, taken from StoreAdapter's getID, which is forwarded with the item when a row
	 * is clicked.
	 */
	public int MUID;
	/**
	 * Static, so every instance shares one reference that each getView call overwrites;
	 * row-specific views are copied into final locals before listeners capture them.
	 */
	public static ViewHolder holder = null;
	/**
	 * Parallel to list: entry i is item i's checkbox state. The constructor fills it with false,
	 * and get(position) assumes its length matches list.
	 */
	private final List<Boolean> selected = new ArrayList<Boolean>();
	private final List<Boolean> isShow = new ArrayList<Boolean>();
	private FragmentShopcart context;
	private StoreAdapter adapter;// 一级列表适配器
	private final List<Integer> isNum = new ArrayList<Integer>();
	/**
	 * This store's index in StoreAdapter's lists, used to update the store's checkbox flag.
	 */
	private int storePosition;

	public ProductAdapter(FragmentShopcart context, int MUID, List<CShopCar> list, StoreAdapter adapter,
			int storePosition) {
		this.inflater = LayoutInflater.from(context.getActivity());
		this.MUID = MUID;
		this.list = list;
		this.adapter = adapter;
		this.storePosition = storePosition;
		this.context = context;
		// One false selected flag and one false isShow flag per item, so every item starts
		// unchecked and out of edit mode.
		for (int j = 0; j < list.size(); j++) {
			getSelect().add(false);
			getShow().add(false);
			isNum.add(j);
		}
	}

	public List<Boolean> getShow() {
		return isShow;
	}

	public List<Boolean> getSelect() {
		return selected;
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

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.shop_list, null);
			holder = new ViewHolder();
			holder.cb_shop = (CheckBox) convertView.findViewById(R.id.cb_shop);
			holder.iv_shop_img = (ImageView) convertView.findViewById(R.id.iv_shop_img);
			holder.tv_shop_title = (TextView) convertView.findViewById(R.id.tv_shop_title);
			holder.tv_shop_guige = (TextView) convertView.findViewById(R.id.tv_shop_guige);

			holder.rl_productprice = (RelativeLayout) convertView.findViewById(R.id.rl_productprice);

			holder.tv_cheapprice = (TextView) convertView.findViewById(R.id.tv_cheapprice);
			holder.tv_productprice = (TextView) convertView.findViewById(R.id.tv_productprice);
			holder.tv_procount = (TextView) convertView.findViewById(R.id.tv_procount);

			holder.shop_list_editor = (LinearLayout) convertView.findViewById(R.id.shop_list_editor);
			holder.shop_list_delete = (TextView) convertView.findViewById(R.id.shop_list_delete);

			holder.btn_decrease = (TextView) convertView.findViewById(R.id.btn_decrease);
			holder.et_quantity = (EditText) convertView.findViewById(R.id.et_quantity);
			holder.btn_increase = (TextView) convertView.findViewById(R.id.btn_increase);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Copied to a final local so later code and listeners keep this row's view even after the
		// static holder is reassigned.
		final TextView tv_procount = holder.tv_procount;

		final CShopCar shopCar = list.get(position);

		// 获取图片声明
		DisplayImageOptions option;
		option = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_img)
				.showImageOnFail(R.drawable.default_img).resetViewBeforeLoading(true).cacheInMemory(true)
				.cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new FadeInBitmapDisplayer(300)).build();
		ImageLoader.getInstance().displayImage(shopCar.getProductIco(), holder.iv_shop_img, option);

		holder.tv_shop_title.setText(shopCar.getProductTitle());
		holder.tv_shop_guige.setText("规格：" + shopCar.getSelectSize() + ";颜色分类:" + shopCar.getSelectColor());
		holder.tv_productprice.setText("￥" + shopCar.getProductPrice());
		holder.tv_cheapprice.setText("￥" + shopCar.getCleapPrice());
		tv_procount.setText("x" + shopCar.getProCount());
		holder.tv_productprice.setVisibility(View.VISIBLE);
		// When there is no discount price, the discount field shows the regular price and the
		// struck-through original is hidden.
		if (list.get(position).getCleapPrice() == null) {
			holder.tv_cheapprice.setText("￥" + list.get(position).getProductPrice());
			holder.tv_productprice.setVisibility(View.GONE);
		}
		// The struck-through original is also hidden when both prices are equal, since there is no
		// saving to show.
		if (list.get(position).getProductPrice().equals(list.get(position).getCleapPrice())) {
			holder.tv_productprice.setVisibility(View.GONE);
		}
		holder.tv_productprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

		// 根据selected来设置checkbox的选中状况
		holder.cb_shop.setChecked(selected.get(position));
		holder.cb_shop.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Flips this item's flag, then sets the store's flag to true only if no item is
				// false; e.g. [true, true] gives true, and [true, false] gives false.
				selected.set(position, !selected.get(position));

				if (selected.contains(false)) {
					adapter.getSelect().set(storePosition, false);
				} else {
					adapter.getSelect().set(storePosition, true);
				}
				// The total is recomputed, and the parent is redrawn so the store checkbox
				// reflects the new flag.
				context.updateAmount();
				adapter.notifyDataSetChanged();
			}
		});

		final EditText et_quantity = holder.et_quantity;
		holder.btn_decrease.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Does nothing when the field is empty or shows "1", so the quantity never drops
				// below 1; e.g. "3" becomes "2" and the item's count is set to 2.
				if (TextUtils.isEmpty(et_quantity.getText().toString()) == false
						&& "1".equals(et_quantity.getText().toString()) == false) {
					et_quantity.setText(String.valueOf(Integer.parseInt(et_quantity.getText().toString()) - 1));
					list.get(position).setProCount(Integer.valueOf(et_quantity.getText().toString()));
				}
			}
		});
		holder.btn_increase.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// An empty field becomes "1" without updating the item's count; otherwise the
				// shown number goes up by one and is stored, e.g. "2" becomes "3".
				if (TextUtils.isEmpty(et_quantity.getText().toString()) == true) {
					et_quantity.setText("1");
				} else {
					et_quantity.setText(String.valueOf(Integer.parseInt(et_quantity.getText().toString()) + 1));
					list.get(position).setProCount(Integer.valueOf(et_quantity.getText().toString()));
				}
			}
		});

		// In edit mode the stepper starts from the model's count; otherwise the read-only "x"
		// count label is refreshed.
		if (isShow.get(position) == true) {
			holder.shop_list_editor.setVisibility(View.VISIBLE);
			et_quantity.setText(String.valueOf(shopCar.getProCount()));
		} else {
			holder.shop_list_editor.setVisibility(View.GONE);
			tv_procount.setText("x" + list.get(position).getProCount());
		}
		// 处理删除操作
		holder.shop_list_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(context.getActivity());
				builder.setTitle("删除购物车");
				builder.setMessage("是否将该商品从购物车中删除");
				// The negative button, labelled confirm, performs the delete, while the positive
				// button, labelled cancel, only closes the dialog.
				builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Deletion goes through the fragment's static method. Only on success is
						// the item removed locally and the fragment's onResume run to reload;
						// failure shows a toast.
						boolean result = FragmentShopcart.DeleteShopCarByID(list.get(position).getID());
						if (result == true) {
							list.remove(position);
							context.onResume();
						} else {
							Toast.makeText(context.getActivity(), "删除购物车失败", Toast.LENGTH_SHORT).show();

						}
						dialog.dismiss();
					}
				});
				builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.create().show();

			}
		});
		// Runs on every row bind, so the fragment's total follows the current flags and counts.
		context.updateAmount();
		return convertView;
	}

	/**
	 * Caches the row's child views, stored as the row's tag, to avoid repeated findViewById calls
	 * when rows are recycled.
	 */
	public class ViewHolder {
		CheckBox cb_shop;
		ImageView iv_shop_img;
		TextView tv_shop_title;
		TextView tv_shop_guige;
		TextView tv_procount;

		RelativeLayout rl_productprice;
		TextView tv_productprice;
		TextView tv_cheapprice;

		LinearLayout shop_list_editor;
		TextView shop_list_delete;

		TextView btn_decrease;
		EditText et_quantity;
		TextView btn_increase;

	}

	/**
	 * Opens the item's community screen with the store ID as "MUID" and the cart item as
	 * "CShopCar".
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		intent.setClass(context.getActivity(), ActivityShopCarCommunity.class);
		intent.putExtra("MUID", MUID);
		intent.putExtra("CShopCar", list.get(position));
		context.startActivity(intent);
	}
}
