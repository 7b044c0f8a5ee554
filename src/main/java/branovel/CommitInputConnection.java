/*
 * Wraps an InputConnection so content committed by a keyboard goes first to a
 * ContentCommitHandler. It reaches the wrapped connection only when the handler returns false.
 */
package branovel;

import android.os.Build;
import android.os.Bundle;
import androidx.core.view.inputmethod.InputContentInfoCompat;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputContentInfo;

public final class CommitInputConnection extends InputConnectionWrapper {
    public final ContentCommitHandler handler;

    public CommitInputConnection(InputConnection inputConnection, ContentCommitHandler handler) {
        // false means the wrapped target cannot be swapped later through setTarget.
        super(inputConnection, false);
        this.handler = handler;
    }

    @Override
    public final boolean commitContent(InputContentInfo inputContentInfo, int flags, Bundle opts) {
        // The compat wrapper exists only for a non-null info on API 25 or later; in every other
        // case the handler is passed null.
        InputContentInfoCompat inputContentInfoCompat = inputContentInfo != null && Build.VERSION.SDK_INT >= 25 ? InputContentInfoCompat.wrap(inputContentInfo) : null;
        return this.handler.onCommitContent(inputContentInfoCompat, flags, opts) || super.commitContent(inputContentInfo, flags, opts);
    }
}
