/*
 * Runs MainActivity, PlayerActivity and MediaPlayerService together under Robolectric. setUp makes
 * every data source known to ShadowMediaPlayer and builds one service instance. The helpers tap a
 * row or click a button and then call runService, which feeds that instance each queued start
 * intent and runs the looper, so the service's work and its broadcasts land before the asserts.
 * mediaPlayer() reads the service's private field by reflection, so renaming that field breaks
 * these tests. The banner checks rely on AdView.loadAd giving the view a background.
 */
package com.music.elissaa.audio.Activities;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.music.elissaa.audio.FileManager.FileManager;
import com.music.elissaa.audio.R;
import com.music.elissaa.audio.Services.MediaPlayerService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Url of row 3, "Zakaria", which taps on row 3 play and download.
     */
    private static final String LINK_3 = "http://media.example/music/mp3/Music%20Charki/Elissa-2018/04.Zakaria.mp3";
    private MediaPlayerService service;

    @Before
    public void setUp() {
        // ShadowMediaPlayer refuses a data source it has no media info for; answering every source
        // with an empty MediaInfo lets any url or file path be set and prepared.
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource dataSource) {
                return new ShadowMediaPlayer.MediaInfo();
            }
        });
        // setupService only creates the service and does not deliver start intents to it, so
        // runService calls onStartCommand by hand.
        service = Robolectric.setupService(MediaPlayerService.class);
    }

    private MainActivity launch(Intent intent) {
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    // Delivers the broadcasts, then lets the one service run what was started, as Android would
    private void runService() {
        // The first idle delivers pending local broadcasts such as action_next, which can queue a
        // new start. The second idle runs what onStartCommand posted: the action_track echo and
        // ShadowMediaPlayer's prepared callback, which starts playback.
        shadowOf(getMainLooper()).idle();
        Intent intent;
        // Drains the queue in order, so several starts from one step all reach the service.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            service.onStartCommand(intent, 0, 0);
        }
        shadowOf(getMainLooper()).idle();
    }

    private PlayerActivity tap(MainActivity main, int position) {
        ((ListView) main.findViewById(R.id.surahs_list)).performItemClick(null, position, position);
        // Builds the player from the intent the tap started, as Android would.
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        runService();
        return player;
    }

    private void click(PlayerActivity player, int id) {
        player.findViewById(id).performClick();
        runService();
    }

    private String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private MediaPlayer mediaPlayer() {
        // This field name must match the one in MediaPlayerService.
        return ReflectionHelpers.getField(service, "mediaPlayer");
    }

    private void assertPlaying(String url) {
        // Checks the source as well as the state, so a player left on the previous track fails.
        assertEquals(DataSource.toDataSource(url), shadowOf(mediaPlayer()).getDataSource());
        assertTrue(mediaPlayer().isPlaying());
    }

    @Test
    public void listShowsTheToolbarTheTracksAndTheBanner() {
        MainActivity main = launch(null);
        // The toolbar hides the title.
        assertEquals(0, main.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_SHOW_TITLE);
        ListView list = main.findViewById(R.id.surahs_list);
        // 49 rows; row 3 shows "Zakaria", its Arabic title and number 4 (3 + 1).
        assertEquals(49, list.getAdapter().getCount());
        View row = list.getAdapter().getView(3, null, list);
        assertEquals("Zakaria", text(row.findViewById(R.id.surah_name_eng)));
        assertEquals("زكريا", text(row.findViewById(R.id.surah_name_arb)));
        assertEquals("4", text(row.findViewById(R.id.surah_versus)));
        assertTrue(main.findViewById(R.id.admob_banner) instanceof AdView);
    }

    @Test
    public void tappingATrackOpensThePlayerOnItAndPlaysIt() {
        MainActivity main = launch(null);
        PlayerActivity player = tap(main, 3);
        // The player shows the name as "English(Arabic)".
        assertEquals("Zakaria(زكريا)", text(player.findViewById(R.id.surah_name)));
        assertEquals("4", text(player.findViewById(R.id.surah_versus)));
        assertPlaying(LINK_3);
        // A second tap opens a new player, and the service's one player switches to row 0.
        player = tap(main, 0);
        assertEquals("Ana Majnouna(أنا مجنونة)", text(player.findViewById(R.id.surah_name)));
        assertPlaying("http://media.example/music/mp3/Music%20Charki/Elissa-2018/01.ana%20majnouna.mp3");
    }

    @Test
    public void playPausePausesAndResumes() {
        PlayerActivity player = tap(launch(null), 3);
        // The first click pauses; the second resumes on the same source.
        click(player, R.id.play_pause);
        assertFalse(mediaPlayer().isPlaying());
        click(player, R.id.play_pause);
        assertPlaying(LINK_3);
    }

    @Test
    public void nextAndPreviousPlayTheNeighboursUpToTheEnds() {
        MainActivity main = launch(null);
        // Row 47 is second to last; next reaches 48, the last row, whose number is "49".
        PlayerActivity player = tap(main, 47);
        click(player, R.id.next);
        assertEquals("Min Gheir Mounasba(من غير مناسبة)", text(player.findViewById(R.id.surah_name)));
        assertEquals("49", text(player.findViewById(R.id.surah_versus)));
        assertPlaying("http://media.example/music/mp3/Music%20Charki/Elissa-2018/Elissa%20Min%20Gheir%20Mounasba.mp3");
        // Next past the end only toasts, and the index stays at 48.
        click(player, R.id.next);
        assertEquals("This is the last Music", ShadowToast.getTextOfLatestToast());
        assertEquals(48, MediaPlayerService.currentStationIndex);

        // From row 1, previous reaches row 0 with number "1"; a second previous only toasts, and
        // the index stays at 0.
        player = tap(main, 1);
        click(player, R.id.previous);
        assertEquals("Ana Majnouna(أنا مجنونة)", text(player.findViewById(R.id.surah_name)));
        assertEquals("1", MediaPlayerService.totalVersus);
        click(player, R.id.previous);
        assertEquals("This is the first Surah", ShadowToast.getTextOfLatestToast());
        assertEquals(0, MediaPlayerService.currentStationIndex);
    }

    @Test
    public void downloadSavesTheTrackWhichThenPlaysFromTheFile() throws Exception {
        MainActivity main = launch(null);
        click(tap(main, 3), R.id.download);
        // The shadow DownloadManager records enqueued requests instead of fetching them.
        ShadowDownloadManager downloads = Shadow.extract(main.getSystemService(DownloadManager.class));
        assertEquals(1, downloads.getRequestCount());
        ShadowDownloadManager.ShadowRequest request = Shadow.extract(downloads.getRequest(0));
        // PlayerActivity names the file after the shown name plus ".mp3".
        File file = new File(FileManager.getDownloadFolder(), "Zakaria(زكريا).mp3");
        assertEquals(Uri.parse(LINK_3), request.getUri());
        assertEquals(Uri.fromFile(file), request.getDestination());

        // Creating the file and announcing ACTION_DOWNLOAD_COMPLETE makes row 3 count as
        // downloaded, so the next tap plays the file path instead of the url.
        assertTrue(file.createNewFile());
        main.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        shadowOf(getMainLooper()).idle();
        PlayerActivity player = tap(main, 3);
        assertPlaying(file.getAbsolutePath());
        // Downloading again only toasts, and the request count stays at 1.
        click(player, R.id.download);
        assertEquals("Already downloaded", ShadowToast.getTextOfLatestToast());
        assertEquals(1, downloads.getRequestCount());
        // A fresh MainActivity also plays the file, so the choice rests on the file existing, not
        // on having seen the completion broadcast.
        tap(launch(null), 3);
        assertPlaying(file.getAbsolutePath());
    }

    @Test
    public void launchWithANameForwardsToThePlayerAndOtherwiseStaysOnTheList() {
        // An intent from outside, carrying a track's name, number and url.
        Intent outside = new Intent().putExtra("surah_name", "Zakaria(زكريا)").putExtra("surah_versus", "4").putExtra("surah_url", LINK_3);
        // MainActivity forwards all three extras to PlayerActivity.
        Intent started = shadowOf(launch(outside)).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("Zakaria(زكريا)", started.getStringExtra("surah_name"));
        assertEquals("4", started.getStringExtra("surah_versus"));
        assertEquals(LINK_3, started.getStringExtra("surah_url"));
        // An empty name, or no intent at all, keeps the list open with nothing started.
        assertNull(shadowOf(launch(outside.putExtra("surah_name", ""))).getNextStartedActivity());
        assertNull(shadowOf(launch(null)).getNextStartedActivity());
    }

    // Selects the item of the menu that the toolbar shows, and returns what it started
    private Intent select(MainActivity main, int id) {
        // Looks the item up in the toolbar's own menu, so only items the toolbar really shows can
        // be selected.
        main.onOptionsItemSelected(((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(id));
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void menuItemsOpenTheirPagesAndShare() {
        MainActivity main = launch(null);
        assertEquals(Uri.parse("https://www.facebook.com/examplepage/"), select(main, R.id.action_facebook).getData());
        assertEquals(Uri.parse("market://details?id=com.music.elissaa.audio"), select(main, R.id.action_rate_us).getData());
        // With checkActivities on, starting an activity that nothing resolves throws
        // ActivityNotFoundException, so the market link fails and the app's toast appears. It is
        // switched off again for the remaining items.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        select(main, R.id.action_rate_us);
        assertEquals("Google play not installed", ShadowToast.getTextOfLatestToast());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        // Share goes through a chooser; the share intent itself sits in the chooser's
        // EXTRA_INTENT.
        Intent chooser = select(main, R.id.action_share);
        assertEquals("Share link!", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        assertEquals("Share Music Player", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("https://play.google.com/store/apps/details?id=com.music.elissaa.audio", share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(Uri.parse("https://play.google.com/store/apps/developer?id=example%20developer&hl=fr"), select(main, R.id.action_other_aps).getData());
        // The home button finishes the activity.
        shadowOf(main).clickMenuItem(android.R.id.home);
        assertTrue(main.isFinishing());
    }

    @Test
    public void bannerLoadsAtStartAndEachMinuteWhileAliveAndInterstitialsAreRequested() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // A background means loadAd reached the banner; both ads are loaded at start.
        assertNotNull(main.adBanner.getBackground());
        assertTrue(main.mInterstitialAd.isLoaded());
        tap(main, 3);
        // The interstitial is loaded again after a tap opens the player.
        assertTrue(main.mInterstitialAd.isLoaded());

        // A fresh, unloaded banner shows whether the next timed load happens: none after 59
        // seconds, then one at 60.
        main.adBanner = new AdView(main, null);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertNull(main.adBanner.getBackground());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNotNull(main.adBanner.getBackground());
        // The timer repeats: another fresh banner loads after a further 60 seconds.
        main.adBanner = new AdView(main, null);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertNotNull(main.adBanner.getBackground());

        // After destroy the timer no longer fires, so this banner stays unloaded.
        main.adBanner = new AdView(main, null);
        controller.destroy();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertNull(main.adBanner.getBackground());
    }
}
