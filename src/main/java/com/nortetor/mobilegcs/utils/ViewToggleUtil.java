/*
 * Animates translationY between the view's resting place and one view height past the chosen edge.
 * Each call first cancels the view's running animation. closeView slides from wherever the view is
 * now, while openView first jumps the view to the off-screen position. When a slide ends, its
 * listener clears itself and runs the optional Runnable.
 */
package com.nortetor.mobilegcs.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Slides a bar out of sight through one edge of the screen (edge 1: top, 2: bottom) and back.
 * closeView leaves the view GONE and openView VISIBLE; the Runnable, if any, runs when the slide
 * ends.
 */
public class ViewToggleUtil {

    private static final long DURATION = 300;

    public static void closeView(final View view, int edge, final Runnable onEnd) {
        view.animate().cancel();
        view.animate().translationY(offset(view, edge)).setDuration(DURATION)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The listener stays attached to the view's animator after this animation,
                        // so it is cleared here; otherwise a later animate() on the same view
                        // would run this end code again.
                        view.animate().setListener(null);
                        view.setVisibility(View.GONE);
                        // Translation goes back to 0 once the view is hidden, so it sits at its
                        // layout position when anything shows it again.
                        view.setTranslationY(0);
                        if (onEnd != null) {
                            onEnd.run();
                        }
                    }
                }).start();
    }

    public static void openView(final View view, int edge, final Runnable onEnd) {
        view.animate().cancel();
        // Moves the view off screen before making it visible, so it does not appear for a frame at
        // its resting place.
        view.setTranslationY(offset(view, edge));
        view.setVisibility(View.VISIBLE);
        view.animate().translationY(0).setDuration(DURATION)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        view.animate().setListener(null);
                        if (onEnd != null) {
                            onEnd.run();
                        }
                    }
                }).start();
    }

    private static float offset(View view, int edge) {
        // Any edge other than 1 slides downward. A 120 px bar gives -120 for edge 1 and 120
        // otherwise; a view not yet laid out has height 0 and does not move.
        return edge == 1 ? -view.getHeight() : view.getHeight();
    }
}
