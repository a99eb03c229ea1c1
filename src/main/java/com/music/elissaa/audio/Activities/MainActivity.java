/*
 * Shows a fixed list of 49 tracks and opens PlayerActivity for the tapped one, with banner and
 * interstitial ads around it. initView takes the display names from SurahListAdapter,
 * initLinksArray loads the remote links, and generateLinks turns these into one playable path per
 * row: the local file if it was downloaded, else the remote link. That list shares its index with
 * MediaPlayerService.currentStationIndex. A receiver moves that index for next and previous
 * broadcasts and rebuilds the list when a download completes. onCreate must call initView before
 * generateLinks, because generateLinks reads the name arrays that initView fills.
 */
package com.music.elissaa.audio.Activities;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.music.elissaa.audio.AdMob.AdManager;
import com.music.elissaa.audio.Adapters.SurahListAdapter;
import com.music.elissaa.audio.FileManager.FileManager;
import com.music.elissaa.audio.R;
import com.music.elissaa.audio.Services.MediaPlayerService;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity {
    AdView adBanner;
    Handler adHandler;
    AdManager adManager;
    SurahListAdapter adapter;
    /**
     * Set true in onCreate and false in onDestroy; the banner refresh loop reposts itself only
     * while this is true.
     */
    boolean appRunning;
    LocalBroadcastManager broadcastManager;
    InterstitialAd mInterstitialAd;
    private Intent playerIntent;
    /**
     * Used only as the loop index in generateLinks, which resets it to 0; after a full run it
     * holds 48.
     */
    int position;
    private String[] surahLinks;
    private String[] surahNamesArb;
    private String[] surahNamesEng;
    private String[] surahTotalVersus;
    /**
     * Entry i is the path for row i of the name arrays, so every lookup by currentStationIndex
     * depends on that shared ordering.
     */
    private List<String> surahUrlsList;
    /**
     * One receiver for two sources: next and previous arrive through LocalBroadcastManager, and
     * download completion arrives as a system broadcast.
     */
    private final BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String intentAction = intent.getAction();
            if (intentAction.equalsIgnoreCase("action_next")) {
                try {
                    // Moves forward only while a later entry exists: with 49 entries, index 47
                    // advances to 48, and a next at 48 only shows the toast.
                    if (MediaPlayerService.currentStationIndex < MainActivity.this.surahUrlsList.size() - 1) {
                        MediaPlayerService.currentStationIndex++;
                        // The title is built in the same "English(Arabic)" form that the list
                        // click handler passes to the player.
                        MediaPlayerService.startAction(MainActivity.this, "action_play", MainActivity.this.surahNamesEng[MediaPlayerService.currentStationIndex] + "(" + MainActivity.this.surahNamesArb[MediaPlayerService.currentStationIndex] + ")", MainActivity.this.surahUrlsList.get(MediaPlayerService.currentStationIndex));
                        MediaPlayerService.totalVersus = MainActivity.this.surahTotalVersus[MediaPlayerService.currentStationIndex];
                    } else {
                        MainActivity.this.print("This is the last Music");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MainActivity.this.print("Unable to process request");
                }
            } else if (intentAction.equalsIgnoreCase("action_previous")) {
                try {
                    // Index 0 is the lower bound, so previous at the first row only shows the
                    // toast.
                    if (MediaPlayerService.currentStationIndex > 0) {
                        MediaPlayerService.currentStationIndex--;
                        MediaPlayerService.startAction(MainActivity.this, "action_play", MainActivity.this.surahNamesEng[MediaPlayerService.currentStationIndex] + "(" + MainActivity.this.surahNamesArb[MediaPlayerService.currentStationIndex] + ")", MainActivity.this.surahUrlsList.get(MediaPlayerService.currentStationIndex));
                        MediaPlayerService.totalVersus = MainActivity.this.surahTotalVersus[MediaPlayerService.currentStationIndex];
                    } else {
                        MainActivity.this.print("This is the first Surah");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MainActivity.this.print("Unable to process request");
                }
            } else if (intentAction.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
                try {
                    // Rebuilds the path list so that a just-finished download is played from local
                    // storage on its next selection.
                    MainActivity.this.generateLinks();
                    if (MainActivity.this.adapter != null) {
                        MainActivity.this.adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };
    // Refreshes the banner ad every minute while the activity is alive
    Runnable adRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                if (MainActivity.this.appRunning) {
                    MainActivity.this.adManager.showAdmobBanner(MainActivity.this.adBanner);
                    // Reposts itself every 60 s, so the loop ends at the first tick after
                    // appRunning turns false.
                    MainActivity.this.adHandler.postDelayed(this, 60000L);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_eng);
        // The listener below starts the player when the ad closes, because the click handler
        // returns without starting it whenever an ad is shown.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.my_insterstial_ad_id));
        requestNewInterstitial();
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                MainActivity.this.startActivity(MainActivity.this.playerIntent);
                // Loads the next ad so a later click can show one again.
                MainActivity.this.requestNewInterstitial();
            }
        });

        appRunning = true;
        adBanner = findViewById(R.id.admob_banner);
        adManager = new AdManager(this);
        adManager.showAdmobBanner(adBanner);
        // Schedules the first refresh 60 s after the banner loaded just above.
        startAddRefereshThread();
        // Order matters here: initView fills the name arrays and playerIntent, and initLinksArray
        // fills the links, and generateLinks reads all three of them.
        initView();
        initLinksArray();
        generateLinks();
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_previous");
        filter.addAction("action_next");
        broadcastManager = LocalBroadcastManager.getInstance(this);
        // The player's previous and next come through LocalBroadcastManager; the system's
        // DOWNLOAD_COMPLETE never does, so the activity itself registers for it.
        broadcastManager.registerReceiver(mBroadcastReceiver, filter);
        // Registered separately because the system sends DOWNLOAD_COMPLETE as a global broadcast,
        // so it never reaches the local manager.
        registerReceiver(mBroadcastReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE), RECEIVER_EXPORTED);
        try {
            Intent intent = getIntent();
            // Forwards the caller's track extras to the player only when a non-empty name was
            // passed; if the extra is absent, the exception is caught and the list stays shown.
            if (!getIntent().getStringExtra("surah_name").equals("")) {
                playerIntent.putExtra("surah_name", intent.getStringExtra("surah_name"));
                playerIntent.putExtra("surah_versus", intent.getStringExtra("surah_versus"));
                playerIntent.putExtra("surah_url", intent.getStringExtra("surah_url"));
                startActivity(playerIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ListView surahsList = findViewById(R.id.surahs_list);
        this.adapter = new SurahListAdapter(this);
        surahsList.setAdapter(this.adapter);
        // The name arrays come from the adapter, so list rows, titles and file names all use the
        // same indices.
        this.surahNamesEng = this.adapter.getSurahNameEng();
        this.surahNamesArb = this.adapter.getSurahNamesArb();
        this.surahTotalVersus = this.adapter.getSurahTotalVersus();
        // A single intent is reused for every launch; each click overwrites its three extras
        // before it is started.
        this.playerIntent = new Intent(this, PlayerActivity.class);
        surahsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Writes the shared index so that next and previous in the player continue from
                // the tapped row.
                MediaPlayerService.currentStationIndex = position;
                MainActivity.this.playerIntent.putExtra("surah_name", MainActivity.this.surahNamesEng[position] + "(" + MainActivity.this.surahNamesArb[position] + ")");
                MainActivity.this.playerIntent.putExtra("surah_versus", MainActivity.this.surahTotalVersus[position]);
                MainActivity.this.playerIntent.putExtra("surah_url", MainActivity.this.surahUrlsList.get(position));
                // When an ad is ready, the player is started later by onAdClosed, after the ad is
                // dismissed.
                if (MainActivity.this.mInterstitialAd.isLoaded()) {
                    MainActivity.this.mInterstitialAd.show();
                    MainActivity.this.requestNewInterstitial();
                    return;
                }
                MainActivity.this.startActivity(MainActivity.this.playerIntent);
            }
        });
    }

    private void initLinksArray() {
        // Holds 49 links in row order; each position must match the adapter's name at the same
        // index.
        this.surahLinks = new String[]{"http://media.example/music/mp3/Music%20Charki/Elissa-2018/01.ana%20majnouna.mp3", "http://media.example/music/mp3/Music%20Charki/Elissa-2018/02.best%20of%20elisa.mp3", "http://media.example/music/mp3/Music%20Charki/Elissa-2018/03.elissa%20feat%20tamer%20hosny%20wara%20chababik.mp3", "http://media.example/music/mp3/Music%20Charki/Elissa-2018/04.Zakaria.mp3", "http://media.example/music/mp3/Music%20Charki/Elissa-2018/05.Enty%20Al%20Tohr%20Ya%20Mariam%20.mp3", "http://media.example/music/mp3/Music%20Charki/Elissa-2018/06.%20Saharna%20Ya%20Lail.mp3", "http://media.example/music/mp3/Music%20Charki/Elissa-2018/07.%20Wala%20Baad%20Senin.mp3", "http://media.example/music/mp3/Music%20Charki/Elissa-2018/08.%20Aaks%20Elli%20Shayfenha.mp3", "http://media.example/music/mp3/Music%20Charki/Elissa-2018/09.%20Maliket%20El%20Ehsas.mp3", "http://media.example/music/mp3/Music%20Charki/Elissa-2018/10.%20Fall%20El%20Haki.mp3", "http://media.example/music/mp3/Music%20Charki/Elissa-2018/11.%20Motamareda.mp3", "http://media.example/music/mp3/Music%20Charki/Elissa-2018/12.%20Metlak%20Ma%20Fi.mp3", "http://media.example/music/mp3/Music%20Charki/Elissa-2018/13.%20Omry%20Ebtada.mp3", "http://media.example/music/mp3/Music%20Charki/Elissa-2018/14.%20Hatsebni.mp3", "http://media.example/music/mp3/Music%20Charki/Elissa-2018/15.%20Aghla%20El%20Habayeb.mp3", "http://media.example/music/mp3/Music%20Charki/Elissa-2018/15.%20El%20Hodn.mp3", "http://media.example/music/mp3/Music%20Charki/Elissa-2018/16.%20Hakhaf%20Men%20Eah.mp3", "http://media.example/music/mp3/Music%20Charki/Elissa-2018/17.%20Alb%20W%20Rouh.mp3", "http://media.example/music/mp3/Music%20Charki/Elissa-2018/18.%20Mesh%20Aarfa%20Leh.mp3", "http://media.example/music/mp3/Music%20Charki/Elissa-2018/19.%20Maktooba%20Leek.mp3", "http://media.example/music/mp3/Music%20Charki/Elissa-2018/Elissa%20%20Aa%20Bali%20Habibi.mp3", "http://media.example/music/mp3/Music%20Charki/Elissa-2018/Elissa%20%20Amri%20La%20Rabbi.mp3", "http://media.example/music/mp3/Music%20Charki/Elissa-2018/Elissa%20%20Fi%20Shi%20Nkasar.mp3", "http://media.example/music/mp3/Music%20Charki/Elissa-2018/Elissa%20%20Ma%20Tarafchi%20Lei.mp3", "http://media.example/music/mp3/Music%20Charki/Elissa-2018/Elissa%20%20Maash%20Walakan.mp3", "http://media.example/music/mp3/Music%20Charki/Elissa-2018/Elissa%20---%207ekayti%20ma3ak.mp3", "http://media.example/music/mp3/Music%20Charki/Elissa-2018/Elissa%20---%20A3esh%203ala%207esak.mp3", "http://media.example/music/mp3/Music%20Charki/Elissa-2018/Elissa%20---%20Ad%20Ma%20Basht2lak.mp3", "http://media.example/music/mp3/Music%20Charki/Elissa-2018/Elissa%20---%20Ayami%20Ma3ak.mp3", "http://media.example/music/mp3/Music%20Charki/Elissa-2018/Elissa%20---%20Been%20El%203yoon.mp3", "http://media.example/music/mp3/Music%20Charki/Elissa-2018/Elissa%20---%20Er7am%20Albie.mp3", "http://media.example/music/mp3/Music%20Charki/Elissa-2018/Elissa%20---%20Erga3%20Lel%20Sho2.mp3", "http://media.example/music/mp3/Music%20Charki/Elissa-2018/Elissa%20---%20Fatet%20Sinen.mp3", "http://media.example/music/mp3/Music%20Charki/Elissa-2018/Elissa%20---%20Gowaya%20Leek.mp3", "http://media.example/music/mp3/Music%20Charki/Elissa-2018/Elissa%20---%20Hobak%20Waga3.mp3", "http://media.example/music/mp3/Music%20Charki/Elissa-2018/Elissa%20---%20KERMALAK.mp3", "http://media.example/music/mp3/Music%20Charki/Elissa-2018/Elissa%20---%20Kan%20Nefsy%20A3raf.mp3", "http://media.example/music/mp3/Music%20Charki/Elissa-2018/Elissa%20---%20Kol%20Youm%20Fe%203omry.mp3", "http://media.example/music/mp3/Music%20Charki/Elissa-2018/Elissa%20---%20Law%20Te3rafo.mp3", "http://media.example/music/mp3/Music%20Charki/Elissa-2018/Elissa%20---%20Ma%20Tw3ed%20Albe.mp3", "http://media.example/music/mp3/Music%20Charki/Elissa-2018/Elissa%20---%20Matkhfesh%20Mene.mp3", "http://media.example/music/mp3/Music%20Charki/Elissa-2018/Elissa%20---%20Tloobtmana.mp3", "http://media.example/music/mp3/Music%20Charki/Elissa-2018/Elissa%20---%20Zanbe%20Ana.mp3", "http://media.example/music/mp3/Music%20Charki/Elissa-2018/Elissa%20---%20Zekra.mp3", "http://media.example/music/mp3/Music%20Charki/Elissa-2018/Elissa%20Aisha%20Welsalam.mp3", "http://media.example/music/mp3/Music%20Charki/Elissa-2018/Elissa%20Eftakart.mp3", "http://media.example/music/mp3/Music%20Charki/Elissa-2018/Elissa%20Law%20Feye.mp3", "http://media.example/music/mp3/Music%20Charki/Elissa-2018/Elissa%20Masdouma.mp3", "http://media.example/music/mp3/Music%20Charki/Elissa-2018/Elissa%20Min%20Gheir%20Mounasba.mp3"};
    }

    // Uses the local file for each track that was already downloaded, otherwise its remote link
    private void generateLinks() {
        // A fresh list replaces the old one, so the index-based lookups never see stale or
        // duplicate entries.
        this.surahUrlsList = new ArrayList<>();
        this.position = 0;
        // The count is fixed at 49, so both name arrays and surahLinks must have at least 49
        // entries.
        for (int i = 1; i <= 49; i++) {
            this.position = i - 1;
            // The same "English(Arabic).mp3" name is used for the existence check and for the
            // local path below.
            if (FileManager.isFileDownloaded(this.surahNamesEng[this.position] + "(" + this.surahNamesArb[this.position] + ").mp3")) {
                this.surahUrlsList.add(new File(FileManager.getDownloadFolder(), this.surahNamesEng[this.position] + "(" + this.surahNamesArb[this.position] + ").mp3").getAbsolutePath());
            } else {
                this.surahUrlsList.add(this.surahLinks[this.position]);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else if (item.getItemId() == R.id.action_facebook) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/examplepage/")));
        } else if (item.getItemId() == R.id.action_rate_us) {
            try {
                // The market URI opens the store app; if no app handles it, the catch shows a
                // toast instead.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
            } catch (Exception e) {
                Toast.makeText(this, "Google play not installed", Toast.LENGTH_SHORT).show();
            }
        } else if (item.getItemId() == R.id.action_share) {
            shareIt();
        } else if (item.getItemId() == R.id.action_other_aps) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=example%20developer&hl=fr")));
        }
        return super.onOptionsItemSelected(item);
    }

    private void shareIt() {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        // Lets the chooser's target open as its own document task rather than inside this
        // activity's task.
        sharingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        String shareSub = "Share " + getResources().getString(R.string.app_name);
        // The shared text is the store link built from this app's own package name.
        String shareBody = "https://play.google.com/store/apps/details?id=" + getPackageName();
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareSub);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        startActivity(Intent.createChooser(sharingIntent, "Share link!"));
    }

    /**
     * Used by the receiver to report the list boundaries and failures to the user.
     */
    private void print(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both receivers were registered in onCreate right after broadcastManager was set, so this
        // one check covers both unregister calls.
        if (this.broadcastManager != null) {
            this.broadcastManager.unregisterReceiver(this.mBroadcastReceiver);
            unregisterReceiver(this.mBroadcastReceiver);
        }
        // Ends the banner refresh loop at its next tick.
        this.appRunning = false;
    }

    private void startAddRefereshThread() {
        try {
            this.adHandler = new Handler();
            // The first refresh comes one minute after onCreate; later ones come from adRunnable
            // reposting itself.
            this.adHandler.postDelayed(this.adRunnable, 60000L);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void requestNewInterstitial() {
        // The builder marks the given device hash as a test device.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("YOUR_DEVICE_HASH").build();
        mInterstitialAd.loadAd(adRequest);
    }
}
