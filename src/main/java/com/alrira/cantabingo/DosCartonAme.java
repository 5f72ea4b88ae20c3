/*
 * Runs a two-card bingo screen whose 24-cell cards are filled with random numbers by column range
 * and marked by tapping. onCreate looks up each card cell and token image by resource name and
 * stores them in static maps. It then wires tap listeners that toggle a token, record "S" in that
 * card's marks array and pass the marks, the card numbers and the cell index to
 * Principal.comprobarBingo. generar() refills both cards and rebuilds numbers, whose indexes 0 and
 * 1 line up with the marks arrays in numerosMarcados. Toolbar buttons forward to Principal's own
 * buttons and then sync this screen's play and pause icons, while the lifecycle methods keep
 * Principal's open and paused flags in step.
 */
package com.alrira.cantabingo;

import android.app.AlertDialog;
import android.app.Dialog;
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

/**
 * The static maps and lists outlive each instance, and the static methods limpiar, limpiarFichas
 * and generar work on whatever views the last onCreate stored, so onCreate must run before any of
 * them is called.
 */
public class DosCartonAme extends AppCompatActivity {
    //Declara los identificadores que se usarán para crear los botones
    public static int id_texto1,id_imagen1,id_texto2,id_imagen2,id_textoAme;

    /**
     * Keys are the resource names "txt_numero1_1" to "txt_numero1_24"; each onCreate puts the same
     * 24 keys again, so the map stays at 24 entries and points at the newest views.
     */
    public static Map<String,TextView> textos1 = new HashMap();//Creo una especie de "array" para poder añadir los textView al crearlos dinamicamente
    /**
     * Keys run from "img_ficha1_1" to "img_ficha1_24"; an image's visibility is its cell's marked
     * state, VISIBLE when marked and GONE when not.
     */
    public static Map<String,ImageView> fichas1 = new HashMap();//Creo una especie de "array" para poder añadir las imageView al crearlas
    public static Map<String,TextView> textos2 = new HashMap();
    public static Map<String,ImageView> fichas2 = new HashMap();
    public static Map<String, TextView> textosAme = new HashMap(); //Creo una especie de "array" para poder añadir los textView al crearlos dinamicamente
    /**
     * Index 0 holds card 1's marks and index 1 card 2's; they are the same array objects the cell
     * listeners write, so Principal.comprobarBingo receives the current marks.
     */
    public static ArrayList<String[]> numerosMarcados = new ArrayList<>();//Array de array para introducir los carton y marcar si estan o no marcados
    /**
     * Filled only by generar(): after it runs it holds exactly two arrays, card 1 then card 2,
     * each with the card's numbers as strings in cell order from index 0 to 23.
     */
    public static ArrayList<String[]> numbers = new ArrayList<>();//Array de array para introducir los carton y comprobar si han salido asi premios basicos
    RelativeLayout bottomBannerView;


    public static AdView mAdView;

    public static ImageButton playJuego,pausarJuego;
    public static ImageButton play;

    /**
     * Placement name passed to the Unity BannerView when ads are on.
     */
    String adUnitId = "BannerPrincipal";
    /**
     * Partial wake lock acquired in onCreate and released in onDestroy, so it spans the whole life
     * of the screen.
     */
    protected PowerManager.WakeLock wakelock;

