/*
 * Suspension frame for SemaphoreTask.acquire, whose fields keep its state across a suspend.
 * invokeSuspend stores the resume value in pending, sets the top bit of state and calls acquire
 * again with this frame.
 */
package app.sync;

public final class CoroutineContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object inputData;
    public kotlinx.coroutines.sync.Semaphore sink;
    public Object pending;
    public int state;
    public final SemaphoreTask owner;

    public CoroutineContinuation(SemaphoreTask owner, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.pending = obj;
        this.state |= Integer.MIN_VALUE;
        return this.owner.acquire(this);
    }
}
