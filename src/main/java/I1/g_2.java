package I1;

/**
 * What a source tells about where its data came from (see app.sync.AbstractSource#getResult);
 * subclasses add their own fields. The name is the one the sync classes use.
 */
public abstract class g_2 {
}
