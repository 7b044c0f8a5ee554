package hifi.music.player.models;

import java.util.Objects;

/** One song of the media store, with the source it was launched from and the position to start at. */
public final class Music {
    // Property order (0..12) is the order the copyWith mask counts in.
    public final String artist;
    public final int year;
    public final int track;
    public final String title;
    public final String displayName;
    public final long duration;
    public final String album;
    public final long albumId;
    /** Absolute path of the audio file. */
    public final String path;
    public final Long id;
    /** Where the song was played from (an artist, album, folder or list name). */
    public final String launchedBy;
    /** Position to start playing at, in ms. */
    public final int startFrom;
    public final long dateAdded;

    public Music(String artist, int year, int track, String title, String displayName, long duration,
                 String album, long albumId, String path, Long id, String launchedBy,
                 int startFrom, long dateAdded) {
        this.artist = artist;
        this.year = year;
        this.track = track;
        this.title = title;
        this.displayName = displayName;
        this.duration = duration;
        this.album = album;
        this.albumId = albumId;
        this.path = path;
        this.id = id;
        this.launchedBy = launchedBy;
        this.startFrom = startFrom;
        this.dateAdded = dateAdded;
    }

    /**
     * A copy of {@code music} in which each property whose bit is clear in {@code mask} takes the
     * new value: bit 10 the source, bit 11 the start position (5119 replaces just these two).
     * The two object arguments are placeholders of the callers and are not read.
     */
    public static Music copyWith(Music music, Object unused1, Object unused2, String launchedBy, int startFrom, int mask) {
        return new Music(music.artist, music.year, music.track, music.title, music.displayName,
                music.duration, music.album, music.albumId, music.path, music.id,
                (mask & 1024) == 0 ? launchedBy : music.launchedBy,
                (mask & 2048) == 0 ? startFrom : music.startFrom, music.dateAdded);
    }

    /** Same song: same id and file, whatever source or position it carries. */
    @Override
    public boolean equals(Object other) {
        return other instanceof Music && Objects.equals(id, ((Music) other).id)
                && Objects.equals(path, ((Music) other).path);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, path);
    }
}