    //Banner inferior de Unity Ads
    BannerView bottomBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dos_carton_ame);
        PowerManager pm = (PowerManager)getSystemService(POWER_SERVICE);
        wakelock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "etiqueta");
        wakelock.acquire(); //mantiene la CPU activa


        bottomBannerView = (RelativeLayout) findViewById(R.id.bannerView);

        // The banner is built only when Inicio.publicidad is exactly "SI"; any other value hides
        // the container, and INVISIBLE still keeps its space in the layout.
        if(Inicio.publicidad.equals("SI")){

            bottomBanner = new BannerView(this,adUnitId,new UnityBannerSize(320, 50));

            bottomBanner.setListener(Inicio.myAdsListener);

            bottomBannerView.addView(bottomBanner);

            // Loading runs after the listener is set and the view is attached, so the load
            // callbacks reach Inicio.myAdsListener.
            bottomBanner.load();
        }else{

            bottomBannerView.setVisibility(View.INVISIBLE);

        }
        // Tapping cell i sets entry i-1 to "S" and untapping resets it to ""; the cells write
        // entries 0 to 23.
        String[] marcados = {"","","","","","","","","","","","","","","","","","","","","","","","",""};//Array de los botones del carton marcados, "" o "S"
        // Same role as marcados, for card 2.
        String[] marca2 = {"","","","","","","","","","","","","","","","","","","","","","","","",""};//Array de "" y "S" datos para comprobar si estan o no marcados
        //Crear los botones del carton y alamcenar en el array los carton y si estan o no marcados
        for (int i=1;i<25;i++){
            //CARTON
            String nombre_texto1 = "txt_numero1_"+i;
            String nombre_imagen1 = "img_ficha1_"+i;
            // getIdentifier turns a built name such as "txt_numero1_7" into its view id, so the
            // layout must define every name from 1 to 24 for both the text and the image, since
            // the listener code calls methods on the found views.
            id_texto1 = getResources().getIdentifier(nombre_texto1, "id", getPackageName());
            id_imagen1 = getResources().getIdentifier(nombre_imagen1, "id", getPackageName());
            textos1.put(nombre_texto1,(TextView)findViewById(id_texto1));
            fichas1.put(nombre_imagen1,(ImageView)findViewById(id_imagen1));
            // Copies i into a final so each listener keeps its own cell. p-1 is the index into
            // marcados and into the card's array in numbers.
            final int p=i;
          // The token's visibility, not the marks array, decides whether a tap marks or unmarks,
          // so both must change together as they do in each branch.
          textos1.get(nombre_texto1).setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view) {
                    if (fichas1.get(nombre_imagen1).getVisibility() == View.GONE){
                        fichas1.get(nombre_imagen1).setVisibility(View.VISIBLE);
                        marcados[p-1]="S";
                        // The bingo check runs only when a cell becomes marked, never when it is
                        // cleared. Both lists are read at tap time, after onCreate has refilled
                        // them, so the tap reaches card 1's current arrays; tapping the seventh
                        // cell sends index 6.
                        Principal.comprobarBingo(numerosMarcados.get(0),numbers.get(0),p-1,view);
                    }else{
                        fichas1.get(nombre_imagen1).setVisibility(View.GONE);
                        marcados[p-1]="";
                    }
                }
            });
            String nombre_texto2 = "txt_numero2_"+i;
            String nombre_imagen2 = "img_ficha2_"+i;
            id_texto2 = getResources().getIdentifier(nombre_texto2, "id", getPackageName());
            id_imagen2 = getResources().getIdentifier(nombre_imagen2, "id", getPackageName());
            textos2.put(nombre_texto2,(TextView)findViewById(id_texto2));
            fichas2.put(nombre_imagen2,(ImageView)findViewById(id_imagen2));
            // Same toggle for card 2, writing marca2 and checking against index 1 of both lists.
            textos2.get(nombre_texto2).setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view) {
                    if (fichas2.get(nombre_imagen2).getVisibility() == View.GONE){
                        fichas2.get(nombre_imagen2).setVisibility(View.VISIBLE);
                        marca2[p-1]="S";
                        Principal.comprobarBingo(numerosMarcados.get(1),numbers.get(1),p-1,view);
                    }else{
                        fichas2.get(nombre_imagen2).setVisibility(View.GONE);
                        marca2[p-1]="";
                    }
                }
            });

        }

        // Fills both cards and rebuilds numbers before any cell can be tapped, so numbers.get(0)
        // and numbers.get(1) exist when a listener runs.
        generar();


        // La lista guarda solo las marcas de esta pantalla (las de una apertura anterior ya no las
        // escribe ninguna casilla): el índice 0 es el cartón 1 y el 1 el cartón 2, como en numbers.
        numerosMarcados.clear();
        numerosMarcados.add(marcados);

        numerosMarcados.add(marca2);

        //LLENAR TEXTVIEW DE BOLAS SALIDAS AME
        //Creo TextView Bola Ame Números
        for (int i = 1; i<6; i++){
            // Looks up the five views txt_bola1 to txt_bola5 and keeps them in textosAme under
            // those names.
            String nombre_textoAme = "txt_bola"+i;
            id_textoAme = getResources().getIdentifier(nombre_textoAme, "id", getPackageName());
            textosAme.put(nombre_textoAme,(TextView)findViewById(id_textoAme));
        }

        // Kept in static fields; the handlers below keep exactly one of the two visible.
        playJuego = (ImageButton) findViewById(R.id.bt_bar_sacar_bola);
        pausarJuego = (ImageButton) findViewById(R.id.bt_bar_pausarJuego);

        final ImageButton bt_leer = (ImageButton) findViewById(R.id.bt_bar_leer);
        final ImageButton bt_repetir = (ImageButton) findViewById(R.id.bt_bar_repetir);
        final ImageButton bt_bola = (ImageButton) findViewById(R.id.bt_bar_bola);

        final ImageView bt_bolas_salidas = (ImageView) findViewById(R.id.bt_ver_numeros_salidos);

        // Tells Principal that this two-card screen is open and running; onResume sets the same
        // three values, while onPause and onStop reset them.
        Principal.cartonAbierto= true;
        Principal.cartonPause=false;
        Principal.cartonDosAme=true;

        // Resets Principal's ball counter each time this screen is created.
        Principal.cuentaBolas=0;


        // The starting icons follow whether Principal has a game under way: pause is shown while
        // it runs, play otherwise.
        if (Principal.inicioPartida==true){
            playJuego.setVisibility(View.GONE);
            pausarJuego.setVisibility(View.VISIBLE);
        }else{
            playJuego.setVisibility(View.VISIBLE);
            pausarJuego.setVisibility(View.GONE);
        }

        // Each toolbar handler forwards the tap to the matching button on Principal through
        // callOnClick, so Principal runs its own handler first, and only then updates the icons
        // here.
        pausarJuego.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Principal.pausarJuego.callOnClick();
                // Icons switch only when Principal is not repeating; during a repeat they stay as
                // they were.
                if (Principal.estaRepitiendo==false) {
                    playJuego.setVisibility(View.VISIBLE);
                    pausarJuego.setVisibility(View.GONE);
                }
            }
        });

        playJuego.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Principal.playJuego.callOnClick();
                if (Principal.estaRepitiendo==false) {
                    playJuego.setVisibility(View.GONE);
                    pausarJuego.setVisibility(View.VISIBLE);
                }
            }
        });

        bt_leer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Principal.bt_leer.callOnClick();
                // After reading, play is shown only when a game is under way and no repeat is in
                // progress; otherwise the icons are left alone.
                if(Principal.estaRepitiendo==false && Principal.inicioPartida==true) {
                    playJuego.setVisibility(View.VISIBLE);
                    pausarJuego.setVisibility(View.GONE);
                }
            }
        });

        bt_repetir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Principal.bt_repetir.callOnClick();

                // Unlike the other handlers, repeat always leaves play visible and pause hidden,
                // whatever Principal's state.
                playJuego.setVisibility(View.VISIBLE);
                pausarJuego.setVisibility(View.GONE);
            }
        });

        bt_bola.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Principal.bt_bola.callOnClick();
                // Same rule as the read button: play is shown only while a game is under way and
                // nothing is repeating.
                if(Principal.estaRepitiendo==false && Principal.inicioPartida==true) {

                    playJuego.setVisibility(View.VISIBLE);
                    pausarJuego.setVisibility(View.GONE);
                }
            }
        });

        bt_bolas_salidas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    // Pauses through Principal first, with the same icon update as the pause
                    // button, then builds the dialog.
                    Principal.pausarJuego.callOnClick();
                    if (Principal.estaRepitiendo==false) {
                        playJuego.setVisibility(View.VISIBLE);
                        pausarJuego.setVisibility(View.GONE);
                    }
                final Dialog dialog = new Dialog(view.getContext(),android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // Not cancelable, so the back button does not close it; bt_ok is the only way to
                // dismiss it.
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.dialogo_ver_bolas_ame);


                GridView gridView = (GridView) dialog.findViewById(R.id.gridview2);
                gridView.setAdapter(new ImageAdapter(view.getContext()));
                final Button bt_ok = (Button) dialog.findViewById(R.id.bt_ok);
                bt_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        dialog.dismiss();

                    }
                });
                dialog.show();
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflar el menu; esto añadie los items a la action bar si está presente.
        getMenuInflater().inflate(R.menu.un_carton, menu);
        // Returning true lets the inflated menu be shown.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {


            // Reload: after confirmation the cards are cleared and two new ones are dealt;
            // answering no changes nothing.
            case R.id.menu_un_carton:
                AlertDialog.Builder dialogo = new AlertDialog.Builder(this);
                dialogo.setMessage(R.string.conf_reiniciar_carton);
                dialogo.setTitle(R.string.reiniciar_carton);
                dialogo.setIcon(android.R.drawable.ic_dialog_alert);
                dialogo.setCancelable(false);

                dialogo.setPositiveButton(R.string.bt_si, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogo, int id) {

                        limpiar();
                        // generar itself starts with limpiar, so both cards end with fresh
                        // numbers, no tokens and empty marks.
                        generar();

                    }
                });

                dialogo.setNegativeButton(R.string.bt_no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogo, int id) {
                        //No se hace nada, aqui no pasa nada. :D

                    }
                });

                dialogo.show();
                return true;

            // Clear tokens only: keeps the numbers on both cards and removes every token and mark.
            case R.id.limpiar_un_carton:
                AlertDialog.Builder dialogo2 = new AlertDialog.Builder(this);
                dialogo2.setMessage(R.string.limpiar_fichas);
                dialogo2.setTitle(R.string.tit_limpiar_fichas);
                dialogo2.setIcon(android.R.drawable.ic_dialog_alert);
                dialogo2.setCancelable(false);

                dialogo2.setPositiveButton(R.string.bt_si, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogo2, int id) {

                        limpiarFichas();

                    }
                });

                dialogo2.setNegativeButton(R.string.bt_no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogo2, int id) {
                        //No se hace nada, aqui no pasa nada. :D

                    }
                });

                // No return follows, so after showing the dialog control continues into default
                // and the result is super.onOptionsItemSelected(item).
                dialogo2.show();
            default:
                // Items not handled above are passed to the superclass.
                return super.onOptionsItemSelected(item);
        }
    }
    //Limpiar todos los cartones
    public static void limpiar(){
        // Empties both cards: tokens and marks through limpiarFichas, then each cell's text. The
        // loop runs textos1.size() times, 24 after onCreate, and reads the same keys in textos2,
        // so both maps need those keys.
        limpiarFichas();
        for (int i=1;i<textos1.size()+1;i++){

            textos1.get("txt_numero1_"+i).setText("");
            textos2.get("txt_numero2_"+i).setText("");
        }
        // After this numbers is empty and the marks are cleared. generar() adds numbers back, while
        // numerosMarcados keeps the arrays from onCreate.
        numbers.clear();
    }

    //Limpiar todas los fichas de todos los carton
    public static void limpiarFichas(){
        // The count comes from fichas1, 24 after onCreate, and fichas2 must hold the same indexes
        // since both are read in one pass.
        for (int i=1;i<fichas1.size()+1;i++){

            fichas1.get("img_ficha1_"+i).setVisibility(View.GONE);
            fichas2.get("img_ficha2_"+i).setVisibility(View.GONE);

        }
        // Borra las marcas en los mismos arrays marcados/marca2 que escriben las casillas, sin
        // quitarlos de la lista.
        for (String[] marcas : numerosMarcados) Arrays.fill(marcas, "");
    }
