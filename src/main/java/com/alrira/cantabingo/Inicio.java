/*
 * Builds the start screen, gives the player a persistent id and alias, and starts solo play or
 * joins an invited online room. Its static fields hold the session state that Principal and the
 * online rooms read and change. onCreate must run first, because it sets the request queue, the
 * server base address and the language that every static server call and the speech voice depend
 * on. Each server call is a GET built by direccion() from name/value pairs.
 */
package com.alrira.cantabingo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.BannerView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

/**
 * Pantalla de inicio: el alias del jugador, la eleccion de bingo 90 o 75, las invitaciones a salas
 * online y las paginas de informacion. Guarda el estado compartido por toda la app.
 */
public class Inicio extends AppCompatActivity {

    // SERVIDOR DEL JUEGO Y PAGINA DE "app" EN COOKIES
    public static String url, URL;
    /**
     * Shared Volley queue for all server calls. It is null until onCreate has run.
     */
    public static RequestQueue request;

    // USUARIO, IDIOMA Y PUBLICIDAD
    public static String id_user, nombre_user, idioma, publicidad, titulo;

    // PARTIDA Y SALA ONLINE
    public static String panel = "90";
    public static String id_sala = "", nombreSala = "", fecha = "", hora = "";
    public static String activo = "SI";
    /**
     * Flags for the current game and room; Principal sets and checks them.
     */
    public static boolean anfitrion, modoOnline, juegoAuto, continuar, lineaCantada, bingoCantado;
    public static int numeroJugadores = 1;
    public static int numCartonesOnline = 1;

    // AVISOS DEL BANNER: no hace falta hacer nada cuando carga
    public static BannerView.IListener myAdsListener = new BannerView.IListener() {
        @Override
        public void onBannerLoaded(BannerView banner) {
        }
    };

