package app.ui.listeners;

/** UI requests a screen hands to its activity (MainActivity implements it). */
public interface UiControlCallbacks {
}
