/*
 * Starts an HTTP collector on loopback and points the TESTIN_COLLECTOR meta-data at it. It then
 * inits TestinAgent, so Testin's handler becomes the default uncaught-exception handler. status
 * and answer set the collector's reply for each test, and stored() counts the crash records kept
 * in the app's "testin" directory. The previous default handler is saved first and put back after
 * each test, so later tests don't inherit this one.
 */
package com.testin.agent.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;

import com.sun.net.httpserver.HttpServer;
import com.testin.agent.TestinAgent;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Crash reports through TestinAgent's handler to a collector on loopback. */
@RunWith(RobolectricTestRunner.class)
public class CustomExceptionHandlerTest {
	private final List<String> received = new ArrayList<>();
	private int status = 200;
	private String answer = "{\"en\":0}";
	private HttpServer collector;
	private Thread.UncaughtExceptionHandler before;
	private Application app;
	private Bundle settings;

	@Before
	public void startCollector() throws Exception {
		// Port 0 lets the system pick a free port, which is read back when the collector URL is
		// built.
		collector = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		collector.createContext("/cpi/crash", exchange -> {
			// The body is recorded before replying, so a report counts as received even when the
			// reply is 500.
			received.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			byte[] body = answer.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(status, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		collector.start();
		app = RuntimeEnvironment.getApplication();
		settings = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
				.applicationInfo.metaData;
		settings.putString("TESTIN_COLLECTOR", "http://127.0.0.1:" + collector.getAddress().getPort());
		// The handler must be saved before init replaces it.
		before = Thread.getDefaultUncaughtExceptionHandler();
		TestinAgent.init(app);
	}

	@After
	public void stopCollector() {
		Thread.setDefaultUncaughtExceptionHandler(before);
		collector.stop(0);
	}

	private void crash() {
		// The test calls the default handler directly on its own thread, instead of letting a
		// thread die.
		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),
				new IllegalStateException("boom"));
	}

	private int stored() {
		return app.getDir("testin", Context.MODE_PRIVATE).list().length;
	}

	@Test
	public void uncaughtExceptionReachesTheCollector() throws Exception {
		Thread game = new Thread(() -> {
			throw new IllegalStateException("boom in the game");
		});
		// The exception escapes run, so the JVM hands it to the default handler. After join, the
		// test expects the report to have been posted already.
		game.start();
		game.join();
		assertEquals(1, received.size());
		assertTrue(received.get(0).contains("java.lang.IllegalStateException"));
		assertTrue(received.get(0).contains("boom in the game"));
		// An accepted report (status 200, "en" 0) leaves nothing stored.
		assertEquals(0, stored());
	}

	@Test
	public void refusedOrFailedReportsAreStored() {
		// "en" 1 counts as refused. The report is still sent, then stored, and a 500 reply does
		// the same, so both reach the collector and both are kept.
		answer = "{\"en\":1}";
		crash();
		assertEquals(1, stored());
		status = 500;
		crash();
		assertEquals(2, received.size());
		assertEquals(2, stored());
	}

	@Test
	public void saveModeOrOfflineStoresWithoutSending() {
		// Report mode 1 only stores. With mode 0 and no active network, the report is stored too,
		// so nothing reaches the collector.
		settings.putInt("TESTIN_REPORT_MODE", 1);
		crash();
		assertEquals(1, stored());
		settings.putInt("TESTIN_REPORT_MODE", 0);
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		crash();
		assertEquals(2, stored());
		assertEquals(0, received.size());
		File record = app.getDir("testin", Context.MODE_PRIVATE).listFiles()[0];
		assertTrue(record.length() > 0);
	}
}
