/*
 * Helpers shared by the Robolectric tests. startServer serves the feed folder through NewsServer
 * and clears what earlier tests left behind. waitUntil polls a condition and drains the main
 * looper between checks, so results posted back from background threads can arrive.
 */
package news.dz;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.util.function.BooleanSupplier;

import server.NewsServer;

/** Test helper: starts the stand-in server and waits for the app's own threads. */
public class TestSupport {

	/** Serves the feeds of stubs/server/feeds, with no override, request or vote left over. */
	public static void startServer() throws Exception {
		NewsServer.start(new File("stubs/server/feeds"));
		NewsServer.clear();
	}

	/** Runs the main looper until the condition holds; fails after ten seconds. */
	public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Idling first runs main-thread work that is already posted, such as an AsyncTask's
			// onPostExecute, which the condition often depends on. The 20 ms sleep then gives
			// background threads time to go on.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			Thread.sleep(20);
		}
	}
}
