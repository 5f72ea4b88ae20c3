/*
 * Runs the card screen of an online bingo room, for either the host or a joining player, and keeps
 * it in step with other devices through a web service reached with Volley GET requests. onCreate
 * clears and builds numeroCartones cards of 15 numbers each and creates the room when the device
 * is the host. It then starts a self-repeating AsyncTask that waits 5 s for the host or 0.5 s for
 * a player and then polls the room's movement list. Each poll writes movement texts into the
 * pizarra label, and the checks that follow read that label to hand new numbers to Principal, spot
 * line and bingo calls, recount players or stop. Cards, marks, counters and flags live in static
 * fields shared with other screens, so limpiar must run before generarCartones, and onPause resets
 * them and finishes the activity.
 */
package com.alrira.cantabingo;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.ads.AdView;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Online90 extends AppCompatActivity {

    // VARIABLES GLOBALES
    public static View vista;
    public static EditText numCartones;
    public static Button bt_mas;
    public static Button bt_menos;
    public static Button bt_generar;
    public static Switch simpleSwitch;
    public static ImageButton play;
    /**
     * Host's start button, swapped with pausarJuego while inicioPlay is true; onCreate hides it
     * for players.
     */
    public static ImageButton playJuego;
    public static ImageButton pausarJuego;
    /**
     * Draw button. Besides a user tap, comprobarLineaBingo clicks it from code after each movement
     * poll while inicioPlay is true, and that is how the host's automatic drawing advances.
     */
    public static ImageButton bt_bola;
    /**
     * Scratch holders for resource ids found by name with getIdentifier; each lookup overwrites
     * them, so they keep only the last id looked up.
     */
    public static int id_textoCustom, id_texto, id_tituloCustom, id_layTitulo;
    /**
     * Copy of Inicio.juegoAuto taken in onCreate; the listeners and the poll read Inicio.juegoAuto
     * itself when deciding whether to call autoMarcar.
     */
    public static boolean switchState;
    /**
     * Compared with == against contadorLineas and contadorBingos. Those counters grow on every
     * poll that still lists a call, so the threshold acts as a number of polls: at 2, the host
     * sees the popup on the second poll that lists a single line call.
     */
    public static int maxcont = 20;
    /**
     * Holds only the most recent request: each method below builds a new request into this field
     * and adds it to Inicio.request straight away, so earlier requests stay queued after the field
     * is overwritten.
     */
    public static JsonObjectRequest json;
    public static ArrayList<String> nombres;
    public static ArrayList<String> numeros;
    /**
     * Keys follow txt_numero<card>_<cell>, with the card counted from 1 and the cell from 1 to 15,
     * for example txt_numero3_7. These maps are static, so their entries outlive one activity
     * instance and limpiar works through what an earlier opening left.
     */
    public static Map<String, TextView> textosCustom = new HashMap<String, TextView>(); //mapa con el nombre de cada texto de numero y su TextView por carton
    public static Map<String, TextView> titulosCustom = new HashMap<String, TextView>(); //mapa con el titulo de cada carton
    /**
     * Keyed by the title id name txt_carton_<card> even though the value is the carton_<card>
     * layout; limpiar and generarCartones both look layouts up with that key.
     */
    public static Map<String, LinearLayout> layTitulos = new HashMap<String, LinearLayout>(); //mapa con el layout de cada carton
    /**
     * Partial wake lock, acquired in onCreate and released in onDestroy, so the CPU keeps running
     * while the screen is off.
     */
    protected PowerManager.WakeLock wakelock;
    /**
     * Grow by one for each line or bingo movement found in every poll response, not once per call,
     * since each poll fetches the whole movement list again; onPause and onStop set them back to
     * 0.
     */
    public static int contadorLineas = 0;
    public static int contadorBingos = 0;
    /**
     * The default is replaced by Inicio.numCartonesOnline in onCreate; it sets how many cards
     * generarCartones builds and how many autoMarcar scans.
     */
    public static int numeroCartones = 10;
    /**
     * Filled in onCreate with the keys txt_bola1 to txt_bola8.
     */
    public static Map<String, TextView> textos = new HashMap<String, TextView>(); //mapa con los textos de las bolas
    public static boolean inicio = false;
    /**
     * True while the host is drawing automatically: the play button sets it, and the pause button
     * and a line or bingo call that stops the host clear it.
     */
    public static boolean inicioPlay = false;
    /**
     * Set when a line call stops the host; the next press of play then sets Inicio.lineaCantada,
     * so the stop and the line popup do not come back.
     */
    public static boolean paradoPorLinea = false;
    public static boolean paradoPorBingo = false;
    /**
     * Each alias that has called is appended once between # marks, for example #p1##p2#; the
     * popups turn that into p1, p2.
     */
    public static String jugadoresQueHanCantadoLinea = "";
    public static String jugadoresQueHanCantadoBingo = "";
    /**
     * Numbers a player has already taken from the board, each wrapped in # marks, for example
     * #7##42#. The marks keep a lookup for #4# from matching inside #42#.
     */
    public static String numerosAparecidos = "";
    public static String texto_completo_pizarra; //variable para formatear el texto de la partida.
    /**
     * Player count label and the board label; the board shows a movement text and the poll checks
     * read it back.
     */
    public static TextView txt_numero_jugadores, pizarra;
    /**
     * One String[15] per card, with index c for card c+1 and index i-1 for cell i; a slot holds S
     * when marked and an empty string when not. Kept in the same order as numbers.
     */
    public static ArrayList<String[]> numerosMarcados = new ArrayList<String[]>();
    public static ArrayList<String[]> contenido = new ArrayList<String[]>();
    /**
     * One String[15] per card holding its numbers as text in cell order, appended by generar in
     * step with numerosMarcados so both lists share the card index.
     */
    public static ArrayList<String[]> numbers = new ArrayList<String[]>();
    public static String[] ThumbCarton_marcados = new String[]{"", "", "", "", "", "", "", "", "", "", "", "", "", "", ""};
    /**
     * Set in onCreate and used for the txt_bola id lookups.
     */
    public static String PACKAGE_NAME;

    // VARIABLES PARA PUBLICIDAD
    BannerView bottomBanner;
    /**
     * Container for the bottom banner, removed from the layout when ads are off.
     */
    RelativeLayout bottomBannerView;
    private AdView mAdView;
    /**
     * Placement id passed to the banner view.
     */
    String adUnitId = "BannerPrincipal";

    /**
     * Builds the room screen. limpiar and generarCartones run before the polling loop starts. The
     * shared Principal and Inicio flags are set after hilo(), yet still before its first result,
     * because onPostExecute runs on the main thread only after onCreate has returned. The host
     * creates the room on the service; a player only hides the drawing controls and the invite
     * button.
     */
    @SuppressLint("InvalidWakeLockTag")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online90);
        // Root view kept in a static field so the static autoMarcar has a view to pass to
        // Principal.comprobarLinea.
        vista = findViewById(android.R.id.content).getRootView();

        // DESACTIVAR SUSPENSION
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // A partial wake lock keeps the CPU on while still letting the screen switch off.
        this.wakelock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "etiqueta");
        // Acquired with no timeout, so it stays held until onDestroy releases it.
        this.wakelock.acquire();

        // ASIGNAR NOMBRE DEL PAQUETE
        PACKAGE_NAME = getApplicationContext().getPackageName();

        // VARIABLES
        Principal.modo = "SinLimite";

        bottomBannerView = (RelativeLayout) findViewById(R.id.bannerView);
        // Ads are shown only when Inicio.publicidad is the string SI; otherwise the container is
        // set to GONE.
        if (Inicio.publicidad.equals("SI")) {
            // Banner of 320 by 50, loaded after it has been added to the container.
            bottomBanner = new BannerView(this, adUnitId, new UnityBannerSize(320, 50));
            bottomBanner.setListener(Inicio.myAdsListener);
            bottomBannerView.addView(bottomBanner);
            bottomBanner.load();
        } else {
            bottomBannerView.setVisibility(View.GONE);
        }

        // The auto play choice and the number of cards are taken from Inicio.
        switchState = Inicio.juegoAuto;
        numeroCartones = Inicio.numCartonesOnline;

        TextView nombreSala = (TextView) findViewById(R.id.txt_nombre_sala);
        Button invitar = (Button) findViewById(R.id.bt_invitar);
        ImageView verPizarra = (ImageView) findViewById(R.id.bt_ver_pizarra);

        txt_numero_jugadores = (TextView) findViewById(R.id.txt_numero_jugadores);
        // The label text is the resource string, a space and the current count.
        txt_numero_jugadores.setText(getString(R.string.numero_jugadores) + " " + String.valueOf(Inicio.numeroJugadores));
        pizarra = (TextView) findViewById(R.id.txt_pizarra);
        // Placeholder until a movement answer writes the board.
        pizarra.setText(getString(R.string.esperando_anfitrion));

        nombreSala.setText(Inicio.nombreSala);

        //----------------------------------------------------------------------------------------------------------------------------------------
        // Dialogo para buscar e invitar jugadores al juego
        //----------------------------------------------------------------------------------------------------------------------------------------
        invitar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Results list for this dialog; every search clears it before asking the service
                // again.
                final ArrayList<Usuarios> arraydir = new ArrayList<>();

                // Full-screen dialog with the search bar shown and the invitations text hidden.
                final Dialog dialog = new Dialog(v.getContext(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(true);
                dialog.setContentView(R.layout.dialogo_invitar);

                final ListView listView = (ListView) dialog.findViewById(R.id.ls_usuarios);
                final LinearLayout lay_buscador = dialog.findViewById(R.id.lay_buscador);
                lay_buscador.setVisibility(View.VISIBLE);
                final TextView txt_invitar_jugadores = dialog.findViewById(R.id.txt_invitar_jugadores);
                final TextView txt_ver_invitaciones = dialog.findViewById(R.id.txt_ver_invitaciones);
                txt_invitar_jugadores.setVisibility(View.VISIBLE);
                txt_ver_invitaciones.setVisibility(View.GONE);
                final TextView txt_busqueda = dialog.findViewById(R.id.txt_nombre_buscar);
                final ImageButton bt_buscar = dialog.findViewById(R.id.bt_buscar);

                bt_buscar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        arraydir.clear();
                        // Rejects a filter of one or two characters with a toast. An empty filter
                        // or one of three or more characters is sent, so ab is refused and abc is
                        // searched.
                        if (txt_busqueda.getText().length() < 3 && txt_busqueda.getText().length() != 0) {
                            Toast.makeText(Online90.this.getBaseContext(), getString(R.string.error_buscar), Toast.LENGTH_SHORT).show();

                        } else {
                            // Search request: the user id and the filter are percent-encoded, the
                            // idioma parameter is sent empty, and any space left in the joined URL
                            // becomes %20.
                            String url = (Inicio.url + "wsConsultarUsuariosApp.php?idApp=AP00000001&idUser=" + Uri.encode(Inicio.id_user) + "&idioma=&idFiltro=" + Uri.encode(txt_busqueda.getText().toString())).replace(" ", "%20");
                            System.out.println("//TRACEO URL --> " + url);
                            json = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
                                @Override
                                public void onResponse(JSONObject response) {

                                    // optJSONArray gives null when there is no usuarios array; the
                                    // loop below expects the response to contain one.
                                    JSONArray array = response.optJSONArray("usuarios");

                                    try {
                                        // A new adapter is set only when at least one user came
                                        // back.
                                        if (array.length() > 0) {
                                            for (int i = 0; i < array.length(); i++) {
                                                JSONObject object = array.getJSONObject(i);
                                                // Each user is built from idUser and alias, with an
                                                // empty third value.
                                                Usuarios usuarios = new Usuarios(object.getString("idUser"), object.getString("alias"), "");
                                                arraydir.add(usuarios);
                                            }
                                            AdapterUsuarios adapter = new AdapterUsuarios(Online90.this, arraydir);
                                            listView.setAdapter(adapter);
                                        }
                                    } catch (JSONException e) {
                                        // A malformed entry ends the loop before the adapter is
                                        // set, so this search shows no new list.
                                        e.printStackTrace();
                                    }
                                }
                            }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    System.out.println("//TRACEO ERROR INVITAR --> " + error.getMessage());
                                }
                            });
                            // Every request in this class goes through the shared Volley queue
                            // Inicio.request.
                            Inicio.request.add(json);
                        }
                    }
                });

                Button bt_cancel = (Button) dialog.findViewById(R.id.bt_dialogo_cancel);
                bt_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });


        // Fresh lists on every creation.
        numeros = new ArrayList<>();
        nombres = new ArrayList<>();

        //LIMPIAMOS LA CANTIDAD DE CARTONES
        limpiar();

        //GENERAMOS LA CANTIDAD DE CARTONES INDICADA
        generarCartones();

        // b runs from 1 to 8, registering txt_bola1 to txt_bola8 by name.
        for (int b = 1; b < 9; b++) {
            String nombre = "txt_bola" + b;
            id_texto = getResources().getIdentifier(nombre, "id", PACKAGE_NAME);
            textos.put(nombre, findViewById(id_texto));
        }

        playJuego = (ImageButton) findViewById(R.id.bt_bar_sacar_bola);
        pausarJuego = (ImageButton) findViewById(R.id.bt_bar_pausarJuego);
        ImageButton bt_bar_leer = (ImageButton) findViewById(R.id.bt_bar_leer);
        ImageButton bt_bar_repetir = (ImageButton) findViewById(R.id.bt_bar_repetir);
        bt_bola = (ImageButton) findViewById(R.id.bt_bar_bola);

        ImageView ver_numeros_salidos = (ImageView) findViewById(R.id.bt_ver_numeros_salidos);
        TextView txt_bolas_partida = (TextView) findViewById(R.id.txt_bolas_partida);

        // Host branch: creates the room, then shows the play button and the draw button only.
        if (Inicio.anfitrion) {

            // The room id is the user id, the date and the time joined with no separator.
            Inicio.id_sala = Inicio.id_user + Inicio.fecha + Inicio.hora;
            String url = (Inicio.url + "wsNuevaSala.php?idApp=AP00000001"
                    + "&idSala=" + Uri.encode(Inicio.id_sala) + "&fecha=" + Uri.encode(Inicio.fecha + Inicio.hora) + "&anfitrion=" + Uri.encode(Inicio.id_user) +
                    "&nombresala=" + Uri.encode(Inicio.nombreSala) + "&alias=" + Uri.encode(Inicio.nombre_user) + "&tipo=" + Uri.encode(Inicio.panel)).replace(" ", "%20");
            // Room creation request; the online_sala_creada movement is posted only after the
            // service answers, and an error posts nothing.
            json = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    nuevoMovimiento("online_sala_creada", "");
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            });
            Inicio.request.add(json);
            // The host counts as the first player.
            Inicio.numeroJugadores = 1;
            txt_numero_jugadores.setText(getString(R.string.numero_jugadores) + " " + String.valueOf(Inicio.numeroJugadores));
            // At first only play shows; pause, read and repeat are hidden.
            playJuego.setVisibility(View.VISIBLE);
            pausarJuego.setVisibility(View.GONE);
            bt_bar_leer.setVisibility(View.GONE);
            bt_bar_repetir.setVisibility(View.GONE);

        } else { //SI ES JUGADOR OCULTAMOS LOS BOTONES QUE NO NECESITAMOS

            // Player branch: all drawing controls are hidden, and the invite button turns
            // INVISIBLE so it keeps its space in the layout.
            playJuego.setVisibility(View.GONE);
            pausarJuego.setVisibility(View.GONE);
            bt_bar_leer.setVisibility(View.GONE);
            bt_bar_repetir.setVisibility(View.GONE);
            bt_bola.setVisibility(View.GONE);
            invitar.setVisibility(View.INVISIBLE);
            System.out.println("//TRACEO NUMERO DE JUGADORES CREATE --> " + Inicio.numeroJugadores);
        }

        // Starts the first poll cycle; it repeats itself while Inicio.continuar is true.
        hilo();

        // VARIABLES NECESARIAS PARA QUE PERMITA CANTAR LINEA Y BINGO
        Principal.cartonAbierto = true;
        Principal.cartonPause = false;
        Principal.cartonOnline90 = true;
        Principal.cuentaBolas = 0;
        Inicio.modoOnline = true;
        // continuar must be true when the first cycle ends, or onPostExecute would not schedule
        // the next one.
        Inicio.continuar = true;
        Inicio.lineaCantada = false;
        Inicio.bingoCantado = false;

        //------------------------------------------------------------------------------------------------------------------------------------------------------
        // LISTENER PARA PAUSAR PARTIDA
        //------------------------------------------------------------------------------------------------------------------------------------------------------
        pausarJuego.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playJuego.setVisibility(View.VISIBLE);
                pausarJuego.setVisibility(View.GONE);
                // Only stops the automatic draw; polling goes on, so the line, bingo and player
                // checks still run.
                inicioPlay = false;
            }
        });

        //------------------------------------------------------------------------------------------------------------------------------------------------------
        // LISTENER PARA INICIAR PARTIDA
        //------------------------------------------------------------------------------------------------------------------------------------------------------
        playJuego.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Starting needs at least two players, the host plus one more; otherwise a warning
                // dialog is shown.
                if(Inicio.numeroJugadores > 1) {

                    playJuego.setVisibility(View.GONE);
                    pausarJuego.setVisibility(View.VISIBLE);
                    // While this is true, each comprobarLineaBingo answer that lists at least one
                    // movement clicks bt_bola, drawing one ball per host poll, roughly every 5
                    // seconds.
                    inicioPlay = true;
                    // After a line stopped the host, marking the line as called keeps later polls
                    // from stopping the host and showing the popup again.
                    if (paradoPorLinea) {
                        Inicio.lineaCantada = true;
                    }
                    // Si el sondeo de onCreate sigue en marcha no se arranca otro: sacaria cada
                    // bola dos veces
                    if (!Inicio.continuar) {
                        Inicio.continuar = true;
                        hilo();
                    }

                    // Marks at once any cell that matches Principal.ultimo_digito.
                    if (Inicio.juegoAuto) { //COMPROBAMOS SI SE HA PULSADO EL JUEGO AUTOMATICO
                        autoMarcar();
                    }

                    // Sends NO through Inicio.actualizarSala each time play starts the game.
                    Inicio.actualizarSala("NO");
                 } else {
                     // Accepting the warning does nothing more; the game does not start.
                     AlertDialog.Builder builder1 = new AlertDialog.Builder(Online90.this);
                     builder1.setMessage(R.string.aviso_jugadores);
                     builder1.setTitle(R.string.aviso);
                     builder1.setIcon(android.R.drawable.ic_dialog_alert);
                     builder1.setCancelable(false);
                     builder1.setPositiveButton(R.string.aceptar,
                             new DialogInterface.OnClickListener() {
                                 public void onClick(DialogInterface dialog, int id) {

                                 }
                             });
                     builder1.show();
                 }
            }
        });

        //------------------------------------------------------------------------------------------------------------------------------------------------------
        // LISTENER PARA LEER ULTIMO NUMERO SALIDO
        //------------------------------------------------------------------------------------------------------------------------------------------------------
        bt_bar_leer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Delegates to Principal's read button, then shows play again if Principal is not
                // repeating and a game has started.
                Principal.bt_leer.callOnClick();

                if (Principal.estaRepitiendo == false && Principal.inicioPartida) {
                    playJuego.setVisibility(View.VISIBLE);
                    pausarJuego.setVisibility(View.GONE);
                }
            }
        });

        //------------------------------------------------------------------------------------------------------------------------------------------------------
        // LISTENER PARA REPETIR ULTIMO NUMERO SALIDO
        //------------------------------------------------------------------------------------------------------------------------------------------------------
        bt_bar_repetir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Delegates to Principal's repeat button and leaves play shown and pause hidden.
                Principal.bt_repetir.callOnClick();
                playJuego.setVisibility(View.VISIBLE);
                pausarJuego.setVisibility(View.GONE);
            }
        });

        //------------------------------------------------------------------------------------------------------------------------------------------------------
        // LISTENER PARA COGER BOLA
        //------------------------------------------------------------------------------------------------------------------------------------------------------
        bt_bola.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same two-player rule as the play button.
                if(Inicio.numeroJugadores > 1) {

                    // Principal's draw button does the draw itself; this screen only updates its
                    // buttons and marks.
                    Principal.bt_bola.callOnClick(); //REGISTRAMOS EL CLICK DESDE EL BOTON COGER BOLA

                    // Buttons and marks are updated only when Principal is not repeating a number.
                    if (Principal.estaRepitiendo == false) {

                        if (Principal.inicioPartida) {
                            playJuego.setVisibility(View.VISIBLE);
                            pausarJuego.setVisibility(View.GONE);
                        }
                        if (Inicio.juegoAuto) { //COMPROBAMOS SI SE HA PULSADO EL JUEGO AUTOMATICO
                            autoMarcar();
                        }
                    }
                }  else {
                    AlertDialog.Builder builder1 = new AlertDialog.Builder(Online90.this);
                    builder1.setMessage(R.string.aviso_jugadores);
                    builder1.setTitle(R.string.aviso);
                    builder1.setIcon(android.R.drawable.ic_dialog_alert);
                    builder1.setCancelable(false);
                    builder1.setPositiveButton(R.string.aceptar,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                }
                            });
                    builder1.show();
                }
            }
        });

        //------------------------------------------------------------------------------------------------------------------------------------------------------
        // LISTENER PARA VER LOS NUMEROS SALIDOS
        //------------------------------------------------------------------------------------------------------------------------------------------------------
        ver_numeros_salidos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The host's draw is paused through Principal before the dialog opens; a player
                // only gets the dialog.
                if (Inicio.anfitrion) {
                    Principal.pausarJuego.callOnClick();

                    if (Principal.estaRepitiendo == false) {
                        playJuego.setVisibility(View.VISIBLE);
                        pausarJuego.setVisibility(View.GONE);
                    }
                }

                final Dialog dialog = new Dialog(v.getContext());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(true);
                dialog.setContentView(R.layout.dialogo_ver_bolas);
                final GridView gridview = (GridView) dialog.findViewById(R.id.gridview);
                // The grid content comes from ImageAdapter, built with the dialog's context.
                gridview.setAdapter(new ImageAdapter(v.getContext()));
                Button bt_ver_bolas = (Button) dialog.findViewById(R.id.bt_ok);

                bt_ver_bolas.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                dialog.show();
            }
        });

        //------------------------------------------------------------------------------------------------------------------------------------------------------
        // LISTENER PARA VER PIZARRA
        //------------------------------------------------------------------------------------------------------------------------------------------------------
        verPizarra.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                // Collects one Movimientos row per movement for the board dialog.
                final ArrayList<Movimientos> arraymov = new ArrayList<>();

                // Same movement list that consultarMovimientos polls, fetched here on demand.
                String url = (Inicio.url + "wsConsultarMovimientos.php?idSala=" + Inicio.id_sala + "&idApp=AP00000001").replace(" ", "%20");
                System.out.println("//TRACEO URL --> " + url);
                json = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        JSONArray array = response.optJSONArray("movimientos");
                        String texto = "";
                        int tipo = 0;
                        JSONObject object;

                        try {
                            if (array.length() > 0) {
                                for (int i = 0; i < array.length(); i++) {

                                    object = array.getJSONObject(i);
                                    String hora = object.getString("fecha");
                                    // Expects fecha to hold at least 14 characters and turns
                                    // characters 8 to 13 into hh:mm:ss; 153045 in those places
                                    // gives 15:30:45.
                                    hora = hora.substring(8, 10) + ":" + hora.substring(10, 12) + ":" + hora.substring(12, 14);
                                    String mov = object.getString("movimiento");
                                    String valor = object.getString("valor");

                                    // Two steps: the movement name picks a code, and the code
                                    // picks the localized text. An unknown name gives -1 and an
                                    // empty line.
                                    switch (mov) {
                                        case "online_ha_abandonado":
                                            tipo = 0;
                                            break;
                                        case "online_ha_cantado_bingo":
                                            tipo = 1;
                                            break;
                                        case "online_ha_cantado_linea":
                                            tipo = 2;
                                            break;
                                        case "online_ha_entrado":
                                            tipo = 3;
                                            break;
                                        case "online_ha_invitado_a":
                                            tipo = 4;
                                            break;
                                        case "online_han_cantado_bingo":
                                            tipo = 5;
                                            break;
                                        case "online_han_cantado_linea":
                                            tipo = 6;
                                            break;
                                        case "online_numero_aparecido":
                                            tipo = 7;
                                            break;
                                        case "online_sala_creada":
                                            tipo = 8;
                                            break;
                                        default:
                                            tipo = -1;
                                            break;
                                    }

                                    switch (tipo) {
                                        case (0):
                                            // Movements about one person put the alias from valor
                                            // before the text; invitations put it after.
                                            texto = valor + " " + getString(R.string.online_ha_abandonado);
                                            break;
                                        case (1):
                                            texto = valor + " " + getString(R.string.online_ha_cantado_bingo);
                                            break;
                                        case (2):
                                            texto = valor + " " + getString(R.string.online_ha_cantado_linea);
                                            break;
                                        case (3):
                                            texto = valor + " " + getString(R.string.online_ha_entrado);
                                            break;
                                        case (4):
                                            texto = getString(R.string.online_ha_invitado_a)+ " " + valor;
                                            break;
                                        case (5):
                                            texto = getString(R.string.online_han_cantado_bingo) ;
                                            break;
                                        case (6):
                                            texto = getString(R.string.online_han_cantado_linea);
                                            break;
                                        case (7):
                                            // Number movements show the text, a space, then the
                                            // number, the layout onPostExecute cuts the number
                                            // from.
                                            texto = getString(R.string.online_numero_aparecido) + " " + valor;
                                            break;
                                        case (8):
                                            texto = getString(R.string.online_sala_creada);
                                            break;
                                        default:
                                            texto = "";
                                            break;
                                    }
                                    Movimientos movimientos = new Movimientos(hora, texto);
                                    arraymov.add(movimientos);
                                }

                                // The dialog opens only when the list has at least one movement;
                                // an empty list shows nothing.
                                final Dialog dialog = new Dialog(v.getContext(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setCancelable(true);
                                dialog.setContentView(R.layout.dialogo_movimientos);

                                final ListView listView = (ListView) dialog.findViewById(R.id.lsw_movimientos);
                                AdapterMovimientos adapter = new AdapterMovimientos(Online90.this, arraymov);
                                listView.setAdapter(adapter);

                                Button bt_cancel = (Button) dialog.findViewById(R.id.bt_dialogo_cancel);
                                bt_cancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });
                                dialog.show();

                            }
                        } catch (JSONException e) {
                            // A JSON error before the loop ends means no dialog is shown.
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        System.out.println("//TRACEO ERROR VER PIZARRA --> " + error.getMessage());
                    }
                });
                Inicio.request.add(json);
            }
        });

    }

    //-----------------------------------------------------------------------------------------------------------------------------------
    // NUEVO MOVIMIENTO
    //-----------------------------------------------------------------------------------------------------------------------------------
    public static void nuevoMovimiento(String movimiento, String valor) {
        // Records a movement for the room, then sets the room's state to the same movement name,
        // through two separate requests whose answers are ignored. Inicio.obtenerHora runs before
        // Inicio.fecha and Inicio.hora are read for the timestamp.
        Inicio.obtenerHora();
        Calendar calendario = Calendar.getInstance();
        // Milliseconds are appended without padding: 5 ms adds 5 and 250 ms adds 250, so the
        // timestamp length varies by up to two characters.
        String milisegundos = String.valueOf(calendario.get(Calendar.MILLISECOND));

        // Values are percent-encoded with Uri.encode; the final replace only turns spaces still
        // present in the joined URL into %20.
        String url = (Inicio.url + "wsNuevoMovimiento_PRE.php?idApp=AP00000001" + "&idSala=" + Uri.encode(Inicio.id_sala) + "&fecha=" + Uri.encode(Inicio.fecha + Inicio.hora + milisegundos) + "&idUser=" + Uri.encode(Inicio.id_user) + "&movimiento=" + Uri.encode(movimiento) + "&alias=" + Uri.encode(Inicio.nombre_user) + "&valor=" + Uri.encode(valor)).replace(" ", "%20");
        json = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        Inicio.request.add(json);

        // Queued right after the first request, with no wait for its answer.
        url = (Inicio.url + "wsActualizarEstadoSala.php?idSala=" + Uri.encode(Inicio.id_sala) + "&estado=" + Uri.encode(movimiento)).replace(" ", "%20");
        json = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println("//TRACEO ERROR NUEVO MOVIMIENTO --> " + error.getMessage());
            }
        });
        Inicio.request.add(json);
    }

    /**
     * Resets the card views left by an earlier opening and empties the per-card lists. layTitulos
     * is static, so on the first opening it is empty and only the two clears do anything; later it
     * still holds the previous room's entries.
     */
    public void limpiar() {

        for (int i = 0; i < layTitulos.size(); i++) {
            // Cards 1 to 8 become INVISIBLE and keep their space; cards 9 and up become GONE.
            if(i <= 7) {
                layTitulos.get("txt_carton_" + (i + 1)).setVisibility(View.INVISIBLE);
            } else {
                layTitulos.get("txt_carton_" + (i + 1)).setVisibility(View.GONE);
            }
            for (int j = 1; j < 16; j++) {
                System.out.println("// TRACEO TXTNUMERO --> " + "txt_numero" + (i+1) + "_" + (j+1));
                // Color.parseColor of #FFFFFF equals Color.WHITE, so a reset cell reads as
                // unmarked to the cell click listener.
                textosCustom.get("txt_numero" + (i+1) + "_" + j).setBackgroundColor(Color.parseColor("#FFFFFF"));
                textosCustom.get("txt_numero" + (i+1) + "_" + j).setTextSize(14);
            }
        }
        // Both lists are emptied together so generarCartones rebuilds them with matching indexes.
        numerosMarcados.clear();
        numbers.clear();
    }

    /**
     * For each card, registers its title, layout and 15 cell views in the static maps and gives
     * each cell a tap listener. It then fills the card through generar and appends its empty
     * marks. The cells must be in textosCustom before generar runs, because generar writes the
     * numbers through that map.
     */
    public void generarCartones() {

        for (int c = 0; c < numeroCartones; c++) {
            // Card c+1 uses the id names txt_carton_<n>, carton_<n> and txt_numero<n>_<cell>; a
            // name missing from the layout gives id 0 from getIdentifier.
            String elemento = "txt_carton_" + (c + 1);
            String layitem = "carton_" + (c + 1);
            id_tituloCustom = getResources().getIdentifier(elemento, "id", getPackageName());
            id_layTitulo = getResources().getIdentifier(layitem, "id", getPackageName());
            titulosCustom.put(elemento, (TextView) findViewById(id_tituloCustom));
            layTitulos.put(elemento, (LinearLayout) findViewById(id_layTitulo));

            titulosCustom.get(elemento).setText(getString(R.string.carton) + " " + (c + 1));
            layTitulos.get(elemento).setVisibility(View.VISIBLE);

            // A fresh all-empty marks array for each card, appended after generar so it lands at
            // the same index as the card's numbers.
            final String[] marcas = new String[]{"", "", "", "", "", "", "", "", "", "", "", "", "", "", ""};
            for (int i = 1; i < 16; i++) {

                final String nombre_texto = "txt_numero" + (c + 1) + "_" + i;
                // Final copies of the loop indexes for the listener: final_c is the card index
                // from 0 and final_i the cell from 1.
                final int final_c = c;
                final int final_i = i;
                id_textoCustom = getResources().getIdentifier(nombre_texto, "id", getPackageName());
                textosCustom.put(nombre_texto, (TextView) findViewById(id_textoCustom));

                textosCustom.get(nombre_texto).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A ColorDrawable reports its colour as an ARGB int. White means the cell
                        // is unmarked, and any other colour counts as marked. The cast assumes the background was set with
                        // setBackgroundColor, as this class and limpiar() do.
                        int color_fondo = ((ColorDrawable) textosCustom.get(nombre_texto).getBackground()).getColor();
                        if (color_fondo != Color.WHITE) {
                            textosCustom.get(nombre_texto).setBackgroundColor(Color.parseColor("#FFFFFF"));
                            // Unmarking clears the slot but does not run the line check again.
                            numerosMarcados.get(final_c)[final_i - 1] = "";
                        } else {
                            textosCustom.get(nombre_texto).setBackgroundColor(Color.parseColor("#FDBA91"));
                            // final_i - 1 maps cell 1 to slot 0, so tapping cell 7 of card 2 sets
                            // numerosMarcados.get(1)[6].
                            numerosMarcados.get(final_c)[final_i - 1] = "S";
                            System.out.println("//TRACEO NUMEROS MARCADOS --> " + numerosMarcados.get(final_c)[final_i - 1] + " - " + numbers.get(final_c)[final_i - 1]);
                            // Only a new mark triggers Principal.comprobarLinea, which gets the
                            // card's marks, its numbers, the slot just marked and the tapped view.
                            Principal.comprobarLinea(numerosMarcados.get(final_c), numbers.get(final_c), final_i - 1, v);
                        }
                    }
                });
            }
            // generar appends to numbers and then marcas is appended, so both lists grow by one
            // per card in the same order.
            generar(c + 1); //AL QUE PASAMOS EL NUMERO DE TABLA
            numerosMarcados.add(marcas);
        }
    }


    // ------------------------------------------------------------------------------------------------------------------------------------
    // METODO PARA GENERAR LOS NUMEROS DE UN CARTON EN 3 FILAS
    // ------------------------------------------------------------------------------------------------------------------------------------
    public static void generar(int carton) {

        // Fills card carton, counted from 1, with the 15 numbers found in
        // DosCarton.ThumbCarton_uno after DosCarton.limpiar, UnCarton.generar and
        // DosCarton.rellenar, sorted and laid out column by column. Needs exactly 15 integer
        // strings there: more would overflow numeros, and an unparsable one throws
        // NumberFormatException.
        DosCarton.limpiar();
        UnCarton.generar();
        DosCarton.rellenar(DosCarton.ThumbCarton_uno);

        Integer[] numeros = new Integer[15];

        for (int k = 0; k < DosCarton.ThumbCarton_uno.length; k++) {
            numeros[k] = Integer.parseInt(DosCarton.ThumbCarton_uno[k]);
        }

        // Sorted ascending, so each column of three takes consecutive numbers from the list, the
        // smallest on top.
        Arrays.sort(numeros);

        // Numbers by cell position, index 0 for cell 1, the same indexing numerosMarcados uses.
        String[] thumbcarton = new String[]{"", "", "", "", "", "", "", "", "", "", "", "", "", "", ""};
        int index = 0;
        // i is the column and j the row, so the cell is i + 5j + 1. With sorted n0 to n14, column
        // 0 puts n0, n1, n2 into cells 1, 6, 11, column 1 puts n3, n4, n5 into cells 2, 7, 12, and
        // column 4 ends with n14 in cell 15.
        for (int i = 0; i < 5; i++) {
            int index_fila = i;

            for (int j = 0; j < 3; j++) {
                System.out.println("//TRACEO TXT_NUMERO --> " + index_fila + " - " + numeros[index]);
                textosCustom.get("txt_numero" + carton + "_" + (index_fila + 1)).setText(String.valueOf(numeros[index]));
                thumbcarton[index_fila] = String.valueOf(numeros[index]);
                index_fila += 5;
                index++;
            }
        }
        // Appended to the static list, so the card number must equal the list index plus one;
        // generarCartones keeps that by building cards in order after limpiar.
        numbers.add(thumbcarton);
    }

    //----------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    // METODO PARA MARCAR AUTOMATICAMENTE
    //----------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public static void autoMarcar() {

        // On every card, marks each cell whose text equals Principal.ultimo_digito as text and
        // runs the line check for it. A cell already marked is set again and keeps S. Expects
        // numerosMarcados and numbers to hold numeroCartones entries. Example: with ultimo_digito
        // 42 and card 3 cell 9 showing 42, numerosMarcados.get(2)[8] becomes S.
        for (int c = 0; c < numeroCartones; c++) {

            for (int i = 1; i < 16; i++) {
                String nombre_texto = "txt_numero" + (c + 1) + "_" + i;
                if (String.valueOf(Principal.ultimo_digito).equals(textosCustom.get(nombre_texto).getText().toString())) {

                    textosCustom.get(nombre_texto).setBackgroundColor(Color.parseColor("#FDBA91"));
                    numerosMarcados.get(c)[i-1] = "S";
                    // Passes the root view kept in vista, as this static method has no tapped
                    // view.
                    Principal.comprobarLinea(numerosMarcados.get(c), numbers.get(c), i-1, vista);
                }
            }
        }
    }

    //----------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    // METODO PARA EL HILO QUE ACTUALIZA LOS DATOS (CADA 5 SEGUNDOS EL ANFITRION, CADA MEDIO SEGUNDO EL JUGADOR)
    //----------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public void hilo() {

        // Starts one poll cycle; onPostExecute calls hilo again while Inicio.continuar is true, so
        // each chain has one task running at a time.
        new iniciarPartida().execute();
    }

    //------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    // Subproceso para la consulta de movimientos
    //------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public class iniciarPartida extends AsyncTask<String, Integer, Integer> {

        /**
         * The task only waits in the background, 5 s for the host and 0.5 s for a player, and
         * returns 0, which nothing reads; the requests and checks all run in onPostExecute on the
         * main thread.
         */
        @Override
        protected Integer doInBackground(String... params) {
            try {
                if (Inicio.anfitrion) {
                    Thread.sleep(5000);
                } else {
                    Thread.sleep(500);
                }
            } catch (InterruptedException e) {
                // An interrupted wait just ends early, and the cycle carries on.
                e.printStackTrace();
            }
            return 0;
        }

        /**
         * Runs after each wait. Players pick up a new number and the host leaving; both roles then
         * check line and bingo calls, recount players when someone entered or left, stop on a win,
         * and schedule the next cycle.
         */
        protected void onPostExecute(Integer resultado) {
            // La vuelta que quedaba al salir de la sala (onPause la cierra) ya no hace nada
            if (isFinishing()) {
                return;
            }

            // The request only queues here and its answer is handled later, so the checks below
            // read the board as an earlier answer left it.
            consultarMovimientos();
            System.out.println("//TRACEO PIZARRA --> " + pizarra.getText().toString());
            // Only players take numbers from the board; the host's balls come from its own draw
            // button.
            if (!Inicio.anfitrion) {
                // The board shows a number when it contains the online_numero_aparecido text,
                // which consultarMovimientos writes followed by a space and the number.
                if (pizarra.getText().toString().indexOf(getString(R.string.online_numero_aparecido)) != -1) {

                    //DARA UN VALOR VERDADERO
                    Principal.online = true;
                    String valor_pizarra = pizarra.getText().toString();
                    // The number is cut from the end of the board text by its length, as in
                    // Online75: the prefix (the string resource plus one space) is 24 characters
                    // in Spanish and 25 in other languages. Any other length leaves the whole
                    // text to be parsed as the number.
                    if (Inicio.idioma.equals("es")) {
                        if(valor_pizarra.length() == 26) {
                            valor_pizarra = valor_pizarra.substring(24,26);
                        } else if(valor_pizarra.length() == 25) {
                            valor_pizarra = valor_pizarra.substring(24,25);
                        }
                    } else {
                        if(valor_pizarra.length() == 27) {
                            valor_pizarra = valor_pizarra.substring(25,27);
                        } else if(valor_pizarra.length() == 26) {
                            valor_pizarra = valor_pizarra.substring(25,26);
                        }
                    }

                    System.out.println("//TRACEO VALOR ONLINE --> " + numerosAparecidos);
                    // Each number is handed on once: after 7 and 42 the record is #7##42#, so
                    // seeing 42 on the board again on the next poll does nothing.
                    if(numerosAparecidos.indexOf("#"+valor_pizarra+"#") == -1) {
                        numerosAparecidos = numerosAparecidos + "#"+ valor_pizarra +"#";
                        // Parsed in base 10 and stored in Principal.valorOnline before the click
                        // below.
                        Principal.valorOnline = Integer.parseInt(valor_pizarra, 10);

                        Principal.bt_bola.callOnClick();
                        if (Principal.estaRepitiendo == false) {
                            if (Principal.inicioPartida) {
                                playJuego.setVisibility(View.VISIBLE);
                                pausarJuego.setVisibility(View.GONE);
                            }
                            if (Inicio.juegoAuto) { //COMPROBAMOS SI SE HA PULSADO EL JUEGO AUTOMATICO
                                autoMarcar();
                            }
                        }
                    }
                }
                // Matches the text case 0 builds when valor is the anfitrion string, which is the
                // alias onPause and onStop send for a host who leaves.
                if (pizarra.getText().toString().indexOf(getString(R.string.anfitrion) + " " + getString(R.string.online_ha_abandonado)) != -1) {
                    System.out.println("//TRACEO  --> " + getString(R.string.anfitrion) + " " + getString(R.string.online_ha_abandonado));
                    // The chain ends after this cycle, and a count that reaches 0 after losing the
                    // host is put back to 1.
                    Inicio.continuar = false;
                    Inicio.numeroJugadores --;
                    if(Inicio.numeroJugadores == 0) {
                        Inicio.numeroJugadores = 1;
                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(Online90.this);
                    builder.setMessage(R.string.aviso_abandono_sala);
                    builder.setTitle(R.string.aviso);
                    builder.setIcon(android.R.drawable.ic_dialog_alert);
                    builder.setCancelable(false);
                    builder.setPositiveButton(R.string.aceptar,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // Accepting closes the screen, which runs onPause and its
                                    // teardown.
                                    finish();
                                }
                            });
                    builder.show();

                }
            }


            String valor = pizarra.getText().toString();
            System.out.println("//TRACEO PIZARRA HA CANTADO --> " + valor);

            // Runs for both roles on every cycle, with its own request.
            comprobarLineaBingo();

            // An entry or departure on the board triggers a fresh player count from the service.
            if (pizarra.getText().toString().indexOf(getString(R.string.online_ha_entrado)) != -1 ||
                    pizarra.getText().toString().indexOf(getString(R.string.online_ha_abandonado)) != -1) {
                consultarJugadores();
            }

            // The omline_ha_ganado text on the board stops the chain.
            if(pizarra.getText().toString().indexOf(getString(R.string.omline_ha_ganado)) != -1) {
                Inicio.continuar = false;
            }
            // continuar may also have been cleared by a bingo popup or the host-left check; either
            // way the chain ends here.
            if(Inicio.continuar) {
                hilo();
            }
        }
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    //MOVIMIENTOS CONSULTAR
    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public void consultarMovimientos() {

        // Fetches the room's movements and writes each one's text to the board in list order, so
        // the board ends on the last movement in the answer.
        String url = (Inicio.url + "wsConsultarMovimientos.php?idSala=" + Inicio.id_sala + "&idApp=AP00000001").replace(" ", "%20");
        json = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                JSONArray array = response.optJSONArray("movimientos");
                String texto = "";
                // Starts at 8, but every entry sets tipo from its name before it is used.
                int tipo = 8;
                JSONObject object;

                try {
                    if (array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {

                            object = array.getJSONObject(i);

                            String hora = object.getString("fecha");
                            hora = hora.substring(8, 10) + ":" + hora.substring(10, 12) + ":" + hora.substring(12);
                            String mov = object.getString("movimiento");
                            String valor = object.getString("valor");

                            switch (mov) {
                                case "online_ha_abandonado":
                                    tipo = 0;
                                    break;
                                case "online_ha_cantado_bingo":
                                    tipo = 1;
                                    break;
                                case "online_ha_cantado_linea":
                                    tipo = 2;
                                    break;
                                case "online_ha_entrado":
                                    tipo = 3;
                                    break;
                                case "online_ha_invitado_a":
                                    tipo = 4;
                                    break;
                                case "online_han_cantado_bingo":
                                    tipo = 5;
                                    break;
                                case "online_han_cantado_linea":
                                    tipo = 6;
                                    break;
                                case "online_numero_aparecido":
                                    tipo = 7;
                                    break;
                                case "online_sala_creada":
                                    tipo = 8;
                                    break;
                                default:
                                    tipo = -1;
                                    break;
                            }

                            switch (tipo) {
                                case (0):
                                    texto = valor + " " + getString(R.string.online_ha_abandonado);
                                    break;
                                case (1):
                                    texto = valor + " " + getString(R.string.online_ha_cantado_bingo);
                                    break;
                                case (2):
                                    texto = valor + " " + getString(R.string.online_ha_cantado_linea);
                                    break;
                                case (3):
                                    texto = valor + " " + getString(R.string.online_ha_entrado);
                                    break;
                                case (4):
                                    texto = getString(R.string.online_ha_invitado_a) + " " + valor;
                                    break;
                                case (5):
                                    texto = getString(R.string.online_han_cantado_bingo);
                                    break;
                                case (6):
                                    texto = getString(R.string.online_han_cantado_linea);
                                    break;
                                case (7):
                                    texto = getString(R.string.online_numero_aparecido) + " " + valor;
                                    break;
                                case (8):
                                    texto = getString(R.string.online_sala_creada);
                                    break;
                                default:
                                    texto = "";
                                    break;
                            }

                            // Writes only when the board text differs, once per movement in turn.
                            if (!pizarra.getText().equals(texto)) {
                                pizarra.setText(texto);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println("//TRACEO ERROR CONSULTAR MOVIMIENTOS --> " + error.getMessage());
            }
        });
        Inicio.request.add(json);
    }


    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    //COMPROBAR LINEA-BINGO
    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public void comprobarLineaBingo() {

        // Scans the whole movement list on each poll for line and bingo calls. Each scan adds to
        // contadorLineas or contadorBingos and records the alias, and when a counter equals
        // maxcont a popup names who called. For the host, a line call stops automatic drawing and
        // a bingo ends the game; after the scan, a host still drawing gets one more ball.
        String url = (Inicio.url + "wsConsultarMovimientos.php?idSala=" + Inicio.id_sala + "&idApp=AP00000001").replace(" ", "%20");
        json = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                JSONArray array = response.optJSONArray("movimientos");

                JSONObject object;

                try {
                    if (array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {

                            object = array.getJSONObject(i);

                            System.out.println("//TRACEO DIME EL MOVIMIENTO --> " + object.getString("movimiento"));

                            // The count rises even for a call already seen on an earlier poll,
                            // since the list is fetched whole each time.
                            if (object.getString("movimiento").equals("online_ha_cantado_linea")) {
                                contadorLineas ++;

                                // The alias is stored once, however many polls list it.
                                if(jugadoresQueHanCantadoLinea.indexOf("#"+object.getString("alias")+"#") == -1) {
                                    jugadoresQueHanCantadoLinea = jugadoresQueHanCantadoLinea + "#"+object.getString("alias")+ "#";
                                    System.out.println("//TRACEO JUGADORES QUE HAN CANTADO LINEA --> " + jugadoresQueHanCantadoLinea);
                                }

                                //SI ES EL ANFITRION TIENE QUE PARAR Y RECOGER MOVIMIENTO HA CANTADO LINEA
                                if (Inicio.anfitrion) {
                                    // The host is stopped only while the line is not yet marked as
                                    // called; after that, later polls leave its drawing alone.
                                    if (Inicio.lineaCantada == false) {
                                        playJuego.setVisibility(View.VISIBLE);
                                        pausarJuego.setVisibility(View.GONE);
                                        String mov = object.getString("movimiento");
                                        String valor = object.getString("valor");
                                        String texto;
                                        // mov is online_ha_cantado_linea here, so only that case
                                        // of the switch applies.
                                        switch (mov) {
                                            case "online_ha_abandonado":
                                                texto = valor + " " + getString(R.string.online_ha_abandonado);
                                                break;
                                            case "online_ha_cantado_bingo":
                                                texto = valor + " " + getString(R.string.online_ha_cantado_bingo);
                                                break;
                                            case "online_ha_cantado_linea":
                                                texto = valor + " " + getString(R.string.online_ha_cantado_linea);
                                                break;
                                            case "online_ha_entrado":
                                                texto = valor + " " + getString(R.string.online_ha_entrado);
                                                break;
                                            case "online_ha_invitado_a":
                                                texto = getString(R.string.online_ha_invitado_a) + " " + valor;
                                                break;
                                            case "online_han_cantado_bingo":
                                                texto = getString(R.string.online_han_cantado_bingo);
                                                break;
                                            case "online_han_cantado_linea":
                                                texto = getString(R.string.online_han_cantado_linea);
                                                break;
                                            case "online_numero_aparecido":
                                                texto = getString(R.string.online_numero_aparecido) + " " + valor;
                                                break;
                                            case "online_sala_creada":
                                                texto = getString(R.string.online_sala_creada);
                                                break;
                                            default:
                                                texto = "";
                                                break;
                                        }
                                        // The board shows the line call, and clearing inicioPlay
                                        // keeps the end of this scan from drawing another ball.
                                        pizarra.setText(texto);
                                        inicioPlay = false;
                                        paradoPorLinea = true;
                                    }
                                }

                                 // Host and players use different thresholds. maxcont starts at 20
                                 // and is set to 2 here the first time a host sees a line
                                 // movement, and it stays 2 until onPause sets 20 again.
                                 if (Inicio.anfitrion) {
                                    maxcont = 2;
                                }

                                if (Inicio.lineaCantada == false) {
                                    // Example for the host with one line call listed: the counter
                                    // is 1 after the first poll that lists it and 2 after the
                                    // second, so the popup shows on that second poll.
                                    if (contadorLineas == maxcont) {
                                        final Dialog dialog = new Dialog(Online90.this);
                                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                        dialog.setCancelable(true);
                                        dialog.setContentView(R.layout.dialogo_fin_partida);
                                        TextView titulo = (TextView) dialog.findViewById(R.id.txt_titulo);
                                        titulo.setText(getString(R.string.aviso));
                                        final TextView mensaje = (TextView) dialog.findViewById(R.id.txt_mensaje);
                                        // Two or more aliases contain ##, so #p1##p2# becomes p1,
                                        // p2 with the plural text; a single alias uses this
                                        // movement's valor with the singular text.
                                        if(jugadoresQueHanCantadoLinea.indexOf("##") != -1) {
                                           mensaje.setText(jugadoresQueHanCantadoLinea.replace("##", ", ").replace("#", "") + " " + getString(R.string.online_han_cantado_linea));
                                        } else {
                                            mensaje.setText(object.getString("valor") + " " + getString(R.string.online_ha_cantado_linea));
                                        }

                                        Button bt_ok = (Button) dialog.findViewById(R.id.bt_ok);
                                        bt_ok.setOnClickListener(new View.OnClickListener() {
                                            public void onClick(View v1) {
                                                dialog.dismiss();
                                            }
                                        });
                                        dialog.show();
                                        // Set after the popup so no later poll shows it again.
                                        Inicio.lineaCantada = true;
                                    }
                                }


                            } else if (object.getString("movimiento").equals("online_ha_cantado_bingo")) {

                                // Bingo calls are counted and recorded the same way as lines.
                                contadorBingos ++;

                                if(jugadoresQueHanCantadoBingo.indexOf("#"+object.getString("alias")+"#") == -1) {
                                    jugadoresQueHanCantadoBingo = jugadoresQueHanCantadoBingo + "#"+object.getString("alias")+ "#";
                                    System.out.println("//TRACEO JUGADORES QUE HAN CANTADO BINGO --> " + jugadoresQueHanCantadoBingo);
                                }


                                //SI ES EL ANFITRION TIENE QUE PARAR Y RECOGER MOVIMIENTO HA CANTADO BINGO
                                if (Inicio.anfitrion) {

                                    // The host loses both the play and the pause buttons.
                                    playJuego.setVisibility(View.GONE);
                                    pausarJuego.setVisibility(View.GONE);

                                    String mov = object.getString("movimiento");
                                    String valor = object.getString("valor");
                                    String texto;
                                    switch (mov) {
                                        case "online_ha_abandonado":
                                            texto = valor + " " + getString(R.string.online_ha_abandonado);
                                            break;
                                        case "online_ha_cantado_bingo":
                                            texto = valor + " " + getString(R.string.online_ha_cantado_bingo);
                                            break;
                                        case "online_ha_cantado_linea":
                                            texto = valor + " " + getString(R.string.online_ha_cantado_linea);
                                            break;
                                        case "online_ha_entrado":
                                            texto = valor + " " + getString(R.string.online_ha_entrado);
                                            break;
                                        case "online_ha_invitado_a":
                                            texto = getString(R.string.online_ha_invitado_a) + " " + valor;
                                            break;
                                        case "online_han_cantado_bingo":
                                            texto = getString(R.string.online_han_cantado_bingo);
                                            break;
                                        case "online_han_cantado_linea":
                                            texto = getString(R.string.online_han_cantado_linea);
                                            break;
                                        case "online_numero_aparecido":
                                            texto = getString(R.string.online_numero_aparecido) + " " + valor;
                                            break;
                                        case "online_sala_creada":
                                            texto = getString(R.string.online_sala_creada);
                                            break;
                                        default:
                                            texto = "";
                                            break;
                                    }
                                    pizarra.setText(texto);
                                    // The host sets Inicio.activo to NO and sends it through
                                    // Inicio.actualizarSala.
                                    Inicio.activo = "NO";
                                    Inicio.actualizarSala(Inicio.activo);
                                    inicioPlay = false;
                                }

                                if (Inicio.anfitrion) {
                                    maxcont = 2;
                                }

                                // Same popup rule as for lines, using contadorBingos.
                                if (Inicio.bingoCantado == false) {
                                    if (contadorBingos == maxcont) {
                                        final Dialog dialog = new Dialog(Online90.this);
                                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                        dialog.setCancelable(true);
                                        dialog.setContentView(R.layout.dialogo_fin_partida);
                                        final TextView mensaje = (TextView) dialog.findViewById(R.id.txt_mensaje);
                                        if(jugadoresQueHanCantadoBingo.indexOf("##") != -1) {
                                            mensaje.setText(jugadoresQueHanCantadoBingo.replace("##", ", ").replace("#", "") + " " + getString(R.string.online_han_cantado_bingo));
                                        } else {
                                            mensaje.setText(object.getString("valor") + " " + getString(R.string.online_ha_cantado_bingo));
                                        }

                                        Button bt_ok = (Button) dialog.findViewById(R.id.bt_ok);
                                        bt_ok.setOnClickListener(new View.OnClickListener() {
                                            public void onClick(View v1) {
                                                dialog.dismiss();
                                            }
                                        });
                                        dialog.show();

                                        Inicio.bingoCantado = true;
                                        // Showing the bingo popup ends the polling chain, and the
                                        // break skips the rest of this list.
                                        Inicio.continuar = false;
                                        break;
                                    }
                                }

                            }

                        }

                        // Drawing step for the host: if inicioPlay is still true after the scan,
                        // bt_bola is clicked once. It sits inside the length check, so an empty
                        // list draws nothing.
                        if (inicioPlay) {
                            System.out.println("//TRACEO SE ESTA LANZANDO");
                            bt_bola.callOnClick();
                        }
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println("//TRACEO ERROR COMPROBAR LINEABINGO --> " + error.getMessage());
            }
        });
        Inicio.request.add(json);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    //Consultar SALA
    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public void consultarSala() {

        // Reads the player count from the first entry of the salas array and shows it; an empty
        // array leaves the count unchanged.
        String url = (Inicio.url + "wsConsultarSala.php?idSala=" + Inicio.id_sala).replace(" ", "%20");

        json = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                JSONArray array = response.optJSONArray("salas");
                JSONObject object;

                try {
                    if (array.length() > 0) {

                        object = array.getJSONObject(0);
                        Inicio.numeroJugadores = object.getInt("jugadores");
                        txt_numero_jugadores.setText(getString(R.string.numero_jugadores) + " " + String.valueOf(Inicio.numeroJugadores));

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println("//TRACEO ERROR CONSULTAR SALA --> " + error.getMessage());
            }
        });
        Inicio.request.add(json);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    //Consultar JUGADORES
    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public void consultarJugadores() {

        // Recounts players as 1 plus the entries whose activo is SI; entries SI, NO, SI give 3.
        String url = (Inicio.url + "wsConsultarJugadores.php?idSala=" + Inicio.id_sala).replace(" ", "%20");
        // The reset happens now, before the request is sent, so the count reads 1 until the answer
        // arrives and stays 1 if the request fails.
        Inicio.numeroJugadores = 1;
        json = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                JSONArray array = response.optJSONArray("salas");
                JSONObject object;

                try {
                    if (array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            object = array.getJSONObject(i);
                            String activo = object.getString("activo");
                            if (activo.equals("SI")) {
                                Inicio.numeroJugadores ++;
                            }
                        }
                    } else {
                        // An empty list leaves the count at 1.
                        Inicio.numeroJugadores = 1;
                    }
                    txt_numero_jugadores.setText(getString(R.string.numero_jugadores) + " " + String.valueOf(Inicio.numeroJugadores));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println("//TRACEO ERROR CONSULTAR JUGADORES --> " + error.getMessage());
            }
        });
        Inicio.request.add(json);
    }


    //FUNCION ONSTART PARA CONTROLAR A LOS USUARIOS QUE SE CONECTAN
    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    //INGRESAR A LA SALA
    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    @Override
    protected void onStart() {
        // For a player, announces the entry: the invitation is set to NO, the local count goes up,
        // an online_ha_entrado movement carries the player's alias, and the room is updated with
        // Inicio.activo. The host sends nothing here. Because onPause finishes the activity, this
        // instance does not come back through onStart after a pause.
        super.onStart();

        if (!Inicio.anfitrion) {
            Inicio.actualizarInvitacion("NO");
            Inicio.numeroJugadores ++;
            nuevoMovimiento("online_ha_entrado", Inicio.nombre_user);
            Inicio.actualizarSala(Inicio.activo);
            txt_numero_jugadores.setText(getString(R.string.numero_jugadores) + " " +  String.valueOf(Inicio.numeroJugadores));
            System.out.println("//TRACEO NUMERO DE JUGADORES START --> " + Inicio.numeroJugadores);
        }
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    //PAUSE
    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    @Override
    protected void onPause() {
        // Pausing leaves the room: an online_ha_abandonado movement is posted, polling stops,
        // shared state goes back to its starting values and the activity finishes.
        super.onPause();

        Principal.cartonAbierto = false;
        Principal.cartonPause = true;
        Principal.cartonOnline90 = false;
        String alias = Inicio.nombre_user;
        // A host leaves under the anfitrion string, which players' polls look for, and also sends
        // Inicio.activo NO through actualizarSala.
        if (Inicio.anfitrion) {
            alias = getString(R.string.anfitrion);
            Inicio.activo = "NO";
            Inicio.actualizarSala(Inicio.activo);
        } else{
            // A player takes itself off the local count, which is put back to 1 if it reaches 0.
            Inicio.numeroJugadores --;
            if(Inicio.numeroJugadores == 0) {
                Inicio.numeroJugadores = 1;
            }
            txt_numero_jugadores.setText(getString(R.string.numero_jugadores) + " " + String.valueOf(Inicio.numeroJugadores));
        }
        nuevoMovimiento("online_ha_abandonado", alias);
        // The pending poll cycle sees isFinishing and schedules no other.
        Inicio.continuar = false;
        Inicio.modoOnline = false;
        Inicio.lineaCantada = false;
        Inicio.bingoCantado = false;
        // Cleared so the next room starts with no numbers taken and no marks; limpiar clears the
        // card lists again on the next onCreate.
        numerosAparecidos = "";
        Principal.numerosAparecidos = "";
        numbers.clear();
        numerosMarcados.clear();

        jugadoresQueHanCantadoLinea = "";
        jugadoresQueHanCantadoBingo = "";

        contadorBingos = 0;
        contadorLineas = 0;
        // La proxima sala empieza sin jugar, sin parada por linea y con el umbral del invitado
        inicioPlay = false;
        paradoPorLinea = false;
        maxcont = 20;


        // Sends NO, NO through Inicio.actualizarJugador.
        Inicio.actualizarJugador("NO", "NO");
        System.out.println("//TRACEO NUMERO DE JUGADORES PAUSE --> " + Inicio.numeroJugadores);
        // Finishing from onPause means the screen closes whenever it is paused.
        finish();
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    //STOP
    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    @Override
    protected void onStop() {
        // Shows an interstitial ad first, then repeats the onPause teardown unless onPause has
        // already run it.
        super.onStop();

        //MANDAR PUBLICIDAD INTERSTITIAL
        Inicio.DisplayInterstitialAd(this, "InteresticialBingo");
        // onPause ya dejo la sala y la cerro (finish): no se avisa ni se descuenta dos veces
        if (isFinishing()) {
            // Everything after this repeats the onPause teardown for a stop that happens while the
            // activity is not finishing.
            return;
        }

        Principal.cartonAbierto = false;
        Principal.cartonPause = true;
        Principal.cartonOnline90 = false;


        //-------------------------------------------------------------
        // REGISTRAR MOVIMIENTO DE ABANDONO Y DEJAR DE ESCUCHAR
        //-------------------------------------------------------------
        String alias = Inicio.nombre_user;
        // Same split between host and player as in onPause.
        if (Inicio.anfitrion) {
            alias = getString(R.string.anfitrion);
            Inicio.activo = "NO";
            Inicio.actualizarSala(Inicio.activo);
        } else {
            Inicio.numeroJugadores --;
            if(Inicio.numeroJugadores == 0) {
                Inicio.numeroJugadores = 1;
            }
            txt_numero_jugadores.setText(getString(R.string.numero_jugadores) + " " + String.valueOf(Inicio.numeroJugadores));
        }
        nuevoMovimiento("online_ha_abandonado", alias);
        Inicio.continuar = false;
        Inicio.modoOnline = false;
        Inicio.lineaCantada = false;
        Inicio.bingoCantado = false;
        numerosAparecidos = "";
        Principal.numerosAparecidos = "";
        numbers.clear();
        numerosMarcados.clear();

        jugadoresQueHanCantadoLinea = "";
        jugadoresQueHanCantadoBingo = "";

        contadorBingos = 0;
        contadorLineas = 0;

        Inicio.actualizarJugador("NO", "NO");
        System.out.println("//TRACEO NUMERO DE JUGADORES STOP --> " + Inicio.numeroJugadores);
        finish();

    }

    /**
     * Wake locks are reference counted by default, so this single release matches the single
     * acquire in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Suelta el wake lock que tomo onCreate, o la CPU seguiria despierta al cerrar la pantalla
        wakelock.release();
    }
}
