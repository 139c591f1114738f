/*
 * Robolectric tests that drive the app's screens against TestServer: opening a product,
 * favouriting, sharing and calling, choosing a spec and adding to the cart, category and store
 * pages, binding a store, daily sign-in and browse history. Static helpers build activities, idle
 * the main looper, take the next started intent, click views and read dialogs. commodity keeps the
 * last product controller in the static field shown, so a test can pause and resume it later.
 * Several tests clear TestServer.mainThreadCalls before a screen starts and then assert that none
 * were made, which checks that the screen loads its data off the main thread.
 */
package com.selnetec.huntaotao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.net.ProxySelector;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.ksoap2.serialization.SoapObject;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EdgeEffect;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selnetec.huntaotao.entity.CShopCar;
import com.selnetec.huntaotao.entity.Collect;
import com.selnetec.huntaotao.entity.ID;
import com.selnetec.huntaotao.entity.IntegralDetail;
import com.selnetec.huntaotao.entity.MerchantsInShopCar;
import com.selnetec.huntaotao.entity.Product;
import com.selnetec.huntaotao.entity.User;
import com.selnetec.huntaotao.utils.CollectManagerUtils;
import com.selnetec.huntaotao.utils.HistoryUtils;
import com.selnetec.huntaotao.utils.IntegralUtils;
import com.selnetec.huntaotao.utils.MD5Utils;
import com.selnetec.huntaotao.utils.MarryStoreUtils;
import com.selnetec.huntaotao.utils.ReceivingManagerUtils;
import com.selnetec.huntaotao.utils.WebServiceUtils;
import com.selnetec.huntaotao.view.FlowRadioGroup;

/** Jobs 9-20: product detail and what hangs off it, stores, studio, sign-in, browse history. */
@RunWith(RobolectricTestRunner.class)
public class ProductTest {

	@Before
	public void setUp() {
		// The reset comes first so every test starts from the server's seeded data. Later counts
		// depend on it, such as two existing cart lines, six integral entries and two favourite
		// stores.
		TestServer.reset();
		// These statics outlive a test, so they are cleared here to the logged-out, unbound state.
		// favouriteProduct expects the login screen on its first tap, and enterpriseHome expects
		// no logo at first.
		User.setID(0);
		User.setUPID(null);
		ID.setUID(0);
	}

	/**
	 * Idling first lets posted work run before the check. getNextStartedActivity also removes the
	 * intent it returns, so a second call yields the next one or null.
	 */
	static Intent next(Activity a) {
		ShadowLooper.idleMainLooper();
		return Shadows.shadowOf(a).getNextStartedActivity();
	}

	/**
	 * performClick runs the listener at once, but dialogs, toasts and intents posted from it only
	 * appear after the looper idles.
	 */
	static void click(View v) {
		v.performClick();
		ShadowLooper.idleMainLooper();
	}

	/** The product screen last opened. */
	static ActivityController<ActivityCommodity> shown;

