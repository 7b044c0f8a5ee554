package app.loader;

import android.view.Choreographer;

/**
 * Adapts a Runnable to Choreographer, running it once per posted frame and ignoring the frame
 * time.
 */
public final class FrameCallbackAdapter implements Choreographer.FrameCallback {
    public final Runnable task;

    public FrameCallbackAdapter(Runnable task) {
        this.task = task;
    }

    @Override
    public final void doFrame(long frameTimeNanos) {
        task.run();
    }
}
