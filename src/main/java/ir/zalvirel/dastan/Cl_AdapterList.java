/*
 * Lists story titles in a RecyclerView, marks the ones already read, and opens Dastan for a tapped
 * story. Binding shows the title and makes the read marker visible only when the post's read flag
 * equals 1. A tap flashes the row and starts Dastan with the story id and like flag. If the marker
 * was hidden, the tap also stores read = 1, both in the database through Cl_DbManager and in the
 * Cl_Post this adapter holds.
 */
package ir.zalvirel.dastan;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import java.util.List;

public class Cl_AdapterList extends RecyclerView.Adapter<Cl_AdapterList.ListViewHolder> {

    private List<Cl_Post> posts;
    private Context context;


    public Cl_AdapterList(Context context , List<Cl_Post> posts ) {
        this.context = context;
        this.posts = posts;
    }

    @NonNull
    @Override
    public ListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ListViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ListViewHolder holder, final int position) {

        final Cl_Post clListDastan = posts.get(position);
        holder.ItemListname.setText(clListDastan.getListDastanText());
        // Any read value other than 1, including 0, hides the marker; INVISIBLE keeps its space,
        // so the title does not shift when the marker appears.
        if (clListDastan.getRead()==1)
        {
            holder.IvRead.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.IvRead.setVisibility(View.INVISIBLE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                YoYo.with(Techniques.Flash).duration(500).playOn(holder.itemView);
                Intent intent = new Intent(context, Dastan.class);
                // The like flag sent is the value this row's Cl_Post held at tap time, not a fresh
                // read from the database.
                intent.putExtra("id_index", clListDastan.getListId());
                intent.putExtra("like_index",clListDastan.getLike());
                context.startActivity(intent);
                // A new helper for each tap; SetReadDastan closes the database it opened, so
                // nothing stays open afterwards.
                Cl_DbManager cl_dbManager=new Cl_DbManager(context);


                // The marker's visibility decides whether to write, so tapping a row already shown
                // as read writes nothing.
                if (holder.IvRead.getVisibility()==View.INVISIBLE)
                {
                    // Stores 1 before the marker shows, so a list reloaded from the database, as
                    // by getSubject, already sees the story as read.
                    cl_dbManager.SetReadDastan(clListDastan.getListId(),1);
                    clListDastan.setRead(1);

                    // The marker appears one second after the tap. The row's Cl_Post is read too,
                    // so binding it again keeps the marker.
                    CountDownTimer timer = new CountDownTimer(1000, 1000) {
                        public void onTick(long millisUntilFinished) {
                        }
                        public void onFinish() {
                            holder.IvRead.setVisibility(View.VISIBLE);
                        }
                    };
                    timer.start();
                }

            }
        });


    }

    @Override
    public int getItemCount() {
        return posts.size();
    }

    public class ListViewHolder extends RecyclerView.ViewHolder {


        private TextView ItemListname;
        private ImageView IvRead;

        public ListViewHolder(@NonNull View itemView) {
            super(itemView);
            ItemListname = itemView.findViewById(R.id.txt_name_dastan);
            IvRead = itemView.findViewById(R.id.iv_read);
        }
    }
}