//Generar Carton
    public static void generar(){

        // Starts from a cleared state: texts emptied, counters hidden, numbers and marks cleared.
        limpiar();
        // Length 25 to match the marks arrays; indexes 0 to 23 are filled, one per cell.
        String[] carton1 = new String[25];
        String[] carton2 = new String[25];
        int pos;
        int numero;
        // Accepted numbers are recorded as "#n#" so indexOf only finds whole numbers: with "#12#"
        // recorded, a draw of 2 searches "#2#" and finds nothing, while a plain "2" would match
        // inside "12".
        String cartones1 = "";
        pos = 1;
        do {
            // Math.random() * 15 + 1 lies in [1, 16), so the floor gives 1 to 15. A draw already
            // used is rejected and the loop draws again without moving pos; this column fills
            // positions 1 to 5 and stops when pos reaches 6.
            numero = (int) (Math.floor(Math.random() * (15 - 1 + 1) + 1));
            if (cartones1.indexOf("#"+String.valueOf(numero)+"#") == -1) {
                textos1.get("txt_numero1_" + pos).setText(String.valueOf(numero));
                cartones1 += "#"+String.valueOf(numero)+"#";
                carton1[pos-1]=String.valueOf(numero);
                pos = pos + 1;
                System.out.println("//TRACEO CARTON COLUMNA 1--> "+ String.valueOf(numero) + " CONTADOR: " + String.valueOf(pos));
            }
        } while (pos != 6);

        do {
            // Adding 15 gives 16 to 30, for positions 6 to 10.
            numero = (int) (Math.floor(Math.random() * (15 - 1 + 1) + 1)) + 15;
            if (cartones1.indexOf("#"+String.valueOf(numero)+"#") == -1) {
                textos1.get("txt_numero1_" + pos).setText(String.valueOf(numero));
                cartones1 += "#"+String.valueOf(numero)+"#";
                carton1[pos-1]=String.valueOf(numero);
                pos = pos + 1;
                System.out.println("//TRACEO CARTON COLUMNA 2--> "+ String.valueOf(numero)  + " CONTADOR: " + String.valueOf(pos));
            }

        } while (pos != 11);

        // La columna central tiene solo cuatro números (casilla libre en el centro)
        do {
            // Adding 30 gives 31 to 45, for positions 11 to 14 only; the loop stops at pos 15.
            numero = (int) (Math.floor(Math.random() * (15 - 1 + 1) + 1)) + 30;
            if (cartones1.indexOf("#"+String.valueOf(numero)+"#") == -1) {
                textos1.get("txt_numero1_" + pos).setText(String.valueOf(numero));
                cartones1 += "#"+String.valueOf(numero)+"#";
                carton1[pos-1]=String.valueOf(numero);
                pos = pos + 1;
                System.out.println("//TRACEO CARTON COLUMNA 3--> "+ String.valueOf(numero) + " CONTADOR: " + String.valueOf(pos));
            }
        } while (pos != 15);

        do {
            // Adding 45 gives 46 to 60, for positions 15 to 19.
            numero = (int) (Math.floor(Math.random() * (15 - 1 + 1) + 1)) + 45;
            if (cartones1.indexOf("#"+String.valueOf(numero)+"#") == -1) {
                textos1.get("txt_numero1_" + pos).setText(String.valueOf(numero));
                cartones1 += "#"+String.valueOf(numero)+"#";
                carton1[pos-1]=String.valueOf(numero);
                pos = pos + 1;
                System.out.println("//TRACEO CARTON COLUMNA 4--> "+ String.valueOf(numero) + " CONTADOR: " + String.valueOf(pos));
            }
        } while (pos != 20);

        do {
            // Adding 60 gives 61 to 75, for positions 20 to 24; pos ends at 25, for 5+5+4+5+5 = 24
            // numbers.
            numero = (int) (Math.floor(Math.random() * (15 - 1 + 1) + 1)) + 60;
            if (cartones1.indexOf("#"+String.valueOf(numero)+"#") == -1) {
                textos1.get("txt_numero1_" + pos).setText(String.valueOf(numero));
                cartones1 += "#"+String.valueOf(numero)+"#";
                carton1[pos-1]=String.valueOf(numero);
                pos = pos + 1;
                System.out.println("//TRACEO CARTON COLUMNA 5--> "+ String.valueOf(numero) + " CONTADOR: " + String.valueOf(pos));
            }

        } while (pos != 25);

    // Card 1 lands at index 0 because limpiar emptied numbers at the start.
    numbers.add(carton1);

    // Card 2 has its own record string, so it never repeats one of its own numbers but may share
    // numbers with card 1.
    String cartones2 = "";
    pos = 1;
        do {
        numero = (int) (Math.floor(Math.random() * (15 - 1 + 1) + 1));
        if (cartones2.indexOf("#"+String.valueOf(numero)+"#") == -1) {
            textos2.get("txt_numero2_" + pos).setText(String.valueOf(numero));
            cartones2 += "#"+String.valueOf(numero)+"#";
            carton2[pos-1]=String.valueOf(numero);
            pos = pos + 1;
            System.out.println("//TRACEO CARTON COLUMNA 1--> "+ String.valueOf(numero) + " CONTADOR: " + String.valueOf(pos));
        }
    } while (pos != 6);

        do {
        numero = (int) (Math.floor(Math.random() * (15 - 1 + 1) + 1)) + 15;
        if (cartones2.indexOf("#"+String.valueOf(numero)+"#") == -1) {
            textos2.get("txt_numero2_" + pos).setText(String.valueOf(numero));
            cartones2 += "#"+String.valueOf(numero)+"#";
            carton2[pos-1]=String.valueOf(numero);
            pos = pos + 1;
            System.out.println("//TRACEO CARTON COLUMNA 2--> "+ String.valueOf(numero) + " CONTADOR: " + String.valueOf(pos));
        }

    } while (pos != 11);

        do {
        numero = (int) (Math.floor(Math.random() * (15 - 1 + 1) + 1)) + 30;
        if (cartones2.indexOf("#"+String.valueOf(numero)+"#") == -1) {
            textos2.get("txt_numero2_" + pos).setText(String.valueOf(numero));
            cartones2 += "#"+String.valueOf(numero)+"#";
            carton2[pos-1]=String.valueOf(numero);
            pos = pos + 1;
            System.out.println("//TRACEO CARTON COLUMNA 3--> "+ String.valueOf(numero) + " CONTADOR: " + String.valueOf(pos));
        }
    } while (pos != 15);

        do {
        numero = (int) (Math.floor(Math.random() * (15 - 1 + 1) + 1)) + 45;
        if (cartones2.indexOf("#"+String.valueOf(numero)+"#") == -1) {
            textos2.get("txt_numero2_" + pos).setText(String.valueOf(numero));
            cartones2 += "#"+String.valueOf(numero)+"#";
            carton2[pos-1]=String.valueOf(numero);
            pos = pos + 1;
            System.out.println("//TRACEO CARTON COLUMNA 4--> "+ String.valueOf(numero) + " CONTADOR: " + String.valueOf(pos));
        }
    } while (pos != 20);

        do {
        numero = (int) (Math.floor(Math.random() * (15 - 1 + 1) + 1)) + 60;
        if (cartones2.indexOf("#"+String.valueOf(numero)+"#") == -1) {
            textos2.get("txt_numero2_" + pos).setText(String.valueOf(numero));
            cartones2 += "#"+String.valueOf(numero)+"#";
            carton2[pos-1]=String.valueOf(numero);
            pos = pos + 1;
            System.out.println("//TRACEO CARTON COLUMNA 5--> "+ String.valueOf(numero) + " CONTADOR: " + String.valueOf(pos));
        }
    } while (pos != 25);

        // Index 1, lining up with marca2 at index 1 of numerosMarcados.
        numbers.add(carton2);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Al volver a la pantalla (tras apagar y encender, o volver de otra app) Principal la
        // vuelve a tener por abierta y activa, como al crearla
        Principal.cartonAbierto = true;
        Principal.cartonPause = false;
        Principal.cartonDosAme = true;
    }

    @Override
    protected void onPause(){
        super.onPause();
        // While paused Principal sees the screen as closed and paused, the opposite of onResume.
        Principal.cartonAbierto= false;
        Principal.cartonPause=true;
        Principal.cartonDosAme=false;

    }
    @Override
    protected void onStop(){
        super.onStop();
        Principal.cartonAbierto= false;
        Principal.cartonPause=true;
        Principal.cartonDosAme=false;
        // Stopping also sets Inicio.bingoCantado back to false, besides the same flags as onPause.
        Inicio.bingoCantado = false;

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Suelta el wake lock que tomo onCreate, o la CPU seguiria despierta al cerrar la pantalla
        wakelock.release();
    }

}
