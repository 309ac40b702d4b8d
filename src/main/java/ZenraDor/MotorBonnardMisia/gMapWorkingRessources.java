/*
 * Reads a map's settings and up to seven routes of points from Android resource arrays and serves
 * them through typed getters. The constructor loads every TypedArray once and counts the routes
 * whose first entry is not "none". That count bounds every route index the getters accept
 * afterwards. Settings are read by fixed position. Each route point is one comma-separated string,
 * and every getter splits it again on each call by skipping commas. Bad indices and malformed
 * points are logged and answered with a sentinel: -1, "", false, or the default pin drawable.
 */
package ZenraDor.MotorBonnardMisia;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.Log;

public class gMapWorkingRessources {
	//un tableau par parcour de point
	private TypedArray config_gMap_ref;
	/**
	 * One pin drawable per route, looked up by the route's index.
	 */
	private TypedArray pin_images_ref;
	/**
	 * Seven slots; slot i holds the entries of R.array.parcour i, one string per point.
	 */
	private TypedArray[] table_parcour_ref;
	/**
	 * Every route index check compares against this count, not against each slot's own "none"
	 * test. A route is therefore reachable only if its index is below the count. For example,
	 * filling routes 0 to 2 and leaving 3 to 6 as "none" gives 3 and valid indices 0 to 2.
	 */
	private int nbr_parcours;
	
	public gMapWorkingRessources(Resources res_ref){
		config_gMap_ref = res_ref.obtainTypedArray(R.array.configgmap);
		pin_images_ref = res_ref.obtainTypedArray(R.array.pinsdraw);
		table_parcour_ref = new TypedArray[7];
		table_parcour_ref[0] = res_ref.obtainTypedArray(R.array.parcour0);
		table_parcour_ref[1] = res_ref.obtainTypedArray(R.array.parcour1);
		table_parcour_ref[2] = res_ref.obtainTypedArray(R.array.parcour2);
		table_parcour_ref[3] = res_ref.obtainTypedArray(R.array.parcour3);
		table_parcour_ref[4] = res_ref.obtainTypedArray(R.array.parcour4);
		table_parcour_ref[5] = res_ref.obtainTypedArray(R.array.parcour5);
		table_parcour_ref[6] = res_ref.obtainTypedArray(R.array.parcour6);
		nbr_parcours = 0;
		for(int i = 0; i < table_parcour_ref.length; i++){
			// Counts empty routes out, so nbr_parcours can range from 0 to 7.
			if(is_parcours_none(i)==false){
				nbr_parcours++;
			}
		}
		is_gM_E6();
	}
	
	
//paramètres général de la map
	public int get_gM_ZoomInit(){
		// TypedArray.getInt falls back to 17 when entry 0 is not defined. The boolean getters
		// below fall back to their second argument in the same way.
		return config_gMap_ref.getInt(0, 17);
	}
	
	public boolean is_gM_ZooMButtons(){
		return config_gMap_ref.getBoolean(1, true);
	}
	
	public boolean is_gM_SatelliteView(){
		return config_gMap_ref.getBoolean(2, false);
	}
	
	public boolean is_gM_FullScreen(){
		return config_gMap_ref.getBoolean(3, false);
	}
	
	/**
	 * The start point is a single string "latitude,longitude" at index 4, and the latitude is the
	 * text before the first comma. For example, "45000000,5000000" gives 45000000. Without a
	 * comma, indexOf returns -1 and substring throws; that exception is caught, so the method
	 * returns 0.
	 */
	public int get_gM_latitude_startPoint(){
		int temp = 0;
		String temp2 = config_gMap_ref.getString(4);
		try{
			String latitude = temp2.substring(0, temp2.indexOf(","));
			temp = Integer.parseInt(latitude);
		}catch(Exception e){
			e.printStackTrace();
			Log.e("Etiquette","gMap : get_gM_latitude_startPoint : coordonÈe ÈronnÈe");
		}
		return temp;
	}
	
	/**
	 * Takes everything after the first comma. With no comma, indexOf + 1 is 0, so the whole string
	 * is parsed; "45000000" would come back as the longitude.
	 */
	public int get_gM_longitude_startPoint(){
		int temp = 0;
		String temp2 = config_gMap_ref.getString(4);
		String longitude = temp2.substring(temp2.indexOf(",") + 1, temp2.length());
		try{
			temp = Integer.parseInt(longitude);
		}catch(Exception e){
			e.printStackTrace();
			Log.e("Etiquette","gMap : get_gM_longitude_startPoint : coordonÈe ÈronnÈe");
		}
		return temp;
	}
	
	public boolean is_gM_touch_create(){
		return config_gMap_ref.getBoolean(5, false);
	}
	
	private void is_gM_E6(){
		config_gMap_ref.getBoolean(6,false);
	}
	
	//paramËtre des parcourt des points et leurs images
	
	private boolean is_parcours_none(int numero_parcour){
		//un parcour dont le premier point vaut "none" est considéré vide
		return table_parcour_ref[numero_parcour].getString(0).compareTo("none") == 0;
	}
	
