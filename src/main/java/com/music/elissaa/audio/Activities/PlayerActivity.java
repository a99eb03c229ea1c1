/*
 * Shows one track and drives MediaPlayerService for it. onCreate copies the starting intent's
 * versus text into the service's static field and shows the name. It then registers for
 * action_track and only after that asks the service to play, so the service's echo of that play
 * reaches this screen. Play/pause goes to the service as a start command, while previous and next
 * leave as local broadcasts, and the track that then plays comes back through action_track.
 * Download enqueues the current url with the system DownloadManager, with FileManager's folder as
 * the destination.
 */
package com.music.elissaa.audio.Activities;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.music.elissaa.audio.FileManager.FileManager;
import com.music.elissaa.audio.R;
import com.music.elissaa.audio.Services.MediaPlayerService;

import java.io.File;

public class PlayerActivity extends AppCompatActivity implements View.OnClickListener {
    private String surahName;
    private String surahUrl;
    private TextView surahNameText;
    private TextView surahVersusText;
    // The service announces each track it plays, so the player follows next and previous
    private final BroadcastReceiver trackReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            PlayerActivity.this.showTrack(intent);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        this.surahNameText = findViewById(R.id.surah_name);
        this.surahVersusText = findViewById(R.id.surah_versus);
        findViewById(R.id.previous).setOnClickListener(this);
        findViewById(R.id.play_pause).setOnClickListener(this);
        findViewById(R.id.next).setOnClickListener(this);
        findViewById(R.id.download).setOnClickListener(this);
        // showTrack reads the versus text from this static field, not from its intent, so the
        // field has to be set before the first showTrack call.
        MediaPlayerService.totalVersus = getIntent().getStringExtra("surah_versus");
        showTrack(getIntent());
        LocalBroadcastManager.getInstance(this).registerReceiver(this.trackReceiver, new IntentFilter("action_track"));
        MediaPlayerService.startAction(this, "action_play", this.surahName, this.surahUrl);
    }

    /**
     * Called for the starting intent and for every action_track echo; the service copies its start
     * intent's extras into the echo, so both kinds carry surah_name and surah_url.
     */
    private void showTrack(Intent intent) {
        this.surahName = intent.getStringExtra("surah_name");
        this.surahUrl = intent.getStringExtra("surah_url");
        this.surahNameText.setText(this.surahName);
        this.surahVersusText.setText(MediaPlayerService.totalVersus);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.previous) {
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("action_previous"));
        } else if (view.getId() == R.id.next) {
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("action_next"));
        } else if (view.getId() == R.id.play_pause) {
            // The service toggles: it pauses if playing and otherwise starts again; before the
            // service has any player, the click does nothing.
            MediaPlayerService.startAction(this, "action_pause", this.surahName, this.surahUrl);
        } else if (view.getId() == R.id.download) {
            download();
        }
    }

    // Saves the track under the name that MainActivity.generateLinks looks for
    private void download() {
        // The name is taken as shown, e.g. "Zakaria(زكريا)" gives "Zakaria(زكريا).mp3".
        String fileName = this.surahName + ".mp3";
        // An existing file stops a second request, so tapping download twice queues only one
        // download.
        if (FileManager.isFileDownloaded(fileName)) {
            Toast.makeText(this, "Already downloaded", Toast.LENGTH_SHORT).show();
            return;
        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(this.surahUrl));
        request.setTitle(this.surahName);
        request.setDestinationUri(Uri.fromFile(new File(FileManager.getDownloadFolder(), fileName)));
        ((DownloadManager) getSystemService(DOWNLOAD_SERVICE)).enqueue(request);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering keeps later track broadcasts from reaching this destroyed screen's views.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.trackReceiver);
    }
}
