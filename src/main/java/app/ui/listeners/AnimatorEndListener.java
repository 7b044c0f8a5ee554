/*
 * Watches main-activity animations and acts only when one ends. If the songs overlay is open, it
 * removes the songs fragment through the support fragment manager. In every case it then clears
 * the activity's animating flag.
 */
package app.ui.listeners;

import android.animation.Animator;

import androidx.fragment.app.FragmentManager;

import app.emoji.ViewFinder;

import hifi.music.player.ui.MainActivity;

import kotlin.jvm.internal.Intrinsics;

public final class AnimatorEndListener implements Animator.AnimatorListener {

    public final MainActivity activity;

    public AnimatorEndListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        // Cancellation needs no work here because the framework calls onAnimationEnd after a
        // cancel, and the flag is reset there.
        Intrinsics.checkNotNullParameter(animator, "animator");
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        Intrinsics.checkNotNullParameter(animator, "animator");
        MainActivity mainActivity = activity;
        if (mainActivity.songsOverlayOpen) {
            FragmentManager fragmentManager = mainActivity.getSupportFragmentManager();
            Intrinsics.checkNotNullExpressionValue(fragmentManager, "getSupportFragmentManager(...)");
            ViewFinder.removeFragment(fragmentManager, mainActivity.songsFragment);
        }
        // The flag is cleared whether or not the fragment was removed, so an overlay that is
        // already closed still ends the animating state.
        mainActivity.isAnimating = false;
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
        Intrinsics.checkNotNullParameter(animator, "animator");
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        Intrinsics.checkNotNullParameter(animator, "animator");
    }
}
