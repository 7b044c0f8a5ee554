package audio;

import hifi.music.player.ui.MainActivity;

/** The screen the shared player reports to; {@link #activity} is set while MainActivity lives. */
public final class UiController {
    public MainActivity activity;
}
