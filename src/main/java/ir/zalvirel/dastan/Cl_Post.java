/*
 * Plain data holder for one story row: a list id, the text, like and read values, a list text and
 * idsub. Every field starts at the Java default (0 or null) and changes only through its setter.
 * ListDastan gets a list of these from Cl_DbManager.getSubject and hands it to the list adapter.
 */
package ir.zalvirel.dastan;

public class Cl_Post {
    private int listId;
    private String TextDastam;
    private int like;
    private int read;
    private String listDastanText;
    private int idsub;

    public int getListId() {
        return listId;
    }

    public void setListId(int listId) {
        this.listId = listId;
    }

    public String getListDastanText() {
        return listDastanText;
    }

    public void setListDastanText(String listDastanText) {
        this.listDastanText = listDastanText;
    }

    public int getLike() {
        return like;
    }

    public void setLike(int like) {
        this.like = like;
    }

    public String getTextDastam() {
        return TextDastam;
    }

    public void setTextDastam(String textDastam) {
        this.TextDastam = textDastam;
    }

    public int getRead() {
        return read;
    }

    public void setRead(int read) {
        this.read = read;
    }

    public int getIdsub() {
        return idsub;
    }

    public void setIdsub(int idsub) {
        this.idsub = idsub;
    }
}
