/*
 * Shows the logged-in user's personal page: avatar, alias, counts for browsing history, bound
 * store and favourite stores and wares, plus rows that open order, profile, store, favourites,
 * album, QR code, feedback and setting screens. onCreateView reuses one cached root view, wires
 * all click targets to onClick, and prepares the image loader options that onResume later uses for
 * the avatar. onResume sends the user to login when User.getID() is 0. Otherwise it refreshes the
 * counts and starts a thread that fills the store and wares fields, then posts to the handler,
 * which writes their sizes on the main thread.
 */
package com.selnetec.huntaotao;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnetec.huntaotao.entity.Collect;
import com.selnetec.huntaotao.entity.ID;
import com.selnetec.huntaotao.entity.User;
import com.selnetec.huntaotao.utils.CollectManagerUtils;
import com.selnetec.huntaotao.utils.HistoryUtils;
import com.selnetec.huntaotao.view.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

public class FragmentPersonal extends Fragment implements View.OnClickListener {
	private RoundImageView headportrait;
	private TextView alias_name;
	private TextView tv_daifukuan;
	private TextView tv_daifahuo;
	private TextView tv_daishouhuo;
	private TextView tv_yiwancheng;
	private RelativeLayout myorder;
	private LinearLayout browsehistory;
	private LinearLayout information;
	private LinearLayout favorite_store;
	private LinearLayout favorite_wares;
	private LinearLayout mystore;
	private DisplayImageOptions options;
	private TextView browse_history;
	private HistoryUtils history = new HistoryUtils();
	private TextView my_store;
	private TextView setting;
	private List<Collect> store;
	private List<Collect> wares;
	private TextView ccof;
	private TextView bind_studio;
	private RelativeLayout my_small_album;
	private RelativeLayout my_qrcode;
	private RelativeLayout rl_yijianfankui;
	private View view;

//	刷新信息，显示数量
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		// Created on the main thread, so it runs there and may touch views; it relies on the
		// worker in onResume having assigned store and wares before sending the message.
		public void handleMessage(Message msg) {
			// ccof shows the favourite wares count (type 1) and bind_studio the favourite store
			// count (type 0), in the order the worker assigns them.
			ccof.setText(String.valueOf(wares.size()));
			bind_studio.setText(String.valueOf(store.size()));
		}
	};
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The root view is inflated once and kept in a field, so later calls reuse it and its
		// texts survive when the fragment's view is recreated.
		if(view==null){
			view = inflater.inflate(R.layout.fragment_personal, container, false);
		}
		// A reused view may still sit in its previous container; it is detached first, because a
		// view that already has a parent cannot be added to a new one.
		ViewGroup parent = (ViewGroup) view.getParent();
		if(parent!=null){
			parent.removeView(view);
		}
		
		tv_daifukuan = (TextView) view.findViewById(R.id.tv_daifukuan);
		tv_daifahuo = (TextView) view.findViewById(R.id.tv_daifahuo);
		tv_daishouhuo = (TextView) view.findViewById(R.id.tv_daishouhuo);
		tv_yiwancheng = (TextView) view.findViewById(R.id.tv_yiwancheng);
		myorder = (RelativeLayout) view.findViewById(R.id.myorder);
		browsehistory = (LinearLayout) view.findViewById(R.id.browsehistory);
		information = (LinearLayout) view.findViewById(R.id.information);
		favorite_store = (LinearLayout) view
				.findViewById(R.id.favorite_store);
		favorite_wares = (LinearLayout) view
				.findViewById(R.id.favorite_wares);
		mystore = (LinearLayout) view.findViewById(R.id.mystore);
		my_store = (TextView) view.findViewById(R.id.my_store);
		setting = (TextView) view.findViewById(R.id.setting);
		ccof = (TextView) view.findViewById(R.id.ccof);
		bind_studio = (TextView) view.findViewById(R.id.bind_studio);
		my_small_album = (RelativeLayout) view.findViewById(R.id.my_small_album);
		my_qrcode = (RelativeLayout) view.findViewById(R.id.my_qrcode);
		rl_yijianfankui=(RelativeLayout)view.findViewById(R.id.rl_yijianfankui);
		tv_daifukuan.setOnClickListener(this);
		tv_daifahuo.setOnClickListener(this);
		tv_daishouhuo.setOnClickListener(this);
		tv_yiwancheng.setOnClickListener(this);
		myorder.setOnClickListener(this);
		browsehistory.setOnClickListener(this);
		information.setOnClickListener(this);
		setting.setOnClickListener(this);
		mystore.setOnClickListener(this);
		favorite_store.setOnClickListener(this);
		favorite_wares.setOnClickListener(this);
		my_small_album.setOnClickListener(this);
		my_qrcode.setOnClickListener(this);
		rl_yijianfankui.setOnClickListener(this);

		headportrait = (RoundImageView) view
				.findViewById(R.id.headportrait);// 头像
		alias_name = (TextView) view.findViewById(R.id.alias_name);// 昵称
		// The history count is also reread in onResume, so the number stays current each time the
		// page is shown again.
		List<String> his = history.readHistory(getActivity());
		browse_history = (TextView) view.findViewById(R.id.browse_history);
		browse_history.setText(String.valueOf(his.size()));

		ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(
				getActivity()).build();
		ImageLoader.getInstance().init(configuration);
		// Avatar options: the default image while loading and on failure, the view reset before
		// each load, disk cache only, no scaling, RGB_565 bitmaps and a 300 ms fade-in.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_img)
				.showImageOnFail(R.drawable.default_img)
				.resetViewBeforeLoading(true).cacheInMemory(false)
				.cacheOnDisk(true).imageScaleType(ImageScaleType.NONE)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new FadeInBitmapDisplayer(300)).build();
		return view;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.setting:
			intent.setClass(getActivity(), ActivitySetting.class);
			startActivity(intent);
			break;
		case R.id.information:
			intent.setClass(getActivity(), ActivityProfile.class);
			startActivity(intent);
			break;
		case R.id.favorite_wares:
			intent.setClass(getActivity(), ActivityFavoriteWares.class);
			startActivity(intent);
			break;
		case R.id.favorite_store:
			intent.setClass(getActivity(), ActivityFavoriteStore.class);
			startActivity(intent);
			break;
		case R.id.mystore:
			// A UPID that is null, empty or "0" means no store is bound, so the tap leads to
			// binding a shop rather than to ActivityMyStore.
			if (User.getUPID() == null || User.getUPID().equals("")
					|| User.getUPID().equals("0")) {
				intent.setClass(getActivity(), ActivityBindingShop.class);
				startActivity(intent);
			} else {
				intent.setClass(getActivity(), ActivityMyStore.class);
				startActivity(intent);
			}
			break;
		case R.id.browsehistory:
			intent.setClass(getActivity(), ActivityBrowse.class);
			startActivity(intent);
			break;
		case R.id.tv_daifukuan:
			intent.setClass(getActivity(), ActivityMyorder.class);
			// The "tab" extra tells ActivityMyorder which page to open: tv_daifukuan 1,
			// tv_daifahuo 2, tv_daishouhuo 3, tv_yiwancheng 0 and myorder 100.
			intent.putExtra("tab", 1);
			startActivity(intent);
			break;
		case R.id.tv_daifahuo:
			intent.setClass(getActivity(), ActivityMyorder.class);
			intent.putExtra("tab", 2);
			startActivity(intent);
			break;
		case R.id.tv_daishouhuo:
			intent.setClass(getActivity(), ActivityMyorder.class);
			intent.putExtra("tab", 3);
			startActivity(intent);
			break;
		case R.id.tv_yiwancheng:
			intent.setClass(getActivity(), ActivityMyorder.class);
			intent.putExtra("tab", 0);
			startActivity(intent);
			break;
		case R.id.myorder:
			intent.setClass(getActivity(), ActivityMyorder.class);
			intent.putExtra("tab", 100);
			startActivity(intent);
			break;
		case R.id.my_small_album:
			intent.setClass(getActivity(), ActivitySmallAlbum.class);
			startActivity(intent);
			break;
		case R.id.my_qrcode:
			intent.setClass(getActivity(), ActivityQRCode.class);
			startActivity(intent);
			break;
		case R.id.rl_yijianfankui:
			intent.setClass(getActivity(), ActivityFeedBack.class);
			startActivity(intent);
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// An ID of 0 means no login: the main tab is reset to 0 and login is opened, and none of
		// the refresh below runs, so the counts keep their old values.
		if (User.getID() == 0) {
			ActivityMain.setTab(0);
			Intent intent = new Intent();
			intent.setClass(getActivity(), ActivityLogin.class);
			startActivity(intent);
		} else {

			List<String> his = history.readHistory(getActivity());
			browse_history.setText(String.valueOf(his.size()));

			alias_name.setText(User.getAliasName());
			if (User.getHtmlHeadPic() == null || User.getHtmlHeadPic().equals("")) {
				headportrait.setImageResource(R.drawable.icon);
			} else {
				ImageLoader.getInstance().displayImage(User.getHtmlHeadPic(),
						headportrait, options);
			}
			// As in the click handler, null, empty and "0" count as no store; any other UPID shows 1.
			if (User.getUPID() != null && !User.getUPID().equals("")
					&& !User.getUPID().equals("0")) {
				my_store.setText("1");
			} else {
				my_store.setText("0");
			}
			// The two favourite lookups run on a new thread at every resume. Their results reach
			// the views only through the store and wares fields and the handler, since views must
			// be changed on the main thread.
			new Thread(new Runnable() {
				@Override
				public void run() {
					// 查询收藏的数量
					store = CollectManagerUtils.GetCFavoritesByType(0,
							ID.getUID());
					wares = CollectManagerUtils.GetCFavoritesByType(1,
							ID.getUID());
					// Sent only after both fields are set, so the handler never reads a list from
					// a lookup that has not finished.
					handler.sendEmptyMessage(0);
				}
			}).start();
		}
	}
}
