/*
 * Drives the wedding tools reached from the person tab through Robolectric activity controllers,
 * starting each test from the server's seed data with no user logged in. The menu helper opens the
 * app, waits for the home grid, optionally drops the network, switches to tab 1 and taps an entry.
 * The next helper then builds whatever activity the previous one started, so a test walks from
 * screen to screen by chaining next. Dialogs, toasts and result intents are read through
 * Robolectric shadows, and results of screens started for a result are handed back by hand with
 * receiveResult. Wedding dates and notes persist through DBManager, and almanac and bank data come
 * from the raw databases read by QueryBankAndCityUtils.
 */
package com.selnetec.huntaotao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.selnetec.huntaotao.entity.ID;
import com.selnetec.huntaotao.entity.User;
import com.selnetec.huntaotao.entity.Wedding;
import com.selnetec.huntaotao.utils.DBManager;
import com.selnetec.huntaotao.utils.QueryBankAndCityUtils;

/** Jobs 42-48: the wedding tools of FragmentPerson's menu. */
@RunWith(RobolectricTestRunner.class)
public class WeddingTest {

	/**
	 * The User and ID fields are static, so without clearing them a user logged in by one test
	 * would still be logged in for the next.
	 */
	@Before
	public void setUp() {
		TestServer.reset();
		User.setID(0);
		User.setUPID(null);
		ID.setUID(0);
	}

