/*
 * Stand-in for com.andrognito.flashbar's Flashbar (the library is served nowhere these machines
 * reach), with only the members that MainActivity calls, written from those calls: a bar on the
 * activity's window with a message, an animated icon, a progress indicator and an action button;
 * it can vibrate when it shows and be swiped away.
 */
package com.andrognito.flashbar;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Vibrator;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.andrognito.flashbar.anim.FlashAnim;

import java.util.Arrays;
import java.util.List;

public class Flashbar {

    public enum Gravity { TOP, BOTTOM }

    public enum ProgressPosition { LEFT, RIGHT }

    public enum Vibration { SHOW, DISMISS }

    /**
     * Only manual and swipe dismissals exist in this stub; the library's enum also has timeout and
     * tap-outside causes.
     */
    public enum DismissEvent { MANUAL, SWIPE }

    public interface OnActionTapListener {
        void onActionTapped(Flashbar flashbar);
    }

    public interface OnBarDismissListener {
        void onDismissProgress(Flashbar flashbar, float progress);

        void onDismissing(Flashbar flashbar, boolean isSwiped);

        void onDismissed(Flashbar flashbar, DismissEvent event);
    }

    private final Builder builder;
    private LinearLayout bar;
    private Animator iconAnimator;

    private Flashbar(Builder builder) {
        this.builder = builder;
    }

    public void show() {
        final Activity activity = builder.activity;
        bar = new LinearLayout(activity);
        bar.setGravity(android.view.Gravity.CENTER_VERTICAL);
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        bar.setPadding(padding, padding, padding, padding);
        bar.setBackgroundColor(ContextCompat.getColor(activity, builder.backgroundColorRes));
        if (builder.showIcon) {
            ImageView icon = new ImageView(activity);
            icon.setImageResource(builder.icon);
            bar.addView(icon, new LinearLayout.LayoutParams(padding * 2, padding * 2));
            if (builder.iconAnimation != null) {
                iconAnimator = builder.iconAnimation.start(icon);
            }
        }
        if (builder.progressPosition == ProgressPosition.LEFT) {
            bar.addView(new ProgressBar(activity));
        }
        TextView message = new TextView(activity);
        message.setText(builder.message);
        message.setTextColor(Color.WHITE);
        message.setPadding(padding, 0, padding, 0);
        bar.addView(message, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        if (builder.progressPosition == ProgressPosition.RIGHT) {
            bar.addView(new ProgressBar(activity));
        }
        if (builder.actionText != null) {
            Button action = new Button(activity);
            action.setText(builder.actionText);
            action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (builder.actionTapListener != null) {
                        builder.actionTapListener.onActionTapped(Flashbar.this);
                    }
                }
            });
            bar.addView(action);
        }
        if (builder.swipeToDismiss) {
            bar.setOnTouchListener(new SwipeToDismiss());
        }
        ((ViewGroup) activity.getWindow().getDecorView()).addView(bar, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                builder.gravity == Gravity.TOP ? android.view.Gravity.TOP : android.view.Gravity.BOTTOM));
        vibrate(Vibration.SHOW);
    }

    public void dismiss() {
        dismiss(DismissEvent.MANUAL);
    }

    private void dismiss(DismissEvent event) {
        if (bar == null) {
            return;
        }
        OnBarDismissListener listener = builder.barDismissListener;
        if (listener != null) {
            listener.onDismissing(this, event == DismissEvent.SWIPE);
        }
        if (iconAnimator != null) {
            iconAnimator.cancel();
        }
        ((ViewGroup) bar.getParent()).removeView(bar);
        bar = null;
        vibrate(Vibration.DISMISS);
        if (listener != null) {
            listener.onDismissed(this, event);
        }
    }

    private void vibrate(Vibration when) {
        if (builder.vibrateOn.contains(when)) {
            ((Vibrator) builder.activity.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(200);
        }
    }

    /** A sideways drag of more than a third of the bar's width dismisses it. */
    private class SwipeToDismiss implements View.OnTouchListener {
        private float downX;

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            float dx = event.getRawX() - downX;
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getRawX();
                    break;
                case MotionEvent.ACTION_MOVE:
                    view.setTranslationX(dx);
                    if (builder.barDismissListener != null) {
                        builder.barDismissListener.onDismissProgress(Flashbar.this,
                                Math.min(1f, Math.abs(dx) / view.getWidth()));
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (Math.abs(dx) > view.getWidth() / 3f) {
                        dismiss(DismissEvent.SWIPE);
                    } else {
                        view.animate().translationX(0);
                    }
                    break;
            }
            return true;
        }
    }

    public static class Builder {
        private final Activity activity;
        private Gravity gravity = Gravity.BOTTOM;
        private String message;
        private int backgroundColorRes;
        private boolean showIcon;
        private int icon;
        private FlashAnim.IconAnimBuilder iconAnimation;
        private ProgressPosition progressPosition;
        private String actionText;
        private OnActionTapListener actionTapListener;
        private boolean swipeToDismiss;
        private List<Vibration> vibrateOn = Arrays.asList();
        private OnBarDismissListener barDismissListener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder gravity(Gravity gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder message(String message) {
            this.message = message;
            return this;
        }

        public Builder backgroundColorRes(int backgroundColorRes) {
            this.backgroundColorRes = backgroundColorRes;
            return this;
        }

        public Builder showIcon() {
            this.showIcon = true;
            return this;
        }

        public Builder icon(int icon) {
            this.icon = icon;
            return this;
        }

        public Builder iconAnimation(FlashAnim.IconAnimBuilder iconAnimation) {
            this.iconAnimation = iconAnimation;
            return this;
        }

        public Builder showProgress(ProgressPosition progressPosition) {
            this.progressPosition = progressPosition;
            return this;
        }

        public Builder primaryActionText(String actionText) {
            this.actionText = actionText;
            return this;
        }

        public Builder primaryActionTapListener(OnActionTapListener actionTapListener) {
            this.actionTapListener = actionTapListener;
            return this;
        }

        public Builder enableSwipeToDismiss() {
            this.swipeToDismiss = true;
            return this;
        }

        public Builder vibrateOn(Vibration... vibrateOn) {
            this.vibrateOn = Arrays.asList(vibrateOn);
            return this;
        }

        public Builder barDismissListener(OnBarDismissListener barDismissListener) {
            this.barDismissListener = barDismissListener;
            return this;
        }

        public Flashbar build() {
            return new Flashbar(this);
        }
    }
}
