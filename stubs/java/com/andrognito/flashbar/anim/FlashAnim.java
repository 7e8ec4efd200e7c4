/*
 * Stand-in for com.andrognito.flashbar's FlashAnim (the library is served nowhere these machines
 * reach), written from MainActivity's calls: an icon animation that pulses (scales up) and fades,
 * back and forth for as long as the bar is up.
 */
package com.andrognito.flashbar.anim;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.List;

public class FlashAnim {

    public static FlashAnim with(Context context) {
        return new FlashAnim();
    }

    public IconAnimBuilder animateIcon() {
        return new IconAnimBuilder();
    }

    public static class IconAnimBuilder {
        private final List<PropertyValuesHolder> values = new ArrayList<>();
        private long duration = 500;
        private TimeInterpolator interpolator = new LinearInterpolator();

        public IconAnimBuilder pulse() {
            values.add(PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 1.2f));
            values.add(PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 1.2f));
            return this;
        }

        public IconAnimBuilder alpha() {
            values.add(PropertyValuesHolder.ofFloat(View.ALPHA, 1f, 0.4f));
            return this;
        }

        public IconAnimBuilder duration(long duration) {
            this.duration = duration;
            return this;
        }

        public IconAnimBuilder accelerate() {
            interpolator = new AccelerateInterpolator();
            return this;
        }

        /** Starts the animation on the bar's icon; the bar cancels it when it goes. */
        public Animator start(View icon) {
            ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(icon,
                    values.toArray(new PropertyValuesHolder[0]));
            animator.setDuration(duration);
            animator.setInterpolator(interpolator);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setRepeatMode(ValueAnimator.REVERSE);
            animator.start();
            return animator;
        }
    }
}
