package app.ui.listeners;

/** Playback requests a screen hands to its activity (MainActivity implements it). */
public interface MediaControlCallbacks {
}
