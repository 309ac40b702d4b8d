/*
 * Drives ZenraDorActivity under Robolectric as a user would, with taps, key presses and media
 * events from a fresh start. Each test then reads back what the screen shows: button labels,
 * backgrounds by resource id, the last URL loaded in the web view, media player states and
 * dialogs. The helpers wrap the user's steps and run the main looper idle after each one, so
 * posted work finishes before the check. The tests rest on the shipped page data. Page 1 is the
 * menu, with links to pages 2, 9, 7 and 8. Page 2 is the sous-menu, which leads to text, audio and
 * video pages.
 */
package ZenraDor.MotorBonnardMisia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The page jobs, run from the start page on the shipped data as a user runs them. */
@RunWith(RobolectricTestRunner.class)
public class ZenraDorActivityTest {

	/**
	 * Built here but not created until start(). It is a field so tests can drive pause, resume and
	 * destroy on the same activity.
	 */
	private ActivityController<ZenraDorActivity> controller = Robolectric.buildActivity(ZenraDorActivity.class);
	private ZenraDorActivity app;

	private ZenraDorActivity start() {
		// setup() runs create, start, resume and the rest in order, as a launch does.
		app = controller.setup().get();
		return app;
	}

	private void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * performClick returns false when the view has no click listener, so a tap on a dead view
	 * fails at once.
	 */
	private void tap(int id) {
		assertTrue(app.findViewById(id).performClick());
		idle();
	}

	private boolean key(int keyCode) {
		// Only a key-down event is sent. The return value tells whether the activity's dispatch
		// handled it.
		boolean handled = app.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		idle();
		return handled;
	}

	private String label(int id) {
		return ((Button) app.findViewById(id)).getText().toString();
	}

	private String loadedUrl() {
		// Pages that show text load into R.id.web_engine, and the shadow records the last URL it
		// was given.
		return shadowOf((WebView) app.findViewById(R.id.web_engine)).getLastLoadedUrl();
	}

