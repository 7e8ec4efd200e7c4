/*
 * Picks the dark or light style for a context from the saved night-mode flag, which defaults to
 * off.
 */
package ir.zalvirel.dastan;

import android.content.Context;

public class Cl_LoadTheme {
    public Cl_SharedPref sharedPref;
    public void loadTheme(Context c) {
        sharedPref = new Cl_SharedPref(c);
        if (sharedPref.loadNightModeState() == true) {
            c.setTheme(R.style.darkTheme);
        } else {
            c.setTheme(R.style.whiteTheme);
        }
    }
}
