/*
 * Backs a two-column grid of Product search results. getView picks a left or right cell layout by
 * position parity, rebuilds display maps from the product list through getData, and fills title,
 * price and a square image that Universal Image Loader loads. The constructor sets up the shared
 * ImageLoader, which must happen before any getView call. Tapping a cell finishes any open
 * commodity screen and starts a new one carrying that Product.
 */
package com.selnetec.huntaotao.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnetec.huntaotao.ActivityCommodity;
import com.selnetec.huntaotao.ActivityMain;
import com.selnetec.huntaotao.R;
import com.selnetec.huntaotao.entity.Product;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PaginationAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

	LayoutInflater inflater;
	Context context;
	List<Map<String, Object>> data;
	int screenWidth;

	public PaginationAdapter(Context context, LayoutInflater inflater, List<Product> searchitems) {
		SearchItems = searchitems;
		this.context = context;
		this.inflater = inflater;
		// Half of ActivityMain.screenWidth (e.g. 1080 gives 540). It is used both as the loader's
		// memory-cache size limit and as each image's side length, so images fit two per row.
		screenWidth = ActivityMain.screenWidth / 2;
		// 使用UIL，初始化
		ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(context)
				.memoryCacheExtraOptions(screenWidth, screenWidth).build();
		// Configures the process-wide ImageLoader singleton, which getView later uses through
		// getInstance().
		ImageLoader.getInstance().init(configuration);
	}

	// 商品列表
	List<Product> SearchItems;

	public int getCount() {
		return SearchItems.size();
	}

	@Override
	public Object getItem(int position) {
		return SearchItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// Even positions take the left-cell layout and odd ones the right; e.g. position 3 gets
		// grid_item_right. The passed convertView is discarded, so every call inflates a fresh
		// view.
		if (position % 2 == 0) {
			convertView = inflater.inflate(R.layout.grid_item_left, null);
		} else {
			convertView = inflater.inflate(R.layout.grid_item_right, null);
		}

		// Converts the entire product list on every getView call, although only the entry at
		// position is read, so the work grows with list size.
		data = getData(SearchItems);

		// 获取图片声明
		DisplayImageOptions options;
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_img)
				.showImageOnFail(R.drawable.default_img).cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)  .build();

		// 搜索结果
		final ImageView img = (ImageView) convertView.findViewById(R.id.gv_img);
		TextView title = (TextView) convertView.findViewById(R.id.gv_title);
		TextView price = (TextView) convertView.findViewById(R.id.gv_price);

		title.setText((String) data.get(position).get("title"));
		price.setText((String) data.get(position).get("price"));

		// Width and height are both screenWidth, which gives a square image box.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(screenWidth, screenWidth);
		lp.height = screenWidth;
		lp.width = screenWidth;
		img.setLayoutParams(lp);

		// The image URL comes from the product's icon; default_img shows while loading and if
		// loading fails.
		ImageLoader.getInstance().displayImage((String) data.get(position).get("img"), img, options);

		return convertView;

	}

	/**
	 * The new product is only drawn after the caller calls notifyDataSetChanged.
	 */
	public void addSearchsItem(final Product product) {
		SearchItems.add(product);
	}

	// 将商品列表转换为显示用的数据
	private List<Map<String, Object>> getData(List<Product> products) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

		for (int i = 0; i < products.size(); i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("img", products.get(i).getProductIco());
			map.put("title", products.get(i).getProductName());

			// A discount price that is empty or exactly "￥0.00" counts as missing, so the regular
			// price is shown instead; e.g. "￥0.00" leads to getProductPrice().
			if (products.get(i).getCleapPrice().equals("") || products.get(i).getCleapPrice().equals("￥0.00")) {
				map.put("price", products.get(i).getProductPrice());
			} else {
				map.put("price", products.get(i).getCleapPrice());
			}

			map.put("province", products.get(i).getProvince());

			list.add(map);
		}
		return list;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		System.out.println(SearchItems.get(position));
		// A commodity screen still open through the static reference is finished before the new
		// one starts.
		if (ActivityCommodity.activityCommodity != null) {
			ActivityCommodity.activityCommodity.finish();
		}

		Intent intent = new Intent();
		// The whole Product goes in the intent under the key "Product" for ActivityCommodity to
		// read.
		intent.putExtra("Product", SearchItems.get(position));
		intent.setClass(context, ActivityCommodity.class);
		context.startActivity(intent);
	}

}
