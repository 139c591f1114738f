/*
 * Shows the user's product favorites (type 1). On each resume a background thread loads them for
 * the current user ID and posts two runnables to the main-thread handler. The first builds and
 * attaches a new PaginationAdapter, and the second, 2000 ms later, refreshes the list and swaps
 * the loading text for it. Rows bind straight from the Collect records (title, price, image path),
 * so the load makes no per-item lookup. A row's menu button opens a popup whose cancel button
 * deletes the favorite. Tapping a row fetches the full Product by its BPID on another thread and
 * opens the product screen.
 */
package com.selnetec.huntaotao;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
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
import com.selnetec.huntaotao.entity.Product;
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
 * 我的收藏之商品 <br/>
 */
public class ActivityFavoriteWares extends BaceActivity {

	private ImageButton cancel;
	private ListView favorite_wares;
	private TextView favorite_title;
	private TextView loading;
	//分页适配器
	private PaginationAdapter adapter;
	private PopupWindow popupWindow;
	ReleaseBitmap bitmap = new ReleaseBitmap();
	/**
	 * Created on the main thread as a field, so runnables posted from the worker threads run on
	 * the main thread.
	 */
	private Handler handler = new Handler();
	/**
	 * Set in onCreate and passed to the popup as its Context.
	 */
	public static ActivityFavoriteWares activityFavoriteWares = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_favorite);
		activityFavoriteWares = this;
		
		cancel = (ImageButton) findViewById(R.id.cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		favorite_title = (TextView) findViewById(R.id.favorite_title);
		favorite_title.setText("收藏的商品");
			
		ImageLoaderConfiguration configuration = ImageLoaderConfiguration.createDefault(this);
		// The ImageLoader must be initialised before any row calls displayImage.
		ImageLoader.getInstance().init(configuration);
		
		favorite_wares = (ListView) findViewById(R.id.favorite);
		loading = (TextView) findViewById(R.id.loding);
		
	}

	
	@Override
	protected void onResume() {
		super.onResume();
		// The service call runs on a background thread; the views are set through the handler.
		new Thread() {
			public void run() {
				// A single service call; no per-favorite lookup follows.
				final List<Collect> searchList =  CollectManagerUtils.GetCFavoritesByType(1, ID.getUID());
				
				// The loading text is hidden 2000 ms after each load, whatever the data state. Every
				// resume queues another runnable, and each one reads the adapter field as it is when it
				// runs.
				handler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						adapter.notifyDataSetChanged();
						loading.setVisibility(View.GONE);
						favorite_wares.setVisibility(View.VISIBLE);
					}
				},2000);
				
				// The adapter (it makes a Handler) is built and attached on the main thread as soon as
				// the list is loaded, before the delayed runnable runs.
				handler.post(new Runnable() {
					
					@Override
					public void run() {
						adapter = new PaginationAdapter(searchList);
						favorite_wares.setAdapter(adapter);
						favorite_wares.setOnItemClickListener(adapter);
					}
				});
			}
		}.start();
	}
	/**
	 * One GetBProductByID call is made per click, off the main thread. The first property of the
	 * response is the product record passed to SetCommodity.
	 */
	private Product getdata(int BPID)
	{
		Product pro=new Product();
		HashMap<String, Object> rpc = new HashMap<String, Object>();
		// The BPID goes out under the parameter name "ID".
		rpc.put("ID", BPID);

		SoapObject result= (SoapObject) WebServiceUtils.callWebService("GetBProductByID", rpc);
		// SetCommodity fills the fresh Product from the reply's first property, and its return
		// value is what the click hands on.
		return pro.SetCommodity((SoapObject) result.getProperty(0));
	}
	@Override
	protected void onPause() {
		super.onPause();
		// An open menu popup is dismissed when the screen pauses, and tracked bitmaps are
		// released.
		PopupWindowUtils.dismissPopupWindow(popupWindow);
		bitmap.cleanBitmapList();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		bitmap.cleanBitmapList();
	}
	
	//分页适配器
	class PaginationAdapter extends BaseAdapter implements AdapterView.OnItemClickListener{
		/**
		 * The same list object the loader fetched, so a delete changes it in place.
		 */
		List<Collect> SearchItems = new ArrayList<Collect>();
		public PaginationAdapter(List<Collect> searchitems) {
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
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if(convertView==null){
				// Recycled rows keep their old views, so every field below is set again.
				convertView = getLayoutInflater().inflate(R.layout.list_favorite_wares_item, null);
			}
			final Collect collect = SearchItems.get(position);
			
			// Same image options as the store screen: default_img while loading and on failure,
			// memory and disk caching, RGB_565 decoding.
			DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.default_img) 
			.showImageOnFail(R.drawable.default_img) 
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();
			
			
			final ImageView img = (ImageView) convertView.findViewById(R.id.img);
			TextView title = (TextView) convertView.findViewById(R.id.title);
			TextView price = (TextView) convertView.findViewById(R.id.price);
			Button btn_more = (Button) convertView.findViewById(R.id.btn_more);
			
			title.setText(collect.getProTitle());
			// String.valueOf turns the price into text. If the price were an int passed straight
			// to setText, the int overload would read it as a string resource id.
			price.setText(String.valueOf(collect.getProPrice()));
			
			
			ImageLoader.getInstance().displayImage(collect.getProPath(), img, options);
			
			btn_more.setOnClickListener(new View.OnClickListener() {
						
					@Override
					public void onClick(View v) {
						// The ID comes from the Collect bound to this row, and the position is the
						// one captured at bind time.
						popupWindow = showPopupWindow_favorite(activityFavoriteWares,v,collect.getID(),mHandler,position);
					}
					});
			return convertView;
		}
		
		// 显示弹窗
		private PopupWindow showPopupWindow_favorite(Context context, View view,final int ID,final Handler handler,final int position) {

			// Builds and shows the row menu popup. Its cancel button deletes the favorite by ID
			// and reports the outcome to the given handler as what 0 or 1.
			View contentView = LayoutInflater.from(context).inflate( R.layout.popup_collect, null);
			Button cancel = (Button) contentView.findViewById(R.id.cancel_collect);
			cancel.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					// On failure only message 1 is sent, so the popup stays open and the list is
					// unchanged.
					boolean result = CollectManagerUtils.DeleteByID(ID);
					if(result){
						handler.sendEmptyMessage(0);
						// Only one list backs this screen. Re-attaching the adapter rebinds all
						// rows, so the buttons after the removed row capture their shifted
						// positions.
						SearchItems.remove(position);
						favorite_wares.setAdapter(adapter);
						// popupWindow here is the activity field set by the click, since the local
						// window declared below is not yet in scope.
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
			// getWidth still returns WRAP_CONTENT (-2) before showing, so a button at screen x 900
			// gives x = 900 + 2 - 200 = 702.
			popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, location[0] - popupWindow.getWidth() - 200, location[1]);
			
			popupWindow.showAsDropDown(view);
			return popupWindow;
		}
		
		@SuppressLint("HandlerLeak")
		private Handler mHandler = new Handler(){

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// The messages only log the delete outcome.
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
			// If the static product screen reference is set, that screen is finished before a new
			// one starts.
			if(ActivityCommodity.activityCommodity != null){
				ActivityCommodity.activityCommodity.finish();
			}
			
			final Intent intent = new Intent();
			// The BPID is read on the main thread at click time, before the worker thread starts.
			final int BPID = SearchItems.get(position).getBPID();
			// getdata calls the service, so it runs on a background thread; the screen is started
			// from the main thread.
			new Thread() {
				public void run() {
					// getdata blocks on the service. putExtra compiles only because Product is
					// Serializable or Parcelable.
					intent.putExtra("Product", getdata(BPID));
					handler.post(new Runnable() {
						@Override
						public void run() {
							intent.setClass(ActivityFavoriteWares.this, ActivityCommodity.class);
							startActivity(intent);
						}
					});
				}
			}.start();
		}
		
	}
	
}
