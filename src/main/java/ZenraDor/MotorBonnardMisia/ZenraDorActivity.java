/*
 * Runs a page-based guide in which each page id maps, through WorkingRessources, to a layout, a
 * type, links and optional text, background or audio. InitView shows the current page and
 * setListeners wires it. Clicks follow links, pushing the old page onto previousPage, or launch
 * video and map activities whose results pick the next page. Back pops that stack and Menu jumps
 * to the menu page. Audio pages own a MediaPlayer and a ThreadSeekBar, and audioRelease tears both
 * down before any page change.
 */
package ZenraDor.MotorBonnardMisia;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;

public class ZenraDorActivity extends Activity implements
		OnClickListener {
	private WorkingRessources WR;
	private boolean debugButtonLink;
	private boolean debugNoBackground;
	private int id_curent;
	/**
	 * Back stack of page ids, with the most recent page last; setListeners empties or trims it on
	 * menu, start and sousmenu pages.
	 */
	private ArrayList<Integer> previousPage;
	// audio
	private MediaPlayer mP;
	/**
	 * Guards audioPlay and audioPause so each acts only on a real state change, and records
	 * whether playback should resume after a seek.
	 */
	private boolean isMP_onPlay;
	private Button PlayPauseButton;
	private SeekBar mediaSeekBar;
	private TextView Timeleft;
	private ThreadSeekBar ThSeekBar;
	// popup
	private Dialog dialog;
	/**
	 * Popup page id kept in a field so the popup button listeners can read it when clicked.
	 */
	private int tempintlink;
	// pointer
	private ZenraDorActivity ici;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ici = this;
		WR = new WorkingRessources(this.getResources());
		// activation screen option
		if (WR.isForcedLandscape()) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else if (WR.isForcedPortrait()) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		if (!WR.isTitleEnabled()) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}

		if (WR.isFullScreen()) {
			this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		// debug option
		debugButtonLink = WR.isDebugButtonLink();
		debugNoBackground = WR.isDebugNoBackground();
		// init var
		id_curent = WR.get_startPage();
		previousPage = new ArrayList<Integer>();
		mP = null;
		isMP_onPlay = false;
		PlayPauseButton = null;
		mediaSeekBar = null;
		ThSeekBar = null;

		this.InitView();

	}

	public void onPause() {
		super.onPause();
		// Only pauses, so the player and its seek thread survive, and the user can resume with the
		// play button.
		if (mP != null) {
			this.audioPause();
		}
	}

	public void onDestroy() {
		this.audioRelease();
		super.onDestroy();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean answer = false;
		// Back releases any audio, then either finishes on an empty stack or pops the last page
		// id: with stack [3, 7], page 7 is shown and [3] remains. answer is true only on the
		// finishing path.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mP != null) {
				this.audioRelease();
			}
			if (previousPage.isEmpty() == true) {
				finish();
				answer = true;
			} else {
				int previous = previousPage.size() - 1;
				this.id_curent = previousPage.get(previous);
				previousPage.remove(previous);
				this.InitView();
				answer = false;
			}
		}
		// Menu does not push the current page, so Back afterwards does not return to it.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			this.audioRelease();
			this.id_curent = WR.get_avMenuId();
			this.InitView();
		}
		return answer;
	}

	public void InitView() {

		// The old page's player and thread are released first so they do not keep updating views
		// of a layout being replaced.
		if (mP != null) {
			this.audioRelease();
		}
		Log.i("Etiquette", "Layout : " + this.WR.get_avLayout(this.id_curent));
		setContentView(this.WR.get_avLayout(this.id_curent));
		setLayoutBackground();

		setListeners();
	}

	@Override
	public void onClick(View v) {
		// Button i of a page stands for link i, so with links [5, 9] a click on get_avButton(1)
		// targets page 9, and that page's type decides the action.
		int id = v.getId();
		ArrayList<Integer> tempALI = WR.get_avLink(this.id_curent);
		if (tempALI.isEmpty() == true) {
			Log.i("Etiquette", "page : " + this.id_curent + ", pas de page suivante");
		}
		// gere la page start
		if (WR.get_avType(this.id_curent).compareTo("start") != 0) {
			for (int temp = 0; tempALI.size() > temp; temp++) {// verfi si le bouton est lier a l'id.
				String typeTempC = WR.get_avType(tempALI.get(temp));
				if (id == (WR.get_avButton(temp))) {// verfi les buttons de la page

					// cas type == video,gmap, popup : loadActivity ou dialogue
					if (typeTempC.compareTo("pagepuzzle") == 0) {
						// A pagepuzzle link only pauses audio and does not change page.
						this.audioPause();
					} else if (typeTempC.compareTo("pagevideo") == 0) {
						this.audioPause();
						Intent myIntent = new Intent(v.getContext(), VideoPlayer.class);
						myIntent.putExtra("id_page", tempALI.get(temp));
						myIntent.putExtra("fichier", WR.get_avName(tempALI.get(temp)));
						// Request codes 0 (video) and 1 (map) tell the results apart in
						// onActivityResult.
						startActivityForResult(myIntent, 0);
					} else if (typeTempC.compareTo("pagegmap") == 0) {
						this.audioPause();
						Intent myIntent = new Intent(getApplicationContext(), gMapActivity.class);
						myIntent.putExtra("id_parcour", WR.get_avParcours(tempALI.get(temp)));
						startActivityForResult(myIntent, 1);
					} else if (typeTempC.compareTo("popup") == 0) {
						setDialogPopup(tempALI.get(temp));
					} else {
						// Plain pages are pushed onto the stack before moving, so Back returns
						// here.
						previousPage.add(id_curent);
						this.id_curent = tempALI.get(temp);
						this.InitView();
					}

				}
			}
		} else {// cas de la page START
			// A click anywhere on the start page goes to its first link, so a start page needs at
			// least one link.
			id_curent = tempALI.get(0);
			if (WR.get_avType(this.id_curent).compareTo("pagepuzzle") == 0) {
				this.audioPause();
			} else {
				this.InitView();
			}

		}

	}

	/**
	 * Shows the popup page's layout in a Dialog with one button per popup link, looked up by
	 * get_avButtonPopup(i).
	 */
	private void setDialogPopup(int id_popup) {
		Log.i("Etiquete", "popup");
		tempintlink = id_popup;
		dialog = new Dialog(ZenraDorActivity.this);

		dialog.setContentView(WR.get_avLayout(id_popup));
		ArrayList<Integer> links = WR.get_avLink(id_popup);
		for (int i = 0; i < links.size(); i++) {
			Button b = (Button) dialog.findViewById(WR.get_avButtonPopup(i));
			b.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					previousPage.add(ZenraDorActivity.this.id_curent);
					int temp = v.getId();
					boolean test = true;
					int i = 0;
					// recherche l'indice du bouton clique
					while (test) {
						if (temp == WR.get_avButtonPopup(i)) {
							test = false;
						} else {
							i++;
						}
					}
					id_curent = WR.get_avLink(tempintlink, i);
					dialog.cancel();
					InitView();
				}
			});
		}
		// Cancel closes the dialog without navigating.
		Button b = (Button) dialog.findViewById(R.id.buttonPopupCancel);
		b.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		dialog.show();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 0) {
			// The video result either reports "OK", which pushes the current page and opens the
			// first link of the returned page, or reports a MENU key, which goes to the menu page
			// without pushing.
			if (resultCode == RESULT_OK) {
				if (data.getStringExtra("resultat").compareTo("OK") == 0) {
					int tempID = data.getIntExtra("id_page", -1);
					previousPage.add(id_curent);

					id_curent = WR.get_avLink(tempID, 0);
					this.InitView();
				} else if (data.getStringExtra("touche").compareTo("MENU") == 0) {
					id_curent = WR.get_avMenuId();
					this.InitView();
				}
			}
		}
		if (requestCode == 1) {
			if (resultCode == RESULT_OK) {
				int temp = data.getIntExtra("id_page", -1);
				// The map returns -1 when no page was chosen, and then the current page stays.
				if (temp != -1) {
					previousPage.add(id_curent);
					id_curent = temp;
					this.InitView();
				}
			}
		}

	}

	private void setListeners() {
		ArrayList<Integer> links = WR.get_avLink(this.id_curent);
		String temp_typePage;
		int temp_button;
		Log.i("Etiquette", "Type de la page actuelle : " + WR.get_avType(id_curent));
		// Reaching a menu or start page resets the back history.
		if (WR.get_avType(id_curent).compareTo("menu") == 0
				|| WR.get_avType(id_curent).compareTo("start") == 0) {
			previousPage.clear();
		}
		// ne garde que les pages start et menu dans previousPage
		temp_typePage = WR.get_avType(id_curent);
		// On a sousmenu page, every entry whose type is not start or menu is removed, so [1 start,
		// 4 menu, 8 pagetext] becomes [1, 4].
		if (temp_typePage.compareTo("sousmenu") == 0) {
			int i = 0;
			while (i < previousPage.size()) {
				String temp = WR.get_avType(previousPage.get(i));
				if (temp.compareTo("start") != 0 && temp.compareTo("menu") != 0) {
					previousPage.remove(i);
				} else {
					if (temp.compareTo("sousmenu") == 0) {
						if (previousPage.get(i) == id_curent) {
							previousPage.remove(i);
						} else {
							i++;
						}
					} else {
						i++;
					}
				}
			}
		}

		// The page text is passed to loadUrl as the address to load; audio pages skip the WebView
		// even when text exists.
		if (WR.is_avText_exist(id_curent) && WR.get_avType(this.id_curent).compareTo("pageaudio") != 0) {
			String source = WR.get_avText(id_curent);
			WebView webview = (WebView) findViewById(R.id.web_engine);
			// fond transparent
			webview.setBackgroundColor(Color.TRANSPARENT);
			// suppression bord blanc autour
			webview.setPadding(0, 0, 0, 0);
			webview.loadUrl(source);
		} else {
			if (temp_typePage.compareTo("pagetext") == 0) {
				WebView webview = (WebView) findViewById(R.id.web_engine);
				// fond transparent
				webview.setBackgroundColor(Color.TRANSPARENT);
			}
		}
		// ajout des liens ou passage a la page suivante
		if (temp_typePage.compareTo("start") == 0) {
			setLayoutListener();
		} else {
			if (links.isEmpty() == true) {
				Log.i("Etiquette", "page : " + this.id_curent + ", pas de page suivante");
			} else {
				Button b;
				// The layout needs a button for every link index, since get_avButton(i) is looked
				// up for each one.
				for (temp_button = 0; links.size() > temp_button; temp_button++) {
					b = (Button) findViewById(WR.get_avButton(temp_button));
					setButtonText(b, temp_button);
					b.setOnClickListener(this);
				}
			}
			// methode audio
			if (temp_typePage.compareTo("pageaudio") == 0) {
				this.initAudioPage();
			}
		}

	}

	/**
	 * In debug mode the label is the link's page id plus its name, so link 12 gives "12: "
	 * followed by that page's name; otherwise video and map links get fixed strings and other
	 * links get the page name.
	 */
	private void setButtonText(Button b, int indice) {
		String text = "";
		if (debugButtonLink) {
			text = Integer.toString(WR.get_avLink(this.id_curent, indice)) + ": ";
		}
		// chaine de caractere pour affichage dans bouton
		// memorise le type de page lier au bouton
		String tempL = WR.get_avType(WR.get_avLink(id_curent, indice));

		if (tempL.compareTo("pageaudio") == 0 && !debugButtonLink) {
			text += (WR.get_avName(WR.get_avLink(id_curent, indice)));
		} else if (tempL.compareTo("pagevideo") == 0 && !debugButtonLink) {
			text += this.getString(R.string.video_button_text);
		} else if (tempL.compareTo("pagegmap") == 0 && !debugButtonLink) {
			text += this.getString(R.string.gmap_button_text);
		} else {
			text += (WR.get_avName(WR.get_avLink(id_curent, indice)));
		}
		b.setText(text);
	}

	private void setLayoutListener() {
		// get layout
		LinearLayout l = (LinearLayout) findViewById(R.id.Layout1);
		l.setOnClickListener(this);
	}

	/**
	 * Called from ThreadSeekBar's thread, so the text change is posted to the UI thread. With a
	 * duration of 200000 ms and a position of 65000 ms, 135 s remain and "02:15" is shown; minutes
	 * are not capped at 59.
	 */
	public void updateTimeAudio() {

		this.runOnUiThread(new Runnable() {
			public void run() {
				if (mP == null) {
					Log.e("AudiovisitMotor", "updateTimeAudio : mP a null !!");
				} else {
					int timesecInt = ((mP.getDuration() - mP.getCurrentPosition()) / 1000) % 60;
					int timeminInt = ((mP.getDuration() - mP.getCurrentPosition()) / 1000) / 60;
					String timesec = Integer.toString(timesecInt);
					String timeMin = Integer.toString(timeminInt);
					if (timesecInt < 10) {
						timesec = "0" + timesec;
					}
					if (timeminInt < 10) {
						timeMin = "0" + timeMin;
					}
					Timeleft.setText(timeMin + ":" + timesec);
				}
			}
		});
	}

	// audio class
	private void initAudioPage() {
		mP = MediaPlayer.create(getBaseContext(), WR.get_avAudio(this.id_curent));

		PlayPauseButton = (Button) findViewById(R.id.buttonPlayPause3);

		mediaSeekBar = (SeekBar) findViewById(R.id.mediaSeekBar);
		Timeleft = (TextView) findViewById(R.id.textViewTimeLeft2);
		// ThSeekBar is created only in this callback, so it stays null until then, and every user
		// of it checks for null.
		mP.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			// creation du Thread de la SeekBar
			public void onPrepared(MediaPlayer mp) {
				ThSeekBar = new ThreadSeekBar(mP, mediaSeekBar, ici);
				ThSeekBar.start();
			}
		});

		mP.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer mp) {
				// Calling start after completion restarts from the beginning, and the immediate
				// audioPause leaves the track paused there with the play icon shown.
				mP.start();
				audioPause();
			}
		});

		mediaSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			}

			// Dragging pauses the player and freezes thread updates, but leaves isMP_onPlay
			// unchanged so release can resume playback.
			public void onStartTrackingTouch(SeekBar seekBar) {
				if (mP.isPlaying()) {
					mP.pause();
				}
				if (ThSeekBar != null) {
					ThSeekBar.signalStartTouch();
				}
			}

			public void onStopTrackingTouch(SeekBar seekBar) {
				// The seek bar's max is the duration in milliseconds, so its progress is used
				// directly as the seek target.
				mP.seekTo(mediaSeekBar.getProgress());
				if (isMP_onPlay) {
					mP.start();
				}
				// le thread reprend la mise a jour de la seekbar
				if (ThSeekBar != null) {
					ThSeekBar.signalEndTouch();
				}
			}
		});

		PlayPauseButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (isMP_onPlay == false) {
					audioPlay();
				} else {
					audioPause();
				}
			}
		});
		// Audio pages start playing as soon as they are shown.
		audioPlay();
	}

	private void audioPlay() {
		if (mP != null && isMP_onPlay == false) {
			PlayPauseButton.setBackgroundResource(R.drawable.audio_pause);

			mP.start();
			isMP_onPlay = true;
		}
	}

	private void audioPause() {
		if (mP != null && isMP_onPlay) {
			PlayPauseButton.setBackgroundResource(R.drawable.audio_play);
			mP.pause();
			isMP_onPlay = false;
		}
	}

	/**
	 * Order matters here: pause, then stop and join the seek thread so it no longer reads mP, and
	 * only then stop and release the player and clear the audio fields.
	 */
	void audioRelease() {
		if (mP != null) {
			this.audioPause();
			// arret du thread de la seekbar avant de liberer le player; it is null until onPrepared
			if (ThSeekBar != null) {
				ThSeekBar.signal_end();
				try {
					ThSeekBar.join();
				} catch (Exception e) {
					e.printStackTrace();
				}
				ThSeekBar = null;
			}
			mP.stop();
			mP.release();
			mP = null;
			isMP_onPlay = false;
			PlayPauseButton = null;
			mediaSeekBar = null;
		}
	}

	private void setLayoutBackground() {
		if (debugNoBackground == false) {
			// check si pas de bitmapDraw
			int refBG = WR.get_avBackground(this.id_curent);
			// A value of -1 means the page has no background, and debugNoBackground skips
			// backgrounds altogether.
			if (refBG != -1) {
				LinearLayout l = (LinearLayout) findViewById(R.id.Layout1);
				l.setBackgroundResource(refBG);
			}

		}
	}

}
