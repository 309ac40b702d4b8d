/*
 * Runs a background loop that, every 100 ms until signal_end is called, copies the player's
 * position into the seek bar and asks the activity to refresh its remaining-time text. While
 * signalStartTouch is in effect it skips these updates, so a drag by the user is not overwritten.
 */
package ZenraDor.MotorBonnardMisia;

import android.media.MediaPlayer;
import android.util.Log;
import android.widget.SeekBar;

public class ThreadSeekBar extends Thread {
	private MediaPlayer mP;
	private SeekBar mediaSeekBar;
	/**
	 * Both flags are written from the UI thread and read by this loop, so they are volatile.
	 */
	private volatile boolean signalKill;
	private volatile boolean seekBarTouch;
	private ZenraDorActivity laba;

	public ThreadSeekBar(MediaPlayer mediaPlayer, SeekBar seekBar, ZenraDorActivity laba) {
		super();

		mP = mediaPlayer;
		mediaSeekBar = seekBar;
		seekBarTouch = false;

		this.laba = laba;
	}

	public void run() {
		Log.i("Etiquette", "ThreadSeekBar start !");
		mediaSeekBar.setMax(mP.getDuration());
		while (!signalKill) {
			if (seekBarTouch == false) {
				mediaSeekBar.setProgress(mP.getCurrentPosition());
				laba.updateTimeAudio();
			}
			try {
				Thread.sleep(100);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		Log.i("Etiquette", "ThreadSeekBar end !");
	}

	public void signal_end() {
		signalKill = true;
	}

	public void signalStartTouch() {
		seekBarTouch = true;
	}

	public void signalEndTouch() {
		seekBarTouch = false;
	}

}
