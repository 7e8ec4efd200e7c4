/*
 * Main screen. It applies the stored preferences for theme, keeping the screen on and full screen,
 * then shows the subjects in a two-column grid and routes the drawer, toolbar and bookmark-button
 * actions. The update path runs from downloader through a connectivity check to either an error
 * bar with a retry action, or a wait bar while ApiService fetches posts; showMessage then swaps
 * the wait bar for a result bar. Three Flashbar fields hold the bar of each kind that is showing,
 * with null meaning none. The floating bookmark button zooms out while a bar is up and back in
 * when it goes.
 */
package ir.zalvirel.dastan;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.andrognito.flashbar.Flashbar;
import com.andrognito.flashbar.anim.FlashAnim;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import java.util.List;

import me.toptas.fancyshowcase.FancyShowCaseQueue;
import me.toptas.fancyshowcase.FancyShowCaseView;

public class MainActivity extends AppCompatActivity {

    Cl_SharedPref cl_sharedPref;
    /**
     * Time of the last back press in milliseconds, or 0 before any press; being static, it keeps
     * its value across activity instances in the same process, including those created by
     * restartApp.
     */
    private static long back_p = 0;
    /**
     * Window in milliseconds within which a second back press exits.
     */
    private static final int TIME_D = 2000;
    Flashbar flashbarmessage;
    /**
     * Null whenever the offline error bar is not showing; downloader relies on this to avoid
     * building a second one.
     */
    Flashbar flashbarError = null;
    /**
     * Non-null only while an update request is waiting for its answer, which also stops a second
     * request from starting.
     */
    Flashbar flashbarWait = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        //setting
        cl_sharedPref = new Cl_SharedPref(this);
        //Check Night mode load for theme
        boolean isNightModeOn = cl_sharedPref.loadNightModeState();
        // The theme has to be chosen before super.onCreate and setContentView, so that the
        // inflated layout takes its colours from it.
        if (isNightModeOn)
            setTheme(R.style.darkTheme);
        else
            setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        //Check keep screen on
        boolean isLoadScreenOff = cl_sharedPref.loadScreenOff();
        // When the stored flag is true, the window stays lit while this activity is visible.
        if (isLoadScreenOff)
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //Check full screen
        boolean isFullScreen = cl_sharedPref.loadFullScreen();
        if (isFullScreen)
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        //Find and set RecyclerView
        RecyclerView recyclerView = findViewById(R.id.rv_subject);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        Cl_Adapter cl_adapter = new Cl_Adapter(MainActivity.this, Cl_DataGeneator.getCl_subjects(MainActivity.this));
        recyclerView.setAdapter(cl_adapter);

