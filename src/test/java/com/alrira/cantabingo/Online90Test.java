package com.alrira.cantabingo;

import static com.alrira.cantabingo.Sala.fila;
import static com.alrira.cantabingo.Sala.hablado;
import static com.alrira.cantabingo.Sala.http;
import static com.alrira.cantabingo.Sala.movimientos;
import static com.alrira.cantabingo.Sala.texto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowToast;

/** La sala de 90 bolas: la app es un dispositivo; el otro juega por HTTP contra el sustituto del servidor. */
@RunWith(RobolectricTestRunner.class)
public class Online90Test {

    /**
     * Alias of the second player; the search, the user list and the final message all depend on
     * it.
     */
    private static final String OTRO = "Marisa Ruiz";

    /**
     * Rebuilt for every test, so each test gets a new second device.
     */
    private Sala enRed;

    @Before
    public void antes() {
        // The line state on Online90 is static: a stopped flag, line count, drawn numbers or names
        // left over from an earlier test would change how this room reacts to a line.
        enRed = new Sala(OTRO);
        Online90.maxcont = 20;
        Online90.contadorLineas = 0;
        Online90.paradoPorLinea = false;
        Online90.numerosAparecidos = "";
        Online90.jugadoresQueHanCantadoLinea = "";
    }

    /**
     * Static screen and mode flags left raised would make the next test start as if a room were
     * still open.
     */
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
        // The other player is registered first, so the invite search has a match.
        http("wsNuevoUsuario.php", "idApp", "AP00000001", "idUser", "u90", "alias", OTRO);
        // Recorrido.principal goes straight through Inicio to the 90 panel, unlike the 75 test,
        // which types an alias first.
        Principal principal = Recorrido.principal("90");
        enRed.escuchar();
        shadowOf(principal).clickMenuItem(R.id.menu_crear_sala);
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_crear_sala).performClick();
        Online90 sala = Recorrido.siguiente(principal);
        enRed.red();
        String id = Inicio.id_sala;
        assertEquals("online_sala_creada", movimientos(id).getJSONObject(0).getString("movimiento"));

        // Buscar: 1-2 letras se rechazan; con 3 o más sale el jugador y INVITAR le envía la invitación
        sala.findViewById(R.id.bt_invitar).performClick();
        Dialog invitar = ShadowDialog.getLatestDialog();
        ListView usuarios = invitar.findViewById(R.id.ls_usuarios);
        ((EditText) invitar.findViewById(R.id.txt_nombre_buscar)).setText("ma");
        invitar.findViewById(R.id.bt_buscar).performClick();
        enRed.red();
        assertEquals(sala.getString(R.string.error_buscar), ShadowToast.getTextOfLatestToast());
        assertEquals(null, usuarios.getAdapter());
        ((EditText) invitar.findViewById(R.id.txt_nombre_buscar)).setText("RISA R");
        invitar.findViewById(R.id.bt_buscar).performClick();
        enRed.red();
        View fila = fila(usuarios, 0);
        assertEquals(OTRO, texto(fila, R.id.txt_nombre_usuario));
        // Under "es" the row button reads INVITAR.
        assertEquals("INVITAR", texto(fila, R.id.bt_invitar_jugador));
        fila.findViewById(R.id.bt_invitar_jugador).performClick();
        enRed.red();
        assertEquals(sala.getString(R.string.invitacion_enviada), ShadowToast.getTextOfLatestToast());
        // Here only the room id is required to appear among the other player's invitations.
        assertTrue(http("wsConsultarInvitaciones.php", "idApp", "AP00000001", "idUser", "u90").contains(id));

        // Solo en la sala: ni jugar ni sacar bola
        Online90.playJuego.performClick();
        assertEquals(sala.getString(R.string.aviso_jugadores), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        Online90.bt_bola.performClick();
        assertEquals(sala.getString(R.string.aviso_jugadores), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertEquals(0, Principal.cuentaBolas);

        // Entra el invitado: a la segunda vuelta del sondeo son 2 y la bola sale para los invitados
        http("wsNuevoJugador.php", "idApp", "AP00000001", "idSala", id, "idUser", "u90", "alias", OTRO);
        enRed.mover(id, "online_ha_entrado", OTRO);
        enRed.sondeo();
        enRed.sondeo();
        assertEquals(sala.getString(R.string.numero_jugadores) + " 2", texto(sala, R.id.txt_numero_jugadores));
        Online90.bt_bola.performClick();
        enRed.red();
        String bola = String.valueOf(Principal.ultimo_digito);
        // Exactly one ball counted for exactly one click.
        assertEquals(1, Principal.cuentaBolas);
        assertEquals(bola, Online90.textos.get("txt_bola1").getText().toString());
        // The draw is the room's newest movement, with the ball as its value.
        JSONArray lista = movimientos(id);
        JSONObject ultimo = lista.getJSONObject(lista.length() - 1);
        assertEquals("online_numero_aparecido", ultimo.getString("movimiento"));
        assertEquals(bola, ultimo.getString("valor"));

        // La pizarra: todos los movimientos, la bola como bola
        sala.findViewById(R.id.bt_ver_pizarra).performClick();
        enRed.red();
        ListView pizarra = ShadowDialog.getLatestDialog().findViewById(R.id.lsw_movimientos);
        // One board row per movement; row 0 is the creation record, with its ball button hidden.
        assertEquals(lista.length(), pizarra.getAdapter().getCount());
        assertEquals(sala.getString(R.string.online_sala_creada), texto(fila(pizarra, 0), R.id.txt_movimiento));
        assertEquals(View.GONE, fila(pizarra, 0).findViewById(R.id.bt_bola).getVisibility());
        // The last row is the ball, shown on its visible ball button.
        View filaBola = fila(pizarra, lista.length() - 1);
        assertEquals(View.VISIBLE, filaBola.findViewById(R.id.bt_bola).getVisibility());
        assertEquals(bola, texto(filaBola, R.id.bt_bola));

        // El invitado canta línea: el anfitrión lo ve en su aviso
        enRed.mover(id, "online_ha_cantado_linea", OTRO);
        enRed.sondeo();
        enRed.sondeo();
        Dialog fin = ShadowDialog.getLatestDialog();
        assertTrue(fin.isShowing());
        assertEquals(OTRO + " " + sala.getString(R.string.online_ha_cantado_linea), texto(fin.findViewById(R.id.txt_mensaje)));
    }

    @Test
    @Config(qualifiers = "es")
    public void invitadoRecibeLasBolasMarcaYCantaLinea() throws Exception {
        // The app joins as guest and holds two cards.
        Online90 sala = enRed.entrar(Online90.class, "90", true);
        String id = Inicio.id_sala;
        assertEquals(2, Online90.numbers.size());

        // Ball 7 heads the strip and is the start of the last spoken text.
        enRed.bola(id, "7");
        assertEquals("7", Online90.textos.get("txt_bola1").getText().toString());
        assertTrue(hablado().get(hablado().size() - 1).startsWith("7"));

        // La primera fila del primer cartón, bola a bola: se marca sola y es línea
        String[] fila = Online90.numbers.get(0);
        // Five draws from the first card's first row; the strip keeps the newest first, so the
        // fifth draw is in txt_bola1 and the fourth in txt_bola2.
        for (int i = 0; i < 5; i++) enRed.bola(id, fila[i]);
        assertEquals(fila[4], Online90.textos.get("txt_bola1").getText().toString());
        assertEquals(fila[3], Online90.textos.get("txt_bola2").getText().toString());
        assertTrue(hablado().stream().anyMatch(t -> t.startsWith(fila[4])));
        // Cell 5 of card 1 holds the fifth number; a background other than -1 (Color.WHITE) means
        // it was marked automatically.
        TextView celda = Online90.textosCustom.get("txt_numero1_5");
        assertEquals(fila[4], celda.getText().toString());
        assertTrue(((ColorDrawable) celda.getBackground()).getColor() != -1);
        // lineaCantada was raised without a tap, and the line was posted under the app user's
        // name.
        assertTrue(Inicio.lineaCantada);
        JSONArray lista = movimientos(id);
        JSONObject linea = lista.getJSONObject(lista.length() - 1);
        assertEquals("online_ha_cantado_linea", linea.getString("movimiento"));
        assertEquals(Inicio.nombre_user, linea.getString("valor"));
    }

    @Test
    @Config(qualifiers = "en")
    public void invitadoEnInglesRecibeLasBolasHastaQueSeVaElAnfitrion() throws Exception {
        // Shared scenario run with this class, type "90" and its strip views.
        enRed.invitadoEnInglesRecibeLasBolasHastaQueSeVaElAnfitrion(Online90.class, "90", Online90.textos);
    }

    @Test
    @Config(qualifiers = "es")
    public void anfitrionJuegaYSale() {
        enRed.anfitrionJuegaYSale(Online90.class, "90");
    }

    @Test
    @Config(qualifiers = "es")
    public void invitadoSaleConUnaVueltaPendiente() throws Exception {
        enRed.invitadoSaleConUnaVueltaPendiente(Online90.class, "90");
    }

    /** El anfitrión para en la línea, y también en su siguiente sala. */
    @Test
    @Config(qualifiers = "es")
    public void laLineaTambienParaLaSiguienteSala() throws Exception {
        // Two rounds: in each, the host with a guest starts automatic play and the guest claims a
        // line.
        for (int sala = 1; sala <= 2; sala++) {
            enRed.anfitrionConInvitado(Online90.class, "90");
            Online90.playJuego.performClick();
            enRed.mover(Inicio.id_sala, "online_ha_cantado_linea", OTRO);
            enRed.sondeo();
            // The ball count is taken after the first poll and compared after the second; a host
            // that did not stop would have drawn more in between.
            int bolas = Principal.cuentaBolas;
            enRed.sondeo();
            assertEquals("el anfitrión no paró en la línea de la sala " + sala, bolas, Principal.cuentaBolas);
            // Leaving the room must not carry the stopped state over in a way that breaks the next
            // room's stop, which the second round checks.
            enRed.salir();
            Thread.sleep(1000); // el id de la sala lleva la hora en segundos: la siguiente es otra
        }
    }
}
