/*
 * Result variant of I1.g_2 that carries only an integer error code.
 */
package app.sync;

public final class ErrorResult extends I1.g_2 {
    public final int errorCode;

    public ErrorResult(int i) {
        this.errorCode = i;
    }
}
