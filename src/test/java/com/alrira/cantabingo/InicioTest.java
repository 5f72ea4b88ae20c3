/*
 * Drives the start screen and the screens it opens through the Recorrido helpers. It covers
 * settings saved in the local database, information pages chosen by the default locale, the list
 * of other apps, and invitations read from the server at Recorrido.servidor(). Statics on Inicio
 * and Ajustes (id_user, request, fecha, hora, the Ajustes controls) carry state between a screen
 * and its checks. Each test builds fresh screens; the locale test restores the default locale it
 * changes.
 */
package com.alrira.cantabingo;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class InicioTest {

    /** Primer arranque: la fila de ajustes por defecto; el segundo conserva lo guardado en Ajustes. */
    @Test
    public void ajustesPorDefectoYConservados() {
        // Ajustes keeps its controls in static fields, so the test reads them directly; on the
        // first start they show the default row: speed 10, repetition 10, double reading on.
        Ajustes ajustes = Recorrido.menu(Recorrido.principal("90"), R.id.menu_ajustes);
        assertEquals(10, Ajustes.barraVelocidad.getProgress());
        assertEquals(10, Ajustes.barraRepeticion.getProgress());
        assertTrue(Ajustes.ch_lecturaDoble.isChecked());
        Ajustes.barraVelocidad.setProgress(4);
        Ajustes.barraRepeticion.setProgress(7);
        Ajustes.ch_lecturaDoble.setChecked(false);
        // Saving from the menu stores the changed values; the second Principal must read 4, 7 and
        // unchecked back from the database.
        shadowOf(ajustes).clickMenuItem(R.id.menu_guardar);

        Recorrido.menu(Recorrido.principal("90"), R.id.menu_ajustes);
        assertEquals(4, Ajustes.barraVelocidad.getProgress());
        assertEquals(7, Ajustes.barraRepeticion.getProgress());
        assertFalse(Ajustes.ch_lecturaDoble.isChecked());
        // After a save there is still a single settings row, so saving replaces the row instead of
        // adding one.
        Cursor filas = new baseDatos(ajustes).consulta_ajustes();
        assertEquals(1, filas.getCount());
        filas.close();
    }

    /** Cada pagina del menu abre su direccion en Cookies; guia completa y novedades segun el idioma. */
    @Test
    public void paginasDeInformacion() {
        // Locale.setDefault is process-wide, so the old value is kept and put back in finally to
        // leave later tests unaffected.
        Locale antes = Locale.getDefault();
        try {
            Locale.setDefault(new Locale("es", "ES"));
            abrirPaginas(R.id.menu_politica, "https://bingo-shout.example/application-policies/",
                    R.id.menu_faq, "https://bingo-shout.example/faq-bingo-shout/",
                    R.id.menu_guia, "https://canta-bingo.example/guia-rapida-canta-bingo/",
                    R.id.menu_guia_completa, "https://canta-bingo.example/guia-paso-a-paso-canta-bingo/",
                    R.id.menu_novedades, "https://canta-bingo.example/blog/",
                    R.id.menu_alrira, "http://play.google.com/store/apps/dev?id=DEVELOPER_ID",
                    R.id.menu_premium, "https://play.google.com/store/apps/details?id=com.example.cantabingopremium",
                    R.id.menu_hipoteca, "https://play.google.com/store/apps/details?id=com.example.hipoteca");
            Locale.setDefault(Locale.ENGLISH);
            abrirPaginas(R.id.menu_guia_completa, "https://bingo-shout.example/complete-guide-bingo-shout/",
                    R.id.menu_novedades, "https://bingo-shout.example/blog/");
            // Sin textos en francés la app habla español (values/), y sus páginas también
            Locale.setDefault(Locale.FRENCH);
            // French has no strings of its own, so Spanish resources apply and the Spanish blog
            // address is expected.
            abrirPaginas(R.id.menu_novedades, "https://canta-bingo.example/blog/");
        } finally {
            Locale.setDefault(antes);
        }
    }

    /**
     * The arguments alternate a menu id (Integer) and its expected address, so two pairs are read
     * at i = 0 and i = 2; an odd count throws on i + 1.
     */
    private static void abrirPaginas(Object... opcionesYDirecciones) {
        Inicio inicio = Recorrido.inicio();
        for (int i = 0; i < opcionesYDirecciones.length; i += 2) {
            // Every option is chosen from the same Inicio; the page shown is whatever the Cookies
            // WebView loaded last.
            Cookies cookies = Recorrido.menu(inicio, (Integer) opcionesYDirecciones[i]);
            WebView web = cookies.findViewById(R.id.webView);
            assertEquals(opcionesYDirecciones[i + 1], shadowOf(web).getLastLoadedUrl());
        }
    }

    /** Otras apps: una fila por elemento de "apps"; su boton anota el historial y abre el enlace. */
    @Test
    public void otrasApps() {
        Inicio inicio = Recorrido.inicio();
        List<String> encoladas = new ArrayList<>();
        // Records the URL of each request queued on Inicio's Volley queue, so after each button
        // press the last entry is the history request it sent.
        Inicio.request.addRequestEventListener((peticion, evento) -> {
            if (evento == RequestQueue.RequestEvent.REQUEST_QUEUED) encoladas.add(peticion.getUrl());
        });
        shadowOf(inicio).clickMenuItem(R.id.menu_apps);
        shadowOf(getMainLooper()).idle();
        // The dialog's content view is the ListView, with one row per entry of R.array.apps.
        ListView lista = (ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        String[] apps = inicio.getResources().getStringArray(R.array.apps);
        assertEquals(apps.length, lista.getChildCount());
        for (int i = 0; i < apps.length; i++) {
            // Each entry is split on '#': part 0 is the title, part 1 the detail sent to the
            // history, part 8 the link opened with ACTION_VIEW.
            String[] partes = apps[i].split("#");
            View fila = lista.getChildAt(i);
            assertEquals(partes[0], ((TextView) fila.findViewById(R.id.txt_titulo_app)).getText().toString());
            fila.findViewById(R.id.bt_app_ok).performClick();
            Intent enlace = shadowOf(inicio).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, enlace.getAction());
            assertEquals(partes[8], enlace.getDataString());
            // The detail goes through Uri.encode; the concept text is already encoded in the
            // expected string.
            assertEquals(Recorrido.servidor() + "wsNuevoHistorial.php?idApp=AP00000001&idUser=" + Inicio.id_user
                    + "&concepto=Descarga%20de%20App&detalle=" + android.net.Uri.encode(partes[1]) + "&valor=0",
                    encoladas.get(encoladas.size() - 1));
        }
    }

    /**
     * El alias se da de alta al ver las invitaciones, la lista trae las del servidor para este
     * usuario y ACEPTAR entra en esa sala; el id y el alias siguen en el arranque siguiente.
     */
    @Test
    public void invitacionesDelServidor() throws Exception {
        Inicio inicio = Recorrido.inicio();
        String id = Inicio.id_user;
        // Rounds down to whole seconds because fecha + hora only keep seconds; for example 1234567
        // ms becomes 1234000, so a time taken in that same second still passes ahora >= antes.
        long antes = System.currentTimeMillis() / 1000 * 1000;
        Inicio.obtenerHora();
        // fecha + hora is parsed as yyyyMMddHHmmss in the default time zone, and must be exactly
        // 14 characters long.
        long ahora = new SimpleDateFormat("yyyyMMddHHmmss").parse(Inicio.fecha + Inicio.hora).getTime();
        assertEquals(14, (Inicio.fecha + Inicio.hora).length());
        assertTrue(ahora >= antes && ahora <= System.currentTimeMillis());

        // The room id is the host alias plus the timestamp; the same query string creates the room
        // and then invites this user to it.
        String sala = "ana1" + Inicio.fecha + Inicio.hora;
        String datos = "idApp=AP00000001&idSala=" + sala + "&fecha=" + Inicio.fecha + Inicio.hora
                + "&anfitrion=ana1&nombresala=Sala%20de%20Ana&alias=Ana&tipo=75";
        pedir("wsNuevaSala.php?" + datos);
        pedir("wsNuevaInvitacion.php?" + datos + "&idUser=" + id);

        ((EditText) inicio.findViewById(R.id.txt_alias)).setText("Lucía Gil");
        // In invitations mode the dialog hides the search bar and shows the invitations header.
        inicio.findViewById(R.id.bt_invitaciones).performClick();
        Dialog dialogo = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, dialogo.findViewById(R.id.lay_buscador).getVisibility());
        assertEquals(View.VISIBLE, dialogo.findViewById(R.id.txt_ver_invitaciones).getVisibility());
        ListView lista = dialogo.findViewById(R.id.ls_usuarios);
        // The list fills asynchronously from the server, so the test waits for a first row before
        // counting rows.
        Recorrido.esperar(() -> lista.getChildCount() > 0);
        assertEquals(1, lista.getChildCount());
        assertEquals("Sala de Ana", ((TextView) lista.getChildAt(0).findViewById(R.id.txt_nombre_usuario)).getText().toString());
        TextView aceptar = lista.getChildAt(0).findViewById(R.id.bt_invitar_jugador);
        assertEquals("ACCEPT", aceptar.getText().toString());
        // Opening the invitations registers the typed alias; querying as some other user must list
        // this id with that alias.
        Recorrido.esperar(() -> pedir("wsConsultarUsuariosApp.php?idUser=otro&idFiltro=")
                .contains("{\"idUser\":\"" + id + "\",\"alias\":\"Lucía Gil\"}"));

        // ACCEPT and then the dialog's bt_crear_sala enter the invited room, taking its id and its
        // type "75" as the panel.
        aceptar.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_crear_sala).performClick();
        assertEquals(sala, Inicio.id_sala);
        assertEquals("75", Inicio.panel);
        // Waits until the server lists this user in the room as active and not the host.
        Recorrido.esperar(() -> pedir("wsConsultarJugadores.php?idSala=" + sala)
                .contains("{\"idUser\":\"" + id + "\",\"alias\":\"Lucía Gil\",\"activo\":\"SI\",\"anfitrion\":\"NO\"}"));

        // A new Inicio must keep the same id_user and restore the alias typed before.
        Inicio otra = Recorrido.inicio();
        assertEquals(id, Inicio.id_user);
        assertEquals("Lucía Gil", ((EditText) otra.findViewById(R.id.txt_alias)).getText().toString());
    }

    /** GET al sustituto del servidor; devuelve el JSON de la respuesta. */
    private static String pedir(String ruta) {
        try {
            // Plain GET on the URL; any IOException becomes an AssertionError, so the test fails
            // there and the helper needs no throws clause.
            HttpURLConnection conexion = (HttpURLConnection) new URL(Recorrido.servidor() + ruta).openConnection();
            try (InputStream entrada = conexion.getInputStream()) {
                return new String(entrada.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