    private SharedPreferences preferencias;
    private EditText txtAlias;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inicio);

        // La tabla de ajustes y su fila por defecto, solo la primera vez
        baseDatos bd = new baseDatos(this);
        if (bd.crearTablas()) bd.add_datos_predefinidos();
        // The database is closed straight away, because only the one-off table setup is needed
        // here.
        bd.close();

        request = Volley.newRequestQueue(getApplicationContext());
        url = getString(R.string.url_servidor);
        // Solo hay textos en inglés (values-en) y en español (values): idioma sigue a los textos,
        // porque las salas online cortan la bola de la pizarra según su longitud en cada idioma
        idioma = Locale.getDefault().getLanguage().equals("en") ? "en" : "es";
        // These values are reset each time the screen is created: ads on, the room marked active,
        // one online card, no page title.
        publicidad = "SI";
        activo = "SI";
        numCartonesOnline = 1;
        titulo = "";

        preferencias = getSharedPreferences("cantabingo", MODE_PRIVATE);
        id_user = preferencias.getString("id_user", null);
        if (id_user == null) {
            // A random UUID without its dashes is hex; the first 12 characters become the id, and
            // they are stored so the same id comes back on later launches.
            id_user = UUID.randomUUID().toString().replace("-", "").substring(0, 12);
            preferencias.edit().putString("id_user", id_user).apply();
        }
        // The default alias is the "jugador" text plus the id's first four characters, for example
        // "… 3f9a" for id "3f9a1c…".
        nombre_user = preferencias.getString("nombre_user", getString(R.string.jugador) + " " + id_user.substring(0, 4));
        txtAlias = findViewById(R.id.txt_alias);
        txtAlias.setText(nombre_user);

        findViewById(R.id.bt_bingo90).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jugar("90");
            }
        });
        findViewById(R.id.bt_bingo75).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jugar("75");
            }
        });
        findViewById(R.id.bt_invitaciones).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                guardarAlias();
                verInvitaciones();
            }
        });
    }

    private void jugar(String tipo) {
        guardarAlias();
        // Clearing modoOnline matters: Principal opens an online room on creation when that flag
        // is set.
        panel = tipo;
        modoOnline = false;
        anfitrion = false;
        startActivity(new Intent(this, Principal.class));
    }

    /** Guarda el alias escrito y lo da de alta en el servidor, para que los anfitriones lo encuentren. */
    private void guardarAlias() {
        String alias = txtAlias.getText().toString().trim();
        // A blank or whitespace-only alias keeps the previous name, so the stored alias is never
        // emptied from here.
        if (!alias.isEmpty()) nombre_user = alias;
        preferencias.edit().putString("nombre_user", nombre_user).apply();
        enviar("wsNuevoUsuario.php", "idApp", "AP00000001", "idUser", id_user, "alias", nombre_user);
    }

    /** Lista de invitaciones recibidas: ACEPTAR entra en la sala (AdapterUsuarios). */
    private void verInvitaciones() {
        // Reuses the invite layout full screen, hiding the search box and the invite header so
        // that only the received-invitations list shows.
        final Dialog dialogo = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialogo.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogo.setContentView(R.layout.dialogo_invitar);
        dialogo.findViewById(R.id.lay_buscador).setVisibility(View.GONE);
        dialogo.findViewById(R.id.txt_invitar_jugadores).setVisibility(View.GONE);
        dialogo.findViewById(R.id.txt_ver_invitaciones).setVisibility(View.VISIBLE);
        final ListView lista = dialogo.findViewById(R.id.ls_usuarios);
        dialogo.findViewById(R.id.bt_dialogo_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogo.dismiss();
            }
        });
        // Reset before listing, so that a room joined from this list is entered as a guest, not as
        // the host.
        anfitrion = false;
        final Activity actividad = this;
        request.add(new JsonObjectRequest(Request.Method.GET, direccion("wsConsultarInvitaciones.php",
                "idApp", "AP00000001", "idUser", id_user), null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Each invitation becomes a Usuarios holding the room id, room name and type,
                // which AdapterUsuarios shows with its ACCEPT action.
                ArrayList<Usuarios> salas = new ArrayList<>();
                JSONArray invitaciones = response.optJSONArray("invitaciones");
                try {
                    for (int i = 0; i < invitaciones.length(); i++) {
                        JSONObject sala = invitaciones.getJSONObject(i);
                        salas.add(new Usuarios(sala.getString("idSala"), sala.getString("nombresala"), sala.getString("tipo")));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                lista.setAdapter(new AdapterUsuarios(actividad, salas));
            }
        }, null));
        // The dialog opens at once; the list fills in later, when the response arrives on the main
        // thread.
        dialogo.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.inicio, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Only two pages have separate English names; the other titles are the same in both
        // languages.
        boolean es = idioma.equals("es");
        if (id == R.id.menu_politica) titulo = "";
        else if (id == R.id.menu_faq) titulo = "faq";
        else if (id == R.id.menu_guia) titulo = "guia";
        else if (id == R.id.menu_guia_completa) titulo = es ? "guia_completa" : "complete_quide";
        else if (id == R.id.menu_novedades) titulo = es ? "novedades" : "news";
        else if (id == R.id.menu_alrira) titulo = "alrira";
        else if (id == R.id.menu_premium) titulo = "premium";
        else if (id == R.id.menu_hipoteca) titulo = "hipoteca";
        else if (id == R.id.menu_apps) {
            verApps();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
        // Each page item only sets the static titulo and then opens Cookies; the policy item uses
        // the empty title.
        startActivity(new Intent(this, Cookies.class));
        return true;
    }

    /** Otras apps del desarrollador, de la lista "apps" (campos separados por '#'). */
    private void verApps() {
        ListView lista = new ListView(this);
        // The string-array resource is copied into a mutable ArrayList before it is handed to
        // appAdapter.
        lista.setAdapter(new appAdapter(this, new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.apps)))));
        new AlertDialog.Builder(this).setView(lista).setPositiveButton(R.string.aceptar, null).show();
    }

    /** Fecha (yyyyMMdd) y hora (HHmmss) de ahora. */
    public static void obtenerHora() {
        // One Date feeds both strings, so date and time always come from the same instant.
        Date ahora = new Date();
        // Locale.US keeps the digits ASCII whatever the device locale is.
        fecha = new SimpleDateFormat("yyyyMMdd", Locale.US).format(ahora);
        hora = new SimpleDateFormat("HHmmss", Locale.US).format(ahora);
    }

    public static void nuevoJugador() {
        // Uses the current id_sala, so it must be set before the call.
        enviar("wsNuevoJugador.php", "idApp", "AP00000001", "idSala", id_sala, "idUser", id_user, "alias", nombre_user);
    }

    /**
     * The parameters hide the static activo and anfitrion fields: the arguments are sent, not the
     * stored values.
     */
    public static void actualizarJugador(String activo, String anfitrion) {
        enviar("wsActualizarJugador.php", "idSala", id_sala, "idUser", id_user, "activo", activo, "anfitrion", anfitrion);
    }

    /**
     * Here too the activo argument, not Inicio.activo, is sent.
     */
    public static void actualizarSala(String activo) {
        enviar("wsActualizarSala.php", "idSala", id_sala, "activo", activo);
    }

    public static void actualizarInvitacion(String activo) {
        enviar("wsActualizarInvitacion.php", "idSala", id_sala, "idUser", id_user, "activo", activo);
    }

    public static void historial(String concepto, String detalle, String valor) {
        enviar("wsNuevoHistorial.php", "idApp", "AP00000001", "idUser", id_user, "concepto", concepto, "detalle", detalle, "valor", valor);
    }

    /** El anuncio intersticial, solo con publicidad. */
    public static void DisplayInterstitialAd(Activity actividad, String placementId) {
        // The "SI".equals form also works when publicidad is null.
        if ("SI".equals(publicidad)) UnityAds.show(actividad, placementId);
    }

    /** Peticion GET al servidor del juego; la respuesta no se usa. */
    private static void enviar(String servicio, String... parametros) {
        // The success and error listeners are both null: the call is sent and its result is
        // ignored.
        request.add(new JsonObjectRequest(Request.Method.GET, direccion(servicio, parametros), null, null, null));
    }

    /**
     * Parameters come in name/value pairs, so their count must be even. Example:
     * ("wsActualizarSala.php", "idSala", "7", "activo", "NO") gives url +
     * "wsActualizarSala.php?idSala=7&activo=NO".
     */
    private static String direccion(String servicio, String... parametros) {
        StringBuilder direccion = new StringBuilder(url).append(servicio);
        for (int i = 0; i < parametros.length; i += 2) {
            // The first pair gets "?" and the later ones "&"; only the values are URI-encoded, and
            // the names are added as they are.
            direccion.append(i == 0 ? "?" : "&").append(parametros[i]).append("=").append(Uri.encode(parametros[i + 1]));
        }
        return direccion.toString();
    }
}
