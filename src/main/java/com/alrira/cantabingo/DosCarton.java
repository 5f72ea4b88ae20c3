/*
 * Runs the two-card bingo screen. The activity holds a wake lock and a restart menu, and its
 * nested fragment builds both card grids, the ad banner and a toolbar whose buttons forward their
 * clicks to Principal's own buttons. Card contents live in static string arrays: limpiar blanks
 * them, UnCarton.generar produces a card in UnCarton.ThumbCarton, and rellenar copies that card,
 * sorted, into one of the arrays, so generar has to run before each rellenar. Tapping a cell
 * toggles its chip and writes "S" or "" into the matching marcado array. The lifecycle callbacks
 * keep Principal's cartonAbierto, cartonPause and cartonDos flags in step with whether this screen
 * is showing.
 */
package com.alrira.cantabingo;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdView;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("Wakelock")
public class DosCarton extends AppCompatActivity {

	/**
	 * Partial wake lock taken in onCreate and released in onDestroy, so it spans the whole life of
	 * the activity.
	 */
	protected PowerManager.WakeLock wakelock;
	/**
	 * Static so the fragment's click handlers can swap which of play or pause is visible; exactly
	 * one of the two is shown at a time.
	 */
	public static ImageButton play, playJuego, pausarJuego;
	public static RelativeLayout bottomBannerView;
	public static BannerView bottomBanner;
	public static AdView mAdView;
	/**
	 * The 15 numbers of the first card, as strings, indexed by grid position. They are static, so
	 * they outlive a recreation of the activity, and the fragment relies on that when it skips
	 * regeneration.
	 */
	public static String [] ThumbCarton_uno={"","","","","","","","","","","","","","",""};
	public static String [] ThumbCarton_dos={"","","","","","","","","","","","","","",""};
	/**
	 * Mark state per cell of the first card, in step with ThumbCarton_uno: "S" when the chip is
	 * shown, "" when it is not.
	 */
	public static String [] ThumbCarton_uno_marcado={"","","","","","","","","","","","","","",""};
	public static String [] ThumbCarton_dos_marcado={"","","","","","","","","","","","","","",""};
	/**
	 * Maps the keys txt_bola1 to txt_bola8 to the matching TextViews of the current fragment view;
	 * it is refilled each time the view is inflated.
	 */
	public static Map <String,TextView> textos = new HashMap<String,TextView>();
	public static String PACKAGE_NAME;
	/**
	 * Scratch holder for the resource id found by name in the fragment's lookup loop.
	 */
	public static int id_texto;
	/**
	 * Placement id handed to the Unity banner when ads are on.
	 */
	public static String adUnitId="BannerPrincipal";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_doscarton);
		
		// Adds the fragment only on first creation. On recreation the FragmentManager restores the
		// existing fragment, so adding it again would stack a second copy.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.container, new PlaceholderFragment()).commit();
		}
		
		//Mantiene la CPU activa mientras se juega
		final PowerManager pm=(PowerManager) getSystemService(Context.POWER_SERVICE);
		wakelock=pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "etiqueta");     
        wakelock.acquire();
        
        // Records the current game mode in Principal's shared static field.
        Principal.modo="DosCarton";
        
        // Needed by the fragment's getIdentifier lookup. The committed fragment transaction runs
        // after onCreate returns, so the value is set in time.
        PACKAGE_NAME = getApplicationContext().getPackageName();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.dos_carton, menu);
	    return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
	    switch (item.getItemId()) {
		// Restart option: after confirmation, both cards are rebuilt from scratch and every mark
		// is lost.
		case R.id.menu_un_carton:			
			
			final AlertDialog.Builder   reiniciar = new AlertDialog.Builder(DosCarton.this); 			
			reiniciar.setMessage(R.string.conf_reiniciar_carton);
			reiniciar.setTitle(R.string.reiniciar_carton);
			reiniciar.setIcon(android.R.drawable.ic_dialog_alert);
			// Not cancelable, so the only ways out are Yes or No.
			reiniciar.setCancelable(false);
			    
			reiniciar.setPositiveButton(R.string.bt_si, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,int id) { 
			       
			    	// Blanks all four arrays, marks included, before either card is refilled.
			    	limpiar();
					UnCarton.generar();
					UnCarton.generar();          
			    
					rellenar(ThumbCarton_uno);
				
					// Clears the line-called flag so a line can be called again on the new cards.
					Inicio.lineaCantada=false;
					
					final GridView grid_uno=(GridView)findViewById(R.id.grid_dos_uno);    
				    // A fresh adapter makes the grid redraw from the refilled array.
				    grid_uno.setAdapter(new CartonAdapterUno(getBaseContext())); 	           
				                
				    // Los dos grids conservan los listeners del fragmento, que anotan la marca y
				    // comprueban la línea.
				    
				                
						UnCarton.generar();
						// Generated separately so the second card gets its own numbers from
						// UnCarton.ThumbCarton.
						rellenar(ThumbCarton_dos);
				        
						final GridView grid_dos=(GridView)findViewById(R.id.grid_dos_dos);    
				        grid_dos.setAdapter(new CartonAdapterDos(getBaseContext())); 	           

				                
				}});
			
			// No only dismisses the dialog and leaves both cards as they are.
			reiniciar.setNegativeButton(R.string.bt_no, new DialogInterface.OnClickListener() {
			    public void onClick(DialogInterface dialog,int id) {
			    }});
			
			AlertDialog alert = reiniciar.create();
			alert.show();        
			
			return true;			
		default:
			return super.onOptionsItemSelected(item);
	    }
	}
		
	/**
	 * Static with a public no-argument constructor, which the FragmentManager needs in order to
	 * recreate the fragment after a configuration change.
	 */
	public static class PlaceholderFragment extends Fragment {

		public PlaceholderFragment() {
		}

		@SuppressLint("ClickableViewAccessibility")
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View rootView = inflater.inflate(R.layout.fragment_dos_carton,
					container, false);
			
			
			
			bottomBannerView = (RelativeLayout)rootView.findViewById(R.id.bannerView);
			
			
		
			// Ads load only when Inicio.publicidad equals "SI". In every other case the banner
			// area is hidden but keeps its space.
			if (Inicio.publicidad.equals("SI")){
				
				// A standard 320 by 50 banner, with callbacks going to Inicio's shared listener.
				bottomBanner = new BannerView(getActivity(), adUnitId, new UnityBannerSize(320, 50));
				bottomBanner.setListener(Inicio.myAdsListener);
				bottomBannerView.addView(bottomBanner);
				bottomBanner.load();	
				
			}else{
				//Si en la configuración no se ha activado la publicidad
				bottomBannerView.setVisibility(View.INVISIBLE);							
			}
			
		
			// Al recrearse (p. ej. al girar) se quedan los cartones que ya hay, con sus marcas
			if (savedInstanceState == null) {
				limpiar();
				UnCarton.generar();
				rellenar(ThumbCarton_uno);
			}
		
			final GridView grid_uno=(GridView)rootView.findViewById(R.id.grid_dos_uno);    
	        grid_uno.setAdapter(new CartonAdapterUno(getActivity().getBaseContext())); 	           
	                
	        grid_uno.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	            @Override
	            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	            {
	               ImageView iv_ficha=(ImageView)view.findViewById(R.id.image_ficha);
	              
	               // Cells holding "" or "@" ignore taps, so only real numbers can be marked.
	               if (!ThumbCarton_uno[position].equals("") && !ThumbCarton_uno[position].equals("@")) {
						// The chip's visibility is the toggle. Showing it records "S" and asks
						// Principal to check for a line with the marks, the numbers, the tapped
						// position and the cell view. Hiding it only clears the mark, with no
						// check.
						if (iv_ficha.getVisibility()!= View.VISIBLE) { 
							iv_ficha.setVisibility(View.VISIBLE);
	                    
	                    	ThumbCarton_uno_marcado[position]="S"; 
	                    	Principal.comprobarLinea(ThumbCarton_uno_marcado, ThumbCarton_uno, position,view);
							
						} else {
							iv_ficha.setVisibility(View.INVISIBLE);
	                    
	                    	ThumbCarton_uno_marcado[position]=""; 
						}
	               }
	               
	            }});	
			
	                // Same rule as the first card: on recreation the second card keeps its numbers
	                // and marks.
	                if (savedInstanceState == null) {
	                    UnCarton.generar();
	                    rellenar(ThumbCarton_dos);
	                }
	        
	                final GridView grid_dos=(GridView)rootView.findViewById(R.id.grid_dos_dos);    
	                grid_dos.setAdapter(new CartonAdapterDos(getActivity().getBaseContext())); 	           
	                
	                grid_dos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	                    @Override
	                    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	                    {
	                       ImageView iv_ficha=(ImageView)view.findViewById(R.id.image_ficha);
	                      
	                       if ( !ThumbCarton_dos[position].equals("") && !ThumbCarton_dos[position].equals("@")) {
								if (iv_ficha.getVisibility()!= View.VISIBLE) { 
									iv_ficha.setVisibility(View.VISIBLE);
	                       
	                        	ThumbCarton_dos_marcado[position]="S";
								Principal.comprobarLinea(ThumbCarton_dos_marcado, ThumbCarton_dos, position,view);
	                        	
								} else {
									iv_ficha.setVisibility(View.INVISIBLE);

								ThumbCarton_dos_marcado[position]="";
								}
	                       }
	                       
	                    }});
	                
	                // Runs i from 1 to 8, so keys txt_bola1 through txt_bola8 are looked up by
	                // name through the resource id table.
	                for(int i=1;i<9;i++){
        				String texto ="txt_bola"+i;    	
        				id_texto = getResources().getIdentifier(texto, "id", PACKAGE_NAME);
        		    	textos.put(texto,(TextView) rootView.findViewById(id_texto));       	 
        		    	}
	                
	        	playJuego = (ImageButton) rootView.findViewById(R.id.bt_bar_sacar_bola);  	
	        	pausarJuego = (ImageButton) rootView.findViewById(R.id.bt_bar_pausarJuego);
	    		
	        	ImageButton btLeer = (ImageButton) rootView.findViewById(R.id.bt_bar_leer);  
	        	ImageButton btRepetir = (ImageButton) rootView.findViewById(R.id.bt_bar_repetir); 
	        	ImageButton btBola = (ImageButton) rootView.findViewById(R.id.bt_bar_bola);  
	        	ImageView verNumeros = (ImageView) rootView.findViewById(R.id.bt_ver_numeros_salidos);  
	        	
	        	 // Tells Principal that the two-card screen is open and running, and restarts its
	        	 // ball count at zero.
	        	 Principal.cartonAbierto=true;
	 	 		 Principal.cartonPause=false;
	 	 		 Principal.cartonDos=true;
	 	 		 Principal.cuentaBolas=0;
	 	 		 
	 	 		// Matches the toolbar to the game state: pause is shown while a game is under way,
	 	 		// play otherwise.
	 	 		if (Principal.inicioPartida){		        	 	 		        	 		
	 	 			playJuego.setVisibility(View.GONE);
	 	 					 	 				
	 	 			pausarJuego.setVisibility(View.VISIBLE);
	 	 			
	 	 		}else{		        	 	 
	 	 			playJuego.setVisibility(View.VISIBLE);
					
					pausarJuego.setVisibility(View.GONE);
	 	 			
	 	 		}
	        	
	        	pausarJuego.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Forwards to Principal's pause button, then swaps to play unless
						// Principal is in the middle of a repeat.
						Principal.pausarJuego.callOnClick();	
						
						if (!Principal.estaRepitiendo){		
							playJuego.setVisibility(View.VISIBLE);
							
							pausarJuego.setVisibility(View.GONE);
						}
						
					}
				});
	        	
	        	playJuego.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The mirror of pause: forwards to Principal's play button and shows pause
						// unless a repeat is running.
						Principal.playJuego.callOnClick();		        				
						
						if (!Principal.estaRepitiendo){		
							playJuego.setVisibility(View.GONE);
														
							pausarJuego.setVisibility(View.VISIBLE);
						}
						
					}
				});
	        	 
	 	 		btLeer.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						
						Principal.bt_leer.callOnClick();
						// Play is restored only when a game is under way and no repeat is running.
						if (!Principal.estaRepitiendo && Principal.inicioPartida){
							playJuego.setVisibility(View.VISIBLE);
							
							pausarJuego.setVisibility(View.GONE);
						}						
					}
				});
					
	 	 		btRepetir.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// After a repeat, play is always shown, whatever the repeat flag says.
						Principal.bt_repetir.callOnClick();					
						playJuego.setVisibility(View.VISIBLE);
						
						pausarJuego.setVisibility(View.GONE);
						
					}
				});
	 	 		
	 	 		btBola.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Principal.bt_bola.callOnClick();
						if (!Principal.estaRepitiendo && Principal.inicioPartida){
							playJuego.setVisibility(View.VISIBLE);
							
							pausarJuego.setVisibility(View.GONE);
						}
						
					}
				});
	 	 		
	 	 	verNumeros.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Pauses the game before the drawn-numbers dialog opens, so no ball is drawn
					// while it is on screen.
					Principal.pausarJuego.callOnClick();
					
					if (!Principal.estaRepitiendo){
						playJuego.setVisibility(View.VISIBLE);
						
						pausarJuego.setVisibility(View.GONE);
					}
					
					final Dialog dialog = new Dialog(v.getContext());
			        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			        // Cancelable, so Back or a tap outside also closes it, besides OK.
			        dialog.setCancelable(true);
			        dialog.setContentView(R.layout.dialogo_ver_bolas);
			        
			        GridView gr= (GridView) dialog.findViewById(R.id.gridview);
			        gr.setAdapter(new ImageAdapter(v.getContext())); 	
			       			 
					 
					Button aceptar=(Button)dialog.findViewById(R.id.bt_ok);			
					aceptar.setOnClickListener(new View.OnClickListener() {					 
						 
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					dialog.show();
				}
			});
	                
			return rootView;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Al volver a la pantalla (tras apagar y encender, o volver de otra app) Principal la
		// vuelve a tener por abierta y activa, como al crearla
		Principal.cartonAbierto = true;
		Principal.cartonPause = false;
		Principal.cartonDos = true;
	}

	/**
	 * Marks the screen as closed and paused for Principal; onResume sets the flags back.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		
		Principal.cartonAbierto=false;
 		Principal.cartonPause=true;
 		Principal.cartonDos=false;
		
	}

	@Override
	protected void onStop() {
		super.onStop();
				
		Principal.cartonAbierto=false;
 		Principal.cartonPause=true;
 		Principal.cartonDos=false;
 		// Beyond what onPause does, stopping also clears the line and bingo flags, so both can be
 		// called again later.
 		Inicio.lineaCantada=false;
		Inicio.bingoCantado=false;
	}
	
	/**
	 * Sets every slot of all four arrays to "", which leaves each card unmarked and empty until
	 * rellenar fills it.
	 */
	public static void limpiar(){
		
		for (int i=0;i<ThumbCarton_uno.length;i++){
			ThumbCarton_uno[i]="";
		}
		for (int i=0;i<ThumbCarton_dos.length;i++){
			ThumbCarton_dos[i]="";
		}
		
			for (int i=0;i<ThumbCarton_uno_marcado.length;i++){
				ThumbCarton_uno_marcado[i]="";
			}
		
			for (int i=0;i<ThumbCarton_dos_marcado.length;i++){
				ThumbCarton_dos_marcado[i]="";
			}
		
		
	}
	
	/**
	 * Fills the given array from UnCarton.ThumbCarton. It needs exactly 15 usable entries there:
	 * with fewer, a blank slot reaches parseInt and throws; with more, cx runs past index 14.
	 */
	public static void rellenar(String [] ThumbCarton){
		
		int cx=0;
		
		for (int i=0;i<UnCarton.ThumbCarton.length;i++){
			// Skips "" and "@" entries and packs the rest from index 0 in source order.
			if (!UnCarton.ThumbCarton[i].equals("") && !UnCarton.ThumbCarton[i].equals("@")){			
				ThumbCarton[cx]=UnCarton.ThumbCarton[i];

				cx=cx+1;           		   	
			}  	
		}
		
		Integer [] enteros= new Integer[15];
			
			for (int i=0;i<ThumbCarton.length;i++){				
				enteros[i]=Integer.parseInt(ThumbCarton[i]);							 
			}
					
			// Ascending numeric order; sorting as strings would put "10" before "9".
			Arrays.sort(enteros);
			
			cx=0;
			
			// Writes the sorted values at j, j+5 and j+10 for each i from 0 to 4. For example,
			// with sorted values v0 to v14, v0 goes to index 0, v1 to 5, v2 to 10, v3 to 1, and
			// v14 to 14.
			for(int i=0;i<5;i++){				 
				for (int j=i;j<15;j=j+5){  
					ThumbCarton[j]=String.valueOf(enteros[cx]);
					
			                cx=cx+1;	
		        }	
			}
					
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Suelta el wake lock que tomo onCreate, o la CPU seguiria despierta al cerrar la pantalla
		wakelock.release();
	}

}
