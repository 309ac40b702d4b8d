package ZenraDor.MotorBonnardMisia;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.Log;

import java.util.ArrayList;

/**
 * Read-only view of the page, button, screen and debug arrays from the XML resources. Every
 * per-page getter takes an index into these parallel arrays, which is range-checked against
 * idpage.
 */
public class WorkingRessources {
	
	//Les objets
	private TypedArray page_id;
	private TypedArray page_name;
	private TypedArray page_type;
	private TypedArray page_link;
	private TypedArray page_layout;
	private TypedArray page_text;	
	private TypedArray page_background;
	private TypedArray button_ref;
	private TypedArray button_ref_popup;
	private TypedArray config_screen;
	private TypedArray debug_option;
	
	
	
	//Constructor
	public WorkingRessources(Resources res){
		//Lecture des donn\u00E8es dans le fichier XML.
    	page_id=res.obtainTypedArray(R.array.idpage);
		page_name=res.obtainTypedArray(R.array.pagename);
		page_type=res.obtainTypedArray(R.array.type);
		page_link=res.obtainTypedArray(R.array.link);
		page_layout=res.obtainTypedArray(R.array.layout);
		page_text=res.obtainTypedArray(R.array.textcontent);	
		page_background=res.obtainTypedArray(R.array.background);
		button_ref=res.obtainTypedArray(R.array.refbutton);
		button_ref_popup=res.obtainTypedArray(R.array.refbuttonpopup);
		config_screen=res.obtainTypedArray(R.array.configscreen);
		debug_option=res.obtainTypedArray(R.array.debugoption);
		
		// Only logs. A bad configscreen entry does not stop construction.
		verify_config();
	}
	
	//@param1 [in] id_page=l'indice de la page
	//@return valeur de retour R.avLaout.
	//ou -1 si id_page n'est pas contenu dans la base de donn\u00E8e
	public int get_avLayout(int id_page){
			
		int retour=-1;
		
		//Si l'objet contient le num\u00E8ro demand\u00E8
		if(id_page<0 || id_page>(page_id.length()-1)){
			Log.e("Etiquette","get_avLayout : id non contenu");
			return retour;
		}
		
		retour=page_layout.getResourceId(id_page, -1);

		return retour;
	}
	
	//@param1 [in] id_page=l'indice de la page
	//@return valeur de retour type.
	//ou null si id_page n'est pas contenu dans la base de donn\u00E8e
	public String get_avType(int id_page){
			
		
		//Si l'objet contient le num\u00E8ro demand\u00E8
		if(id_page<0 || id_page>(page_id.length()-1)){
			Log.e("Etiquette","get_avType : id non contenu");
			return null;
		}
		
		// The type has the form "name" or "name:number". For example "parcours:2" gives
		// "parcours". The number is read by get_avParcours.
		String temp_s=page_type.getString(id_page);
		String string_avant="";
		int pos_coma=temp_s.indexOf(":");
		if (pos_coma!=-1){
			string_avant=temp_s.substring(0, pos_coma);
		}else{
			string_avant=page_type.getString(id_page);
		}
		
		return string_avant;
	}

	//@param1 [in] id_page=l'indice de la page
	//@return valeur de retour name.
	//ou null si id_page n'est pas contenu dans la base de donn\u00E8e
	public String get_avName(int id_page){
			
		
		//Si l'objet contient le num\u00E8ro demand\u00E8
		if(id_page<0 || id_page>(page_id.length()-1)){
			Log.e("Etiquette","get_avName : id non contenu");
			return null;
		}
		
		return	page_name.getString(id_page);
	}
	
	//@param1 [in] id_page=l'indice de la page
	//@return true si la page contient un texte (different de "none").
	//ou false si id_page n'est pas contenu dans la base de donn\u00E8e
	public boolean is_avText_exist(int id_page){
			
		boolean retour=false;
		
		//Si l'objet contient le num\u00E8ro demand\u00E8
		if(id_page<0 || id_page>(page_id.length()-1)){
			Log.e("Etiquette","is_avText_exist : id non contenu");
			return retour;
		}
		// The literal "none" marks a page without text. Any other value, even an empty string,
		// counts as text.
		if (page_text.getString(id_page).compareTo("none")!=0){
			retour=true;
		}
		
	return retour;
	}
	
