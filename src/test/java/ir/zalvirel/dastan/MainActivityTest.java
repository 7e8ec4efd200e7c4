package ir.zalvirel.dastan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void firstLaunchCopiesTheDatabaseAndShowsFourSubjects() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(new File(activity.getApplicationInfo().dataDir + "/databases/db_index.db").exists());
        RecyclerView subjects = activity.findViewById(R.id.rv_subject);
        assertEquals(4, subjects.getChildCount());
        assertEquals("طنز", ((TextView) subjects.getChildAt(0).findViewById(R.id.txt_subject2)).getText().toString());
        assertEquals("کودکانه", ((TextView) subjects.getChildAt(3).findViewById(R.id.txt_subject2)).getText().toString());
    }
}
