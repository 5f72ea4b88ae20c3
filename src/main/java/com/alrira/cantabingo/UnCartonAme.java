/*
 * Shows one 24-cell American bingo card, fills it with random numbers by column range and lets the
 * player mark cells, while its buttons pass play, pause, read, repeat and draw presses on to the
 * matching buttons of Principal. The card lives in static maps and lists (textos, fichas, numbers,
 * numerosMarcados). onCreate fills them before generar writes numbers into them, so limpiar,
 * limpiarFichas and generar act on the views of the screen that built them last. Each cell tap
 * toggles its chip and records the mark in a shared marks array. When marking, the tap also hands
 * the marks, the numbers and the cell index to Principal.comprobarBingo. The lifecycle methods
 * keep Principal's cartonAbierto, cartonPause and cartonUnoAme flags in step with whether this
 * screen is showing.
 */
package com.alrira.cantabingo;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdView;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class UnCartonAme extends AppCompatActivity {


    /**
     * Keyed by the layout id name, e.g. "txt_numero7" for the seventh cell. The maps are static,
     * so each new onCreate overwrites the same 24 keys rather than adding more.
     */
    public static Map<String,TextView> textos = new HashMap<String, TextView>();
    public static Map<String,ImageView> fichas = new HashMap<String, ImageView>();
    public static Map<String,TextView> textosAme = new HashMap<String, TextView>();
    public static int id_texto, id_imagen,id_textoAme;
    public static AdView mAdView,adView;
    protected PowerManager.WakeLock wakelock;
    public static ImageButton playJuego,pausarJuego,play;
    /**
     * Holds one marks array at index 0, the very array the cell listeners write to.
     */
    public static ArrayList<String[]> numerosMarcados = new ArrayList<String[]>();
    /**
     * Holds the current card's numbers at index 0. limpiar empties it and generar adds the new
     * card.
     */
    public static ArrayList<String[]> numbers = new ArrayList<String[]>();
    BannerView bottomBanner;
    RelativeLayout bottomBannerView;
    String adUnitId = "BannerPrincipal";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_un_carton_ame);
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // A partial wake lock keeps the CPU running with the screen off. It is taken with no
        // timeout, so it is held until onDestroy releases it.
        wakelock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "etiqueta");
        wakelock.acquire();

        bottomBannerView = findViewById(R.id.bannerView);
        // When Inicio.publicidad is "SI", a 320x50 Unity banner is loaded and reports to
        // Inicio.myAdsListener. Otherwise the container is made INVISIBLE, which hides it but
        // keeps its space in the layout.
        if(Inicio.publicidad.equals("SI")){
            bottomBanner = new BannerView(this, adUnitId, new UnityBannerSize(320,50));
            bottomBanner.setListener(Inicio.myAdsListener);
            bottomBannerView.addView(bottomBanner);
            bottomBanner.load();
        }else{
            bottomBannerView.setVisibility(View.INVISIBLE);
        }
        // One slot per cell: "" means unmarked and "S" means marked. Cell i writes slot i-1, so
        // cells 1..24 use slots 0..23. The array is final so that every listener closure shares
        // this same instance.
        final String[] marcados = {"","","","","","","","","","","","","","","","","","","","","","","","",""};
        //Añadimos en un MAP todos los campos de texto del carton
        for(int i=1; i<25; i++) {
            final String nombreTexto = "txt_numero"+i;
            final String nombre_imagen = "img_ficha"+i;
            // A final copy of i, because the anonymous listener can only capture an effectively
            // final value.
            final int finalI = i;
            //Relacionamos las imagenes y textos con sus ID
            id_texto = getResources().getIdentifier(nombreTexto, "id", getPackageName());
            id_imagen = getResources().getIdentifier(nombre_imagen, "id", getPackageName());
            //Los insertamos en el Map
            textos.put(nombreTexto,(TextView)findViewById(id_texto));
            fichas.put(nombre_imagen,(ImageView)findViewById(id_imagen));
            //Marcamos en los carton al hacer clic
            textos.get(nombreTexto).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The chip's visibility is the cell's state: GONE means unmarked. Marking
                    // reads numerosMarcados.get(0) and numbers.get(0), so both lists must be
                    // non-empty. onCreate makes sure of that before any tap can happen.
                    if(fichas.get(nombre_imagen).getVisibility() == View.GONE){
                        fichas.get(nombre_imagen).setVisibility(View.VISIBLE);
                        marcados[finalI -1]="S";
                        Principal.comprobarBingo(numerosMarcados.get(0),numbers.get(0),finalI -1,v);
                    }else{
                        fichas.get(nombre_imagen).setVisibility(View.GONE);
                        marcados[finalI -1]="";
                    }
                }
            });
        }
        //Genera los numeros del carton
        generar();
        // La lista guarda solo las marcas de esta pantalla: las de una apertura anterior ya no las
        // escribe ninguna casilla.
        numerosMarcados.clear();
        // Putting this same array in the list means numerosMarcados.get(0) reflects every tap, and
        // limpiarFichas clears what the cells see.
        numerosMarcados.add(marcados);
        // Añadimos en un MAP todos los campos de texto del carton america
        for(int i=1; i<6; i++) {
            // Collects the five ball texts txt_bola1..txt_bola5 into textosAme under their id
            // names.
            final String nombreTextoAme = "txt_bola" + i;
            id_textoAme = getResources().getIdentifier(nombreTextoAme, "id", getPackageName());
            textosAme.put(nombreTextoAme,findViewById(id_textoAme));
        }
        playJuego = (ImageButton)findViewById(R.id.bt_bar_sacar_bola);
        pausarJuego = (ImageButton)findViewById(R.id.bt_bar_pausarJuego);
        ImageButton leerBola = (ImageButton)findViewById(R.id.bt_bar_leer);
        ImageButton repetirBola = (ImageButton)findViewById(R.id.bt_bar_repetir);
        ImageButton sacarBola = (ImageButton)findViewById(R.id.bt_bar_bola);
        ImageView verBolas = (ImageView)findViewById(R.id.bt_ver_numeros_salidos);

        // Tells Principal that this card screen is open and not paused, that the single American
        // card is active, and resets its ball count to zero.
        Principal.cartonAbierto=true;
        Principal.cartonPause=false;
        Principal.cartonUnoAme=true;
        Principal.cuentaBolas=0;

        // Principal.inicioPartida decides which button shows: while a game is running the pause
        // button is shown, otherwise the play button.
        if(Principal.inicioPartida){
            playJuego.setVisibility(View.GONE);
            pausarJuego.setVisibility(View.VISIBLE);
        }else{
            playJuego.setVisibility(View.VISIBLE);
            pausarJuego.setVisibility(View.GONE);
        }
        // Each button here clicks its counterpart on Principal through callOnClick and then
        // mirrors the play/pause state locally. While Principal.estaRepitiendo is set, the icons
        // are left as they are.
        pausarJuego.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Principal.pausarJuego.callOnClick();
                if(!Principal.estaRepitiendo) {
                    playJuego.setVisibility(View.VISIBLE);
                    pausarJuego.setVisibility(View.GONE);
                }
            }
        });
        playJuego.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Principal.playJuego.callOnClick();
                if(!Principal.estaRepitiendo) {
                    playJuego.setVisibility(View.GONE);
                    pausarJuego.setVisibility(View.VISIBLE);
                }
            }
        });

        // Reading or drawing a ball switches back to the play icon only when a game has started
        // and no repeat is under way.
        leerBola.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Principal.bt_leer.callOnClick();
                if(!Principal.estaRepitiendo && Principal.inicioPartida) {
                    playJuego.setVisibility(View.VISIBLE);
                    pausarJuego.setVisibility(View.GONE);
                }
            }
        });
        // Repeat always switches back to the play icon, whatever estaRepitiendo holds.
        repetirBola.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Principal.bt_repetir.callOnClick();
                playJuego.setVisibility(View.VISIBLE);
                pausarJuego.setVisibility(View.GONE);
            }
        });
        sacarBola.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Principal.bt_bola.callOnClick();
                if(!Principal.estaRepitiendo && Principal.inicioPartida){
                    playJuego.setVisibility(View.VISIBLE);
                    pausarJuego.setVisibility(View.GONE);
                }
            }
        });
        // Opening the drawn-balls list first pauses the game. It then shows a full-screen dialog
        // that back cannot close, so only the OK button dismisses it.
        verBolas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                Principal.pausarJuego.callOnClick();
                if(!Principal.estaRepitiendo) {
                    playJuego.setVisibility(View.VISIBLE);
                    pausarJuego.setVisibility(View.GONE);
                }
                final Dialog customDialog = new Dialog(v.getContext(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                customDialog.setCancelable(false);
                customDialog.setContentView(R.layout.dialogo_ver_bolas_ame);
                GridView gridView = customDialog.findViewById(R.id.gridview2);
                // The grid is filled by ImageAdapter, built with the dialog's context.
                gridView.setAdapter(new ImageAdapter(v.getContext()));
                //Declaracion de los componentes del dialog
                Button aceptar = (Button)customDialog.findViewById(R.id.bt_ok);

                aceptar.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        customDialog.dismiss();
                    }
                });
                customDialog.show();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.un_carton, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        // Resetting the card asks for confirmation first. The item is consumed by returning true,
        // whichever answer is given later.
        if(id == R.id.menu_un_carton ){

            AlertDialog.Builder builder = new AlertDialog.Builder(UnCartonAme.this);
            builder.setMessage(R.string.conf_reiniciar_carton);
            builder.setTitle(R.string.reiniciar_carton);
            builder.setIcon(android.R.drawable.ic_dialog_alert);
            builder.setCancelable(false);

            //Accion al pulsar SI
            builder.setPositiveButton(R.string.bt_si, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // limpiar() clears numbers and the marks. generar() then clears again and puts
                    // a fresh card in numbers.
                    limpiar();
                    generar();
                }
            });

            //Accion al pulsar NO
            builder.setNegativeButton(R.string.bt_no, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {

                }
            });

            //Ahora creamos el AlertDialog:
            AlertDialog alert11 = builder.create();
            alert11.show();
            return true;

        }else	if(id == R.id.limpiar_un_carton ){

            // Clearing the chips also asks for confirmation, but this branch then falls through to
            // super.onOptionsItemSelected.
            AlertDialog.Builder builder = new AlertDialog.Builder(UnCartonAme.this);
            builder.setMessage(R.string.limpiar_fichas);
            builder.setTitle(R.string.tit_limpiar_fichas);
            builder.setIcon(android.R.drawable.ic_dialog_alert);
            builder.setCancelable(false);

            //Accion al pulsar SI
            builder.setPositiveButton(R.string.bt_si, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // Removes only the chips and the marks; the numbers on the card stay.
                    limpiarFichas();
                }
            });

            //Accion al pulsar NO
            builder.setNegativeButton(R.string.bt_no, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {

                }
            });

            //Ahora creamos el AlertDialog:
            AlertDialog alert11 = builder.create();
            alert11.show();

        }

        return super.onOptionsItemSelected(item);
    }


    //METODO PARA LIMPIAR EL CARTON (BORRAR CARTON)
    public static void limpiar(){
        // Clears the chips first (which also clears the marks), then the cell texts, then the
        // stored card numbers.
        limpiarFichas();
        //Borramos los numeros
        for (int i=1;i<textos.size()+1;i++){
            // Keys run from 1 to textos.size(), which is 24 after onCreate, matching
            // txt_numero1..24.
            textos.get("txt_numero"+i).setText("");
        }
        // Emptying numbers here is what lets generar's add leave exactly one card, at index 0.
        numbers.clear();
    }

    //METODO PARA LIMPIAR SOLAMENTE LAS FICHAS
    public static void limpiarFichas(){
        //Reseteamos las fichas
        for (int i=1;i<fichas.size()+1;i++){
            // Hiding every chip puts each cell back in its unmarked state for the click listener.
            fichas.get("img_ficha"+i).setVisibility(View.GONE);
        }
        // Borra las marcas en el mismo array que escriben las casillas, sin quitarlo de la lista.
        for (String[] marcas : numerosMarcados) Arrays.fill(marcas, "");
    }

    /**
     * Fills cells 1..24 column by column: five numbers from 1-15, five from 16-30, four from
     * 31-45, five from 46-60 and five from 61-75. Each loop keeps drawing until it has collected
     * that many distinct numbers; it calls limpiar first, so the old card and its marks are gone
     * before the new one is written.
     */
    public static void generar(){
        limpiar();
        int random;
        // Numbers already placed are stored as "#n#" so a lookup can't match part of another
        // number. For example, with "#11#" stored, a search for "#1#" returns -1, so 1 is still
        // accepted.
        String numerosAparecidos="";
        int cont=1;
        // Slot cont-1 holds the number shown in cell cont, so slots 0..23 are filled.
        String[] numeros = new String[25];
        //PRIMERA COLUMNA: 5 NUMEROS DEL 1 AL 15
        do{
            // floor(random*15+1) gives 1..15. For example, 0.9999*15+1 = 15.9985, which floors to
            // 15, and 0.0 gives 1.
            random = (int) Math.floor(Math.random()*(15)+1);

            if(numerosAparecidos.indexOf("#"+String.valueOf(random)+"#") == -1){
                textos.get("txt_numero"+cont).setText(String.valueOf(random));
                numerosAparecidos +="#"+String.valueOf(random)+"#";
                numeros[cont -1] = String.valueOf(random);
                cont++;
                System.out.println("//TRACEO CARTON COLUMNA 1--> " + String.valueOf(random) + " CONTADOR: " + String.valueOf(cont));
            }
        }while(cont != 6);

        //SEGUNDA COLUMNA: 5 NUMEROS DEL 16 AL 30
        do{
            // Adding 15 shifts the range to 16..30. The later columns add 30, 45 and 60 in the
            // same way.
            random = (int) Math.floor(Math.random()*(15)+1)+15;

            if(numerosAparecidos.indexOf("#"+String.valueOf(random)+"#") == -1){
                textos.get("txt_numero"+cont).setText(String.valueOf(random));
                numerosAparecidos = numerosAparecidos+"#"+String.valueOf(random)+"#";
                numeros[cont -1] = String.valueOf(random);
                cont++;
                System.out.println("//TRACEO CARTON COLUMNA 2--> " + String.valueOf(random) + " CONTADOR: " + String.valueOf(cont));
            }
        }while(cont != 11);

        //TERCERA COLUMNA: 4 NUMEROS DEL 31 AL 45
        do{
            // This loop runs from cont 11 until cont reaches 15, so the middle column gets only
            // four numbers (cells 11..14).
            random = (int) Math.floor(Math.random()*(15)+1)+30;

            if(numerosAparecidos.indexOf("#"+String.valueOf(random)+"#") == -1){
                textos.get("txt_numero"+cont).setText(String.valueOf(random));
                numerosAparecidos = numerosAparecidos+"#"+String.valueOf(random)+"#";
                numeros[cont -1] = String.valueOf(random);
                cont++;
                System.out.println("//TRACEO CARTON COLUMNA 3--> " + String.valueOf(random) + " CONTADOR: " + String.valueOf(cont));
            }
        }while(cont != 15);

        //CUARTA COLUMNA: 5 NUMEROS DEL 46 AL 60
        do{
            random = (int) Math.floor(Math.random()*(15)+1)+45;

            if(numerosAparecidos.indexOf("#"+String.valueOf(random)+"#") == -1){
                textos.get("txt_numero"+cont).setText(String.valueOf(random));
                numerosAparecidos = numerosAparecidos+"#"+String.valueOf(random)+"#";
                numeros[cont -1] = String.valueOf(random);
                cont++;
                System.out.println("//TRACEO CARTON COLUMNA 4--> " + String.valueOf(random) + " CONTADOR: " + String.valueOf(cont));
            }
        }while(cont != 20);

        //QUINTA COLUMNA: 5 NUMEROS DEL 61 AL 75
        do{
            // The last column fills cells 20..24, and the loop stops when cont reaches 25.
            random = (int) Math.floor(Math.random()*(15)+1)+60;

            if(numerosAparecidos.indexOf("#"+String.valueOf(random)+"#") == -1){
                textos.get("txt_numero"+cont).setText(String.valueOf(random));
                numerosAparecidos = numerosAparecidos+"#"+String.valueOf(random)+"#";
                numeros[cont-1] = String.valueOf(random);
                cont++;
                System.out.println("//TRACEO CARTON COLUMNA 5--> " + String.valueOf(random) + " CONTADOR: " + String.valueOf(cont));
            }
        }while(cont != 25);


        // numbers now holds only this card, which is the one the cell listeners pass on as
        // numbers.get(0).
        numbers.add(numeros);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Al volver a la pantalla (tras apagar y encender, o volver de otra app) Principal la
        // vuelve a tener por abierta y activa, como al crearla
        Principal.cartonAbierto = true;
        Principal.cartonPause = false;
        Principal.cartonUnoAme = true;
    }

    @Override
    protected void onPause() {

        super.onPause();
        // While the screen is not visible, Principal treats the card as closed and paused.
        Principal.cartonAbierto=false;
        Principal.cartonPause=true;
        Principal.cartonUnoAme=false;
    }
    @Override
    protected void onStop() {

        super.onStop();
        Principal.cartonAbierto=false;
        Principal.cartonPause=true;
        Principal.cartonUnoAme=false;
        // Stopping also resets Inicio.bingoCantado, which onPause leaves as it is.
        Inicio.bingoCantado=false;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Suelta el wake lock que tomo onCreate, o la CPU seguiria despierta al cerrar la pantalla
        wakelock.release();
    }

}
