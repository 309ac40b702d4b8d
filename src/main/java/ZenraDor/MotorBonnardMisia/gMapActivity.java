/*
 * Shows a map of route points whose pins, titles, zoom and display options come from
 * gMapWorkingRessources. onCreate reads the settings and adds one pin per point to a
 * gMapItemizedOverlay, either for the route given in the "id_parcour" extra or for every route. It
 * then adds a user-location overlay and centres the map. clickOnPin opens a popup for one point;
 * if that point has a page, its button returns the page in "id_page" and closes the map. Location
 * and compass tracking run only between onResume and onPause.
 */
package ZenraDor.MotorBonnardMisia;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.MyLocationOverlay;
import com.google.android.maps.Overlay;
import com.google.android.maps.Projection;

import java.util.List;

public class gMapActivity extends MapActivity {

	private MapView mapView;
	private MyLocationOverlay myLocationOverlay = null;
	private List<Overlay> mapOverlays;
	private Projection projection;
	private MapController mc;
	/**
	 * Supplies every map setting and per-point value; it is built first in onCreate because all
	 * later steps read it.
	 */
	private gMapWorkingRessources MWP;
	/**
	 * Route and point index of the last pin passed to clickOnPin, read by the popup button
	 * listener at click time.
	 */
	private int temp_parcour, temp_point;
	/**
	 * Popup created by the latest clickOnPin call; toPage cancels it, so toPage must only run
	 * after a popup exists.
	 */
	private Dialog dialog;
	
	

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        //R\u00C8cup\u00C8ration du working ressources
        MWP = new gMapWorkingRessources(this.getResources()); 
        
        //Suppression du titre
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //Plein \u00C8cran si besoin

