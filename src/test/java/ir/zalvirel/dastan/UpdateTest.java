/*
 * Runs the update against a local HTTP server that serves a folder, and judges the outcome by the
 * bars shown on the activity's window. serve() rewrites the one JSON file offered, so each test
 * decides what the next update finds. The request finishes off the main thread, so waitFor() polls
 * for the expected bar while idling the main looper.
 */
package ir.zalvirel.dastan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;

import contentserver.ContentServer;

/** Job 12: the update, from the toolbar's update action, against the content-server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    /**
     * The bars are told apart by these exact visible texts.
     */
    private static final String WAIT = "درحال بروزرسانی";
    private static final String UPDATED = "اطلاعات با موفقیت بروز شد";
    private static final String NOTHING_NEW = "عدم وجود داستان جدید";
    private static final String OFFLINE = "خطا در اتصال به اینترنت!";

    private Path site;
    private ContentServer server;
    private MainActivity activity;

    @Before
    public void startServerAndApp() throws Exception {
        site = Files.createTempDirectory("site");
        Files.createDirectories(site.resolve("public"));
        server = new ContentServer(site, 0);
        // The standard http.proxyHost and http.proxyPort properties send the app's plain HTTP
        // requests to the local server, on the port read back from port().
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void stopServer() {
        server.stop();
        // Clearing the properties keeps later tests from sending requests to a stopped server.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    @Test
    public void newStoriesAreStoredAndReported() throws Exception {
        serve(story(1, 7, "اول"), story(2, 9, "دوم"));
        tapUpdate();
        waitFor(UPDATED);
        assertEquals(0, shown(WAIT));
        Cl_DbManager db = new Cl_DbManager(activity);
        // getdastan() gives the title at index 0 and the text at index 1.
        assertEquals("اول", db.getdastan(1)[0]);
        assertEquals("متن دوم", db.getdastan(2)[1]);

        // One new story before one already stored still counts as an update.
        serve(story(3, 6, "سوم"), story(2, 9, "دوم"));
        tapUpdate();
        waitFor(UPDATED);
        assertEquals("سوم", db.getdastan(3)[0]);

        // The same content again holds nothing new, and the earlier success bar is no longer
        // shown.
        tapUpdate();
        waitFor(NOTHING_NEW);
        assertEquals(0, shown(UPDATED));
    }

    @Test
    public void offlineShowsOneErrorBarWhoseRetryUpdates() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        goOffline(cm);
        tapUpdate();
        // A second tap while offline must not add a second error bar.
        tapUpdate();
        assertEquals(1, shown(OFFLINE));
        assertEquals(0, shown(WAIT));

        shadowOf(cm).setActiveNetworkInfo(online);
        serve(story(4, 8, "چهارم"));
        // The retry is the offline bar's action button, found by its text.
        views("تلاش مجدد").get(0).performClick();
        waitFor(UPDATED);
        assertEquals(0, shown(OFFLINE));
    }

    @Test
    public void aReplyThatArrivesAfterAnOfflineRequestIsStillStoredAndReported() throws Exception {
        serve(story(5, 7, "پنجم"));
        // The first request goes out while online and is not idled; going offline and tapping
        // again before its reply is handled must not stop that reply from being stored.
        activity.findViewById(R.id.update_menu).performClick();
        goOffline((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE));
        tapUpdate();
        waitFor(UPDATED);
        assertEquals("پنجم", new Cl_DbManager(activity).getdastan(5)[0]);
    }

    private static void goOffline(ConnectivityManager cm) {
        // The arguments are detailed state, type, subtype, availability and state; the same
        // disconnected info becomes both the active and the mobile network.
        NetworkInfo offline = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, false, NetworkInfo.State.DISCONNECTED);
        shadowOf(cm).setActiveNetworkInfo(offline);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, offline);
    }

    private void tapUpdate() {
        activity.findViewById(R.id.update_menu).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void serve(String... stories) throws Exception {
        Files.write(site.resolve("public/book.txt"),
                ("[" + String.join(",", stories) + "]").getBytes(StandardCharsets.UTF_8));
    }

    private static String story(int id, int subject, String title) {
        // The text is the title after a fixed prefix, which is how the text at index 1 is
        // predicted.
        return "{\"id_add\":" + id + ",\"id_sub\":" + subject + ",\"dastan_title\":\"" + title
                + "\",\"dastan_text\":\"متن " + title + "\"}";
    }

    private ArrayList<View> views(String text) {
        ArrayList<View> views = new ArrayList<>();
        // The bars sit in the decor view, so a text search over it finds them; the match ignores
        // case and also hits text that only contains the search.
        activity.getWindow().getDecorView().findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        return views;
    }

    private int shown(String text) {
        return views(text).size();
    }

    private void waitFor(String text) throws InterruptedException {
        // The wait is capped at 30 seconds; each round sleeps 50 ms, then idles so results posted
        // back to the main looper appear.
        long end = System.currentTimeMillis() + 30000;
        while (shown(text) == 0) {
            assertTrue("no bar: " + text, System.currentTimeMillis() < end);
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, shown(text));
    }
}