	//@param1 [in] id_page=l'indice de la page
	//@return l'adresse du texte (la partie apres ":" si presente,
	//sinon le fichier dans les assets), ou "" si pas de texte
	public String get_avText(int id_page){
		String retour="";
		
		
		if(is_avText_exist(id_page)){
			String temp_s=page_text.getString(id_page);
			
			int pos_coma=temp_s.indexOf(":");
			if (pos_coma!=-1){
				retour=temp_s.substring(pos_coma+1);
			}
			else{
				retour="file:///android_asset/"+temp_s;
			}
		}
		
		return retour;
	}
	
	
	/**
	 * Parses a comma-separated list of page ids. For example "3,5,8" gives [3, 5, 8]. An empty
	 * entry or an out-of-range page gives an empty list. At the first entry that does not parse,
	 * the ids read so far are returned, so "3,x,8" gives [3].
	 */
	public ArrayList<Integer> get_avLink(int id_page){
		
		ArrayList<Integer> retour = new ArrayList<Integer>();
		
		//v\u00C8rification de la quantit\u00C8 d'information
		int id_max=page_id.length()-1;
		if (id_page<0 || id_page>id_max) 
		{
			Log.e("Etiquette","get_avLink : id non contenu");
			return (retour);
		}
		
		String temp=page_link.getString(id_page);
		if(temp.isEmpty()) {
			Log.i("Etiquette","get_avLink : page "+id_page+"ne contient pas de link");
			return (retour);
		}
		
		
		//Stockage des parties de chaines restantes
		String temp_s=temp;
		
		//Variable contenant les valeurs des cha\u00CEnes de caract\u00ACres
		String val_string="";
		//Variable contenant la valeur temporaire
		int val_int=-1;
		int pos_coma=temp_s.indexOf(",");
		
		//Tant que je ne travaille pas sur la derni\u00E8re chaine
		while(pos_coma!=-1){
			
			//Je r\u00C8cup\u00C8re la chaine avant la coma
			val_string=temp_s.substring(0, pos_coma);
			//J'enl\u00C8ve la chaine avant la coma \u00E0 ma chaine de travail.
			temp_s=temp_s.substring(pos_coma+1);
			
			//Je convertis la chaine en entier:
			try{
				val_int=Integer.parseInt(val_string);
			}catch(Exception e){ 
				e.printStackTrace();
				Log.e("Etiquette","get_avLink : page "+id_page+" erreur de parse (boucle) des caracteres : "+val_string);
				return(retour);
			}
			
			//J'ajoute l'entier dans mon tableau
			retour.add(val_int);
			
			//Je retrouve la position de la prochaine coma
			pos_coma=temp_s.indexOf(",");
		}
		
		//Je traite la derni\u00E8re chaine sans coma.
		try{
			val_int=Integer.parseInt(temp_s);
		}catch(Exception e){ 
			e.printStackTrace();
			Log.e("Etiquette","get_avLink : page "+id_page+" erreur de parse(dernier) des caracteres : "+temp_s);
			return(retour);
		}
		//J'ajoute l'entier dans mon tableau
		retour.add(val_int);
		
		
		
		return (retour);
	}
	
	//Retourne un seul int en direct.
	public int get_avLink(int id_page, int indice){
		
		ArrayList<Integer> temp_i=get_avLink(id_page);
		if (temp_i.isEmpty()){ return -1;}
		
		return (temp_i.get(indice));
	}
	
	//@param1 [in] id_page=l'indice de la page
	//@return valeur de retour background.
	//ou -1 si id_page n'est pas contenu dans la base de donn\u00E8e
	public int get_avBackground(int id_page){
			
		int retour=-1;
		
		//Si l'objet contient le num\u00E8ro demand\u00E8
		if(id_page<0 || id_page>(page_id.length()-1)){
			Log.e("Etiquette","get_avBackGround : id non contenu");
			return retour;
		}
		
		// "none" is checked before resolving so that a page without background gives -1 rather
		// than an id.
		if("none".equals(page_background.getString(id_page))){
			Log.i("Etiquette","get_avBackground : page "+id_page+"ne contient pas de background");
			return retour;
		}
		
		retour=page_background.getResourceId(id_page, -1);
		return retour;
	}
	
	//Retourne une r\u00C8f\u00C8rence \u00C8 BUTTON pour une question en sp\u00C8cifiant l'indice
	//de la question dans le fichier xml sinon -1
	public int get_avButton(int numero_bouton){
		
		int retour=-1;
		//Si l'objet contient le num\u00E8ro demand\u00E8
		if(numero_bouton<0 || numero_bouton>(button_ref.length()-1)){
			Log.e("Etiquette","get_avButton : id non contenu");
			return retour;
		}
		
		retour=button_ref.getResourceId(numero_bouton, -1);
		
		return retour;
	} 
	
