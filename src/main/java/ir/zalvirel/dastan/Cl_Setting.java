/*
 * Shows a settings dialog whose controls save to Cl_SharedPref and change the hosting activity at
 * once. On creation each control is first set from the stored value, and only then given its
 * listener, so restoring the state writes nothing back and leaves the window flags alone. The seek
 * bar maps font size to progress with an offset of 15. The two check boxes toggle keep-screen-on
 * and full-screen on the activity's window.
 */
package ir.zalvirel.dastan;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

public class Cl_Setting extends DialogFragment {

    private TextView txt_show;
    private ImageView im_back;
    private SeekBar sb_main;
    private Cl_SharedPref cl_sharedPref;
    private CheckBox cb_off;
    private CheckBox cb_full;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_setting, container, false);
        // Drops the title bar from the dialog window so only the inflated layout shows.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        txt_show = view.findViewById(R.id.txt_show);
        im_back = view.findViewById(R.id.im_back);
        sb_main = view.findViewById(R.id.seekBar);

        cl_sharedPref = new Cl_SharedPref(getContext());
        // Progress is the size minus 15, so the default size 20 shows as progress 5; the preview
        // text gets the raw size.
        sb_main.setProgress(cl_sharedPref.loadFontSize() - 15);
        txt_show.setTextSize(cl_sharedPref.loadFontSize());

        im_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Cl_Setting.this.dismiss();
            }
        });

        cb_off = view.findViewById(R.id.cb_off);
        // Only the true case is handled; otherwise the box keeps whatever checked state the layout
        // gives it.
        if (cl_sharedPref.loadScreenOff()) {
            cb_off.setChecked(true);
        }
        cb_off.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                cl_sharedPref.setScreenOff(b);
                if (b) {
                    // The flag takes effect on the current activity right away; other screens read
                    // the saved value when they are created.
                    getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                } else {
                    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
            }
        });

        cb_full = view.findViewById(R.id.cb_full);
        if (cl_sharedPref.loadFullScreen()) {
            cb_full.setChecked(true);
        }
        cb_full.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                cl_sharedPref.setFullScreen(b);
                if (b) {
                    // setFlags with the same value and mask turns on only FLAG_FULLSCREEN and
                    // leaves the other window flags unchanged.
                    getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
                } else {
                    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }
            }
        });

        sb_main.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Inverse of the load mapping: progress 0 gives size 15 and progress 5 gives 20;
                // each step is saved immediately.
                txt_show.setTextSize(i + 15);
                cl_sharedPref.setFontSize(i + 15);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        return view;
    }
}
