/*
 * Shows one story, chosen by the "id_index" extra, and keeps the reading state in Cl_SharedPref.
 * onCreate applies the theme and window flags, saves the id as the bookmark and loads the title
 * and text from Cl_DbManager. It then records the scroll offset on every scroll and, after a
 * delay, restores the offset from the "scrollPos" extra. The toolbar menu toggles the story's like
 * in the database and shares its text.
 */
package ir.zalvirel.dastan;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

public class Dastan extends AppCompatActivity {

    Cl_SharedPref cl_sharedPref;
    /**
     * Starts at 0 and is set on the first like tap; its cycle is described at the tap handler.
     */
    int like_status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate and setContentView so that the views are built
        // with it.
        new Cl_LoadTheme().loadTheme(this);
        final Intent i = getIntent();
        Cl_DbManager cl_db = new Cl_DbManager(this);
        final int id = i.getIntExtra("id_index", 1);
        cl_sharedPref = new Cl_SharedPref(this);
        // Every opening records this id as the bookmark, even when the default 1 is used.
        cl_sharedPref.setIdBookmark(id);

        // These window flags come from the same saved settings that Cl_Setting writes.
        if (cl_sharedPref.loadScreenOff()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        if (cl_sharedPref.loadFullScreen()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        // Index 0 is used as the title and index 1 as the story text below.
        String[] data = cl_db.getdastan(id);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dastan);

        final NestedScrollView nsv = findViewById(R.id.sv_dastan);

        nsv.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Writes on every scroll event, so the last saved value is the final vertical
                // offset.
                cl_sharedPref.setBookmarkPos(scrollY);
            }
        });

        Toolbar toolbar = findViewById(R.id.tb_dastan);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        TextView text = findViewById(R.id.txt_dastan);
        text.setText(data[1]);
        getSupportActionBar().setTitle(data[0]);
        text.setTextSize(cl_sharedPref.loadFontSize());

        // A single one-second tick: onTick does nothing and onFinish runs once, after onCreate has
        // returned and the layout has had time to give the text its height. With no "scrollPos"
        // extra the view scrolls to 0.
        new CountDownTimer(1000, 1000) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                // for scroll position
                nsv.setScrollY(i.getIntExtra("scrollPos", 0));
            }
        }.start();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        Intent i = getIntent();
        MenuInflater menuinflater = getMenuInflater();
        menuinflater.inflate(R.menu.toolbar_dastan, menu);

        MenuItem item = menu.findItem(R.id.tb_icon_like);
        // Only a like_index of 1 switches to the filled icon; otherwise the item keeps the icon
        // from the menu resource.
        int like = i.getIntExtra("like_index", 0);
        if (like == 1) {
            item.setIcon(getResources().getDrawable(R.drawable.ic_favorite_white));
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.tb_icon_like:
                Intent i = getIntent();
                Cl_DbManager cl_dbManager = new Cl_DbManager(this);
                // Uses the same default id as onCreate, so the like goes to the story being shown.
                int id = i.getIntExtra("id_index", 1);
                // State 0 means untouched, and the first tap starts from the story's like_index:
                // not liked gives 1, liked gives 2. Taps then alternate: 1 saves a like and moves
                // to 2, and 2 clears it and moves to 1.
                if (like_status == 0) {
                    like_status = i.getIntExtra("like_index", 0) + 1;
                }
                if (like_status == 1) {
                    cl_dbManager.SetLikeDastan(id, 1);
                    item.setIcon(getResources().getDrawable(R.drawable.ic_favorite_white));
                    like_status = 2;
                } else if (like_status == 2) {
                    cl_dbManager.SetLikeDastan(id, 0);
                    item.setIcon(getResources().getDrawable(R.drawable.ic_favorite_border));
                    like_status = 1;
                }
                break;
            case R.id.tb_icon_share:
                TextView txt = findViewById(R.id.txt_dastan);
                String txtd = txt.getText().toString();
                // Appends two newlines and a channel line after the displayed story text.
                String share = txtd + "\n\n" + " کانال تلگرام: http://t.me/example_channel";

                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, "جزیره داستان");
                intent.putExtra(Intent.EXTRA_TEXT, share);
                startActivity(Intent.createChooser(intent, "انتشار داستان"));
                break;
        }
        // Both handled items still pass through to the superclass, and its result is returned.
        return super.onOptionsItemSelected(item);
    }
}
