/*
 * Shows the user's store favorites. On each resume a background thread loads the favorites of type
 * 0 for the current user ID. It then fetches each favorite's store record by its BPID, one service
 * call per favorite. On the main thread the favorites become searchList and the store records feed
 * a new PaginationAdapter, which the handler attaches before showing the list. Both lists keep the
 * same order, so one row position indexes the store data and the favorite record. A row's menu
 * button opens a popup whose cancel button deletes that favorite, and tapping a row opens the
 * store page.
 */
package com.selnetec.huntaotao;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selnetec.huntaotao.bean.BaceActivity;
import com.selnetec.huntaotao.entity.Collect;
import com.selnetec.huntaotao.entity.ID;
import com.selnetec.huntaotao.entity.Merchants;
import com.selnetec.huntaotao.utils.CollectManagerUtils;
import com.selnetec.huntaotao.utils.PopupWindowUtils;
import com.selnetec.huntaotao.utils.ReleaseBitmap;
import com.selnetec.huntaotao.utils.WebServiceUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

/**
 * 我的收藏之店铺 <br/>
 */
public class ActivityFavoriteStore extends BaceActivity {

	private ImageButton cancel;
	private ListView favorite_stores;
	private TextView favorite_title;
	private TextView loading;
	//分页适配器
	private PaginationAdapter adapter;
	private PopupWindow popupWindow;
	//收藏数据
	private List<Collect> searchList;
	/**
	 * Tracked bitmaps are cleared both in onDestroy and when a panel menu closes.
	 */
	ReleaseBitmap bitmap = new ReleaseBitmap();
	/**
	 * Each instance sets this on create. The popup uses it as its Context.
	 */
	public static ActivityFavoriteStore activityFavoriteStore = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_favorite);
		activityFavoriteStore = this;
		
		cancel = (ImageButton) findViewById(R.id.cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		favorite_title = (TextView) findViewById(R.id.favorite_title);
		favorite_title.setText("收藏的店铺");
		
		// The ImageLoader singleton must be initialised before getView calls displayImage, so it
		// is set up here with default settings when the screen is created.
		ImageLoaderConfiguration configuration = ImageLoaderConfiguration.createDefault(this);
		ImageLoader.getInstance().init(configuration);
		
		favorite_stores = (ListView) findViewById(R.id.favorite);
		// The loading text stays visible until handleMessage swaps it for the list.
		loading = (TextView) findViewById(R.id.loding);
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The service calls run on a background thread; the handler attaches the adapter on the
		// main thread.
		new Thread() {
			public void run() {
				// Type 0 selects store favorites; ActivityFavoriteWares passes 1 for product favorites.
				// A local list, handed to the field with its adapter on the main thread, so the rows
				// on show keep reading the list they were bound from.
				final List<Collect> list =  CollectManagerUtils.GetCFavoritesByType(0, ID.getUID());
				//用于存放查询到的商家信息
				final List<Merchants> merchantList = new ArrayList<Merchants>();
				//根据商铺id查询商铺信息到adapter
				for(int i=0;i<list.size();i++){
					// The calls run in list order, so merchantList index i always belongs to list
					// index i; the rows depend on this pairing.
					SoapObject object = getMerchantsInfo(list.get(i).getBPID());
					merchantList.add(Merchants.setMerchant(object));
				}
				// A new adapter is built on every resume, so the list is reloaded after returning from the
				// store page. It is built on the main thread, as it makes a Handler.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						searchList = list;
						adapter = new PaginationAdapter(merchantList);
						
						// Attaching the adapter is queued to the handler. msg.what is not read.
						handler.sendEmptyMessage(0);
					}
				});
			}
		}.start();
	}
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			favorite_stores.setAdapter(adapter);
			favorite_stores.setOnItemClickListener(adapter);
			adapter.notifyDataSetChanged();
			loading.setVisibility(View.GONE);
			favorite_stores.setVisibility(View.VISIBLE);
			return;
		}
	};
	@Override
	protected void onDestroy() {
		super.onDestroy();
		bitmap.cleanBitmapList();
	}
	@Override
	public void onPanelClosed(int featureId, Menu menu) {
		super.onPanelClosed(featureId, menu);
		bitmap.cleanBitmapList();
	}
	/**
	 * 根据商铺id查询商铺信息 <br/>
	 */
	private SoapObject getMerchantsInfo(int MID){
		HashMap<String, Object> rpc = new HashMap<String, Object>();
		// Callers pass the favorite's BPID.
		rpc.put("MID", MID);
		// The id goes out as the MID parameter of GetMerchantsInfoByMID, and Merchants.setMerchant
		// reads the first property of the reply.
		SoapObject result = (SoapObject) WebServiceUtils.callWebService("GetMerchantsInfoByMID", rpc);
		return (SoapObject) result.getProperty(0);
	}
	
	//分页适配器
	class PaginationAdapter extends BaseAdapter implements AdapterView.OnItemClickListener{
		/**
		 * Row data in the same order as the activity's searchList. A delete removes the same
		 * position from both lists to keep them paired.
		 */
		List<Merchants> SearchItems = new ArrayList<Merchants>();
		public PaginationAdapter(List<Merchants> searchitems) {
			SearchItems = searchitems;
		}

		@Override
		public int getCount() {
			return SearchItems.size();
		}

		@Override
		public Object getItem(int position) {
			return SearchItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as the item id, so ids shift after a delete.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if(convertView==null){
				// Recycled rows keep their old child views, so every field below is set again and
				// no stale store data can show.
				convertView = getLayoutInflater().inflate(R.layout.list_favorite_store_item, null);
			}
			final Merchants merchants = SearchItems.get(position);
			
			// Rows show default_img while loading and on failure, and cache in memory and on disk.
			// RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888.
			DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.default_img) 
			.showImageOnFail(R.drawable.default_img) 
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();
			
			
			final ImageView img = (ImageView) convertView.findViewById(R.id.img);
			TextView title = (TextView) convertView.findViewById(R.id.title);
			TextView province = (TextView) convertView.findViewById(R.id.province);
			Button btn_more = (Button) convertView.findViewById(R.id.btn_more);
			
			title.setText(merchants.getMerchantsName());
			province.setText(merchants.getProvince());
			// A store with no logo path gets the bundled drawable, decoded again on each bind.
			// Otherwise the loader fetches the logo.
			if(merchants.getLogoPath()==null){
				Bitmap bt = BitmapFactory.decodeResource(getResources(), R.drawable.eb0f2b70f17616ceda0b);
				img.setImageBitmap(bt);
			}
			else{
				ImageLoader.getInstance().displayImage(merchants.getLogoPath(), img, options);
			}
			btn_more.setOnClickListener(new View.OnClickListener() {
						
					@Override
					public void onClick(View v) {
						// The popup gets the favorite record's ID from searchList, not the store's
						// id, and the position captured when this row was bound. The returned
						// window is stored in the field so the cancel button can dismiss it.
						popupWindow = showPopupWindow_favorite(activityFavoriteStore,v,searchList.get(position).getID(),mHandler,position);
					}
					});
			return convertView;
		}
		
		// 显示弹窗
			private PopupWindow showPopupWindow_favorite(Context context,View view,final int ID,final Handler handler,final int position) {

				// Builds and shows the row menu popup. Its cancel button deletes the favorite by
				// ID and reports the outcome to the given handler as what 0 or 1.
				View contentView = LayoutInflater.from(context).inflate( R.layout.popup_collect, null);
				Button cancel = (Button) contentView.findViewById(R.id.cancel_collect);
				cancel.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						// On failure only message 1 is sent, so the popup stays open and both
						// lists stay unchanged.
						boolean result = CollectManagerUtils.DeleteByID(ID);
						if(result){
							handler.sendEmptyMessage(0);
							// The same position is removed from both lists, so later rows shift
							// down one. Re-attaching the adapter rebinds every row, so their
							// buttons capture the new positions; with 3 rows, deleting position 0
							// makes the old position 2 become 1.
							SearchItems.remove(position);
							searchList.remove(position);
							favorite_stores.setAdapter(adapter);
							// Inside this listener popupWindow is the activity field set by the
							// click, because the local window declared below is not yet in scope
							// here.
							PopupWindowUtils.dismissPopupWindow(popupWindow);
						}
						else{
							handler.sendEmptyMessage(1);
						}
					}
				});
				Button share = (Button) contentView.findViewById(R.id.btn_share);
				share.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
					}
				});
				// 设置好参数之后再show
				PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

				popupWindow.setTouchable(true);
				popupWindow.setTouchInterceptor(new View.OnTouchListener() {
					
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						return false;
						// 这里如果返回true的话，touch事件将被拦截
						// 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
					}
				});
				popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bar_bj));
				
				// showAtLocation(parent, gravity, x, y)
				int[] location = new int[2];
				view.getLocationOnScreen(location);
				// Before the window is shown, getWidth returns the constructor's width,
				// WRAP_CONTENT (-2). A button at screen x 900 therefore gives 900 + 2 - 200 = 702.
				popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, location[0] - popupWindow.getWidth() - 200, location[1]);
				
				popupWindow.showAsDropDown(view);
				return popupWindow;
			}

		@SuppressLint("HandlerLeak")
		private Handler mHandler = new Handler(){

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// The messages only log the delete outcome; the views change in the cancel
				// listener.
				switch (msg.what) {
				case 0:
					System.out.println("delete_collect true");
					break;
				case 1:
					System.out.println("delete_collect false");
				default:
					break;
				}
			}
		
		};	
		
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
			// If the static product screen reference is set, that screen is finished first.
			if(ActivityCommodity.activityCommodity != null){
				ActivityCommodity.activityCommodity.finish();
			}
			
			Intent intent = new Intent();
			// putExtra compiles here only because Merchants is Serializable or Parcelable. The
			// store travels under the key "merchants".
			intent.putExtra("merchants", SearchItems.get(position));
			intent.setClass(ActivityFavoriteStore.this, ActivityStoreInfo.class);
			startActivity(intent);
		}
		
	}
	
}
