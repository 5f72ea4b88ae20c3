/*
 * Tests the caller screen through the app's own path, Inicio → Principal → card screens and
 * Settings, with Recorrido opening each screen. Timed play is driven by advancing the main
 * looper's clock, and speech is read from the TextToSpeech shadow. Drawn balls are read back from
 * Principal.numerosAparecidos, and announcements from every AlertDialog shown. The tests cover a
 * full draw without repeats on both panels, saved settings for speed, reading and repeat, and line
 * and bingo on 27-cell, 15-cell and 75-ball cards, which count only numbers already drawn.
 */
package com.alrira.cantabingo;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.graphics.drawable.ColorDrawable;
import android.graphics.Color;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;

/** El cantador (Principal) por la app: Inicio → Principal → pantallas de cartones y Ajustes. */
@RunWith(RobolectricTestRunner.class)
public class PrincipalTest {

    /**
     * idleFor moves the looper's simulated clock, so delayed draws and readings fire with no real
     * waiting.
     */
    private final ShadowLooper looper = shadowOf(getMainLooper());

    @Test
    public void sorteoCompletoSinRepetirCantadoYEnLaTira() {
        // Each panel gets a fresh Inicio through Recorrido.principal, then the single-card screen.
        for (String panel : new String[]{"90", "75"}) {
            Activity carton = Recorrido.menu(Recorrido.principal(panel), R.id.menu_un_carton);
            int total = panel.equals("90") ? 90 : 75;
            Set<Integer> vistas = new HashSet<>();
            // vistas.add returns false for a repeat, so any repeated ball or one outside 1..total
            // fails the assertion.
            for (int i = 0; i < total; i++) {
                pulsar(carton, R.id.bt_bar_bola);
                int bola = Principal.ultimo_digito;
                assertTrue(panel + ": " + bola, bola >= 1 && bola <= total && vistas.add(bola));
                // Lectura predefinida "todo": el número y después sus cifras
                assertEquals(todo(bola), voz().getLastSpokenText());
            }
            // After total draws every ball is out; one more click must leave the list unchanged.
            List<Integer> bolas = salidas();
            assertEquals(total, bolas.size());
            pulsar(carton, R.id.bt_bar_bola);
            assertEquals("la partida ha terminado", bolas, salidas());
            // La tira de la pantalla abierta (8 bolas en la de 90, 5 en la de 75), la más nueva primero
            for (int i = 1; i <= (total == 90 ? 8 : 5); i++) {
                assertEquals(String.valueOf(bolas.get(total - i)), celda(carton, "txt_bola" + i).getText().toString());
            }
        }
    }

