/*
 * Static helpers that start one-shot animations on a given view. Some build property animators in
 * code (flip, scale, scale-and-return), and some build view animations in code (fades). The rest
 * load XML animations from R.anim using the application context from BaseApplication. Durations
 * come from the shared SLOW, NORMAL and FAST millisecond values. Each helper starts its animation
 * and returns at once, without waiting for it to finish.
 */
package controller.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;

import com.gheyas.game.R;

import tools.BaseApplication;

public class AnimationUtil {
    /**
     * Durations in milliseconds. They are public and not final, so changing one changes every
     * default duration that reads it.
     */
    public static int SLOW = 400;
    public static int NORMAL = 200;
    public static int FAST = 100;


    /**
     * Flips a view about its vertical axis. scaleX runs from 1 to 0 in FAST (100 ms), and that
     * animator's end listener starts the 0-to-1 leg, giving about 200 ms in total. scaleUp is
     * final so the listener can reach it.
     */
    public static void setFlipCard(View view) {
        ObjectAnimator scaleDown = ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 0.0f);
        final ObjectAnimator scaleUp = ObjectAnimator.ofFloat(view, "scaleX", 0.0f, 1.0f);

        scaleDown.setInterpolator(new DecelerateInterpolator());
        scaleUp.setInterpolator(new DecelerateInterpolator());

        scaleDown.setDuration(FAST);
        scaleUp.setDuration(FAST);

        scaleDown.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                scaleUp.start();
            }
        });
        scaleDown.start();
    }

    /**
     * Fades the view in from fully transparent to opaque over NORMAL (200 ms).
     */
    public static void setAlphaAnimation(View view) {
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(new AlphaAnimation(0, 1));
        animationSet.setDuration(AnimationUtil.NORMAL);
        view.startAnimation(animationSet);
    }

    public static void setShakeAnimaition(View view) {
        view.startAnimation(AnimationUtils.loadAnimation(BaseApplication.getContext(), R.anim.shake));
    }

    public static void setScaleAnimation(View view) {
        setScale(view, NORMAL, 1.5f);
    }

    /**
     * Animates both scales from their current values to amount and leaves the view at that size.
     * For example, setScaleAnimation grows a view to 1.5 times its size in 200 ms, with no return.
     */
    public static void setScale(View view, int duration, float amount) {
        ObjectAnimator scaleAnimation = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat(View.SCALE_X, amount),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, amount));
        scaleAnimation.setDuration(duration);
        scaleAnimation.start();
    }

    /**
     * The three scale-and-return presets differ only in peak scale: 1.05, 1.1 and 1.2. Each uses
     * NORMAL unless a duration is passed.
     */
    public static void setLowScale(View view) {
        setLowScale(view, NORMAL);
    }

    public static void setLowScale(View view, int duration) {
        setScaleWithReverse(view, duration, 1.05f);
    }

    public static void setNormalScale(View view) {
        setNormalScale(view, NORMAL);
    }

    public static void setNormalScale(View view, int duration) {
        setScaleWithReverse(view, duration, 1.1f);
    }

    public static void setLargeScale(View view) {
        setLargeScale(view, NORMAL);
    }

    public static void setLargeScale(View view, int duration) {
        setScaleWithReverse(view, duration, 1.2f);
    }

    /**
     * Splits duration into two halves: first grow to amount, then, from the end listener, animate
     * back to 1.0. With the default 200 ms, each half is 100 ms. Integer division drops the odd
     * millisecond, so 201 gives 100 and 100.
     */
    private static void setScaleWithReverse(View view, int duration, float amount) {
        ObjectAnimator scaleAnimation = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat(View.SCALE_X, amount),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, amount));
        scaleAnimation.setRepeatMode(ObjectAnimator.REVERSE);
        scaleAnimation.setDuration(duration / 2);
        scaleAnimation.start();

        scaleAnimation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat(View.SCALE_X, 1.0f);
                PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.0f);
                ObjectAnimator scaleBackAnimation = ObjectAnimator.ofPropertyValuesHolder(view, scaleX, scaleY);
                scaleBackAnimation.setRepeatMode(ObjectAnimator.REVERSE);
                scaleBackAnimation.setDuration(duration / 2);
                scaleBackAnimation.start();
            }
        });
    }


    /**
     * Used by RainAdapter to flash the drop images of row 0.
     */
    public static void setFlashBlink(View view) {
        view.startAnimation(AnimationUtils.loadAnimation(BaseApplication.getContext(), R.anim.flash_blink));
    }

    public static void setFadeInFadeOut(View view) {
        view.startAnimation(AnimationUtils.loadAnimation(BaseApplication.getContext(), R.anim.fade_in_fade_out));
    }

    /**
     * Fades the view to transparent over NORMAL, and fillAfter keeps it transparent afterwards.
     * The start callback runs setScaleAnimation, so the view grows to 1.5 times its size while it
     * fades.
     */
    public static void setFadeAndScale(View view) {
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(new AlphaAnimation(1, 0));
        animationSet.setFillAfter(true);
        animationSet.setDuration(AnimationUtil.NORMAL);
        view.startAnimation(animationSet);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                setScaleAnimation(view);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    public static void moveToUpFromCenter(View view) {
        view.startAnimation(AnimationUtils.loadAnimation(BaseApplication.getContext(), R.anim.move_from_center_to_up));
    }

    public static void moveToDownFromCenter(View view) {
        view.startAnimation(AnimationUtils.loadAnimation(BaseApplication.getContext(), R.anim.move_from_center_to_down));
    }

    public static void moveToLeftFromCenter(View view) {
        view.startAnimation(AnimationUtils.loadAnimation(BaseApplication.getContext(), R.anim.move_from_center_to_left));
    }

    public static void enterFromRightToCenter(View view) {
        view.startAnimation(AnimationUtils.loadAnimation(BaseApplication.getContext(), R.anim.enter_from_right_to_center));
    }

    public static void setFadeIn(View view) {
        view.startAnimation(AnimationUtils.loadAnimation(BaseApplication.getContext(), R.anim.fade_in));
    }

    public static void setZoomIn(View view) {
        view.startAnimation(AnimationUtils.loadAnimation(BaseApplication.getContext(), R.anim.zoom_in));
    }

    public static void setFallDown(View view) {
        view.startAnimation(AnimationUtils.loadAnimation(BaseApplication.getContext(), R.anim.fall_down));
    }


    /**
     * The two pulse helpers differ only in the XML resource they load: pulse or pulse_slow.
     */
    public static void setHeartBeat(View view) {
        view.startAnimation(AnimationUtils.loadAnimation(BaseApplication.getContext(), R.anim.pulse));
    }

    public static void setSlowHeartBeat(View view) {
        view.startAnimation(AnimationUtils.loadAnimation(BaseApplication.getContext(), R.anim.pulse_slow));
    }
}
