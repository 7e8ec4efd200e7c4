/*
 * Drives MainActivity under Robolectric through the main screen's jobs: the first-run database
 * copy and subject tiles, the two-step tour, the settings and about dialogs, the theme toggle, and
 * both ways out. Each test starts from launch(), which runs the activity through setup so views
 * are laid out. Dialogs are reached through fromDrawer(), which waits for the fragment to commit
 * before looking it up by tag. Saved preferences carry over between launches within one test, and
 * the tour and theme checks rely on that.
 */
package ir.zalvirel.dastan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.time.Duration;

import me.toptas.fancyshowcase.FancyShowCaseView;

/** Jobs run from the main screen: start, first-run tour, settings, about, night mode and exit. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void firstLaunchCopiesTheDatabaseAndShowsFourSubjects() throws Exception {
        MainActivity activity = launch();
        // Launching creates the application, and its database copy must already have put
        // db_index.db under the app's data directory.
        assertTrue(new File(activity.getApplicationInfo().dataDir + "/databases/db_index.db").exists());
        RecyclerView subjects = activity.findViewById(R.id.rv_subject);
        // Only laid-out rows count as children, so the four subject tiles must all be on screen;
        // the first and last show the titles checked next.
        assertEquals(4, subjects.getChildCount());
        assertEquals("طنز", ((TextView) subjects.getChildAt(0).findViewById(R.id.txt_subject2)).getText().toString());
        assertEquals("کودکانه", ((TextView) subjects.getChildAt(3).findViewById(R.id.txt_subject2)).getText().toString());

        // A copy that fails on a full disk leaves no partial file, so the next launch copies again.
        Path full = Files.createTempDirectory("databases");
        // Writing to /dev/full always fails with no space left, so linking the target name to it
        // makes the copy fail partway; this needs a host that has /dev/full, such as Linux.
        Files.createSymbolicLink(full.resolve("db_index.db"), Path.of("/dev/full"));
        assertFalse(((Cl_CopyDb) activity.getApplication()).copyFile(activity, "db_index.db", full + "/"));
        // NOFOLLOW_LINKS asks about the link itself: following it would reach /dev/full, which
        // always exists, so the assertion could never hold.
        assertFalse(Files.exists(full.resolve("db_index.db"), LinkOption.NOFOLLOW_LINKS));
    }

    @Test
    public void tourShowsTwoStepsOnTheFirstLaunchOnly() {
        MainActivity activity = launch();
        // On a first launch the tour is the topmost view of the window, and its first step is
        // showing.
        assertEquals("دسترسی به ادامه آخرین داستان خوانده شده", tourTitle(activity));
        // Each tap advances the tour; after the second tap nothing is left on top, and loadHelp()
        // reports the tour as seen.
        tour(activity).performClick();
        assertEquals("به روز رسانی داستان ها", tourTitle(activity));
        tour(activity).performClick();
        assertNull(tour(activity));
        assertTrue(new Cl_SharedPref(activity).loadHelp());

        // A second launch reads that saved flag and shows no tour.
        assertNull(tour(launch()));
    }

    @Test
    public void settingsShowTheSavedValuesAndApplyEachChange() {
        MainActivity activity = launch();
        Cl_SharedPref pref = new Cl_SharedPref(activity);
        // The values are saved before the dialog opens, so it must read them back rather than show
        // defaults.
        pref.setFontSize(25);
        pref.setScreenOff(true);
        DialogFragment settings = fromDrawer(activity, R.id.nm_setting, "Settings");
        View dialog = settings.getView();
        SeekBar size = dialog.findViewById(R.id.seekBar);
        TextView preview = dialog.findViewById(R.id.txt_show);
        // The seek bar counts from a size of 15: 25 shows as progress 10, and progress 3 below
        // saves 18.
        assertEquals(10, size.getProgress());
        // getTextSize() is in pixels, so the size in sp is multiplied by scaledDensity; 0.01
        // allows for float rounding.
        assertEquals(25 * activity.getResources().getDisplayMetrics().scaledDensity, preview.getTextSize(), 0.01);
        assertTrue(((CheckBox) dialog.findViewById(R.id.cb_off)).isChecked());
        assertFalse(((CheckBox) dialog.findViewById(R.id.cb_full)).isChecked());

        size.setProgress(3);
        assertEquals(18, pref.loadFontSize());
        assertEquals(18 * activity.getResources().getDisplayMetrics().scaledDensity, preview.getTextSize(), 0.01);
        // Each click toggles a box, so keep-screen-on goes from true to false and full screen from
        // false to true.
        dialog.findViewById(R.id.cb_off).performClick();
        dialog.findViewById(R.id.cb_full).performClick();
        assertFalse(pref.loadScreenOff());
        assertTrue(pref.loadFullScreen());
        // The window flags show that the change took effect on the open activity at once, not only
        // in the preferences.
        int flags = activity.getWindow().getAttributes().flags;
        assertEquals(0, flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        assertEquals(WindowManager.LayoutParams.FLAG_FULLSCREEN, flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);

        assertBackImageCloses(activity, dialog, "Settings");
    }

    @Test
    public void aboutOpensItsLinksAndShowsTheToast() {
        MainActivity activity = launch();
        View dialog = fromDrawer(activity, R.id.nm_about, "about").getView();
        // performLongClick() returns true only when a long-click listener handled the press.
        assertTrue(dialog.findViewById(R.id.textView5).performLongClick());
        assertEquals("رضا کریمی", ShadowToast.getTextOfLatestToast());
        int[] buttons = {R.id.fa_web, R.id.fa_insta, R.id.fa_tele};
        String[] links = {"http://www.sample-stories.example", "http://instagram.com/sample_stories", "http://t.me/sample_stories"};
        // The two arrays are paired by index; getNextStartedActivity() removes intents one at a
        // time, so each check sees the intent from the matching click.
        for (int i = 0; i < buttons.length; i++) {
            dialog.findViewById(buttons[i]).performClick();
            Intent link = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, link.getAction());
            assertEquals(links[i], link.getDataString());
        }
        assertBackImageCloses(activity, dialog, "about");
    }

    @Test
    public void nightModeRestartsInTheDarkThemeAndBack() {
        MainActivity day = launch();
        MainActivity night = toggleTheme(day);
        // The choice is kept in app-wide preferences, so reading them through the finished
        // activity still sees it.
        assertTrue(new Cl_SharedPref(day).loadNightModeState());
        // primaryColor() gives the colour's resource id, not its value, so it is compared with
        // R.color ids.
        assertEquals(R.color.colorNight, primaryColor(night));
        Toolbar toolbar = night.findViewById(R.id.tb_main);
        assertEquals(R.drawable.ic_moon, shadowOf(toolbar.getMenu().findItem(R.id.theme_change).getIcon()).getCreatedFromResId());
        // Screens created after the toggle also take the dark theme.
        assertEquals(R.color.colorNight, primaryColor(Robolectric.buildActivity(ListDastan.class).setup().get()));
        assertEquals(R.color.colorNight, primaryColor(Robolectric.buildActivity(Dastan.class).setup().get()));

        MainActivity dayAgain = toggleTheme(night);
        assertFalse(new Cl_SharedPref(day).loadNightModeState());
        assertEquals(R.color.colorPrimary, primaryColor(dayAgain));
        assertEquals(R.color.colorPrimary, primaryColor(Robolectric.buildActivity(Dastan.class).setup().get()));
    }

    @Test
    public void drawerExitAndDoubleBackClose() {
        MainActivity activity = launch();
        ((NavigationView) activity.findViewById(R.id.nv_main)).getMenu().performIdentifierAction(R.id.nm_exit, 0);
        assertTrue(activity.isFinishing());

        activity = launch();
        // The first back press only warns with a toast; the second one finishes the activity.
        pressBack(activity);
        assertFalse(activity.isFinishing());
        assertEquals("برای خروج یک بار دیگر بازگشت را بزنید", ShadowToast.getTextOfLatestToast());
        pressBack(activity);
        assertTrue(activity.isFinishing());
    }

    private static MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static FancyShowCaseView tour(Activity activity) {
        // The tour is looked for as the last child of the decor view, the one drawn on top; any
        // other view there means no tour is showing.
        ViewGroup window = (ViewGroup) activity.getWindow().getDecorView();
        View top = window.getChildAt(window.getChildCount() - 1);
        return top instanceof FancyShowCaseView ? (FancyShowCaseView) top : null;
    }

    private static String tourTitle(Activity activity) {
        // When no tour is showing, tour() gives null and this line throws.
        return ((TextView) tour(activity).getChildAt(0)).getText().toString();
    }

    private static DialogFragment fromDrawer(MainActivity activity, int item, String tag) {
        ((NavigationView) activity.findViewById(R.id.nv_main)).getMenu().performIdentifierAction(item, 0);
        // Fragment transactions commit on the main looper, so it is idled before the dialog is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static void assertBackImageCloses(MainActivity activity, View dialog, String tag) {
        dialog.findViewById(R.id.im_back).performClick();
        // Idling lets the dismissal's transaction run, after which the tag no longer finds the
        // fragment.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(tag));
    }

    /** Taps the toolbar's theme action, lets its animation end and starts the screen it restarts. */
    private static MainActivity toggleTheme(MainActivity activity) {
        activity.findViewById(R.id.theme_change).performClick();
        // Moving the looper's clock on by 600 ms lets the animation end and the restart step run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(activity.isFinishing());
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        // Reusing the restart intent starts the new instance as Android would.
        return Robolectric.buildActivity(MainActivity.class, restart).setup().get();
    }

    private static int primaryColor(Activity activity) {
        TypedValue value = new TypedValue();
        // With resolveRefs false, a colour given by reference leaves its resource id in data
        // instead of the colour value.
        activity.getTheme().resolveAttribute(R.attr.colorPrimary, value, false);
        return value.data;
    }

    private static void pressBack(Activity activity) {
        // Back is sent as a press and a release because Activity acts on the release of a key
        // whose press it tracked.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }
}
