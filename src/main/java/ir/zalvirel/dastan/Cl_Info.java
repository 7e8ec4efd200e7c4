/*
 * Shows an about screen as a dialog fragment, with a back button, a long-press message and three
 * buttons that open external pages. onCreateView inflates layout_info, removes the dialog title,
 * and wires each view. The back image dismisses the dialog, a long press on textView5 shows a long
 * toast, and each floating button starts an ACTION_VIEW intent for a fixed web address.
 */
package ir.zalvirel.dastan;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

public class Cl_Info extends DialogFragment {
    private ImageView im_back;
    private FloatingActionButton faWeb;
    private FloatingActionButton faInsta;
    private FloatingActionButton faTele;
    private TextView txt_long;

    /**
     * An empty public constructor, which the fragment framework needs to recreate the dialog after
     * a configuration change or a process restart.
     */
    public Cl_Info() {

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.layout_info, container, false);

        // requestFeature has to run before the window gets its content, and this view is only
        // returned here, so the call comes early enough.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        im_back = v.findViewById(R.id.im_back);
        im_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        txt_long = v.findViewById(R.id.textView5);
        txt_long.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                Toast.makeText(getActivity(), "رضا کریمی", Toast.LENGTH_LONG).show();
                // Returning true consumes the long press, so no click is delivered after it.
                return true;
            }
        });

        faWeb = v.findViewById(R.id.fa_web);
        faWeb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The intent names no target app, so the system picks one that handles web
                // addresses, or asks the user to choose.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.sample-stories.example"));
                startActivity(browserIntent);
            }
        });

        faInsta = v.findViewById(R.id.fa_insta);
        faInsta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/sample_stories"));
                startActivity(browserIntent);
            }
        });

        faTele = v.findViewById(R.id.fa_tele);
        faTele.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://t.me/sample_stories"));
                startActivity(browserIntent);
            }
        });



        return v;
    }
}