        if (MWP.is_gM_FullScreen())
        	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); 
        
        
        setContentView(R.layout.gmap);
        mapView = (MapView) findViewById(R.id.mapview);
        mapOverlays = mapView.getOverlays();
        projection = mapView.getProjection();
        mapView.setBuiltInZoomControls(MWP.is_gM_ZooMButtons());
        
        //Param\u00C8tres de la fen\u00EAtre
        mc = mapView.getController();
        mc.setZoom(MWP.get_gM_ZoomInit());
    	mapView.setSatellite(MWP.is_gM_SatelliteView());
        
    	//D\u00C8finition de la marque personnalis\u00C8e
        Drawable marker=getResources().getDrawable(MWP.get_gM_res_pin(-1));
        int markerWidth = marker.getIntrinsicWidth();
        int markerHeight = marker.getIntrinsicHeight();
        // Bounds run from top = intrinsic height down to bottom = 0, so a 32x48 drawable gets left
        // 0, top 48, right 32, bottom 0. This pin from get_gM_res_pin(-1) only seeds the overlay;
        // each point gets its own route pin below.
        marker.setBounds(0, markerHeight, markerWidth, 0);
        
        //Cr\u00C8ation d'un objet Overlay
        gMapItemizedOverlay myItemizedOverlay = new gMapItemizedOverlay(marker, this, this, MWP.is_gM_touch_create());
        
        //Objet overlay
        mapView.getOverlays().add(myItemizedOverlay); 
        
        //R\u00C8cup\u00C8ration du parcours \u00C8 afficher
        int parcour_affiche=getIntent().getIntExtra("id_parcour", -1);
        
        //Si aucun parcours n'est demand\u00C8 (-1), tous les parcours sont affich\u00C8s
        for (int parcour_numero=0;parcour_numero<MWP.get_gM_nbr_parcours();parcour_numero++){
        	
        	// With no "id_parcour" extra the default -1 loads every route; with 2, only route 2 is
        	// loaded.
        	if ((parcour_affiche==-1) || (parcour_affiche==parcour_numero) ){
	        	//Ajout des points du parcours
	        	for (int i=0;i<MWP.get_gM_nbr_geoPoint(parcour_numero);i++){
			    	//Cr\u00C8ation du point et ajout
				    GeoPoint myPoint1 = new GeoPoint(MWP.getgM_LatitudeE6(parcour_numero, i), MWP.getgM_LongitudeE6(parcour_numero, i));
				    // The marker is rebuilt for each point so each route uses its own pin
				    // drawable, with the same bounds rule as above.
				    marker=getResources().getDrawable(MWP.get_gM_res_pin(parcour_numero));
			        markerWidth = marker.getIntrinsicWidth();
			        markerHeight = marker.getIntrinsicHeight();
			        marker.setBounds(0, markerHeight, markerWidth, 0);
				    myItemizedOverlay.addItem(myPoint1, MWP.get_gM_titre(parcour_numero,i), "myPoint1", marker, parcour_numero, i);
	        	}
        	}
        }
    
	    GeoPoint myPointcenter = new GeoPoint(MWP.get_gM_latitude_startPoint(), MWP.get_gM_longitude_startPoint());
	    
        //Affichage de la position de l'utilisateur
        myLocationOverlay = new MyLocationOverlay(this, mapView);
        mapView.getOverlays().add(myLocationOverlay);
        
	    mapView.postInvalidate();
	    
	    // Centred on the configured start point, not on any route or on the user's position.
	    mc.setCenter(myPointcenter);

	    //Debug
	    Log.i("Etiquette","Nombre de parcours :"+MWP.get_gM_nbr_parcours());
	   
    }

    
    @Override
    protected boolean isRouteDisplayed() {
        return false;
    }

    @Override
    protected boolean isLocationDisplayed() {
        return false;
    }

    @Override public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		// Back and Menu close the map without setting a result, so the caller gets RESULT_CANCELED
		// and no page.
		if (keyCode == KeyEvent.KEYCODE_BACK) 
		{
				finish();		
		}
		if (keyCode == KeyEvent.KEYCODE_MENU) 
		{
	    		finish();
	    }
		return super.onKeyDown(keyCode, event);
	}
    
 
    //Active la localisation et la boussole
    @Override
    protected void onResume() {
        super.onResume();
        // myLocationOverlay is created in onCreate, which runs before onResume; onPause turns both
        // off again so updates stop while the map is hidden.
        myLocationOverlay.enableMyLocation();
        myLocationOverlay.enableCompass();
    }
 
    @Override
    protected void onPause() {
        super.onPause();
        myLocationOverlay.disableMyLocation();
        myLocationOverlay.disableCompass();
    }
 
    
    //Renvoie la page demand\u00C8e \u00C8 l'activit\u00C8 appelante et ferme la carte
    private void toPage(int id_page) {
    		Intent intent = new Intent();
	        setResult(RESULT_OK, intent);                 	
	        // The result holds only the page index taken from get_gM_page.
	        intent.putExtra("id_page", id_page);
	        dialog.cancel();
	        finish();	
    }
    
    public void DrawLine(GeoPoint gdepart, GeoPoint gArrive) {
        // Each call adds a new overlay drawn with the projection captured in onCreate; no line
        // overlay is removed in this class.
        mapOverlays.add(new gMapDrawLinePath(projection,gdepart,gArrive));
     }


    
    //Fonction qui r\u00C8act \u00C8 un clic et qui cr\u00C8\u00E9 un popup comportant le bouton 
    //aller \u00C8 la page
   
    public void clickOnPin(int numero_parcour, int numero_Point){
       
        
        dialog=new Dialog(this);
     	dialog.setContentView(R.layout.popupgmap);

     	Button buttonOK=(Button) dialog.findViewById(R.id.buttongmapok);
     	TextView title=(TextView) dialog.findViewById(R.id.textViewGmapTitle);
     	
     	//Titre du popup =
     	title.setText(MWP.get_gM_titre(numero_parcour, numero_Point));
     	
     	//Si une page est associ\u00C8e au point
     	if(MWP.get_gM_page(numero_parcour, numero_Point)!=-1){
     		// The listener reads these fields when clicked, not the arguments, so a later
     		// clickOnPin call changes which page an earlier popup's button would open.
     		temp_parcour=numero_parcour;
     		temp_point=numero_Point;
	    	buttonOK.setText(R.string.gmap_popup_button_text);
	    	buttonOK.setOnClickListener(new View.OnClickListener() {
		 			public void onClick(View v) {
		 				toPage(MWP.get_gM_page(temp_parcour, temp_point));
		 			}
		 		});
     	}else{
     		//Pas de page associ\u00C8e : le bouton est masqu\u00C8
     		buttonOK.setVisibility(View.GONE);
     	}
     	
	    
		dialog.show();
     }
    
}
