/*
 * Starts one ShopServer on a system-chosen port and routes the JVM's HTTP connections through it
 * with http.proxyHost/Port and a default ProxySelector. The selector reads those properties again
 * on every request, so noReply and start can repoint traffic between calls without replacing the
 * selector. The selector also records any request made on the main looper's thread, which
 * assertNoMainThreadCalls reports and clears. waitUntil drives the main looper for tests that
 * await background results, and logIn repeats a successful login through the same web service call
 * the app uses.
 */
package com.selnetec.huntaotao;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import org.ksoap2.serialization.SoapObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import android.os.Environment;
import android.os.Looper;

import com.selnetec.huntaotao.entity.ID;
import com.selnetec.huntaotao.entity.User;
import com.selnetec.huntaotao.utils.DBManager;
import com.selnetec.huntaotao.utils.MD5Utils;
import com.selnetec.huntaotao.utils.WebServiceUtils;

import shopserver.ShopServer;

/**
 * The replacement shop server for tests: one per JVM (per class loader), on a free loopback port,
 * with the JVM's HTTP proxy pointed at it so the app's fixed addresses reach it.
 */
public class TestServer {
	/**
	 * Null until the first start(); being static, it is shared by every test loaded by the same
	 * class loader.
	 */
	private static ShopServer server;
	/** Where each request made on the main thread came from (the app's calls belong on other threads). */
	static final List<Throwable> mainThreadCalls = new CopyOnWriteArrayList<Throwable>();

	/**
	 * synchronized, so two callers cannot both see null and start two servers. Later calls only
	 * rewrite the proxy properties, which is how start() undoes noReply.
	 */
	static synchronized ShopServer start() {
		if (server == null) {
			// The host's stand-in for the app's installed data folder, where QueryBankAndCityUtils
			// copies its raw databases; emptied so each run starts as a fresh install.
			File data = new File("/data" + Environment.getDataDirectory().getAbsolutePath() + "/com.selnetec.huntaotao");
			data.mkdirs();
			for (File f : data.listFiles()) {
				f.delete();
			}
			// Port 0 lets the system pick a free port; getPort() later returns the one it chose.
			server = new ShopServer(0);
			server.start();
			// Proxies as http.proxyHost/Port say, noting requests made on the main thread.
			ProxySelector.setDefault(new ProxySelector() {
				@Override
				public List<Proxy> select(URI uri) {
					// Thread identity is compared with the main looper's thread. The Throwable
					// captures the caller's stack, so a failing test shows where the request was
					// made.
					if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
						mainThreadCalls.add(new Throwable("main-thread request to " + uri));
					}
					// The properties are read here on each call rather than captured once. For
					// example, after noReply writes a closed port, following requests go there
					// until start() writes the server's port back.
					return Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(
							System.getProperty("http.proxyHost"), Integer.parseInt(System.getProperty("http.proxyPort")))));
				}

				// Left empty, so a failed connection surfaces only as the caller's own exception.
				@Override
				public void connectFailed(URI uri, SocketAddress sa, IOException e) {
				}
			});
		}
		// Set on every call, not only the first, so any start() or reset() restores the route to
		// the server.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		return server;
	}

	/** Fails with the first request made on the main thread since the last call, if any. */
	static void assertNoMainThreadCalls() {
		// Takes a snapshot and then clears it, so each check covers only the calls since the
		// previous check. Only the first recorded stack is attached; the count in the message
		// tells how many there were.
		List<Throwable> calls = new ArrayList<Throwable>(mainThreadCalls);
		mainThreadCalls.clear();
		if (!calls.isEmpty()) {
			throw new AssertionError(calls.size() + " request(s) on the main thread", calls.get(0));
		}
	}

	/** Points the app's requests at a closed port, so every call gets no reply; start() points them back. */
	static void noReply() throws IOException {
		// Binding to port 0 and closing again yields a port number with nothing listening on it.
		// Requests routed there then fail to connect.
		ServerSocket closed = new ServerSocket(0);
		System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		closed.close();
	}

	/** Back to the seed data. */
	static void reset() {
		// Going through start() makes reset work as the very first call, and it also points
		// requests back at the server after noReply.
		start().reset();
	}

	/** Runs the main looper until cond holds; fails after 15 s. */
	static void waitUntil(Callable<Boolean> cond) {
		// The deadline is fixed once, before the loop. A condition that already holds on the first
		// check returns without any sleep.
		long end = System.currentTimeMillis() + 15000;
		try {
			while (true) {
				// Runs the tasks queued on the main looper, so callbacks posted from background
				// threads are delivered before cond is read.
				ShadowLooper.idleMainLooper();
				if (Boolean.TRUE.equals(cond.call())) {
					return;
				}
				if (System.currentTimeMillis() > end) {
					throw new AssertionError("condition not met within 15 s");
				}
				Thread.sleep(20);
			}
		} catch (AssertionError e) {
			// Rethrown unchanged so the timeout message is not wrapped. Any other exception from
			// cond, or an interrupt during sleep, becomes an AssertionError with it as the cause.
			throw e;
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** Logs the seeded user (13800000000 / 123456) in, as ActivityLogin does on success. */
	static void logIn() {
		logIn("13800000000", "123456");
	}

	/** Logs the given user in, as ActivityLogin does on success. */
	static void logIn(String phone, String password) {
		// start() comes first so the web service call reaches the server even when no test has
		// started it yet.
		start();
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("Phone", phone);
		// The password goes out as its MD5 hash, not as plain text.
		params.put("PassWord", MD5Utils.md5(password));
		SoapObject o = (SoapObject) WebServiceUtils.callWebService("GetUConsumerByPhone", params);
		// The first property of the reply holds the user record. SetDate fills User's static
		// fields, so User.getID() and User.getPhone() on the next lines read the values just
		// received; reordering these lines would read stale or empty values.
		new User().SetDate((SoapObject) o.getProperty(0));
		ID.setUID(User.getID());
		new DBManager(RuntimeEnvironment.getApplication()).addUser(User.getPhone());
	}
}
