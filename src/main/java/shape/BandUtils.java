package shape;

import com.google.android.material.shape.CornerFamily;
import com.google.android.material.shape.CornerTreatment;
import com.google.android.material.shape.CutCornerTreatment;
import com.google.android.material.shape.RoundedCornerTreatment;

import java.util.List;

/** List index and Material corner helpers. */
public final class BandUtils {
    private BandUtils() {
    }

    /** Index of {@code item} in {@code list}, -1 when absent or the list is null. */
    public static int positionOf(List<?> list, Object item) {
        return list == null ? -1 : list.indexOf(item);
    }

    /** The corner treatment of a {@link CornerFamily}. */
    public static CornerTreatment cornerFor(int family) {
        return family == CornerFamily.CUT ? new CutCornerTreatment() : new RoundedCornerTreatment();
    }
}
