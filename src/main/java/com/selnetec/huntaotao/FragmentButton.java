package com.selnetec.huntaotao;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnetec.huntaotao.entity.Product;
import com.selnetec.huntaotao.utils.WebServiceUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

/**
 * The lint check is silenced because the constructor takes BTID. BTID is also kept in the
 * arguments, so a fragment the system re-creates with the no-argument constructor still has it.
 */
@SuppressLint("ValidFragment")
public class FragmentButton extends Fragment{
	
	private GridView gview;
	
	private List<Map<String,Object>> data;
	
	private int BTID = 0;//Various types of ID

	/** webservice **/
	private SoapObject result; //获取结果集
	private List<Product> searchList; //显示数据集

	/**
	 * Sent to the service as the BPTID parameter.
	 */
	public FragmentButton(int BTID){
		this.BTID = BTID;
		Bundle args = new Bundle();
		args.putInt("BTID", BTID);
		setArguments(args);
	}
	
	public FragmentButton(){
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_pro_type, container, false);
		BTID = getArguments().getInt("BTID");
		
		ImageLoaderConfiguration configuration = ImageLoaderConfiguration.createDefault(rootView.getContext());
		ImageLoader.getInstance().init(configuration);
		
		gview = (GridView)rootView.findViewById(R.id.listView);
		
		// Must run before setAdapter, because ImageAdapter reads searchList. The web-service call
		// runs on a background thread, and the adapter is set on the main thread after it.
		new Thread() {
			public void run() {
				initializeAdapter();
				gview.post(new Runnable() {
					@Override
					public void run() {
						gview.setAdapter(new ImageAdapter());
					}
				});
			}
		}.start();
		
		gview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent=new Intent();
				// Grid positions match searchList indexes.
				intent.putExtra("Product", searchList.get(position));
				intent.setClass(getActivity(), ActivityCommodity.class);
				startActivity(intent);
			}
		});
		
		return rootView;
	}
	
	/**
	 * Takes the image from sea but prices from searchList, so sea must be searchList. An empty or
	 * "￥0.00" cheap price falls back to the regular price. getCleapPrice must not return null.
	 */
	private List<Map<String, Object>> getData(List<Product> sea) {
		
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		
		for (int i = 0; i < sea.size(); i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("img", sea.get(i).getProductIco());
			if(searchList.get(i).getCleapPrice().equals("")||searchList.get(i).getCleapPrice().equals("￥0.00")){
				map.put("title", searchList.get(i).getProductPrice());//价格
			}else{
				map.put("title", searchList.get(i).getCleapPrice());//价格
			}
			
			list.add(map);
		}
		
		return list;
	}
	
	//获取数据
	private void initializeAdapter()
	{
		HashMap<String,Object> map = new HashMap<String, Object>();
		map.put("BPTID", BTID);
		result=(SoapObject) WebServiceUtils.callWebService("GetBProductByBPTID",map);//调用WebService层，返回值是一个包含请求返回数据的 SoapObject对象
		
		searchList=new ArrayList<Product>();
		if (result == null) {// 没有返回时网格为空
			return;
		}
		
		// Property 0 holds the product entries, and each one becomes one Product in order. An
		// empty entry list leaves the grid empty.
		SoapObject result_ss = (SoapObject)result.getProperty(0);
		for (int i = 0; i < result_ss.getPropertyCount(); i++)
		{
			SoapObject soapDetail = (SoapObject)result_ss.getProperty(i);
			Product product = new Product();					
			searchList.add(product.SetCommodity(soapDetail));
		}
	}
	
	/**
	 * Adapter class 
	 */
	private class ImageAdapter extends BaseAdapter {
		
		@Override
		public int getCount() {
			
			return searchList.size();
		}
		
		

		@Override  
        public long getItemId(int position) {  
            return position;  
        }  
		
		@Override
		public Object getItem(int position) {
			
			return searchList.get(position);
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			if (convertView == null) {
				convertView = getActivity().getLayoutInflater().inflate(R.layout.gridview_list_item, null);
			}
			
			// Rebuilt for every row drawn, so each call costs one pass over searchList.
			data = getData(searchList);
			
			// RGB_565 uses 2 bytes per pixel instead of ARGB_8888's 4 and drops transparency.
			DisplayImageOptions options = new DisplayImageOptions.Builder()
	        .showImageOnLoading(R.drawable.default_img)
	        .showImageOnFail(R.drawable.default_img)
	        .cacheInMemory(true)
	        .cacheOnDisk(true)
	        .bitmapConfig(Bitmap.Config.RGB_565)
	        .build();
			
			ImageView img = (ImageView) convertView.findViewById(R.id.image);
			TextView title = (TextView) convertView.findViewById(R.id.text);
			
			title.setText((String) data.get(position).get("title"));
			ImageLoader.getInstance().displayImage((String)data.get(position).get("img"), img,options);
			
			return convertView;
		}
		
	}
	
}