        //Drawer Layout
        final DrawerLayout drawerLayout = findViewById(R.id.dl_main);
        final Toolbar toolbar = findViewById(R.id.tb_main);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        // The two zero arguments are the accessibility description resources for opening and
        // closing the drawer; syncState then matches the toolbar icon to the drawer's current
        // state.
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, 0, 0);
        drawerLayout.addDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.syncState();
        //Navigation View
        NavigationView navigationView = findViewById(R.id.nv_main);
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
                // Built up front but started only by the unread and liked items, which pass
                // subjectid 6 and 5 to ListDastan.
                Intent intent = new Intent(MainActivity.this, ListDastan.class);
                switch (menuItem.getItemId()) {
                    case R.id.nm_setting:
                        Cl_Setting cl_setting = new Cl_Setting();
                        cl_setting.show(getSupportFragmentManager(), "Settings");
                        break;
                    case R.id.nm_about:
                        Cl_Info cl_info = new Cl_Info();
                        cl_info.show(getSupportFragmentManager(), "about");
                        break;
                    case R.id.nm_exit:
                        finish();
                        break;
                    case R.id.nm_unread:
                        intent.putExtra("subjectid", 6);
                        MainActivity.this.startActivity(intent);
                        break;
                    case R.id.nm_like:
                        intent.putExtra("subjectid", 5);
                        MainActivity.this.startActivity(intent);
                        break;
                    case R.id.nm_update:
                        downloader();
                        break;
                }
                // Returns true for every item, including ids not matched by the switch, so each
                // tap counts as handled.
                return true;
            }
        });
        //Book Mark
        FloatingActionButton floatingActionButton = findViewById(R.id.fa_main);
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, Dastan.class);
                // Resumes Dastan at the stored story index and scroll position, so the reader
                // returns to the place last saved.
                intent.putExtra("id_index", cl_sharedPref.loadBookmark());
                intent.putExtra("scrollPos", cl_sharedPref.loadScroll());
                startActivity(intent);
            }
        });

        //Show help on first run
        if (!cl_sharedPref.loadHelp()) {
            HelpApp();
            cl_sharedPref.setHelp(true);
        }

    }

    private void HelpApp() {
        FloatingActionButton floatingActionButton = findViewById(R.id.fa_main);
        FancyShowCaseView bookmarkCase = new FancyShowCaseView.Builder(this)
                .title("دسترسی به ادامه آخرین داستان خوانده شده")
                .focusOn(floatingActionButton)
                .titleSize(17, TypedValue.COMPLEX_UNIT_SP)
                .build();

        FancyShowCaseView updateCase = new FancyShowCaseView.Builder(this)
                .title("به روز رسانی داستان ها")
                .focusCircleAtPosition(56, 56, 100)
                .titleSize(18, TypedValue.COMPLEX_UNIT_SP)
                .build();
        // The queue shows the cases one after another in the order they were added: bookmark
        // first, then update.
        new FancyShowCaseQueue()
                .add(bookmarkCase)
                .add(updateCase)
                .show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.toolbar_main, menu);
        MenuItem theme = menu.findItem(R.id.theme_change);
        // In night mode the theme item shows the moon icon; otherwise it keeps the icon from the
        // menu resource.
        if (cl_sharedPref.loadNightModeState()) {
            theme.setIcon(getResources().getDrawable(R.drawable.ic_moon));
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //Handle item selection

        switch (item.getItemId()) {
            case R.id.theme_change:
                // The preference flips only once the rotate-out animation ends: false becomes true
                // and true becomes false. Either way the activity restarts so that onCreate
                // applies the new theme.
                YoYo.with(Techniques.RotateOut)
                        .duration(500)
                        .withListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                if (!cl_sharedPref.loadNightModeState()) {
                                    cl_sharedPref.setNightModeState(true);
                                    restartApp(); //Call the restart method
                                } else if (cl_sharedPref.loadNightModeState()) {
                                    cl_sharedPref.setNightModeState(false);
                                    restartApp(); //Call the restart method
                                }
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {
                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {
                            }
                        }).playOn(findViewById(R.id.theme_change));
                break;
            case R.id.update_menu:
                // The animation is not waited on; downloader starts at the same moment.
                YoYo.with(Techniques.RotateIn)
                        .duration(800)
                        .repeat(1)
                        .playOn(findViewById(R.id.update_menu));
                downloader();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    public void restartApp() {
        // Starting a fresh instance and finishing this one, with zero transition animations, makes
        // the theme switch look like an in-place redraw.
        Intent intent = new Intent(MainActivity.this, MainActivity.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    //Check internet connection
    public static boolean internetConnection(Context context) {
        //Create instance manager network
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        //Check for wifi connection
        NetworkInfo networkInfowifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // Wi-Fi is checked first, then mobile data, then the active network; the first one that is
        // connected returns true. Null checks cover network types the device does not report.
        if (networkInfowifi != null && networkInfowifi.isConnected()) {
            return true;
        }

        //Check for mobile data connection
        NetworkInfo networkInfomobile = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (networkInfomobile != null && networkInfomobile.isConnected()) {
            return true;
        }

        //Check the active network
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // Falls back to the active network, which also covers connection types other than Wi-Fi
        // and mobile.
        if (networkInfo != null && networkInfo.isConnected()) {
            return true;
        }

        return false;
    }

    //Download new stories and show the result in a FlashBar
    public void downloader() {

        // A result bar left from the previous attempt is removed, and the button zoomed back in,
        // before a new attempt starts.
        if (flashbarmessage != null) {
            yoyoin();
            flashbarmessage.dismiss();
            flashbarmessage = null;
        }
        if (!internetConnection(MainActivity.this)) {
            // Repeated update taps while offline do nothing more while an error bar is already
            // showing.
            if (flashbarError == null) {
                yoyoout();
                // Going offline removes the wait bar, but a request already sent keeps running;
                // its callback reaches showMessage, which copes with the bar being gone.
                if (flashbarWait != null) {
                    flashbarWait.dismiss();
                    flashbarWait = null;
                }
                flashbarError = new Flashbar.Builder(MainActivity.this)
                        .gravity(Flashbar.Gravity.BOTTOM)
                        .message("خطا در اتصال به اینترنت!")
                        .backgroundColorRes(R.color.colorError)
                        .showIcon()
                        .icon(R.drawable.ic_signal_wifi_off)
                        .primaryActionText("تلاش مجدد")
                        .primaryActionTapListener(new Flashbar.OnActionTapListener() {
                            @Override
                            public void onActionTapped(Flashbar flashbar) {
                                // The field is cleared before calling downloader again; otherwise
                                // the new offline check would find it set and show nothing.
                                flashbarError.dismiss();
                                flashbarError = null;
                                downloader();
                            }
                        })
                        .iconAnimation(FlashAnim.with(MainActivity.this)
                                .animateIcon()
                                .pulse()
                                .alpha()
                                .duration(750)
                                .accelerate())
                        .build();
                flashbarError.show();
            }
        } else {
            // Once the connection is back, a stale error bar is dismissed before the wait bar
            // appears.
            if (flashbarError != null) {
                yoyoin();
                flashbarError.dismiss();
                flashbarError = null;
            }
            // Only one request runs at a time. For example, two quick taps: the first builds the
            // wait bar and sends the request, and the second finds flashbarWait set and returns.
            if (flashbarWait == null) {
                yoyoout();
                flashbarWait = new Flashbar.Builder(MainActivity.this)
                        .gravity(Flashbar.Gravity.BOTTOM)
                        .message("درحال بروزرسانی")
                        .backgroundColorRes(R.color.colorError)
                        .showProgress(Flashbar.ProgressPosition.RIGHT)
                        .build();
                flashbarWait.show();


                new ApiService(MainActivity.this).getPostApi(new ApiService.OnDastanReceived() {
                    @Override
                    public void onReceived(List<Cl_Post> posts) {
                        // add_db_dastans returning true leads to the success message; false leads
                        // to the no-new-stories message. Either way showMessage removes the wait
                        // bar.
                        if (new Cl_DbManager(MainActivity.this).add_db_dastans(posts)) {
                            showMessage("اطلاعات با موفقیت بروز شد", R.drawable.ic_okey);
                        } else
                            showMessage("عدم وجود داستان جدید", R.drawable.ic_sentiment_dissatisfied_black_24dp);
                    }
                });
            }
        }
    }

    //Show message
    public void showMessage(String msg, int id) {
        // The button is zoomed out while the result bar is visible; the dismiss listener below
        // zooms it back in.
        yoyoout();
        // An offline request in the meantime has already removed the wait bar.
        if (flashbarWait != null) {
            flashbarWait.dismiss();
            flashbarWait = null;
        }
        // The result bar is stored, so the next downloader call can dismiss it if the user has not
        // swiped it away.
        flashbarmessage = new Flashbar.Builder(MainActivity.this)
                .gravity(Flashbar.Gravity.BOTTOM)
                .message(msg)
                .enableSwipeToDismiss()
                .backgroundColorRes(R.color.colorError)
                .icon(id)
                .showIcon()
                .iconAnimation(FlashAnim.with(MainActivity.this)
                        .animateIcon()
                        .pulse()
                        .alpha()
                        .duration(750)
                        .accelerate())
                .vibrateOn(Flashbar.Vibration.SHOW)
                .barDismissListener(new Flashbar.OnBarDismissListener() {
                    @Override
                    public void onDismissProgress(Flashbar flashbar, float progress) {

                    }

                    @Override
                    public void onDismissing(Flashbar flashbar, boolean isSwiped) {
                        // Runs as the dismissal begins, whether by swipe or by a dismiss call from
                        // downloader.
                        yoyoin();
                    }

                    @Override
                    public void onDismissed(Flashbar flashbar, Flashbar.DismissEvent event) {

                    }
                })
                .build();
        flashbarmessage.show();
    }

    //YoYo Out
    public void yoyoout() {
        // Neither yoyoout nor yoyoin checks the button's current state, so calling one twice
        // replays the same animation.
        YoYo.with(Techniques.ZoomOut)
                .duration(500)
                .playOn(findViewById(R.id.fa_main));
    }

    //YoYo in
    public void yoyoin() {
        YoYo.with(Techniques.ZoomIn)
                .duration(500)
                .playOn(findViewById(R.id.fa_main));
    }

    @Override
    public void onBackPressed() {
        // Example: a press at 10000 ms stores 10000; a press at 11500 ms finds 10000 + 2000 >
        // 11500 and exits, while a press at 12500 ms only shows the toast. The very first press
        // compares against 0 and always shows the toast.
        if (back_p + TIME_D > System.currentTimeMillis()) {
            // Back pressed twice within TIME_D: exit
            super.onBackPressed();
        } else {
            Toast.makeText(getBaseContext(), "برای خروج یک بار دیگر بازگشت را بزنید", Toast.LENGTH_SHORT).show();
        }
        // Updated on every press, so the two-second window always counts from the latest press.
        back_p = System.currentTimeMillis();
    }


}
