package app.palette;

/** The settings panel of the main screen. */
public class PalettePanel {
}
