/*
 * Stand-in for me.toptas.fancyshowcase's FancyShowCaseView (the library is served nowhere these
 * machines reach), with only the members that MainActivity.HelpApp calls, written from those calls:
 * an overlay on the activity's window that dims all but a circle around a view or a position, with
 * a title; a tap closes it.
 */
package me.toptas.fancyshowcase;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class FancyShowCaseView extends FrameLayout {

    private final Activity activity;
    private final View focusView;
    private final int focusX;
    private final int focusY;
    private final int focusRadius;
    private final Paint dim = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    /** Set by FancyShowCaseQueue: runs when a tap closes this view. */
    Runnable onClose;

    private FancyShowCaseView(Builder builder) {
        super(builder.activity);
        activity = builder.activity;
        focusView = builder.focusView;
        focusX = builder.focusX;
        focusY = builder.focusY;
        focusRadius = builder.focusRadius;
        dim.setColor(0xCC000000);
        path.setFillType(Path.FillType.EVEN_ODD);
        setWillNotDraw(false);

        TextView title = new TextView(activity);
        title.setText(builder.title);
        title.setTextColor(Color.WHITE);
        title.setTextSize(builder.titleSizeUnit, builder.titleSize);
        title.setGravity(Gravity.CENTER);
        addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ((ViewGroup) getParent()).removeView(FancyShowCaseView.this);
                if (onClose != null) {
                    onClose.run();
                }
            }
        });
    }

    public void show() {
        ((ViewGroup) activity.getWindow().getDecorView()).addView(this,
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float x = focusX;
        float y = focusY;
        float radius = focusRadius;
        if (focusView != null) {
            // The focused view is found where it is laid out now, relative to this overlay.
            int[] view = new int[2];
            int[] self = new int[2];
            focusView.getLocationInWindow(view);
            getLocationInWindow(self);
            x = view[0] - self[0] + focusView.getWidth() / 2f;
            y = view[1] - self[1] + focusView.getHeight() / 2f;
            radius = (float) Math.hypot(focusView.getWidth(), focusView.getHeight()) / 2f;
        }
        path.reset();
        path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        path.addCircle(x, y, radius, Path.Direction.CW);
        canvas.drawPath(path, dim);
    }

    public static class Builder {
        private final Activity activity;
        private String title;
        private View focusView;
        private int focusX;
        private int focusY;
        private int focusRadius;
        private float titleSize;
        private int titleSizeUnit;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder focusOn(View focusView) {
            this.focusView = focusView;
            return this;
        }

        public Builder focusCircleAtPosition(int x, int y, int radius) {
            this.focusX = x;
            this.focusY = y;
            this.focusRadius = radius;
            return this;
        }

        /** unit is one of TypedValue's COMPLEX_UNIT_ values; 2 is sp. */
        public Builder titleSize(int size, int unit) {
            this.titleSize = size;
            this.titleSizeUnit = unit;
            return this;
        }

        public FancyShowCaseView build() {
            return new FancyShowCaseView(this);
        }
    }
}