    @Test
    public void ajustesGuardadosMandanEnJuegoAutomaticoLecturaYRepeticion() {
        Principal principal = Recorrido.principal("90");
        Activity ajustes = Recorrido.menu(principal, R.id.menu_ajustes);
        ((SeekBar) ajustes.findViewById(R.id.seekBar)).setProgress(5);
        ((SeekBar) ajustes.findViewById(R.id.seekBar2)).setProgress(8);
        ((CheckBox) ajustes.findViewById(R.id.ch_leercifras)).setChecked(false);
        shadowOf(ajustes).clickMenuItem(R.id.menu_guardar);

        // Bola cada (13 - 5) s, marcada sola en los cartones con el marcado automático
        Activity cien = Recorrido.menu(principal, R.id.menu_cien_cartones);
        ((Switch) cien.findViewById(R.id.sw_auto)).setChecked(true);
        // The first ball is drawn at once; the next comes at exactly 8000 ms, so 7999 ms leaves
        // one and the final millisecond brings the second.
        pulsar(cien, R.id.bt_bar_sacar_bola);
        assertEquals(1, salidas().size());
        looper.idleFor(Duration.ofMillis(7999));
        assertEquals(1, salidas().size());
        looper.idleFor(Duration.ofMillis(1));
        assertEquals(2, salidas().size());
        // With auto-marking on, every cell of every card is coloured only when its number has been
        // drawn, and stays white otherwise.
        for (int c = 1; c <= CartonCien.numeroCartones; c++) {
            for (int m = 1; m <= 15; m++) {
                TextView casilla = celda(cien, "txt_numero" + c + "_" + m);
                boolean salido = salidas().contains(Integer.parseInt(casilla.getText().toString()));
                assertEquals(casilla.getText().toString(), salido, ((ColorDrawable) casilla.getBackground()).getColor() != Color.WHITE);
            }
        }
        // While paused, a full minute of looper time draws nothing.
        pulsar(cien, R.id.bt_bar_pausarJuego);
        looper.idleFor(Duration.ofMinutes(1));
        assertEquals("pausado", 2, salidas().size());

        // Leer repite la última, sin cifras ("solos")
        voz().clearLastSpokenText();
        pulsar(cien, R.id.bt_bar_leer);
        assertEquals(String.valueOf(Principal.ultimo_digito), voz().getLastSpokenText());

        // Repetir para el juego y lee todas en orden, una cada (13 - 8) s
        pulsar(cien, R.id.bt_bar_sacar_bola);
        List<Integer> bolas = salidas();
        pulsar(cien, R.id.bt_bar_repetir);
        // Each ball is spoken in draw order; at 4999 ms nothing new is spoken, and the next one
        // comes at 5000 ms.
        for (int bola : bolas) {
            assertTrue(Principal.estaRepitiendo);
            List<String> dichos = voz().getSpokenTextList();
            assertEquals(String.valueOf(bola), dichos.get(dichos.size() - 1));
            looper.idleFor(Duration.ofMillis(4999));
            assertEquals(dichos.size(), voz().getSpokenTextList().size());
            looper.idleFor(Duration.ofMillis(1));
        }
        // Once the last ball has been read the repeat ends, and it drew no new ball.
        assertFalse(Principal.estaRepitiendo);
        assertEquals("la repetición para el juego", bolas, salidas());

        // Al volver a abrir la app, Principal los carga de la base de datos
        Principal.velocidadLectura = Principal.velocidadRepeticion = 3000;
        Principal.tipoLectura = "todo";
        Recorrido.principal("90");
        assertEquals(8000, Principal.velocidadLectura);
        assertEquals(5000, Principal.velocidadRepeticion);
        assertEquals("solos", Principal.tipoLectura);
    }

    @Test
    public void lineaYBingoEnCartonDe27SoloConNumerosSalidos() {
        Activity uno = Recorrido.menu(Recorrido.principal("90"), R.id.menu_un_carton);
        // The grid has 27 positions, three rows of nine; positions whose text is not empty hold
        // numbers, so filas keeps those positions for each row.
        GridView rejilla = uno.findViewById(R.id.grid_uno);
        List<List<Integer>> filas = new ArrayList<>();
        for (int f = 0; f < 3; f++) {
            filas.add(new ArrayList<>());
            for (int p = f * 9; p < f * 9 + 9; p++) {
                TextView numero = rejilla.getChildAt(p).findViewById(R.id.txt_carton);
                if (numero.getText().length() > 0) filas.get(f).add(p);
            }
        }
        List<Integer> primera = filas.get(0);
        // Marking before any ball is drawn gives no announcement.
        for (int p : primera) tocar(rejilla, p);
        assertEquals("marcados sin salir", List.of(), avisos());
        // The fifth cell of the first row is tapped again after every ball is out, and only then
        // is the line announced.
        tocar(rejilla, primera.get(4));
        // 90 clicks cover a whole 90 draw; extra clicks on a finished game change nothing.
        sacarTodas(uno);
        tocar(rejilla, primera.get(4));
        String linea = uno.getString(R.string.canta_linea), bingo = uno.getString(R.string.canta_bingo);
        assertEquals(List.of(linea), avisos());
        assertEquals(linea, voz().getLastSpokenText());
        // El aviso es de la pantalla del cartón (las casillas de la rejilla llevan el contexto base)
        assertSame(uno, ((ContextWrapper) ShadowAlertDialog.getLatestAlertDialog().getContext()).getBaseContext());
        // Una sola línea por partida; el cartón entero es bingo
        for (int f = 1; f < 3; f++) for (int p : filas.get(f)) tocar(rejilla, p);
        assertEquals(List.of(linea, bingo), avisos());
        assertEquals(bingo, voz().getLastSpokenText());
    }

