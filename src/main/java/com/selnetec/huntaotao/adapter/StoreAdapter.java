/*
 * First-level shopping-cart adapter with one row per store (MerchantsInShopCar): a store checkbox,
 * the store name, an edit/done toggle and a nested list of that store's items. The constructor
 * builds one ProductAdapter per store and passes itself and the store's index, so an item checkbox
 * can update the store flag. selected, isShow and pAdapterList are all indexed like list and must
 * stay the same length. Clicking a store's checkbox copies its new state to all its items, and the
 * toggle switches all its items into or out of edit mode.
 */
package com.selnetec.huntaotao.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.selnetec.huntaotao.FragmentShopcart;
import com.selnetec.huntaotao.R;
import com.selnetec.huntaotao.entity.MerchantsInShopCar;
import com.selnetec.huntaotao.view.MyListView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 购物车店铺 作为购物车店铺下的一级适配器
 */

public class StoreAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<MerchantsInShopCar> list;
	/**
	 * Per-store checkbox and edit-mode flags, filled with false in the constructor; ProductAdapter
	 * writes selected through getSelect.
	 */
	private final LinkedList<Boolean> selected = new LinkedList<Boolean>();
	private final LinkedList<Boolean> isShow = new LinkedList<Boolean>();
	/**
	 * Entry i is the child adapter for store i, built once in the constructor, so stores added to
	 * list later get no adapter.
	 */
	private List<ProductAdapter> pAdapterList = new ArrayList<ProductAdapter>();
	/**
	 * Holds only the child adapter most recently built in the constructor.
	 */
	private ProductAdapter pAdapter;
	private FragmentShopcart context;

	public StoreAdapter(FragmentShopcart context, List<MerchantsInShopCar> list) {
		this.inflater = LayoutInflater.from(context.getActivity());
		this.list = list;
		this.context = context;
		for (int i = 0; i < list.size(); i++) {
			getSelect().add(false);
			getShow().add(false);
			// The store's ID becomes the child's MUID, and i lets the child find this store's
			// flag.
			pAdapter = new ProductAdapter(context, list.get(i).getID(), list.get(i).getList(), this, i);
			pAdapterList.add(pAdapter);
		}
	}

	public List<Boolean> getShow() {
		return isShow;
	}

	public List<Boolean> getSelect() {
		return selected;
	}

	public ProductAdapter getPAdapter(int position) {
		return pAdapterList.get(position);
	}

	public List<ProductAdapter> getPAdapterList() {
		return pAdapterList;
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
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.merchant_list, null);
			holder = new ViewHolder();
			holder.cb_merchant = (CheckBox) convertView.findViewById(R.id.cb_merchant);
			holder.merchant_title = (TextView) convertView.findViewById(R.id.merchant_title);
			holder.merchant_editor = (TextView) convertView.findViewById(R.id.merchant_editor);
			holder.lv_product = (MyListView) convertView.findViewById(R.id.lv_shop);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Rebinds this store's own child adapter on every call, because a recycled row may still
		// show another store's items.
		holder.lv_product.setAdapter(pAdapterList.get(position));
		holder.lv_product.setOnItemClickListener(pAdapterList.get(position));
		MerchantsInShopCar store = list.get(position);
		holder.merchant_title.setText(store.getName());

		// 根据selected来设置checkbox的选中状况
		holder.cb_merchant.setChecked(selected.get(position));
		holder.cb_merchant.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Flips the store flag and copies the new value to each item flag; e.g. checking a
				// store with three items sets all three to true. The total is then recomputed.
				selected.set(position, !selected.get(position));
				for (int i = 0; i < pAdapterList.get(position).getSelect().size(); i++) {
					pAdapterList.get(position).getSelect().set(i, selected.get(position));
				}
				context.updateAmount();
				notifyDataSetChanged();
			}
		});
		final TextView merchant_editor = holder.merchant_editor;
		// The label follows isShow: "完成" (done) while editing and "编辑" (edit) otherwise, so
		// recycled rows show the right text.
		merchant_editor.setText(isShow.get(position) ? "完成" : "编辑");
		merchant_editor.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Swaps the label immediately; the redraw below sets it again from the flipped
				// isShow flag.
				String str = merchant_editor.getText().toString();
				switch (str) {
				case "完成":
					merchant_editor.setText("编辑");
					break;

				case "编辑":
					merchant_editor.setText("完成");
					break;

				}
				isShow.set(position, !isShow.get(position));
				// Every item of this store takes the store's new edit-mode flag, so all rows show
				// or hide their editors together.
				for (int i = 0; i < pAdapterList.get(position).getShow().size(); i++) {
					pAdapterList.get(position).getShow().set(i, isShow.get(position));
				}
				notifyDataSetChanged();
			}
		});
		return convertView;
	}

	/**
	 * Caches the store row's views and is stored as the row's tag for reuse.
	 */
	public class ViewHolder {
		public CheckBox cb_merchant;
		public TextView merchant_title;
		public MyListView lv_product;
		public TextView merchant_editor;
	}
}
