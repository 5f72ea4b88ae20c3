package com.alrira.cantabingo;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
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
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

/** La sala de 90 bolas: la app es un dispositivo; el otro juega por HTTP contra el sustituto del servidor. */
@RunWith(RobolectricTestRunner.class)
public class Online90Test {

    private static final String OTRO = "Marisa Ruiz";

    private final ArrayDeque<Runnable> tareas = new ArrayDeque<>();
    private final Set<Request<?>> enCurso = ConcurrentHashMap.newKeySet();

    @Before
    public void antes() {
        // Las vueltas del sondeo (AsyncTask) esperan en la cola hasta que la prueba las corre
        ShadowPausedAsyncTask.overrideExecutor(tareas::add);
        Online90.maxcont = 20;
        Online90.contadorLineas = 0;
        Online90.paradoPorLinea = false;
        Online90.numerosAparecidos = "";
        Online90.jugadoresQueHanCantadoLinea = "";
        Principal.online = false;
        // Las pantallas de cartones de otras pruebas no pasan por onPause: sus banderas siguen puestas
        Principal.cartonUno = Principal.cartonDos = Principal.cartonTres = Principal.cartonCuatro = false;
        Principal.cartonCien = Principal.cartonOnline90 = false;
    }

    @After
    public void despues() {
        // Lo que onPause deja al salir de la sala
        Principal.cartonOnline90 = false;
        Principal.cartonAbierto = false;
        Inicio.modoOnline = false;
        Inicio.continuar = false;
    }

    @Test
    @Config(qualifiers = "es")
    public void anfitrionInvitaSacaYRecibeLaLinea() throws Exception {
        http("wsNuevoUsuario.php", "idApp", "AP00000001", "idUser", "u90", "alias", OTRO);
        Principal principal = Recorrido.principal("90");
        escuchar();
        shadowOf(principal).clickMenuItem(R.id.menu_crear_sala);
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_crear_sala).performClick();
        Online90 sala = Recorrido.siguiente(principal);
        red();
        String id = Inicio.id_sala;
        assertEquals("online_sala_creada", movimientos(id).getJSONObject(0).getString("movimiento"));

        // Buscar: 1-2 letras se rechazan; con 3 o más sale el jugador y INVITAR le envía la invitación
        sala.findViewById(R.id.bt_invitar).performClick();
        Dialog invitar = ShadowDialog.getLatestDialog();
        ListView usuarios = invitar.findViewById(R.id.ls_usuarios);
        ((EditText) invitar.findViewById(R.id.txt_nombre_buscar)).setText("ma");
        invitar.findViewById(R.id.bt_buscar).performClick();
        red();
        assertEquals(sala.getString(R.string.error_buscar), ShadowToast.getTextOfLatestToast());
        assertEquals(null, usuarios.getAdapter());
        ((EditText) invitar.findViewById(R.id.txt_nombre_buscar)).setText("RISA R");
        invitar.findViewById(R.id.bt_buscar).performClick();
        red();
        View fila = fila(usuarios, 0);
        assertEquals(OTRO, texto(fila, R.id.txt_nombre_usuario));
        assertEquals("INVITAR", texto(fila, R.id.bt_invitar_jugador));
        fila.findViewById(R.id.bt_invitar_jugador).performClick();
        red();
        assertEquals(sala.getString(R.string.invitacion_enviada), ShadowToast.getTextOfLatestToast());
        assertTrue(http("wsConsultarInvitaciones.php", "idApp", "AP00000001", "idUser", "u90").contains(id));

