/*
 * Plays one video from the app's raw resources full screen in landscape, then closes and hands a
 * result back to the activity that started it. The launching intent supplies the video name in
 * "fichier" and a page index in "id_page". Reaching the end of the video or pressing OK returns
 * "resultat" = "OK" with that page index. The Back or Menu key returns "resultat" = "NOK" with the
 * key name in "touche" and no page index.
 */
package ZenraDor.MotorBonnardMisia;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.MediaController;
import android.widget.VideoView;

public class VideoPlayer extends Activity 
{

	/**
	 * Page index read from the "id_page" extra, or -1 when absent; both OK paths echo it back.
	 */
	private int id_curent;
	private String fichier;
	private Button ok;
	
	@Override
    public void onCreate(Bundle savedInstanceState) 
	{
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Both window calls must run before setContentView, since requesting a window feature
        // after the content is set throws.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); 
        
        //R\u00C8cup\u00C8ration des donn\u00C8es
        id_curent=getIntent().getIntExtra("id_page", -1);
        fichier=getIntent().getStringExtra("fichier");
        //v\u00C8rification et traitement :
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        Log.i("Etiquette","Page:"+id_curent+" ,"+"fichier:"+fichier);
        
        // Def of layout and selection of elements of layout
        setContentView(R.layout.video);
        final VideoView v = (VideoView) findViewById(R.id.videoView1);
        ok=(Button) findViewById(R.id.buttonVideoOK);
        
        MediaController mc = new MediaController(this);
        v.setMediaController(mc); 
            
        Uri uri = Uri.parse("android.resource://"+getPackageName()+"/raw/"+ fichier);
        v.setVideoURI(uri); 
         
        // Action \u00C8 la fin de la vid\u00C8o
        v.setOnCompletionListener(new MediaPlayer.OnCompletionListener() 
        {
        	public void onCompletion(MediaPlayer mp) 
        	{
        		Intent intent = new Intent();
                setResult(RESULT_OK, intent);                 	
                intent.putExtra("resultat","OK");
                intent.putExtra("id_page",id_curent);
                finish();
        	}
        });
        
        
        //Action du bouton OK
        ok.setOnClickListener(new View.OnClickListener() 
        {
        	public void onClick(View v) 
        	{
        		Intent intent = new Intent();
                setResult(RESULT_OK, intent);                 	
                intent.putExtra("resultat","OK");
                intent.putExtra("id_page",id_curent);
                finish();
        	}
        });
        
        // Playback starts at once; the completion listener set above fires when it ends.
        v.start();
    }
	 
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		if (keyCode == KeyEvent.KEYCODE_BACK) 
		{
			Intent intent = new Intent();
            setResult(RESULT_OK, intent);                 	
            intent.putExtra("resultat","NOK");
            intent.putExtra("touche","BACK");
			finish();		
		}
		if (keyCode == KeyEvent.KEYCODE_MENU) 
		{
			Intent intent = new Intent();
            setResult(RESULT_OK, intent);                 	
            intent.putExtra("resultat","NOK");
            intent.putExtra("touche","MENU");
			finish();		
	    }
		return false;
	}

}
