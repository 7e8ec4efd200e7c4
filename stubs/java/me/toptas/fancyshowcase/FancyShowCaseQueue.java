/*
 * Stand-in for me.toptas.fancyshowcase's FancyShowCaseQueue (the library is served nowhere these
 * machines reach): shows its views one after another, the next when the one before is closed.
 */
package me.toptas.fancyshowcase;

import java.util.LinkedList;
import java.util.Queue;

public class FancyShowCaseQueue {

    private final Queue<FancyShowCaseView> views = new LinkedList<>();

    public FancyShowCaseQueue add(FancyShowCaseView view) {
        views.add(view);
        return this;
    }

    public void show() {
        FancyShowCaseView next = views.poll();
        if (next != null) {
            next.onClose = new Runnable() {
                @Override
                public void run() {
                    show();
                }
            };
            next.show();
        }
    }
}
