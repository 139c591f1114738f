/*
 * Robolectric tests of the app's main screen and home page: back handling across tabs,
 * connectivity toasts, the to_main menu, the carousel, the eight home sections, paged category and
 * keyword lists, and QR scanning. Every test starts in setUp, which resets TestServer, clears the
 * static login, receiver and screen state, and installs a default uncaught-exception handler that
 * stores background crashes in crashes. A test performs clicks, reads the screen that was started
 * through the activity shadow, and opens it with open, which first checks the intent's target.
 * Work done off the main thread is awaited with TestServer.waitUntil and main-looper idling. Tests
 * that switch TestServer to noReply restart it with start in a finally block.
 */
package com.selnetec.huntaotao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.security.Permission;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selnetec.huntaotao.bean.BaceActivity;
import com.selnetec.huntaotao.entity.ID;
import com.selnetec.huntaotao.entity.Merchants;
import com.selnetec.huntaotao.entity.Product;
import com.selnetec.huntaotao.entity.User;
import com.selnetec.huntaotao.receiver.NetReceiver;
import com.selnetec.huntaotao.utils.QRCodeUtils;
import com.selnetec.huntaotao.utils.WebServiceUtils;
import com.zxing.activity.CaptureActivity;

/** Jobs 1-8: the shell, network state, back to home, and the home page's carousel, sections, lists, search, scan. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	/**
	 * Category ids for the eight sections, aligned by index with SECTION, BANNER and TITLE: entry
	 * i is the BTID that banner i and title i must put into the list intent, e.g. the second
	 * title, ib_two, must send 5.
	 */
	private static final int[] BTID = { 8, 5, 2, 1, 7, 11, 14, 19 };
	/**
	 * Grid ids of the eight home sections, in the order used by the expected counts of the
	 * sections test.
	 */
	private static final int[] SECTION = { R.id.gv_one, R.id.gv_two, R.id.gv_three, R.id.gv_four, R.id.gv_five,
			R.id.gv_six, R.id.gv_seven, R.id.gv_eight };
	/**
	 * Banner image ids, one per section; iv_eight gaining a click listener is also taken as the
	 * sign that a main screen started offline has finished wiring its home page.
	 */
	private static final int[] BANNER = { R.id.iv_one, R.id.iv_two, R.id.iv_three, R.id.iv_four, R.id.iv_five,
			R.id.iv_six, R.id.iv_seven, R.id.iv_eight };
	/**
	 * Title button ids, one per section; each must open the same category list as the banner at
	 * the same index.
	 */
	private static final int[] TITLE = { R.id.ib_one, R.id.ib_two, R.id.ib_three, R.id.ib_four, R.id.ib_five,
			R.id.ib_six, R.id.ib_seven, R.id.ib_eight };

	/** What threads other than the main one threw and left uncaught: on a device each ends the app. */
	private static final List<Throwable> crashes = new CopyOnWriteArrayList<Throwable>();
	/**
	 * The default handler that was installed before setUp, put back by tearDown so later tests and
	 * classes don't keep recording into crashes.
	 */
	private Thread.UncaughtExceptionHandler handler;

	@Before
	public void setUp() throws Exception {
		// The server is reset first so each test sees its initial data; crashes is static, so
		// clearing it keeps one test's background failure from failing the next.
		TestServer.reset();
		crashes.clear();
		handler = Thread.getDefaultUncaughtExceptionHandler();
		// Replaces the process-wide default handler: an uncaught throwable from a background
		// thread is only stored here, and assertNoCrashIn decides later whether it matters by the
		// methods on its stack.
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			public void uncaughtException(Thread t, Throwable e) {
				crashes.add(e);
			}
		});
		// A fresh start: nobody logged in, no screens of earlier tests registered anywhere.
		User.setID(0);
		User.setUPID(null);
		ID.setUID(0);
		// ActivityMain registers the network receiver once per process (a static flag); here each test has a new app
		Field f = ActivityMain.class.getDeclaredField("receiver");
		// The field is private and static, hence setAccessible and set(null, ...); resetting it to
		// false lets the new ActivityMain of this test register its receiver again.
		f.setAccessible(true);
		f.set(null, false);
		// ehList and BaceActivity.ba are static, so screens of earlier tests would otherwise stay
		// registered and be told of this test's connectivity changes.
		NetReceiver.ehList.clear();
		BaceActivity.ba = null;
	}

	@After
	public void tearDown() {
		// Puts the earlier handler back even when the test failed, since tearDown runs after a
		// failing test too.
		Thread.setDefaultUncaughtExceptionHandler(handler);
	}

	/** Waits for the home page's own background threads to end; fails if one of them crashed in method. */
	private static void assertNoCrashIn(String method) throws InterruptedException {
		// Joins only threads whose class name begins with FragmentHome's name, which covers its
		// nested and anonymous thread classes such as FragmentHome$1; each join is capped at 15 s
		// so a hung thread cannot hang the test.
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t.getClass().getName().startsWith(FragmentHome.class.getName())) {
				t.join(15000);
			}
		}
		// Runs what the joined threads posted to the main looper before the recorded crashes are
		// inspected.
		idle(10);
		// A crash counts only if method appears somewhere on its stack, so failures from other
		// background threads are ignored; with method "getEnterpriseByUID", an exception thrown
		// two frames below that method still fails the test.
		for (Throwable e : crashes) {
			for (StackTraceElement at : e.getStackTrace()) {
				if (at.getMethodName().equals(method)) {
					throw new AssertionError("crash in " + method, e);
				}
			}
		}
	}

	/** Launches the app and waits until the home page has filled its eight sections. */
	private static ActivityMain home() {
		// setup() takes the activity through create, start, resume and its first layout before the
		// wait begins.
		final ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
		// gv_eight having a non-empty adapter is the mark that the sections have loaded; asserting
		// on the sections before this would race their background load.
		TestServer.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				ListAdapter a = ((GridView) main.findViewById(R.id.gv_eight)).getAdapter();
				return a != null && a.getCount() > 0;
			}
		});
		return main;
	}

	private static void idle(long ms) {
		// Advances the main looper by ms of looper time and runs what falls due, which is how the
		// lists' delayed tasks are reached without real waiting.
		ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
	}

	private static <T extends Activity> T open(Class<T> c, Intent intent) {
		// Checks that the intent names c before building it, so a click that started the wrong
		// screen fails here instead of launching c with a foreign intent.
		assertEquals(c.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(c, intent).setup().get();
	}

	private static Intent next(Activity a) {
		// getNextStartedActivity removes the intent from the shadow's queue: each call consumes
		// one started screen, and the next call sees the one after it.
		Intent i = shadowOf(a).getNextStartedActivity();
		assertNotNull(i);
		return i;
	}

	/** The next screen a started, once its lookup off the main thread has answered. */
	private static Intent started(final Activity a) {
		// peekNextStartedActivity leaves the intent queued, so the wait does not consume it; next
		// then takes it. Needed where the click starts the screen only after a lookup on another
		// thread has answered.
		TestServer.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(a).peekNextStartedActivity() != null;
			}
		});
		return next(a);
	}

	/** Waits until the grid has its adapter (its first page is read off the main thread). */
	private static GridView grid(Activity a) {
		// gv_serch is the grid id shared by the category list and the search screen, so this
		// serves both.
		final GridView gv = (GridView) a.findViewById(R.id.gv_serch);
		TestServer.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return gv.getAdapter() != null;
			}
		});
		return gv;
	}

	/** Drags the grid upwards slowly (no fling) until its last item shows, then lets the delayed load run. */
	private static void scrollToEnd(GridView gv) {
		// last is read once, before scrolling, so the loop ends when the rows loaded so far are
		// all shown; rows a later page adds are not chased.
		int last = gv.getAdapter().getCount() - 1;
		// At most 30 drags. Each moves the finger in 10 steps of 6 % of the grid height, 60 % in
		// all, from 80 % down to 20 %: for a 600-pixel grid, from y 480 in steps of 36 to y 120.
		for (int n = 0; n < 30; n++) {
			idle(20);
			// Event times are built from uptimeMillis with 20 ms between moves, so the grid's
			// velocity tracker sees a slow, steady drag.
			long t = SystemClock.uptimeMillis();
			float x = gv.getWidth() / 2f, y = gv.getHeight() * 0.8f, dy = gv.getHeight() * 0.06f;
			gv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
			for (int k = 1; k <= 10; k++) {
				gv.dispatchTouchEvent(MotionEvent.obtain(t, t + k * 20, MotionEvent.ACTION_MOVE, x, y - k * dy, 0));
			}
			// held still before lifting: the grid stops where it is (no fling)
			gv.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_MOVE, x, y - 10 * dy, 0));
			gv.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, x, y - 10 * dy, 0));
			idle(20);
			// Stops once the last row loaded so far is visible; if 30 drags never get there the
			// method still returns, and the caller's count assertion reports it.
			if (gv.getLastVisiblePosition() == last) {
				break;
			}
		}
		// 2100 ms of looper time lets the load that the list posts after reaching its end run
		// before the caller counts rows.
		idle(2100);
	}

	private static Set<Integer> ids(ListAdapter a) {
		// Collects ids into a set, so a set size equal to the row count proves no product is
		// listed twice: 12 rows with 12 distinct ids means no page was appended again.
		Set<Integer> ids = new HashSet<Integer>();
		for (int i = 0; i < a.getCount(); i++) {
			ids.add(((Product) a.getItem(i)).getID());
		}
		return ids;
	}

	private static void back(Activity a) {
		// Both the down and the up event are sent, as a hardware key would send them, so back
		// handling is reached through dispatchKeyEvent rather than by calling onBackPressed.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	// Job 1: back on another tab goes to the home tab; on home the first back warns, a second within 2 s exits.
	@Test
	public void backReturnsHomeThenTwoBacksExit() throws Exception {
		ActivityMain main = home();
		// Four tabs; tab 1 is picked to check that back from a tab other than home only returns to
		// tab 0.
		assertEquals(4, ActivityMain.mTabHost.getTabWidget().getTabCount());
		ActivityMain.mTabHost.setCurrentTab(1);
		idle(10);
		assertEquals(1, ActivityMain.mTabHost.getCurrentTab());
		// Baseline toast count: the first back, taken on tab 1, must show no toast at all.
		int shown = ShadowToast.shownToastCount();
		back(main);
		assertEquals(0, ActivityMain.mTabHost.getCurrentTab());
		assertEquals(shown, ShadowToast.shownToastCount());
		back(main);
		// The second back, now on home, shows the warning toast but leaves the screen open.
		assertEquals("再按一次退出婚淘淘", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		// the app times the two presses on the wall clock
		Thread.sleep(2100);
		// After the 2 s window has passed, this press counts as a new first press: it only toasts
		// again, making two toasts over the baseline.
		back(main);
		assertEquals(shown + 2, ShadowToast.shownToastCount());
		assertFalse(main.isFinishing());
		// the second press within 2 s calls System.exit(0): stopped here so the test JVM lives on
		SecurityManager old = System.getSecurityManager();
		try {
			// checkPermission is overridden to allow everything so that only exit is intercepted;
			// checkExit turns System.exit(0) into a SecurityException carrying the status.
			System.setSecurityManager(new SecurityManager() {
				public void checkPermission(Permission perm) {
				}

				public void checkExit(int status) {
					throw new SecurityException("exit " + status);
				}
			});
		} catch (UnsupportedOperationException e) {
			// Newer JVMs throw UnsupportedOperationException from setSecurityManager; the exit
			// step is then skipped rather than letting the process exit.
			return; // a JVM that can't stop System.exit
		}
		try {
			back(main);
			fail("no exit");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			// Restored in finally, so a failed assertion does not leave exit blocked for later
			// tests.
			System.setSecurityManager(old);
		}
		// isFinishing being true after the blocked exit shows the screen was finished before
		// System.exit was reached.
		assertTrue(main.isFinishing());
	}

	// Job 2: every open screen, also one paused and resumed, is told of a connectivity change; with no
	// network no call goes out, and the app starts without banner pictures.
	@Test
	public void networkChangeToastsAndNoNetworkSkipsCalls() {
		Context app = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		home();
		// An About screen that went through pause and resume, and a Wallet screen, are open beside
		// the main one, so the broadcast has several registered screens to reach.
		Robolectric.buildActivity(ActivityAbout.class).setup().pause().resume();
		Robolectric.buildActivity(ActivityWallet.class).setup();
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
		// The broadcast reaches the receivers only when the looper runs, hence the idle before the
		// toasts are counted.
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		idle(10);
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals("当前处于移动网络下，请您注意您的网络资费！", ShadowToast.getTextOfLatestToast());

		// TYPE_ETHERNET with subtype 0 is a type the app shows as an unknown network environment.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_ETHERNET, 0, true, NetworkInfo.State.CONNECTED));
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		idle(10);
		assertEquals("未知网络环境", ShadowToast.getTextOfLatestToast());

		// A null active network is the no-connection case; from here callWebService returns null
		// rather than an answer from TestServer.
		shadowOf(cm).setActiveNetworkInfo(null);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		idle(10);
		assertEquals("当前没有网络连接，请检查您的网络设置！", ShadowToast.getTextOfLatestToast());
		HashMap<String, Object> p = new HashMap<String, Object>();
		p.put("ID", 1);
		assertNull(WebServiceUtils.callWebService("GetBProductByID", p));
		// With no network, the category list for BTID 8 never inflates its gv_serch grid.
		Intent list = new Intent(app, ActivityCommodityList.class).putExtra("BTID", 8);
		ActivityCommodityList offline = Robolectric.buildActivity(ActivityCommodityList.class, list).setup().get();
		assertNull(offline.findViewById(R.id.gv_serch));
		// A main screen started offline still finishes its startup: iv_eight gaining a click
		// listener shows the banners were wired even though no pictures load.
		final ActivityMain start = Robolectric.buildActivity(ActivityMain.class).setup().get();
		TestServer.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return start.findViewById(R.id.iv_eight).hasOnClickListeners();
			}
		});

		// back on wifi: no toast, and the same call is answered
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		// Baseline taken after wifi returns: the change back to wifi must show no toast, and the
		// same call that returned null now gets an answer.
		int shown = ShadowToast.shownToastCount();
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		idle(10);
		assertEquals(shown, ShadowToast.shownToastCount());
		assertNotNull(WebServiceUtils.callWebService("GetBProductByID", p));
	}

	// Job 3: the to_main menu closes the secondary screens and starts the main screen again.
	@Test
	public void toMainClosesSecondaryScreens() {
		ActivityMain main = home();
		Context app = RuntimeEnvironment.getApplication();
		// a search screen left earlier: the menu closes the one open now
		open(ActivitySearchMain.class, new Intent(app, ActivitySearchMain.class).putExtra("search", "喜糖")).finish();
		ActivitySearchMain search = open(ActivitySearchMain.class,
				new Intent(app, ActivitySearchMain.class).putExtra("search", "婚纱"));
		ActivityCommodityList list = open(ActivityCommodityList.class,
				new Intent(app, ActivityCommodityList.class).putExtra("BTID", 8));
		// The to_main button lives on the About screen; it opens a PopupWindow, read back from the
		// application shadow.
		ActivityAbout about = Robolectric.buildActivity(ActivityAbout.class).setup().get();
		about.findViewById(R.id.to_main).performClick();
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(pop.isShowing());
		pop.getContentView().findViewById(R.id.btn_tomain).performClick();
		idle(10);
		// All four screens, the old main screen included, are finishing: the menu starts a new
		// main screen instead of returning to the old one.
		assertTrue(search.isFinishing());
		assertTrue(list.isFinishing());
		assertTrue(about.isFinishing());
		assertTrue(main.isFinishing());
		// next(about) takes the intent the About screen started; building it must make the static
		// ActivityMain.am the new instance.
		ActivityMain again = open(ActivityMain.class, next(about));
		assertTrue(again == ActivityMain.am);
		assertFalse(again.isFinishing());
	}

	/** The carousel page showing position p, after layout. */
	private static View page(ViewPager vp, int p) {
		// the carousel's own timer may start a smooth scroll meanwhile, which the host never finishes:
		// jump through another page to p until it stands there
		for (int tries = 0; vp.getCurrentItem() != p || vp.getScrollX() != p * vp.getWidth(); tries++) {
			if (tries == 20) {
				throw new AssertionError("page " + p + " not shown");
			}
			// Moving to another page first makes setCurrentItem(p) act even when the current item
			// already reads p but the scroll is off; (p + 1) modulo the count keeps the detour in
			// range, so page 3 of 4 goes via 0.
			vp.setCurrentItem((p + 1) % vp.getAdapter().getCount(), false);
			vp.setCurrentItem(p, false);
			// Lets the pager lay out the jump before the condition is read again.
			idle(50);
		}
		for (int i = 0; i < vp.getChildCount(); i++) {
			// The page on screen is the child whose left edge equals scrollX; its R.id.image view
			// is what the click must hit.
			if (vp.getChildAt(i).getLeft() == vp.getScrollX()) {
				return vp.getChildAt(i).findViewById(R.id.image);
			}
		}
		throw new AssertionError("page " + p + " not laid out");
	}

	// Job 4: carousel pictures open the merchant's store (link with "mid=") or the linked web page.
	@Test
	public void carouselOpensStoreOrWebPage() {
		ActivityMain main = home();
		ViewPager vp = (ViewPager) main.findViewById(R.id.vp_home);
		ViewGroup dots = (ViewGroup) main.findViewById(R.id.dotcontaint);
		// Four pictures and four dots, one dot per picture.
		assertEquals(4, vp.getAdapter().getCount());
		assertEquals(4, dots.getChildCount());

		// Cleared just before the click, so assertNoMainThreadCalls judges only the merchant
		// lookup this click triggers.
		TestServer.mainThreadCalls.clear();
		page(vp, 0).performClick();
		// started waits because the store screen opens only after the merchant lookup answers off
		// the main thread.
		Intent toStore = started(main);
		TestServer.assertNoMainThreadCalls();
		ActivityStoreInfo store = open(ActivityStoreInfo.class, toStore);
		assertEquals("薇拉婚纱馆", ((TextView) store.findViewById(R.id.merchants_name)).getText().toString());

		page(vp, 2).performClick();
		// Page 2 links to a web page: the screen starts at once from the click, so next is used
		// without waiting, and the URL extra must reach the WebView unchanged.
		Intent web = next(main);
		assertEquals("http://www.shop.example/Topic/ideas.html", web.getStringExtra("URL"));
		ActivityWebPage wp = open(ActivityWebPage.class, web);
		assertEquals("http://www.shop.example/Topic/ideas.html",
				shadowOf((android.webkit.WebView) wp.findViewById(R.id.webView)).getLastLoadedUrl());

		page(vp, 3).performClick();
		// Page 3 opens the store of merchant 4, sent as a Parcelable "merchants" extra.
		assertEquals(4, ((Merchants) started(main).getParcelableExtra("merchants")).getID());

		// with the network gone, a store picture still opens the store page, which shows that it is offline
		Context app = RuntimeEnvironment.getApplication();
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		// Offline, the store picture still starts the store screen rather than failing silently.
		page(vp, 0).performClick();
		assertEquals(ActivityStoreInfo.class.getName(), started(main).getComponent().getClassName());
	}

	// Job 5: eight sections with their products; product -> detail; title and banner -> that section's list.
	@Test
	public void sectionsOpenProductsAndTheirOwnCategoryList() {
		// Cleared before launch, so the section loads themselves are checked for network calls on
		// the main thread.
		TestServer.mainThreadCalls.clear();
		ActivityMain main = home();
		TestServer.assertNoMainThreadCalls();
		// Expected row counts per section, in SECTION order: the first shows 6 products, the
		// others 2 or 3.
		int[] counts = { 6, 3, 3, 3, 3, 2, 3, 2 };
		for (int i = 0; i < 8; i++) {
			assertEquals(counts[i], ((GridView) main.findViewById(SECTION[i])).getAdapter().getCount());
		}
		GridView first = (GridView) main.findViewById(R.id.gv_one);
		Set<Integer> expected = new HashSet<Integer>(java.util.Arrays.asList(1, 2, 3, 4, 5, 6));
		assertEquals(expected, ids(first.getAdapter()));
		// Clicks position 2 with id 2, the third product; the detail intent's Product must carry
		// the id of that same adapter item.
		first.performItemClick(first, 2, 2);
		Intent detail = next(main);
		assertEquals(ActivityCommodity.class.getName(), detail.getComponent().getClassName());
		assertEquals(((Product) first.getAdapter().getItem(2)).getID(),
				((Product) detail.getParcelableExtra("Product")).getID());

		main.findViewById(R.id.ib_two).performClick();
		// The second title opens category 5, the same as BTID[1].
		assertEquals(5, next(main).getIntExtra("BTID", 0));
		// each banner opens its own section (the server sends the banners in another order than the sections)
		for (int i = 0; i < 8; i++) {
			main.findViewById(BANNER[i]).performClick();
			Intent list = next(main);
			assertEquals(ActivityCommodityList.class.getName(), list.getComponent().getClassName());
			assertEquals(BTID[i], list.getIntExtra("BTID", 0));
			main.findViewById(TITLE[i]).performClick();
			assertEquals(BTID[i], next(main).getIntExtra("BTID", 0));
		}
	}

	// Job 6: a category's list pages by 10 as the user scrolls to the end; the last page is not asked twice.
	@Test
	public void categoryListPagesOnScrollWithoutRepeats() {
		home();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityCommodityList.class).putExtra("BTID", 8);
		TestServer.mainThreadCalls.clear();
		// Cleared just before opening, so only the list's own first load is judged.
		ActivityCommodityList list = open(ActivityCommodityList.class, intent);
		GridView gv = grid(list);
		TestServer.assertNoMainThreadCalls();
		// The grid stays hidden right after its first page arrives and shows only after about 2 s
		// of looper time.
		assertEquals(View.GONE, gv.getVisibility());
		idle(2100);
		assertEquals(View.VISIBLE, gv.getVisibility());
		// First page of 10; scrolling to the end adds the remaining 2, making 12, and a second
		// scroll to the end must add nothing, by count or by distinct ids.
		assertEquals(10, gv.getAdapter().getCount());
		scrollToEnd(gv);
		assertEquals(12, gv.getAdapter().getCount());
		scrollToEnd(gv);
		assertEquals(12, gv.getAdapter().getCount());
		assertEquals(12, ids(gv.getAdapter()).size());
	}

	// Job 7: empty search text is refused with a dialog; a keyword lists its products, paged.
	@Test
	public void keywordSearchPages() {
		ActivityMain main = home();
		main.findViewById(R.id.search).performClick();
		// Empty search text shows a dialog and starts no screen.
		AlertDialog dlg = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dlg.isShowing());
		assertEquals("请输入要查找的商品名称", shadowOf(dlg).getMessage().toString());
		assertNull(shadowOf(main).getNextStartedActivity());

		((EditText) main.findViewById(R.id.sear)).setText("婚纱");
		main.findViewById(R.id.search).performClick();
		TestServer.mainThreadCalls.clear();
		// Cleared just before opening the search screen, so only its own load is judged.
		ActivitySearchMain search = open(ActivitySearchMain.class, next(main));
		GridView gv = grid(search);
		TestServer.assertNoMainThreadCalls();
		idle(2100);
		assertEquals(10, gv.getAdapter().getCount());
		scrollToEnd(gv);
		// 15 = the first page of 10 plus 5 from the next page, all distinct.
		assertEquals(15, gv.getAdapter().getCount());
		assertEquals(15, ids(gv.getAdapter()).size());
	}

	// Jobs 6 and 7 with no reply from the server: both lists open empty, and a page that gets no reply
	// leaves the list as it was.
	@Test
	public void listsWithoutReplyStayOpen() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		ActivitySearchMain search = open(ActivitySearchMain.class,
				new Intent(app, ActivitySearchMain.class).putExtra("search", "婚纱"));
		GridView found = grid(search);
		idle(2100);
		assertEquals(10, found.getAdapter().getCount());
		// From here requests get no answer; the finally restarts the server so later tests are
		// unaffected even if an assertion fails.
		TestServer.noReply();
		try {
			// The next page asked for gets no reply, so the 10 rows already shown must stay.
			scrollToEnd(found);
			assertEquals(10, found.getAdapter().getCount());
			ActivitySearchMain none = open(ActivitySearchMain.class,
					new Intent(app, ActivitySearchMain.class).putExtra("search", "婚纱"));
			// A search opened with no reply still gets an adapter, just an empty one.
			assertEquals(0, grid(none).getAdapter().getCount());
			ActivityCommodityList list = open(ActivityCommodityList.class,
					new Intent(app, ActivityCommodityList.class).putExtra("BTID", 8));
			GridView gv = grid(list);
			// Calls onScrollStateChanged with SCROLL_STATE_IDLE directly, since an empty grid
			// cannot be dragged, to make the list ask for another page; the count stays 0.
			list.onScrollStateChanged(gv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
			assertEquals(0, gv.getAdapter().getCount());
		} finally {
			TestServer.start();
		}
	}

	// The home page of a signed-in user bound to a store looks its logo up off the main thread; with no
	// reply it stays the mall.
	@Test
	public void enterpriseLogoLookupOffMainThread() throws Exception {
		TestServer.logIn();
		// A signed-in user bound to store number 10001, so the launch looks up that store's logo.
		User.setUPID("10001");
		TestServer.mainThreadCalls.clear();
		final ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
		// The enterprise view turning visible shows the lookup answered and its result reached the
		// screen.
		TestServer.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return main.findViewById(R.id.enterprise).getVisibility() == View.VISIBLE;
			}
		});
		// Joins FragmentHome's threads, then fails only on crashes with getEnterpriseByUID on
		// their stack.
		assertNoCrashIn("getEnterpriseByUID");
		TestServer.assertNoMainThreadCalls();
		TestServer.noReply();
		try {
			ActivityMain again = Robolectric.buildActivity(ActivityMain.class).setup().get();
			assertNoCrashIn("getEnterpriseByUID");
			// With no reply, the store view stays hidden and the regular home content, fl_home,
			// shows.
			assertEquals(View.GONE, again.findViewById(R.id.enterprise).getVisibility());
			assertEquals(View.VISIBLE, again.findViewById(R.id.fl_home).getVisibility());
		} finally {
			TestServer.start();
		}
	}

	/** Scans code in the scanner stand-in that intent opens, and hands its result back to from. */
	private static void scan(Activity from, Intent scanner, String code) {
		CaptureActivity cap = open(CaptureActivity.class, scanner);
		((EditText) cap.findViewById(R.id.viewfinder_view)).setText(code);
		cap.findViewById(R.id.return_scan_result).performClick();
		assertTrue(cap.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(cap).getResultCode());
		// receiveResult delivers the scanner's result intent to from's onActivityResult, matched
		// by the scanner intent; idle then runs what that handling posts.
		shadowOf(from).receiveResult(scanner, Activity.RESULT_OK, shadowOf(cap).getResultIntent());
		idle(10);
	}

	// Job 8: the home scan button opens a product, a merchant's store or a wedding store by its code.
	@Test
	public void scanFromHomeOpensProductStoreOrShop() throws Exception {
		ActivityMain main = home();
		TestServer.mainThreadCalls.clear();
		View qrcode = main.findViewById(R.id.qrcode);
		qrcode.performClick();
		// The first argument of QRCodeUtils.getString picks the kind, as these steps show: 0 a
		// product, 1 a merchant's store, 2 a wedding store; the second is the id, so (0, 1) opens
		// product 1.
		scan(main, next(main), QRCodeUtils.getString(0, 1, User.getID()));
		Intent product = started(main);
		TestServer.assertNoMainThreadCalls();
		assertEquals(ActivityCommodity.class.getName(), product.getComponent().getClassName());
		assertEquals(1, ((Product) product.getParcelableExtra("Product")).getID());

		qrcode.performClick();
		scan(main, next(main), QRCodeUtils.getString(1, 2, User.getID()));
		Intent toStore = started(main);
		TestServer.assertNoMainThreadCalls();
		ActivityStoreInfo store = open(ActivityStoreInfo.class, toStore);
		assertEquals("时光印象摄影", ((TextView) store.findViewById(R.id.merchants_name)).getText().toString());

		// Cleared again, so calls recorded while the store screen was opened above are not charged
		// to this scan.
		TestServer.mainThreadCalls.clear();
		qrcode.performClick();
		scan(main, next(main), QRCodeUtils.getString(2, 10002, User.getID()));
		Intent toShop = started(main);
		TestServer.assertNoMainThreadCalls();
		ActivityStoreProfile shop = open(ActivityStoreProfile.class, toShop);
		assertEquals("缘来婚庆服务中心", ((TextView) shop.findViewById(R.id.store_name)).getText().toString());

		// a wedding-store number that does not exist
		TestServer.mainThreadCalls.clear();
		qrcode.performClick();
		scan(main, next(main), QRCodeUtils.getString(2, 99999, User.getID()));
		// The unknown store number is found out only after the lookup answers, so the wait is for
		// the error dialog; no screen may start.
		TestServer.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowAlertDialog.getLatestAlertDialog() != null;
			}
		});
		assertNull(shadowOf(main).getNextStartedActivity());
		assertEquals("婚淘店编号错误", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		TestServer.assertNoMainThreadCalls();

		// a product code whose lookup gets no reply opens nothing
		qrcode.performClick();
		Intent scanner = next(main);
		// noReply is set after the scanner was opened, so only the product lookup goes unanswered.
		TestServer.noReply();
		try {
			scan(main, scanner, QRCodeUtils.getString(0, 1, User.getID()));
			// The lookup thread must end without crashing in GetBProductByID, and no product
			// screen opens.
			assertNoCrashIn("GetBProductByID");
			assertNull(shadowOf(main).getNextStartedActivity());
		} finally {
			TestServer.start();
		}
	}

	// Job 8 from the binding screen: a store code fills in its number, any other code is refused.
	@Test
	public void scanOnBindingShopFillsStoreNumber() {
		TestServer.logIn();
		ActivityBindingShop bind = Robolectric.buildActivity(ActivityBindingShop.class).setup().get();
		bind.findViewById(R.id.btn_binding).performClick();
		// A merchant-store code, kind 1, is refused with a toast and leaves the number field
		// empty; only a wedding-store code, kind 2, fills in its number, e.g. 10003.
		scan(bind, next(bind), QRCodeUtils.getString(1, 2, User.getID()));
		assertEquals("二维码错误", ShadowToast.getTextOfLatestToast());
		assertEquals("", ((EditText) bind.findViewById(R.id.et_binding)).getText().toString());
		bind.findViewById(R.id.btn_binding).performClick();
		scan(bind, next(bind), QRCodeUtils.getString(2, 10003, User.getID()));
		assertEquals("10003", ((EditText) bind.findViewById(R.id.et_binding)).getText().toString());
	}
}
