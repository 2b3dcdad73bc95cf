package com.branevan.sleepsounds.utils.mediaplayer;

import android.content.Context;
import android.media.MediaPlayer;

import java.util.HashMap;
import java.util.Map;

/**
 * Plays raw sounds in a loop, one MediaPlayer per raw resource, at most maxPlayers at a time.
 */
public class MediaPlayerController {
    public enum PlayResult { PLAY, STOP, OUT_OF_POOL }

    private final Context context;
    private final int maxPlayers;
    private final Map<Integer, MediaPlayer> players = new HashMap<>();

    public MediaPlayerController(Context context, int maxPlayers) {
        this.context = context;
        this.maxPlayers = maxPlayers;
    }

    /**
     * Toggles a sound: one that is playing is stopped and released, any other starts looping at
     * the given volume (0.0 to 1.0) while the pool has room.
     */
    public PlayResult play(int rawResId, float volume) {
        MediaPlayer player = players.remove(rawResId);
        if (player != null) {
            player.stop();
            player.release();
            return PlayResult.STOP;
        }
        if (players.size() >= maxPlayers) {
            return PlayResult.OUT_OF_POOL;
        }
        player = MediaPlayer.create(context, rawResId);
        player.setLooping(true);
        player.setVolume(volume, volume);
        player.start();
        players.put(rawResId, player);
        return PlayResult.PLAY;
    }

    public void setVolume(int rawResId, float volume) {
        MediaPlayer player = players.get(rawResId);
        if (player != null) {
            player.setVolume(volume, volume);
        }
    }

    public void pauseAll() {
        for (MediaPlayer player : players.values()) {
            if (player.isPlaying()) {
                player.pause();
            }
        }
    }

    public void resumeAll() {
        for (MediaPlayer player : players.values()) {
            player.start();
        }
    }

    public void stopAll() {
        for (MediaPlayer player : players.values()) {
            player.stop();
            player.release();
        }
        players.clear();
    }
}
