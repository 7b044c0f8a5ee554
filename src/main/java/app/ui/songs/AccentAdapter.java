package app.ui.songs;

/** The owner type of {@code AccentHolder} rows; no screen uses it. */
public final class AccentAdapter {
}
