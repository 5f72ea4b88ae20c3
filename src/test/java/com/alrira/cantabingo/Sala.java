package com.alrira.cantabingo;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.PowerManager;
import android.view.View;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowTextToSpeech;

/** Ayudas comunes de las pruebas de las salas de 90 y 75 bolas: el otro dispositivo juega por HTTP contra el sustituto del servidor. */
final class Sala {

    /** El alias del otro dispositivo. */
    private final String otro;
    private final ArrayDeque<Runnable> tareas = new ArrayDeque<>();
    private final Set<Request<?>> enCurso = ConcurrentHashMap.newKeySet();
    /** El de la última sala abierta, para salir de ella (onPause, onStop, onDestroy). */
    private ActivityController<?> controlador;

    /** Se crea en el @Before de cada prueba. */
    Sala(String otro) {
        this.otro = otro;
        // Las vueltas del sondeo (AsyncTask) esperan en la cola hasta que la prueba las corre
        ShadowPausedAsyncTask.overrideExecutor(tareas::add);
        Principal.online = false;
    }

    /** El invitado (con el idioma en inglés) recibe dos bolas y, cuando el anfitrión se va, sale de la sala. */
    void invitadoEnInglesRecibeLasBolasHastaQueSeVaElAnfitrion(Class<? extends Activity> clase, String tipo, Map<String, TextView> textos) throws Exception {
        Activity sala = entrar(clase, tipo, false);
        String id = Inicio.id_sala;
        bola(id, "7");
        bola(id, "42");
        assertEquals("The ball drawn is number 42", texto(sala, R.id.txt_pizarra));
        assertEquals("42", textos.get("txt_bola1").getText().toString());
        assertEquals("7", textos.get("txt_bola2").getText().toString());
        assertEquals(List.of(7, 42), Principal.bolasSalidas());
        // Solo el anfitrión saca: sus bolas no dan al invitado ni jugar ni pausa
        assertEquals(View.GONE, sala.findViewById(R.id.bt_bar_sacar_bola).getVisibility());
        assertEquals(View.GONE, sala.findViewById(R.id.bt_bar_pausarJuego).getVisibility());

        mover(id, "online_ha_abandonado", sala.getString(R.string.anfitrion));
        sondeo();
        sondeo();
        AlertDialog aviso = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(sala.getString(R.string.aviso_abandono_sala), shadowOf(aviso).getMessage());
        assertFalse(Inicio.continuar);
        aviso.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(sala.isFinishing());
    }

    /** Acepta en Inicio la invitación que el anfitrión (por HTTP) acaba de enviar y entra en su sala de ese tipo ("90" o "75"). */
    <T extends Activity> T entrar(Class<T> clase, String tipo, boolean dosCartonesAuto) throws Exception {
        Inicio inicio = Recorrido.inicio();
        escuchar();
        String id = "sala" + System.nanoTime();
        http("wsNuevaSala.php", "idApp", "AP00000001", "idSala", id, "fecha", "20250101120000", "anfitrion", "u-otro",
                "nombresala", otro, "alias", otro, "tipo", tipo);
        http("wsNuevaInvitacion.php", "idApp", "AP00000001", "idSala", id, "fecha", "20250101120000", "anfitrion", "u-otro",
                "nombresala", otro, "alias", otro, "idUser", Inicio.id_user, "tipo", tipo);
        mover(id, "online_sala_creada", "");
        inicio.findViewById(R.id.bt_invitaciones).performClick();
        red();
        ListView invitaciones = ShadowDialog.getLatestDialog().findViewById(R.id.ls_usuarios);
        assertEquals(1, invitaciones.getAdapter().getCount());
        View fila = fila(invitaciones, 0);
        assertEquals(otro, texto(fila, R.id.txt_nombre_usuario));
        assertEquals(Inicio.idioma.equals("es") ? "ACEPTAR" : "ACCEPT", texto(fila, R.id.bt_invitar_jugador));
        fila.findViewById(R.id.bt_invitar_jugador).performClick();
        Dialog ajustes = ShadowDialog.getLatestDialog();
        if (dosCartonesAuto) {
            ajustes.findViewById(R.id.bt_mas_cartones).performClick();
            ((Switch) ajustes.findViewById(R.id.sw_auto)).setChecked(true);
        }
        ajustes.findViewById(R.id.bt_crear_sala).performClick();
        T sala = abrir(Recorrido.siguiente(inicio), clase);
        red();
        assertEquals(id, Inicio.id_sala);
        // Dentro: son 2, el servidor lo tiene activo, la pizarra dice que ha entrado y la invitación ya no está
        assertEquals(sala.getString(R.string.numero_jugadores) + " 2", texto(sala, R.id.txt_numero_jugadores));
        assertTrue(http("wsConsultarJugadores.php", "idSala", id).contains("\"idUser\":\"" + Inicio.id_user + "\",\"alias\":\"" + Inicio.nombre_user + "\",\"activo\":\"SI\""));
        JSONObject entrada = movimientos(id).getJSONObject(1);
        assertEquals("online_ha_entrado", entrada.getString("movimiento"));
        assertEquals(Inicio.nombre_user, entrada.getString("valor"));
        assertFalse(http("wsConsultarInvitaciones.php", "idApp", "AP00000001", "idUser", Inicio.id_user).contains(id));
        return sala;
    }

