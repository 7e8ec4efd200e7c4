/*
 * Checks the reading paths from MainActivity, with three stories added before each test: two under
 * subject 7 and one long one under subject 9. A tap on a row or drawer item only queues an intent;
 * open() checks that the intent names the expected screen and then launches it. Earlier screens
 * stay alive beside later ones, so a test can return to them. List contents are read from the
 * rows' title views.
 */
package ir.zalvirel.dastan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Jobs 3 to 9: browse, read, like, favourites, unread, share and continue reading. */
@RunWith(RobolectricTestRunner.class)
public class StoryTest {

    private MainActivity main;
    private Cl_DbManager db;

    @Before
    public void launchWithStories() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        db = new Cl_DbManager(main);
        // The tests rely on the first tile listing subject 7 and the fourth tile subject 9, while
        // the second tile has no story.
        add(1, 7, "طنز یک", "متن یک");
        add(2, 7, "طنز دو", "متن دو");
        // The 300 NUL characters are each replaced by a line, making the text long enough to
        // scroll to 120 in the continue test.
        add(3, 9, "کودکانه سه", new String(new char[300]).replace("\0", "سطر سه\n"));
    }

    @Test
    public void tileListsItsSubjectNewestFirstOrThePlaceholder() {
        ListDastan list = open(ListDastan.class, tapRow(main, R.id.rv_subject, 0));
        assertEquals("طنز", list.getSupportActionBar().getTitle());
        // Story 2 comes before story 1, so the subject list is newest first by id.
        assertEquals(List.of("طنز دو", "طنز یک"), titles(list));

        list = open(ListDastan.class, tapRow(main, R.id.rv_subject, 1));
        assertEquals("عاشقانه", list.getSupportActionBar().getTitle());
        // With no story for the subject, the list is hidden and the placeholder layout is shown.
        assertEquals(View.INVISIBLE, list.findViewById(R.id.rv_list).getVisibility());
        assertEquals(View.VISIBLE, list.findViewById(R.id.ll_list).getVisibility());
    }

    @Test
    public void readingShowsTheStoryMarksItReadAndBookmarksIt() {
        new Cl_SharedPref(main).setFontSize(25);
        ListDastan list = open(ListDastan.class, tapRow(main, R.id.rv_subject, 3));
        Dastan dastan = open(Dastan.class, tapRow(list, R.id.rv_list, 0));
        assertEquals("کودکانه سه", dastan.getSupportActionBar().getTitle());
        TextView text = dastan.findViewById(R.id.txt_dastan);
        assertTrue(text.getText().toString().startsWith("سطر سه"));
        assertEquals(25 * dastan.getResources().getDisplayMetrics().scaledDensity, text.getTextSize(), 0.01);
        // The bookmark now holds 3, the id of the story just opened, and the floating button
        // resumes that story.
        assertEquals(3, new Cl_SharedPref(main).loadBookmark());

        // The read marker appears only after a delay, so the clock is moved on a second before the
        // list row is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView rows = list.findViewById(R.id.rv_list);
        assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(R.id.iv_read).getVisibility());
        // Bound again, as when it scrolls back into view, the row keeps its marker.
        rows.getAdapter().notifyItemChanged(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(R.id.iv_read).getVisibility());
        // The unread list keeps only stories 1 and 2 and shows them oldest first, unlike the
        // subject list.
        assertEquals(List.of("طنز یک", "طنز دو"), titles(fromDrawer(R.id.nm_unread)));
    }

    @Test
    public void heartStartsFromTheStorysOwnLikeAndFillsTheFavourites() {
        // Story 1 starts liked; with newest first it is row 1 of the first tile's list.
        db.SetLikeDastan(1, 1);
        ListDastan list = open(ListDastan.class, tapRow(main, R.id.rv_subject, 0));
        Dastan liked = open(Dastan.class, tapRow(list, R.id.rv_list, 1));
        assertEquals(R.drawable.ic_favorite_white, heart(liked));
        tapAction(liked, R.id.tb_icon_like);
        // The heart toggles on each tap, and unliking removes the story from the favourites, which
        // come up empty.
        assertEquals(R.drawable.ic_favorite_border, heart(liked));
        assertEquals(List.of(), titles(fromDrawer(R.id.nm_like)));
        tapAction(liked, R.id.tb_icon_like);
        assertEquals(R.drawable.ic_favorite_white, heart(liked));

        Dastan notLiked = open(Dastan.class, tapRow(list, R.id.rv_list, 0));
        assertEquals(R.drawable.ic_favorite_border, heart(notLiked));
        tapAction(notLiked, R.id.tb_icon_like);
        assertEquals(R.drawable.ic_favorite_white, heart(notLiked));
        ListDastan favourites = fromDrawer(R.id.nm_like);
        assertEquals("لیست علاقه مندی", favourites.getSupportActionBar().getTitle());
        // Favourites are listed by ascending id.
        assertEquals(List.of("طنز یک", "طنز دو"), titles(favourites));
    }

    @Test
    public void shareSendsTheStoryAndTheChannelLine() {
        ListDastan list = open(ListDastan.class, tapRow(main, R.id.rv_subject, 0));
        Dastan dastan = open(Dastan.class, tapRow(list, R.id.rv_list, 0));
        tapAction(dastan, R.id.tb_icon_share);
        Intent chooser = shadowOf(dastan).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // Row 0 is story 2, so its text is sent, followed by a blank line and the channel line.
        assertEquals("متن دو\n\n کانال تلگرام: http://t.me/example_channel", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void floatingButtonContinuesTheLastStoryWhereItWasLeft() {
        ListDastan list = open(ListDastan.class, tapRow(main, R.id.rv_subject, 3));
        Dastan read = open(Dastan.class, tapRow(list, R.id.rv_list, 0));
        ((NestedScrollView) read.findViewById(R.id.sv_dastan)).setScrollY(120);

        main.findViewById(R.id.fa_main).performClick();
        Dastan resumed = open(Dastan.class, shadowOf(main).getNextStartedActivity());
        assertEquals("کودکانه سه", resumed.getSupportActionBar().getTitle());
        // The offset is restored only after a delay, so the clock is moved on before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(120, resumed.findViewById(R.id.sv_dastan).getScrollY());
    }

    private void add(int id, int subject, String title, String text) {
        // The subject id set here decides which tile lists the story.
        Cl_Post post = new Cl_Post();
        post.setListId(id);
        post.setIdsub(subject);
        post.setListDastanText(title);
        post.setTextDastam(text);
        db.add_db_dastan(post);
    }

    private static Intent tapRow(Activity activity, int list, int row) {
        ((RecyclerView) activity.findViewById(list)).getChildAt(row).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    private ListDastan fromDrawer(int item) {
        ((NavigationView) main.findViewById(R.id.nv_main)).getMenu().performIdentifierAction(item, 0);
        return open(ListDastan.class, shadowOf(main).getNextStartedActivity());
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // Checking the target class first gives a clear failure when a tap opens the wrong screen;
        // the same intent is passed on so its extras reach the new screen.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static List<String> titles(Activity list) {
        RecyclerView rows = list.findViewById(R.id.rv_list);
        List<String> titles = new ArrayList<>();
        // Only laid-out rows are read, which covers every row while the lists are this short.
        for (int i = 0; i < rows.getChildCount(); i++) {
            titles.add(((TextView) rows.getChildAt(i).findViewById(R.id.txt_name_dastan)).getText().toString());
        }
        return titles;
    }

    private static void tapAction(Activity activity, int item) {
        activity.findViewById(item).performClick();
    }

    private static int heart(Dastan dastan) {
        Drawable icon = ((Toolbar) dastan.findViewById(R.id.tb_dastan)).getMenu().findItem(R.id.tb_icon_like).getIcon();
        // The shadow reports which drawable resource the icon was made from, so the heart's state
        // is compared by resource id.
        return shadowOf(icon).getCreatedFromResId();
    }
}
