/*
 * Shows the subject list in a RecyclerView and opens ListDastan for the tapped subject. Each row
 * is inflated from layout_subjects and bound from the Cl_Subjects at its position. It also gets a
 * click listener that flashes the row with YoYo, then starts ListDastan with the subject's id in
 * the "subjectid" extra. The adapter keeps the list passed in and reads it live, so changes to
 * that list show only after the adapter is notified.
 */
package ir.zalvirel.dastan;

import android.content.Context;
import android.content.Intent;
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

public class Cl_Adapter extends RecyclerView.Adapter<Cl_Adapter.Subject_View_Holder> {
    private Context context;
    private List<Cl_Subjects> subjects;

    public Cl_Adapter(Context context, List<Cl_Subjects> subjects) {
        this.context = context;
        this.subjects = subjects;
    }

    @NonNull
    @Override
    public Subject_View_Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Subject_View_Holder(LayoutInflater.from(context).inflate(R.layout.layout_subjects,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull final Subject_View_Holder holder, final int position) {

        Cl_Subjects cl_subjects =subjects.get(position);
        holder.Subject_Images.setImageDrawable(cl_subjects.getSubjectImage());
        holder.Subject_Texts.setText(cl_subjects.getSubjectText());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The 500 ms flash does not delay the activity start on the next lines, so both
                // begin together.
                YoYo.with(Techniques.Flash).duration(500).playOn(holder.itemView);

                Intent intent = new Intent(context, ListDastan.class);
                // position is the value captured when the row was bound, so the id sent is that of
                // the subject at that index at tap time.
                intent.putExtra("subjectid",subjects.get(position).getSubjectId());
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return subjects.size();
    }

    /**
     * Looks up the image and label views once per inflated row, so binding does no view searches.
     */
    public class Subject_View_Holder extends RecyclerView.ViewHolder {

        public ImageView Subject_Images;
        public TextView Subject_Texts;
        public Subject_View_Holder(@NonNull View itemView) {
            super(itemView);
            Subject_Images = itemView.findViewById(R.id.im_subject2);
            Subject_Texts = itemView.findViewById(R.id.txt_subject2);
        }
    }
}
