/*
 * Gives each Robolectric test a private copy of stubs/www behind a ProxyFileServer and makes the
 * JVM's HTTP requests go through it. startServer runs before every test and must finish before the
 * app fetches anything, and stopServer undoes each change it made: the proxy properties, the
 * default ProxySelector and the server. The replaced selector still routes every request but first
 * logs the URIs chosen on the main looper thread into mainThreadFetches. The static helpers drive
 * the shadow main looper so that posted work runs before a test asserts.
 */
package com.evtara.brain0;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import stubs.ProxyFileServer;

/** Runs each test against a fresh copy of stubs/www served by the stand-in server through the JVM's HTTP proxy. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();
	File www;
	ProxyFileServer server;
	/** What the app fetched on the main thread, where a phone throws NetworkOnMainThreadException. */
	final List<URI> mainThreadFetches = new CopyOnWriteArrayList<>();
	/**
	 * Read when the test instance is built, before startServer swaps the default, so this is the
	 * selector to delegate to and to restore afterwards.
	 */
	private final ProxySelector proxies = ProxySelector.getDefault();

	@Before
	public void startServer() throws IOException {
		www = tmp.newFolder("www");
		// A relative path, so it resolves against the working directory the tests run from.
		Path from = new File("stubs/www").toPath();
		try (Stream<Path> paths = Files.walk(from)) {
			for (Path p : (Iterable<Path>) paths::iterator) {
				// Files.walk also yields the root itself, which relativizes to an empty path and
				// resolves to www; createDirectories accepts a folder that already exists.
				Path to = www.toPath().resolve(from.relativize(p).toString());
				if (Files.isDirectory(p)) Files.createDirectories(to);
				else Files.copy(p, to, StandardCopyOption.REPLACE_EXISTING);
			}
		}
		// Port 0 lets the OS pick a free port, and port() reads it back for the proxy property
		// below.
		server = new ProxyFileServer(www, 0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		ProxySelector.setDefault(new ProxySelector() {
			@Override public List<Proxy> select(URI uri) {
				// Only records the URI and still delegates, so a fetch on the main thread goes
				// ahead under Robolectric instead of throwing.
				if (Looper.getMainLooper().isCurrentThread()) mainThreadFetches.add(uri);
				return proxies.select(uri);
			}

			@Override public void connectFailed(URI uri, SocketAddress address, IOException e) {
				proxies.connectFailed(uri, address, e);
			}
		});
	}

	@After
	public void stopServer() {
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		// Restored before the server stops, so a later request cannot pick up this test's selector
		// with a dead port.
		ProxySelector.setDefault(proxies);
		server.close();
	}

	File served(String path) {
		return new File(www, path);
	}

	/** Installs an app whose activity takes what filter matches. */
	static void install(ComponentName activity, IntentFilter filter) {
		ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		packages.addActivityIfNotPresent(activity);
		packages.addIntentFilterForActivity(activity, filter);
	}

	/** Installs an app that takes kakaolink:// links, as KakaoTalk would. */
	static void installKakaoTalk() {
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataScheme("kakaolink");
		install(new ComponentName("com.kakao.talk", "com.kakao.talk.Link"), filter);
	}

	/** Presses and releases the back key on an activity, then runs what it posted. */
	static void back(android.app.Activity activity) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// idle() runs only tasks that are already due and does not advance the looper clock.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Clicks a view and runs what the click posted to the main looper (dialog buttons post their click). */
	static void click(android.view.View view) {
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper, 100 ms of its clock at a time, while background threads work, until done holds. */
	static void idleUntil(BooleanSupplier done) {
		// The 15-second limit is wall time. Each pass advances the looper clock by 100 ms, so a
		// task posted 3000 ms ahead runs after about 30 passes, while the 10 ms sleep gives
		// background threads real time to post their results.
		long end = System.nanoTime() + 15_000_000_000L;
		while (!done.getAsBoolean()) {
			if (System.nanoTime() > end) fail("timed out");
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				// An interrupt becomes a test failure because BooleanSupplier-based polling has no
				// checked exception to pass it on.
				throw new AssertionError(e);
			}
		}
	}
}
