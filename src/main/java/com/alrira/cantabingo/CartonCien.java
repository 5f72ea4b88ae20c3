/*
 * Shows a screen of up to 100 fifteen-number bingo cards for the "SinLimite" mode and lets the
 * player mark them by tapping or automatically as balls are drawn. onCreate binds the controls and
 * fixes the card count, then rebuilds the cards by calling limpiar and then generarCartones. For
 * each card, generarCartones finds the views by resource name, wires tap handlers and calls
 * generar to fill in the numbers. Two static lists, numbers and numerosMarcados, hold each card's
 * numbers and its "S" marks at the same index, cell by cell, and each new mark is passed to
 * Principal.comprobarLinea. The game buttons forward to Principal's buttons and swap the play and
 * pause icons, while the lifecycle callbacks keep Principal's flags in step with whether this
 * screen is showing.
 */
package com.alrira.cantabingo;

import android.app.Dialog;
import android.content.Context;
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
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class CartonCien extends AppCompatActivity {

    public static ArrayList<String[]> contenido = new ArrayList<>();
    /**
     * Cell views keyed "txt_numeroN_H", with N the card (1 to 100) and H the cell (1 to 15);
     * generarCartones fills the map, and limpiar, generar and autoMarcar read it.
     */
    public static Map<String, TextView> textosCustom = new HashMap<String, TextView>();
    public static Map<String, TextView> titulosCustom = new HashMap<String, TextView>();
    /**
     * Keyed by the title name "txt_carton_N" but holds the card's container from "carton_N"; its
     * size decides how many cards limpiar resets.
     */
    public static Map<String, LinearLayout> layTitulos = new HashMap<String, LinearLayout>();
    public static Map<String, TextView> textos = new HashMap<String, TextView>();
    /**
     * Static, so the count survives the activity being recreated; onCreate raises anything below
     * 20 to 20 before the first build.
     */
    public static int numeroCartones = 10, id_layTitulo, id_texto, id_tituloCustom, id_textoCustom;
    public static boolean inicio = false, switchState;
    public static EditText numCartones;
    public static Switch simpleSwitch;
    public static Button bt_menos, bt_mas, bt_generar;
    public static String PACKAGE_NAME, numerosAparecidos;
    /**
     * One 15-entry array per card, "" for unmarked and "S" for marked; index i belongs to card
     * i+1, the same index as numbers.
     */
    public static ArrayList<String[]> numerosMarcados = new ArrayList<String[]>();
    /**
     * One 15-entry array per card holding the number in each cell, in the same cell order as
     * numerosMarcados.
     */
    public static ArrayList<String[]> numbers = new ArrayList<String[]>();
    public static String[] ThumbCarton_marcados = {"", "", "", "", "", "", "", "", "", "", "", "", "", "", ""};
    public static ArrayList <String> numeros, nombres;
    public static ImageButton play, playJuego;
    public static ImageButton pausarJuego;
    protected PowerManager.WakeLock wakelock;
    String adUnitId = "BannerPrincipal";
    BannerView bottomBanner;
    private AdView mAdView;
    RelativeLayout bottomBannerView;
    /**
     * Last view clicked on the play or ball button; autoMarcar passes it to comprobarLinea because
     * autoMarcar has no view of its own.
     */
    public static View vista;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carton_cien);

        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // A partial wake lock keeps the CPU running with the screen off; it is acquired here and
        // released in onDestroy.
        this.wakelock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "etiqueta");
        wakelock.acquire();
        PACKAGE_NAME = getApplicationContext().getPackageName();
        Principal.modo = "SinLimite";

        bottomBannerView = (RelativeLayout) findViewById(R.id.bannerView);

        // The Unity banner is shown only when Inicio.publicidad is exactly "SI"; otherwise its
        // space stays reserved but hidden.
        if (Inicio.publicidad.equals("SI")){
            bottomBanner = new BannerView(this, adUnitId, new UnityBannerSize(320, 50));
            bottomBanner.setListener(Inicio.myAdsListener);
            bottomBannerView.addView(bottomBanner);
            bottomBanner.load();

        }else {
            bottomBannerView.setVisibility(View.INVISIBLE);
        }

        simpleSwitch = (Switch) findViewById(R.id.sw_auto);
        // Read only once; the ball handler checks the switch again at click time to decide on
        // auto-marking.
        switchState = simpleSwitch.isChecked();

        numCartones = (EditText) findViewById(R.id.txt_numero_cartones_sinlimite);
        numCartones.setText(String.valueOf(numeroCartones));
        bt_menos = (Button) findViewById(R.id.bt_menos_cartones);
        bt_mas = (Button) findViewById(R.id.bt_mas_cartones);
        bt_generar = (Button) findViewById(R.id.bt_generar_cartones);
        numeros = new ArrayList <>();
        nombres = new ArrayList <>();

        bt_menos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // There is no lower bound here: the button hides once the count reaches 1, so it
                // cannot be pressed again below that.
                numeroCartones--;
                numCartones.setText(String.valueOf(numeroCartones));
                if (numeroCartones == 1) {
                    bt_menos.setVisibility(View.INVISIBLE);
                }
                // Every change of count rebuilds all cards from scratch, so earlier numbers and
                // marks are lost.
                limpiar();
                generarCartones();
            }
        });

        bt_mas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (numeroCartones < 100) numeroCartones++;
                numCartones.setText(String.valueOf(numeroCartones));
                if (numeroCartones > 1) {
                    bt_menos.setVisibility(View.VISIBLE);
                }
                limpiar();
                generarCartones();
            }
        });

        bt_generar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String texto = numCartones.getText().toString();
                // Typed text is clamped to 1..100: "150" becomes 100 and "0" or an empty field
                // becomes 1, and the field is rewritten to match.
                numeroCartones = texto.equals("") ? 1 : Integer.parseInt(texto);
                if (numeroCartones > 100) {
                    numeroCartones = 100;
                    numCartones.setText("100");
                } else if (numeroCartones < 1 || numCartones.getText().toString().equals("")) {
                    numeroCartones = 1;
                    numCartones.setText("1");
                }
                // "-" queda como si se hubiera llegado a este numero con los botones
                bt_menos.setVisibility(numeroCartones == 1 ? View.INVISIBLE : View.VISIBLE);
                limpiar();
                generarCartones();
            }
        });

        if (numeroCartones < 20) {
            numeroCartones = 20;
            numCartones.setText("20");
        }
        limpiar();
        generarCartones();

        // Binds the eight ball displays txt_bola1 to txt_bola8 into textos by resource name.
        for (int i = 1; i < 9; i++) {
            String texto = "txt_bola" + i;
            id_texto = getResources().getIdentifier(texto, "id", PACKAGE_NAME);
            textos.put(texto, (TextView) findViewById(id_texto));
        }

        playJuego = (ImageButton) findViewById(R.id.bt_bar_sacar_bola);
        pausarJuego = findViewById(R.id.bt_bar_pausarJuego);
        ImageButton btLeer = findViewById(R.id.bt_bar_leer);
        ImageButton btRepetir = findViewById(R.id.bt_bar_repetir);
        ImageButton btBola = findViewById(R.id.bt_bar_bola);
        ImageView btVer = findViewById(R.id.bt_ver_numeros_salidos);


        // Tells Principal that this 100-card screen is open and active, and restarts its ball
        // count at zero.
        Principal.cartonAbierto = true;
        Principal.cartonPause = false;
        Principal.cartonCien = true;
        Principal.cuentaBolas = 0;

        // The play and pause icons start out matching whether Principal already has a game
        // running.
        if (Principal.inicioPartida ){
            playJuego.setVisibility(View.GONE);
            pausarJuego.setVisibility(View.VISIBLE);
        }else{
            playJuego.setVisibility(View.VISIBLE);
            pausarJuego.setVisibility(View.GONE);
        }

        pausarJuego.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each control only forwards to Principal's button; the icon swap is skipped while
                // Principal.estaRepitiendo is true.
                Principal.pausarJuego.callOnClick();
                if (!Principal.estaRepitiendo) {
                    playJuego.setVisibility(View.VISIBLE);
                    pausarJuego.setVisibility(View.GONE);
                }
            }
        });

        playJuego.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                vista = view;
                Principal.playJuego.callOnClick();
                if (!Principal.estaRepitiendo) {
                    playJuego.setVisibility(View.GONE);
                    pausarJuego.setVisibility(View.VISIBLE);
                }
            }
        });

        btLeer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Principal.bt_leer.callOnClick();
                if (!Principal.estaRepitiendo && Principal.inicioPartida) {
                    playJuego.setVisibility(View.VISIBLE);
                    pausarJuego.setVisibility(View.GONE);
                }
            }
        });

        btRepetir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Principal.bt_repetir.callOnClick();
                playJuego.setVisibility(View.VISIBLE);
                pausarJuego.setVisibility(View.GONE);

            }
        });

        btBola.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                vista = view;
                // Principal draws the ball first, so that autoMarcar then finds the new value in
                // Principal.ultimo_digito.
                Principal.bt_bola.callOnClick();
                if (!Principal.estaRepitiendo) {
                    if (Principal.inicioPartida) {
                        playJuego.setVisibility(View.VISIBLE);
                        pausarJuego.setVisibility(View.GONE);
                    }
                    if (CartonCien.simpleSwitch.isChecked()) {
                        CartonCien.autoMarcar();
                    }
                }
            }
        });


        btVer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening the drawn-balls list pauses the game first, then shows a cancelable
                // dialog whose grid is filled by ImageAdapter.
                Principal.pausarJuego.callOnClick();
                if (!Principal.estaRepitiendo) {
                    playJuego.setVisibility(View.VISIBLE);
                    pausarJuego.setVisibility(View.GONE);
                }

                final Dialog customDialog = new Dialog(view.getContext());
                customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                customDialog.setCancelable(true);
                customDialog.setContentView(R.layout.dialogo_ver_bolas);
                GridView gv = customDialog.findViewById(R.id.gridview);
                gv.setAdapter(new ImageAdapter(view.getContext()));
                Button bt_ok = customDialog.findViewById(R.id.bt_ok);
                bt_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        customDialog.dismiss();
                    }
                });

                customDialog.show();
            }
        });

    }//oncreate


    /**
     * Returns every card built so far to the unmarked state and empties both lists, so that
     * generarCartones can append to them again from index 0.
     */
    public void limpiar() {
        String nombre_texto;

        // Walks every card ever registered, not just the current count, so shrinking from 30 to 10
        // cards hides cards 11 to 30; cards 1 to 8 become INVISIBLE and keep their space, the rest
        // become GONE.
        for (int i = 0; i < layTitulos.size(); i++) {

            if (i <= 7) {
                layTitulos.get("txt_carton_" + (i + 1)).setVisibility(View.INVISIBLE);
            } else {
                layTitulos.get("txt_carton_" + (i + 1)).setVisibility(View.GONE);
            }

            for (int h = 1; h < 16; h++) {
                nombre_texto = "txt_numero" + (i + 1) + "_" + h;
                System.out.println("// TRACEO TXTNUMERO --> txt_numero" + (i + 1) + "_" + (h + 1));
                textosCustom.get(nombre_texto).setBackgroundColor(Color.parseColor("#FFFFFF"));
                textosCustom.get(nombre_texto).setTextSize(14.0f);
            }
        }

        // These must be empty before generarCartones runs, because it adds one entry per card and
        // relies on index i meaning card i+1.
        numerosMarcados.clear();
        numbers.clear();

    }

    /**
     * For each of the first numeroCartones cards, binds its title, container and 15 cells by
     * resource name, makes it visible, sets a tap handler on each cell, then fills it with
     * generar.
     */
    public void generarCartones(){

        for (int i = 0; i < numeroCartones; i++) {

            final String layTitulo = "txt_carton_" + (i + 1);
            final String layCarton = "carton_" + (i + 1);

            id_tituloCustom = getResources().getIdentifier(layTitulo, "id", getPackageName());
            id_layTitulo = getResources().getIdentifier(layCarton, "id", getPackageName());

            titulosCustom.put(layTitulo, (TextView) findViewById(id_tituloCustom));
            layTitulos.put(layTitulo, (LinearLayout) findViewById(id_layTitulo));
            titulosCustom.get(layTitulo).setText(getString(R.string.carton) + " " + (i + 1));
            layTitulos.get(layTitulo).setVisibility(View.VISIBLE);

            // A fresh local array per card, hiding the static field of the same name, so that no
            // two cards share one marks array.
            String[] ThumbCarton_marcados = {"", "", "", "", "", "", "", "", "", "", "", "", "", "", ""};

            for (int h = 1; h < 16; h++) {

                final int indice = i;
                final int fila = h;
                final String nombre_texto = "txt_numero" + (i + 1) + "_" + h;
                id_textoCustom = getResources().getIdentifier(nombre_texto, "id", getPackageName());
                textosCustom.put(nombre_texto, (TextView) findViewById(id_textoCustom));

                // Size 20 overrides the 14 that limpiar just set, so only cards in use show the
                // larger text.
                textosCustom.get(nombre_texto).setTextSize(20.0f);

                textosCustom.get(nombre_texto).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The cast assumes the cell's background is a plain color drawable.
                        int color_fondo = ((ColorDrawable) textosCustom.get(nombre_texto).getBackground()).getColor();
                        System.out.println("//TRACEO TEXTSIZE --> " + textosCustom.get(nombre_texto).getTextSize() + " - " + color_fondo);
                        // A tap toggles the cell: a colored cell goes back to white and loses its
                        // "S"; a white cell turns orange, gets "S" and is checked for a line.
                        if (color_fondo != Color.WHITE) {
                            textosCustom.get(nombre_texto).setBackgroundColor(Color.parseColor("#FFFFFF"));
                            numerosMarcados.get(indice)[fila - 1] = "";

                        } else {
                            textosCustom.get(nombre_texto).setBackgroundColor(Color.parseColor("#FDBA91"));
                            numerosMarcados.get(indice)[fila - 1] = "S";
                            System.out.println("//TRACEO NUMEROS MARCADOS --> " + numerosMarcados.get(indice)[fila - 1] + " - " + numbers.get(indice)[fila - 1]);
                            // Only marking triggers a check; unmarking just clears the entry.
                            Principal.comprobarLinea(numerosMarcados.get(indice), numbers.get(indice), fila - 1, view);
                        }
                    }
                });

            }

            // generar adds to numbers before this line adds to numerosMarcados, and each runs once
            // per card, so both lists stay aligned by index.
            generar(i + 1);
            numerosMarcados.add(ThumbCarton_marcados);

        }

    }

    /**
     * Gets 15 numbers from DosCarton.ThumbCarton_uno after DosCarton.limpiar, UnCarton.generar and
     * DosCarton.rellenar, parses and sorts them, writes them into card ncarton's cells and adds
     * the cell-ordered copy to numbers.
     */
    public static void generar(int ncarton) {

        DosCarton.limpiar();
        UnCarton.generar();
        DosCarton.rellenar(DosCarton.ThumbCarton_uno);

        Integer[] enteros = new Integer[15];
        for (int j = 0; j < DosCarton.ThumbCarton_uno.length; j++) {
            enteros[j] = Integer.parseInt(DosCarton.ThumbCarton_uno[j]);
        }

        // Sorting makes each column ascend top to bottom and the columns ascend left to right. For
        // example, enteros[7] is the second value of column i = 2, so j = 2 + 5 = 7 and it is
        // shown in txt_numeroN_8.
        Arrays.sort(enteros);

        int cont = 0;
        String[] ThumbCarton = {"", "", "", "", "", "", "", "", "", "", "", "", "", "", ""};

        // The sorted numbers fill the card column by column
        for (int i = 0; i < 5; i++) {

            // Cell j gets enteros[cont], stepping by 5. Cells 1, 6 and 11 get enteros[0], enteros[1]
            // and enteros[2]; cells 2, 7 and 12 get enteros[3], enteros[4] and enteros[5]; and so on.
            for (int j = i; j < 15; j += 5) {
                System.out.println("//TRACEO TXT_NUMERO --> " + j + " - " + enteros[cont]);
                textosCustom.get("txt_numero" + ncarton + "_" + (j + 1)).setText(String.valueOf(enteros[cont]));
                ThumbCarton[j] = String.valueOf(enteros[cont]);

                cont++;
            }

        }
        // ThumbCarton is indexed by cell (0..14), the same indexing as numerosMarcados, so
        // comprobarLinea can compare both arrays position by position.
        numbers.add(ThumbCarton);

    }

    /**
     * Marks the cell whose text equals the last drawn ball on each active card, then checks that
     * card for a line.
     */
    public static void autoMarcar() {
        String nombre_texto;

        for (int i = 0; i < numeroCartones; i++) {

            int carton = i + 1;

            for (int fila = 1; fila < 16; fila++) {

                nombre_texto = "txt_numero" + carton + "_" + fila;
                System.out.println("//TRACEO AUTO --> " + Principal.ultimo_digito + " - " + nombre_texto);

                // Compares strings, so a drawn 7 matches only a cell reading "7" and not one
                // reading "17".
                if (String.valueOf(Principal.ultimo_digito).equals(textosCustom.get(nombre_texto).getText().toString())) {

                    textosCustom.get(nombre_texto).setBackgroundColor(Color.parseColor("#FDBA91"));
                    // Never unmarks; a cell that was already marked is marked again and checked
                    // again.
                    numerosMarcados.get(i)[fila - 1] = "S";
                    System.out.println("//TRACEO NUMEROS MARCADOS --> " + numerosMarcados.get(i)[fila - 1] + " - " + numbers.get(i)[fila - 1]);
                    Principal.comprobarLinea(numerosMarcados.get(i), numbers.get(i), fila - 1, vista);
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
        Principal.cartonCien = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // While paused, Principal treats the card screen as closed.
        Principal.cartonAbierto = false;
        Principal.cartonPause = true;
        Principal.cartonCien = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        Principal.cartonAbierto = false;
        Principal.cartonPause = true;
        Principal.cartonCien = false;
        // Leaving the screen also clears the line-called and bingo-called flags, so a later game
        // can call them again.
        Inicio.lineaCantada = false;
        Inicio.bingoCantado = false;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Suelta el wake lock que tomo onCreate, o la CPU seguiria despierta al cerrar la pantalla
        wakelock.release();
    }

}
