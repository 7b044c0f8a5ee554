package settings;

/** The details sheet of the main screen. */
public class DetailsSheet {
}
