/*
 * Shows three randomly generated 24-number bingo cards on one screen, lets the player mark cells
 * by tapping, and mirrors the caller controls held by Principal. generar fills each card column by
 * column and appends its numbers to numbers, while each tap writes "S" into that card's mark array
 * in numerosMarcados and passes the pair to Principal.comprobarBingo. The view maps, the number
 * and mark lists, and the flags on Principal and Inicio are all static and shared, so onCreate
 * must run generar and register the mark arrays before any cell is tapped. Lifecycle callbacks
 * switch Principal's flags on and off as the screen comes and goes, and a partial wake lock is
 * held from creation until destruction.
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

public class TresCartonAme extends AppCompatActivity {

    /**
     * Cell TextViews of card 1, keyed by their layout id names "txt_numero1_1" to
     * "txt_numero1_24"; limpiar and generar rebuild these keys from the cell number, so the names
     * and the 1..24 range must stay in step with the loop in onCreate.
     */
    public static Map<String, TextView> textos1 = new HashMap<String, TextView>();
    /**
     * Marker images of card 1, keyed "img_ficha1_1" to "img_ficha1_24"; the tap toggle treats GONE
     * as unmarked and any other visibility as marked.
     */
    public static Map<String, ImageView> fichas1 = new HashMap<String, ImageView>();
    /**
     * Same pair of maps for card 2, with keys "txt_numero2_n" and "img_ficha2_n".
     */
    public static Map<String, TextView> textos2 = new HashMap<String, TextView>();
    public static Map<String, ImageView> fichas2 = new HashMap<String, ImageView>();
    /**
     * Same pair of maps for card 3, with keys "txt_numero3_n" and "img_ficha3_n".
     */
    public static Map<String, TextView> textos3= new HashMap<String, TextView>();
    public static Map<String, ImageView> fichas3 = new HashMap<String, ImageView>();
    /**
     * Ball labels keyed "txt_bola1" to "txt_bola5", filled once in onCreate; this class only
     * stores them and writes no text to them.
     */
    public static Map<String, TextView> textosAme = new HashMap<String, TextView>();
    /**
     * Resource ids resolved by name in the onCreate loop; each pass overwrites them, so after the
     * loop they hold only the ids of cell 24.
     */
    public static int id_texto1, id_imagen1;
    public static int id_texto2, id_imagen2;
    public static int id_texto3, id_imagen3;
    /**
     * Overwritten on each pass of the ball-label loop, so it ends holding the id of txt_bola5.
     */
    public static int id_textoAme;
    /**
     * Play and pause buttons of this screen's bar; their click handlers keep exactly one of the
     * two visible.
     */
    public static ImageButton playJuego;
    public static ImageButton pausarJuego;
    public static AdView mAdView;
    /**
     * One mark array per card at indices 0, 1 and 2; slot k holds "S" when cell k+1 is marked and
     * "" otherwise.
     */
    public static ArrayList<String[]> numerosMarcados = new ArrayList<String[]>();
    /**
     * One 25-slot number array per card, in the same order as numerosMarcados; slot k is the
     * number text of cell k+1, and slot 24 stays null because only cells 1..24 are filled.
     */
    public static ArrayList<String[]> numbers = new ArrayList<String[]>();
    public static ImageButton play;
    /**
     * Partial wake lock taken in onCreate and released in onDestroy.
     */
    protected PowerManager.WakeLock wakelock;
    BannerView bottomBanner;
    /**
     * Placement id handed to the banner view when adverts are on.
     */
    String adUnitId = "BannerPrincipal";
    /**
     * Container at R.id.bannerView that either hosts the banner or is hidden.
     */
    RelativeLayout bottomBannerView;

    /**
     * Looks up the cell views and wires their tap toggles, generates the numbers, registers the
     * mark arrays, then wires the bar buttons that forward to Principal.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tres_carton_ame);

        PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
        // PARTIAL_WAKE_LOCK keeps the CPU running even when the screen turns off; the tag only
        // labels the lock, and it stays held until onDestroy releases it.
        wakelock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "etiqueta");
        wakelock.acquire();

        bottomBannerView = findViewById(R.id.bannerView);
        // The banner is built only when Inicio.publicidad is exactly "SI"; any other value hides
        // the container with INVISIBLE, so its space in the layout is kept.
        if (Inicio.publicidad.equals("SI")){
            // A 320 x 50 banner using adUnitId; load() is called only after the view is attached
            // to the container and given the shared listener from Inicio.
            bottomBanner = new BannerView(this, adUnitId, new UnityBannerSize(320, 50));
            bottomBanner.setListener(Inicio.myAdsListener);
            bottomBannerView.addView(bottomBanner);
            bottomBanner.load();
        }else {
            bottomBannerView.setVisibility(View.INVISIBLE);
        }

        // Per-card mark arrays of 25 empty strings, final so the anonymous listeners can capture
        // them; slot 24 is never written because cell numbers run 1..24.
        final String[] marcados = {"","","","","", "","","","","", "","","","","", "","","","","", "","","","",""};
        final String[] marca2 = {"","","","","", "","","","","", "","","","","", "","","","","", "","","","",""};
        final String[] marca3 = {"","","","","", "","","","","", "","","","","", "","","","","", "","","","",""};

        // Runs i = 1..24, handling cell i on all three cards in one pass; cell i maps to array
        // slot i-1 everywhere.
        for (int i=1; i<25; i++){
            String nombre_texto1 = "txt_numero1_"+ i;
            final String nombre_imagen1 = "img_ficha1_"+ i;
            // getIdentifier resolves the id from its layout name at run time, so every
            // txt_numero1_1..24 and img_ficha1_1..24 must exist in the inflated layout; an unknown
            // name yields 0.
            id_texto1 = getResources().getIdentifier(nombre_texto1, "id", getPackageName());
            id_imagen1 = getResources().getIdentifier(nombre_imagen1, "id", getPackageName());
            textos1.put(nombre_texto1, (TextView) findViewById(id_texto1));
            fichas1.put(nombre_imagen1, (ImageView) findViewById(id_imagen1));
            // Copy of i that the anonymous listener can capture, since it may only use effectively
            // final locals.
            final int finalI1 = i;
            textos1.get(nombre_texto1).setOnClickListener( new View.OnClickListener() {
                public void onClick(View v) {
                    // The tap toggles the marker: a hidden (GONE) marker is shown, marked "S" and
                    // checked for bingo; any other state hides it and clears the mark without
                    // calling comprobarBingo.
                    if(fichas1.get(nombre_imagen1).getVisibility()== View.GONE){
                        fichas1.get(nombre_imagen1).setVisibility(View.VISIBLE);
                        marcados[finalI1 - 1] = "S";
                        // Index 0 of both lists is read at tap time rather than at setup, so after
                        // generar replaces numbers the new card is the one checked; tapping cell 7
                        // passes slot 6.
                        Principal.comprobarBingo(numerosMarcados.get(0), numbers.get(0), finalI1 - 1, v);
                    }else {
                        fichas1.get(nombre_imagen1).setVisibility(View.GONE);
                        marcados[finalI1 - 1] = "";
                    }
                }
            });

            // Card 2 gets the same wiring with its own maps, names, marca2 and list index 1.
            String nombre_texto2 = "txt_numero2_"+ i;
            final String nombre_imagen2 = "img_ficha2_"+ i;
            id_texto2 = getResources().getIdentifier(nombre_texto2, "id", getPackageName());
            id_imagen2 = getResources().getIdentifier(nombre_imagen2, "id", getPackageName());
            textos2.put(nombre_texto2, (TextView) findViewById(id_texto2));
            fichas2.put(nombre_imagen2, (ImageView) findViewById(id_imagen2));
            final int finalI2 = i;
            textos2.get(nombre_texto2).setOnClickListener( new View.OnClickListener() {
                public void onClick(View v) {
                    if(fichas2.get(nombre_imagen2).getVisibility()== View.GONE){
                        fichas2.get(nombre_imagen2).setVisibility(View.VISIBLE);
                        marca2[finalI2 - 1] = "S";
                        Principal.comprobarBingo(numerosMarcados.get(1), numbers.get(1), finalI2 - 1, v);
                    }else {
                        fichas2.get(nombre_imagen2).setVisibility(View.GONE);
                        marca2[finalI2 - 1] = "";
                    }
                }
            });

            // Card 3 gets the same wiring with its own maps, names, marca3 and list index 2.
            String nombre_texto3 = "txt_numero3_"+ i;
            final String nombre_imagen3 = "img_ficha3_"+ i;
            id_texto3 = getResources().getIdentifier(nombre_texto3, "id", getPackageName());
            id_imagen3 = getResources().getIdentifier(nombre_imagen3, "id", getPackageName());
            textos3.put(nombre_texto3, (TextView) findViewById(id_texto3));
            fichas3.put(nombre_imagen3, (ImageView) findViewById(id_imagen3));
            final int finalI3 = i;
            textos3.get(nombre_texto3).setOnClickListener( new View.OnClickListener() {
                public void onClick(View v) {
                    if(fichas3.get(nombre_imagen3).getVisibility()== View.GONE){
                        fichas3.get(nombre_imagen3).setVisibility(View.VISIBLE);
                        marca3[finalI3 - 1] = "S";
                        Principal.comprobarBingo(numerosMarcados.get(2), numbers.get(2), finalI3 - 1, v);
                    }else {
                        fichas3.get(nombre_imagen3).setVisibility(View.GONE);
                        marca3[finalI3 - 1] = "";
                    }
                }
            });
        }
        // Numbers are generated before the new mark arrays are registered; the limpiar inside
        // generar therefore only blanks whatever arrays numerosMarcados still holds, or nothing on
        // the first opening.
        generar();

        // Index 0, 1 and 2 of numerosMarcados and of numbers both refer to cards 1, 2 and 3. Each
        // cell listener uses that index to pass the matching pair to Principal.comprobarBingo.
        // La lista guarda solo las marcas de esta pantalla: las de una apertura anterior ya no las
        // escribe ninguna casilla.
        numerosMarcados.clear();
        numerosMarcados.add(marcados);
        numerosMarcados.add(marca2);
        numerosMarcados.add(marca3);

        // Looks up the five ball labels txt_bola1 to txt_bola5 by name, as the cell loop does.
        for (int i=1; i<6; i++){
            String nombre_texto= "txt_bola"+ i;
            id_textoAme = getResources().getIdentifier(nombre_texto, "id", getPackageName());
            textosAme.put(nombre_texto, findViewById(id_textoAme));
        }

        // Kept in static fields, unlike the other bar buttons, which stay local to onCreate.
        playJuego = (ImageButton) findViewById(R.id.bt_bar_sacar_bola);
        pausarJuego = (ImageButton) findViewById(R.id.bt_bar_pausarJuego);
        ImageButton bt_leer = (ImageButton) findViewById(R.id.bt_bar_leer);
        ImageButton bt_repetir = (ImageButton) findViewById(R.id.bt_bar_repetir);
        ImageButton bt_bola = (ImageButton) findViewById(R.id.bt_bar_bola);
        ImageView bt_ver_numeros_salidos = (ImageView) findViewById(R.id.bt_ver_numeros_salidos);

        // Flags read by Principal mark this screen as open, not paused and the three-card variant;
        // cuentaBolas restarts at 0 every time the screen is created.
        Principal.cartonAbierto = true;
        Principal.cartonPause = false;
        Principal.cartonTresAme = true;
        Principal.cuentaBolas = 0;

        // Starts with the button matching Principal's state: pause when a game has begun, play
        // otherwise.
        if (Principal.inicioPartida) {
            playJuego.setVisibility(View.GONE);
            pausarJuego.setVisibility(View.VISIBLE);
        }else {
            playJuego.setVisibility(View.VISIBLE);
            pausarJuego.setVisibility(View.GONE);
        }

        // Each bar button forwards its click to the matching button on Principal through
        // callOnClick, then updates this screen's play/pause pair; the update is skipped while
        // Principal.estaRepitiendo is true.
        pausarJuego.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Principal.pausarJuego.callOnClick();
                if (!Principal.estaRepitiendo){
                    playJuego.setVisibility(View.VISIBLE);
                    pausarJuego.setVisibility(View.GONE);
                }
            }
        });

        // After forwarding a play click, shows pause in place of play unless a repeat is running.
        playJuego.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Principal.playJuego.callOnClick();
                if (!Principal.estaRepitiendo){
                    playJuego.setVisibility(View.GONE);
                    pausarJuego.setVisibility(View.VISIBLE);
                }
            }
        });

        // After forwarding, shows play instead of pause only when a game has started and no repeat
        // is running; otherwise visibility is left as it was.
        bt_leer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Principal.bt_leer.callOnClick();
                if (!Principal.estaRepitiendo){
                    if (Principal.inicioPartida){
                        playJuego.setVisibility(View.VISIBLE);
                        pausarJuego.setVisibility(View.GONE);
                    }
                }
            }
        });

        // Repeat always switches this screen to show play, without checking estaRepitiendo.
        bt_repetir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Principal.bt_repetir.callOnClick();
                playJuego.setVisibility(View.VISIBLE);
                pausarJuego.setVisibility(View.GONE);
            }
        });

        // Same visibility rule as the read button: play returns only when a game has started and
        // no repeat is running.
        bt_bola.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Principal.bt_bola.callOnClick();
                if (!Principal.estaRepitiendo){
                    if (Principal.inicioPartida){
                        playJuego.setVisibility(View.VISIBLE);
                        pausarJuego.setVisibility(View.GONE);
                    }
                }
            }
        });

        // Before opening the drawn-balls view, forwards a pause to Principal and updates the
        // buttons exactly as the pause button does.
        bt_ver_numeros_salidos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Principal.pausarJuego.callOnClick();
                if (!Principal.estaRepitiendo){
                    playJuego.setVisibility(View.VISIBLE);
                    pausarJuego.setVisibility(View.GONE);
                }
                // instantiate the dialog with the custom Theme
                final Dialog dialogo = new Dialog(v.getContext(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                dialogo.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialogo.setCancelable(true);
                // The layout must contain gridview2 and bt_ok, since both are looked up right
                // after and used without checks.
                dialogo.setContentView(R.layout.dialogo_ver_bolas_ame);

                GridView gridview = (GridView) dialogo.findViewById(R.id.gridview2);
                // A fresh ImageAdapter is created on every opening, so the grid reflects the state
                // at that moment.
                gridview.setAdapter(new ImageAdapter(v.getContext()));

                Button boton = (Button) dialogo.findViewById(R.id.bt_ok);
                boton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only closes the dialog; nothing is resumed here, so play stays as the
                        // visible button.
                        dialogo.dismiss();
                    }
                });
                dialogo.show();
            }
        });

    }

    /**
     * Inflates the un_carton menu; returning true lets it show.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.un_carton, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // After confirmation, clears the markers, cell texts and numbers, then builds three new
        // cards; returning true marks the event handled.
        if (id == R.id.menu_un_carton) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.conf_reiniciar_carton);
            builder.setTitle(R.string.reiniciar_carton);
            builder.setIcon(android.R.drawable.ic_dialog_alert);
            builder.setCancelable(true);
            builder.setPositiveButton(R.string.bt_si, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    limpiar();
                    generar();
                }
            });
            builder.setNegativeButton(R.string.bt_no, new DialogInterface.OnClickListener() {
                // Choosing no does nothing beyond closing the dialog.
                public void onClick(DialogInterface dialog, int id) {  }
            });
            builder.show();
            return true;
        }

        // After confirmation, hides the markers and blanks the marks while keeping the numbers;
        // once the dialog is shown this branch falls through to the default handling below.
        if (id == R.id.limpiar_un_carton) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.limpiar_fichas);
            builder.setTitle(R.string.tit_limpiar_fichas);
            builder.setIcon(android.R.drawable.ic_dialog_alert);
            builder.setCancelable(true);
            builder.setPositiveButton(R.string.bt_si, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    limpiarFichas();
                }
            });
            builder.setNegativeButton(R.string.bt_no, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {  }
            });
            builder.show();
        }

        // Default handling for any item not returned from above, including the clear-markers item.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Blanks markers and marks, then empties every cell text and drops all three number arrays.
     * The loop bound is textos1.size(), which is 24 after onCreate, and cards 2 and 3 must hold
     * the same keys; before onCreate has filled the maps the loop runs zero times.
     */
    public static void limpiar() {
        limpiarFichas();
        for (int i=1; i<=textos1.size(); i++){
            textos1.get("txt_numero1_" + i).setText("");
            textos2.get("txt_numero2_" + i).setText("");
            textos3.get("txt_numero3_" + i).setText("");
        }
        // numbers stays empty until generar appends new arrays, and the listeners read it by
        // index, so generar has to follow before any cell is tapped.
        numbers.clear();
    }

    /**
     * Hides all 72 markers (24 per card) by rebuilding each key from the cell number, then blanks
     * every mark array.
     */
    public static void limpiarFichas() {
        for (int i=1; i<=fichas1.size(); i++){
            fichas1.get("img_ficha1_" + i).setVisibility(View.GONE);
            fichas2.get("img_ficha2_" + i).setVisibility(View.GONE);
            fichas3.get("img_ficha3_" + i).setVisibility(View.GONE);
        }
        // Borra las marcas en los mismos arrays que escriben las casillas, sin quitarlos de la
        // lista.
        for (String[] marcas : numerosMarcados) Arrays.fill(marcas, "");
    }

    /**
     * Refills the three cards with column ranges 1-15, 16-30, 31-45, 46-60 and 61-75: cells 1-5
     * take column 1, 6-10 column 2, 11-14 column 3 (four numbers, centre left free), 15-19 column
     * 4 and 20-24 column 5. Each card's numbers go into a new 25-slot array appended to numbers in
     * card order.
     */
    public static void generar() {
        limpiar();
        // control is the next cell to fill, counting from 1, and Rnd is the candidate number.
        int Rnd, control;
        // lista records the numbers already placed on the current card as "#n#" tokens; the
        // surrounding # stop "1" matching inside "11", e.g. lista "#11#" does not contain "#1#".
        String lista;

        // Slot k of each array holds the text of cell k+1; slot 24 stays null.
        String[] seleccionados = new String[25];
        String[] seleccionados2 = new String[25];
        String[] seleccionados3 = new String[25];

        // PRIMER CARTON
        lista= "";
        // Reset for each card so the duplicate check and cell numbering start over; the same
        // number may appear on different cards.
        control= 1;

        //PRIMERA COLUMNA
        do {
            // Math.random()*15 lies in [0,15), adding 1 gives [1,16) and floor gives 1..15; e.g.
            // 0.42*15+1 = 7.3 becomes 7.
            Rnd= (int) Math.floor((Math.random() * 15) + 1);
            // A repeated number leaves control unchanged and the loop draws again; a column needs
            // at most 5 of its 15 values, so unused values always remain to be drawn.
            if(lista.indexOf("#" + String.valueOf(Rnd) + "#") == -1) {
                textos1.get("txt_numero1_" + control).setText(String.valueOf(Rnd));
                lista = lista + "#" + String.valueOf(Rnd) + "#";
                seleccionados[control - 1] = String.valueOf(Rnd);
                control++;
                // Debug trace to standard output printed after the increment, so it shows the next
                // cell, e.g. CONTADOR 2 after filling cell 1.
                System.out.println("//TRACEO CARTON COLUMNA 1--> " + String.valueOf(Rnd) + " CONTADOR: " + String.valueOf(control));
            }
        } while (control != 6);

        //SEGUNDA COLUMNA
        do {
            // The same draw shifted by 15 gives 16..30, and the loop ends once control reaches 11,
            // covering cells 6..10.
            Rnd= (int) (Math.floor((Math.random()* 15) +1) + 15);
            if(lista.indexOf("#" + String.valueOf(Rnd) + "#") == -1) {
                textos1.get("txt_numero1_" + control).setText(String.valueOf(Rnd));
                lista = lista + "#" + String.valueOf(Rnd) + "#";
                seleccionados[control - 1] = String.valueOf(Rnd);
                control++;
                System.out.println("//TRACEO CARTON COLUMNA 2--> " + String.valueOf(Rnd) + " CONTADOR: " + String.valueOf(control));
            }
        } while (control != 11);

        //TERCERA COLUMNA (casilla central libre)
        do {
            // Gives 31..45, and stopping at control 15 fills only cells 11..14.
            Rnd= (int) (Math.floor((Math.random()* 15) +1) + 30);
            if(lista.indexOf("#" + String.valueOf(Rnd) + "#") == -1) {
                textos1.get("txt_numero1_" + control).setText(String.valueOf(Rnd));
                lista = lista + "#" + String.valueOf(Rnd) + "#";
                seleccionados[control - 1] = String.valueOf(Rnd);
                control++;
                System.out.println("//TRACEO CARTON COLUMNA 3--> " + String.valueOf(Rnd) + " CONTADOR: " + String.valueOf(control));
            }
        } while (control != 15);

        //CUARTA COLUMNA
        do {
            // Gives 46..60 for cells 15..19.
            Rnd= (int) (Math.floor((Math.random()* 15) +1) + 45);
            if(lista.indexOf("#" + String.valueOf(Rnd) + "#") == -1) {
                textos1.get("txt_numero1_" + control).setText(String.valueOf(Rnd));
                lista = lista + "#" + String.valueOf(Rnd) + "#";
                seleccionados[control - 1] = String.valueOf(Rnd);
                control++;
                System.out.println("//TRACEO CARTON COLUMNA 4--> " + String.valueOf(Rnd) + " CONTADOR: " + String.valueOf(control));
            }
        } while (control != 20);

        //QUINTA COLUMNA
        do {
            // Gives 61..75 for cells 20..24; ending at control 25 leaves slot 24 null.
            Rnd= (int) (Math.floor((Math.random()* 15) +1) + 60);
            if(lista.indexOf("#" + String.valueOf(Rnd) + "#") == -1) {
                textos1.get("txt_numero1_" + control).setText(String.valueOf(Rnd));
                lista = lista + "#" + String.valueOf(Rnd) + "#";
                seleccionados[control - 1] = String.valueOf(Rnd);
                control++;
                System.out.println("//TRACEO CARTON COLUMNA 5--> " + String.valueOf(Rnd) + " CONTADOR: " + String.valueOf(control));
            }
        } while (control != 25);

        // Card 1's array lands at index 0 because limpiar emptied numbers at the start of this
        // call.
        numbers.add(seleccionados);

        // SEGUNDO CARTON
        lista= "";
        // Card 2 repeats the five column draws into textos2 and seleccionados2, with a fresh lista
        // and counter.
        control= 1;

        //PRIMERA COLUMNA
        do {
            Rnd= (int) Math.floor((Math.random() * 15) + 1);
            if(lista.indexOf("#" + String.valueOf(Rnd) + "#") == -1) {
                textos2.get("txt_numero2_" + control).setText(String.valueOf(Rnd));
                lista = lista + "#" + String.valueOf(Rnd) + "#";
                seleccionados2[control - 1] = String.valueOf(Rnd);
                control++;
                System.out.println("//TRACEO CARTON COLUMNA 1--> " + String.valueOf(Rnd) + " CONTADOR: " + String.valueOf(control));
            }
        } while (control != 6);

        //SEGUNDA COLUMNA
        do {
            Rnd= (int) (Math.floor((Math.random()* 15) +1) + 15);
            if(lista.indexOf("#" + String.valueOf(Rnd) + "#") == -1) {
                textos2.get("txt_numero2_" + control).setText(String.valueOf(Rnd));
                lista = lista + "#" + String.valueOf(Rnd) + "#";
                seleccionados2[control - 1] = String.valueOf(Rnd);
                control++;
                System.out.println("//TRACEO CARTON COLUMNA 2--> " + String.valueOf(Rnd) + " CONTADOR: " + String.valueOf(control));
            }
        } while (control != 11);

        //TERCERA COLUMNA (casilla central libre)
        do {
            Rnd= (int) (Math.floor((Math.random()* 15) +1) + 30);
            if(lista.indexOf("#" + String.valueOf(Rnd) + "#") == -1) {
                textos2.get("txt_numero2_" + control).setText(String.valueOf(Rnd));
                lista = lista + "#" + String.valueOf(Rnd) + "#";
                seleccionados2[control - 1] = String.valueOf(Rnd);
                control++;
                System.out.println("//TRACEO CARTON COLUMNA 3--> " + String.valueOf(Rnd) + " CONTADOR: " + String.valueOf(control));
            }
        } while (control != 15);

        //CUARTA COLUMNA
        do {
            Rnd= (int) (Math.floor((Math.random()* 15) +1) + 45);
            if(lista.indexOf("#" + String.valueOf(Rnd) + "#") == -1) {
                textos2.get("txt_numero2_" + control).setText(String.valueOf(Rnd));
                lista = lista + "#" + String.valueOf(Rnd) + "#";
                seleccionados2[control - 1] = String.valueOf(Rnd);
                control++;
                System.out.println("//TRACEO CARTON COLUMNA 4--> " + String.valueOf(Rnd) + " CONTADOR: " + String.valueOf(control));
            }
        } while (control != 20);

        //QUINTA COLUMNA
        do {
            Rnd= (int) (Math.floor((Math.random()* 15) +1) + 60);
            if(lista.indexOf("#" + String.valueOf(Rnd) + "#") == -1) {
                textos2.get("txt_numero2_" + control).setText(String.valueOf(Rnd));
                lista = lista + "#" + String.valueOf(Rnd) + "#";
                seleccionados2[control - 1] = String.valueOf(Rnd);
                control++;
                System.out.println("//TRACEO CARTON COLUMNA 5--> " + String.valueOf(Rnd) + " CONTADOR: " + String.valueOf(control));
            }
        } while (control != 25);

        // Card 2's array lands at index 1, matching marca2 in numerosMarcados.
        numbers.add(seleccionados2);

        // TERCER CARTON
        lista= "";
        // Card 3 repeats the five column draws into textos3 and seleccionados3, again from an
        // empty lista.
        control= 1;

        //PRIMERA COLUMNA
        do {
            Rnd= (int) Math.floor((Math.random() * 15) + 1);
            if(lista.indexOf("#" + String.valueOf(Rnd) + "#") == -1) {
                textos3.get("txt_numero3_" + control).setText(String.valueOf(Rnd));
                lista = lista + "#" + String.valueOf(Rnd) + "#";
                seleccionados3[control - 1] = String.valueOf(Rnd);
                control++;
                System.out.println("//TRACEO CARTON COLUMNA 1--> " + String.valueOf(Rnd) + " CONTADOR: " + String.valueOf(control));
            }
        } while (control != 6);

        //SEGUNDA COLUMNA
        do {
            Rnd= (int) (Math.floor((Math.random()* 15) +1) + 15);
            if(lista.indexOf("#" + String.valueOf(Rnd) + "#") == -1) {
                textos3.get("txt_numero3_" + control).setText(String.valueOf(Rnd));
                lista = lista + "#" + String.valueOf(Rnd) + "#";
                seleccionados3[control - 1] = String.valueOf(Rnd);
                control++;
                System.out.println("//TRACEO CARTON COLUMNA 2--> " + String.valueOf(Rnd) + " CONTADOR: " + String.valueOf(control));
            }
        } while (control != 11);

        //TERCERA COLUMNA (casilla central libre)
        do {
            Rnd= (int) (Math.floor((Math.random()* 15) +1) + 30);
            if(lista.indexOf("#" + String.valueOf(Rnd) + "#") == -1) {
                textos3.get("txt_numero3_" + control).setText(String.valueOf(Rnd));
                lista = lista + "#" + String.valueOf(Rnd) + "#";
                seleccionados3[control - 1] = String.valueOf(Rnd);
                control++;
                System.out.println("//TRACEO CARTON COLUMNA 3--> " + String.valueOf(Rnd) + " CONTADOR: " + String.valueOf(control));
            }
        } while (control != 15);

        //CUARTA COLUMNA
        do {
            Rnd= (int) (Math.floor((Math.random()* 15) +1) + 45);
            if(lista.indexOf("#" + String.valueOf(Rnd) + "#") == -1) {
                textos3.get("txt_numero3_" + control).setText(String.valueOf(Rnd));
                lista = lista + "#" + String.valueOf(Rnd) + "#";
                seleccionados3[control - 1] = String.valueOf(Rnd);
                control++;
                System.out.println("//TRACEO CARTON COLUMNA 4--> " + String.valueOf(Rnd) + " CONTADOR: " + String.valueOf(control));
            }
        } while (control != 20);

        //QUINTA COLUMNA
        do {
            Rnd= (int) (Math.floor((Math.random()* 15) +1) + 60);
            if(lista.indexOf("#" + String.valueOf(Rnd) + "#") == -1) {
                textos3.get("txt_numero3_" + control).setText(String.valueOf(Rnd));
                lista = lista + "#" + String.valueOf(Rnd) + "#";
                seleccionados3[control - 1] = String.valueOf(Rnd);
                control++;
                System.out.println("//TRACEO CARTON COLUMNA 5--> " + String.valueOf(Rnd) + " CONTADOR: " + String.valueOf(control));
            }
        } while (control != 25);

        // Card 3's array lands at index 2, leaving numbers with three arrays in the same order as
        // the three mark arrays.
        numbers.add(seleccionados3);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Al volver a la pantalla (tras apagar y encender, o volver de otra app) Principal la
        // vuelve a tener por abierta y activa, como al crearla
        Principal.cartonAbierto = true;
        Principal.cartonPause = false;
        Principal.cartonTresAme = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared whenever the screen leaves the foreground; onResume sets the same three flags
        // back.
        Principal.cartonAbierto = false;
        Principal.cartonPause = true;
        Principal.cartonTresAme = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        Principal.cartonAbierto = false;
        Principal.cartonPause = true;
        Principal.cartonTresAme = false;
        // Unlike onPause, onStop also resets Inicio.bingoCantado to false.
        Inicio.bingoCantado = false;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Suelta el wake lock que tomo onCreate, o la CPU seguiria despierta al cerrar la pantalla
        wakelock.release();
    }

}
