/*
 * Lists the stories for the id passed in the "subjectid" extra. It applies the theme before
 * super.onCreate, then the saved keep-screen-on and full-screen flags, and sets a title for known
 * ids. It fills a vertical RecyclerView with the posts that Cl_DbManager returns for that same id,
 * and shows a placeholder layout when there are none.
 */
package ir.zalvirel.dastan;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import java.util.List;

public class ListDastan extends AppCompatActivity {
    public int idforload;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        new Cl_LoadTheme().loadTheme(this);
        Intent i = getIntent();
        // A missing extra gives 0, the first subject id.
        idforload = i.getIntExtra("subjectid", 0);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_dastan);

        Cl_SharedPref pref = new Cl_SharedPref(this);

        if (pref.loadScreenOff()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        if (pref.loadFullScreen()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        Toolbar toolbar = findViewById(R.id.tb_list_dastan);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Ids 0 to 3, 5 and 6 get fixed titles; 4 or any other id keeps the default toolbar title.
        switch (idforload) {
            case 0:
                getSupportActionBar().setTitle("طنز");
                break;
            case 1:
                getSupportActionBar().setTitle("عاشقانه");
                break;
            case 2:
                getSupportActionBar().setTitle("مذهبی");
                break;
            case 3:
                getSupportActionBar().setTitle("کودکانه");
                break;

            case 6:
                getSupportActionBar().setTitle("داستان های خوانده نشده");
                break;
            case 5:
                getSupportActionBar().setTitle("لیست علاقه مندی");
                break;
        }

        RecyclerView rv = findViewById(R.id.rv_list);
        // Vertical and not reversed, so the first returned post is at the top.
        RecyclerView.LayoutManager lm = new LinearLayoutManager(ListDastan.this, LinearLayoutManager.VERTICAL, false);
        rv.setLayoutManager(lm);

        Cl_DbManager cl_db = new Cl_DbManager(this);
        // The same id picks both the title and the database query.
        List<Cl_Post> adapterItems = cl_db.getSubject(idforload);
        Cl_AdapterList cl_adapterList = new Cl_AdapterList(this, adapterItems);
        rv.setAdapter(cl_adapterList);

        // With no items the list is made INVISIBLE, which keeps its space, and ll_list is shown in
        // its place.
        if (cl_adapterList.getItemCount() == 0) {
            rv.setVisibility(View.INVISIBLE);
            LinearLayout ll = findViewById(R.id.ll_list);
            ll.setVisibility(View.VISIBLE);
        }
    }
}
