/*
 * Runs the app's screens under Robolectric against a local NotesServer. Each test starts the
 * server on a free port and sets the JVM HTTP proxy to it, so requests to the app's fixed http
 * URLs are answered locally. Helpers start an activity with string extras, pump the main looper
 * until a condition holds, and read the row titles a RecyclerView has laid out. The tests cover
 * the launcher's units and tap, the topic list and queue shutdown, the interstitial count, a
 * failed request, and the detail text.
 */
package com.syvarix.engineering_mathematics_1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.android.volley.NetworkDispatcher;
import com.sun.net.httpserver.HttpServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import notesserver.NotesServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which is then read back for the proxy setting.
        server = NotesServer.start(0);
        // HttpURLConnection honours these properties, so requests for the notes host reach the
        // local server. The server looks only at the request's path and query.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Polls at most 300 times with 50 ms sleeps, about 15 seconds. Each round idles the main
        // looper so that Volley's responses, delivered on the main thread, get to run. The final
        // assert fails the test if the condition never held.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    private static List<String> rows(RecyclerView recyclerView) {
        List<String> titles = new ArrayList<>();
        // Counts only the children currently laid out, which are the visible rows, not the
        // adapter's full size.
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            TextView title = recyclerView.getChildAt(i).findViewById(R.id.textViewTitle);
            titles.add(title.getText().toString());
        }
        return titles;
    }

    private static <T extends Activity> ActivityController<T> start(Class<T> type, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        // Extras are given as name/value pairs; an odd count would throw
        // ArrayIndexOutOfBoundsException on extras[i + 1].
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        return Robolectric.buildActivity(type, intent).setup();
    }

    private static RecyclerView loaded(Activity activity) throws InterruptedException {
        final RecyclerView recyclerView = activity.findViewById(R.id.recyclerView);
        idleUntil(() -> recyclerView.getChildCount() > 0);
        return recyclerView;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void launcherListsUnitsOfSubjectAndOpensTheTappedUnit() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The activity class is taken from the package's launch intent rather than named, so the
        // test also checks which activity the app launches with.
        Class<Activity> type = (Class<Activity>) Class.forName(launch.getComponent().getClassName());
        Activity main = Robolectric.buildActivity(type, launch).setup().get();
        RecyclerView recyclerView = loaded(main);
        assertEquals(Arrays.asList("Differential Calculus", "Integral Calculus", "Matrices"), rows(recyclerView));

        // Child 1 is the second row, "Integral Calculus", whose unit id is expected to be "2".
        recyclerView.getChildAt(1).performClick();
        Intent topic = shadowOf(main).getNextStartedActivity();
        assertEquals(TopicActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals("2", topic.getStringExtra("unit_id"));
        assertEquals("Integral Calculus", topic.getStringExtra("unit_title"));
    }

    private static long dispatchers() {
        // Counts the live NetworkDispatcher threads, which a request queue starts and its stop()
        // ends.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    @Test
    public void topicActivityListsTheTopicsOfItsUnitAndStopsItsQueue() throws Exception {
        long before = dispatchers();
        ActivityController<TopicActivity> controller = start(TopicActivity.class, "unit_id", "2", "unit_title", "Integral Calculus");
        TopicActivity topics = controller.get();
        assertEquals("Integral Calculus", topics.getSupportActionBar().getTitle());
        assertEquals(Arrays.asList("Definite Integrals", "Beta Function"), rows(loaded(topics)));
        controller.destroy();
        // The count must fall back to its value before the activity started, which shows that
        // onDestroy stopped the queue's dispatchers.
        idleUntil(() -> dispatchers() == before);
    }

    @Test
    public void everyThirdOpenedTopicShowsAnInterstitial() throws Exception {
        TopicActivity topics = start(TopicActivity.class, "unit_id", "1", "unit_title", "Differential Calculus").get();
        RecyclerView recyclerView = loaded(topics);
        for (int tap = 1; tap <= 6; tap++) {
            // tap % 3 cycles 1, 2, 0, 1, 2, 0 over the rows. Tap 1 opens child 1, whose expected
            // topic id is "1" + 2 = "12".
            recyclerView.getChildAt(tap % 3).performClick();
            Intent detail = shadowOf(topics).getNextStartedActivity();
            assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
            assertEquals("1" + (tap % 3 + 1), detail.getStringExtra("topic_id"));
            assertEquals(rows(recyclerView).get(tap % 3), detail.getStringExtra("topic_title"));
            // Integer division expects 0 ad logs after taps 1–2, 1 after taps 3–5, and 2 after tap
            // 6, so an interstitial is logged on every third tap.
            assertEquals(tap / 3, ShadowLog.getLogsForTag("StartAppAd").size());
        }
    }

    @Test
    public void failedRequestDismissesTheDialogAndShowsNoRow() throws Exception {
        // The server is stopped before the activity starts, so the first request fails. The proxy
        // properties still point at the closed port.
        server.stop(0);
        TopicActivity topics = start(TopicActivity.class, "unit_id", "1", "unit_title", "Differential Calculus").get();
        // The latest dialog is the progress dialog the activity showed for its request; the error
        // path must dismiss it.
        final Dialog dialog = ShadowDialog.getLatestDialog();
        idleUntil(() -> !dialog.isShowing());
        assertEquals(1, ShadowLog.getLogsForTag("Volley").size());
        // Only the success callback sets an adapter, so after an error it stays null.
        assertNull(((RecyclerView) topics.findViewById(R.id.recyclerView)).getAdapter());
    }

    @Test
    public void detailActivityShowsTheNotesOfItsTopic() throws Exception {
        DetailActivity detail = start(DetailActivity.class, "topic_id", "12", "topic_title", "Rolle's Theorem").get();
        assertEquals("Rolle's Theorem", detail.getSupportActionBar().getTitle());
        final TextView notes = detail.findViewById(R.id.textViewDetail);
        idleUntil(() -> notes.length() > 0);
        assertEquals("If f(a) = f(b), then f'(c) = 0 for some c in (a, b).", notes.getText().toString());

        // Topic id 99 is expected to yield no row. An empty "products" array leaves the notes text
        // empty, and the dialog must still close.
        DetailActivity missing = start(DetailActivity.class, "topic_id", "99", "topic_title", "None").get();
        final Dialog dialog = ShadowDialog.getLatestDialog();
        idleUntil(() -> !dialog.isShowing());
        assertEquals(0, ((TextView) missing.findViewById(R.id.textViewDetail)).length());
    }
}
