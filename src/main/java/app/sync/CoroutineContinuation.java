package app.sync;

public final class CoroutineContinuation extends O2.c_2 {
    public Object inputData;
    public f3.a_2 sink;
    public Object pending;
    public int state;
    public final SemaphoreTask owner;

    public CoroutineContinuation(SemaphoreTask owner, M2.e_2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object i(Object obj) {
        this.pending = obj;
        // Sets the sign bit of state, then re-enters acquire with the result held in pending.
        this.state |= Integer.MIN_VALUE;
        return this.owner.acquire(this);
    }
}
