/*
 * Reads and writes the app's settings in one private preferences file named "Jdastan", with one
 * key per setting. Each setter opens an editor, puts a single value and commits it synchronously,
 * so the value is stored before the method returns. Each loader returns the stored value, or a
 * fixed default when the key was never written. Every instance opens the same file, so a value
 * written through one instance is seen by the others.
 */
package ir.zalvirel.dastan;

import android.content.Context;
import android.content.SharedPreferences;

public class Cl_SharedPref
{

    SharedPreferences mysharedpref;

    public Cl_SharedPref(Context context)
    {
        // MODE_PRIVATE restricts access to the file to this app.
        mysharedpref = context.getSharedPreferences("Jdastan", Context.MODE_PRIVATE);
    }

    public void setNightModeState(Boolean state)
    {
        SharedPreferences.Editor editor = mysharedpref.edit();
        editor.putBoolean("NightMode", state);
        // commit blocks until the write finishes and returns a success flag, which is ignored
        // here.
        editor.commit();
    }

    public Boolean loadNightModeState()
    {
        Boolean state = mysharedpref.getBoolean("NightMode", false);
        return state;
    }

    public void setIdBookmark(int id)
    {
        SharedPreferences.Editor editor = mysharedpref.edit();
        editor.putInt("IdBookmark", id);
        editor.commit();
    }

    public int loadBookmark()
    {
        // Returns 1 when no id has been saved yet.
        int id = mysharedpref.getInt("IdBookmark", 1);
        return id;
    }

    public void setBookmarkPos(int scroll)
    {
        SharedPreferences.Editor editor = mysharedpref.edit();
        editor.putInt("ScrollBookmark", scroll);
        editor.commit();
    }

    public int loadScroll()
    {
        // The default scroll offset is 9 when nothing has been saved.
        int scroll = mysharedpref.getInt("ScrollBookmark", 9);
        return scroll;
    }

    public void setScreenOff(Boolean state) {
        SharedPreferences.Editor editor = mysharedpref.edit();
        editor.putBoolean("ScreenOff", state);
        editor.commit();
    }

    public Boolean loadScreenOff() {
        Boolean state = mysharedpref.getBoolean("ScreenOff", false);
        return state;
    }

    public void setFullScreen(Boolean state) {
        SharedPreferences.Editor editor = mysharedpref.edit();
        editor.putBoolean("FullScreen", state);
        editor.commit();
    }

    public Boolean loadFullScreen() {
        Boolean state = mysharedpref.getBoolean("FullScreen", false);
        return state;
    }

    public void setFontSize(int size) {
        SharedPreferences.Editor editor = mysharedpref.edit();
        editor.putInt("FontSize", size);
        editor.commit();
    }

    public int loadFontSize() {
        // The default font size is 20, which Cl_Setting's seek bar shows as progress 5.
        int size = mysharedpref.getInt("FontSize", 20);
        return size;
    }

    public void setExit1(Boolean state) {
        SharedPreferences.Editor editor = mysharedpref.edit();
        editor.putBoolean("onexit", state);
        editor.commit();
    }

    public Boolean loadExit1() {
        Boolean state = mysharedpref.getBoolean("onexit", false);
        return state;
    }

    public void setHelp(Boolean state) {
        SharedPreferences.Editor editor = mysharedpref.edit();
        editor.putBoolean("onHelp", state);
        editor.commit();
    }

    public Boolean loadHelp() {
        Boolean state = mysharedpref.getBoolean("onHelp", false);
        return state;
    }

}