	private int backgroundOf(View view) {
		// Compares backgrounds by the resource they were created from, so R.drawable values can be
		// checked directly.
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	/** Start page, then a tap anywhere on it: the menu. */
	private void toMenu() {
		start();
		tap(R.id.Layout1);
	}

	@Test
	public void startAppliesConfigscreenAndShowsTheStartPage() {
		start();
		// No title bar, full screen and portrait orientation all come from the configscreen
		// settings applied at start.
		assertTrue(app.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
		assertTrue((app.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, app.getRequestedOrientation());
		assertEquals(R.drawable.accueil, backgroundOf(app.findViewById(R.id.Layout1)));
		// The start page has no link buttons: the whole layout is the tap target.
		assertNull(app.findViewById(R.id.button1));
	}

	@Test
	public void startPageTapShowsTheMenuWithItsLinkLabels() {
		toMenu();
		assertEquals(R.drawable.fond_menu, backgroundOf(app.findViewById(R.id.Layout1)));
		assertEquals("La visite", label(R.id.button1));
		assertEquals("Au choix", label(R.id.button2));
		// Map links show the shared gmap_button_text label, not a name from the page data.
		assertEquals(app.getString(R.string.gmap_button_text), label(R.id.button3));
		assertEquals(app.getString(R.string.gmap_button_text), label(R.id.button4));
	}

	@Test
	public void linkButtonShowsItsPageAndBackReturns() {
		toMenu();
		tap(R.id.button1);
		assertEquals("Histoire du lieu", label(R.id.button1));
		assertEquals("Commentaire audio", label(R.id.button3));
		// The video link also shows a shared string, video_button_text.
		assertEquals(app.getString(R.string.video_button_text), label(R.id.button4));
		tap(R.id.button1);
		assertEquals("file:///android_asset/histoire.html", loadedUrl());
		// BACK from a text page returns to the page it was opened from.
		key(KeyEvent.KEYCODE_BACK);
		assertEquals("Histoire du lieu", label(R.id.button1));
	}

	@Test
	public void textPagesLoadAnAssetOrTheAddressAfterTheColon() {
		toMenu();
		tap(R.id.button1);
		tap(R.id.button2);
		// This link's text entry carries an http address after a colon, so that address is loaded
		// as it stands instead of an asset file.
		assertEquals("http://www.example.org/", loadedUrl());
		assertEquals(R.drawable.fond_text, backgroundOf(app.findViewById(R.id.Layout1)));
	}

	@Test
	public void backFollowsTheHistoryRulesAndClosesTheAppWhenEmpty() {
		toMenu();
		tap(R.id.button1); // sous-menu
		tap(R.id.button1); // text page 3
		tap(R.id.button1); // text page 4
		tap(R.id.button1); // sous-menu again: only the menu stays in the history
		// The first BACK reports false and still moves to the menu. The second reports true and
		// finishes the activity, because the history is then empty.
		assertFalse(key(KeyEvent.KEYCODE_BACK));
		assertEquals("La visite", label(R.id.button1));
		assertFalse(app.isFinishing());
		assertTrue(key(KeyEvent.KEYCODE_BACK));
		assertTrue(app.isFinishing());
	}

	@Test
	public void menuKeyShowsTheMenuPageAndClearsTheHistory() {
		toMenu();
		tap(R.id.button1);
		tap(R.id.button1);
		// MENU both shows the menu and empties the history, so the next BACK closes the app.
		key(KeyEvent.KEYCODE_MENU);
		assertEquals("La visite", label(R.id.button1));
		key(KeyEvent.KEYCODE_BACK);
		assertTrue(app.isFinishing());
	}

	@Test
	public void popupLinksShowTheirPagesAndCancelCloses() {
		toMenu();
		// Au choix opens a dialog of links instead of changing the page.
		tap(R.id.button2);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.buttonPopupCancel).performClick();
		idle();
		// Cancel closes the dialog and leaves the menu showing.
		assertFalse(dialog.isShowing());
		assertEquals("La visite", label(R.id.button1));

		tap(R.id.button2);
		dialog = ShadowDialog.getLatestDialog();
		// A popup link closes the dialog and shows its page. BACK then returns to the menu, not to
		// the popup.
		dialog.findViewById(R.id.buttonpopup1).performClick();
		idle();
		assertFalse(dialog.isShowing());
		assertEquals("file:///android_asset/histoire.html", loadedUrl());
		key(KeyEvent.KEYCODE_BACK);
		assertEquals("La visite", label(R.id.button1));
	}

	/** Opens the audio page from the sous-menu, with the host told that its sound lasts 200 s. */
	private List<MediaPlayer> toAudioPage() {
		List<MediaPlayer> players = new ArrayList<MediaPlayer>();
		// Gives the audio resource's URI a length of 200000 ms so the shadow player can prepare
		// it. The URI is built from the package name and the raw id.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://ZenraDor.MotorBonnardMisia/" + R.raw.s1fr),
				new ShadowMediaPlayer.MediaInfo(200000, 0));
		// Every player created is collected. Each visit to the audio page makes a new one at the
		// next index.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		toMenu();
		tap(R.id.button1);
		tap(R.id.button3);
		return players;
	}

	/** Lets the seek bar thread run until the time left reads as expected. */
	private void awaitTimeLeft(String expected) throws InterruptedException {
		TextView timeLeft = (TextView) app.findViewById(R.id.textViewTimeLeft2);
		// Up to 250 tries 20 ms apart, about 5 seconds, because the time-left text is set from a
		// thread outside the main looper.
		for (int i = 0; i < 250 && !expected.equals(timeLeft.getText().toString()); i++) {
			Thread.sleep(20);
			idle();
		}
		assertEquals(expected, timeLeft.getText().toString());
	}

	@Test
	public void audioPagePlaysTogglesFollowsAndSeeks() throws Exception {
		List<MediaPlayer> players = toAudioPage();
		MediaPlayer player = players.get(0);
		View playPause = app.findViewById(R.id.buttonPlayPause3);
		// Playback starts on its own when the page opens, and the button shows pause while
		// playing.
		assertTrue(player.isPlaying());
		assertEquals(R.drawable.audio_pause, backgroundOf(playPause));

		// After 65 s of a 200 s track, 135 s remain, which reads 02:15 as minutes and seconds.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(65));
		awaitTimeLeft("02:15");
		SeekBar seekBar = (SeekBar) app.findViewById(R.id.mediaSeekBar);
		// The seek bar's maximum is the track length in milliseconds.
		assertEquals(200000, seekBar.getMax());

		tap(R.id.buttonPlayPause3);
		assertFalse(player.isPlaying());
		assertEquals(R.drawable.audio_play, backgroundOf(playPause));
		tap(R.id.buttonPlayPause3);
		assertTrue(player.isPlaying());

		// A drag is simulated by calling the listener around setProgress, in the order a finger
		// would trigger them.
		SeekBar.OnSeekBarChangeListener drag = shadowOf(seekBar).getOnSeekBarChangeListener();
		drag.onStartTrackingTouch(seekBar);
		seekBar.setProgress(150000);
		drag.onStopTrackingTouch(seekBar);
		idle();
		// Releasing the bar seeks the player to the bar's position and playback goes on: 200000 -
		// 150000 leaves 50 s, shown as 00:50.
		assertEquals(150000, player.getCurrentPosition());
		assertTrue(player.isPlaying());
		awaitTimeLeft("00:50");
	}

	@Test
	public void audioRewindsAtTheEndPausesWithTheAppAndIsReleasedOnLeaving() throws Exception {
		List<MediaPlayer> players = toAudioPage();
		MediaPlayer player = players.get(0);
		// 201 s runs past the 200 s end. The player stops, rewinds to near the start, and the
		// button goes back to play.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(201));
		assertFalse(player.isPlaying());
		assertTrue(player.getCurrentPosition() < 1000);
		assertEquals(R.drawable.audio_play, backgroundOf(app.findViewById(R.id.buttonPlayPause3)));

		tap(R.id.buttonPlayPause3);
		assertTrue(player.isPlaying());
		controller.pause();
		// Pausing the activity pauses the sound.
		assertFalse(player.isPlaying());
		controller.resume();

		key(KeyEvent.KEYCODE_BACK);
		// Leaving with BACK releases the player (state END) and shows the sous-menu.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
		assertEquals("Histoire du lieu", label(R.id.button1));
	}

	@Test
	public void audioLeftAtOnceOrDestroyedWithTheAppIsReleased() {
		List<MediaPlayer> players = toAudioPage();
		key(KeyEvent.KEYCODE_BACK);
		// BACK pressed before the player's prepared event has come through.
		assertTrue(app.findViewById(R.id.button3).performClick());
		key(KeyEvent.KEYCODE_BACK);
		// players.get(1) belongs to the second visit. It is released although it never reached the
		// prepared state.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(1)).getState());
		assertEquals("Commentaire audio", label(R.id.button3));

		tap(R.id.button3);
		controller.pause().stop().destroy();
		// Destroying the activity while the audio page is showing releases that page's player as
		// well.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(2)).getState());
	}

	@Test
	public void puzzleLinkPausesTheSoundAndStaysOnThePage() {
		List<MediaPlayer> players = toAudioPage();
		assertEquals("Le puzzle", label(R.id.button1));
		tap(R.id.button1);
		// The puzzle link pauses the sound and keeps the audio page, whose play button is still
		// present.
		assertFalse(players.get(0).isPlaying());
		assertNotNull(app.findViewById(R.id.buttonPlayPause3));
	}

	@Test
	public void videoPagePlaysItsRawFileAndEachResultLeadsOn() {
		toMenu();
		tap(R.id.button1);
		tap(R.id.button4);
		// Robolectric does not launch activities started by the app, so the test builds
		// VideoPlayer itself from the same intent.
		Intent request = shadowOf(app).getNextStartedActivity();
		assertEquals(VideoPlayer.class.getName(), request.getComponent().getClassName());

		VideoPlayer player = Robolectric.buildActivity(VideoPlayer.class, request).setup().get();
		// VideoPlayer runs in landscape and full screen, and plays the page's raw file through a
		// URI with its resource name.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.getRequestedOrientation());
		assertTrue((player.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		VideoView video = (VideoView) player.findViewById(R.id.videoView1);
		assertEquals("android.resource://ZenraDor.MotorBonnardMisia/raw/s12fr", shadowOf(video).getVideoURIString());
		assertTrue(video.isPlaying());
		// Completion is fired by hand. It finishes the player, whose result is then passed back to
		// the app as the system would deliver it.
		shadowOf(video).getOnCompletionListener().onCompletion(null);
		assertTrue(player.isFinishing());
		shadowOf(app).receiveResult(request, shadowOf(player).getResultCode(), shadowOf(player).getResultIntent());
		idle();
		// The result of a finished video moves the app on to the history text page.
		assertEquals("file:///android_asset/histoire.html", loadedUrl());

		key(KeyEvent.KEYCODE_BACK); // the sous-menu
		tap(R.id.button4);
		player = Robolectric.buildActivity(VideoPlayer.class, request).setup().get();
		// The OK button gives the same result as completion.
		player.findViewById(R.id.buttonVideoOK).performClick();
		shadowOf(app).receiveResult(request, shadowOf(player).getResultCode(), shadowOf(player).getResultIntent());
		idle();
		assertEquals("file:///android_asset/histoire.html", loadedUrl());

		key(KeyEvent.KEYCODE_BACK);
		// Each pass starts a new player and closes it with that key. After a BACK pass and a MENU
		// pass, the app shows the menu.
		for (int keyCode : new int[] { KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_MENU }) {
			tap(R.id.button4);
			player = Robolectric.buildActivity(VideoPlayer.class, request).setup().get();
			player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
			assertTrue(player.isFinishing());
			shadowOf(app).receiveResult(request, shadowOf(player).getResultCode(), shadowOf(player).getResultIntent());
			idle();
		}
		assertEquals("La visite", label(R.id.button1));
	}

	@Test
	@Config(qualifiers = "mcc999")
	public void debugOptionsPutPageIdsOnLabelsAndDropBackgrounds() {
		toMenu();
		assertNull(app.findViewById(R.id.Layout1).getBackground());
		// The ids match page 1's links: La visite leads to 2 and Le parcours to 7.
		assertEquals("2: La visite", label(R.id.button1));
		assertEquals("7: Le parcours", label(R.id.button3));
	}
}