	/**
	 * setup takes the screen to resumed. The controller is kept in shown for later pause/resume.
	 * The wait on sv_commodity being visible is what the tests treat as the product data having
	 * arrived.
	 */
	static ActivityCommodity commodity(Intent i) {
		shown = Robolectric.buildActivity(ActivityCommodity.class, i).setup();
		final ActivityCommodity c = shown.get();
		TestServer.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return c.findViewById(R.id.sv_commodity).getVisibility() == View.VISIBLE;
			}
		});
		return c;
	}

	/**
	 * Fetches the product from GetBProductByID and builds a Product from property 0 of the reply.
	 * This is the same object the app's lists pass in the Product extra. The casts assume the
	 * reply is a SoapObject.
	 */
	static Product product(int id) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("ID", id);
		return new Product().SetCommodity((SoapObject) ((SoapObject) WebServiceUtils.callWebService("GetBProductByID", map)).getProperty(0));
	}

	/**
	 * Opening a product this way also records a view, which browseHistory relies on to fill the
	 * history.
	 */
	static ActivityCommodity commodity(int id) {
		return commodity(new Intent().putExtra("Product", product(id)));
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Robolectric's own EdgeEffect shadow turns edge effects off from SDK 31 on, so a ViewPager
	 * never reports a pull past its last page; this restores the platform's glow behaviour.
	 */
	@Implements(EdgeEffect.class)
	public static class GlowEdgeEffect {
		@Implementation
		protected int getCurrentEdgeEffectBehavior() {
			return 0;
		}
	}

	/** Job 9: a product of the home page opens with its price and merchant. */
	@Test
	@Config(shadows = GlowEdgeEffect.class)
	public void productDetailFromHome() {
		// The home grid fills asynchronously, so the click waits for at least one item.
		final ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
		final GridView gv = (GridView) main.findViewById(R.id.gv_one);
		TestServer.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return gv.getAdapter() != null && gv.getAdapter().getCount() > 0;
			}
		});
		// Position 0 is the product whose details page later loads Info.aspx?ID=1, that is,
		// product 1.
		gv.performItemClick(null, 0, 0);
		ActivityCommodity c = commodity(next(main));
		assertEquals("法式缎面拖尾婚纱", text(c, R.id.commodity_title));
		assertEquals("￥3299.00", text(c, R.id.commodity_price));
		assertEquals("薇拉婚纱馆", text(c, R.id.merchant_name));
		ViewPager pager = (ViewPager) c.findViewById(R.id.pager);
		// With three photos there are three pages. Each swipe below is expected to turn one page:
		// 0 to 1, then 1 to 2, then a pull past page 2.
		assertEquals(3, pager.getAdapter().getCount());
		// Job 14: swiping on past the last photo opens the picture-and-text details.
		for (int i = 0; i < 3; i++) {
			swipeLeft(pager);
			if (i < 2) {
				// No activity may start on the first two swipes. Because next consumes intents,
				// this check leaves the third swipe's intent for the check after the loop.
				assertEquals(null, next(c));
			}
		}
		// The extra swipe leaves the pager on the last index and starts the details screen instead
		// of moving.
		assertEquals(2, pager.getCurrentItem());
		Intent g = next(c);
		assertEquals(ActivityGraphic.class.getName(), g.getComponent().getClassName());
		ActivityGraphic graphic = Robolectric.buildActivity(ActivityGraphic.class, g).setup().get();
		WebView web = (WebView) graphic.findViewById(R.id.web_view);
		assertEquals("http://www.shop.example/Product/Info.aspx?ID=1", Shadows.shadowOf(web).getLastLoadedUrl());
	}

	/**
	 * Drags from 80% of the width to 8% in 70 ms. The six moves go 80% to 68%, 56%, 44%, 32%, 20%
	 * and 8% at 10 ms steps, and the up event lands at 8%.
	 */
	static void swipeLeft(View v) {
		long t = SystemClock.uptimeMillis();
		int y = v.getHeight() / 2, w = v.getWidth();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w * 0.8f, y, 0));
		for (int i = 1; i <= 6; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, w * (0.8f - i * 0.12f), y, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 70, MotionEvent.ACTION_UP, w * 0.08f, y, 0));
		// The first idle runs the queued messages. The second advances the clock two seconds so
		// the page's settling scroll and any delayed callbacks finish before the caller looks at
		// the pager.
		ShadowLooper.idleMainLooper();
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
	}

	/**
	 * Returns the latest dialog shown, which can still be one from an earlier step if the last
	 * action showed none. The cast fails for a dialog that is not an AlertDialog.
	 */
	static AlertDialog dialog() {
		ShadowLooper.idleMainLooper();
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	static String message(AlertDialog d) {
		return Shadows.shadowOf(d).getMessage().toString();
	}

	/**
	 * getButton only has buttons once the dialog is shown, which holds for dialogs taken from
	 * dialog(). In these tests BUTTON_NEGATIVE is the accepting button: it places calls, confirms
	 * binding and clears history.
	 */
	static void press(AlertDialog d, int which) {
		d.getButton(which).performClick();
		ShadowLooper.idleMainLooper();
	}

	/** Binds the logged-in user to store 10001, as ActivityStoreProfile does. */
	static void bind() {
		// Binds on the server first, then sets the local UPID, so screens that read User.getUPID
		// see the binding without logging in again.
		assertTrue(MarryStoreUtils.UpdateUConsumer("10001"));
		User.setUPID("10001");
	}

	/** Job 10: favourite and unfavourite a product; logged out it asks for the login. */
	@Test
	public void favouriteProduct() {
		ActivityCommodity c = commodity(2);
		CheckBox cb = (CheckBox) c.findViewById(R.id.cb_collect);
		// Still logged out after setUp, so the tap opens ActivityLogin instead of saving the
		// favourite.
		click(cb);
		assertEquals(ActivityLogin.class.getName(), next(c).getComponent().getClassName());
		// back from logging in on the same screen, the box is unchecked and a tap saves
		assertFalse(cb.isChecked());
		// After logIn, the same screen's next tap saves the favourite and relabels the box.
		TestServer.logIn();
		click(cb);
		assertEquals("★\n已收藏", cb.getText().toString());
		// The third argument is 1 here for a product favourite and 0 in storePage for a store
		// favourite. The saved entry carries the product's title and price 2599.0.
		Collect saved = CollectManagerUtils.GetCFavoritesByBPID(2, 1, 1);
		assertEquals("蕾丝齐地婚纱", saved.getProTitle());
		assertEquals(2599.0, saved.getProPrice(), 0.001);
		// Reopened, the product shows as a favourite; unchecking removes it.
		c = commodity(2);
		cb = (CheckBox) c.findViewById(R.id.cb_collect);
		assertTrue(cb.isChecked());
		click(cb);
		assertEquals("☆\n收藏", cb.getText().toString());
		assertNull(CollectManagerUtils.GetCFavoritesByBPID(2, 1, 1));
		// Two product favourites remain after product 2 is removed. They can only come from the
		// seeded data, because setUp reset the server.
		assertEquals(2, CollectManagerUtils.GetCFavoritesByType(1, 1).size());
	}

	/** Jobs 11 and 12 on the product page: share panel, then phoning the merchant. */
	@Test
	public void shareAndCallFromProduct() {
		ActivityCommodity c = commodity(1);
		click(c.findViewById(R.id.commodity_share));
		AlertDialog panel = dialog();
		// The share panel is a list dialog with five targets. Clicking item 0 ends in the success
		// toast once the looper idles.
		assertEquals(5, panel.getListView().getAdapter().getCount());
		Shadows.shadowOf(panel).clickOnItem(0);
		ShadowLooper.idleMainLooper();
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		click(c.findViewById(R.id.call_phone));
		AlertDialog confirm = dialog();
		assertEquals("拨打电话：021-62001001", message(confirm));
		// The negative button places the call: the next intent is ACTION_CALL with tel: followed
		// by the merchant's number.
		press(confirm, AlertDialog.BUTTON_NEGATIVE);
		Intent call = next(c);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:021-62001001", call.getDataString());
	}

	/** Job 13: spec and quantity, add to the cart (new line, or the existing line's count), buy now. */
	@Test
	public void specificationCartAndBuyNow() {
		TestServer.logIn();
		ActivityCommodity c = commodity(1);
		click(c.findViewById(R.id.rl_selete));
		Intent i = next(c);
		ActivitySpecification spec = Robolectric.buildActivity(ActivitySpecification.class, i).setup().get();
		// Logged in but unbound, adding is refused with the binding message.
		click(spec.findViewById(R.id.addcart));
		assertEquals("您尚未绑定婚淘店，请绑定婚淘店后再试", message(dialog()));
		bind();
		click(spec.findViewById(R.id.addcart));
		// Once bound, adding still needs both a size and a colour.
		assertEquals("请先选择规格及颜色", message(dialog()));
		FlowRadioGroup sizes = (FlowRadioGroup) spec.findViewById(R.id.rg_selete_one);
		FlowRadioGroup colours = (FlowRadioGroup) spec.findViewById(R.id.rg_selete_two);
		// Size index 1 is M and colour index 0 is 象牙白, as the summary line confirms.
		assertEquals(4, sizes.getChildCount());
		click(sizes.getChildAt(1));
		click(colours.getChildAt(0));
		assertEquals("已选择： M、象牙白", text(spec, R.id.tv_selete));
		// Child 0 of the first child is minus and child 2 is plus. The count starts at 1, goes to
		// 2 and 3 after two pluses, and back to 2 after one minus.
		ViewGroup num = (ViewGroup) ((ViewGroup) spec.findViewById(R.id.addandsubview)).getChildAt(0);
		click(num.getChildAt(2));
		click(num.getChildAt(2));
		click(num.getChildAt(0));
		// Cart line 1 already holds product 1 in M / 象牙白: its count becomes the chosen 2.
		click(spec.findViewById(R.id.addcart));
		AlertDialog done = dialog();
		assertEquals("添加到购物车成功", message(done));
		// The list still has two lines because the existing M/象牙白 line of product 1 took the new
		// count; no line was added.
		List<CShopCar> lines = ReceivingManagerUtils.GetProductByUidAndMid(1);
		assertEquals(2, lines.size());
		assertEquals(2, lines.get(0).getProCount());
		press(done, AlertDialog.BUTTON_NEGATIVE);
		assertTrue(spec.isFinishing());
		// Hands the spec screen's result to the product screen by hand, with request code 9 and
		// the intent used to open it. Pausing and resuming shown then lets the product screen show
		// the chosen spec.
		Shadows.shadowOf(c).receiveResult(i, 9, Shadows.shadowOf(spec).getResultIntent());
		shown.pause().resume();
		assertEquals("已选择： M、象牙白", text(c, R.id.tv_selete));
		// Another size is a new cart line.
		spec = Robolectric.buildActivity(ActivitySpecification.class, i).setup().get();
		// Size index 3 (XL) with colour index 1 (纯白) is a spec not yet in the cart, so it becomes
		// a third line at index 2.
		click(((ViewGroup) spec.findViewById(R.id.rg_selete_one)).getChildAt(3));
		click(((ViewGroup) spec.findViewById(R.id.rg_selete_two)).getChildAt(1));
		click(spec.findViewById(R.id.addcart));
		assertEquals("添加到购物车成功", message(dialog()));
		lines = ReceivingManagerUtils.GetProductByUidAndMid(1);
		assertEquals(3, lines.size());
		assertEquals("XL", lines.get(2).getSelectSize());
		assertEquals("纯白", lines.get(2).getSelectColor());
		// Buy now hands one merchant with one line to the order screen.
		click(spec.findViewById(R.id.buy_now));
		Intent order = next(spec);
		assertEquals(ActivityFirmOrder.class.getName(), order.getComponent().getClassName());
		@SuppressWarnings("unchecked")
		List<MerchantsInShopCar> cars = (List<MerchantsInShopCar>) order.getSerializableExtra("cars");
		assertEquals(1, cars.get(0).getID());
		assertEquals("XL", cars.get(0).getList().get(0).getSelectSize());
		// getCleapPrice holds the price as a two-decimal string, 3299.00 for product 1.
		assertEquals("3299.00", cars.get(0).getList().get(0).getCleapPrice());
	}

	/** Job 15: a merchant's product categories, each a grid of its products. */
	@Test
	public void merchantCategories() throws Exception {
		ActivityCommodity c = commodity(1);
		click(c.findViewById(R.id.btn_classification));
		Intent i = next(c);
		// The categories screen receives the product's merchant, id 1, as the MID extra.
		assertEquals(1, i.getIntExtra("MID", 0));
		// Clearing here makes the assertNoMainThreadCalls below cover only this screen's loading.
		TestServer.mainThreadCalls.clear();
		ActivityController<ActivityClassification> ctl = Robolectric.buildActivity(ActivityClassification.class, i).setup();
		final ActivityClassification a = ctl.get();
		final ViewGroup tools = (ViewGroup) a.findViewById(R.id.tools);
		TestServer.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Three category tabs are expected; index 1 is 礼服.
				return tools.getChildCount() == 3;
			}
		});
		assertEquals("礼服", ((TextView) tools.getChildAt(1).findViewById(R.id.text)).getText().toString());
		click(tools.getChildAt(1));
		ViewPager pager = (ViewPager) a.findViewById(R.id.viewpager);
		// Tapping a tab also moves the pager to the matching page.
		assertEquals(1, pager.getCurrentItem());
		GridView grid = grid(a, 1);
		assertEquals(4, grid.getAdapter().getCount());
		TestServer.assertNoMainThreadCalls();
		// Product 7 has no discount: the grid shows its full price.
		View cell = grid.getAdapter().getView(2, null, grid);
		assertEquals("￥1299.00", ((TextView) cell.findViewById(R.id.text)).getText().toString());
		grid.performItemClick(cell, 2, 2);
		ActivityCommodity seven = commodity(next(a));
		assertEquals("￥1299.00", text(seven, R.id.commodity_price));
		// Re-created (rotation), the restored page still lists its category's products.
		ctl.recreate();
		assertEquals(4, grid(ctl.get(), 1).getAdapter().getCount());
		// With no reply to its products, a page shows an empty grid.
		ProxySelector back = OrderTest.divert(FragmentButton.class, "initializeAdapter", () -> false);
		try {
			ctl.recreate();
			assertEquals(0, grid(ctl.get(), 1).getAdapter().getCount());
		} finally {
			ProxySelector.setDefault(back);
		}
	}

	/** The product grid of a category page, once loaded. */
	static GridView grid(final ActivityClassification a, final int page) {
		// A one-element array carries the grid out of the anonymous Callable, which cannot assign
		// a local variable.
		final GridView[] grid = new GridView[1];
		TestServer.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// FragmentPagerAdapter tags its fragments "android:switcher:<pager
				// id>:<position>". A missing fragment or view means the page is not built yet, so
				// the wait keeps polling.
				Fragment f = a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + page);
				grid[0] = f == null || f.getView() == null ? null : (GridView) f.getView().findViewById(R.id.listView);
				return grid[0] != null && grid[0].getAdapter() != null;
			}
		});
		return grid[0];
	}

	/** Job 16 (and 12 from the store): store page, store favourite, profile with its phone, name card. */
	@Test
	public void storePage() {
		ActivityCommodity c = commodity(1);
		click(c.findViewById(R.id.btn_toshop));
		Intent i = next(c);
		// Cleared so that assertNoMainThreadCalls below covers only the store screen's loading.
		TestServer.mainThreadCalls.clear();
		final ActivityStoreInfo store = Robolectric.buildActivity(ActivityStoreInfo.class, i).setup().get();
		assertEquals("薇拉婚纱馆", text(store, R.id.merchants_name));
		assertEquals("开店时间：2025-06-01", text(store, R.id.merchants_time));
		// The goods count of 12 and the avatar arrive asynchronously, so both are waited for.
		TestServer.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return text(store, R.id.all_good).equals("12")
						&& ((ImageView) store.findViewById(R.id.shop_avatar)).getDrawable() != null;
			}
		});
		TestServer.assertNoMainThreadCalls();
		// Two more seconds of clock pass before the store grid gv_store is expected to be visible.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertEquals(View.VISIBLE, store.findViewById(R.id.gv_store).getVisibility());
		click(store.findViewById(R.id.collect_store));
		// Logged out, tapping the store favourite opens the login and leaves the box unchecked.
		assertEquals(ActivityLogin.class.getName(), next(store).getComponent().getClassName());
		assertFalse(((CheckBox) store.findViewById(R.id.collect_store)).isChecked());
		// Logged in, the store (a seeded favourite) shows as one; unchecking and checking again.
		TestServer.logIn();
		// A new store screen is built after login. It must find store 1 among the seeded
		// favourites and check the box without a tap.
		final ActivityStoreInfo s2 = Robolectric.buildActivity(ActivityStoreInfo.class, i).setup().get();
		final CheckBox cb = (CheckBox) s2.findViewById(R.id.collect_store);
		TestServer.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return cb.isChecked();
			}
		});
		click(cb);
		assertEquals("☆  收藏店铺", cb.getText().toString());
		// (1, 1, 0) looks up store 1's favourite, which is gone after unchecking and back with its
		// name after checking again.
		assertNull(CollectManagerUtils.GetCFavoritesByBPID(1, 1, 0));
		click(cb);
		assertEquals("★  已收藏", cb.getText().toString());
		assertEquals("薇拉婚纱馆", CollectManagerUtils.GetCFavoritesByBPID(1, 1, 0).getProTitle());
		click(s2.findViewById(R.id.ll_merchant));
		ActivityShopProfile profile = Robolectric.buildActivity(ActivityShopProfile.class, next(s2)).setup().get();
		assertEquals("021-62001001", text(profile, R.id.merchant_phone));
		assertEquals("800100101", text(profile, R.id.merchant_qq));
		click(profile.findViewById(R.id.rl_phone));
		AlertDialog confirm = dialog();
		assertEquals("拨打电话：021-62001001", message(confirm));
		press(confirm, AlertDialog.BUTTON_NEGATIVE);
		Intent call = next(profile);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:021-62001001", call.getDataString());
		click(profile.findViewById(R.id.rl_title));
		ActivityNameCard card = Robolectric.buildActivity(ActivityNameCard.class, next(profile)).setup().get();
		assertEquals("薇拉婚纱馆", text(card, R.id.merchants_title));
		final ImageView qr = (ImageView) card.findViewById(R.id.name_card);
		// The name-card image is set asynchronously, so the test ends only once it has a drawable.
		TestServer.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return qr.getDrawable() != null;
			}
		});
	}

	/** Jobs 28-29: the favourite stores and products load, and a product opens, off the main thread. */
	@Test
	public void favouritesOffMainThread() {
		TestServer.logIn();
		TestServer.mainThreadCalls.clear();
		ActivityFavoriteStore stores = Robolectric.buildActivity(ActivityFavoriteStore.class).setup().get();
		final ListView sl = (ListView) stores.findViewById(R.id.favorite);
		TestServer.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Two favourite stores are seeded, with 时光印象摄影 at row 0.
				return sl.getAdapter() != null && sl.getAdapter().getCount() == 2;
			}
		});
		assertEquals("时光印象摄影", row(sl, 0, R.id.title));
		TestServer.assertNoMainThreadCalls();
		final ActivityFavoriteWares wares = Robolectric.buildActivity(ActivityFavoriteWares.class).setup().get();
		final ListView wl = (ListView) wares.findViewById(R.id.favorite);
		TestServer.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return wl.getAdapter() != null && wl.getAdapter().getCount() == 2;
			}
		});
		// Opening a favourite product happens off the main thread, so the started intent is polled
		// for rather than read once.
		wl.performItemClick(null, 1, 1);
		final Intent[] started = new Intent[1];
		TestServer.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				started[0] = Shadows.shadowOf(wares).getNextStartedActivity();
				return started[0] != null;
			}
		});
		// Row 1 of the favourite products is product 26.
		assertEquals(26, ((Product) started[0].getParcelableExtra("Product")).getID());
		TestServer.assertNoMainThreadCalls();
	}

	/** Jobs 17-18: with no answer from the server, the store number check fails and the lookup keeps the store. */
	@Test
	public void storeChecksWithoutAnswer() throws Exception {
		// With the server silent, ExistUPID must return false and getEnterpriseByUID must return
		// without throwing. The finally block starts the server again for later tests.
		TestServer.noReply();
		try {
			assertFalse(MarryStoreUtils.ExistUPID("10001"));
			MarryStoreUtils.getEnterpriseByUID("10001");
		} finally {
			TestServer.start();
		}
	}

	/** Job 17: a wedding store by its number; logged out it asks for the login; binding; a wrong number. */
	@Test
	public void storeProfileBinding() {
		// The url extra carries the store number, 10001 here.
		Intent i = new Intent().putExtra("url", "10001");
		ActivityController<ActivityStoreProfile> ctl = Robolectric.buildActivity(ActivityStoreProfile.class, i).setup();
		ActivityStoreProfile a = ctl.get();
		assertEquals("幸福里婚纱摄影会所", text(a, R.id.store_name));
		// Logged out, the button reads 登录后操作 and opens the login.
		assertEquals("登录后操作", text(a, R.id.btn_binding));
		click(a.findViewById(R.id.btn_binding));
		assertEquals(ActivityLogin.class.getName(), next(a).getComponent().getClassName());
		TestServer.logIn();
		// No store has number 99999.
		ActivityStoreProfile wrong = Robolectric.buildActivity(ActivityStoreProfile.class, new Intent().putExtra("url", "99999")).setup().get();
		click(wrong.findViewById(R.id.btn_binding));
		assertEquals("婚淘店编号错误，请确认后重新绑定", message(dialog()));
		// Pausing and resuming makes the first screen re-read the login, so its button becomes
		// 绑定婚淘店.
		ctl.pause().resume();
		assertEquals("绑定婚淘店", text(a, R.id.btn_binding));
		click(a.findViewById(R.id.btn_binding));
		AlertDialog ok = dialog();
		assertEquals("婚淘店绑定成功", message(ok));
		press(ok, AlertDialog.BUTTON_NEGATIVE);
		// Confirming with the negative button finishes the screen.
		assertTrue(a.isFinishing());
		// Logging in again reloads the user from the server. UPID 10001 then shows that the
		// binding was stored there.
		TestServer.logIn();
		assertEquals("10001", User.getUPID());
		a = Robolectric.buildActivity(ActivityStoreProfile.class, i).setup().get();
		assertEquals("您已绑定婚淘店", text(a, R.id.btn_binding));
	}

	/** Job 18: bound, the home page shows the store's logo and opens its studio; logged out, the mall. */
	@Test
	public void enterpriseHome() {
		ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
		// Logged out, the logo is hidden and the mall frame fl_home is shown.
		assertEquals(View.GONE, main.findViewById(R.id.enterprise).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.fl_home).getVisibility());
		TestServer.logIn();
		bind();
		// A new home screen is built after binding, because the first one set up its views while
		// unbound.
		main = Robolectric.buildActivity(ActivityMain.class).setup().get();
		final ImageView logo = (ImageView) main.findViewById(R.id.enterprise);
		// the logo's address is looked up off the main thread
		TestServer.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return logo.getVisibility() == View.VISIBLE;
			}
		});
		assertEquals(View.VISIBLE, logo.getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.fl_home).getVisibility());
		TestServer.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return logo.getDrawable() != null;
			}
		});
		click(logo);
		Intent i = next(main);
		assertEquals(ActivityStudio.class.getName(), i.getComponent().getClassName());
		final ActivityStudio studio = Robolectric.buildActivity(ActivityStudio.class, i).setup().get();
		TestServer.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return text(studio, R.id.tv_introduction).length() > 0;
			}
		});
		assertEquals("幸福里婚纱摄影会所", text(studio, R.id.studio_title));
		assertTrue(text(studio, R.id.tv_introduction).startsWith("幸福里婚纱摄影会所，十年"));
	}

	/** Job 19: opening the home page logged in adds one sign-in a day (logged out, none). */
	@Test
	public void dailySignIn() {
		// Logged out, opening the home page must add no sign-in; one second of clock lets any
		// delayed work run first.
		Robolectric.buildActivity(ActivityMain.class).setup();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		TestServer.logIn();
		// The logged-in user starts with six seeded integral entries, so a sign-in shows as a
		// seventh.
		assertEquals(6, IntegralUtils.GetIntegralDetail().size());
		ActivityController<ActivityMain> ctl = Robolectric.buildActivity(ActivityMain.class).setup();
		TestServer.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return IntegralUtils.GetIntegralDetail().size() == 7;
			}
		});
		// Entry 0 is the newest. The sign-in has type 3, is worth 2 points and is dated today.
		IntegralDetail sign = IntegralUtils.GetIntegralDetail().get(0);
		assertEquals(3, sign.getType());
		assertEquals(2, sign.getIntegral());
		assertTrue(sign.getAddTime().startsWith(new SimpleDateFormat("yyyy-MM-dd").format(new Date())));
		// Pausing and resuming on the same day adds no second sign-in, so the count stays at 7.
		ctl.pause().resume();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(7, IntegralUtils.GetIntegralDetail().size());
		// a user who has never signed in signs in too
		HashMap<String, Object> p = new HashMap<String, Object>();
		p.put("Phone", "13900000002");
		p.put("PassWord", MD5Utils.md5("123456"));
		WebServiceUtils.callWebService("AddUConsumer", p);
		TestServer.logIn("13900000002", "123456");
		assertEquals(0, IntegralUtils.GetIntegralDetail().size());
		Robolectric.buildActivity(ActivityMain.class).setup();
		TestServer.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return IntegralUtils.GetIntegralDetail().size() == 1;
			}
		});
	}

	/**
	 * Two seconds of clock let the history list load before the ListView is returned.
	 */
	static ListView browse() {
		ActivityBrowse b = Robolectric.buildActivity(ActivityBrowse.class).setup().get();
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		return (ListView) b.findViewById(R.id.serch);
	}

	/**
	 * Builds a fresh row view for the position and reads the text of one of its views.
	 */
	static String row(ListView lv, int position, int id) {
		return ((TextView) lv.getAdapter().getView(position, null, lv).findViewById(id)).getText().toString();
	}

	/** Job 20: viewed products, newest first and once each; tap one to open it; clear. */
	@Test
	public void browseHistory() {
		// Views products 1, 2, 7 and then 1 again. History lists 1, 7, 2: newest first, with
		// product 1 only once, at the top.
		for (int id : new int[] { 1, 2, 7, 1 }) {
			commodity(id);
		}
		ListView lv = browse();
		assertEquals(View.VISIBLE, lv.getVisibility());
		assertEquals(3, lv.getAdapter().getCount());
		assertEquals("法式缎面拖尾婚纱", row(lv, 0, R.id.title));
		assertEquals("一字肩晚礼服", row(lv, 1, R.id.title));
		assertEquals("￥1299.00", row(lv, 1, R.id.price));
		assertEquals("蕾丝齐地婚纱", row(lv, 2, R.id.title));
		Activity b = (Activity) lv.getContext();
		lv.performItemClick(lv.getAdapter().getView(1, null, lv), 1, 1);
		ActivityCommodity c = commodity(next(b));
		assertEquals("一字肩晚礼服", text(c, R.id.commodity_title));
		// After confirming, the list is empty at once, still empty two seconds later and empty on
		// a newly opened browse screen.
		click(b.findViewById(R.id.delete_history));
		AlertDialog d = dialog();
		assertEquals("是否清空浏览历史", message(d));
		press(d, AlertDialog.BUTTON_NEGATIVE);
		assertEquals(0, lv.getAdapter().getCount());
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertEquals(0, lv.getAdapter().getCount());
		assertEquals(0, browse().getAdapter().getCount());
		// Viewed after clearing: only the new product is listed.
		commodity(3);
		lv = browse();
		assertEquals(1, lv.getAdapter().getCount());
		assertEquals("修身鱼尾婚纱", row(lv, 0, R.id.title));
	}

	/** The history keeps the 16 latest views: once the ring is full, newest first with no repeat. */
	@Test
	public void historyRingKeepsLatestSixteen() {
		HistoryUtils history = new HistoryUtils();
		Context ctx = RuntimeEnvironment.getApplication();
		// Writes ids 1 to 15 straight through HistoryUtils. All 15 are kept, with 15 first.
		for (int id = 1; id <= 15; id++) {
			history.writeHistory(String.valueOf(id), ctx);
		}
		List<String> read = history.readHistory(ctx);
		assertEquals(15, read.size());
		assertEquals("15", read.get(0));
		// Writing 16 to 20 makes 20 entries, but only 16 are kept: 20 down to 5, so ids 1 to 4 are
		// gone.
		for (int id = 16; id <= 20; id++) {
			history.writeHistory(String.valueOf(id), ctx);
		}
		read = history.readHistory(ctx);
		assertEquals(16, read.size());
		for (int i = 0; i < 16; i++) {
			assertEquals(String.valueOf(20 - i), read.get(i));
		}
		// The browse screen shows the same 16 in the same order, with names fetched from the
		// service.
		ListView lv = browse();
		assertEquals(16, lv.getAdapter().getCount());
		assertEquals(product(20).getProductName(), row(lv, 0, R.id.title));
		assertEquals(product(5).getProductName(), row(lv, 15, R.id.title));
	}

	/** Adding a spec already in the cart changes that spec's line, not another line of the product. */
	@Test
	public void cartLineOfTheChosenSpec() {
		TestServer.logIn();
		// The second argument sets the line's count rather than adding to it: the XL/纯白 line goes
		// to 1 and then 2, and product 10's line goes to 1 and then 4.
		assertTrue(ReceivingManagerUtils.AddShopCar(1, 1, "XL", "纯白", 1));
		assertTrue(ReceivingManagerUtils.AddShopCar(1, 2, "XL", "纯白", 1));
		// Product 10 has neither size nor colour (the spec screen passes them on empty).
		assertTrue(ReceivingManagerUtils.AddShopCar(10, 1, "", "", 1));
		assertTrue(ReceivingManagerUtils.AddShopCar(10, 4, "", "", 1));
		List<CShopCar> lines = ReceivingManagerUtils.GetProductByUidAndMid(1);
		assertEquals(4, lines.size());
		assertEquals("M", lines.get(0).getSelectSize());
		assertEquals(1, lines.get(0).getProCount());
		assertEquals("XL", lines.get(2).getSelectSize());
		assertEquals(2, lines.get(2).getProCount());
		assertEquals(10, lines.get(3).getBPID());
		assertEquals(4, lines.get(3).getProCount());
	}
}
