/*
 * Adapts a platform InputContentInfo to InputContentInfoSource, forwarding each call to the one
 * wrapped instance. One constructor builds a new info from a content URI, a description and a link
 * URI. The other takes an existing object and casts it, failing with ClassCastException for any
 * other type.
 */
package branovel;

import android.content.ClipDescription;
import android.net.Uri;
import android.view.inputmethod.InputContentInfo;

public final class InputContentInfoHolder implements InputContentInfoSource {
    public final InputContentInfo mInputContentInfo;

    public InputContentInfoHolder(Uri contentUri, ClipDescription description, Uri linkUri) {
        mInputContentInfo = new InputContentInfo(contentUri, description, linkUri);
    }

    @Override
    public final void requestPermission() {
        // Asks the platform for read access to the content URI; if this throws,
        // ContentCommitHandler stops and returns false.
        mInputContentInfo.requestPermission();
    }

    @Override
    public final Uri getLinkUri() {
        return mInputContentInfo.getLinkUri();
    }

    @Override
    public final ClipDescription getDescription() {
        return mInputContentInfo.getDescription();
    }

    @Override
    public final Object getInfo() {
        // Returns the wrapped platform object itself, which ContentCommitHandler puts into the
        // Bundle extras.
        return mInputContentInfo;
    }

    @Override
    public final Uri getContentUri() {
        return mInputContentInfo.getContentUri();
    }

    public InputContentInfoHolder(Object o) {
        mInputContentInfo = (InputContentInfo) o;
    }
}
