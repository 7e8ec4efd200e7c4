/*
 * Builds the fixed list of four story subjects in the order they are added. Each subject gets an
 * id constant from Cl_Subjects, a label, an icon drawable and MainActivity as its activity class.
 */
package ir.zalvirel.dastan;

import android.content.Context;
import android.support.v4.content.res.ResourcesCompat;

import java.util.ArrayList;
import java.util.List;

public class Cl_DataGeneator {

/**
 * Each call creates new Cl_Subjects and new drawables; passing null as the theme loads the
 * drawables with no theme attributes applied. An adapter that reads by position, such as
 * Cl_Adapter, shows the subjects in this order.
 */
public static List<Cl_Subjects> getCl_subjects(Context context){

        List<Cl_Subjects> subjectList = new ArrayList<>();

        Cl_Subjects cl_subjects1 = new Cl_Subjects();
        cl_subjects1.setSubjectId(Cl_Subjects.ID_Subject_1);
        cl_subjects1.setSubjectText("طنز");
        // The first subject uses ic_subject_2 and the second uses ic_subject_1, so icon names do
        // not follow subject order.
        cl_subjects1.setSubjectImage(ResourcesCompat.getDrawable(context.getResources(),R.drawable.ic_subject_2,null));
        cl_subjects1.setActivitySet(MainActivity.class);
        subjectList.add(cl_subjects1);

        Cl_Subjects cl_subjects2 = new Cl_Subjects();
        cl_subjects2.setSubjectId(Cl_Subjects.ID_Subject_2);
        cl_subjects2.setSubjectText("عاشقانه");
        cl_subjects2.setSubjectImage(ResourcesCompat.getDrawable(context.getResources(),R.drawable.ic_subject_1,null));
        cl_subjects2.setActivitySet(MainActivity.class);
        subjectList.add(cl_subjects2);

        Cl_Subjects cl_subjects3 = new Cl_Subjects();
        cl_subjects3.setSubjectId(Cl_Subjects.ID_Subject_3);
        cl_subjects3.setSubjectText("مذهبی");
        cl_subjects3.setSubjectImage(ResourcesCompat.getDrawable(context.getResources(),R.drawable.ic_subject_3,null));
        cl_subjects3.setActivitySet(MainActivity.class);
        subjectList.add(cl_subjects3);

        Cl_Subjects cl_subjects4 = new Cl_Subjects();
        cl_subjects4.setSubjectId(Cl_Subjects.ID_Subject_4);
        cl_subjects4.setSubjectText("کودکانه");
        cl_subjects4.setSubjectImage(ResourcesCompat.getDrawable(context.getResources(),R.drawable.ic_subject_4,null));
        cl_subjects4.setActivitySet(MainActivity.class);
        subjectList.add(cl_subjects4);

        return subjectList;
}

}