	public int get_gM_nbr_parcours(){
		return nbr_parcours;
	}
	
	/**
	 * Returns the number of entries in the route, or -1 for a route index outside 0 to
	 * nbr_parcours - 1. The point getters use this as their upper bound.
	 */
	public int get_gM_nbr_geoPoint(int numero_parcour){
		if(numero_parcour>=0 && numero_parcour < nbr_parcours){}
		else {Log.e("Etiquette", "gMap : get_gm_nbr_point : parcour "+numero_parcour+" inexistant");return -1;}
		return table_parcour_ref[numero_parcour].length();
	}

	//format d'un point : latitudeE6,longitudeE6,titre,page,image
	public int getgM_LatitudeE6(int numero_parcour, int numero_Point){
		if(numero_parcour>=0 && numero_parcour < nbr_parcours){} 
		else {Log.e("Etiquette", "gMap : get_gm_latitudeE6 : parcour "+numero_parcour+" inexistant");return -1;}
		if(numero_Point>=0 && numero_Point < get_gM_nbr_geoPoint(numero_parcour)){} 
		else {Log.e("Etiquette", "gMap : get_gm_latitudeE6 : parcour "+numero_parcour+ " point : "+numero_Point+" inexistant");return -1;}
		String temp = table_parcour_ref[numero_parcour].getString(numero_Point);
		int index_de_coma = temp.indexOf(",");
		if(index_de_coma == -1) {Log.e("Etiquette", "gMap : get_gm_latitudeE6 : parcour "+numero_parcour+ " point : "+numero_Point+" pas de virgule !");return -1;} 
		temp = temp.substring(0, index_de_coma);
		int retour = 0;
		try{
			retour = Integer.parseInt(temp);
		}catch(Exception e){
			e.printStackTrace();
			Log.e("Etiquette", "gMap : get_gm_latitudeE6 : parcour "+numero_parcour+ " point : "+numero_Point+" coordonÈe ÈronnÈe");
			return -1;
		}
		return retour;
	}

	/**
	 * Cuts the point after the first comma and then before the next one, so
	 * "45000000,5000000,Gare,3,none" yields 5000000. A point with only one comma is rejected even
	 * though a longitude follows it.
	 */
	public int getgM_LongitudeE6(int numero_parcour, int numero_Point){
		if(numero_parcour>=0 && numero_parcour < nbr_parcours){} 
		else {Log.e("Etiquette", "gMap : get_gm_longitudeE6 : parcour "+numero_parcour+" inexistant");return -1;}
		if(numero_Point>=0 && numero_Point < get_gM_nbr_geoPoint(numero_parcour)){} 
		else {Log.e("Etiquette", "gMap : get_gm_longitudeE6 : parcour "+numero_parcour+ " point : "+numero_Point+" inexistant");return -1;}
		String temp = table_parcour_ref[numero_parcour].getString(numero_Point);
		int index_de_coma = temp.indexOf(",");
		if(index_de_coma == -1) {Log.e("Etiquette", "gMap : get_gm_longitudeE6 : parcour "+numero_parcour+ " point : "+numero_Point+" pas de premiËre virgule !");return -1;} 
		temp = temp.substring(index_de_coma + 1);
		index_de_coma = temp.indexOf(",");
		if(index_de_coma == -1) {Log.e("Etiquette", "gMap : get_gm_longitudeE6 : parcour "+numero_parcour+ " point : "+numero_Point+" pas de seconde virgule !");return -1;} 
		temp = temp.substring(0, index_de_coma);
		int retour = 0;
		try{
			retour = Integer.parseInt(temp);
		}catch(Exception e){
			e.printStackTrace();
			Log.e("Etiquette", "gMap : get_gm_longitudeE6 : parcour "+numero_parcour+ " point : "+numero_Point+" coordonÈe ÈronnÈe");
			return -1;
		}
		return retour;
	}
	
	/**
	 * Skipping two commas leaves "Gare,3,none", and cutting at the next comma gives "Gare". A
	 * title therefore cannot contain a comma. A point with fewer than three commas returns "".
	 */
	public String get_gM_titre(int numero_parcour, int numero_Point){
		if(numero_parcour>=0 && numero_parcour < nbr_parcours){} 
		else {Log.e("Etiquette", "gMap : get_gm_titre : parcour "+numero_parcour+" inexistant");return "";}
		if(numero_Point>=0 && numero_Point < get_gM_nbr_geoPoint(numero_parcour)){} 
		else {Log.e("Etiquette", "gMap : get_gm_titre : parcour "+numero_parcour+ " point : "+numero_Point+" inexistant");return "";}
		String temp = table_parcour_ref[numero_parcour].getString(numero_Point);
		int index_de_coma = 0;
		for(int i =0; i < 2; i++){
			index_de_coma = temp.indexOf(",");
			if(index_de_coma == -1) {Log.e("Etiquette", "gMap : get_gm_titre : parcour "+numero_parcour+ " point : "+numero_Point+" pas de virgule "+i+" !");return "";}
			temp = temp.substring(index_de_coma + 1);
		}
		index_de_coma = temp.indexOf(",");
		if(index_de_coma == -1) {Log.e("Etiquette", "gMap : get_gm_titre : parcour "+numero_parcour+ " point : "+numero_Point+" pas de virgule 2 !");return "";}
		temp = temp.substring(0, index_de_coma);
		return temp;
	}
	
