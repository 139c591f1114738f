/*
 * Launches ActivityMain under Robolectric against the local ShopServer from TestServer, then waits
 * until the home page's last grid has rows. It checks the carousel and the four tabs, prints the
 * visible text of the whole window, and renders that window at 480x800 into a PNG. Both the text
 * walk and the drawing read the same decor view after the wait, so they show the screen in the
 * same state.
 */
package com.selnetec.huntaotao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

/**
 * The start command (README): launches the launcher activity against the replacement shop server,
 * prints the text the first screen shows and writes a picture of it to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	@Test
	public void start() throws Exception {
		TestServer.start();
		// setup() runs create, start and resume, so the home views exist when they are looked up.
		// The server is started first because the home page begins its requests during this call.
		final ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
		final View home = main.findViewById(R.id.fl_home);
		// gv_eight is treated as the sign that loading is done: the wait ends only when its
		// adapter exists and has at least one row. waitUntil idles the main looper between checks
		// so results posted from background threads reach the views.
		TestServer.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				GridView last = (GridView) home.findViewById(R.id.gv_eight);
				return last.getAdapter() != null && last.getAdapter().getCount() > 0;
			}
		});
		ViewPager carousel = (ViewPager) home.findViewById(R.id.vp_home);
		// More than one page means at least two carousel items came back from the server.
		assertTrue(carousel.getAdapter().getCount() > 1);
		assertEquals(4, ActivityMain.mTabHost.getTabWidget().getTabCount());

		View root = main.getWindow().getDecorView();
		StringBuilder text = new StringBuilder();
		collect(root, text);
		System.out.println("== The first screen shows:\n" + text);
		// Exact 480 by 800 specs and a layout at the same bounds give the views the size of the
		// bitmap they are drawn into.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap shot = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		File png = new File("target/start-screen.png");
		// Creates target/ when absent; when it already exists, mkdirs returns false and that
		// result is ignored.
		png.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(png);
		shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("== Picture: " + png.getAbsolutePath());
	}

	/**
	 * Walks depth-first in child order. A view that is not VISIBLE is skipped together with its
	 * whole subtree, so hidden text never appears. An empty TextView adds no line.
	 */
	private static void collect(View v, StringBuilder text) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			text.append(((TextView) v).getText()).append('\n');
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), text);
			}
		}
	}
}
