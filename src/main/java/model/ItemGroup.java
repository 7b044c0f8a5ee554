package model;

import hifi.music.player.models.Music;

import java.util.List;

/** Songs that belong together, such as one album of an artist. */
public final class ItemGroup {
    public final List<Music> items;

    public ItemGroup(List<Music> items) {
        this.items = items;
    }
}
