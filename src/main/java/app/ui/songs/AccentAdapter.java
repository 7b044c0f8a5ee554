package app.ui.songs;

/** The owner type of {@code AccentHolder} rows; no screen of the app lists accent rows through it. */
public final class AccentAdapter {
}
