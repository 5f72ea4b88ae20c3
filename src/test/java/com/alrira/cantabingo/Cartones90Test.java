package com.alrira.cantabingo;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Switch;
import android.widget.TextView;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.function.Consumer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/** Pantallas de cartones de 90 bolas, abiertas desde el menú del Principal. */
@RunWith(RobolectricTestRunner.class)
public class Cartones90Test {

    private Principal principal;

    @Before
    public void abrir() {
        principal = Recorrido.principal("90");
    }

    /** UnCarton: cartón de 27 casillas; tras "cartón nuevo" las casillas marcan y cantan línea. */
    @Test
    public void unCartonMarcaYCantaLineaEnElCartonNuevo() {
        UnCarton a = Recorrido.menu(principal, R.id.menu_un_carton);
        GridView rejilla = a.findViewById(R.id.grid_uno);
        assertEquals(9, rejilla.getNumColumns());
        String[] antes = mostrado(rejilla);
        assertArrayEquals(UnCarton.ThumbCarton, antes);
        valida27(antes);
        int p = 0;
        while (antes[p].isEmpty()) p++;
        tocar(rejilla, p);
        assertEquals(View.VISIBLE, ficha(rejilla, p));
        assertEquals("S", UnCarton.ThumbCarton_marcado[p]);
        tocar(rejilla, p);
        assertEquals(View.INVISIBLE, ficha(rejilla, p));
        assertEquals("", UnCarton.ThumbCarton_marcado[p]);

        menu(a, R.id.menu_un_carton);
        String[] nuevo = mostrado(rejilla);
        assertFalse(Arrays.equals(antes, nuevo));
        assertArrayEquals(UnCarton.ThumbCarton, nuevo);
        valida27(nuevo);
        sacarTodas(90);
        for (int i = 0; i < 9; i++) if (!nuevo[i].isEmpty()) tocar(rejilla, i);
        premio(Inicio.lineaCantada, R.string.canta_linea);
    }

    /**
     * DosCarton, TresCarton y CuatroCarton: cartones de 15 válidos, la casilla marca y desmarca, y
     * los cartones nuevos del menú son otros y cantan línea (DosCarton no anotaba la marca).
     */
    @Test
    public void cartonesDeQuinceNuevosMarcanYCantanLinea() {
        sacarTodas(90);
        int[] opciones = {R.id.menu_dos_cartones, R.id.menu_tres_cartones, R.id.menu_cuatro_cartones};
        int[][] rejillas = {{R.id.grid_dos_uno, R.id.grid_dos_dos},
                {R.id.grid_tres_uno, R.id.grid_tres_dos, R.id.grid_tres_tres},
                {R.id.grid_cuatro_uno, R.id.grid_cuatro_dos, R.id.grid_cuatro_tres, R.id.grid_cuatro_cuatro}};
        for (int k = 0; k < 3; k++) {
            Activity a = Recorrido.menu(principal, opciones[k]);
            String[][] antes = new String[rejillas[k].length][];
            for (int c = 0; c < antes.length; c++) {
                GridView rejilla = a.findViewById(rejillas[k][c]);
                assertEquals(5, rejilla.getNumColumns());
                valida15(antes[c] = mostrado(rejilla));
            }
            GridView primera = a.findViewById(rejillas[k][0]);
            tocar(primera, 0);
            assertEquals(View.VISIBLE, ficha(primera, 0));
            tocar(primera, 0);
            assertEquals(View.INVISIBLE, ficha(primera, 0));

            menu(a, R.id.menu_un_carton);
            for (int c = 0; c < antes.length; c++) {
                String[] nuevo = mostrado(a.findViewById(rejillas[k][c]));
                valida15(nuevo);
                assertFalse(Arrays.equals(antes[c], nuevo));
            }
            GridView ultima = a.findViewById(rejillas[k][antes.length - 1]);
            for (int i = 0; i < 5; i++) tocar(ultima, i);
            premio(Inicio.lineaCantada, R.string.canta_linea);
            Inicio.lineaCantada = false;  // como al cerrar la pantalla (onStop)
        }
    }