    /** El anfitrión abre su sala ("90" o "75") y entra el otro: son 2. */
    <T extends Activity> T anfitrionConInvitado(Class<T> clase, String tipo) {
        Principal principal = Recorrido.principal(tipo);
        escuchar();
        shadowOf(principal).clickMenuItem(R.id.menu_crear_sala);
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_crear_sala).performClick();
        T sala = abrir(principal, clase);
        red();
        http("wsNuevoJugador.php", "idApp", "AP00000001", "idSala", Inicio.id_sala, "idUser", "u-otro", "alias", otro);
        mover(Inicio.id_sala, "online_ha_entrado", otro);
        sondeo();
        sondeo();
        assertEquals(sala.getString(R.string.numero_jugadores) + " 2", texto(sala, R.id.txt_numero_jugadores));
        return sala;
    }

    /**
     * Jugar no arranca otro sondeo: una vuelta, una bola. El anfitrión sale con la consulta de la
     * vuelta aún sin respuesta: esa respuesta no saca otra bola, y la sala cerrada suelta la CPU.
     */
    void anfitrionJuegaYSale(Class<? extends Activity> clase, String tipo) {
        Activity sala = anfitrionConInvitado(clase, tipo);
        PowerManager.WakeLock despierta = ShadowPowerManager.getLatestWakeLock();
        assertTrue(despierta.isHeld());
        // Antes una bola a mano, para que la pizarra deje "ha entrado" (que vuelve a contar los jugadores)
        sala.findViewById(R.id.bt_bar_bola).performClick();
        sondeo();
        sala.findViewById(R.id.bt_bar_sacar_bola).performClick();
        sondeo();
        assertEquals(2, Principal.cuentaBolas);
        vuelta();
        salir();
        red();
        assertEquals(2, Principal.cuentaBolas);
        assertFalse("la CPU sigue despierta tras cerrar la sala", despierta.isHeld());
    }

    /** El invitado (marcado automático) sale tras una bola: la vuelta del sondeo que quedaba no saca otra. */
    void invitadoSaleConUnaVueltaPendiente(Class<? extends Activity> clase, String tipo) throws Exception {
        entrar(clase, tipo, true);
        bola(Inicio.id_sala, "7");
        assertEquals(1, Principal.cuentaBolas);
        salir();
        sondeo();
        assertEquals(1, Principal.cuentaBolas);
    }

    /** Abre la sala que `desde` acaba de pedir, con su controlador a mano para salir de ella. */
    private <T extends Activity> T abrir(Activity desde, Class<T> clase) {
        controlador = Recorrido.abrir(desde);
        return clase.cast(controlador.get());
    }

    /** El jugador deja la sala (la pantalla se pausa, se para y se cierra). */
    void salir() {
        controlador.pause().stop().destroy();
    }

    /** El anfitrión saca una bola: la primera vuelta del sondeo la lee de la pizarra, la segunda la juega. */
    void bola(String sala, String numero) {
        mover(sala, "online_numero_aparecido", numero);
        sondeo();
        sondeo();
    }

    /** Una vuelta del sondeo y sus peticiones, hasta que acaban. */
    void sondeo() {
        vuelta();
        red();
    }

    /** Corta la espera (Thread.sleep) de cada tarea del sondeo y corre lo que hace después; sus peticiones quedan en curso. */
    void vuelta() {
        List<Runnable> vuelta = new ArrayList<>(tareas);
        tareas.clear();
        PrintStream err = System.err;
        System.setErr(new PrintStream(OutputStream.nullOutputStream())); // la traza de la espera cortada
        try {
            for (Runnable tarea : vuelta) {
                Thread.currentThread().interrupt();
                tarea.run();
                Thread.interrupted();
            }
        } finally {
            System.setErr(err);
        }
        shadowOf(getMainLooper()).idle();
    }

    /** Cuenta las peticiones de Volley de la app para saber cuándo han acabado todas. */
    void escuchar() {
        Inicio.request.addRequestEventListener((peticion, evento) -> {
            if (evento == RequestQueue.RequestEvent.REQUEST_QUEUED) enCurso.add(peticion);
            if (evento == RequestQueue.RequestEvent.REQUEST_FINISHED) enCurso.remove(peticion);
        });
    }

    void red() {
        shadowOf(getMainLooper()).idle();
        Recorrido.esperar(enCurso::isEmpty);
    }

    /** Lo que haría el otro dispositivo: un movimiento en la sala. */
    void mover(String sala, String movimiento, String valor) {
        http("wsNuevoMovimiento_PRE.php", "idApp", "AP00000001", "idSala", sala, "fecha", "20250101120000" + System.nanoTime() % 1000,
                "idUser", "u-otro", "movimiento", movimiento, "alias", otro, "valor", valor);
    }

    static List<String> hablado() {
        return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getSpokenTextList();
    }

    static View fila(ListView lista, int i) {
        return lista.getAdapter().getView(i, null, lista);
    }

    static String texto(View vista, int id) {
        return texto(vista.findViewById(id));
    }

    static String texto(Activity actividad, int id) {
        return texto(actividad.findViewById(id));
    }

    static String texto(View vista) {
        return ((TextView) vista).getText().toString();
    }

    static JSONArray movimientos(String sala) throws Exception {
        return new JSONObject(http("wsConsultarMovimientos.php", "idSala", sala, "idApp", "AP00000001")).getJSONArray("movimientos");
    }

    static String http(String servicio, String... pares) {
        try {
            StringBuilder url = new StringBuilder(Recorrido.servidor()).append(servicio);
            for (int i = 0; i < pares.length; i += 2) {
                url.append(i == 0 ? "?" : "&").append(pares[i]).append('=').append(URLEncoder.encode(pares[i + 1], "UTF-8"));
            }
            HttpURLConnection conexion = (HttpURLConnection) new URL(url.toString()).openConnection();
            try (InputStream entrada = conexion.getInputStream()) {
                return new String(entrada.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
