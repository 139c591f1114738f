/*
 * Robolectric tests that drive the account screens as a user would, by typing into fields,
 * clicking views, answering dialogs and feeding back activity results, against TestServer. They
 * check toasts, started intents and the static User and ID fields. Because those fields are
 * static, setUp resets the server and clears the logged-in user before every test. Helpers open
 * activities through their full lifecycle, follow the last started intent and idle the main looper
 * after clicks, and TestServer.waitUntil polls for results that arrive from background replies.
 */
package com.selnetec.huntaotao;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.webkit.WebView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.selnetec.huntaotao.entity.ID;
import com.selnetec.huntaotao.entity.Information;
import com.selnetec.huntaotao.entity.User;
import com.selnetec.huntaotao.utils.DBManager;
import com.selnetec.huntaotao.utils.IntegralUtils;
import com.selnetec.huntaotao.utils.MD5Utils;
import com.selnetec.huntaotao.utils.NetPhotoUtils;
import com.selnetec.huntaotao.utils.QRCodeUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.zxing.activity.CaptureActivity;

/** Jobs 30-41: log in, register, personal page, profile, avatar, QR code, settings, security, feedback, store, points, wallet. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountTest {
	/**
	 * The phone number that logs in with password 123456 as user 1 throughout these tests.
	 */
	private static final String PHONE = "13800000000";

	@Before
	public void setUp() {
		// Both steps run before every test because the user fields are static and outlive the
		// previous test's activities.
		TestServer.reset();
		logOut();
	}

	/** As ActivitySetting's log-out does. */
	private static void logOut() {
		// Clearing these static fields is all that logging out takes here; tests that log in again
		// call this first so stale values cannot pass an assertion.
		User.setID(0);
		User.setUPID(null);
		ID.setUID(0);
	}

	private static <T extends Activity> T open(Class<T> c, Intent i) {
		// setup() runs create, start, post-create, resume and visible, so the screen is fully
		// shown before the test touches it.
		return Robolectric.buildActivity(c, i).setup().get();
	}

	/** Builds the screen "from" started last, checking it is c. */
	private static <T extends Activity> T follow(Activity from, Class<T> c) {
		// getNextStartedActivity removes the intent from the recorded queue, so each started
		// screen can be followed only once.
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(c.getName(), i.getComponent().getClassName());
		return open(c, i);
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		// Idling the main looper runs what the click posted, such as a toast or dialog, before the
		// caller asserts; work waiting on a server reply still needs waitUntil.
		ShadowLooper.idleMainLooper();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void toast(final String text) {
		// Polls until the latest toast has exactly this text, for toasts raised only after a
		// background reply.
		TestServer.waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	private static AlertDialog confirm(String message) {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(message, shadowOf(d).getMessage().toString());
		// In these dialogs the negative button is the confirming one: the tests below see it dial,
		// clear the cache or log out.
		d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		return d;
	}

	private static void assertCall(Activity a, String tel) {
		Intent call = shadowOf(a).getNextStartedActivity();
		// ACTION_CALL rather than a dial intent means the app places the call itself, with the
		// number in a tel: URI.
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:" + tel, call.getDataString());
	}

	/** Logs in through ActivityLogin as the user does. */
	private static ActivityLogin logIn(Intent i, String phone, String pwd) {
		ActivityLogin login = open(ActivityLogin.class, i);
		type(login, R.id.count, phone);
		type(login, R.id.psw, pwd);
		// Returns without waiting: a successful login finishes the screen only after the server
		// answers, which loggedIn waits for.
		click(login, R.id.login);
		return login;
	}

	private static void loggedIn(final ActivityLogin login) {
		TestServer.waitUntil(login::isFinishing);
	}

	// Job 30
	@Test
	public void logInTellsWrongPasswordAndRemembersPhone() {
		ActivityLogin login = logIn(new Intent(), PHONE, "12345");
		// A five-character password is rejected locally at once, so this toast needs no wait; the
		// wrong six-character one goes to the server and is awaited.
		assertEquals("密码不能小于6位！", ShadowToast.getTextOfLatestToast());
		type(login, R.id.psw, "654321");
		click(login, R.id.login);
		toast("登录失败！您输入的账号或密码有误！");
		// A failed login keeps the screen open and leaves User.ID at 0.
		assertFalse(login.isFinishing());
		assertEquals(0, User.getID());
		type(login, R.id.psw, "123456");
		click(login, R.id.login);
		loggedIn(login);
		assertEquals(1, ID.getUID());
		assertEquals("小雅", User.getAliasName());
		// A fresh login screen prefilled with the phone shows the last successful phone is
		// remembered.
		assertEquals(PHONE, text(open(ActivityLogin.class, new Intent()), R.id.count));
	}

	// Job 30 (tag 2, from the enterprise button): no store → binding, a store → studio
	@Test
	public void enterpriseLogInOpensBindingOrStudio() {
		ActivityMain main = open(ActivityMain.class, new Intent());
		click(main, R.id.enterprise);
		Intent toLogin = shadowOf(main).getNextStartedActivity();
		// The tag extra of 2 marks a login from the enterprise button; after it, the next screen
		// depends on whether the user has a bound store.
		assertEquals(2, toLogin.getIntExtra("tag", 0));
		ActivityLogin login = logIn(toLogin, PHONE, "123456");
		loggedIn(login);
		assertEquals(ActivityBindingShop.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		ActivityBindingShop bind = open(ActivityBindingShop.class, new Intent());
		type(bind, R.id.et_binding, "10001");
		click(bind, R.id.save);
		// Logging out and in again with the same intent reloads the user, so the new binding is
		// read back before choosing the next screen.
		logOut();
		login = logIn(toLogin, PHONE, "123456");
		loggedIn(login);
		assertEquals(ActivityStudio.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
	}

	// Job 31
	@Test
	public void registerHandsPhoneBackToLogin() {
		ActivityLogin login = open(ActivityLogin.class, new Intent());
		click(login, R.id.register);
		// Register is started for a result, and handing its result code and intent back to login
		// is how Robolectric delivers onActivityResult, which prefills the phone.
		IntentForResult req = shadowOf(login).getNextStartedActivityForResult();
		ActivityRegister reg = open(ActivityRegister.class, req.intent);
		type(reg, R.id.sCount, "13900000001");
		type(reg, R.id.sPsw, "abcdef");
		type(reg, R.id.cPsw, "abcdeg");
		click(reg, R.id.reg);
		assertEquals("两次输入的密码不一致！", ShadowToast.getTextOfLatestToast());
		type(reg, R.id.sCount, PHONE);
		type(reg, R.id.sPsw, "abcdef");
		type(reg, R.id.cPsw, "abcdef");
		click(reg, R.id.reg);
		assertEquals("该用户已存在", ShadowToast.getTextOfLatestToast());
		type(reg, R.id.sCount, "13900000001");
		click(reg, R.id.reg);
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		assertTrue(reg.isFinishing());
		shadowOf(login).receiveResult(req.intent, shadowOf(reg).getResultCode(), shadowOf(reg).getResultIntent());
		assertEquals("13900000001", text(login, R.id.count));
		type(login, R.id.psw, "abcdef");
		click(login, R.id.login);
		loggedIn(login);
		assertEquals("13900000001", User.getPhone());
		// UPID "0" is the value for a user with no bound store, as after unbinding below.
		assertEquals("0", User.getUPID());
		// registration granted its 100 points
		assertEquals(100, IntegralUtils.GetIntegralByCID().getTotalIntegral());
		// The new user's only history entry has type 0.
		assertEquals(0, IntegralUtils.GetIntegralDetail().get(0).getType());
	}

	// Job 32
	@Test
	public void personalPageShowsCountsAndOpensScreens() {
		ActivityMain main = open(ActivityMain.class, new Intent());
		// Tab 3 without a login falls back to tab 0 and opens login; after logging in, the same
		// tab loads its counts in the background, so the test waits for two of them before reading
		// the rest.
		ActivityMain.setTab(3);
		ShadowLooper.idleMainLooper();
		assertEquals(0, ActivityMain.mTabHost.getCurrentTab());
		assertEquals(ActivityLogin.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		TestServer.logIn();
		ActivityMain.setTab(3);
		TestServer.waitUntil(() -> text(main, R.id.ccof).equals("2") && text(main, R.id.bind_studio).equals("2"));
		assertEquals("小雅", text(main, R.id.alias_name));
		assertEquals("0", text(main, R.id.my_store));
		click(main, R.id.tv_daifahuo);
		// The tv_daifahuo link passes a tab extra of 2 to the screen it opens.
		assertEquals(2, shadowOf(main).getNextStartedActivity().getIntExtra("tab", -1));
		click(main, R.id.mystore);
		assertEquals(ActivityBindingShop.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		click(main, R.id.information);
		assertEquals(ActivityProfile.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	// Job 33 (and the gender row DBManager.getGender now reports missing)
	@Test
	public void profileEditsSurviveLoggingInAgain() {
		TestServer.logIn();
		ActivityProfile profile = open(ActivityProfile.class, new Intent());
		assertEquals("保密", text(profile, R.id.tv_gender));
		click(profile, R.id.nick_name);
		ActivityNick nick = follow(profile, ActivityNick.class);
		assertEquals("小雅", text(nick, R.id.et_nick));
		type(nick, R.id.et_nick, "雅雅");
		click(nick, R.id.save);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		click(profile, R.id.address);
		ActivityAddress address = follow(profile, ActivityAddress.class);
		type(address, R.id.et_address, "杭州市西湖区");
		click(address, R.id.save);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		click(profile, R.id.gender);
		ActivityGender gender = follow(profile, ActivityGender.class);
		click(gender, R.id.female);
		// The gender screen closes on a single choice, with no save button; the choice is checked
		// after logging in again.
		assertTrue(gender.isFinishing());
		ActivitySecurity security = open(ActivitySecurity.class, new Intent());
		click(security, R.id.real_name);
		ActivityReal real = follow(security, ActivityReal.class);
		type(real, R.id.et_real, "林小雅");
		click(real, R.id.save);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

		// Clearing the alias as well as the IDs makes the values checked below come from the new
		// login rather than from statics left by the edits.
		logOut();
		User.setAliasName(null);
		loggedIn(logIn(new Intent(), PHONE, "123456"));
		profile = open(ActivityProfile.class, new Intent());
		assertEquals("雅雅", text(profile, R.id.tv_name));
		assertEquals("女", text(profile, R.id.tv_gender));
		click(profile, R.id.address);
		assertEquals("杭州市西湖区", text(follow(profile, ActivityAddress.class), R.id.et_address));
		assertEquals("林小雅", text(open(ActivitySecurity.class, new Intent()), R.id.tv_real_name));
	}

	// Job 30: the current user stored on the phone is found again by its phone number
	@Test
	public void storedUserIsFoundByPhone() {
		TestServer.logIn();
		DBManager db = new DBManager(RuntimeEnvironment.getApplication());
		// Stores the logged-in static user in the local database, which findByUserName then reads
		// back by phone number.
		db.addInformation();
		Information info = db.findByUserName(PHONE);
		assertEquals(1, info.getID());
		assertEquals("小雅", info.getAliasName());
	}

	/** The avatar dialog → gallery → crop, the crop handing back a solid picture as the "data" extra. */
	private static void cropAvatar(ActivityProfile profile, int color) {
		click(profile, R.id.head_portrait);
		// Item 1 of the avatar dialog is the gallery and item 0 the camera; the picked content URI
		// only has to lead on to a crop request.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		IntentForResult pick = shadowOf(profile).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		shadowOf(profile).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		IntentForResult crop = shadowOf(profile).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		Bitmap photo = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
		photo.eraseColor(color);
		// The crop result carries a 300x300 bitmap filled with the given colour, which the upload
		// then sends.
		shadowOf(profile).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
	}

	// Job 34, a cancelled camera, and a failed upload closing its progress dialog. LEGACY graphics: in NATIVE mode
	// BitmapFactory.decodeFile (the app's readPicFromSD2Bit) needs --add-opens java.base/java.io on JDK 17.
	@Test
	@GraphicsMode(GraphicsMode.Mode.LEGACY)
	public void avatarUploadIsServedAtHeadPic() throws Exception {
		// the loader is a process-wide singleton: an earlier test's one caches in that test's deleted folder
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().destroy();
		}
		TestServer.logIn();
		ActivityProfile profile = open(ActivityProfile.class, new Intent());
		// a cancelled camera opens no crop
		click(profile, R.id.head_portrait);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		IntentForResult camera = shadowOf(profile).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		shadowOf(profile).receiveResult(camera.intent, Activity.RESULT_CANCELED, null);
		assertNull(shadowOf(profile).getNextStartedActivityForResult());
		// With no reply the upload must fail, keep its progress dialog up until then, and close
		// it; start in finally brings the server back even when an assertion fails, so later tests
		// are unaffected.
		TestServer.noReply();
		try {
			cropAvatar(profile, 0xff3366cc);
			assertTrue(ShadowDialog.getLatestDialog().isShowing());
			toast("上传失败");
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
		} finally {
			TestServer.start();
		}
		cropAvatar(profile, 0xff3366cc);
		toast("上传成功");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// The stored path is server-relative and is the same for every upload by user 1, so
		// changing the picture keeps the same address.
		assertEquals("~/Pic/huntao/Customer/1.png", User.getHeadPic());
		logOut();
		TestServer.logIn();
		assertEquals("~/Pic/huntao/Customer/1.png", User.getHeadPic());
		// Fetching the served picture checks the uploaded pixels arrived intact: width 300 and the
		// colour at the centre.
		Bitmap served = NetPhotoUtils.returnBitMap(User.getHtmlHeadPic());
		assertEquals(300, served.getWidth());
		assertEquals(0xff3366cc, served.getPixel(150, 150));
		// a second change at the same address: a reopened profile loads the new picture
		profile = open(ActivityProfile.class, new Intent());
		headCached(0xff3366cc);
		// Resetting toasts stops the earlier success toast from satisfying the next wait.
		ShadowToast.reset();
		cropAvatar(profile, 0xff33cc66);
		toast("上传成功");
		open(ActivityProfile.class, new Intent());
		headCached(0xff33cc66);
	}

	/** Waits until the image loader's disk copy of the avatar holds the given colour. */
	private static void headCached(final int color) {
		// Decodes the loader's cached file for the avatar URL and compares the pixel at 150,150,
		// the centre of the 300-pixel picture; a missing file or a failed decode counts as not
		// yet.
		TestServer.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				File f = DiskCacheUtils.findInCache(User.getHtmlHeadPic(), ImageLoader.getInstance().getDiskCache());
				Bitmap b = f == null ? null : BitmapFactory.decodeFile(f.getPath());
				return b != null && b.getPixel(150, 150) == color;
			}
		});
	}

	// Job 35
	@Test
	public void myQrCodeHoldsUserWithAvatarInMiddle() throws Exception {
		TestServer.logIn();
		ActivityQRCode qr = open(ActivityQRCode.class, new Intent());
		Bitmap b = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.qrcode_image)).getDrawable()).getBitmap();
		int w = b.getWidth(), h = b.getHeight();
		int[] px = new int[w * h];
		b.getPixels(px, 0, w, 0, 0, w, h);
		// The QR bitmap's ARGB pixels go to zxing as a luminance source, and the decoded text must
		// match what QRCodeUtils.getString(2, 0, 1) builds.
		String content = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, px)))).getText();
		assertEquals(QRCodeUtils.getString(2, 0, 1), content);
		Bitmap avatar = NetPhotoUtils.returnBitMap(User.getHtmlHeadPic());
		// The code's centre pixel must equal the avatar's pixel at 80,80, showing the avatar is
		// drawn over the middle of the code.
		assertEquals(avatar.getPixel(80, 80), b.getPixel(w / 2, h / 2));
	}

	// Job 36 (and ActivitySetting's service line)
	@Test
	public void settingsClearCacheAboutStatementServiceLogOut() throws Exception {
		TestServer.logIn();
		ActivitySetting setting = open(ActivitySetting.class, new Intent());
		// A 4096-byte file in the cache folder makes the reported size non-zero, so the dialog
		// text can be checked not to show 0B, and the file must be gone after confirming.
		File junk = new File(setting.getCacheDir(), "page.tmp");
		FileOutputStream out = new FileOutputStream(junk);
		out.write(new byte[4096]);
		out.close();
		click(setting, R.id.cache);
		String msg = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
		// The message doubles as the assertion's failure text, so a wrong size shows what was
		// displayed.
		assertTrue(msg, msg.startsWith("当前缓存大小：") && !msg.contains("：0B"));
		confirm(msg);
		assertEquals("缓存清理完成！", ShadowToast.getTextOfLatestToast());
		assertFalse(junk.exists());

		click(setting, R.id.about);
		assertEquals("手机婚淘\t V1.0", text(follow(setting, ActivityAbout.class), R.id.version_number));
		click(setting, R.id.statement);
		WebView web = (WebView) follow(setting, ActivityStatement.class).findViewById(R.id.web_view);
		assertEquals("file:///android_asset/statement.html", shadowOf(web).getLastLoadedUrl());
		// The asset must exist and be non-empty, since the WebView shadow only records the URL it
		// was asked to load.
		assertTrue(setting.getAssets().open("statement.html").available() > 0);
		click(setting, R.id.service);
		confirm("是否拨打客服电话： 400-0000-000");
		assertCall(setting, "400-0000-000");

		// A main screen opened beforehand must be finished by logging out, which then starts a
		// fresh main screen.
		ActivityMain main = open(ActivityMain.class, new Intent());
		click(setting, R.id.exit);
		confirm("是否要退出当前账户？");
		assertEquals(0, User.getID());
		assertEquals(0, ID.getUID());
		assertTrue(main.isFinishing());
		assertEquals(ActivityMain.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
	}

	// Job 37
	@Test
	public void changePasswordAfterCheckingTheOldOne() {
		TestServer.logIn();
		ActivitySecurity security = open(ActivitySecurity.class, new Intent());
		// The bound phone is shown with its middle four digits masked.
		assertEquals("138****0000", text(security, R.id.tv_binding_phone));
		click(security, R.id.revised_login_password);
		// The old password is checked in a dialog before the change screen opens; a wrong one only
		// raises a toast and keeps the dialog.
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) d.findViewById(R.id.et_setup_pwd)).setText("111111");
		d.findViewById(R.id.dia_ok).performClick();
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		((EditText) d.findViewById(R.id.et_setup_pwd)).setText("123456");
		d.findViewById(R.id.dia_ok).performClick();
		IntentForResult req = shadowOf(security).getNextStartedActivityForResult();
		ActivityChangePassword change = open(ActivityChangePassword.class, req.intent);
		assertEquals("修改登录密码", text(change, R.id.change_title));
		// Each row is the new password, its repeat and the expected toast: a mismatch, a new
		// password equal to the old one, then a valid change, which closes the screen.
		String[][] tries = { { "654321", "654322", "两次输入的密码不一致！" }, { "123456", "123456", "新密码不能和旧密码相同！" },
				{ "654321", "654321", "修改成功" } };
		for (String[] t : tries) {
			type(change, R.id.et_password, t[0]);
			type(change, R.id.et_re_password, t[1]);
			click(change, R.id.change_ok);
			assertEquals(t[2], ShadowToast.getTextOfLatestToast());
		}
		assertTrue(change.isFinishing());
		logOut();
		// The old password must now fail and the new one succeed, showing the change reached the
		// server.
		logIn(new Intent(), PHONE, "123456");
		toast("登录失败！您输入的账号或密码有误！");
		loggedIn(logIn(new Intent(), PHONE, "654321"));
		assertEquals(1, User.getID());
	}

	// Job 37 with no reply from the service: a failure, the old password kept; points (job 40) likewise
	@Test
	public void noReplyFailsAndKeepsOldPassword() throws Exception {
		TestServer.logIn();
		open(ActivityLogin.class, new Intent());
		// Opened directly with a title extra of 1 instead of through the security screen's
		// old-password dialog.
		ActivityChangePassword change = open(ActivityChangePassword.class, new Intent().putExtra("title", 1));
		TestServer.noReply();
		try {
			type(change, R.id.et_password, "654321");
			type(change, R.id.et_re_password, "654321");
			click(change, R.id.change_ok);
			assertEquals("修改失败", ShadowToast.getTextOfLatestToast());
			assertFalse(change.isFinishing());
			// The stored password is still the MD5 of the old one, so a failed change leaves the
			// local copy as it was.
			assertEquals(MD5Utils.md5("123456"), User.getPassWord());
			// job 33 likewise: the nickname, address and real name stay as they were
			String[] before = { User.getAliasName(), User.getAddressInfo(), User.getRealName() };
			Activity[] edits = { open(ActivityNick.class, new Intent()), open(ActivityAddress.class, new Intent()),
					open(ActivityReal.class, new Intent()) };
			int[] fields = { R.id.et_nick, R.id.et_address, R.id.et_real };
			for (int i = 0; i < 3; i++) {
				type(edits[i], fields[i], "新值");
				click(edits[i], R.id.save);
				assertEquals("修改失败", ShadowToast.getTextOfLatestToast());
			}
			assertArrayEquals(before, new String[] { User.getAliasName(), User.getAddressInfo(), User.getRealName() });
			// Both point calls must return false when the server does not reply.
			assertFalse(IntegralUtils.AddIntegralDetail(3, 0));
			assertFalse(IntegralUtils.RegisterDetail(PHONE, MD5Utils.md5("123456")));
		} finally {
			TestServer.start();
		}
	}

	// Job 38
	@Test
	public void feedbackIsThanked() {
		ActivityFeedBack fb = open(ActivityFeedBack.class, new Intent());
		type(fb, R.id.et_name, "林雅");
		type(fb, R.id.et_phone, "1380000");
		type(fb, R.id.et_feedback, "希望多一些中式礼服");
		click(fb, R.id.btn_submit);
		// A seven-digit phone fails the local check before anything is sent.
		assertEquals("请输入正确的手机号码！", ShadowToast.getTextOfLatestToast());
		type(fb, R.id.et_phone, PHONE);
		click(fb, R.id.btn_submit);
		// A valid submit leaves the screen open until the thanks dialog is confirmed.
		assertFalse(fb.isFinishing());
		confirm("非常感谢您的宝贵意见");
		assertTrue(fb.isFinishing());
	}

	// Job 39 (and ActivityMyStore's phone call)
	@Test
	public void bindStoreByNumberAndScanThenUnbind() {
		TestServer.logIn();
		ActivityBindingShop bind = open(ActivityBindingShop.class, new Intent());
		type(bind, R.id.et_binding, "99999");
		click(bind, R.id.save);
		// An unknown store number raises an error dialog instead of binding.
		confirm("婚淘店编号错误，请确认后重新绑定");
		type(bind, R.id.et_binding, "10002");
		click(bind, R.id.save);
		assertTrue(bind.isFinishing());
		assertEquals("10002", User.getUPID());

		ActivityMyStore store = open(ActivityMyStore.class, new Intent());
		assertEquals("10002", text(store, R.id.store_number));
		assertEquals("缘来婚庆服务中心", text(store, R.id.store_name));
		click(store, R.id.rl_contact_number);
		confirm("拨打电话：0571-88002345");
		assertCall(store, "0571-88002345");

		click(store, R.id.rl_store_change);
		bind = follow(store, ActivityBindingShop.class);
		// Two scans: the code built with 0 as its first argument is rejected with a toast, and the
		// one carrying store 10003 puts that number in the field for saving.
		String[] codes = { QRCodeUtils.getString(0, 5, 1), QRCodeUtils.getString(2, 10003, 1) };
		for (String code : codes) {
			click(bind, R.id.btn_binding);
			IntentForResult scan = shadowOf(bind).getNextStartedActivityForResult();
			assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
			// The scanner's result is handed back under the result extra.
			shadowOf(bind).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("result", code));
		}
		assertEquals("二维码错误", ShadowToast.getTextOfLatestToast());
		assertEquals("10003", text(bind, R.id.et_binding));
		click(bind, R.id.save);
		assertTrue(bind.isFinishing());
		store = open(ActivityMyStore.class, new Intent());
		assertEquals("花嫁婚礼工作室", text(store, R.id.store_name));

		click(store, R.id.store_unbunding);
		// Unbinding waits for the server, then closes the store screen and resets UPID to 0, which
		// a fresh login confirms.
		TestServer.waitUntil(store::isFinishing);
		assertEquals("0", User.getUPID());
		logOut();
		TestServer.logIn();
		assertEquals("0", User.getUPID());
	}

	// Job 40
	@Test
	public void pointsShowTotalAndHistory() {
		ActivityMain main = open(ActivityMain.class, new Intent());
		TestServer.logIn();
		// Tab 1 holds the points and wallet entries; idling lets the tab switch settle before the
		// click.
		ActivityMain.setTab(1);
		ShadowLooper.idleMainLooper();
		click(main, R.id.integral);
		ActivityTotalIntegral points = follow(main, ActivityTotalIntegral.class);
		ListView lv = (ListView) points.findViewById(R.id.lv_total);
		ListAdapter a = lv.getAdapter();
		int n = a.getCount();
		int sum = 0;
		// Every row's amount, with its plus sign stripped, must add up to the displayed total.
		for (int i = 0; i < n; i++) {
			View row = a.getView(i, null, lv);
			sum += Integer.parseInt(((TextView) row.findViewById(R.id.tv_total)).getText().toString().replace("+", ""));
		}
		assertEquals(String.valueOf(sum), text(points, R.id.tv_nowtotal));
		// The history must start with a sign-in entry and end with the registration grant of 100.
		View first = a.getView(0, null, lv);
		assertEquals("签到获得", ((TextView) first.findViewById(R.id.tv_title)).getText().toString());
		View last = a.getView(n - 1, null, lv);
		assertEquals("注册赠送", ((TextView) last.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("+100", ((TextView) last.findViewById(R.id.tv_total)).getText().toString());
	}

	// Job 41
	@Test
	public void walletNeedsLoginAndShowsFigures() {
		ActivityMain main = open(ActivityMain.class, new Intent());
		ActivityMain.setTab(1);
		ShadowLooper.idleMainLooper();
		// Without a login the wallet entry opens login instead; once logged in, the same click
		// opens the wallet with zero balance, coins and coupons.
		click(main, R.id.wallet);
		assertEquals(ActivityLogin.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		TestServer.logIn();
		click(main, R.id.wallet);
		ActivityWallet wallet = follow(main, ActivityWallet.class);
		assertEquals("0.00元", text(wallet, R.id.tv_wallet));
		assertEquals("0个", text(wallet, R.id.tv_huntaobi));
		assertEquals("0张", text(wallet, R.id.tv_coupon));
	}
}