    /** Al girar la pantalla (se recrea) los cartones siguen con sus números y sus marcas. */
    @Test
    public void girarConservaCartonesYMarcas() {
        int[] opciones = {R.id.menu_un_carton, R.id.menu_dos_cartones, R.id.menu_tres_cartones, R.id.menu_cuatro_cartones};
        int[][] rejillas = {{R.id.grid_uno}, {R.id.grid_dos_uno, R.id.grid_dos_dos},
                {R.id.grid_tres_uno, R.id.grid_tres_dos, R.id.grid_tres_tres},
                {R.id.grid_cuatro_uno, R.id.grid_cuatro_dos, R.id.grid_cuatro_tres, R.id.grid_cuatro_cuatro}};
        for (int k = 0; k < 4; k++) {
            shadowOf(principal).clickMenuItem(opciones[k]);
            // La pantalla que pide el Principal, con su controlador para poder recrearla
            ActivityController<Activity> pantalla = Recorrido.abrir(principal);
            String[][] antes = new String[rejillas[k].length][];
            int[] marcada = new int[antes.length];
            for (int c = 0; c < antes.length; c++) {
                GridView rejilla = pantalla.get().findViewById(rejillas[k][c]);
                antes[c] = mostrado(rejilla);
                while (antes[c][marcada[c]].isEmpty()) marcada[c]++;
                tocar(rejilla, marcada[c]);
            }
            pantalla.recreate();
            for (int c = 0; c < antes.length; c++) {
                GridView rejilla = pantalla.get().findViewById(rejillas[k][c]);
                assertArrayEquals(antes[c], mostrado(rejilla));
                assertEquals(View.VISIBLE, ficha(rejilla, marcada[c]));
            }
            pantalla.pause().stop().destroy();
        }
    }

    /** Cada pantalla de cartones, apagada y encendida, sigue en su tira las bolas; al cerrarla suelta el wake lock. */
    @Test
    public void pantallasVuelvenTrasApagarYSueltanLaCpuAlCerrar() {
        int[] opciones = {R.id.menu_un_carton, R.id.menu_dos_cartones, R.id.menu_tres_cartones, R.id.menu_cuatro_cartones, R.id.menu_cien_cartones};
        for (int opcion : opciones) Recorrido.apagarEncenderYCerrar(principal, opcion);
    }

    /** CuatroCarton: el tercer cartón no guarda marcas de antes, ni tras el menú ni al abrirse. */
    @Test
    public void cuatroCartonesSinMarcasViejasEnElTercero() {
        sacarTodas(90);
        CuatroCarton a = Recorrido.menu(principal, R.id.menu_cuatro_cartones);
        GridView tercero = a.findViewById(R.id.grid_cuatro_tres);
        for (int i = 0; i < 4; i++) tocar(tercero, i);
        menu(a, R.id.menu_un_carton);
        for (int vez = 0; vez < 2; vez++) {
            // La segunda vez se abre otra pantalla, con la fila entera marcada en TresCarton
            if (vez == 1) tercero = Recorrido.<CuatroCarton>menu(principal, R.id.menu_cuatro_cartones).findViewById(R.id.grid_cuatro_tres);
            tocar(tercero, 4);
            assertFalse("cuenta una marca del cartón anterior", Inicio.lineaCantada);
            for (int i = 0; i < 4; i++) tocar(tercero, i);
            premio(Inicio.lineaCantada, R.string.canta_linea);
            Inicio.lineaCantada = false;
        }
    }

    /** CartonCien: cartones de 15 válidos, marca y desmarca, y el número tecleado se ajusta a 1..100. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "es-w320dp")
    public void cienCartones() {
        cienCartones(Recorrido.menu(principal, R.id.menu_cien_cartones), 20, 15, Cartones90Test::valida15);
    }

    static void cienCartones(Activity a, int inicial, int casillas, Consumer<String[]> valida) {
        // En 320 dp la etiqueta del marcado automático se lee entera, en una línea
        assertEquals(1, ((Switch) a.findViewById(R.id.sw_auto)).getLayout().getLineCount());
        assertEquals(inicial, visibles(a, casillas, valida));
        String[] antes = casillas(a, 1, casillas);
        TextView celda = vista(a, "txt_numero1_1");
        celda.performClick();
        assertNotEquals(Color.WHITE, ((ColorDrawable) celda.getBackground()).getColor());
        celda.performClick();
        assertEquals(Color.WHITE, ((ColorDrawable) celda.getBackground()).getColor());
        EditText numero = a.findViewById(R.id.txt_numero_cartones_sinlimite);
        String[][] casos = {{"", "1"}, {"0", "1"}, {"250", "100"}};
        for (String[] caso : casos) {
            numero.setText(caso[0]);
            a.findViewById(R.id.bt_generar_cartones).performClick();
            assertEquals(caso[1], numero.getText().toString());
            assertEquals(Integer.parseInt(caso[1]), visibles(a, casillas, valida));
            // "-" queda como al llegar a ese número con los botones: oculto en 1
            assertEquals(caso[1].equals("1") ? View.INVISIBLE : View.VISIBLE, a.findViewById(R.id.bt_menos_cartones).getVisibility());
        }
        // "+" no pasa de 100
        a.findViewById(R.id.bt_mas_cartones).performClick();
        assertEquals("100", numero.getText().toString());
        assertEquals(100, visibles(a, casillas, valida));
        assertFalse(Arrays.equals(antes, casillas(a, 1, casillas)));
    }

    /** Cuenta los cartones a la vista y comprueba cada uno. */
    private static int visibles(Activity a, int casillas, Consumer<String[]> valida) {
        int n = 0;
        for (int c = 1; c <= 100; c++) {
            if (vista(a, "carton_" + c).getVisibility() != View.VISIBLE) continue;
            n++;
            valida.accept(casillas(a, c, casillas));
        }
        return n;
    }

