/*
 * Reads and updates the story table "dastan" in the SQLite file db_index.db through
 * SQLiteOpenHelper. The schema comes from the prepared file that Cl_CopyDb copies from assets,
 * since onCreate and onUpgrade here do nothing. getSubject and getdastan read lists and single
 * stories, and SetLikeDastan and SetReadDastan change one row's flags. add_db_dastan and
 * add_db_dastans insert downloaded posts whose id is not stored yet. Each call opens the database
 * itself; getSubject, getdastan and SetReadDastan close it before returning.
 */
package ir.zalvirel.dastan;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class Cl_DbManager extends SQLiteOpenHelper {

    /**
     * Must match the file name Cl_CopyDb writes into the databases folder, or the helper opens a
     * new, empty database with no dastan table.
     */
    private static final String DataBaseName = "db_index.db";
    private static final String TableDbName = "dastan";

    public static final String Col_IdIndex = "id_index";
    public static final String Col_title = "title_index";
    public static final String Col_text = "text_index";
    public static final String Col_like = "like_index";
    public static final String Col_read = "read_index";
    public static final String Col_IdSubject = "id_subject";


    Context context;
    public int loadfor;
    /**
     * Set by getSubject to the query it is about to run.
     */
    public String sqlcommand;


    public Cl_DbManager(Context context) {
        // Version 1; as long as the number stays at 1, onUpgrade is never called.
        super(context, DataBaseName, null, 1);
        this.context = context;
    }

    /**
     * Left empty because the tables already exist in the copied file.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }


    /**
     * Maps the selector to a filter. Selectors 0, 1, 2 and 3 choose id_subject 7, 6, 8 and 9,
     * newest id first; 5 chooses liked stories and 6 unread ones, in the order SQLite returns
     * them. For example, getSubject(1) runs the query with where id_subject=6 order by id_index
     * desc. The text column is not selected, so the returned posts carry only id, title, like and
     * read.
     */
    public List<Cl_Post> getSubject(int idsubject)
    {

        List<Cl_Post> list =new ArrayList<>();

        SQLiteDatabase db = this.getReadableDatabase();

        switch (idsubject)
        {
            case 0:

                sqlcommand = "SELECT " + Col_IdIndex + "," + Col_title + "," + Col_like + "," + Col_read + " FROM " + TableDbName + " where " + Col_IdSubject + "=7 order by " + Col_IdIndex+" desc";
                break;

            case 1:

                sqlcommand = "SELECT " + Col_IdIndex + "," + Col_title + "," + Col_like + "," + Col_read + " FROM " + TableDbName + " where " + Col_IdSubject + "=6 order by " + Col_IdIndex+" desc";
                break;

            case 2:

                sqlcommand = "SELECT " + Col_IdIndex + "," + Col_title + "," + Col_like + "," + Col_read + " FROM " + TableDbName + " where " + Col_IdSubject + "=8 order by " + Col_IdIndex+" desc";
                break;

            case 3:

                sqlcommand = "SELECT " + Col_IdIndex + "," + Col_title + "," + Col_like + "," + Col_read + " FROM " + TableDbName + " where " + Col_IdSubject + "=9 order by " + Col_IdIndex+" desc";
                break;

            case 5:

                sqlcommand = "SELECT " + Col_IdIndex + "," + Col_title + "," + Col_like + "," + Col_read + " FROM " + TableDbName + " where " + Col_like + "=1";
                break;

            case 6:

                sqlcommand = "SELECT " + Col_IdIndex + "," + Col_title + "," + Col_like + "," + Col_read + " FROM " + TableDbName + " where " + Col_read + "=0";
                break;

        }

        Cursor cursor = db.rawQuery(sqlcommand, null);

        // moveToFirst on an empty cursor leaves it with no current row; the count check then skips
        // the loop and the list stays empty.
        cursor.moveToFirst();

        if (cursor.getCount()>0)
        {

            while (!cursor.isAfterLast()) {
                Cl_Post clListDastan = new Cl_Post();
                // Indexes 0 to 3 follow the column order in the SELECT above, so changing that
                // column list means changing these reads too.
                clListDastan.setListId(cursor.getInt(0));
                clListDastan.setListDastanText(cursor.getString(1));
                clListDastan.setLike(cursor.getInt(2));
                clListDastan.setRead(cursor.getInt(3));
                list.add(clListDastan);
                cursor.moveToNext();
            }

        }

        cursor.close();
        db.close();


      return list;
    }
    /**
     * Returns the title in slot 0 and the full text in slot 1 for the story with this id; when no
     * row matches, both stay null.
     */
    public String[] getdastan(int idinput){


      String [] string = new String[3];

        SQLiteDatabase db = this.getReadableDatabase();


        Cursor cursor = db.rawQuery("SELECT " + Col_title +","+ Col_text + " FROM "+TableDbName+ " where " + Col_IdIndex +"="+idinput , null);

        cursor.moveToFirst();

        if (cursor.getCount()>0)
        {

                string[0]=cursor.getString(0);
                string[1]=cursor.getString(1);

                cursor.moveToNext();
        }

        cursor.close();
        db.close();


        return string;
    }
    /**
     * Sets the like flag of the row with this id, passing the id as a bound argument; an id with
     * no row changes nothing and reports nothing.
     */
    public void SetLikeDastan(int id,int like)
    {

        SQLiteDatabase db=this.getWritableDatabase();
        ContentValues values=new ContentValues();
        values.put(Col_like,like);
        db.update(TableDbName,values,Col_IdIndex+" = ?",new String[]{String.valueOf(id)});
    }
    /**
     * Works like SetLikeDastan but changes the read flag and closes the database afterwards;
     * Cl_AdapterList calls it with 1 when a story is first opened.
     */
    public void SetReadDastan(int id,int read)
    {

        SQLiteDatabase db=this.getWritableDatabase();
        ContentValues values=new ContentValues();
        values.put(Col_read,read);
        db.update(TableDbName,values,Col_IdIndex+" = ?",new String[]{String.valueOf(id)});
        db.close();
    }
    /**
     * Copies every field of the post, then inserts only when no row has its id. The method returns
     * true only when a row was inserted: insert returns -1 on failure, and a duplicate leaves
     * isAdded at 0.
     */
    public boolean add_db_dastan(Cl_Post dastanSingle) {
        ContentValues values = new ContentValues();

        values.put(Col_IdIndex, dastanSingle.getListId());
        values.put(Col_IdSubject, dastanSingle.getIdsub());
        values.put(Col_title, dastanSingle.getListDastanText());
        values.put(Col_text, dastanSingle.getTextDastam());
        values.put(Col_read, dastanSingle.getRead());
        values.put(Col_like, dastanSingle.getLike());

        long isAdded = 0;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT " + Cl_DbManager.Col_IdIndex + " FROM " + TableDbName + " where " + Cl_DbManager.Col_IdIndex + "=" + dastanSingle.getListId(), null);

        cursor.moveToFirst();

        if (cursor.getCount() > 0) {
            Log.i("test","add_db_dastan: kasm");
        } else {
            isAdded = this.getWritableDatabase().insert(TableDbName, null, values);
        }
        cursor.close();
        return isAdded > 0;

    }

    /**
     * True when any post was added; posts already stored are skipped. An empty list returns false.
     */
    public boolean add_db_dastans(List<Cl_Post> posts) {
        Boolean isAdded = false;
        for (int i = 0; i < posts.size(); i++) {
            // The call comes before || so every post is tried; with isAdded first, the first
            // success would skip all the remaining posts.
            isAdded = add_db_dastan(posts.get(i)) || isAdded;
        }
        if (isAdded) {
            return true;
        }

        return false;
    }


}