	/**
	 * Skipping three commas leaves "3,none", and the page field is "3". A fourth comma is
	 * required. A page field of "none" means the point has no page.
	 */
	private boolean is_gM_page_existe(int numero_parcour, int numero_Point){
		if(numero_parcour>=0 && numero_parcour < nbr_parcours){} 
		else {Log.e("Etiquette", "gMap : is_gm_page_existe : parcour "+numero_parcour+" inexistant");return false;}
		if(numero_Point>=0 && numero_Point < get_gM_nbr_geoPoint(numero_parcour)){} 
		else {Log.e("Etiquette", "gMap : is_gm_page_existe : parcour "+numero_parcour+ " point : "+numero_Point+" inexistant");return false;}
		String temp = table_parcour_ref[numero_parcour].getString(numero_Point);
		int index_de_coma = 0;
		for(int i =0; i < 3; i++){
			index_de_coma = temp.indexOf(",");
			if(index_de_coma == -1) {Log.e("Etiquette", "gMap : is_gm_page_existe : parcour "+numero_parcour+ " point : "+numero_Point+" pas de virgule "+i+" !");return false;}
			temp = temp.substring(index_de_coma + 1);
		}
		index_de_coma = temp.indexOf(",");
		if(index_de_coma == -1) {Log.e("Etiquette", "gMap : is_gm_page_existe : parcour "+numero_parcour+ " point : "+numero_Point+" pas de virgule 3 !");return false;}
		temp = temp.substring(0, index_de_coma);
		if(temp.compareTo("none")==0) return false;
		return true;
	}
	
	/**
	 * Checks existence first, so a point whose page is "none" returns -1 without logging a parse
	 * error. It then repeats the same three-comma walk to extract and parse the field.
	 */
	public int get_gM_page(int numero_parcour, int numero_Point){
		if(is_gM_page_existe(numero_parcour, numero_Point)==false) return -1;
		String temp = table_parcour_ref[numero_parcour].getString(numero_Point);
		int index_de_coma = 0;
		for(int i =0; i < 3; i++){
			index_de_coma = temp.indexOf(",");
			if(index_de_coma == -1) {Log.e("Etiquette", "gMap : get_gM_page : parcour "+numero_parcour+ " point : "+numero_Point+" pas de virgule "+i+" !");return -1;}
			temp = temp.substring(index_de_coma + 1);
		}
		index_de_coma = temp.indexOf(",");
		if(index_de_coma == -1) {Log.e("Etiquette", "gMap : get_gM_page : parcour "+numero_parcour+ " point : "+numero_Point+" pas de virgule 3 !");return -1;}
		temp = temp.substring(0, index_de_coma);
		int retour;
		try{
			retour = Integer.parseInt(temp);
		}catch(Exception e){
			e.printStackTrace();
			Log.e("Etiquette", "gMap : get_gM_page : parcour "+numero_parcour+ " point : "+numero_Point+" coordonÈe ÈronnÈe");
			return -1;
		}
		return retour;
	}
	
	/**
	 * After four skips the remainder is the image field, "none" in the example. Everything after
	 * the fourth comma, including any further commas, counts as that field, and "none" means no
	 * image.
	 */
	private boolean is_gM_image_existe(int numero_parcour, int numero_Point){
		if(numero_parcour>=0 && numero_parcour < nbr_parcours){} 
		else {Log.e("Etiquette", "gMap : is_gM_image_existe : parcour "+numero_parcour+" inexistant");return false;}
		if(numero_Point>=0 && numero_Point < get_gM_nbr_geoPoint(numero_parcour)){} 
		else {Log.e("Etiquette", "gMap : is_gM_image_existe : parcour "+numero_parcour+ " point : "+numero_Point+" inexistant");return false;}
		String temp = table_parcour_ref[numero_parcour].getString(numero_Point);
		int index_de_coma = 0;
		for(int i =0; i < 4; i++){
			index_de_coma = temp.indexOf(",");
			if(index_de_coma == -1) {Log.e("Etiquette", "gMap : is_gM_image_existe : parcour "+numero_parcour+ " point : "+numero_Point+" pas de virgule "+i+" !");return false;}
			temp = temp.substring(index_de_coma + 1);
		}
		if(temp.compareTo("none")==0) return false;
		return true;
	}
	
	/**
	 * The pin follows the route index inside pinsdraw. An index outside 0 to nbr_parcours - 1, or
	 * an entry that is not a resource, gives R.drawable.gmap_pin_defaut.
	 */
	public int get_gM_res_pin(int parcour){
		if(parcour>=0 && parcour < nbr_parcours){} 
		else {return R.drawable.gmap_pin_defaut;}
		return pin_images_ref.getResourceId(parcour, R.drawable.gmap_pin_defaut);
	}
}
