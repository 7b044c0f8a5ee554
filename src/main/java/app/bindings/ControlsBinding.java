package app.bindings;

/** The views of the player controls panel. */
public class ControlsBinding {
}
