/*
 * Shows four bingo cards of 24 cells each, filled at random with numbers 1 to 75 in five column
 * ranges, and lets the player place or lift a chip on any cell while the game itself is driven by
 * Principal. onCreate finds every cell's text and chip view by resource name and stores them in
 * static maps, wires each cell's click, then calls generar() and stores the four cards' mark
 * arrays in numerosMarcados in card order. generar() writes each card's numbers both to its views
 * and to numbers, so numbers.get(n) and numerosMarcados.get(n) describe the same card; placing a
 * chip passes both to Principal.comprobarBingo. The bar buttons forward their clicks to
 * Principal's buttons and mirror the play/pause state. The lifecycle methods keep Principal's
 * screen flags in step with whether this screen is showing.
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

public class CuatroCartonAme extends AppCompatActivity {

    /**
     * Partial wake lock taken in onCreate and released in onDestroy; it keeps the CPU running
     * while this screen exists, even with the display off.
     */
    protected PowerManager.WakeLock wakelock;
    /**
     * Scratch ids from getIdentifier; each is overwritten on every loop pass, so after onCreate
     * they hold only the ids of cell 24 (or ball 5 for id_textoAme).
     */
    public static int id_imagen1, id_texto1;
    public static int id_imagen2, id_texto2;
    public static int id_imagen3, id_texto3;
    public static int id_imagen4, id_texto4;
    public static int id_textoAme;
    /**
     * Maps "txt_numero1_<i>" to the number TextView of cell i on card 1. The maps are static, so a
     * new instance overwrites the entries under the same keys and the size stays 24; the static
     * methods below act on the views of the last created screen.
     */
    public static Map<String, TextView> textos1 = new HashMap<String, TextView>();
    /**
     * Maps "img_ficha1_<i>" to the chip image over cell i; GONE means the cell is unmarked and
     * VISIBLE means marked.
     */
    public static Map<String, ImageView> fichas1 = new HashMap<String, ImageView>();
    public static Map<String, TextView> textos2 = new HashMap<String, TextView>();
    public static Map<String, ImageView> fichas2 = new HashMap<String, ImageView>();
    public static Map<String, TextView> textos3 = new HashMap<String, TextView>();
    public static Map<String, ImageView> fichas3 = new HashMap<String, ImageView>();
    public static Map<String, TextView> textos4 = new HashMap<String, TextView>();
    public static Map<String, ImageView> fichas4 = new HashMap<String, ImageView>();
    public static AdView mAdView;
    public static ImageButton playJuego, pausarJuego, play;
    /**
     * Keys "txt_bola1" to "txt_bola5", the labels for the balls already drawn.
     */
    public static Map<String, TextView> textosAme = new HashMap<String, TextView>();
    /**
     * Four 25-slot arrays, one per card in card order; slot i-1 is "S" when cell i has a chip and
     * "" otherwise. Slot 24 is never written by a click because cells run only to 24.
     */
    public static ArrayList<String[]> numerosMarcados = new ArrayList<String[]>();
    /**
     * Four 25-slot arrays of the numbers generar() put on each card as text, same indexing as
     * numerosMarcados; slot 24 stays null.
     */
    public static ArrayList<String[]> numbers = new ArrayList<String[]>();

    /**
     * Placement name handed to the Unity BannerView below.
     */
    String adUnitId = "BannerPrincipal";
    BannerView bottomBanner;
    RelativeLayout bottomBannerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cuatro_carton_ame);

        // PARTIAL_WAKE_LOCK with no timeout, so the lock stays held until onDestroy releases it.
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wakelock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "etiqueta");
        wakelock.acquire();

        // GENERAR BANNER PUBLICIDAD
        bottomBannerView = findViewById(R.id.bannerView);

        // The match is exact and case-sensitive: only the value "SI" shows the banner.
        if (Inicio.publicidad.equals("SI")) {

            // A 320 by 50 banner is built, given the shared listener from Inicio, added to the
            // container and only then loaded.
            bottomBanner = new BannerView(this, adUnitId, new UnityBannerSize(320, 50));
            bottomBanner.setListener(Inicio.myAdsListener);
            bottomBannerView.addView(bottomBanner);
            bottomBanner.load();

        } else {
            // INVISIBLE hides the container but, unlike GONE, keeps its space in the layout.
            bottomBannerView.setVisibility(View.INVISIBLE);
        }
        // FIN BANNER PUBLICIDAD

        final String[] marcados =  {"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""};
        // One mark array per card; the click handlers capture these final locals, so they must be
        // cleared in place (see limpiarFichas) rather than replaced, or the handlers would keep
        // writing to arrays nobody reads.
        final String[] marca2 = {"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""};
        final String[] marca3 =  {"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""};
        final String[] marca4 =  {"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""};

        // i runs from 1 to 24, so each card has 24 cells, and the layout must define
        // txt_numeroN_1..24 and img_ficha1N_1..24 style ids for all four cards.
        for (int i = 1; i < 25; i++) {

            // A final copy of i for the anonymous listeners; index-1 is the 0-based slot used in
            // the mark and number arrays.
            final int index = i;

            // CARTON 1
            final String nombre_texto1 = "txt_numero1_" + String.valueOf(i);
            final String img1 = "img_ficha1_" + String.valueOf(i);
            // The view is looked up by building its resource name at run time, e.g. i = 7 gives
            // "txt_numero1_7" and "img_ficha1_7".
            id_texto1 = getResources().getIdentifier(nombre_texto1, "id", getPackageName());
            id_imagen1 = getResources().getIdentifier(img1, "id", getPackageName());
            textos1.put(nombre_texto1, ((TextView) findViewById(id_texto1)));
            fichas1.put(img1, ((ImageView) findViewById(id_imagen1)));

            // Evento sobre cada numero
            textos1.get(nombre_texto1).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Tapping toggles the chip: a hidden chip is shown and marked, a shown chip is
                    // hidden and unmarked. Only placing a chip triggers the bingo check.
                    if (fichas1.get(img1).getVisibility() == View.GONE) {
                        fichas1.get(img1).setVisibility(View.VISIBLE);
                        // The mark is written before comprobarBingo so the check sees the cell
                        // just marked; get(0) pairs card 1's marks with card 1's numbers, which
                        // requires generar() to have filled numbers.
                        marcados[index-1] = "S";
                        // COMPROBAR BINGO
                        Principal.comprobarBingo(numerosMarcados.get(0), numbers.get(0), index-1, v);
                    } else {
                        fichas1.get(img1).setVisibility(View.GONE);
                        // Lifting a chip clears its mark but runs no check.
                        marcados[index-1] = "";
                    }

                }
            });

            // CARTON 2
            final String nombre_texto2 = "txt_numero2_" + String.valueOf(i);
            final String img2 = "img_ficha2_" + String.valueOf(i);
            // Card 2 is built like card 1 from "txt_numero2_<i>" and "img_ficha2_<i>".
            id_texto2 = getResources().getIdentifier(nombre_texto2, "id", getPackageName());
            id_imagen2 = getResources().getIdentifier(img2, "id", getPackageName());
            textos2.put(nombre_texto2, ((TextView) findViewById(id_texto2)));
            fichas2.put(img2, ((ImageView) findViewById(id_imagen2)));

            // Evento sobre cada numero
            textos2.get(nombre_texto2).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Same toggle as card 1, using marca2 and index 1 of both lists.
                    if (fichas2.get(img2).getVisibility() == View.GONE) {
                        fichas2.get(img2).setVisibility(View.VISIBLE);
                        marca2[index-1] = "S";
                        // COMPROBAR BINGO
                        Principal.comprobarBingo(numerosMarcados.get(1), numbers.get(1), index-1, v);
                    } else {
                        fichas2.get(img2).setVisibility(View.GONE);
                        marca2[index-1] = "";
                    }

                }
            });

            // CARTON 3
            final String nombre_texto3 = "txt_numero3_" + String.valueOf(i);
            final String img3 = "img_ficha3_" + String.valueOf(i);
            // Card 3 is built like card 1 from "txt_numero3_<i>" and "img_ficha3_<i>".
            id_texto3 = getResources().getIdentifier(nombre_texto3, "id", getPackageName());
            id_imagen3 = getResources().getIdentifier(img3, "id", getPackageName());
            textos3.put(nombre_texto3, ((TextView) findViewById(id_texto3)));
            fichas3.put(img3, ((ImageView) findViewById(id_imagen3)));

            // Evento sobre cada numero
            textos3.get(nombre_texto3).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Same toggle as card 1, using marca3 and index 2 of both lists.
                    if (fichas3.get(img3).getVisibility() == View.GONE) {
                        fichas3.get(img3).setVisibility(View.VISIBLE);
                        marca3[index-1] = "S";
                        // COMPROBAR BINGO
                        Principal.comprobarBingo(numerosMarcados.get(2), numbers.get(2), index-1, v);
                    } else {
                        fichas3.get(img3).setVisibility(View.GONE);
                        marca3[index-1] = "";
                    }

                }
            });

            // CARTON 4
            final String nombre_texto4 = "txt_numero4_" + String.valueOf(i);
            final String img4 = "img_ficha4_" + String.valueOf(i);
            // Card 4 is built like card 1 from "txt_numero4_<i>" and "img_ficha4_<i>".
            id_texto4 = getResources().getIdentifier(nombre_texto4, "id", getPackageName());
            id_imagen4 = getResources().getIdentifier(img4, "id", getPackageName());
            textos4.put(nombre_texto4, ((TextView) findViewById(id_texto4)));
            fichas4.put(img4, ((ImageView) findViewById(id_imagen4)));

            // Evento sobre cada numero
            textos4.get(nombre_texto4).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Same toggle as card 1, using marca4 and index 3 of both lists.
                    if (fichas4.get(img4).getVisibility() == View.GONE) {
                        fichas4.get(img4).setVisibility(View.VISIBLE);
                        marca4[index-1] = "S";
                        // COMPROBAR BINGO
                        Principal.comprobarBingo(numerosMarcados.get(3), numbers.get(3), index-1, v);
                    } else {
                        fichas4.get(img4).setVisibility(View.GONE);
                        marca4[index-1] = "";
                    }

                }
            });
        }

        // GENERAR CARTONES
        generar();
        // La lista guarda solo las marcas de esta pantalla (las de una apertura anterior ya no las
        // escribe ninguna casilla), en el orden que leen las casillas: el cartón 1 usa get(0), el 2
        // get(1), y así.
        numerosMarcados.clear();
        // Added after generar(), since generar() clears whatever arrays the list held before; the
        // order must match the get(0) to get(3) used by the card handlers.
        numerosMarcados.add(marcados);
        numerosMarcados.add(marca2);
        numerosMarcados.add(marca3);
        numerosMarcados.add(marca4);

        // BOLAS SALIDAS
        for (int i = 1; i < 6; i++) {
            // Five drawn-ball labels, txt_bola1 to txt_bola5.
            final String textoAme = "txt_bola" + String.valueOf(i);
            id_textoAme = getResources().getIdentifier(textoAme, "id", getPackageName());
            textosAme.put(textoAme, ((TextView) findViewById(id_textoAme)));
        }

        // Stored in static fields so the same two buttons can be toggled from every listener
        // below.
        playJuego =(ImageButton) findViewById(R.id.bt_bar_sacar_bola);
        pausarJuego =(ImageButton) findViewById(R.id.bt_bar_pausarJuego);
        ImageButton bt_leer = (ImageButton) findViewById(R.id.bt_bar_leer);
        ImageButton bt_repetir = (ImageButton) findViewById(R.id.bt_bar_repetir);
        ImageButton bt_sacar_bola = (ImageButton) findViewById(R.id.bt_bar_bola);
        ImageView bt_verNumeros = (ImageView) findViewById(R.id.bt_ver_numeros_salidos);

        // Tells Principal this screen is open, not paused and is the four-card screen, and
        // restarts its ball count at 0.
        Principal.cartonAbierto = true;
        Principal.cartonPause = false;
        Principal.cartonCuatroAme = true;
        Principal.cuentaBolas = 0;

        // Exactly one of play and pause is shown: pause while a game is running, play otherwise.
        if (Principal.inicioPartida) {
            playJuego.setVisibility(View.GONE);
            pausarJuego.setVisibility(View.VISIBLE);
        } else {
            playJuego.setVisibility(View.VISIBLE);
            pausarJuego.setVisibility(View.GONE);
        }

        // Pauses through Principal's own pause button; the buttons swap to play only when
        // Principal is not repeating, otherwise they keep their state.
        pausarJuego.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Principal.pausarJuego.callOnClick();
                if (!Principal.estaRepitiendo) {
                    playJuego.setVisibility(View.VISIBLE);
                    pausarJuego.setVisibility(View.GONE);
                }
            }
        });

        // Starts or resumes through Principal's play button and swaps to pause, again only when
        // Principal is not repeating.
        playJuego.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Principal.playJuego.callOnClick();
                if (!Principal.estaRepitiendo) {
                    playJuego.setVisibility(View.GONE);
                    pausarJuego.setVisibility(View.VISIBLE);
                }
            }
        });

        // Forwards to Principal's read button; play is shown only if a game is running and nothing
        // is being repeated.
        bt_leer.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Principal.bt_leer.callOnClick();
                if (!Principal.estaRepitiendo && Principal.inicioPartida) {
                    playJuego.setVisibility(View.VISIBLE);
                    pausarJuego.setVisibility(View.GONE);
                }
            }
        });

        // Forwards to Principal's repeat button and always shows play afterwards, whatever
        // estaRepitiendo is.
        bt_repetir.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Principal.bt_repetir.callOnClick();
                playJuego.setVisibility(View.VISIBLE);
                pausarJuego.setVisibility(View.GONE);
            }
        });

        // Forwards to Principal's draw-ball button, with the same play/pause rule as the read
        // button.
        bt_sacar_bola.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Principal.bt_bola.callOnClick();
                if (!Principal.estaRepitiendo && Principal.inicioPartida) {
                    playJuego.setVisibility(View.VISIBLE);
                    pausarJuego.setVisibility(View.GONE);
                }
            }
        });

        // Pauses the game the same way as the pause button before opening the list of drawn balls.
        bt_verNumeros.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Principal.pausarJuego.callOnClick();
                if (!Principal.estaRepitiendo) {
                    playJuego.setVisibility(View.VISIBLE);
                    pausarJuego.setVisibility(View.GONE);
                }
                // Fullscreen dialog with no title bar, built on the tapped view's context.
                final Dialog customDialog = new Dialog(v.getContext(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // Not cancelable, so the back key does not close it; only the ok button below
                // dismisses it.
                customDialog.setCancelable(false);
                customDialog.setContentView(R.layout.dialogo_ver_bolas_ame);
                GridView gridview2 = (GridView) customDialog.findViewById(R.id.gridview2);
                // The grid's cells come from ImageAdapter.
                gridview2.setAdapter(new ImageAdapter(v.getContext()));

                final Button ok = (Button)customDialog.findViewById(R.id.bt_ok);
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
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
        // Inflates the un_carton menu, which holds the regenerate and clear-chips items.
        getMenuInflater().inflate(R.menu.un_carton, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // After confirmation, wipes and refills all four cards with new numbers; the No button
        // does nothing.
        if (id == R.id.menu_un_carton) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.conf_reiniciar_carton);
            builder.setTitle(R.string.reiniciar_carton);
            builder.setIcon(android.R.drawable.ic_dialog_alert);
            builder.setCancelable(false);
            builder.setPositiveButton(R.string.bt_si,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                            // generar() calls limpiar() itself, so by this point the card texts
                            // and numbers are already empty and the marks cleared.
                            limpiar();

                            // Generar cartonesAme
                            generar();

                        }
                    });
            builder.setNegativeButton(R.string.bt_no,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    });
            builder.show();
            // Returns true to mark the item as handled.
            return true;
        }

        // Limpiar fichas
        if (id == R.id.limpiar_un_carton) {
            // After confirmation, removes the chips and marks only; the numbers on the cards stay.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.limpiar_fichas);
            builder.setTitle(R.string.tit_limpiar_fichas);
            builder.setIcon(android.R.drawable.ic_dialog_alert);
            builder.setCancelable(false);
            builder.setPositiveButton(R.string.bt_si,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                            limpiarFichas();
                        }
                    });
            builder.setNegativeButton(R.string.bt_no,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    });
            builder.show();

        }

        // The clear-chips branch does not return early, so it reaches this call too, as does any
        // other item.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Clears marks and numbers from all four cards and empties numbers. After this,
     * numbers.get(n) fails until generar() runs again.
     */
    public static void limpiar(){

        limpiarFichas();
        // The count comes from textos1, which holds 24 entries after onCreate, so i runs 1..24;
        // the other three maps are read with the same i and must hold the same keys.
        for (int i = 1; i < textos1.size() + 1; i++) {
            textos1.get("txt_numero1_" + String.valueOf(i)).setText("");
            textos2.get("txt_numero2_" + String.valueOf(i)).setText("");
            textos3.get("txt_numero3_" + String.valueOf(i)).setText("");
            textos4.get("txt_numero4_" + String.valueOf(i)).setText("");
        }

        // Emptying numbers means generar() must run before any chip is placed again.
        numbers.clear();

    }

    /**
     * Hides every chip on all four cards and clears the marks in the same arrays the click
     * handlers captured, which stay in numerosMarcados.
     */
    public static void limpiarFichas(){

        // Chips count comes from fichas1 (24 entries), used for all four cards.
        for (int i = 1; i < fichas1.size() + 1; i++) {
            fichas1.get("img_ficha1_" + String.valueOf(i)).setVisibility(View.GONE);
            fichas2.get("img_ficha2_" + String.valueOf(i)).setVisibility(View.GONE);
            fichas3.get("img_ficha3_" + String.valueOf(i)).setVisibility(View.GONE);
            fichas4.get("img_ficha4_" + String.valueOf(i)).setVisibility(View.GONE);
        }
        // Fills the existing arrays instead of replacing them so the click handlers that captured
        // them see the reset; with an empty list this does nothing.
        for (String[] marcas : numerosMarcados) Arrays.fill(marcas, "");

    }

    /**
     * Fills each card column by column with distinct random numbers, writing each to the cell's
     * TextView and to a new array, then appends the four arrays to numbers in card order. It calls
     * limpiar() first, so numbers always ends with exactly four entries, index n being card n+1.
     * Within a card no number repeats; across cards they may.
     */
    public static void generar(){

        // Wipes the previous texts, marks and numbers first. Without it, numbers would grow past
        // four entries and numbers.get(0) would keep pointing at an older card.
        limpiar();

        // Each card keeps its chosen numbers as "#n#" pieces; the # marks keep a search for "#1#"
        // from matching inside "#11#".
        String result1 = "";
        int i;
        // Only slots 0 to 23 are written, one per cell.
        String[] number1 = new String[25];
        String result2 = "";

        String[] number2 = new String[25];
        String result3 = "";
        String[] number3 = new String[25];
        String result4 = "";
        String[] number4 = new String[25];

        // Generar letra y numero
        i = 1;
        // Column 1 fills cells 1 to 5. Math.random() is in [0, 1), times 15 gives [0, 15), plus 1
        // gives [1, 16), and floor gives 1 to 15. A repeated number leaves i unchanged and the
        // loop draws again; 5 picks from 15 values always leaves a free one.
        do {
            int aleatorio = (int)Math.floor(Math.random() * (15) + 1);
            if (result1.indexOf("#"+String.valueOf(aleatorio)+"#") == -1) {
                textos1.get("txt_numero1_" + String.valueOf(i)).setText(String.valueOf(aleatorio));
                result1 += "#"+String.valueOf(aleatorio)+"#";
                number1[i-1] = String.valueOf(aleatorio);
                i++;
                // Prints i after it was incremented, so the counter shown is one past the cell
                // just filled.
                System.out.println("//TRACEO CARTON COLUMNA 1--> "+String.valueOf(aleatorio)+" CONTADOR: "+String.valueOf(i));
            }
        }while(i != 6);

        // Column 2 fills cells 6 to 10 with 16 to 30 (same draw plus 15).
        i = 6;
        do {
            int aleatorio = (int)Math.floor(Math.random() * (15) + 1) + 15;
            if (result1.indexOf("#"+String.valueOf(aleatorio)+"#") == -1) {
                textos1.get("txt_numero1_" + String.valueOf(i)).setText(String.valueOf(aleatorio));
                result1 += "#"+String.valueOf(aleatorio)+"#";
                number1[i-1] = String.valueOf(aleatorio);
                i++;
                System.out.println("//TRACEO CARTON COLUMNA 2--> "+String.valueOf(aleatorio)+" CONTADOR: "+String.valueOf(i));
            }
        }while(i != 11);

        // Column 3 fills only four cells, 11 to 14, with 31 to 45; the loop ends when i reaches
        // 15.
        i = 11;
        do {
            int aleatorio = (int)Math.floor(Math.random() * (15) + 1 )+ 30;
            if (result1.indexOf("#"+String.valueOf(aleatorio)+"#") == -1) {
                textos1.get("txt_numero1_" + String.valueOf(i)).setText(String.valueOf(aleatorio));
                result1 += "#"+String.valueOf(aleatorio)+"#";
                number1[i-1] = String.valueOf(aleatorio);
                i++;
                System.out.println("//TRACEO CARTON COLUMNA 3--> "+String.valueOf(aleatorio)+" CONTADOR: "+String.valueOf(i));
            }
        }while(i != 15);

        // Column 4 fills cells 15 to 19 with 46 to 60.
        i = 15;
        do {
            int aleatorio = (int)Math.floor(Math.random() * (15) + 1 )+ 45;
            if (result1.indexOf("#"+String.valueOf(aleatorio)+"#") == -1) {
                textos1.get("txt_numero1_" + String.valueOf(i)).setText(String.valueOf(aleatorio));
                result1 += "#"+String.valueOf(aleatorio)+"#";
                number1[i-1] = String.valueOf(aleatorio);
                i++;
                System.out.println("//TRACEO CARTON COLUMNA 4--> "+String.valueOf(aleatorio)+" CONTADOR: "+String.valueOf(i));
            }
        }while(i != 20);

        // Column 5 fills cells 20 to 24 with 61 to 75, the last cell on the card.
        i = 20;
        do {
            int aleatorio = (int)Math.floor(Math.random() * (15) + 1 )+ 60;
            if (result1.indexOf("#"+String.valueOf(aleatorio)+"#") == -1) {
                textos1.get("txt_numero1_" + String.valueOf(i)).setText(String.valueOf(aleatorio));
                result1 += "#"+String.valueOf(aleatorio)+"#";
                number1[i-1] = String.valueOf(aleatorio);
                i++;
                System.out.println("//TRACEO CARTON COLUMNA 5--> "+String.valueOf(aleatorio)+" CONTADOR: "+String.valueOf(i));
            }
        }while(i != 25);

        // limpiar() emptied numbers, so card 1 lands at index 0.
        numbers.add(number1);

        // Generar letra y numero
        i = 1;
        // Card 2 repeats the same five column loops with its own result2, so its numbers are
        // checked only against card 2.
        do {
            int aleatorio = (int)Math.floor(Math.random() * (15) + 1);
            if (result2.indexOf("#"+String.valueOf(aleatorio)+"#") == -1) {
                textos2.get("txt_numero2_" + String.valueOf(i)).setText(String.valueOf(aleatorio));
                result2 += "#"+String.valueOf(aleatorio)+"#";
                number2[i-1] = String.valueOf(aleatorio);
                i++;
                System.out.println("//TRACEO CARTON COLUMNA 1--> "+String.valueOf(aleatorio)+" CONTADOR: "+String.valueOf(i));
            }
        }while(i != 6);

        i = 6;
        do {
            int aleatorio = (int)Math.floor(Math.random() * (15) + 1) + 15;
            if (result2.indexOf("#"+String.valueOf(aleatorio)+"#") == -1) {
                textos2.get("txt_numero2_" + String.valueOf(i)).setText(String.valueOf(aleatorio));
                result2 += "#"+String.valueOf(aleatorio)+"#";
                number2[i-1] = String.valueOf(aleatorio);
                i++;
                System.out.println("//TRACEO CARTON COLUMNA 2--> "+String.valueOf(aleatorio)+" CONTADOR: "+String.valueOf(i));
            }
        }while(i != 11);

        i = 11;
        do {
            int aleatorio = (int)Math.floor(Math.random() * (15) + 1 )+ 30;
            if (result2.indexOf("#"+String.valueOf(aleatorio)+"#") == -1) {
                textos2.get("txt_numero2_" + String.valueOf(i)).setText(String.valueOf(aleatorio));
                result2 += "#"+String.valueOf(aleatorio)+"#";
                number2[i-1] = String.valueOf(aleatorio);
                i++;
                System.out.println("//TRACEO CARTON COLUMNA 3--> "+String.valueOf(aleatorio)+" CONTADOR: "+String.valueOf(i));
            }
        }while(i != 15);

        i = 15;
        do {
            int aleatorio = (int)Math.floor(Math.random() * (15) + 1 )+ 45;
            if (result2.indexOf("#"+String.valueOf(aleatorio)+"#") == -1) {
                textos2.get("txt_numero2_" + String.valueOf(i)).setText(String.valueOf(aleatorio));
                result2 += "#"+String.valueOf(aleatorio)+"#";
                number2[i-1] = String.valueOf(aleatorio);
                i++;
                System.out.println("//TRACEO CARTON COLUMNA 4--> "+String.valueOf(aleatorio)+" CONTADOR: "+String.valueOf(i));
            }
        }while(i != 20);

        i = 20;
        do {
            int aleatorio = (int)Math.floor(Math.random() * (15) + 1 )+ 60;
            if (result2.indexOf("#"+String.valueOf(aleatorio)+"#") == -1) {
                textos2.get("txt_numero2_" + String.valueOf(i)).setText(String.valueOf(aleatorio));
                result2 += "#"+String.valueOf(aleatorio)+"#";
                number2[i-1] = String.valueOf(aleatorio);
                i++;
                System.out.println("//TRACEO CARTON COLUMNA 5--> "+String.valueOf(aleatorio)+" CONTADOR: "+String.valueOf(i));
            }
        }while(i != 25);

        // Card 2 at index 1.
        numbers.add(number2);

        // Generar letra y numero
        i = 1;
        // Card 3 uses the same column ranges and cell counts as card 1.
        do {
            int aleatorio = (int)Math.floor(Math.random() * (15) + 1);
            if (result3.indexOf("#"+String.valueOf(aleatorio)+"#") == -1) {
                textos3.get("txt_numero3_" + String.valueOf(i)).setText(String.valueOf(aleatorio));
                result3 += "#"+String.valueOf(aleatorio)+"#";
                number3[i-1] = String.valueOf(aleatorio);
                i++;
                System.out.println("//TRACEO CARTON COLUMNA 1--> "+String.valueOf(aleatorio)+" CONTADOR: "+String.valueOf(i));
            }
        }while(i != 6);

        i = 6;
        do {
            int aleatorio = (int)Math.floor(Math.random() * (15) + 1) + 15;
            if (result3.indexOf("#"+String.valueOf(aleatorio)+"#") == -1) {
                textos3.get("txt_numero3_" + String.valueOf(i)).setText(String.valueOf(aleatorio));
                result3 += "#"+String.valueOf(aleatorio)+"#";
                number3[i-1] = String.valueOf(aleatorio);
                i++;
                System.out.println("//TRACEO CARTON COLUMNA 2--> "+String.valueOf(aleatorio)+" CONTADOR: "+String.valueOf(i));
            }
        }while(i != 11);

        i = 11;
        do {
            int aleatorio = (int)Math.floor(Math.random() * (15) + 1 )+ 30;
            if (result3.indexOf("#"+String.valueOf(aleatorio)+"#") == -1) {
                textos3.get("txt_numero3_" + String.valueOf(i)).setText(String.valueOf(aleatorio));
                result3 += "#"+String.valueOf(aleatorio)+"#";
                number3[i-1] = String.valueOf(aleatorio);
                i++;
                System.out.println("//TRACEO CARTON COLUMNA 3--> "+String.valueOf(aleatorio)+" CONTADOR: "+String.valueOf(i));
            }
        }while(i != 15);

        i = 15;
        do {
            int aleatorio = (int)Math.floor(Math.random() * (15) + 1 )+ 45;
            if (result3.indexOf("#"+String.valueOf(aleatorio)+"#") == -1) {
                textos3.get("txt_numero3_" + String.valueOf(i)).setText(String.valueOf(aleatorio));
                result3 += "#"+String.valueOf(aleatorio)+"#";
                number3[i-1] = String.valueOf(aleatorio);
                i++;
                System.out.println("//TRACEO CARTON COLUMNA 4--> "+String.valueOf(aleatorio)+" CONTADOR: "+String.valueOf(i));
            }
        }while(i != 20);

        i = 20;
        do {
            int aleatorio = (int)Math.floor(Math.random() * (15) + 1 )+ 60;
            if (result3.indexOf("#"+String.valueOf(aleatorio)+"#") == -1) {
                textos3.get("txt_numero3_" + String.valueOf(i)).setText(String.valueOf(aleatorio));
                result3 += "#"+String.valueOf(aleatorio)+"#";
                number3[i-1] = String.valueOf(aleatorio);
                i++;
                System.out.println("//TRACEO CARTON COLUMNA 5--> "+String.valueOf(aleatorio)+" CONTADOR: "+String.valueOf(i));
            }
        }while(i != 25);

        // Card 3 at index 2.
        numbers.add(number3);

        // Generar letra y numero
        i = 1;
        // Card 4 uses the same column ranges and cell counts as card 1.
        do {
            int aleatorio = (int)Math.floor(Math.random() * (15) + 1);
            if (result4.indexOf("#"+String.valueOf(aleatorio)+"#") == -1) {
                textos4.get("txt_numero4_" + String.valueOf(i)).setText(String.valueOf(aleatorio));
                result4 += "#"+String.valueOf(aleatorio)+"#";
                number4[i-1] = String.valueOf(aleatorio);
                i++;
                System.out.println("//TRACEO CARTON COLUMNA 1--> "+String.valueOf(aleatorio)+" CONTADOR: "+String.valueOf(i));
            }
        }while(i != 6);

        i = 6;
        do {
            int aleatorio = (int)Math.floor(Math.random() * (15) + 1) + 15;
            if (result4.indexOf("#"+String.valueOf(aleatorio)+"#") == -1) {
                textos4.get("txt_numero4_" + String.valueOf(i)).setText(String.valueOf(aleatorio));
                result4 += "#"+String.valueOf(aleatorio)+"#";
                number4[i-1] = String.valueOf(aleatorio);
                i++;
                System.out.println("//TRACEO CARTON COLUMNA 2--> "+String.valueOf(aleatorio)+" CONTADOR: "+String.valueOf(i));
            }
        }while(i != 11);

        i = 11;
        do {
            int aleatorio = (int)Math.floor(Math.random() * (15) + 1 )+ 30;
            if (result4.indexOf("#"+String.valueOf(aleatorio)+"#") == -1) {
                textos4.get("txt_numero4_" + String.valueOf(i)).setText(String.valueOf(aleatorio));
                result4 += "#"+String.valueOf(aleatorio)+"#";
                number4[i-1] = String.valueOf(aleatorio);
                i++;
                System.out.println("//TRACEO CARTON COLUMNA 3--> "+String.valueOf(aleatorio)+" CONTADOR: "+String.valueOf(i));
            }
        }while(i != 15);

        i = 15;
        do {
            int aleatorio = (int)Math.floor(Math.random() * (15) + 1 )+ 45;
            if (result4.indexOf("#"+String.valueOf(aleatorio)+"#") == -1) {
                textos4.get("txt_numero4_" + String.valueOf(i)).setText(String.valueOf(aleatorio));
                result4 += "#"+String.valueOf(aleatorio)+"#";
                number4[i-1] = String.valueOf(aleatorio);
                i++;
                System.out.println("//TRACEO CARTON COLUMNA 4--> "+String.valueOf(aleatorio)+" CONTADOR: "+String.valueOf(i));
            }
        }while(i != 20);

        i = 20;
        do {
            int aleatorio = (int)Math.floor(Math.random() * (15) + 1 )+ 60;
            if (result4.indexOf("#"+String.valueOf(aleatorio)+"#") == -1) {
                textos4.get("txt_numero4_" + String.valueOf(i)).setText(String.valueOf(aleatorio));
                result4 += "#"+String.valueOf(aleatorio)+"#";
                number4[i-1] = String.valueOf(aleatorio);
                i++;
                System.out.println("//TRACEO CARTON COLUMNA 5--> "+String.valueOf(aleatorio)+" CONTADOR: "+String.valueOf(i));
            }
        }while(i != 25);

        // Card 4 at index 3, matching numerosMarcados.get(3).
        numbers.add(number4);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Al volver a la pantalla (tras apagar y encender, o volver de otra app) Principal la
        // vuelve a tener por abierta y activa, como al crearla
        Principal.cartonAbierto = true;
        Principal.cartonPause = false;
        Principal.cartonCuatroAme = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Tells Principal the screen is no longer open or active, paused and not the four-card
        // screen.
        Principal.cartonAbierto = false;
        Principal.cartonPause = true;
        Principal.cartonCuatroAme = false;

    }

    @Override
    protected void onStop() {
        super.onStop();
        Principal.cartonAbierto = false;
        Principal.cartonPause = true;
        Principal.cartonCuatroAme = false;
        // Besides the same flags as onPause, onStop resets Inicio.bingoCantado to false.
        Inicio.bingoCantado = false;

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Suelta el wake lock que tomo onCreate, o la CPU seguiria despierta al cerrar la pantalla
        wakelock.release();
    }

}
