/*
 * Runs one device's side of an online 75-ball bingo room: it builds the player's cards, polls the
 * room's movement log on a server and reacts to the latest movement text. onCreate clears and
 * rebuilds the cards (limpiar, then generarCartones, which calls generar once per card). When this
 * device hosts, onCreate also registers the room and posts a creation movement; it then starts
 * hilo. hilo runs iniciarPartida, which sleeps, queries the log, picks up numbers drawn by the
 * host, checks for bingo and reschedules itself while Inicio.continuar stays true. Most state is
 * static and shared with Principal and Inicio: numbers and numerosMarcados hold one entry per
 * card, in the same order. onPause, with onStop as a fallback, posts the leave movement, resets
 * that shared state and finishes the activity.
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
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Online75 extends AppCompatActivity {

    /**
     * Root view captured in onCreate; autoMarcar is static and has no clicked view, so it passes
     * this one to Principal.comprobarBingo.
     */
    public static View vista;

    //Linkar objetos vista y diseño
    public static EditText numCartones;
    /**
     * Shows the text of the latest movement. onPostExecute searches this displayed text to detect
     * drawn numbers, the host leaving and a win, so its wording must match the string resources
     * used there.
     */
    public static TextView pizarra;
    public static ImageButton bt_bola;
    /**
     * playJuego and pausarJuego are shown one at a time; every handler that shows one hides the
     * other.
     */
    public static ImageButton playJuego;
    public static ImageButton pausarJuego;
    public static ImageButton play;
    public static Button bt_mas;
    public static Button bt_menos;
    public static Switch simpleSwitch;
    public static Button bt_generar;
    public static TextView txt_numero_jugadores;

    //var$ ads ************************************************************************
    public static InterstitialAd mInterstitialAd;
    private AdView mAdView;
    RelativeLayout bottomBannerView;
    BannerView bottomBanner;
    /**
     * Placement name passed to the banner view in onCreate when ads are enabled.
     */
    String adUnitId = "BannerPrincipal";

    //variables del programa
    public static ArrayList<String[]> contenido = new ArrayList<>();
    /**
     * Both lists are replaced by new empty lists in every onCreate.
     */
    public static ArrayList<String> numeros;
    public static ArrayList<String> nombres;

    //var$ (variables nuevas)*********************************************************
    //servicio
    public static String PACKAGE_NAME;
    /**
     * Partial wake lock taken in onCreate and released in onDestroy, so it is held for the
     * activity's whole life.
     */
    protected PowerManager.WakeLock wakelock;
    /**
     * Scratch slot for the request being built; every method overwrites it just before queueing,
     * so it only refers to the most recently built request.
     */
    public static JsonObjectRequest json;
    //var$ output
    public static int numeroCartones = 10;
    public static boolean inicio;
    /**
     * Set of numbers stored as "#n#" tokens, for example "#7##12#" after 7 and 12; the delimiters
     * keep "#1#" from matching inside "#12#". generar uses it per card to avoid repeats and
     * empties it before and after, while onPostExecute uses it as the set of host numbers already
     * drawn.
     */
    public static String numerosAparecidos = "";
    /**
     * Scratch view ids returned by getIdentifier; each is overwritten on the next lookup.
     */
    public static int id_texto;
    /**
     * Card cells keyed "txt_numero<card>_<cell>", with a 1-based card and cells 1 to 24; filled by
     * generarCartones and read by limpiar, generar and autoMarcar.
     */
    public static Map<String, TextView> textosCustom = new HashMap<>();
    public static int id_textoCustom;
    /**
     * Card title views keyed "txt_carton_<n>".
     */
    public static Map<String, TextView> titulosCustom = new HashMap<>();
    public static int id_tituloCustom;
    /**
     * Card layouts, keyed by the title id name "txt_carton_<n>" even though each value is the view
     * found from "carton_<n>".
     */
    public static Map<String, LinearLayout> layTitulos = new HashMap<>();
    public static int id_layTitulo;
    /**
     * Ball views keyed "txt_bola1" to "txt_bola8".
     */
    public static Map<String, TextView> textos = new HashMap<>();
    //var$ switch
    public static boolean switchState;
    //var$ funcion
    public static boolean inicioPlay=false;
    /**
     * One 25-slot array per card, where "S" marks a cell and "" leaves it unmarked; the slot is
     * the cell number minus one. Entries are appended in step with numbers, so index x in both
     * lists is card x+1.
     */
    public static ArrayList<String[]> numerosMarcados = new ArrayList<>();
    /**
     * One 25-slot array of card numbers per card, filled by generar. Only slots 0 to 23 receive
     * numbers; slot 24 stays "".
     */
    public static ArrayList<String[]> numbers = new ArrayList<>();
    public static String[] ThumbCarton_marcados = {"", "", "", "", "", "", "", "", "", "", "", "", "", "", ""};
    public static String texto_completo_pizarra;
    /**
     * Aliases that called bingo, each stored once as "#alias#".
     */
    public static String jugadoresQueHanCantadoBingo = "";
    /**
     * Counts every bingo row seen across all comprobarLineaBingo replies. A row returned again in
     * a later reply is counted again.
     */
    public static int contadorBingos = 0;
    /**
     * Exact count contadorBingos must reach before the end-of-game dialog opens. It is 20 by
     * default, the host lowers it to 2 and onPause restores it.
     */
    public static int maxcont = 20;


    /**
     * The wake lock tag below does not follow the lint's expected naming, so that check is
     * suppressed.
     */
    @SuppressLint("InvalidWakeLockTag")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online75);

        // Stores the root view for static code that needs a view reference.
        vista = findViewById(android.R.id.content).getRootView();

        // Keeps the CPU running with the screen off so the polling chain keeps working; onDestroy
        // releases the lock.
        PowerManager manager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wakelock = manager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "etiqueta");
        wakelock.acquire();

        PACKAGE_NAME = getApplicationContext().getPackageName();
        Principal.modo = "SinLimite";

        bottomBannerView = (RelativeLayout) findViewById(R.id.bannerView);
        // The banner is built only when Inicio.publicidad is exactly "SI". Otherwise the container
        // is set to GONE so it takes no space.
        if (Inicio.publicidad.equals("SI")) {
            // Requests a 320 by 50 banner and forwards its events to the shared listener in
            // Inicio.
            bottomBanner = new BannerView(this, adUnitId, new UnityBannerSize(320, 50));
            bottomBanner.setListener(Inicio.myAdsListener);
            bottomBannerView.addView(bottomBanner);
            bottomBanner.load();
        } else {
            bottomBannerView.setVisibility(View.GONE);
        }

        switchState = Inicio.juegoAuto;
        // Card count comes from the online settings in Inicio; every later loop over the cards
        // uses this value.
        numeroCartones = Inicio.numCartonesOnline;

        txt_numero_jugadores = (TextView) findViewById(R.id.txt_numero_jugadores);
        txt_numero_jugadores.setText(getString(R.string.numero_jugadores) + " " + String.valueOf(Inicio.numeroJugadores));

        pizarra = (TextView) findViewById(R.id.txt_pizarra);
        // Placeholder until the first movement reply replaces it.
        pizarra.setText(getString(R.string.esperando_anfitrion));
        // Empties the drawn-number set so numbers from a previous room are not treated as already
        // drawn here.
        numerosAparecidos = "";

        TextView txt_nombreSala = (TextView) findViewById(R.id.txt_nombre_sala);
        txt_nombreSala.setText(Inicio.nombreSala);

        Button btInvitar = findViewById(R.id.bt_invitar);
        ImageView btVerPizarra = findViewById(R.id.bt_ver_pizarra);

        // Opens a fullscreen invite dialog where the player searches users by name.
        btInvitar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Result list shared by every search in this dialog; each search clears it first
                // so new results replace the old ones.
                ArrayList<Usuarios> arraydir = new ArrayList<>();
                final Dialog customDialog = new Dialog(v.getContext(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                customDialog.setCancelable(true);
                customDialog.setContentView(R.layout.dialogo_invitar);
                final ListView listView = customDialog.findViewById(R.id.ls_usuarios);

                LinearLayout lay_buscador = customDialog.findViewById(R.id.lay_buscador);
                lay_buscador.setVisibility(View.VISIBLE);

                TextView txt_invitar_jugadores = customDialog.findViewById(R.id.txt_invitar_jugadores);
                txt_invitar_jugadores.setVisibility(View.VISIBLE);

                TextView txt_ver_invitaciones = customDialog.findViewById(R.id.txt_ver_invitaciones);
                txt_ver_invitaciones.setVisibility(View.GONE);

                final TextView txt_busqueda = customDialog.findViewById(R.id.txt_nombre_buscar);

                final ImageButton imgBuscar = customDialog.findViewById(R.id.bt_buscar);

                imgBuscar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        arraydir.clear();
                        // A search text of one or two characters is rejected with a toast. An
                        // empty text or one of three or more characters is sent, and the empty
                        // case sends an empty filter.
                        if (txt_busqueda.getText().length() < 3 && txt_busqueda.getText().length() != 0) {
                            Toast.makeText(getBaseContext(), getString(R.string.error_buscar), Toast.LENGTH_SHORT).show();
                        } else {
                            // Uri.encode already turns spaces in the search text into %20, so the
                            // replace that follows only affects spaces elsewhere in the URL.
                            String url = Inicio.url + "wsConsultarUsuariosApp.php?idApp=AP00000001&idUser=" + Inicio.id_user + "&idioma=&idFiltro=" + Uri.encode(txt_busqueda.getText().toString());
                            url = url.replace(" ", "%20");
                            System.out.println("//TRACEO URL --> " + url);

                            json = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
                                @Override
                                public void onResponse(JSONObject response) {
                                    // Each entry becomes a Usuarios built from idUser and alias
                                    // with an empty third field. A new adapter is installed only
                                    // when the reply holds at least one user.
                                    JSONArray json_array = response.optJSONArray("usuarios");
                                    try {
                                        if (json_array.length() > 0) {
                                            JSONObject json_object;

                                            for (int i = 0; i < json_array.length(); i++) {
                                                json_object = json_array.getJSONObject(i);
                                                Usuarios usuarios = new Usuarios(json_object.getString("idUser"), json_object.getString("alias"), "");
                                                arraydir.add(usuarios);
                                            }

                                            AdapterUsuarios adapter = new AdapterUsuarios(Online75.this, arraydir);
                                            listView.setAdapter(adapter);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    System.out.println("//TRACEO ERROR CONSULTA --> " + error.getMessage());
                                }
                            });
                            // Queued on the shared request queue in Inicio; the reply arrives
                            // later on the main thread.
                            Inicio.request.add(json);
                        }
                    }
                });

                Button btCancelar = customDialog.findViewById(R.id.bt_dialogo_cancel);

                btCancelar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        customDialog.dismiss();
                    }
                });

                customDialog.show();
            }
        });

        // Both lists are recreated empty on each onCreate.
        numeros = new ArrayList<String>();
        nombres = new ArrayList<String>();

        // On the first run layTitulos is empty, so limpiar only clears the card lists. On later
        // runs it also hides the previous cards and resets their cells. It must run before
        // generarCartones so the lists start empty and their indexes match the new cards.
        limpiar();

        generarCartones();

        // Collects the views txt_bola1 to txt_bola8 by resource name.
        for (int i = 1; i < 9; i++) {
            String nombre_texto = "txt_bola" + i;
            id_texto = getResources().getIdentifier(nombre_texto, "id", PACKAGE_NAME);
            textos.put(nombre_texto, (TextView) findViewById(id_texto));
        }

        playJuego = (ImageButton) findViewById(R.id.bt_bar_sacar_bola);
        pausarJuego = (ImageButton) findViewById(R.id.bt_bar_pausarJuego);

        ImageButton btLeer = findViewById(R.id.bt_bar_leer);
        ImageButton btRepetir = findViewById(R.id.bt_bar_repetir);
        bt_bola = (ImageButton) findViewById(R.id.bt_bar_bola);
        ImageView btVerNumeros = findViewById(R.id.bt_ver_numeros_salidos);
        TextView txtNumNumeros = findViewById(R.id.txt_bolas_partida);

        // The host registers a new room and starts alone with one player and the play button
        // shown. A guest sees none of the draw controls and only follows the host through polling.
        if (Inicio.anfitrion) {
            // The room id is the host's user id followed by Inicio.fecha and Inicio.hora.
            Inicio.id_sala = Inicio.id_user + Inicio.fecha + Inicio.hora;
            String url = Inicio.url + "wsNuevaSala.php?idApp=AP00000001&idSala=" + Inicio.id_sala + "&fecha=" + Inicio.fecha + Inicio.hora + "&anfitrion=" + Inicio.id_user + "&nombresala=" + Uri.encode(Inicio.nombreSala) + "&alias=" + Uri.encode(Inicio.nombre_user) + "&tipo=" + Inicio.panel;
            url = url.replace(" ", "%20");
            json = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    // The creation movement is posted only after the server accepts the new room,
                    // so it is written for a room that exists.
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
            playJuego.setVisibility(View.VISIBLE);
            pausarJuego.setVisibility(View.GONE);
            btLeer.setVisibility(View.GONE);
            btRepetir.setVisibility(View.GONE);
        } else {
            playJuego.setVisibility(View.GONE);
            pausarJuego.setVisibility(View.GONE);
            btLeer.setVisibility(View.GONE);
            btRepetir.setVisibility(View.GONE);
            bt_bola.setVisibility(View.GONE);
            // INVISIBLE, unlike GONE, keeps the invite button's space in the layout.
            btInvitar.setVisibility(View.INVISIBLE);
            System.out.println("//TRACEO NUMERO DE JUGADORES CREATE --> " + Inicio.numeroJugadores);
        }

        // Starts the polling chain; each iniciarPartida schedules the next while Inicio.continuar
        // is true.
        hilo();

        Principal.cartonAbierto = true;
        Principal.cartonPause = false;
        Principal.cartonOnline75 = true;
        Principal.cuentaBolas = 0;

        // Marks the shared state as an online game in progress with no bingo called yet.
        Inicio.modoOnline = true;
        Inicio.continuar = true;
        Inicio.bingoCantado = false;


        // Pausing only clears inicioPlay, so comprobarLineaBingo stops drawing balls while polling
        // goes on.
        pausarJuego.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playJuego.setVisibility(View.VISIBLE);
                pausarJuego.setVisibility(View.GONE);
                inicioPlay=false;
            }
        });

        // Play needs at least two players, since the host counts as one. It sets inicioPlay so
        // every later poll reply draws a ball through bt_bola, and it refreshes the room state
        // through Inicio.
        playJuego.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Inicio.numeroJugadores > 1) {
                    playJuego.setVisibility(View.GONE);
                    pausarJuego.setVisibility(View.VISIBLE);
                    inicioPlay=true;
                    // continuar is set again so that a chain stopped earlier can restart.
                    // Si el sondeo sigue en marcha no se arranca otro: sacaria cada bola dos veces
                    if (!Inicio.continuar) {
                        Inicio.continuar = true;
                        hilo();
                    }
                    // With automatic play, cells holding Principal's last number are marked at
                    // once.
                    if (Inicio.juegoAuto) {
                        autoMarcar();
                    }
                    Inicio.actualizarSala("NO");
                } else {
                    // The warning dialog's only button just closes it.
                    AlertDialog.Builder mensaje = new AlertDialog.Builder(Online75.this);
                    mensaje.setMessage(R.string.aviso_jugadores);
                    mensaje.setTitle(R.string.aviso);
                    mensaje.setIcon(android.R.drawable.ic_dialog_alert);
                    mensaje.setCancelable(false);
                    mensaje.setPositiveButton(R.string.aceptar,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialogo1, int id) {
                                }
                            });
                    mensaje.show();
                }
            }
        });

        // Hands the read action to Principal's own button, then shows play again unless Principal
        // is repeating and only if a game has started.
        btLeer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Principal.bt_leer.callOnClick();
                if(!Principal.estaRepitiendo) {
                    if (Principal.inicioPartida) {
                        playJuego.setVisibility(View.VISIBLE);
                        pausarJuego.setVisibility(View.GONE);
                    }
                }
            }
        });

        // Hands the repeat action to Principal and always leaves play shown afterwards.
        btRepetir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Principal.bt_repetir.callOnClick();
                playJuego.setVisibility(View.VISIBLE);
                pausarJuego.setVisibility(View.GONE);
            }
        });

        // Draws through Principal's ball button, then marks matching cells when automatic play is
        // on. comprobarLineaBingo also clicks this button while inicioPlay is true, so automatic
        // draws pass the same two-player check.
        bt_bola.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Inicio.numeroJugadores > 1) {
                    Principal.bt_bola.callOnClick();
                    if(!Principal.estaRepitiendo) {
                        if (Principal.inicioPartida) {
                            playJuego.setVisibility(View.VISIBLE);
                            pausarJuego.setVisibility(View.GONE);
                        }
                        if (Inicio.juegoAuto) {
                            autoMarcar();
                        }
                    }
                } else {
                    AlertDialog.Builder mensaje = new AlertDialog.Builder(Online75.this);
                    mensaje.setMessage(R.string.aviso_jugadores);
                    mensaje.setTitle(R.string.aviso);
                    mensaje.setIcon(android.R.drawable.ic_dialog_alert);
                    mensaje.setCancelable(false);
                    mensaje.setPositiveButton(R.string.aceptar,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialogo1, int id) {
                                }
                            });
                    mensaje.show();
                }
            }
        });

        // The host first pauses Principal's game so no ball is drawn while the dialog is open. The
        // dialog then shows the grid built by ImageAdapter.
        btVerNumeros.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(Inicio.anfitrion){
                    Principal.pausarJuego.callOnClick();
                    if(!Principal.estaRepitiendo) {
                        playJuego.setVisibility(View.VISIBLE);
                        pausarJuego.setVisibility(View.GONE);
                    }
                }
                final Dialog customDialog = new Dialog(v.getContext());
                customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                customDialog.setCancelable(true);
                customDialog.setContentView(R.layout.dialogo_ver_bolas);
                ((GridView) customDialog.findViewById(R.id.gridview)).setAdapter(new ImageAdapter(v.getContext()));

                final Button btnok = (Button) customDialog.findViewById(R.id.bt_ok);

                btnok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        customDialog.dismiss();
                    }
                });

                customDialog.show();
            }
        });

        // Fetches the whole movement log and shows it as a fullscreen list with times. Nothing
        // opens when the log comes back empty.
        btVerPizarra.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final ArrayList<Movimientos> arraymov = new ArrayList<>();
                String url = Inicio.url + "wsConsultarMovimientos.php?idSala=" + Inicio.id_sala + "&idApp=AP00000001";
                url = url.replace(" ", "%20");
                System.out.println("//TRACEO URL --> " + url);
                json = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        JSONArray json_array = response.optJSONArray("movimientos");
                        try {
                            if (json_array.length() > 0) {
                                JSONObject json_object;
                                for (int i = 0; i < json_array.length(); i++) {
                                    json_object = json_array.getJSONObject(i);
                                    String fecha = json_object.getString("fecha");
                                    // Characters 8 to 13 of fecha give hours, minutes and seconds;
                                    // for example, "153045" in that span becomes "15:30:45".
                                    String hora = fecha.substring(8, 10) + ":" + fecha.substring(10, 12) + ":" + fecha.substring(12, 14);
                                    String movimiento = json_object.getString("movimiento");
                                    String valor = json_object.getString("valor");
                                    String concepto = "";
                                    int movim = -1;
                                    // Maps the server key to an index, then to localized text. An
                                    // unknown key leaves movim at -1, so its entry gets an empty
                                    // text.
                                    switch (movimiento) {
                                        case "online_ha_abandonado":
                                            movim = 0;
                                            break;
                                        case "online_ha_cantado_bingo":
                                            movim = 1;
                                            break;
                                        case "online_ha_cantado_linea":
                                            movim = 2;
                                            break;
                                        case "online_ha_entrado":
                                            movim = 3;
                                            break;
                                        case "online_ha_invitado_a":
                                            movim = 4;
                                            break;
                                        case "online_han_cantado_bingo":
                                            movim = 5;
                                            break;
                                        case "online_han_cantado_linea":
                                            movim = 6;
                                            break;
                                        case "online_numero_aparecido":
                                            movim = 7;
                                            break;
                                        case "online_sala_creada":
                                            movim = 8;
                                            break;
                                    }
                                    switch (movim) {
                                        case 0:
                                            concepto = valor + " " + getString(R.string.online_ha_abandonado);
                                            break;
                                        case 1:
                                            concepto = valor + " " + getString(R.string.online_ha_cantado_bingo);
                                            break;
                                        case 2:
                                            concepto = valor + " " + getString(R.string.online_ha_cantado_linea);
                                            break;
                                        case 3:
                                            concepto = valor + " " + getString(R.string.online_ha_entrado);
                                            break;
                                        case 4:
                                            // Unlike most keys, the invite text puts the label
                                            // before the name in valor.
                                            concepto = getString(R.string.online_ha_invitado_a) + " " + valor;
                                            break;
                                        case 5:
                                            // The plural bingo and line texts ignore valor.
                                            concepto = getString(R.string.online_han_cantado_bingo);
                                            break;
                                        case 6:
                                            concepto = getString(R.string.online_han_cantado_linea);
                                            break;
                                        case 7:
                                            concepto = getString(R.string.online_numero_aparecido) + " " + valor;
                                            break;
                                        case 8:
                                            concepto = getString(R.string.online_sala_creada);
                                            break;
                                    }

                                    Movimientos movimientos = new Movimientos(hora, concepto);
                                    arraymov.add(movimientos);

                                }

                                // The dialog is built inside the reply callback, using the context
                                // of the view that was clicked.
                                final Dialog customDialog = new Dialog(v.getContext(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                                customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                customDialog.setCancelable(true);
                                customDialog.setContentView(R.layout.dialogo_movimientos);
                                final ListView listView = customDialog.findViewById(R.id.lsw_movimientos);
                                AdapterMovimientos adapter = new AdapterMovimientos(Online75.this, arraymov);
                                listView.setAdapter(adapter);

                                Button btCancelar = customDialog.findViewById(R.id.bt_dialogo_cancel);

                                btCancelar.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        customDialog.dismiss();
                                    }
                                });

                                customDialog.show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        System.out.println("//TRACEO ERROR CONSULTA --> " + error.getMessage());
                    }
                });
                Inicio.request.add(json);
            }
        });

    }

    /**
     * Queues two requests, in this order: a new row in the room's movement log, then the room's
     * state set to the same movement key. Both replies are ignored apart from logging an error on
     * the second.
     */
    public static void nuevoMovimiento(String movimiento, String valor) {
        // Refreshes Inicio.fecha and Inicio.hora before they are used in the stamp.
        Inicio.obtenerHora();
        Calendar calendar = Calendar.getInstance();
        // The stamp ends with the millisecond count without zero padding, so 7 ms appends "7" and
        // 70 ms appends "70".
        String mil = String.valueOf(calendar.get(Calendar.MILLISECOND));
        String url = Inicio.url + "wsNuevoMovimiento_PRE.php?idApp=AP00000001&idSala=" + Inicio.id_sala + "&fecha=" + Inicio.fecha + Inicio.hora + mil + "&idUser=" + Inicio.id_user + "&movimiento=" + Uri.encode(movimiento) + "&alias=" + Uri.encode(Inicio.nombre_user) + "&valor=" + Uri.encode(valor);
        url = url.replace(" ", "%20");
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
        // The room's estado becomes the movement key itself, such as "online_ha_abandonado".
        String url2 = Inicio.url + "wsActualizarEstadoSala.php?idSala=" + Inicio.id_sala + "&estado=" + Uri.encode(movimiento);
        url2 = url2.replace(" ", "%20");
        json = new JsonObjectRequest(Request.Method.GET, url2, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println("//TRACEO ERROR CONSULTA --> " + error.getMessage());
            }
        });
        Inicio.request.add(json);
    }

    /**
     * Walks the cards stored by a previous generarCartones. The first eight card layouts become
     * INVISIBLE and keep their space; later ones become GONE. Cells 1 to 15 of each card return to
     * a white background and text size 14, and both card lists are emptied.
     */
    public void limpiar() {
        for (int i = 0; i < layTitulos.size(); i++) {
            if (i <= 7) {
                layTitulos.get("txt_carton_" + (i + 1)).setVisibility(View.INVISIBLE);
            } else {
                layTitulos.get("txt_carton_" + (i + 1)).setVisibility(View.GONE);
            }


            for (int num = 1; num < 16; num++) {
                System.out.println("// TRACEO TXTNUMERO --> txt_numero" + (i + 1) + "_" + (num + 1));
                textosCustom.get("txt_numero" + (i + 1) + "_" + num).setBackgroundColor(Color.parseColor("#FFFFFF"));
                textosCustom.get("txt_numero" + (i + 1) + "_" + num).setTextSize(14);
            }
        }
        // Both lists must be empty before generarCartones appends, or index x would no longer be
        // card x+1.
        numerosMarcados.clear();
        numbers.clear();
    }

    /**
     * For each card it looks up and shows the title and layout and wires a click toggle on cells 1
     * to 24. It then fills the card through generar and appends that card's empty mark array.
     * Because generar appends to numbers in the same pass, both lists stay index-aligned.
     */
    public void generarCartones() {

        int num = 1;

        for (int i = 0; i < numeroCartones; i++) {
            num = i + 1;

            final String nombre_texto = "txt_carton_" + num;
            final String nombre_lay = "carton_" + num;
            // Resource ids are found by name, so the layout must define txt_carton_<n> and
            // carton_<n> for every card up to numeroCartones.
            id_tituloCustom = getResources().getIdentifier(nombre_texto, "id", getPackageName());
            id_layTitulo = getResources().getIdentifier(nombre_lay, "id", getPackageName());

            titulosCustom.put(nombre_texto, (TextView) findViewById(id_tituloCustom));
            layTitulos.put(nombre_texto, (LinearLayout) findViewById(id_layTitulo));

            titulosCustom.get(nombre_texto).setText(getString(R.string.carton) + " " + num);
            layTitulos.get(nombre_texto).setVisibility(View.VISIBLE);

            // Marks for this card, one slot per cell; cell n uses slot n-1.
            final String[] marcas = {"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""};





            // Cells 1 to 24; the map key uses the 1-based card number.
            for (int n = 1; n < 25; n++) {
                final String nombre_texto2 = "txt_numero" + (i + 1) + "_" + n;
                id_textoCustom = getResources().getIdentifier(nombre_texto2, "id", getPackageName());
                textosCustom.put(nombre_texto2, (TextView) findViewById(id_textoCustom));

                // Final copies of the card index and cell number for the click listener.
                final int cartonAux = i;
                final int numeroAux = n;

                textosCustom.get(nombre_texto2).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        // Toggle by current colour: a non-white cell is cleared and unmarked, and
                        // a white cell is painted, marked "S" and checked for bingo. The cast
                        // expects a plain colour background, which setBackgroundColor produces.
                        if (((ColorDrawable) textosCustom.get(nombre_texto2).getBackground()).getColor() != Color.WHITE) {
                            textosCustom.get(nombre_texto2).setBackgroundColor(Color.parseColor("#FFFFFF"));
                            numerosMarcados.get(cartonAux)[numeroAux - 1] = "";
                        } else {
                            textosCustom.get(nombre_texto2).setBackgroundColor(Color.parseColor("#FDBA91"));
                            numerosMarcados.get(cartonAux)[numeroAux - 1] = "S";
                            // Principal receives this card's marks, its numbers, the slot just
                            // marked and the clicked view.
                            Principal.comprobarBingo(numerosMarcados.get(cartonAux), numbers.get(cartonAux), numeroAux - 1, arg0);
                        }
                    }
                });
            }
            // num is the 1-based card number that generar uses in the cell keys.
            generar(num);
            numerosMarcados.add(marcas);
        }
    }

    /**
     * Fills cells 1 to 24 of one card by column range: cells 1 to 5 take 1 to 15, cells 6 to 10
     * take 16 to 30, cells 11 to 14 take 31 to 45 (four cells), cells 15 to 19 take 46 to 60 and
     * cells 20 to 24 take 61 to 75. i is the 1-based cell and n the 0-based slot, so n is always
     * i-1. A repeated draw adds nothing and is simply retried.
     */
    public static void generar(int cartonAux) {
        numerosAparecidos = "";
        String[] thumbcarton = {"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""};
        int i = 1;
        int n = 0;

        do {
            // floor(random*15+1) gives 1 to 15; for example, 0.42 gives 0.42*15+1 = 7.3, floored
            // to 7.
            int ale = (int) Math.floor(Math.random() * 15 + 1);
            if (numerosAparecidos.indexOf("#" + String.valueOf(ale) + "#") == -1) {
                textosCustom.get("txt_numero" + cartonAux + "_" + i).setText(String.valueOf(ale));
                numerosAparecidos += "#" + String.valueOf(ale) + "#";
                thumbcarton[n] = String.valueOf(ale);
                n++;
                i++;
            }
        } while (i != 6);

        do {
            // Adding 15 moves the range to 16 to 30; the same 0.42 draw gives 22.
            int ale = (int) Math.floor(Math.random() * 15 + 1) + 15;
            if (numerosAparecidos.indexOf("#" + String.valueOf(ale) + "#") == -1) {
                textosCustom.get("txt_numero" + cartonAux + "_" + i).setText(String.valueOf(ale));
                numerosAparecidos += "#" + String.valueOf(ale) + "#";
                thumbcarton[n] = String.valueOf(ale);
                n++;
                i++;
            }
        } while (i != 11);

        do {
            int ale = (int) Math.floor(Math.random() * 15 + 1) + 30;
            if (numerosAparecidos.indexOf("#" + String.valueOf(ale) + "#") == -1) {
                textosCustom.get("txt_numero" + cartonAux + "_" + i).setText(String.valueOf(ale));
                numerosAparecidos += "#" + String.valueOf(ale) + "#";
                thumbcarton[n] = String.valueOf(ale);
                n++;
                i++;
            }
        } while (i != 15);

        do {
            int ale = (int) Math.floor(Math.random() * 15 + 1) + 45;
            if (numerosAparecidos.indexOf("#" + String.valueOf(ale) + "#") == -1) {
                textosCustom.get("txt_numero" + cartonAux + "_" + i).setText(String.valueOf(ale));
                numerosAparecidos += "#" + String.valueOf(ale) + "#";
                thumbcarton[n] = String.valueOf(ale);
                n++;
                i++;
            }
        } while (i != 20);

        do {
            int ale = (int) Math.floor(Math.random() * 15 + 1) + 60;
            if (numerosAparecidos.indexOf("#" + String.valueOf(ale) + "#") == -1) {
                textosCustom.get("txt_numero" + cartonAux + "_" + i).setText(String.valueOf(ale));
                numerosAparecidos += "#" + String.valueOf(ale) + "#";
                thumbcarton[n] = String.valueOf(ale);
                n++;
                i++;
            }
        } while (i != 25);

        // Appended in card order, which keeps numbers aligned with numerosMarcados.
        numbers.add(thumbcarton);
        numerosAparecidos = "";
    }

    /**
     * Compares Principal.ultimo_digito, as text, with every cell of every card. Each match is
     * painted, marked "S" and checked for bingo. generar never repeats a number within a card, so
     * at most one cell matches per card, though several cards can match. Nothing is ever unmarked
     * here.
     */
    public static void autoMarcar() {
        for (int x = 0; x < numeroCartones; x++) {
            for (int n = 1; n < 25; n++) {
                final String nombre_textoAux = "txt_numero" + (x + 1) + "_" + n;
                if (String.valueOf(Principal.ultimo_digito).equals(textosCustom.get(nombre_textoAux).getText().toString())) {
                    textosCustom.get(nombre_textoAux).setBackgroundColor(Color.parseColor("#FDBA91"));
                    numerosMarcados.get(x)[n - 1] = "S";
                    Principal.comprobarBingo(numerosMarcados.get(x), numbers.get(x), n - 1, vista);
                }
            }
        }
    }

    /**
     * Creates a new task each time because an AsyncTask instance can only be executed once.
     */
    public void hilo() {
        iniciarPartida tarea = new iniciarPartida();
        tarea.execute();
    }

    /**
     * One polling step: the background part only waits, and the result handling runs on the main
     * thread.
     */
    public class iniciarPartida extends AsyncTask<String, Integer, Integer> {
        @Override
        protected Integer doInBackground(String... params) {
            // A guest waits 300 ms per step and the host 5000 ms, so while play is on the host
            // draws about one ball every five seconds plus request time.
            int time = 300;
            try {
                if (Inicio.anfitrion) {
                    time = 5000;
                }
                // The sleep runs on the background thread; an interruption only logs and the step
                // continues.
                Thread.sleep(time);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return 0;

        }

        @Override
        protected void onPostExecute(Integer resultado) {
            // La vuelta que quedaba al salir de la sala (onPause la cierra) ya no hace nada
            if (isFinishing()) {
                return;
            }
            // The request is asynchronous, so the pizarra checks below read the text set by an
            // earlier reply, not by this one.
            consultarMovimientos();

            System.out.println("//TRACEO PIZARRA --> " + pizarra.getText().toString());

            // Only guests take drawn numbers and the host's exit from the movement text.
            if (!Inicio.anfitrion) {

                if (pizarra.getText().toString().indexOf(getString(R.string.online_numero_aparecido)) != -1) {

                    // Tells Principal the next ball comes from the room, not from its own draw.
                    Principal.online = true;

                    // The number is cut from fixed positions. In Spanish the label and its space
                    // take 24 characters, so a 26-character text holds two digits at 24-25 and a
                    // 25-character text one digit at 24. Other languages assume a label one
                    // character longer.
                    String nro = pizarra.getText().toString();
                    if (Inicio.idioma.equals("es")) {
                        if (nro.length() == 26) {
                            nro = nro.substring(24, 26);
                        } else if (nro.length() == 25) {
                            nro = nro.substring(24, 25);
                        }
                    } else {
                        if (nro.length() == 27) {
                            nro = nro.substring(25, 27);
                        } else if (nro.length() == 26) {
                            nro = nro.substring(25, 26);
                        }
                    }
                    System.out.println("//TRACEO VALOR ONLINE --> " + numerosAparecidos + " - " + Principal.online);
                    // A number already in the set is ignored, so a repeated movement text draws
                    // each number only once.
                    if (numerosAparecidos.indexOf("#" + nro + "#") == -1) {
                        numerosAparecidos += "#" + nro + "#";
                        // Hands the host's number to Principal through valorOnline, then triggers
                        // Principal's ball button. Matching cells are marked afterwards in
                        // automatic play.
                        Principal.valorOnline = Integer.parseInt(nro, 10);
                        Principal.bt_bola.callOnClick();
                        if(!Principal.estaRepitiendo){
                            if (Principal.inicioPartida) {
                                playJuego.setVisibility(View.VISIBLE);
                                pausarJuego.setVisibility(View.GONE);
                            }
                            if (Inicio.juegoAuto) {
                                autoMarcar();
                            }
                        }
                    }
                }

                // Matches the text onPause and onStop post for a leaving host: the host label
                // followed by the leave text. The guest stops polling, lowers the count (never
                // below 1) and gets a non-cancelable notice whose button closes the activity.
                if (pizarra.getText().toString().indexOf(getString(R.string.anfitrion) + " " + getString(R.string.online_ha_abandonado)) != -1) {
                    System.out.println("//TRACEO  --> " + getString(R.string.anfitrion) + " " + getString(R.string.online_ha_abandonado));

                    Inicio.continuar = false;
                    Inicio.numeroJugadores--;
                    if (Inicio.numeroJugadores == 0) {
                        Inicio.numeroJugadores = 1;
                    }

                    final AlertDialog.Builder mensaje = new AlertDialog.Builder(Online75.this);
                    mensaje.setMessage(R.string.aviso_abandono_sala);
                    mensaje.setTitle(R.string.aviso);
                    mensaje.setIcon(android.R.drawable.ic_dialog_alert);
                    mensaje.setCancelable(false);
                    mensaje.setPositiveButton(R.string.aceptar,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialogo1, int id) {
                                    finish();
                                }
                            });
                    mensaje.show();
                }
            }

            System.out.println("//TRACEO PIZARRA HA CANTADO --> " + pizarra.getText().toString());

            // Runs for both roles on every step; it also drives the host's automatic draw.
            comprobarLineaBingo();

            // A join or leave text triggers a fresh player count.
            if (pizarra.getText().toString().indexOf(getString(R.string.online_ha_entrado)) != -1 ||
                    pizarra.getText().toString().indexOf(getString(R.string.online_ha_abandonado)) != -1) {
                consultarJugadores();
            }

            // A win text stops the chain after this step.
            if (pizarra.getText().toString().indexOf(getString(R.string.omline_ha_ganado)) != -1) {
                Inicio.continuar = false;
            }

            // Schedules the next step only while continuar is true; onPause, a host exit, a win or
            // a finished bingo dialog all set it false.
            if (Inicio.continuar == true) {
                hilo();
            }
        }

    }

    /**
     * Fetches the movement log and writes the localized text of each entry to pizarra in order, so
     * the last entry in the reply is the one left on screen. onPostExecute later reads that text.
     */
    public void consultarMovimientos() {
        String url = Inicio.url + "wsConsultarMovimientos.php?idSala=" + Inicio.id_sala + "&idApp=AP00000001";
        url = url.replace(" ", "%20");
        json = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                JSONArray json_array = response.optJSONArray("movimientos");
                try {
                    if (json_array.length() > 0) {
                        JSONObject json_object;
                        for (int i = 0; i < json_array.length(); i++) {
                            json_object = json_array.getJSONObject(i);
                            String fecha = json_object.getString("fecha");
                            String hora = fecha.substring(8, 10) + ":" + fecha.substring(10, 12) + ":" + fecha.substring(12);
                            String movimiento = json_object.getString("movimiento");
                            String valor = json_object.getString("valor");
                            String concepto = "";

                            int movim = -1;
                            switch (movimiento) {
                                case "online_ha_abandonado":
                                    movim = 0;
                                    break;
                                case "online_ha_cantado_bingo":
                                    movim = 1;
                                    break;
                                case "online_ha_cantado_linea":
                                    movim = 2;
                                    break;
                                case "online_ha_entrado":
                                    movim = 3;
                                    break;
                                case "online_ha_invitado_a":
                                    movim = 4;
                                    break;
                                case "online_han_cantado_bingo":
                                    movim = 5;
                                    break;
                                case "online_han_cantado_linea":
                                    movim = 6;
                                    break;
                                case "online_numero_aparecido":
                                    movim = 7;
                                    break;
                                case "online_sala_creada":
                                    movim = 8;
                                    break;
                            }
                            switch (movim) {
                                case 0:
                                    concepto = valor + " " + getString(R.string.online_ha_abandonado);
                                    break;
                                case 1:
                                    concepto = valor + " " + getString(R.string.online_ha_cantado_bingo);
                                    break;
                                case 2:
                                    concepto = valor + " " + getString(R.string.online_ha_cantado_linea);
                                    break;
                                case 3:
                                    concepto = valor + " " + getString(R.string.online_ha_entrado);
                                    break;
                                case 4:
                                    concepto = getString(R.string.online_ha_invitado_a) + " " + valor;
                                    break;
                                case 5:
                                    concepto = getString(R.string.online_han_cantado_bingo);
                                    break;
                                case 6:
                                    concepto = getString(R.string.online_han_cantado_linea);
                                    break;
                                case 7:
                                    concepto = getString(R.string.online_numero_aparecido) + " " + valor;
                                    break;
                                case 8:
                                    concepto = getString(R.string.online_sala_creada);
                                    break;
                            }

                            if (!pizarra.getText().equals(concepto)) {
                                pizarra.setText(concepto);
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
                System.out.println("//TRACEO ERROR CONSULTA --> " + error.getMessage());
            }
        });

        Inicio.request.add(json);

    }

    /**
     * Fetches the log again and counts every bingo row. It records each caller's alias once and,
     * for the host, stops the game and shows the bingo text. When the count reaches maxcont
     * exactly and no bingo was announced yet, it opens the end dialog and stops polling.
     * Otherwise, when the host's play is on, it draws the next ball.
     */
    public void comprobarLineaBingo() {
        String url = Inicio.url + "wsConsultarMovimientos.php?idSala=" + Inicio.id_sala + "&idApp=AP00000001";
        url = url.replace(" ", "%20");
        json = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                JSONArray json_array = response.optJSONArray("movimientos");
                try {
                    if (json_array.length() > 0) {
                        JSONObject json_object;
                        for (int i = 0; i < json_array.length(); i++) {
                            json_object = json_array.getJSONObject(i);
                            System.out.println("//TRACEO DIME EL MOVIMIENTO --> " + json_object.getString("movimiento"));

                            if (json_object.getString("movimiento").equals("online_ha_cantado_bingo")) {
                                // Counted on every reply that contains the row.
                                contadorBingos++;

                                if (jugadoresQueHanCantadoBingo.indexOf("#" + json_object.getString("alias") + "#") == -1) {
                                    jugadoresQueHanCantadoBingo = jugadoresQueHanCantadoBingo + "#" + json_object.getString("alias") + "#";
                                    System.out.println("//TRACEO JUGADORES QUE HAN CANTADO BINGO --> " + jugadoresQueHanCantadoBingo);
                                }

                                // The host hides play, shows the bingo text, reports the room
                                // inactive and clears inicioPlay, so no automatic draw follows
                                // this reply.
                                if (Inicio.anfitrion) {
                                    playJuego.setVisibility(View.INVISIBLE);
                                    pausarJuego.setVisibility(View.GONE);
                                    String movimiento = json_object.getString("movimiento");
                                    String valor = json_object.getString("valor");
                                    String concepto = "";

                                    switch (movimiento) {
                                        case "online_ha_abandonado":
                                            concepto = valor + " " + getString(R.string.online_ha_abandonado);
                                            break;
                                        case "online_ha_cantado_bingo":
                                            concepto = valor + " " + getString(R.string.online_ha_cantado_bingo);
                                            break;
                                        case "online_ha_cantado_linea":
                                            concepto = valor + " " + getString(R.string.online_ha_cantado_linea);
                                            break;
                                        case "online_ha_entrado":
                                            concepto = valor + " " + getString(R.string.online_ha_entrado);
                                            break;
                                        case "online_ha_invitado_a":
                                            concepto = getString(R.string.online_ha_invitado_a) + " " + valor;
                                            break;
                                        case "online_han_cantado_bingo":
                                            concepto = getString(R.string.online_han_cantado_bingo);
                                            break;
                                        case "online_han_cantado_linea":
                                            concepto = getString(R.string.online_han_cantado_linea);
                                            break;
                                        case "online_numero_aparecido":
                                            concepto = getString(R.string.online_numero_aparecido) + " " + valor;
                                            break;
                                        case "online_sala_creada":
                                            concepto = getString(R.string.online_sala_creada);
                                            break;
                                    }

                                    pizarra.setText(concepto);
                                    Inicio.activo = "NO";
                                    Inicio.actualizarSala(Inicio.activo);
                                    inicioPlay=false;
                                }

                                if (Inicio.anfitrion) {
                                    // maxcont is static; onPause sets it back to 20 when the
                                    // player leaves the room.
                                    maxcont = 2;
                                }

                                // Equality, not a minimum: once the count has passed maxcont the
                                // dialog is not offered again, and bingoCantado blocks a second
                                // one after it has shown.
                                if (!Inicio.bingoCantado && contadorBingos == maxcont) {


                                    final Dialog customDialog = new Dialog(Online75.this);
                                    customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    customDialog.setCancelable(true);
                                    customDialog.setContentView(R.layout.dialogo_fin_partida);

                                    TextView texto = customDialog.findViewById(R.id.txt_mensaje);


                                    // "##" appears only when two or more aliases are stored, so
                                    // "#A##B#" becomes "A, B" followed by the plural text. With
                                    // one alias, that row's valor is used with the singular text.
                                    if (jugadoresQueHanCantadoBingo.indexOf("##") != -1) {
                                        texto.setText(jugadoresQueHanCantadoBingo.replace("##", ", ").replace("#", "") + " " + getString(R.string.online_han_cantado_bingo));
                                    } else {
                                        texto.setText(json_object.getString("valor") + " " + getString(R.string.online_ha_cantado_bingo));
                                    }


                                    Button cerrar = customDialog.findViewById(R.id.bt_ok);

                                    cerrar.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            customDialog.dismiss();
                                        }
                                    });

                                    customDialog.show();

                                    // Stops the polling chain and records that bingo was
                                    // announced.
                                    Inicio.continuar = false;
                                    Inicio.bingoCantado = true;

                                    // Leaves this reply's scan at the first row that opens the
                                    // dialog.
                                    break;
                                }
                            }
                        }
                        // Runs after the scan; it is false after a bingo because the host branch
                        // cleared it.
                        if (inicioPlay){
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
                System.out.println("//TRACEO ERROR CONSULTA --> " + error.getMessage());
            }
        });

        Inicio.request.add(json);

    }

    /**
     * Reads the player count from the first entry of the room reply and shows it; an empty reply
     * changes nothing.
     */
    public void consultarSala() {
        String url = Inicio.url + "wsConsultarSala.php?idSala=" + Inicio.id_sala;
        url = url.replace(" ", "%20");
        json = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                JSONArray json_array = response.optJSONArray("salas");
                try {
                    if (json_array.length() > 0) {
                        Inicio.numeroJugadores = json_array.getJSONObject(0).getInt("jugadores");
                        txt_numero_jugadores.setText(getString(R.string.numero_jugadores) + " " + String.valueOf(Inicio.numeroJugadores));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println("//TRACEO ERROR CONSULTA --> " + error.getMessage());
            }
        });

        Inicio.request.add(json);

    }

    /**
     * Recounts players as 1 for this device plus one per entry whose activo is "SI"; for example,
     * three entries with two "SI" give 3. The count is set to 1 before the request, so until the
     * reply arrives the play and ball buttons see a single player and refuse to start.
     */
    public void consultarJugadores() {
        String url = Inicio.url + "wsConsultarJugadores.php?idSala=" + Inicio.id_sala;
        url = url.replace(" ", "%20");
        Inicio.numeroJugadores = 1;
        json = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                JSONArray json_array = response.optJSONArray("salas");
                try {
                    if (json_array.length() > 0) {
                        for (int i = 0; i < json_array.length(); i++) {
                            if (json_array.getJSONObject(i).getString("activo").equals("SI")) {
                                Inicio.numeroJugadores++;
                            }
                        }
                    } else {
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
                System.out.println("//TRACEO ERROR CONSULTA --> " + error.getMessage());
            }
        });

        Inicio.request.add(json);

    }

    @Override
    protected void onStart() {
        // For a guest, every start marks the invitation, adds one player, posts the join movement
        // under the user's name and updates the room.
        super.onStart();
        if (!Inicio.anfitrion) {
            Inicio.actualizarInvitacion("NO");
            Inicio.numeroJugadores++;
            nuevoMovimiento("online_ha_entrado", Inicio.nombre_user);
            Inicio.actualizarSala(Inicio.activo);
            txt_numero_jugadores.setText(getString(R.string.numero_jugadores) + " " + String.valueOf(Inicio.numeroJugadores));
            System.out.println("//TRACEO NUMERO DE JUGADORES START --> " + Inicio.numeroJugadores);
        }
    }

    /**
     * Any pause leaves the room. The host posts the host label as the leaver, which is the text
     * guests look for, and marks the room inactive. A guest lowers the count without going below
     * 1. Then polling stops, the shared game state is reset and the activity finishes.
     */
    @Override
    protected void onPause() {
        super.onPause();
        Principal.cartonAbierto = false;
        Principal.cartonPause = true;
        Principal.cartonOnline75 = false;
        String salida = Inicio.nombre_user;
        if (Inicio.anfitrion) {
            salida = getString(R.string.anfitrion);
            Inicio.activo = "NO";
            Inicio.actualizarSala(Inicio.activo);
        } else {
            Inicio.numeroJugadores--;
            if (Inicio.numeroJugadores == 0) {
                Inicio.numeroJugadores = 1;
            }
            txt_numero_jugadores.setText(getString(R.string.numero_jugadores) + " " + String.valueOf(Inicio.numeroJugadores));
        }
        // Posted after the count change, so the leave row and the room state go out together.
        nuevoMovimiento("online_ha_abandonado", salida);
        Inicio.continuar = false;
        Inicio.modoOnline = false;
        Inicio.bingoCantado = false;
        numerosAparecidos = "";
        // Clears Principal's drawn numbers as well as this activity's own set.
        Principal.numerosAparecidos = "";
        numbers.clear();
        numerosMarcados.clear();
        jugadoresQueHanCantadoBingo = "";
        contadorBingos = 0;
        // La proxima sala empieza sin jugar y con el umbral del invitado
        inicioPlay = false;
        maxcont = 20;
        // Marks this player inactive on the server through Inicio.
        Inicio.actualizarJugador("NO", "NO");
        System.out.println("//TRACEO NUMERO DE JUGADORES PAUSE --> " + Inicio.numeroJugadores);
        // Finishing here makes isFinishing true in the onStop that follows, so onStop skips its
        // repeat of this teardown.
        finish();
    }

    @Override
    protected void onStop() {
        // Shows the interstitial ad, then the same teardown as onPause, unless onPause has
        // already run it.
        super.onStop();
        // The interstitial is requested on every stop, before the finishing check.
        Inicio.DisplayInterstitialAd(this, "InteresticialBingo");
        // onPause ya dejo la sala y la cerro (finish): no se avisa ni se descuenta dos veces
        if (isFinishing()) {
            return;
        }
        // Same leave sequence as onPause, for a stop that arrives without onPause having finished
        // the activity.
        Principal.cartonAbierto = false;
        Principal.cartonPause = true;
        Principal.cartonOnline75 = false;
        String salida = Inicio.nombre_user;
        if (Inicio.anfitrion) {
            salida = getString(R.string.anfitrion);
            Inicio.activo = "NO";
            Inicio.actualizarSala(Inicio.activo);
        } else {
            Inicio.numeroJugadores--;
            if (Inicio.numeroJugadores == 0) {
                Inicio.numeroJugadores = 1;
            }
            txt_numero_jugadores.setText(getString(R.string.numero_jugadores) + " " + String.valueOf(Inicio.numeroJugadores));
        }
        nuevoMovimiento("online_ha_abandonado", salida);
        Inicio.continuar = false;
        Inicio.modoOnline = false;
        Inicio.bingoCantado = false;
        numerosAparecidos = "";
        Principal.numerosAparecidos = "";
        numbers.clear();
        numerosMarcados.clear();
        jugadoresQueHanCantadoBingo = "";
        contadorBingos = 0;
        Inicio.actualizarJugador("NO", "NO");
        System.out.println("//TRACEO NUMERO DE JUGADORES STOP --> " + Inicio.numeroJugadores);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Suelta el wake lock que tomo onCreate, o la CPU seguiria despierta al cerrar la pantalla
        wakelock.release();
    }
}
