/*
 * Read-only list adapter for the products of one order (COrderList). Recycled rows reuse their
 * cached views, and each row shows name, size and color, price, count and an image loaded through
 * Universal Image Loader.
 */
package com.selnetec.huntaotao.adapter;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnetec.huntaotao.R;
import com.selnetec.huntaotao.entity.COrderList;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

/**
 * 订单商品列表的适配器
 */

public class ShopAdapter extends BaseAdapter {

	LayoutInflater inflater;
	List<COrderList> list;

	public ShopAdapter(List<COrderList> list, LayoutInflater inflater) {

		this.list = list;
		this.inflater = inflater;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates and looks up the views only when no recycled row is given; otherwise the
		// ViewHolder stored as the tag is reused.
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_firm_shop, null);
			holder = new ViewHolder();

			holder.iv_firm_img = (ImageView) convertView.findViewById(R.id.iv_firm_img);
			holder.tv_firm_title = (TextView) convertView.findViewById(R.id.tv_firm_title);
			holder.tv_firm_guige = (TextView) convertView.findViewById(R.id.tv_firm_guige);
			holder.tv_cheapprice = (TextView) convertView.findViewById(R.id.tv_cheapprice);
			holder.tv_productprice = (TextView) convertView.findViewById(R.id.tv_productprice);
			holder.tv_procount = (TextView) convertView.findViewById(R.id.tv_procount);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final COrderList orderList = list.get(position);
		holder.tv_firm_title.setText(orderList.getProductName());
		holder.tv_firm_guige.setText("规格：" + orderList.getSelectSize() + ";颜色分类:" + orderList.getSelectColor());
		// The order's product price goes in the discount-price field, and the second price field
		// is always hidden, so one price is shown per row.
		holder.tv_cheapprice.setText("￥" + orderList.getProductPrice());
		holder.tv_procount.setText("x" + orderList.getProCount());
		holder.tv_productprice.setVisibility(View.GONE);
		// 获取图片声明
		DisplayImageOptions option;
		// resetViewBeforeLoading clears a recycled row's old image before the new one loads.
		// default_img covers loading and failure, and the image fades in over 300 ms.
		option = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_img)
				.showImageOnFail(R.drawable.default_img).resetViewBeforeLoading(true).cacheInMemory(true)
				.cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new FadeInBitmapDisplayer(300)).build();

		// Uses the shared ImageLoader, which must already be initialized elsewhere, as
		// PaginationAdapter's constructor does.
		ImageLoader.getInstance().displayImage(orderList.getProPath(), holder.iv_firm_img, option);
		return convertView;
	}

	/**
	 * Holds the row's looked-up views so a recycled row skips findViewById.
	 */
	class ViewHolder {
		TextView tv_firm_title;
		TextView tv_firm_guige;
		ImageView iv_firm_img;
		TextView tv_productprice;
		TextView tv_cheapprice;
		TextView tv_procount;

	}

}