	//Retourne une r\u00C8f\u00C8rence \u00C8 BUTTON pour une question en sp\u00C8cifiant l'indice
	//Popup de la question dans le fichier xml sinon -1
	public int get_avButtonPopup(int numero_bouton_popup){
		
		int retour=-1;
		//Si l'objet contient le num\u00E8ro demand\u00E8
		if(numero_bouton_popup<0 || numero_bouton_popup>(button_ref_popup.length()-1)){
			Log.e("Etiquette","get_avButtonPopup : id non contenu");
			return retour;
		}
		
		retour=button_ref_popup.getResourceId(numero_bouton_popup, -1);
		
		return retour;
	} 
	
	
	//Retourne une r\u00C8f\u00C8rence \u00C8 un son
	//@param1 id de la page
	public int get_avAudio(int id_page){
		int retour=-1;
		
		//Si l'objet contient le num\u00E8ro demand\u00E8
		if(id_page<0 || id_page>(page_id.length()-1)){
			Log.e("Etiquette","get_avAudio : id non contenu");
			return retour;
		}
		
		//V\u00C8rification si contenu \u00E9coutable par typage.
		String temp_s=page_text.getString(id_page);
		
		//V\u00C8rification que le contenu est une r\u00C8f\u00C8rence de ressource
		if (temp_s.startsWith("res/")){
			retour=page_text.getResourceId(id_page, -1);}
		else{Log.e("Etiquette","get_avAudio : le contenu du fichier xml des pages," +
				" rubrique pagename, \u2021 la ligne "+id_page+" n'est pas une r\u00C8f\u00C8rence"); 
		 }
		return retour;
		
	}
	
	//@param1 [in] id_page=l'indice de la page
	//@return numero du parcours indique apres ":" dans le type. (-1 par d\u00C8faut)
	public int get_avParcours(int id_page){
			
		int retour=-1;
		
		//Si l'objet contient le num\u00E8ro demand\u00E8
		if(id_page<0 || id_page>(page_id.length()-1)){
			Log.e("Etiquette","get_avParcours : id non contenu");
			return retour;
		}
		
		String temp_s=page_type.getString(id_page);
		String string_apres="";
		
		int pos_coma=temp_s.indexOf(":");
		if (pos_coma!=-1){
			// Anything after ':' that is not an integer, including nothing as in "quiz:", leaves
			// the result at -1.
			string_apres=temp_s.substring(pos_coma+1, temp_s.length());
			try{
				retour=Integer.parseInt(string_apres);
			}catch(Exception e){ 
				e.printStackTrace();
				Log.e("Etiquette","get_avParcours : id du parcours incorrecte");
				return(retour);
			}
		}
		
		return retour;
	}
	
	
	//V\u00C8rification du fichier xml de config 
	private void verify_config(){
		
		boolean ok=false;
		String temp=config_screen.getString(2);
		
		//V\u00C8rification du configscreen
		if (isForcedLandscape() || isForcedPortrait() || temp.compareTo("none")==0){
			ok=true;
		}
		
		if (ok)
			{ 
				Log.i("Etiquette","Fichier de configuration: configscreen OK");	
			}else{
				Log.e("Etiquette","Fichier de configuration: configscreen NOK");
			}
	}
	
	
	//Retourne si l'ecran est verrouill\u00C8 en landscape
	public boolean isForcedLandscape(){
		
		boolean retour=false;
		String temp=config_screen.getString(2);
		
		if(temp.compareTo("landscape")==0){
			retour=true;
		}
		
		return (retour);
	}
	//Retourne si l'ecran est verrouill\u00C8 en portrait
	public boolean isForcedPortrait(){
		
		boolean retour=false;
		String temp=config_screen.getString(2);
		
		if(temp.compareTo("portrait")==0){
			retour=true;
		}
		
		return (retour);
		
	}
	//Retourne si en mode plein \u00C8cran
	public boolean isFullScreen(){
		
		// configscreen layout: 0 title, 1 fullscreen, 2 orientation, 3 start page, 4 menu page.
		// Boolean entries default to true when unreadable.
		return config_screen.getBoolean(1, true);
	}
	
	//Retourne si on enleve la barre de titre ou non
	public boolean isTitleEnabled(){
		return config_screen.getBoolean(0, true);
	}
	//Retourne l'id de l'apprentissage visionnel d'entr\u00C8e
	public int get_startPage(){
		// Start and menu page default to page 0 when the entry is missing.
		return config_screen.getInteger(3, 0);
		
	}
	//Retourne l'id de l'apprentissage visionnel du menuscreen
	public int get_avMenuId(){
		return config_screen.getInt(4, 0);
	}
	
	//Retourne si l'option debug des liens visible ou non
	//Retourne true ou false
	public boolean isDebugButtonLink(){
		
		// debugoption layout: 0 link buttons, 1 no background. Both default to true.
		return debug_option.getBoolean(0, true);
		
	}
	//Retourne si l'option debug des backgrounds visible ou non
	//Retourne true ou false
	public boolean isDebugNoBackground(){
		
		return debug_option.getBoolean(1, true);
		
	}
}
