/*
 * Robolectric tests of the cart, check-out, order list and details, logistics, address and
 * favourites screens, each run signed in against a freshly reset TestServer. Static helpers are
 * shared by all tests: layout forces a 480 by 6000 measure and layout so every list row exists as
 * a child view, click performs a click then idles the looper and lays the window out again,
 * confirm presses the latest dialog's negative button, and follow opens the screen an activity
 * started. Background loads are awaited with TestServer.waitUntil. Unanswered requests come either
 * from TestServer.noReply or from divert, which sends only the requests of one named method to a
 * closed port. Every test that changes global state puts it back in a finally block.
 */
package com.selnetec.huntaotao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.selnetec.huntaotao.entity.COrder;
import com.selnetec.huntaotao.entity.CShopCar;
import com.selnetec.huntaotao.entity.Merchants;
import com.selnetec.huntaotao.entity.MerchantsInShopCar;
import com.selnetec.huntaotao.entity.Model;
import com.selnetec.huntaotao.entity.Product;
import com.selnetec.huntaotao.utils.CollectManagerUtils;
import com.selnetec.huntaotao.utils.ReceivingManagerUtils;

/** Jobs 21-29: cart, check out, orders, order details, logistics, addresses, favourites. */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {
	@Before
	public void setUp() {
		// Each test starts from the server's initial data with a user signed in; the carts,
		// orders, addresses and favourites read below belong to that user.
		TestServer.reset();
		TestServer.logIn();
	}

	/** Lays the screen out tall enough that every list row exists. */
	static void layout(Activity a) {
		layout(root(a));
	}

	static View root(Activity a) {
		// The decor view is the window's root, so measuring and laying it out covers the whole
		// screen, dialogs excepted.
		return a.getWindow().getDecorView();
	}

	static void layout(View root) {
		// 6000 pixels of exact height lets each ListView create a child for every row, so
		// getChildCount equals the row count and getChildAt(i) is row i; at a normal height, rows
		// below the visible area would have no view.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 6000);
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static void click(View v) {
		// The root is taken before the click, so the same window is laid out again even if the
		// click removes v from it.
		View root = v.getRootView();
		// performClick returns false when v has no click listener, so a view with nothing attached
		// fails here.
		assertTrue(v.performClick());
		// Runs what the click posted, then lays out again so rows whose data changed are rebuilt
		// before they are read.
		ShadowLooper.idleMainLooper();
		layout(root);
	}

	/** Presses the latest dialog's "确定" (the negative button, as the app builds them). */
	static String confirm() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// The message is read before pressing, while the dialog is still there; String.valueOf
		// keeps a dialog without a message from throwing here.
		String msg = String.valueOf(Shadows.shadowOf(d).getMessage());
		// The negative button is the one the app labels as the confirming choice, as the comment
		// above says.
		d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		return msg;
	}

	/** The cart tab of a fresh ActivityMain, once its lines have loaded. */
	static ActivityMain cartTab(final String title) {
		final ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
		// setTab is static on ActivityMain and switches the new screen to tab 2, the cart.
		ActivityMain.setTab(2);
		// The number in the title counts cart lines: the starting cart shows 3, and the two lines
		// the cart test adds make 5. Waiting for the exact title waits for the load.
		TestServer.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return text(root(main), R.id.shopcart_title).equals(title);
			}
		});
		layout(main);
		return main;
	}

	static View line(View cart, int store, int line) {
		// Cart rows are nested: the outer list holds one row per merchant, each with its own
		// lv_shop list of lines; both indices are child positions, valid only after layout.
		ListView stores = (ListView) cart.findViewById(R.id.lv_shop_merchants);
		return ((ListView) stores.getChildAt(store).findViewById(R.id.lv_shop)).getChildAt(line);
	}

	/**
	 * A request made inside c's method m (on any thread) first calls pass, and goes to a closed
	 * port (no reply) when pass answers false. Returns the selector to set back.
	 */
	static ProxySelector divert(final Class<?> c, final String m, final Callable<Boolean> pass) throws IOException {
		// Kept so matching requests can still go through when pass allows it and so the caller can
		// restore it.
		final ProxySelector through = ProxySelector.getDefault();
		// Binding port 0 and then closing the socket yields a local port with nothing listening,
		// so a request proxied there is refused and gets no reply.
		ServerSocket s = new ServerSocket(0);
		final List<Proxy> closed = Collections.singletonList(new Proxy(Proxy.Type.HTTP,
				new InetSocketAddress("127.0.0.1", s.getLocalPort())));
		s.close();
		ProxySelector.setDefault(new ProxySelector() {
			@Override
			public List<Proxy> select(URI uri) {
				// The proxy is chosen on the thread that opens the connection, so finding c.m on
				// that thread's stack shows the request was made inside m, even on a background
				// thread.
				for (StackTraceElement e : new Throwable().getStackTrace()) {
					if (e.getClassName().equals(c.getName()) && e.getMethodName().equals(m)) {
						try {
							// pass runs on the requesting thread and may block it, as the gates of
							// cartWhileLoading do; an exception from pass is wrapped because
							// select may not throw checked exceptions.
							return pass.call() ? through.select(uri) : closed;
						} catch (Exception x) {
							throw new IllegalStateException(x);
						}
					}
				}
				// Requests from anywhere else keep the selector that was in place.
				return through.select(uri);
			}

			@Override
			public void connectFailed(URI uri, SocketAddress sa, IOException e) {
			}
		});
		return through;
	}

	@Test
	public void cart() throws Exception {
		// Two lines added through the app's SOAP utils before the screen opens, taking the cart
		// from 3 lines to 5.
		assertTrue(ReceivingManagerUtils.AddShopCar(11, 2, null, "白色", 1));
		assertTrue(ReceivingManagerUtils.AddShopCar(29, 1, null, "红色", 4));
		ActivityMain main = cartTab("购物车(5)");
		View cart = root(main);
		assertEquals("仿真手捧花 新娘手捧花", text(line(cart, 0, 2), R.id.tv_shop_title));
		// no sale price: the price itself, not struck out
		assertEquals("￥168.00", text(line(cart, 0, 2), R.id.tv_cheapprice));
		assertEquals(View.GONE, line(cart, 0, 2).findViewById(R.id.tv_productprice).getVisibility());
		// Settling with nothing ticked starts no screen.
		click(cart.findViewById(R.id.tv_settlement));
		assertNull(Shadows.shadowOf(main).getNextStartedActivity());
		click(line(cart, 0, 2).findViewById(R.id.cb_shop));
		click(line(cart, 1, 1).findViewById(R.id.cb_shop));
		// 765 = 2 bouquets at 168 (336) plus 429 from the second merchant's ticked line; one more
		// bouquet adds 168, which gives 933 below.
		assertEquals("合计：￥765.00", text(cart, R.id.tv_total));
		assertEquals("结算(2)", text(cart, R.id.tv_settlement));
		// one more bouquet in the merchant's edit mode
		ListView stores = (ListView) cart.findViewById(R.id.lv_shop_merchants);
		// merchant_editor toggles that merchant's edit mode: the first press shows the quantity
		// buttons, the second leaves the mode and the total is counted again.
		click(stores.getChildAt(0).findViewById(R.id.merchant_editor));
		click(line(cart, 0, 2).findViewById(R.id.btn_increase));
		assertEquals("3", text(line(cart, 0, 2), R.id.et_quantity));
		click(stores.getChildAt(0).findViewById(R.id.merchant_editor));
		assertEquals("合计：￥933.00", text(cart, R.id.tv_total));
		// a line opens its own screen
		ListView lines = (ListView) stores.getChildAt(0).findViewById(R.id.lv_shop);
		// An item click on row 1 of the first merchant opens the line screen, which gets that
		// line's CShopCar as a Serializable extra.
		lines.performItemClick(lines.getChildAt(1), 1, 1);
		Intent open = Shadows.shadowOf(main).getNextStartedActivity();
		assertEquals(ActivityShopCarCommunity.class.getName(), open.getComponent().getClassName());
		assertEquals("伴娘姐妹裙", ((CShopCar) open.getSerializableExtra("CShopCar")).getProductName());
		// delete the first dress
		click(stores.getChildAt(0).findViewById(R.id.merchant_editor));
		click(line(cart, 0, 0).findViewById(R.id.shop_list_delete));
		assertEquals("是否将该商品从购物车中删除", confirm());
		final View c = cart;
		// The delete runs as a background call, so the wait is for the title to drop from 5 lines
		// to 4.
		TestServer.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return text(c, R.id.shopcart_title).equals("购物车(4)");
			}
		});
		// Read straight from the server: GetProductByUidAndMid(1) now returns 2 lines.
		assertEquals(2, ReceivingManagerUtils.GetProductByUidAndMid(1).size());
		// with no reply the delete fails and says so
		TestServer.noReply();
		try {
			// The same delete again with no reply must only toast its failure.
			click(stores.getChildAt(0).findViewById(R.id.merchant_editor));
			click(line(cart, 0, 0).findViewById(R.id.shop_list_delete));
			confirm();
			assertEquals("删除购物车失败", ShadowToast.getTextOfLatestToast());
		} finally {
			TestServer.start();
		}
	}

	/** Settling while the cart loads, and two loads at once. */
	@Test
	public void cartWhileLoading() throws Exception {
		// Counts every request made from FragmentShopcart.GetProductByUidAndMid, on whichever
		// thread.
		final AtomicInteger lookups = new AtomicInteger();
		// gates[0] holds request 2, the first load's second merchant lookup; gates[1] holds
		// request 4, the second load's second lookup. n / 4 maps 2 to 0 and 4 to 1.
		final CountDownLatch[] gates = { new CountDownLatch(1), new CountDownLatch(1) };
		// Records every thread that made a lookup, so all of them can be joined before the final
		// check.
		final Set<Thread> loaders = ConcurrentHashMap.newKeySet();
		// a load's second merchant lookup waits at a gate; its first merchant is in by then
		ProxySelector through = divert(FragmentShopcart.class, "GetProductByUidAndMid", () -> {
			loaders.add(Thread.currentThread());
			int n = lookups.incrementAndGet();
			if (n == 2 || n == 4) {
				gates[n / 4].await();
			}
			return true;
		});
		try {
			ActivityController<ActivityMain> c = Robolectric.buildActivity(ActivityMain.class).setup();
			final ActivityMain main = c.get();
			ActivityMain.setTab(2);
			// With request 2 held, the first merchant is in and the second is not; settling now
			// must start no screen.
			TestServer.waitUntil(() -> lookups.get() == 2);
			layout(main);
			click(main.findViewById(R.id.tv_settlement));
			assertNull(Shadows.shadowOf(main).getNextStartedActivity());
			gates[0].countDown();
			// Once released, the first load finishes with the cart's 3 lines.
			TestServer.waitUntil(() -> text(root(main), R.id.shopcart_title).equals("购物车(3)"));
			// a second resume while the first reload still waits: each fills a list of its own
			c.pause().resume();
			TestServer.waitUntil(() -> lookups.get() == 4);
			// A further resume starts another reload whose lookups, 5 and 6, pass freely because
			// only 2 and 4 wait.
			c.pause().resume();
			TestServer.waitUntil(() -> lookups.get() == 6);
			gates[1].countDown();
			// Joining every lookup thread makes sure both reloads have finished; the title must
			// still show 3 lines, not lines of two loads added together.
			for (Thread t : loaders) {
				t.join();
			}
			ShadowLooper.idleMainLooper();
			assertEquals("购物车(3)", text(root(main), R.id.shopcart_title));
		} finally {
			// The earlier selector is restored even if the test failed, so later requests are not
			// diverted.
			ProxySelector.setDefault(through);
		}
	}

	/** The order list of one page of ActivityMyorder, once loaded. */
	static ListView orders(ActivityMyorder a, int page) {
		// Laid out first so the pager has created this page's fragment and its view.
		layout(a);
		// FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>", so
		// this finds the fragment of the given page.
		Fragment f = a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.order_viewpager + ":" + page);
		final ListView lv = (ListView) f.getView().findViewById(R.id.order_list);
		TestServer.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return lv.getAdapter() != null;
			}
		});
		// Laid out again once the adapter is set, so the rows exist as children.
		layout(a);
		return lv;
	}

	static ActivityMyorder myOrders(int tab) {
		return Robolectric.buildActivity(ActivityMyorder.class,
				new Intent().putExtra("tab", tab)).setup().get();
	}

	static <T extends Activity> T follow(Activity from, Class<T> to) {
		// Consumes the next started intent, checks that it targets to, then builds and lays out
		// that screen.
		Intent next = Shadows.shadowOf(from).getNextStartedActivity();
		assertEquals(to.getName(), next.getComponent().getClassName());
		T a = Robolectric.buildActivity(to, next).setup().get();
		layout(a);
		return a;
	}

	static void toast(final String text) {
		// Waits until the latest toast has exactly this text, which covers toasts shown after a
		// background call returns.
		TestServer.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	@Test
	public void checkOut() throws Exception {
		ActivityMain main = cartTab("购物车(3)");
		View cart = root(main);
		ListView stores = (ListView) cart.findViewById(R.id.lv_shop_merchants);
		// Ticking the second merchant's box selects all its lines: 5999 in total.
		click(stores.getChildAt(1).findViewById(R.id.cb_merchant));
		assertEquals("合计：￥5999.00", text(cart, R.id.tv_total));
		click(cart.findViewById(R.id.tv_settlement));
		ActivityFirmOrder firm = follow(main, ActivityFirmOrder.class);
		assertEquals("收货人：林雅", text(root(firm), R.id.firm_name));
		assertEquals("￥5999.00", text(root(firm), R.id.tv_total));
		// choose the second address
		click(firm.findViewById(R.id.rl_receipt_address));
		// peek leaves the intent queued for follow; this copy is what receiveResult is given so
		// the result matches the request.
		Intent choose = Shadows.shadowOf(firm).peekNextStartedActivity();
		ActivitySelectReceiving select = follow(firm, ActivitySelectReceiving.class);
		ListView addresses = (ListView) select.findViewById(R.id.lv_select);
		assertEquals(2, addresses.getChildCount());
		// the marked row, reused for the other address, loses its mark
		View reused = addresses.getAdapter().getView(1, addresses.getChildAt(0), addresses);
		assertNull(((ImageView) reused.findViewById(R.id.iv_default)).getDrawable());
		addresses.performItemClick(addresses.getChildAt(1), 1, 1);
		assertTrue(select.isFinishing());
		// Hands the chosen address back to the order screen, which then shows the second address.
		Shadows.shadowOf(firm).receiveResult(choose, Shadows.shadowOf(select).getResultCode(),
				Shadows.shadowOf(select).getResultIntent());
		assertEquals("收货地址：浙江省杭州市文三路 200 号 2 幢 1202 室", text(root(firm), R.id.firm_address));
		// with no reply the submission ends without a crash and the lines stay in the cart
		TestServer.noReply();
		try {
			click(firm.findViewById(R.id.tv_settlement));
			confirm();
			toast("支付未完成，订单待付款");
		} finally {
			TestServer.start();
		}
		// The failed submission left merchant 4's line in the cart.
		assertEquals(1, ReceivingManagerUtils.GetProductByUidAndMid(4).size());
		// Clears the earlier toast, so the wait below cannot be met by the one already shown with
		// the same text.
		ShadowToast.reset();
		// submit, off the main thread: the billing stand-in leaves it unpaid
		click(firm.findViewById(R.id.tv_settlement));
		// Cleared after the settle click and before confirming, so only the submission is checked
		// for main-thread calls.
		TestServer.mainThreadCalls.clear();
		assertEquals("确定要提交订单么？", confirm());
		toast("支付未完成，订单待付款");
		TestServer.assertNoMainThreadCalls();
		// The submitted line has left the cart.
		assertEquals(0, ReceivingManagerUtils.GetProductByUidAndMid(4).size());
		// it waits under "待付款", newest first
		ActivityMyorder my = myOrders(1);
		ListView list = orders(my, 1);
		assertEquals(2, list.getChildCount());
		assertEquals("恒久珠宝", text(list.getChildAt(0), R.id.tv_shopname));
		assertEquals("等待买家付款", text(list.getChildAt(0), R.id.tv_order_status));
		assertEquals("￥5999.00", text(list.getChildAt(0), R.id.shop_price));
		COrder made = (COrder) list.getAdapter().getItem(0);
		// The new order records the address picked above, RAID 2.
		assertEquals(2, made.getRAID());
	}

	@Test
	public void myOrders() throws Exception {
		// Tab 100 with page 0 read below, the list of all orders.
		ActivityController<ActivityMyorder> c = Robolectric.buildActivity(ActivityMyorder.class,
				new Intent().putExtra("tab", 100)).setup();
		ActivityMyorder my = c.get();
		ViewGroup tabs = (ViewGroup) my.findViewById(R.id.order_tools);
		// 全部: pay the one awaiting payment (left unpaid), cancel it, delete it
		ListView list = orders(my, 0);
		assertEquals(5, list.getChildCount());
		View row = list.getChildAt(1);
		assertEquals("时光印象摄影", text(row, R.id.tv_shopname));
		click(row.findViewById(R.id.payment));
		toast("支付未完成，订单待付款");
		// Cancelling closes the order, and deleting it then removes the row: 5 rows become 4.
		click(row.findViewById(R.id.cancel_order));
		assertEquals("要取消此订单吗？", confirm());
		layout(my);
		row = list.getChildAt(1);
		assertEquals("交易关闭", text(row, R.id.tv_order_status));
		click(row.findViewById(R.id.delete_order));
		assertEquals("要删除此订单吗？", confirm());
		layout(my);
		assertEquals(4, list.getChildCount());
		// the rows that moved up keep their own buttons
		row = list.getChildAt(1);
		assertEquals("卖家已发货", text(row, R.id.tv_order_status));
		// The last row shows no logistics button.
		assertEquals(View.GONE, list.getChildAt(3).findViewById(R.id.view_logistics).getVisibility());
		Button receive = (Button) row.findViewById(R.id.payment);
		assertEquals(View.VISIBLE, receive.getVisibility());
		assertEquals("确认收货", receive.getText().toString());
		click(receive);
		assertEquals("要确认收货吗？", confirm());
		layout(my);
		assertEquals("交易完成", text(list.getChildAt(1), R.id.tv_order_status));
		// 待收货 is now empty; 已完成 holds both finished orders; buy one again
		click(tabs.getChildAt(3));
		assertEquals(3, my.getTab());
		assertEquals(0, orders(my, 3).getChildCount());
		click(tabs.getChildAt(4));
		list = orders(my, 4);
		assertEquals(2, list.getChildCount());
		click(list.getChildAt(1).findViewById(R.id.buy_again));
		assertEquals("要再次购买此商品吗？", confirm());
		ActivityFirmOrder firm = follow(my, ActivityFirmOrder.class);
		// Buying again opens check-out for that order's lines, 1217 in total.
		assertEquals("￥1217.00", text(root(firm), R.id.tv_total));
		// back from that screen the tabs are not repeated
		c.pause().resume();
		// Still five tabs after the screen is paused and resumed.
		assertEquals(5, tabs.getChildCount());
		// with no reply: deleting changes nothing, and a list that can't load is empty
		list = orders(myOrders(0), 4);
		TestServer.noReply();
		try {
			click(list.getChildAt(0).findViewById(R.id.delete_order));
			confirm();
			// The unanswered delete leaves both orders in the adapter.
			assertEquals(2, list.getAdapter().getCount());
			// A screen opened with no reply shows no rows.
			assertEquals(0, orders(myOrders(100), 0).getChildCount());
		} finally {
			TestServer.start();
		}
		// an order whose lines can't load shows without them
		ProxySelector through = divert(FragmentOrder.class, "GetOrderListByOID", () -> false);
		try {
			list = orders(myOrders(0), 4);
			assertEquals(2, list.getChildCount());
			assertEquals("共0件商品", text(list.getChildAt(0), R.id.shop_amount));
		} finally {
			ProxySelector.setDefault(through);
		}
	}

	/** Payment rules: no address, a zero total, a payment that goes through. */
	@Test
	public void payRules() {
		// A one-line order built by hand for merchant 1 with a zero price; later steps change gift
		// and reuse the same intent, and expect the new screens to see the change.
		CShopCar gift = new CShopCar();
		gift.setBPID(11);
		gift.setProductName("仿真手捧花");
		gift.setProCount(1);
		gift.setProductPrice("0");
		gift.setCleapPrice("0.00");
		ArrayList<MerchantsInShopCar> cars = new ArrayList<MerchantsInShopCar>();
		cars.add(new MerchantsInShopCar(1, "薇拉婚纱馆", new ArrayList<CShopCar>(Arrays.asList(gift))));
		Intent order = new Intent().putExtra("cars", cars);
		// a zero total is marked paid at once
		final ActivityFirmOrder paid = Robolectric.buildActivity(ActivityFirmOrder.class, order).setup().get();
		click(paid.findViewById(R.id.tv_settlement));
		confirm();
		// A zero total is marked paid without payment, so the screen finishes on its own.
		TestServer.waitUntil(() -> paid.isFinishing());
		// paying on a later visit of my orders goes through and keeps the tab
		Robolectric.buildActivity(ActivityMyorder.class).setup().pause().stop().destroy();
		ActivityMyorder my = myOrders(1);
		ListView list = orders(my, 1);
		// Makes payment succeed; reset in finally so other tests keep getting unpaid results.
		PayTask.setPaidForTest(true);
		try {
			click(list.getChildAt(0).findViewById(R.id.payment));
			toast("支付成功");
		} finally {
			PayTask.setPaidForTest(false);
		}
		// The screen stays on tab 1 after paying.
		assertEquals(1, my.getTab());
		// Tab 2 now lists three paid orders, the newest being the zero-total one at 0.00.
		list = orders(myOrders(2), 2);
		assertEquals(3, list.getChildCount());
		for (int i = 0; i < 3; i++) {
			assertEquals("买家已付款", text(list.getChildAt(i), R.id.tv_order_status));
		}
		assertEquals("￥0.00", text(list.getChildAt(0), R.id.shop_price));
		// without any address the user is told to choose one
		ReceivingManagerUtils.zwt_UpdateisDelByID(1);
		ReceivingManagerUtils.zwt_UpdateisDelByID(2);
		ActivityFirmOrder firm = Robolectric.buildActivity(ActivityFirmOrder.class, order).setup().get();
		assertEquals(View.VISIBLE, firm.findViewById(R.id.no_address).getVisibility());
		click(firm.findViewById(R.id.tv_settlement));
		// The first confirm answers the submit question; the second dialog demands an address, and
		// its message is returned.
		confirm();
		assertEquals("请选择收货地址", confirm());
		assertFalse(firm.isFinishing());
		// a line without a sale price counts at its price
		gift.setProductPrice("168");
		gift.setCleapPrice(null);
		firm = Robolectric.buildActivity(ActivityFirmOrder.class, order).setup().get();
		assertEquals("￥168.00", text(root(firm), R.id.tv_total));
	}

	static ActivityOrderDetails details(int tab, int row) {
		ActivityMyorder my = myOrders(tab);
		// getTab() is the page the screen opened on, the same page whose list is clicked.
		ListView list = orders(my, my.getTab());
		list.performItemClick(list.getChildAt(row), row, row);
		return follow(my, ActivityOrderDetails.class);
	}

	@Test
	public void orderDetails() {
		// Row 0 of tab 3 is a shipped order.
		ActivityOrderDetails d = details(3, 0);
		assertEquals("卖家已发货", text(root(d), R.id.tv_state));
		assertEquals("收货人：林雅", text(root(d), R.id.firm_name));
		assertEquals("收货地址：漕溪北路 100 弄 5 号 601 室", text(root(d), R.id.firm_address));
		assertEquals("订单编号：202606051015001", text(root(d), R.id.tv_ordernumber));
		assertEquals("￥2798.00", text(root(d), R.id.shop_price));
		assertEquals(View.GONE, d.findViewById(R.id.payment).getVisibility());
		click(d.findViewById(R.id.confirm_receipt));
		assertEquals("要确认收货吗？", confirm());
		assertEquals("交易完成", text(root(d), R.id.tv_state));
		assertEquals(View.GONE, d.findViewById(R.id.confirm_receipt).getVisibility());
		click(d.findViewById(R.id.delete_order));
		assertEquals("要删除此订单吗？", confirm());
		assertTrue(d.isFinishing());
		// The order confirmed and then deleted here is gone: one finished order remains.
		assertEquals(1, orders(myOrders(0), 4).getChildCount());
		// awaiting payment: pay (left unpaid), cancel, buy again
		d = details(1, 0);
		assertEquals("收货地址：文三路 200 号 2 幢 1202 室", text(root(d), R.id.firm_address));
		click(d.findViewById(R.id.payment));
		toast("支付未完成，订单待付款");
		assertEquals("等待买家付款", text(root(d), R.id.tv_state));
		click(d.findViewById(R.id.cancel_order));
		confirm();
		assertEquals("交易关闭", text(root(d), R.id.tv_state));
		click(d.findViewById(R.id.buy_again));
		confirm();
		// Buying again from the closed order opens check-out at 3999.
		assertEquals("￥3999.00", text(root(follow(d, ActivityFirmOrder.class)), R.id.tv_total));
	}

	static void loaded(final Activity a) {
		TestServer.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// The loading view turning GONE marks the end of the logistics lookup, whatever
				// its outcome.
				return a.findViewById(R.id.ll_loading).getVisibility() == View.GONE;
			}
		});
		layout(a);
	}

	@Test
	public void trackOrder() {
		ActivityOrderDetails d = details(3, 0);
		click(d.findViewById(R.id.view_logistics));
		ActivityLogisticsDetail t = follow(d, ActivityLogisticsDetail.class);
		loaded(t);
		assertEquals("派送中", text(root(t), R.id.tv_status));
		assertEquals("顺丰速运", text(root(t), R.id.tv_sources));
		assertEquals("SF1000000001", text(root(t), R.id.tv_waybill));
		ListView events = (ListView) t.findViewById(R.id.lv_logistics);
		assertEquals(3, events.getChildCount());
		assertEquals("2026-06-07", text(events.getChildAt(0), R.id.tv_data));
		assertEquals("快件到达【上海徐汇集散中心】", text(events.getChildAt(1), R.id.tv_logistics_tracking));
		// The order's two product lines are listed below its tracking events.
		assertEquals(2, ((ListView) t.findViewById(R.id.lv_shoporder)).getChildCount());
		// an order with no waybill yet
		ActivityMyorder my = myOrders(1);
		// An unpaid order from tab 1 has no waybill; it is passed as the "order" extra straight to
		// the logistics screen.
		COrder unsent = (COrder) orders(my, 1).getAdapter().getItem(0);
		t = Robolectric.buildActivity(ActivityLogisticsDetail.class, new Intent().putExtra("order", unsent)).setup().get();
		loaded(t);
		assertEquals(View.VISIBLE, t.findViewById(R.id.ll_error).getVisibility());
		assertEquals("暂无物流信息", text(root(t), R.id.tv_error));
	}

	/** Picks the company at row on ActivitySelectCompany and hands it back to the query screen. */
	static void company(ActivityLogisticsQuery q, int row) {
		click(q.findViewById(R.id.rl_company));
		// peek keeps the intent queued for follow, and this copy matches the result to the
		// request.
		Intent it = Shadows.shadowOf(q).peekNextStartedActivity();
		ActivitySelectCompany s = follow(q, ActivitySelectCompany.class);
		ListView lv = (ListView) s.findViewById(R.id.lv_company);
		lv.performItemClick(lv.getChildAt(row), row, row);
		Shadows.shadowOf(q).receiveResult(it, Shadows.shadowOf(s).getResultCode(), Shadows.shadowOf(s).getResultIntent());
	}

	@Test
	public void trackWaybill() throws Exception {
		ActivityLogisticsQuery q = Robolectric.buildActivity(ActivityLogisticsQuery.class).setup().get();
		// An empty waybill number is refused first, then a missing company.
		click(q.findViewById(R.id.btn_query));
		assertEquals("快递单号不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) q.findViewById(R.id.et_odd_numbers)).setText("ZT3000000003");
		click(q.findViewById(R.id.btn_query));
		assertEquals("请选择快递公司", ShadowToast.getTextOfLatestToast());
		company(q, 3);
		assertEquals("中通快递", text(root(q), R.id.tv_company));
		click(q.findViewById(R.id.btn_query));
		ActivityLogisticsDetail t = follow(q, ActivityLogisticsDetail.class);
		loaded(t);
		assertEquals("正常", text(root(t), R.id.tv_status));
		assertEquals(2, ((ListView) t.findViewById(R.id.lv_logistics)).getChildCount());
		// A query by waybill number, not from an order, hides the order section ll_information.
		assertEquals(View.GONE, t.findViewById(R.id.ll_information).getVisibility());
		// the wrong company
		company(q, 4);
		click(q.findViewById(R.id.btn_query));
		t = follow(q, ActivityLogisticsDetail.class);
		loaded(t);
		assertEquals("查询失败: 快递公司错误", text(root(t), R.id.tv_error));
		// no reply from the courier
		TestServer.noReply();
		try {
			click(q.findViewById(R.id.btn_query));
			t = follow(q, ActivityLogisticsDetail.class);
			loaded(t);
		} finally {
			TestServer.start();
		}
		// Read after the server has restarted: the screen was loaded inside the try, while no
		// reply came.
		assertEquals("未知错误", text(root(t), R.id.tv_error));
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Finishes the screen `to` started by `from` and hands its result back. */
	static void back(Activity from, Intent started, Activity to) {
		// The started screen must have finished before its result is handed back.
		assertTrue(to.isFinishing());
		Shadows.shadowOf(from).receiveResult(started, Shadows.shadowOf(to).getResultCode(),
				Shadows.shadowOf(to).getResultIntent());
		layout(from);
	}

	@Test
	public void addresses() throws Exception {
		ActivityReceiving r = Robolectric.buildActivity(ActivityReceiving.class).setup().get();
		layout(r);
		ListView list = (ListView) r.findViewById(R.id.lv_account_address);
		// The default address is shown with a marker prefix.
		assertEquals("[默认]上海市上海市徐汇区漕溪北路 100 弄 5 号 601 室", text(list.getChildAt(0), R.id.list_address));
		// add one, with a wrong phone first
		click(r.findViewById(R.id.add_account_address));
		Intent started = Shadows.shadowOf(r).peekNextStartedActivity();
		ActivityAddReceiving add = follow(r, ActivityAddReceiving.class);
		type(add, R.id.receiver_name, "林雅");
		type(add, R.id.receiver_province, "江苏省");
		type(add, R.id.receiver_city, "南京市");
		type(add, R.id.receiver_area, "鼓楼区");
		type(add, R.id.receiver_address, "中山路 1 号");
		// A 10-digit phone number is refused with a dialog and the screen stays open; 11 digits
		// are accepted.
		type(add, R.id.receiver_phone, "1391111222");
		type(add, R.id.receiver_zipcode, "210008");
		click(add.findViewById(R.id.save));
		assertEquals("电话号码必须为11位", confirm());
		assertFalse(add.isFinishing());
		type(add, R.id.receiver_phone, "13911112222");
		click(add.findViewById(R.id.save));
		assertEquals("添加成功", confirm());
		back(r, started, add);
		// Three rows after adding: the new address is last.
		assertEquals(3, list.getChildCount());
		assertEquals("江苏省南京市鼓楼区中山路 1 号", text(list.getChildAt(2), R.id.list_address));
		// edit it
		click(list.getChildAt(2).findViewById(R.id.ll_editor));
		assertEquals("是否编辑此条收货地址？", confirm());
		started = Shadows.shadowOf(r).peekNextStartedActivity();
		ActivityEditorReceiving edit = follow(r, ActivityEditorReceiving.class);
		assertEquals("13911112222", ((EditText) edit.findViewById(R.id.receiver_phone)).getText().toString());
		type(edit, R.id.receiver_address, "中山路 2 号");
		click(edit.findViewById(R.id.save));
		assertEquals("修改成功", confirm());
		back(r, started, edit);
		// make it the default, then delete the first
		click(list.getChildAt(2).findViewById(R.id.rb_default));
		assertEquals("[默认]江苏省南京市鼓楼区中山路 2 号", text(list.getChildAt(2), R.id.list_address));
		assertFalse(text(list.getChildAt(0), R.id.list_address).startsWith("[默认]"));
		// Two dialogs follow a delete: the question, then the result.
		click(list.getChildAt(0).findViewById(R.id.ll_delete));
		assertEquals("是否删除此条收货地址？", confirm());
		assertEquals("删除成功", confirm());
		assertEquals(2, list.getChildCount());
		// the server through the app's SOAP utils: a list, a record and a "true" answer
		List<Model> saved = ReceivingManagerUtils.zwt_GetModelByUIDandType(1);
		assertEquals(2, saved.size());
		Model mine = saved.get(1);
		assertTrue(mine.isDefault());
		assertEquals("中山路 2 号", mine.getAddress());
		// Makes address 2 the default, and the added address loses the mark.
		assertTrue(ReceivingManagerUtils.zwt_UpdateisDefaultByID(1, 2));
		Model back = ReceivingManagerUtils.GetReceiveAddressByRAID(2);
		assertEquals("0571-88886666", back.getTelePhone());
		assertTrue(back.isDefault());
		assertFalse(ReceivingManagerUtils.GetReceiveAddressByRAID(mine.getID()).isDefault());
		// with no reply a delete fails and says so, and the list opens empty
		TestServer.noReply();
		try {
			click(list.getChildAt(0).findViewById(R.id.ll_delete));
			confirm();
			assertEquals("删除失败", confirm());
			// The unanswered delete leaves both rows.
			assertEquals(2, list.getChildCount());
			r = Robolectric.buildActivity(ActivityReceiving.class).setup().get();
			layout(r);
			assertEquals(0, ((ListView) r.findViewById(R.id.lv_account_address)).getChildCount());
		} finally {
			TestServer.start();
		}
	}

	/** Removes the favourite at row through its "more" popup. */
	static void unfavourite(Activity a, ListView list, int row) {
		// Opens the row's "more" popup, then cancel_collect removes the favourite and closes the
		// popup.
		click(list.getChildAt(row).findViewById(R.id.btn_more));
		PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		click(popup.getContentView().findViewById(R.id.cancel_collect));
		assertFalse(popup.isShowing());
		layout(a);
	}

	/** The favourites list of a, once its adapter holds the user's two favourites. */
	static ListView loadedList(Activity a) {
		final ListView list = (ListView) a.findViewById(R.id.favorite);
		TestServer.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Count 2 marks the end of the load, since the user starts with two favourites of
				// each kind.
				return list.getAdapter() != null && list.getAdapter().getCount() == 2;
			}
		});
		return list;
	}

	@Test
	public void favouriteStores() {
		ActivityFavoriteStore f = Robolectric.buildActivity(ActivityFavoriteStore.class).setup().get();
		ListView list = loadedList(f);
		layout(f);
		assertEquals(2, list.getChildCount());
		assertEquals("时光印象摄影", text(list.getChildAt(0), R.id.title));
		// Row 1 opens the store screen with its merchant as a Parcelable extra.
		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent store = Shadows.shadowOf(f).getNextStartedActivity();
		assertEquals(ActivityStoreInfo.class.getName(), store.getComponent().getClassName());
		assertEquals("薇拉婚纱馆", ((Merchants) store.getParcelableExtra("merchants")).getMerchantsName());
		unfavourite(f, list, 0);
		assertEquals(1, list.getChildCount());
		assertEquals("薇拉婚纱馆", text(list.getChildAt(0), R.id.title));
		// Read straight from the server: one favourite store is left.
		assertEquals(1, CollectManagerUtils.GetCFavoritesByType(0, 1).size());
	}

	@Test
	public void favouriteProducts() {
		final ActivityFavoriteWares f = Robolectric.buildActivity(ActivityFavoriteWares.class).setup().get();
		ListView list = loadedList(f);
		// Runs two seconds of posted main-looper work before the rows are laid out.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		layout(f);
		assertEquals(2, list.getChildCount());
		assertEquals("六爪经典钻戒", text(list.getChildAt(1), R.id.title));
		list.performItemClick(list.getChildAt(1), 1, 1);
		final Intent[] started = new Intent[1];
		TestServer.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// getNextStartedActivity consumes the intent, so the poll keeps what it took in
				// started[0]; a second call afterwards would find the queue empty.
				return (started[0] = Shadows.shadowOf(f).getNextStartedActivity()) != null;
			}
		});
		Intent product = started[0];
		assertEquals(ActivityCommodity.class.getName(), product.getComponent().getClassName());
		// Row 1 is product 26.
		assertEquals(26, ((Product) product.getParcelableExtra("Product")).getID());
		unfavourite(f, list, 1);
		assertEquals(1, list.getChildCount());
		// Read straight from the server: one favourite product is left.
		assertEquals(1, CollectManagerUtils.GetCFavoritesByType(1, 1).size());
	}
}
