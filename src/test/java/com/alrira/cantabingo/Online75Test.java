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

/** La sala de 75 bolas (americano): la app es un dispositivo; el otro juega por HTTP contra el sustituto del servidor. */
@RunWith(RobolectricTestRunner.class)
public class Online75Test {

    /**
     * Alias of the second player; the tests find it by a partial, mixed-case search and then
     * expect it in the user list, in movement texts and in the host's final message.
     */
    private static final String OTRO = "Tomás Vidal";

    /**
     * Rebuilt in antes for every test, so each test gets a new second device.
     */
    private Sala enRed;

    @Before
    public void antes() {
        enRed = new Sala(OTRO);
        // These Online75 statics outlive a single test inside the same JVM, so each one is set
        // back to a known value before the test starts.
        Online75.maxcont = 20;
        Online75.contadorBingos = 0;
        Online75.jugadoresQueHanCantadoBingo = "";
    }

    /**
     * Static screen and mode flags left raised would make the next test's Inicio think a room or
     * card screen is still open.
     */
    @After
    public void despues() {
        // Lo que onPause deja al salir de la sala
        Principal.cartonOnline75 = false;
        Principal.cartonAbierto = false;
        Inicio.modoOnline = false;
        Inicio.continuar = false;
    }

    @Test
    @Config(qualifiers = "en")
    public void anfitrionInvitaSacaYRecibeElBingo() throws Exception {
        // The other player is registered on the server before the app starts, so the search below
        // has someone to find.
        http("wsNuevoUsuario.php", "idApp", "AP00000001", "idUser", "u75", "alias", OTRO);
        Inicio inicio = Recorrido.inicio();
        ((EditText) inicio.findViewById(R.id.txt_alias)).setText("Núria & Pau");
        inicio.findViewById(R.id.bt_bingo75).performClick();
        Principal principal = Recorrido.siguiente(inicio);
        enRed.escuchar();
        shadowOf(principal).clickMenuItem(R.id.menu_crear_sala);
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_crear_sala).performClick();
        Online75 sala = Recorrido.siguiente(principal);
        // Each action that reaches the server is followed by enRed.red() before its result is
        // asserted.
        enRed.red();
        String id = Inicio.id_sala;
        // A new room's first movement is always its creation record.
        assertEquals("online_sala_creada", movimientos(id).getJSONObject(0).getString("movimiento"));

        // Buscar: 1-2 letras se rechazan; con 3 o más sale el jugador y INVITE le envía la invitación,
        // con el nombre de la sala entero aunque lleve "&"
        sala.findViewById(R.id.bt_invitar).performClick();
        Dialog invitar = ShadowDialog.getLatestDialog();
        ListView usuarios = invitar.findViewById(R.id.ls_usuarios);
        ((EditText) invitar.findViewById(R.id.txt_nombre_buscar)).setText("v");
        invitar.findViewById(R.id.bt_buscar).performClick();
        enRed.red();
        assertEquals(sala.getString(R.string.error_buscar), ShadowToast.getTextOfLatestToast());
        assertEquals(null, usuarios.getAdapter());
        ((EditText) invitar.findViewById(R.id.txt_nombre_buscar)).setText("ás vi");
        invitar.findViewById(R.id.bt_buscar).performClick();
        enRed.red();
        View fila = fila(usuarios, 0);
        assertEquals(OTRO, texto(fila, R.id.txt_nombre_usuario));
        // Under the "en" qualifier the row button reads INVITE; Online90Test checks INVITAR under
        // "es".
        assertEquals("INVITE", texto(fila, R.id.bt_invitar_jugador));
        fila.findViewById(R.id.bt_invitar_jugador).performClick();
        enRed.red();
        assertEquals(sala.getString(R.string.invitacion_enviada), ShadowToast.getTextOfLatestToast());
        // The invitation stored for the other player carries the room id, the full room name and
        // type "75".
        assertTrue(http("wsConsultarInvitaciones.php", "idApp", "AP00000001", "idUser", "u75").contains("{\"idSala\":\"" + id + "\",\"nombresala\":\"Núria & Pau\",\"tipo\":\"75\""));