    @Test
    public void lineaQueParaElJuegoYBingoEnCartonDe15() {
        // Cells 6–10 of card 1 form its second row; balls are drawn until all five are out, then
        // automatic play starts and the row is marked.
        Activity cien = Recorrido.menu(Recorrido.principal("90"), R.id.menu_cien_cartones);
        List<Integer> segunda = new ArrayList<>();
        for (int m = 6; m <= 10; m++) segunda.add(Integer.parseInt(celda(cien, "txt_numero1_" + m).getText().toString()));
        while (!salidas().containsAll(segunda)) pulsar(cien, R.id.bt_bar_bola);
        pulsar(cien, R.id.bt_bar_sacar_bola);
        for (int m = 6; m <= 10; m++) pulsar(cien, celda(cien, "txt_numero1_" + m).getId());
        String linea = cien.getString(R.string.canta_linea);
        assertEquals(List.of(linea), avisos());
        int antes = salidas().size();
        // The line stops automatic play: a minute of looper time adds no ball.
        looper.idleFor(Duration.ofMinutes(1));
        assertEquals("la línea para el juego", antes, salidas().size());
        sacarTodas(cien);
        // Marking the remaining ten cells after every ball is out completes the bingo.
        for (int m = 1; m <= 15; m++) if (m < 6 || m > 10) pulsar(cien, celda(cien, "txt_numero1_" + m).getId());
        assertEquals(List.of(linea, cien.getString(R.string.canta_bingo)), avisos());
    }

    @Test
    public void bingoEnCartonDe75PorLaColumnaDelCentroSoloConNumerosSalidos() {
        // Only four cells complete the column because its centre is free; tapping them before any
        // draw announces nothing.
        Activity ame = Recorrido.menu(Recorrido.principal("75"), R.id.menu_un_carton);
        // Columna N: casillas 11 y 12 encima del centro libre, 13 y 14 debajo
        for (int m = 11; m <= 14; m++) pulsar(ame, celda(ame, "txt_numero" + m).getId());
        assertEquals("marcados sin salir", List.of(), avisos());
        pulsar(ame, celda(ame, "txt_numero14").getId());
        sacarTodas(ame);
        // Cell 14 is tapped again after every ball is out, and only that gives the bingo.
        pulsar(ame, celda(ame, "txt_numero14").getId());
        assertEquals(List.of(ame.getString(R.string.canta_bingo)), avisos());
    }

    /**
     * Speech is read from the most recently created TextToSpeech instance.
     */
    private static ShadowTextToSpeech voz() {
        return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
    }

    /**
     * split("") yields one string per digit: 47 gives "47, 4 7", and 7 gives "7, 7".
     */
    private static String todo(int bola) {
        String numero = String.valueOf(bola);
        return numero + ", " + String.join(" ", numero.split(""));
    }

    private static void pulsar(Activity pantalla, int id) {
        pantalla.findViewById(id).performClick();
    }

    /**
     * 90 clicks are enough to empty either panel.
     */
    private static void sacarTodas(Activity pantalla) {
        for (int i = 0; i < 90; i++) pulsar(pantalla, R.id.bt_bar_bola);
    }

    /**
     * The child view at the position is passed with the position also used as the item id.
     */
    private static void tocar(GridView rejilla, int posicion) {
        rejilla.performItemClick(rejilla.getChildAt(posicion), posicion, posicion);
    }

    /**
     * Ids are looked up by name at run time, so cell names like txt_numero1_5 can be built in
     * loops.
     */
    private static TextView celda(Activity pantalla, String nombre) {
        return pantalla.findViewById(pantalla.getResources().getIdentifier(nombre, "id", pantalla.getPackageName()));
    }

    /** Bolas salidas en la partida, en orden. */
    private static List<Integer> salidas() {
        List<Integer> bolas = new ArrayList<>();
        // Empty pieces are skipped: "#12#7" splits into "", "12" and "7", giving [12, 7].
        for (String parte : Principal.numerosAparecidos.split("#")) if (!parte.isEmpty()) bolas.add(Integer.valueOf(parte));
        return bolas;
    }

    /** Mensajes de los avisos mostrados en la prueba. */
    private static List<String> avisos() {
        List<String> mensajes = new ArrayList<>();
        // Only AlertDialogs count, in the order they were shown, so other dialogs never appear as
        // announcements.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof AlertDialog) mensajes.add(shadowOf((AlertDialog) d).getMessage().toString());
        return mensajes;
    }
}
