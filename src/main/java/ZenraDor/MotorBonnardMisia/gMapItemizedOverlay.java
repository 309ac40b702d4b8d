/*
 * Holds the map pins and turns taps into actions. A tap on a route pin calls back
 * gMapActivity.clickOnPin with the pin's route and point numbers. A tap off every pin adds a new
 * pin at that place, but only when touch creation is on. Route pins come from the caller through
 * addItem, with their numbers. Pins made by touch get -1 for both numbers, and onTap(int) uses
 * that to skip the popup. After each append, populate() makes the base overlay read the items
 * again through size() and createItem().
 */
package ZenraDor.MotorBonnardMisia;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.Toast;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;

/**
 * Pin overlay. overlayItemList, parcour and point are parallel lists sharing one index. addItem is
 * the only place that appends, and it appends to all three together.
 */
public class gMapItemizedOverlay extends ItemizedOverlay<OverlayItem> {

	private ArrayList<OverlayItem> overlayItemList = new ArrayList<OverlayItem>();
	private ArrayList<Integer> parcour, point;
	private Drawable defaultDrawableMarker;
	private Context context;
	private gMapActivity gMA;
	/**
	 * Set once at construction; when false, a tap off every pin changes nothing.
	 */
	private boolean touch_create;
	
	public gMapItemizedOverlay(Drawable defaultMarker, Context c, gMapActivity gmapA,boolean touch_create) {
		super(boundCenterBottom(defaultMarker));
		context = c;
		defaultDrawableMarker = defaultMarker;
		gMA=gmapA;
		parcour = new ArrayList<Integer>();
		point = new ArrayList<Integer>();
		this.touch_create=touch_create;
		// populate() reads size() and createItem(), so it must follow every change to the lists,
		// including this empty start.
		populate();
	}
	
	@Override
	protected boolean onTap(int index) {
		
		//Seuls les points d'un parcours (pas ceux cr\u00C8\u00C8s au toucher) ouvrent le popup
		if(parcour.get(index)!=-1){
		Log.i("Etiquette","Parcour : "+ String.valueOf(parcour.get(index)) +", "+ "Point : "+String.valueOf(point.get(index)));
		// index is the pin's position in the lists, and addItem keeps the three lists aligned, so
		// both numbers belong to the tapped pin.
		gMA.clickOnPin(parcour.get(index),point.get(index));
		}
		return true;
	}
	
	@Override
	public boolean onTap(GeoPoint p, MapView mapView) 
	{
		//Toucher hors d'un point : cr\u00C8ation d'un point si autoris\u00C8
		if (!super.onTap(p, mapView)){		
			if (touch_create){
				// Numbered from the current count. With 3 pins the new one is "pt:4".
				String title = "pt:" + String.valueOf(overlayItemList.size()+1);
				// Coordinates are in microdegrees, so a latitude of 48.853 degrees shows as
				// 48853000.
				String snippet= "geo:\n"+String.valueOf(p.getLatitudeE6()+"\n"+String.valueOf(p.getLongitudeE6()));
				Toast.makeText(this.context,"Touch : \n" + snippet, Toast.LENGTH_SHORT).show();
				// The tapped point becomes the pin, under the default marker given to the
				// constructor, with -1 as both route and point.
				addItem(p, title, snippet, defaultDrawableMarker, -1,-1);
			}
		}
		// Always consumes the tap, whether or not a point was created.
		return true;
	}
	
	
	public void addItem(GeoPoint p, String title, String snippet, Drawable marker, int numero_parcour, int numero_Point) {
		
		OverlayItem newItem = new OverlayItem(p, title, snippet);
		// boundCenterBottom sets the marker's bounds so that the middle of its bottom edge sits on
		// the point, which puts the pin's tip on the place.
		newItem.setMarker(boundCenterBottom(marker));
		
		overlayItemList.add(newItem);
		parcour.add(numero_parcour);
		point.add(numero_Point);
		
		populate();
	}
	
	@Override
	protected OverlayItem createItem(int i) {
	  return(overlayItemList.get(i));
	}

	@Override
	public int size() {
		// The base overlay reads this count in populate(), so it must match the length of the
		// three lists.
		return (overlayItemList.size());	
	}
	
	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow)
	{
		super.draw(canvas,mapView,shadow);
	}

	
}