	/**
	 * Starts the app, waits for the home page, goes to tab 1 (FragmentPerson) and taps a menu
	 * entry; offline: the network is gone from then on (the local tools must still work).
	 */
	private static ActivityController<? extends Activity> menu(int entry, boolean offline) {
		ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
		// Waits only until the adapter exists, not for rows, so the helper returns as soon as the
		// home page has been filled.
		final GridView last = (GridView) main.findViewById(R.id.gv_eight);
		TestServer.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return last.getAdapter() != null;
			}
		});
		if (offline) {
			// The network is removed only after the home page has loaded, so startup requests
			// still succeed while the tool screen finds no active network.
			shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		}
		// mTabHost is static on ActivityMain. The idle lets the tab switch attach FragmentPerson
		// before the entry view is looked up.
		ActivityMain.mTabHost.setCurrentTab(1);
		ShadowLooper.idleMainLooper();
		main.findViewById(entry).performClick();
		return next(main);
	}

	/** Builds the screen the given one started last. */
	@SuppressWarnings("unchecked")
	private static ActivityController<? extends Activity> next(Activity from) {
		// Idling first makes sure a start posted to the looper has been recorded.
		// getNextStartedActivity consumes the intent, so each start can be built by next only
		// once.
		ShadowLooper.idleMainLooper();
		Intent i = shadowOf(from).getNextStartedActivity();
		try {
			// The class comes from the intent's component, and the same intent is passed on, so
			// its extras reach the new screen. setup runs it through resume.
			return Robolectric.buildActivity((Class<? extends Activity>) Class.forName(i.getComponent().getClassName()), i).setup();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		// Idles after the click so dialogs, toasts and activity starts posted by the handler exist
		// before the test checks them.
		ShadowLooper.idleMainLooper();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	/**
	 * Acts on the newest dialog, so it must follow the click that opened the picker. The month is
	 * zero-based, as in Calendar.
	 */
	private static void pickDate(int y, int m, int d) {
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		dialog.updateDate(y, m, d);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	private static String alertMessage() {
		// Returns the newest alert's message; if a click shows no new alert, an earlier alert's
		// message is returned instead.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	private static void rowClick(AdapterView<?> list, int position) {
		// The row view is built fresh from the adapter, because no layout has placed list
		// children. The position doubles as the row id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		ShadowLooper.idleMainLooper();
	}

	private static void waitCount(final AdapterView<?> list, final int n) {
		TestServer.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Demands an exact count, so a list with too many rows also keeps waiting until
				// the timeout.
				return list.getAdapter() != null && list.getAdapter().getCount() == n;
			}
		});
	}

	// Job 42
	@Test
	public void weddingCountdownRefusesPastDateAndCountsDays() {
		// Offline, so the countdown has to work from local data alone.
		Activity wedding = menu(R.id.wedding, true).get();
		assertEquals(View.VISIBLE, wedding.findViewById(R.id.ll_wedding).getVisibility());

		Calendar day = Calendar.getInstance();
		// Yesterday, which the picker result must refuse.
		day.add(Calendar.DAY_OF_MONTH, -1);
		click(wedding, R.id.add_wedding);
		pickDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		assertEquals("不能选择之前的日期", alertMessage());
		assertEquals(View.VISIBLE, wedding.findViewById(R.id.ll_wedding).getVisibility());

		// Starting from -1 and adding 31 gives 30 days ahead of today, hence the expected "30".
		day.add(Calendar.DAY_OF_MONTH, 31);
		// Tapping the ll_wedding row also opens the date picker.
		click(wedding, R.id.ll_wedding);
		pickDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		assertEquals(View.VISIBLE, wedding.findViewById(R.id.rl_wedding).getVisibility());
		assertEquals("30", text(wedding, R.id.wedding_day));
		assertEquals("距婚期还有", text(wedding, R.id.one));

		// Saved in the local DB: a fresh screen shows it; picking today then shows the greeting.
		Activity again = Robolectric.buildActivity(ActivityWedding.class).setup().get();
		assertEquals("30", text(again, R.id.wedding_day));
		Calendar today = Calendar.getInstance();
		click(again, R.id.add_wedding);
		// Picking today's date switches both texts to the greeting instead of a count of 0.
		pickDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
		assertEquals("恭喜", text(again, R.id.wedding_day));
		assertEquals("祝您新婚快乐", text(again, R.id.one));
	}

	// Job 43
	@Test
	public void almanacOfAPickedDay() {
		// Online. The lunar date stays empty until a day is picked.
		Activity lucky = menu(R.id.lucky_day, false).get();
		assertEquals("", text(lucky, R.id.tv_date));
		click(lucky, R.id.tv_time);
		// Calendar.MAY is the zero-based 4; the screen shows the date back with a one-based month,
		// as 05.
		pickDate(2016, Calendar.MAY, 1);
		assertEquals("2016-05-01", text(lucky, R.id.tv_time));
		assertEquals("农历丙申年三月廿五", text(lucky, R.id.tv_date));
		assertEquals("沐浴 移徙 安门 入宅", text(lucky, R.id.tv_should));
		assertEquals("纳采 上梁 祈福 嫁娶", text(lucky, R.id.tv_bogey));
		assertEquals("冲牛(丁丑)煞西", text(lucky, R.id.tv_punch));
	}

	// Job 44
	@Test
	public void budgetPlanRefusesSmallBudgetAndNoTables() {
		Activity budget = menu(R.id.budget, true).get();
		// 9999 is one below the 10000 floor the message names; 0 tables is the next check's
		// boundary.
		type(budget, R.id.et_budget, "9999");
		type(budget, R.id.et_count, "5");
		click(budget, R.id.submit);
		assertEquals("预算金额不能低于10000元", alertMessage());
		type(budget, R.id.et_budget, "20000");
		type(budget, R.id.et_count, "0");
		click(budget, R.id.submit);
		assertEquals("婚宴桌数不能少于1", alertMessage());
		// While input is refused, no plan screen is started.
		assertEquals(null, shadowOf(budget).peekNextStartedActivity());

		type(budget, R.id.et_count, "8");
		click(budget, R.id.submit);
		Activity plan = next(budget).get();
		assertEquals("20000", text(plan, R.id.tv_aggregate_amount));
		// With a 20000 budget and 8 tables, the banquet share is 10000, which gives 10000 / 8 =
		// 1250 per table.
		assertEquals("1250", text(plan, R.id.tv_hunyan1));
		assertEquals("8", text(plan, R.id.tv_hunyan2));
		assertEquals("10000", text(plan, R.id.tv_hunyan3));
		// The shares add up to the whole budget.
		int[] ids = { R.id.tv_hunyan3, R.id.tv_hunshalifu, R.id.tv_hunjie, R.id.tv_xinrenshipin,
				R.id.tv_sheyingshexiang, R.id.tv_yueduisiyi, R.id.tv_penghuahuayi, R.id.tv_hunlidangao,
				R.id.tv_hunlikapian, R.id.tv_xitanghuili, R.id.tv_qita };
		long sum = 0;
		// The shares must add up to exactly 20000; a rounding loss in any one of them would change
		// the total.
		for (int id : ids) {
			sum += Long.parseLong(text(plan, id));
		}
		assertEquals(20000, sum);
	}

	// Job 45
	@Test
	public void loanBankAndItsPhoneLine() {
		Activity loan = menu(R.id.loan, false).get();
		AdapterView<?> banks = (AdapterView<?>) loan.findViewById(R.id.lv_loan);
		// Only bank_type 1 is listed, each with its logo from assets/banks.
		assertEquals(4, banks.getAdapter().getCount());
		View row = banks.getAdapter().getView(1, null, banks);
		assertEquals("同心银行股份有限公司", ((TextView) row.findViewById(R.id.bank_name)).getText().toString());
		// A BitmapDrawable shows that a logo image was decoded into the icon.
		assertTrue(((ImageView) row.findViewById(R.id.bank_icon)).getDrawable() instanceof BitmapDrawable);

		// Row 0 opens the contact screen for that bank.
		rowClick(banks, 0);
		Activity contact = next(loan).get();
		AdapterView<?> lines = (AdapterView<?>) contact.findViewById(R.id.lv_contact_bank);
		assertEquals(3, lines.getAdapter().getCount());
		View line = lines.getAdapter().getView(1, null, lines);
		assertEquals("电子银行", ((TextView) line.findViewById(R.id.tv_banktitle)).getText().toString());
		rowClick(lines, 1);
		// Only the number before the comma is dialled.
		assertEquals("拨打电话：4000000013", alertMessage());
		// In this dialog the negative button is the one that places the call.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		Intent call = shadowOf(contact).getNextStartedActivity();
		// ACTION_CALL, not ACTION_DIAL; Robolectric records the intent instead of placing a call.
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:4000000013", call.getDataString());
	}

	// Job 46
	@Test
	public void invitationFromTemplateTextsAndPhotoSavedAndShared() throws Exception {
		Activity inv = menu(R.id.invitation, true).get();

		click(inv, R.id.template);
		// peek leaves the intent queued so next can still build the screen; the intent is kept to
		// match the result later.
		Intent toTemplate = shadowOf(inv).peekNextStartedActivityForResult().intent;
		Activity template = next(inv).get();
		rowClick((AdapterView<?>) template.findViewById(R.id.gv_template), 2);
		// Picking a tile finishes the template screen with a result.
		assertTrue(template.isFinishing());
		// Robolectric does not deliver the result on its own, so the result code and intent are
		// passed back by hand.
		shadowOf(inv).receiveResult(toTemplate, shadowOf(template).getResultCode(), shadowOf(template).getResultIntent());
		// Tile index 2 yields card03 and that template's text colour.
		assertEquals(0xffd22a69, ((TextView) inv.findViewById(R.id.tv_groom)).getCurrentTextColor());
		assertEquals(R.drawable.card03, shadowOf(((ImageView) inv.findViewById(R.id.iv_template)).getDrawable()).getCreatedFromResId());

		click(inv, R.id.btn_text);
		Intent toText = shadowOf(inv).peekNextStartedActivityForResult().intent;
		Activity words = next(inv).get();
		type(words, R.id.et_groom_name, "张三");
		click(words, R.id.btn_save);
		// Saving checks the fields in a fixed order (bride name, time, hotel name, hotel address),
		// and each missing field stops the save with its own message.
		assertEquals("新娘姓名不能为空", alertMessage());
		type(words, R.id.et_bride_name, "李四");
		click(words, R.id.btn_save);
		assertEquals("婚礼时间不能为空", alertMessage());
		click(words, R.id.tv_wedding_time);
		pickDate(2027, Calendar.OCTOBER, 1);
		// Setting the date opens a time picker, which is now the latest dialog; 11:08 is expected
		// back as 11时08分.
		TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
		time.updateTime(11, 8);
		time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("2027年10月01日 11时08分", text(words, R.id.tv_wedding_time));
		type(words, R.id.et_hotel_name, "喜来酒店");
		click(words, R.id.btn_save);
		assertEquals("酒店地址不能为空", alertMessage());
		type(words, R.id.et_hotel_address, "幸福路1号");
		click(words, R.id.btn_save);
		assertTrue(words.isFinishing());
		shadowOf(inv).receiveResult(toText, shadowOf(words).getResultCode(), shadowOf(words).getResultIntent());
		assertEquals("张三", text(inv, R.id.tv_groom));
		assertEquals("李四", text(inv, R.id.tv_bride));
		assertEquals("2027年10月01日 11时08分", text(inv, R.id.tv_time));
		assertEquals("喜来酒店", text(inv, R.id.tv_hotel));

		// The gallery (a host app) hands back the Uri of a picture.
		click(inv, R.id.btn_photo);
		Intent pick = shadowOf(inv).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// A real 40x30 PNG in the app's cache directory, so Uri.fromFile points at a file the
		// screen can decode.
		File picture = new File(inv.getCacheDir(), "gallery.png");
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", picture);
		shadowOf(inv).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		BitmapDrawable photo = (BitmapDrawable) ((ImageView) inv.findViewById(R.id.iv_photo)).getDrawable();
		// A width of 40 shows the picked file itself was decoded, at its own size.
		assertEquals(40, photo.getBitmap().getWidth());

		click(inv, R.id.btn_save);
		// The card is saved under the external Pictures directory with a fixed file name. A width
		// equal to fl_invitation's width shows the whole card view was rendered.
		File saved = new File(inv.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES), "请柬.jpg");
		assertEquals(inv.findViewById(R.id.fl_invitation).getWidth(), ImageIO.read(saved).getWidth());
		assertEquals("已保存到" + saved.getAbsolutePath(), ShadowToast.getTextOfLatestToast());

		click(inv, R.id.ib_share);
		AlertDialog panel = ShadowAlertDialog.getLatestAlertDialog();
		// The share panel lists five targets; item 0 alone is tried.
		assertEquals(5, panel.getListView().getAdapter().getCount());
		shadowOf(panel).clickOnItem(0);
		ShadowLooper.idleMainLooper();
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
	}

	// Job 47
	@Test
	public void microAlbumsToAPhoto() {
		// With no user logged in, the menu entry leads to the login screen instead of the albums.
		Activity login = menu(R.id.small_album, false).get();
		assertTrue(login instanceof ActivityLogin);

		// Logs in through the web service directly. The second menu call builds a new
		// ActivityMain, and this time the entry opens the albums.
		TestServer.logIn();
		Activity albums = menu(R.id.small_album, false).get();
		AdapterView<?> books = (AdapterView<?>) albums.findViewById(R.id.gv_album);
		// The two books come from the server's seed data for the logged-in user.
		waitCount(books, 2);
		assertEquals(View.VISIBLE, albums.findViewById(R.id.sv_album).getVisibility());
		View cover = books.getAdapter().getView(1, null, books);
		assertEquals("订婚宴", ((TextView) cover.findViewById(R.id.tv_small_album)).getText().toString());

		rowClick(books, 0);
		Activity album = next(albums).get();
		assertEquals("海边婚纱照", text(album, R.id.page_title));
		AdapterView<?> photos = (AdapterView<?>) album.findViewById(R.id.gv_album);
		waitCount(photos, 3);
		rowClick(photos, 1);
		Activity photo = next(album).get();
		assertEquals("海浪与头纱", text(photo, R.id.photo_title));

		// An album with no photos says so.
		Activity empty = Robolectric.buildActivity(ActivityAlbum.class, new Intent().putExtra("UPhotoBook",
				new com.selnetec.huntaotao.entity.UPhotoBook(99, "空相册", null, 1, null, null, null, null, 0))).setup().get();
		final View none = empty.findViewById(R.id.tv_none);
		TestServer.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return none.getVisibility() == View.VISIBLE;
			}
		});
	}

	// Job 48
	@Test
	public void notesAddEditDelete() {
		// The cast is needed because menu returns a wildcard controller; keeping the controller
		// allows pause and resume by hand.
		@SuppressWarnings("unchecked")
		ActivityController<ActivityClipboard> ctl = (ActivityController<ActivityClipboard>) menu(R.id.clipboard, true);
		Activity notes = ctl.get();
		ListView list = (ListView) notes.findViewById(R.id.lv_clipboard);
		assertEquals(View.VISIBLE, notes.findViewById(R.id.tv_none).getVisibility());

		click(notes, R.id.add_clipboard);
		// Pausing before the add screen and resuming after it finishes mimics leaving and
		// returning, and the list is checked after the resume.
		ctl.pause();
		Activity add = next(notes).get();
		type(add, R.id.et_text, "订酒店和婚车");
		click(add, R.id.add_clipboard);
		assertTrue(add.isFinishing());
		ctl.resume();
		assertEquals(View.GONE, notes.findViewById(R.id.tv_none).getVisibility());
		ListAdapter rows = list.getAdapter();
		assertEquals(1, rows.getCount());
		View row = rows.getView(0, null, list);
		// The title shows the saved text cut to five characters: the six characters typed appear
		// without the last one.
		assertEquals("订酒店和婚", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());

		rowClick(list, 0);
		ctl.pause();
		Activity edit = next(notes).get();
		assertEquals("订酒店和婚车", text(edit, R.id.et_text));
		type(edit, R.id.et_text, "试婚纱");
		click(edit, R.id.over);
		ctl.resume();
		row = list.getAdapter().getView(0, null, list);
		// The row's text view keeps the full edited text, unlike the shortened title.
		assertEquals("试婚纱", ((TextView) row.findViewById(R.id.text)).getText().toString());

		rowClick(list, 0);
		ctl.pause();
		Activity del = next(notes).get();
		click(del, R.id.btn_delete);
		assertEquals("确定删除本条记事吗？", alertMessage());
		// In this dialog the negative button confirms the deletion, which finishes the screen.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(del.isFinishing());
		ctl.resume();
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(View.VISIBLE, notes.findViewById(R.id.tv_none).getVisibility());
	}

	// Job 42: a saved date that has passed brings the add prompt back.
	@Test
	public void passedWeddingDateAsksForANewOne() {
		// Three days ago, formatted the way the wedding date is stored, and written straight into
		// DBManager before the screen opens.
		Calendar past = Calendar.getInstance();
		past.add(Calendar.DAY_OF_MONTH, -3);
		Wedding saved = new Wedding();
		saved.setDate(new SimpleDateFormat("yyyy年MM月dd日").format(past.getTime()));
		new DBManager(RuntimeEnvironment.getApplication()).addWedding(saved);
		Activity wedding = Robolectric.buildActivity(ActivityWedding.class).setup().get();
		assertEquals(View.VISIBLE, wedding.findViewById(R.id.ll_wedding).getVisibility());
		assertEquals(View.GONE, wedding.findViewById(R.id.rl_wedding).getVisibility());
		assertEquals(View.GONE, wedding.findViewById(R.id.ll_time).getVisibility());
	}

	// Job 46: backing out of the template (back key), the texts and the gallery changes nothing.
	@Test
	public void invitationBackingOutChangesNothing() {
		// The app starts first: ActivityTemplate sizes its tiles from ActivityMain.screenWidth.
		Robolectric.buildActivity(ActivityMain.class).setup();
		Activity inv = Robolectric.buildActivity(ActivityInvitation.class).setup().get();
		click(inv, R.id.template);
		Intent toTemplate = shadowOf(inv).peekNextStartedActivityForResult().intent;
		Activity template = next(inv).get();
		// A down and an up back key, as a real press sends them.
		template.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		template.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(template.isFinishing());
		shadowOf(inv).receiveResult(toTemplate, shadowOf(template).getResultCode(), shadowOf(template).getResultIntent());
		// card01 is still shown, so backing out returns no template choice.
		assertEquals(R.drawable.card01, shadowOf(((ImageView) inv.findViewById(R.id.iv_template)).getDrawable()).getCreatedFromResId());

		click(inv, R.id.btn_text);
		Intent toText = shadowOf(inv).peekNextStartedActivityForResult().intent;
		Activity words = next(inv).get();
		type(words, R.id.et_groom_name, "张三");
		// Cancel discards the name typed on the text screen.
		click(words, R.id.cancel);
		shadowOf(inv).receiveResult(toText, shadowOf(words).getResultCode(), shadowOf(words).getResultIntent());
		assertEquals("", text(inv, R.id.tv_groom));

		click(inv, R.id.btn_photo);
		// RESULT_CANCELED with no data leaves the photo view empty.
		shadowOf(inv).receiveResult(shadowOf(inv).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		assertEquals(null, ((ImageView) inv.findViewById(R.id.iv_photo)).getDrawable());
	}

	// Job 48: notes are kept per user (written under the user, listed for the user).
	@Test
	public void notesBelongToTheirUser() {
		TestServer.logIn();
		ActivityController<ActivityClipboard> ctl = Robolectric.buildActivity(ActivityClipboard.class).setup();
		click(ctl.get(), R.id.add_clipboard);
		ctl.pause();
		Activity add = next(ctl.get()).get();
		type(add, R.id.et_text, "看场地");
		click(add, R.id.add_clipboard);
		ctl.resume();
		AdapterView<?> list = (AdapterView<?>) ctl.get().findViewById(R.id.lv_clipboard);
		assertEquals(1, list.getAdapter().getCount());
		// Logged out as ActivitySetting does.
		User.setID(0);
		ID.setUID(0);
		// pause().resume() reloads the list for the user who is now logged in, or for none.
		ctl.pause().resume();
		assertEquals(0, list.getAdapter().getCount());
		TestServer.logIn();
		ctl.pause().resume();
		assertEquals(1, list.getAdapter().getCount());
	}

	// Jobs 43 and 45: a raw database whose copy fails midway (storage full) is copied again next time.
	@Test
	public void failedDatabaseCopyIsMadeAgain() {
		Context app = RuntimeEnvironment.getApplication();
		File data = new File("/data" + android.os.Environment.getDataDirectory().getAbsolutePath() + "/com.selnetec.huntaotao");
		// Removing both copies forces the next query to copy the raw databases again.
		new File(data, "libcm.so").delete();
		new File(data, "libcalendar.so").delete();
		// Wraps the application so its raw resource streams fail after 8192 bytes, like storage
		// filling up midway through a copy.
		Context full = new ContextWrapper(app) {
			@Override
			public Resources getResources() {
				Resources r = super.getResources();
				return new Resources(r.getAssets(), r.getDisplayMetrics(), r.getConfiguration()) {
					@Override
					public InputStream openRawResource(int id) {
						return new FilterInputStream(super.openRawResource(id)) {
							// Each opened stream gets its own budget of 8192 bytes.
							int left = 8192;

							@Override
							public int read(byte[] b, int off, int len) throws IOException {
								// Reads are capped to what is left, so exactly 8192 bytes get
								// through before the failure.
								if (left <= 0) {
									throw new IOException("No space left on device");
								}
								int n = super.read(b, off, Math.min(len, left));
								left -= n;
								return n;
							}
						};
					}
				};
			}
		};
		// With the copy broken midway, the queries return an empty list and a null lunar date
		// rather than throwing.
		assertEquals(0, QueryBankAndCityUtils.queryBank(full).size());
		assertEquals(null, QueryBankAndCityUtils.queryCalendar(full, "20160501").getNongli());
		// The same queries with the normal context then copy again and return the seed rows, so
		// the partial copy was not kept as a finished one.
		assertEquals(4, QueryBankAndCityUtils.queryBank(app).size());
		assertEquals("农历丙申年三月廿五", QueryBankAndCityUtils.queryCalendar(app, "20160501").getNongli());
	}
}
