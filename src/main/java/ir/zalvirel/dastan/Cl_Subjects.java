/*
 * Data holder for one subject entry: an id, a label, an image and a Class object. The four
 * constants are 0 to 3, the same ids for which ListDastan sets subject titles.
 */
package ir.zalvirel.dastan;

import android.graphics.drawable.Drawable;

public class Cl_Subjects {
    public static final int ID_Subject_1 = 0;
    public static final int ID_Subject_2 = 1;
    public static final int ID_Subject_3 = 2;
    public static final int ID_Subject_4 = 3;

    private int SubjectId;
    private String subjectText;
    private Drawable subjectImage;
    /**
     * Stores a Class reference, not an instance; nothing here creates or starts it.
     */
    private Class ActivitySet;

    public int getSubjectId() {
        return SubjectId;
    }

    public void setSubjectId(int subjectId) {
        this.SubjectId = subjectId;
    }

    public String getSubjectText() {
        return subjectText;
    }

    public void setSubjectText(String subjectText) {
        this.subjectText = subjectText;
    }

    public Drawable getSubjectImage() {
        return subjectImage;
    }

    public void setSubjectImage(Drawable subjectImage) {
        this.subjectImage = subjectImage;
    }

    public Class getActivitySet() {
        return ActivitySet;
    }

    public void setActivitySet(Class activitySet) {
        this.ActivitySet = activitySet;
    }
}
