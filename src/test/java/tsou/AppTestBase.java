/*
 * Base for the Robolectric tests: a new AppServer starts before each test and stops after it, so
 * each test can reach the service and may stop it to try offline paths. waitFor runs the main
 * looper in 50 ms steps until a condition holds or 15 seconds pass, which is how tests wait for
 * background results. The other helpers launch the activity another one asked for and flatten
 * visible TextView text into newline-separated strings to compare.
 */
package tsou;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import chaozhou.tsou.activity.R;

import tsou.server.AppServer;

/**
 * Shared helper: the server stand-in around each test, a bounded main-looper wait, and launching the
 * activity that the app asked for.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected AppServer server;

	@Before
	public void startServer() throws Exception {
		server = AppServer.start();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	public static void waitFor(BooleanSupplier done) {
		// 15_000_000_000 ns is 15 seconds, measured with nanoTime so wall-clock changes do not
		// affect it.
		long deadline = System.nanoTime() + 15_000_000_000L;
		while (!done.getAsBoolean() && System.nanoTime() < deadline) {
			// Idling the looper delivers posted results; the short real sleep lets background
			// threads run between rounds.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		// Checks once more after the loop, so a condition that turned true right at the deadline
		// still passes.
		assertTrue("timed out", done.getAsBoolean());
	}

	/** Launches the activity that {@code from} started last. */
	public static Activity next(Activity from) {
		return launch(shadowOf(from).getNextStartedActivity());
	}

	public static Activity launch(Intent intent) {
		try {
			// Resolves the class from the intent's component and builds it with setup(), which
			// creates, starts and resumes it with that intent.
			Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			return Robolectric.buildActivity(c, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	/** The texts of every row an adapter view's adapter makes. */
	public static String items(AdapterView<?> list) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			sb.append(texts(list.getAdapter().getView(i, null, list)));
		}
		return sb.toString();
	}

	/** The texts of the shown TextViews below {@code v}, one a line. */
	public static String texts(View v) {
		// A hidden or gone view adds nothing, not even from its children.
		if (v.getVisibility() != View.VISIBLE) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		// Empty TextViews are skipped, so no blank lines appear; buttons count, being TextViews.
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			sb.append(((TextView) v).getText()).append('\n');
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				sb.append(texts(((ViewGroup) v).getChildAt(i)));
			}
		}
		return sb.toString();
	}

	/** Waits until the screen's list holds count rows, and gives their texts. */
	public static String listed(Activity a, int count) {
		// Looks the list up by id each time, since the screen may not have it yet.
		waitFor(() -> a.findViewById(android.R.id.list) != null && ((AdapterView<?>) a.findViewById(android.R.id.list)).getCount() == count);
		return items((AdapterView<?>) a.findViewById(android.R.id.list));
	}

	/** The address the screen's LinkView loaded. */
	public static String url(View root) {
		return shadowOf((WebView) root.findViewById(R.id.web)).getLastLoadedUrl();
	}
}
