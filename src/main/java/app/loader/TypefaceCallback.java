package app.loader;

/**
 * The element type of AssetLoader#entries; nothing reads those entries, so it has no members.
 */
public interface TypefaceCallback {
}