    static String[] casillas(Activity a, int carton, int casillas) {
        String[] numeros = new String[casillas];
        for (int m = 1; m <= casillas; m++) {
            numeros[m - 1] = ((TextView) vista(a, "txt_numero" + carton + "_" + m)).getText().toString();
        }
        return numeros;
    }

    @SuppressWarnings("unchecked")
    static <T extends View> T vista(Activity a, String nombre) {
        View v = a.findViewById(a.getResources().getIdentifier(nombre, "id", a.getPackageName()));
        assertNotNull(nombre, v);
        return (T) v;
    }

    /** 27 casillas, 3 filas de 9 con 5 números; la columna c lleva c0-c9 (1-9 la primera, 80-90 la última). */
    private static void valida27(String[] c) {
        Set<String> vistos = new HashSet<>();
        for (int f = 0; f < 3; f++) {
            int enFila = 0;
            for (int col = 0; col < 9; col++) {
                String s = c[f * 9 + col];
                if (s.isEmpty()) continue;
                enFila++;
                int n = Integer.parseInt(s);
                assertTrue(s, n >= 1 && vistos.add(s));
                assertEquals(s, col, Math.min(n / 10, 8));
            }
            assertEquals(5, enFila);
        }
    }

    /**
     * 15 casillas, 3 filas de 5, de un cartón de UnCarton.generar ordenado: leídas columna a columna
     * crecen, y no hay más de 3 de una misma decena (80-90 cuenta como una).
     */
    static void valida15(String[] c) {
        int anterior = 0;
        int[] porDecena = new int[9];
        for (int col = 0; col < 5; col++) {
            for (int j = col; j < 15; j += 5) {
                int n = Integer.parseInt(c[j]);
                assertTrue(Arrays.toString(c), n > anterior && n <= 90 && ++porDecena[Math.min(n / 10, 8)] <= 3);
                anterior = n;
            }
        }
    }

    private static String[] mostrado(GridView rejilla) {
        String[] numeros = new String[rejilla.getAdapter().getCount()];
        for (int i = 0; i < numeros.length; i++) {
            TextView t = celda(rejilla, i).findViewById(R.id.txt_carton);
            numeros[i] = t.getVisibility() == View.VISIBLE ? t.getText().toString() : "";
        }
        return numeros;
    }

    private static View celda(GridView rejilla, int posicion) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        View v = rejilla.getChildAt(posicion);
        assertNotNull("casilla " + posicion + " sin dibujar", v);
        return v;
    }

    private static int ficha(GridView rejilla, int posicion) {
        return celda(rejilla, posicion).findViewById(R.id.image_ficha).getVisibility();
    }

    private static void tocar(GridView rejilla, int posicion) {
        rejilla.performItemClick(celda(rejilla, posicion), posicion, 0);
    }

    /** Elige una opción del menú de la pantalla y la confirma con "Sí". */
    static void menu(Activity a, int opcion) {
        shadowOf(a).clickMenuItem(opcion);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
    }

    static void sacarTodas(int bolas) {
        while (Principal.bolasSalidas().size() < bolas) Principal.bt_bola.performClick();
    }

    /** Se ha cantado el premio y lo anuncia un aviso a la vista. */
    static void premio(boolean cantado, int texto) {
        assertTrue("no se canta", cantado);
        AlertDialog aviso = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(aviso.isShowing());
        assertEquals(aviso.getContext().getString(texto), shadowOf(aviso).getMessage().toString());
    }
}