        // Solo en la sala: ni jugar ni sacar bola
        Online75.playJuego.performClick();
        assertEquals(sala.getString(R.string.aviso_jugadores), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        Online75.bt_bola.performClick();
        assertEquals(sala.getString(R.string.aviso_jugadores), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // cuentaBolas still at 0 shows that the refused draw did not advance the game.
        assertEquals(0, Principal.cuentaBolas);

        // Entra el invitado: a la segunda vuelta del sondeo son 2 y la bola sale para los invitados
        http("wsNuevoJugador.php", "idApp", "AP00000001", "idSala", id, "idUser", "u75", "alias", OTRO);
        enRed.mover(id, "online_ha_entrado", OTRO);
        enRed.sondeo();
        enRed.sondeo();
        assertEquals(sala.getString(R.string.numero_jugadores) + " 2", texto(sala, R.id.txt_numero_jugadores));
        Online75.bt_bola.performClick();
        enRed.red();
        String bola = String.valueOf(Principal.ultimo_digito);
        // On this board every drawn ball must be at most 75.
        assertTrue(Principal.ultimo_digito <= 75);
        assertEquals(bola, Online75.textos.get("txt_bola1").getText().toString());
        // The draw is posted as the room's newest movement, with the ball as its value.
        JSONArray lista = movimientos(id);
        JSONObject ultimo = lista.getJSONObject(lista.length() - 1);
        assertEquals("online_numero_aparecido", ultimo.getString("movimiento"));
        assertEquals(bola, ultimo.getString("valor"));

        // La pizarra: todos los movimientos, la bola como bola
        sala.findViewById(R.id.bt_ver_pizarra).performClick();
        enRed.red();
        ListView pizarra = ShadowDialog.getLatestDialog().findViewById(R.id.lsw_movimientos);
        // The board shows one row per stored movement.
        assertEquals(lista.length(), pizarra.getAdapter().getCount());
        // Row 2 is the guest's entry: the alias plus the localized text, with the ball button
        // hidden.
        assertEquals(OTRO + " " + sala.getString(R.string.online_ha_entrado), texto(fila(pizarra, 2), R.id.txt_movimiento));
        assertEquals(View.GONE, fila(pizarra, 2).findViewById(R.id.bt_bola).getVisibility());
        // The last row is the draw, so its ball button is visible and shows the number.
        View filaBola = fila(pizarra, lista.length() - 1);
        assertEquals(View.VISIBLE, filaBola.findViewById(R.id.bt_bola).getVisibility());
        assertEquals(bola, texto(filaBola, R.id.bt_bola));

        // El invitado canta bingo: el anfitrión lo ve en su aviso y la sala se cierra
        enRed.mover(id, "online_ha_cantado_bingo", OTRO);
        enRed.sondeo();
        enRed.sondeo();
        Dialog fin = ShadowDialog.getLatestDialog();
        assertTrue(fin.isShowing());
        assertEquals(OTRO + " " + sala.getString(R.string.online_ha_cantado_bingo), texto(fin.findViewById(R.id.txt_mensaje)));
        assertTrue(http("wsConsultarSala.php", "idSala", id).contains("\"activo\":\"NO\""));
    }

    @Test
    @Config(qualifiers = "es")
    public void invitadoRecibeLasBolasMarcaYCantaBingo() throws Exception {
        // The app joins as guest; the helper leaves it holding two cards in Online75.numbers.
        Online75 sala = enRed.entrar(Online75.class, "75", true);
        String id = Inicio.id_sala;
        assertEquals(2, Online75.numbers.size());

        // Ball 70 lands first in the strip, and the last spoken text begins with it.
        enRed.bola(id, "70");
        assertEquals("70", Online75.textos.get("txt_bola1").getText().toString());
        assertTrue(hablado().get(hablado().size() - 1).startsWith("70"));

        // La columna B del primer cartón, bola a bola: se marca sola y es bingo
        String[] columna = Online75.numbers.get(0);
        // Five draws cover the first card's B column, which completes a bingo without any tap.
        for (int i = 0; i < 5; i++) enRed.bola(id, columna[i]);
        assertEquals(columna[4], Online75.textos.get("txt_bola1").getText().toString());
        assertTrue(hablado().stream().anyMatch(t -> t.startsWith(columna[4])));
        // Cell txt_numero1_5 is card 1's fifth cell; a background other than -1 (Color.WHITE as an
        // int) shows it was marked.
        TextView celda = Online75.textosCustom.get("txt_numero1_5");
        assertEquals(columna[4], celda.getText().toString());
        assertTrue(((ColorDrawable) celda.getBackground()).getColor() != -1);
        // The app raised bingoCantado by itself and posted the bingo under its own user name.
        assertTrue(Inicio.bingoCantado);
        JSONArray lista = movimientos(id);
        JSONObject bingo = lista.getJSONObject(lista.length() - 1);
        assertEquals("online_ha_cantado_bingo", bingo.getString("movimiento"));
        assertEquals(Inicio.nombre_user, bingo.getString("valor"));
    }

    @Test
    @Config(qualifiers = "en")
    public void invitadoEnInglesRecibeLasBolasHastaQueSeVaElAnfitrion() throws Exception {
        // Shared scenario, run with this room class, type "75" and its strip views.
        enRed.invitadoEnInglesRecibeLasBolasHastaQueSeVaElAnfitrion(Online75.class, "75", Online75.textos);
    }

    @Test
    @Config(qualifiers = "es")
    public void anfitrionJuegaYSale() {
        enRed.anfitrionJuegaYSale(Online75.class, "75");
    }

    @Test
    @Config(qualifiers = "es")
    public void invitadoSaleConUnaVueltaPendiente() throws Exception {
        enRed.invitadoSaleConUnaVueltaPendiente(Online75.class, "75");
    }
}
