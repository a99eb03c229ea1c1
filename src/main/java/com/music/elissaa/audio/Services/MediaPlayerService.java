/*
 * Plays one stream at a time as a started service. startAction packs an action with the name and
 * url into a start intent. For action_play, onStartCommand reuses or creates the single
 * MediaPlayer, resets it and prepares the url asynchronously so that onPrepared starts playback,
 * then echoes the intent as action_track. action_pause toggles. The static fields carry the
 * current row and versus text between the activities, and onDestroy releases the player.
 */
package com.music.elissaa.audio.Services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

public class MediaPlayerService extends Service implements MediaPlayer.OnPreparedListener {
    // The list row that is playing, and its versus text, shared with the activities
    public static int currentStationIndex;
    public static String totalVersus;
    private MediaPlayer mediaPlayer;

    public static void startAction(Context context, String action, String surahName, String surahUrl) {
        Intent intent = new Intent(context, MediaPlayerService.class);
        intent.setAction(action);
        intent.putExtra("surah_name", surahName);
        intent.putExtra("surah_url", surahUrl);
        context.startService(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if ("action_play".equals(intent.getAction())) {
            try {
                if (this.mediaPlayer == null) {
                    this.mediaPlayer = new MediaPlayer();
                    this.mediaPlayer.setOnPreparedListener(this);
                }
                // reset returns a used player to the idle state; setDataSource on a player that
                // already has a source would throw.
                this.mediaPlayer.reset();
                this.mediaPlayer.setDataSource(intent.getStringExtra("surah_url"));
                this.mediaPlayer.prepareAsync();
                // Tells an open player which track now plays
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("action_track").putExtras(intent));
            } catch (Exception e) {
                // A failing url is only printed, and the action_track echo after setDataSource is
                // skipped.
                e.printStackTrace();
            }
        } else if ("action_pause".equals(intent.getAction()) && this.mediaPlayer != null) {
            if (this.mediaPlayer.isPlaying()) {
                this.mediaPlayer.pause();
            } else {
                this.mediaPlayer.start();
            }
        }
        // The system does not recreate the service after killing it unless starts are pending, so
        // the intent here never comes as null from a restart.
        return START_NOT_STICKY;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        mediaPlayer.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.mediaPlayer != null) {
            this.mediaPlayer.release();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }
}
