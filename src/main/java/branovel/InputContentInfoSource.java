package branovel;

import android.content.ClipDescription;
import android.net.Uri;

/** Content a keyboard commits: where it is, what it is, and the read permission it may need. */
public interface InputContentInfoSource {
    Uri getContentUri();

    ClipDescription getDescription();

    Uri getLinkUri();

    /** The platform object behind this source. */
    Object getInfo();

    void requestPermission();
}