        // Solo en la sala: ni jugar ni sacar bola
        Online90.playJuego.performClick();
        assertEquals(sala.getString(R.string.aviso_jugadores), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        Online90.bt_bola.performClick();
        assertEquals(sala.getString(R.string.aviso_jugadores), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertEquals(0, Principal.cuentaBolas);

        // Entra el invitado: a la segunda vuelta del sondeo son 2 y la bola sale para los invitados
        http("wsNuevoJugador.php", "idApp", "AP00000001", "idSala", id, "idUser", "u90", "alias", OTRO);
        mover(id, "online_ha_entrado", OTRO);
        sondeo();
        sondeo();
        assertEquals(sala.getString(R.string.numero_jugadores) + " 2", texto(sala, R.id.txt_numero_jugadores));
        Online90.bt_bola.performClick();
        red();
        String bola = String.valueOf(Principal.ultimo_digito);
        assertEquals(1, Principal.cuentaBolas);
        assertEquals(bola, Online90.textos.get("txt_bola1").getText().toString());
        JSONArray lista = movimientos(id);
        JSONObject ultimo = lista.getJSONObject(lista.length() - 1);
        assertEquals("online_numero_aparecido", ultimo.getString("movimiento"));
        assertEquals(bola, ultimo.getString("valor"));

        // La pizarra: todos los movimientos, la bola como bola
        sala.findViewById(R.id.bt_ver_pizarra).performClick();
        red();
        ListView pizarra = ShadowDialog.getLatestDialog().findViewById(R.id.lsw_movimientos);
        assertEquals(lista.length(), pizarra.getAdapter().getCount());
        assertEquals(sala.getString(R.string.online_sala_creada), texto(fila(pizarra, 0), R.id.txt_movimiento));
        assertEquals(View.GONE, fila(pizarra, 0).findViewById(R.id.bt_bola).getVisibility());
        View filaBola = fila(pizarra, lista.length() - 1);
        assertEquals(View.VISIBLE, filaBola.findViewById(R.id.bt_bola).getVisibility());
        assertEquals(bola, texto(filaBola, R.id.bt_bola));

        // El invitado canta línea: el anfitrión lo ve en su aviso
        mover(id, "online_ha_cantado_linea", OTRO);
        sondeo();
        sondeo();
        Dialog fin = ShadowDialog.getLatestDialog();
        assertTrue(fin.isShowing());
        assertEquals(OTRO + " " + sala.getString(R.string.online_ha_cantado_linea), texto(fin.findViewById(R.id.txt_mensaje)));
    }

    @Test
    @Config(qualifiers = "es")
    public void invitadoRecibeLasBolasMarcaYCantaLinea() throws Exception {
        Online90 sala = entrar(true);
        String id = Inicio.id_sala;
        assertEquals(2, Online90.numbers.size());
        assertEquals(sala.getString(R.string.numero_jugadores) + " 2", texto(sala, R.id.txt_numero_jugadores));
        assertTrue(http("wsConsultarJugadores.php", "idSala", id).contains("\"idUser\":\"" + Inicio.id_user + "\",\"alias\":\"" + Inicio.nombre_user + "\",\"activo\":\"SI\""));
        JSONObject entrada = movimientos(id).getJSONObject(1);
        assertEquals("online_ha_entrado", entrada.getString("movimiento"));
        assertEquals(Inicio.nombre_user, entrada.getString("valor"));
        assertFalse(http("wsConsultarInvitaciones.php", "idApp", "AP00000001", "idUser", Inicio.id_user).contains(id));

        bola(id, "7");
        assertEquals("7", Online90.textos.get("txt_bola1").getText().toString());
        assertTrue(hablado().get(hablado().size() - 1).startsWith("7"));

        // La primera fila del primer cartón, bola a bola: se marca sola y es línea
        String[] fila = Online90.numbers.get(0);
        for (int i = 0; i < 5; i++) bola(id, fila[i]);
        assertEquals(fila[4], Online90.textos.get("txt_bola1").getText().toString());
        assertEquals(fila[3], Online90.textos.get("txt_bola2").getText().toString());
        assertTrue(hablado().stream().anyMatch(t -> t.startsWith(fila[4])));
        TextView celda = Online90.textosCustom.get("txt_numero1_5");
        assertEquals(fila[4], celda.getText().toString());
        assertTrue(((ColorDrawable) celda.getBackground()).getColor() != -1);
        assertTrue(Inicio.lineaCantada);
        JSONArray lista = movimientos(id);
        JSONObject linea = lista.getJSONObject(lista.length() - 1);
        assertEquals("online_ha_cantado_linea", linea.getString("movimiento"));
        assertEquals(Inicio.nombre_user, linea.getString("valor"));
    }

    @Test
    @Config(qualifiers = "en")
    public void invitadoEnInglesRecibeLasBolasHastaQueSeVaElAnfitrion() throws Exception {
        Online90 sala = entrar(false);
        String id = Inicio.id_sala;
        bola(id, "7");
        bola(id, "42");
        assertEquals("The ball drawn is number 42", texto(sala, R.id.txt_pizarra));
        assertEquals("42", Online90.textos.get("txt_bola1").getText().toString());
        assertEquals("7", Online90.textos.get("txt_bola2").getText().toString());
        assertEquals(List.of(7, 42), Principal.bolasSalidas());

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

    // ---- Ayudas ----

    /** Acepta en Inicio la invitación que el anfitrión (por HTTP) acaba de enviar y entra en su sala. */
    private Online90 entrar(boolean dosCartonesAuto) {
        Inicio inicio = Recorrido.inicio();
        escuchar();
        String id = "sala" + System.nanoTime();
        http("wsNuevaSala.php", "idApp", "AP00000001", "idSala", id, "fecha", "20250101120000", "anfitrion", "u-otro",
                "nombresala", OTRO, "alias", OTRO, "tipo", "90");
        http("wsNuevaInvitacion.php", "idApp", "AP00000001", "idSala", id, "fecha", "20250101120000", "anfitrion", "u-otro",
                "nombresala", OTRO, "alias", OTRO, "idUser", Inicio.id_user, "tipo", "90");
        mover(id, "online_sala_creada", "");
        inicio.findViewById(R.id.bt_invitaciones).performClick();
        red();
        ListView invitaciones = ShadowDialog.getLatestDialog().findViewById(R.id.ls_usuarios);
        assertEquals(1, invitaciones.getAdapter().getCount());
        View fila = fila(invitaciones, 0);
        assertEquals(OTRO, texto(fila, R.id.txt_nombre_usuario));
        assertEquals(Inicio.idioma.equals("es") ? "ACEPTAR" : "ACCEPT", texto(fila, R.id.bt_invitar_jugador));
        fila.findViewById(R.id.bt_invitar_jugador).performClick();
        Dialog ajustes = ShadowDialog.getLatestDialog();
        if (dosCartonesAuto) {
            ajustes.findViewById(R.id.bt_mas_cartones).performClick();
            ((Switch) ajustes.findViewById(R.id.sw_auto)).setChecked(true);
        }
        ajustes.findViewById(R.id.bt_crear_sala).performClick();
        Online90 sala = Recorrido.siguiente(Recorrido.siguiente(inicio));
        red();
        assertEquals(id, Inicio.id_sala);
        return sala;
    }

    /** El anfitrión saca una bola: la primera vuelta del sondeo la lee de la pizarra, la segunda la juega. */
    private void bola(String sala, String numero) {
        mover(sala, "online_numero_aparecido", numero);
        sondeo();
        sondeo();
    }

    /** Una vuelta del sondeo: corta la espera (Thread.sleep) de cada tarea y deja acabar sus peticiones. */
    private void sondeo() {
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
        red();
    }

    /** Cuenta las peticiones de Volley de la app para saber cuándo han acabado todas. */
    private void escuchar() {
        Inicio.request.addRequestEventListener((peticion, evento) -> {
            if (evento == RequestQueue.RequestEvent.REQUEST_QUEUED) enCurso.add(peticion);
            if (evento == RequestQueue.RequestEvent.REQUEST_FINISHED) enCurso.remove(peticion);
        });
    }

    private void red() {
        shadowOf(getMainLooper()).idle();
        Recorrido.esperar(enCurso::isEmpty);
    }

    private static List<String> hablado() {
        return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getSpokenTextList();
    }

    private static View fila(ListView lista, int i) {
        return lista.getAdapter().getView(i, null, lista);
    }

    private static String texto(View vista, int id) {
        return texto(vista.findViewById(id));
    }

    private static String texto(android.app.Activity actividad, int id) {
        return texto(actividad.findViewById(id));
    }

    private static String texto(View vista) {
        return ((TextView) vista).getText().toString();
    }

    /** Lo que haría el otro dispositivo: un movimiento en la sala. */
    private static void mover(String sala, String movimiento, String valor) {
        http("wsNuevoMovimiento_PRE.php", "idApp", "AP00000001", "idSala", sala, "fecha", "20250101120000" + System.nanoTime() % 1000,
                "idUser", "u-otro", "movimiento", movimiento, "alias", OTRO, "valor", valor);
    }

    private static JSONArray movimientos(String sala) throws Exception {
        return new JSONObject(http("wsConsultarMovimientos.php", "idSala", sala, "idApp", "AP00000001")).getJSONArray("movimientos");
    }

    private static String http(String servicio, String... pares) {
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
