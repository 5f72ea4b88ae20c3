/*
 * Shows a chosen number of 75-ball bingo cards (1 to 100), each with 24 cells of random numbers.
 * The player marks cells by tapping them, or automatically when a ball is drawn if the switch is
 * on, and the draw controls are copied from Principal. State lives in static maps and lists keyed
 * by view name or card index, so limpiar must run before generarCartones. limpiar resets earlier
 * cards and empties numerosMarcados and numbers; generarCartones then appends one entry per card
 * to each through generar, so index i of both lists belongs to card i+1. Draw buttons forward to
 * Principal's buttons with callOnClick, and lifecycle methods set Principal's flags so it knows
 * this screen is showing.
 */
package com.alrira.cantabingo;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdView;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CartonSinLimite extends AppCompatActivity {

    /**
     * Resource ids looked up by name at runtime; each field only holds the result of the most
     * recent lookup.
     */
    public static int id_tituloCustom, id_layTitulo, id_textoCustom, id_textoAme;
    /**
     * Cell TextViews keyed "txt_numeroN_J", with N the 1-based card and J the cell from 1 to 24;
     * entries stay after a card is hidden, which is how limpiar reaches cards from an earlier,
     * larger generation.
     */
    public static Map<String, TextView> textosCustom = new HashMap<String, TextView>();
    public static Map<String, TextView> titulosCustom = new HashMap<String, TextView>();
    /**
     * Card containers (layout carton_N) keyed by the title name "txt_carton_N", not by the
     * layout's own name; its size is the highest card count generated so far.
     */
    public static Map<String, LinearLayout> layTitulos = new HashMap<String, LinearLayout>();
    /**
     * Ball TextViews txt_bola1 to txt_bola5, registered in onCreate.
     */
    public static Map<String, TextView> textosAme = new HashMap<String, TextView>();
    public static Switch simpleSwitch;
    public static EditText numCartones;
    public static View vista;
    public static Button bt_menos, bt_mas, bt_generar;
    /**
     * Static, so the count survives closing and reopening the screen; onCreate raises anything
     * under 10 back to 10.
     */
    public static int numeroCartones = 10;
    public static ImageButton play, playJuego, pausarJuego;
    public static String numerosAparecidos;
    public static boolean inicio;
    private AdView mAdView;
    protected PowerManager.WakeLock wakelock;
    BannerView bottomBanner;
    String adUnitId = "BannerPrincipal";
    RelativeLayout bottomBannerView;

    public static ArrayList<String[]> contenido=new ArrayList<String[]>();

    public static ArrayList<String> numeros;
    public static ArrayList<String> nombres;

    /**
     * One 25-slot array per card, index i for card i+1; slot J-1 holds "S" when cell J is marked
     * and "" otherwise.
     */
    public static ArrayList<String[]> numerosMarcados=new ArrayList<String[]>();
    /**
     * One array per card with its 24 numbers as strings in cell order; it is passed alongside the
     * matching numerosMarcados entry to Principal's line and bingo checks.
     */
    public static ArrayList<String[]> numbers=new ArrayList<String[]>();
    public static String[] ThumbCarton_marcados = new String[]{"", "", "", "", "", "", "", "", "","", "", "", "", "", ""};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_carton_sin_limite);

        // A partial wake lock keeps the CPU running while the display is off so the draw can go
        // on; it is held until onDestroy.
        PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
        wakelock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "etiqueta");
        wakelock.acquire();
        // Tells Principal which card-screen mode is active.
        Principal.modo="SinLimite";

        bottomBannerView = findViewById(R.id.bannerView);

        // With ads on, a 320x50 Unity banner is added to the container and loaded; otherwise the
        // container is hidden, and because INVISIBLE keeps layout it still takes its space.
        if(Inicio.publicidad.equals("SI")) {
            bottomBanner = new BannerView(this, adUnitId, new UnityBannerSize(320, 50));
            bottomBanner.setListener(Inicio.myAdsListener);
            bottomBannerView.addView(bottomBanner);
            bottomBanner.load();
        } else {
            bottomBannerView.setVisibility(View.INVISIBLE);
        }

        simpleSwitch = (Switch) findViewById(R.id.sw_auto);
        numCartones=(EditText) findViewById(R.id.txt_numero_cartones_sinlimite);
        numCartones.setText(String.valueOf(numeroCartones));
        bt_menos = (Button) findViewById(R.id.bt_menos_cartones);
        bt_mas = (Button) findViewById(R.id.bt_mas_cartones);
        bt_generar = (Button) findViewById(R.id.bt_generar_cartones);

        numeros=new ArrayList<String>();
        nombres=new ArrayList<String>();

        bt_menos.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // No lower bound here: the button hides itself when the count reaches 1, so it
                // cannot be pressed to go lower.
                --numeroCartones;
                numCartones.setText(String.valueOf(numeroCartones));
                if (numeroCartones==1) {
                    bt_menos.setVisibility(View.INVISIBLE);
                }
                // Every count change regenerates all cards, so earlier numbers and marks are lost.
                limpiar();
                generarCartones();
            }
        });

        bt_mas.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Capped at 100; at 100 a press only regenerates the same number of cards.
                if (numeroCartones<100) ++numeroCartones;
                numCartones.setText(String.valueOf(numeroCartones));
                if(numeroCartones>1) {
                    bt_menos.setVisibility(View.VISIBLE);
                }
                limpiar();
                generarCartones();

            }
        });

        bt_generar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // An empty field counts as one card
                if (numCartones.getText().toString().equals("")) {
                    numCartones.setText("1");
                }
                // Typed values are clamped to 1..100 and the field rewritten to match, e.g. 250
                // becomes 100, and 0 or -3 becomes 1.
                numeroCartones = Integer.parseInt(numCartones.getText().toString());
                if (numeroCartones>100) {
                    numeroCartones=100;
                    numCartones.setText("100");
                } else if (numeroCartones<1 || numCartones.getText().toString().equals("")) {
                    numeroCartones=1;
                    numCartones.setText("1");
                }
                // "-" queda como si se hubiera llegado a este numero con los botones
                bt_menos.setVisibility(numeroCartones==1 ? View.INVISIBLE : View.VISIBLE);
                limpiar();
                generarCartones();
            }
        });

        // A count left below 10 from an earlier visit is raised back to 10 before the first
        // generation.
        if (numeroCartones<10) {
            numeroCartones = 10;
            numCartones.setText("10");
        }


        limpiar();
        generarCartones();




        // Registers txt_bola1 to txt_bola5 (i from 1 to 5), looking up each id by its name.
        for (int i=1; i<6; i++) {

            String texto = "txt_bola" + i;
            id_textoAme = getResources().getIdentifier(texto, "id", getPackageName());
            textosAme.put(texto, (TextView) findViewById(id_textoAme));
        }

        playJuego = (ImageButton) findViewById(R.id.bt_bar_sacar_bola);
        pausarJuego = (ImageButton) findViewById(R.id.bt_bar_pausarJuego);
        ImageButton leer=(ImageButton) findViewById(R.id.bt_bar_leer);
        ImageButton repetir=(ImageButton) findViewById(R.id.bt_bar_repetir);
        ImageButton bolaActual = (ImageButton) findViewById(R.id.bt_bar_bola);
        ImageView verNumeros = (ImageView) findViewById(R.id.bt_ver_numeros_salidos);
        // Flags Principal reads to know a card screen is open, running and in this mode; onPause
        // and onResume toggle the same flags.
        Principal.cartonAbierto=true;
        Principal.cartonPause=false;
        Principal.cartonSinLimite=true;

        // Principal's ball counter restarts each time this screen is created.
        Principal.cuentaBolas=0;
        // Exactly one of play and pause is visible: pause while a game is in progress, play
        // otherwise.
        if (Principal.inicioPartida==true) {
            playJuego.setVisibility (View.GONE);
            pausarJuego.setVisibility (View.VISIBLE);
        } else {
            playJuego.setVisibility (View.VISIBLE);
            pausarJuego.setVisibility (View.GONE);
        }


        // Each draw control forwards to Principal's matching button and then updates play/pause
        // here; while Principal.estaRepitiendo is true the icons are left unchanged.
        pausarJuego.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The tapped view is stored in vista, which autoMarcar later passes to
                // Principal.comprobarLinea.
                vista=view;
                Principal.pausarJuego.callOnClick();
                if (Principal.estaRepitiendo==false){
                    playJuego.setVisibility (View.VISIBLE);
                    pausarJuego.setVisibility (View.GONE);
                }
            }
        });

        playJuego.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                vista = view;
                Principal.playJuego.callOnClick();
                if (Principal.estaRepitiendo==false) {
                    playJuego.setVisibility (View.GONE);
                    pausarJuego.setVisibility (View.VISIBLE);
                }
            }
        });

        leer.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Principal.bt_leer.callOnClick();
                if (Principal.estaRepitiendo==false && Principal.inicioPartida==true){
                    playJuego.setVisibility (View.VISIBLE);
                    pausarJuego.setVisibility (View.GONE);
                }
            }
        });

        repetir.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Principal.bt_repetir.callOnClick();
                // Unlike the other controls, repeat always switches to the play icon, whatever
                // estaRepitiendo holds.
                playJuego.setVisibility (View.VISIBLE);
                pausarJuego.setVisibility (View.GONE);
            }
        });

        bolaActual.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                vista=view;
                // autoMarcar runs after the forwarded click returns, matching cells against
                // Principal.ultimo_digito as it stands then.
                Principal.bt_bola.callOnClick();
                if (Principal.estaRepitiendo==false){
                    if (Principal.inicioPartida==true) {
                        playJuego.setVisibility (View.VISIBLE);
                        pausarJuego.setVisibility (View.GONE);
                    }
                    if (simpleSwitch.isChecked()==true) {
                        autoMarcar();
                    }
                }
            }
        });

        verNumeros.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Only acts during a game: it pauses the draw, then opens a full-screen,
                // cancelable dialog whose grid is filled by ImageAdapter and closed by its OK
                // button.
                if (Principal.inicioPartida==true) {
                    Principal.pausarJuego.callOnClick();
                    if (Principal.estaRepitiendo==false){
                        playJuego.setVisibility (View.VISIBLE);
                        pausarJuego.setVisibility (View.GONE);
                    }
                    final Dialog mensajeBolasInicio = new Dialog(view.getContext(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                    mensajeBolasInicio.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    mensajeBolasInicio.setCancelable(true);
                    mensajeBolasInicio.setContentView(R.layout.dialogo_ver_bolas_ame);
                    GridView gridView = (GridView) mensajeBolasInicio.findViewById(R.id.gridview2);
                    gridView.setAdapter(new ImageAdapter(view.getContext()));
                    Button bt_aceptarBolas = (Button) mensajeBolasInicio.findViewById(R.id.bt_ok);
                    bt_aceptarBolas.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            mensajeBolasInicio.dismiss();
                        }
                    });
                    mensajeBolasInicio.show();
                }
            }
        });
    }

    /**
     * Resets every card registered so far, not just the current count: cards 1 to 8 become
     * INVISIBLE so they keep their space, later ones GONE, and each card's cells go back to a
     * white background and text size 14. Both per-card lists are emptied so generarCartones
     * refills them from index 0; while layTitulos is empty nothing is done.
     */
    public void limpiar(){

        for (int i=0; i<layTitulos.size(); i++) {
            if (i<=7) {
                layTitulos.get("txt_carton_" + (i + 1)).setVisibility(View.INVISIBLE);
            } else {
                layTitulos.get("txt_carton_" + (i + 1)).setVisibility(View.GONE);
            }
            for (int j=1; j<25; j++) {
                System.out.println("// TRACEO TXTNUMERO --> txt_numero"+(i+1)+"_"+(j+1));
                textosCustom.get("txt_numero"+(i+1)+"_"+j).setBackgroundColor(Color.parseColor("#FFFFFF"));
                textosCustom.get("txt_numero"+(i+1)+"_"+j).setTextSize(14);
            }
            numerosMarcados.clear();
            numbers.clear();
        }
    }

    /**
     * Shows cards 1 to numeroCartones: looks up each card's title, container and 24 cells by name,
     * stores them in the maps, sets size 20 and a tap listener on each cell, then fills the
     * numbers through generar. It appends to numbers and numerosMarcados, so it relies on limpiar
     * having emptied them first.
     */
    public void generarCartones(){

        for (int i=0; i<numeroCartones; i++) {
            String titulo = "txt_carton_"+(i+1);
            String layCarton = "carton_"+(i+1);
            id_tituloCustom = getResources().getIdentifier(titulo, "id", getPackageName());
            id_layTitulo = getResources().getIdentifier(layCarton, "id", getPackageName());
            titulosCustom.put(titulo, (TextView) findViewById(id_tituloCustom));
            layTitulos.put(titulo, (LinearLayout) findViewById(id_layTitulo));
            titulosCustom.get(titulo).setText(getString(R.string.carton) + " " + (i+1));
            layTitulos.get(titulo).setVisibility(View.VISIBLE);
            // Loop indexes copied for the listener: finalI1 is the 0-based card, finalI the
            // 1-based cell.
            final int finalI1 = i;
            // A fresh 25-slot mark array per card, all unmarked; this local shadows the static
            // field of the same name.
            String[] ThumbCarton_marcados = new String[]{"", "", "", "", "", "", "", "", "","", "", "", "", "", "", "", "", "", "", "", "", "", "","", ""};

            for (int j=1; j<25; j++) {
                int finalI = j;
                String nombre_texto = "txt_numero"+(i+1)+"_"+j;
                id_textoCustom = getResources().getIdentifier(nombre_texto, "id", getPackageName());
                textosCustom.put(nombre_texto, (TextView) findViewById(id_textoCustom));
                textosCustom.get(nombre_texto).setTextSize(20);
                // Tapping toggles the cell: a non-white background goes back to white and its mark
                // is removed; a white one turns orange, is marked "S", and
                // Principal.comprobarBingo checks that card at the tapped index.
                textosCustom.get(nombre_texto).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        if (((ColorDrawable)textosCustom.get(nombre_texto).getBackground()).getColor() != Color.WHITE)
                        {
                            textosCustom.get(nombre_texto).setBackgroundColor(Color.parseColor("#FFFFFF"));
                            numerosMarcados.get(finalI1)[finalI - 1] = "";
                        } else {

                            textosCustom.get(nombre_texto).setBackgroundColor(Color.parseColor("#FDBA91"));
                            numerosMarcados.get(finalI1)[finalI-1]="S";
                            Principal.comprobarBingo(numerosMarcados.get(finalI1), numbers.get(finalI1), finalI-1, view);
                        }
                    }
                });
            }
            // generar appends to numbers just before the mark array is appended, so both lists
            // grow together and index i names the same card.
            generar(i+1);
            numerosMarcados.add(ThumbCarton_marcados);
        }
    }



    /**
     * Fills card i (1-based) with 24 distinct numbers by column: cells 1-5 from 1..15, 6-10 from
     * 16..30, 11-14 from 31..45 (four cells), 15-19 from 46..60 and 20-24 from 61..75. Each number
     * goes to its cell view and, in order, to ThumbCarton, which is then appended to numbers.
     */
    public static void generar(int i) {

        int m=0;
        int n=1;
        // Drawn numbers are kept as "#n#" tokens so 1 never matches inside 11, e.g. "#3##11#"
        // contains "#11#" but not "#1#"; reset per card, so numbers are only distinct within one
        // card.
        numerosAparecidos="";
        String[] ThumbCarton = new String[]{"", "", "", "", "", "", "", "", "","", "", "", "", "", "", "", "", "", "", "", "", "", "","", ""};
        do{
            // Math.random() is in [0,1), so times 15 plus 1, floored, gives 1..15; a repeat
            // advances neither m nor n and is drawn again.
            int numero = (int) Math.floor(Math.random() * 15 + 1);
            if(numerosAparecidos.indexOf("#"+String.valueOf(numero)+"#")==-1){
                textosCustom.get("txt_numero"+i+"_"+n).setText(String.valueOf(numero));
                numerosAparecidos=numerosAparecidos+"#"+String.valueOf(numero)+"#";
                ThumbCarton[m]=String.valueOf(numero);
                m++;
                n++;
            }
        } while(n!=6);
        do{
            // Same draw shifted by 15, giving 16..30 for cells 6 to 10.
            int numero = (int) Math.floor(Math.random() * 15 + 1)+15;
            if(numerosAparecidos.indexOf("#"+String.valueOf(numero)+"#")==-1){
                textosCustom.get("txt_numero"+i+"_"+n).setText(String.valueOf(numero));
                numerosAparecidos=numerosAparecidos+"#"+String.valueOf(numero)+"#";
                ThumbCarton[m]=String.valueOf(numero);
                m++;
                n++;
            }
        } while(n!=11);
        do{
            // The loop stops at n 15, so this column fills only four cells (11 to 14) from 31..45.
            int numero = (int) Math.floor(Math.random() * 15 + 1)+30;
            if(numerosAparecidos.indexOf("#"+String.valueOf(numero)+"#")==-1){
                textosCustom.get("txt_numero"+i+"_"+n).setText(String.valueOf(numero));
                numerosAparecidos=numerosAparecidos+"#"+String.valueOf(numero)+"#";
                ThumbCarton[m]=String.valueOf(numero);
                m++;
                n++;
            }
        } while(n!=15);
        do{
            int numero = (int) Math.floor(Math.random() * 15 + 1)+45;
            if(numerosAparecidos.indexOf("#"+String.valueOf(numero)+"#")==-1){
                textosCustom.get("txt_numero"+i+"_"+n).setText(String.valueOf(numero));
                numerosAparecidos=numerosAparecidos+"#"+String.valueOf(numero)+"#";
                ThumbCarton[m]=String.valueOf(numero);
                m++;
                n++;
            }
        } while(n!=20);
        do{
            int numero = (int) Math.floor(Math.random() * 15 + 1)+60;
            if(numerosAparecidos.indexOf("#"+String.valueOf(numero)+"#")==-1){
                textosCustom.get("txt_numero"+i+"_"+n).setText(String.valueOf(numero));
                numerosAparecidos=numerosAparecidos+"#"+String.valueOf(numero)+"#";
                ThumbCarton[m]=String.valueOf(numero);
                m++;
                n++;
            }
        } while(n!=25);
        // ThumbCarton's 25th slot stays "" because only 24 numbers are drawn.
        numbers.add(ThumbCarton);
    }

    /**
     * Marks every cell on each shown card whose text equals Principal.ultimo_digito as a string,
     * e.g. 7 matches a cell showing "7". Each match turns orange, is marked "S", and
     * Principal.comprobarLinea gets that card's arrays, the cell index and vista; marks are only
     * added here, never removed.
     */
    public static void autoMarcar(){
        for (int i=0; i<numeroCartones; i++) {
            for (int j = 1; j < 25; j++) {
                String nombre_texto = "txt_numero"+(i+1)+"_"+j;
                if (String.valueOf(Principal.ultimo_digito).equals(textosCustom.get(nombre_texto).getText().toString())) {
                    textosCustom.get(nombre_texto).setBackgroundColor(Color.parseColor("#FDBA91"));
                    numerosMarcados.get(i)[j-1] = "S";
                    Principal.comprobarLinea(numerosMarcados.get(i), numbers.get(i), j-1, vista);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Al volver a la pantalla (tras apagar y encender, o volver de otra app) Principal la
        // vuelve a tener por abierta y activa, como al crearla
        Principal.cartonAbierto = true;
        Principal.cartonPause = false;
        Principal.cartonSinLimite = true;
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Leaving the screen clears the flags set in onCreate and onResume, so Principal treats
        // the cards as closed and paused.
        Principal.cartonAbierto=false;
        Principal.cartonPause=true;
        Principal.cartonSinLimite=false;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Suelta el wake lock que tomo onCreate, o la CPU seguiria despierta al cerrar la pantalla
        wakelock.release();
    }

}
