package com.alrira.cantabingo;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Pantallas de cartones de 75 bolas, abiertas desde el menú del Principal. */
@RunWith(RobolectricTestRunner.class)
public class Cartones75Test {

    private Principal principal;

    @Before
    public void abrir() {
        principal = Recorrido.principal("75");
    }

    /**
     * UnCartonAme … CuatroCartonAme: cartones válidos; tras "limpiar fichas" y tras "cartones
     * nuevos" las casillas marcan y cantan bingo sin que cuente una marca de antes.
     */
    @Test
    public void cartonesAmeMarcanYCantanBingoTrasElMenu() {
        Cartones90Test.sacarTodas(75);
        int[] opciones = {R.id.menu_un_carton, R.id.menu_dos_cartones, R.id.menu_tres_cartones, R.id.menu_cuatro_cartones};
        for (int k = 0; k < 4; k++) {
            Activity a = Recorrido.menu(principal, opciones[k]);
            for (int c = 1; c <= k + 1; c++) valida24(numeros(a, k == 0 ? "" : c + "_"));
            // El último cartón de la pantalla: su columna B (casillas 1-5)
            String carton = k == 0 ? "" : (k + 1) + "_";
            for (int m = 1; m <= 4; m++) tocar(a, carton + m);
            assertEquals(View.VISIBLE, ficha(a, carton + 1));
            for (int opcion : new int[]{R.id.limpiar_un_carton, R.id.menu_un_carton}) {
                assertFalse(Inicio.bingoCantado);
                String[] antes = numeros(a, carton);
                Cartones90Test.menu(a, opcion);
                String[] despues = numeros(a, carton);
                valida24(despues);
                assertEquals(opcion == R.id.limpiar_un_carton, Arrays.equals(antes, despues));
                assertEquals(View.GONE, ficha(a, carton + 1));
                tocar(a, carton + 5);
                assertFalse("cuenta una marca de antes del menú", Inicio.bingoCantado);
                for (int m = 1; m <= 4; m++) tocar(a, carton + m);
                Cartones90Test.premio(Inicio.bingoCantado, R.string.canta_bingo);
                Inicio.bingoCantado = false;  // como al cerrar la pantalla (onStop)
                tocar(a, carton + 5);
                assertEquals(View.GONE, ficha(a, carton + 5));
            }
        }
    }

    /** Las pantallas de 75, apagadas y encendidas, siguen en su tira las bolas; al cerrarlas sueltan el wake lock. */
    @Test
    public void pantallasVuelvenTrasApagarYSueltanLaCpuAlCerrar() {
        int[] opciones = {R.id.menu_un_carton, R.id.menu_dos_cartones, R.id.menu_tres_cartones, R.id.menu_cuatro_cartones, R.id.menu_cien_cartones};
        for (int opcion : opciones) Recorrido.apagarEncenderYCerrar(principal, opcion);
    }

    /** CartonSinLimite: cartones de 24 válidos, marca y desmarca, y el número tecleado se ajusta a 1..100. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "en-w320dp")
    public void cartonesSinLimite() {
        Activity a = Recorrido.menu(principal, R.id.menu_cien_cartones);
        Cartones90Test.cienCartones(a, 10, 24, Cartones75Test::valida24);
        // Con el marcado automático, el play de la pantalla juega solo hasta cantar el bingo
        ((Switch) a.findViewById(R.id.sw_auto)).setChecked(true);
        a.findViewById(R.id.bt_bar_sacar_bola).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(75L * Principal.velocidadLectura));
        assertTrue(Inicio.bingoCantado);
    }

    /** 24 casillas por columnas: B 1-15 (1-5), I 16-30 (6-10), N 31-45 (11-14), G 46-60, O 61-75; sin repetir. */
    private static void valida24(String[] c) {
        Set<String> vistos = new HashSet<>();
        for (int m = 0; m < 24; m++) {
            int n = Integer.parseInt(c[m]);
            int columna = m < 10 ? m / 5 : m < 14 ? 2 : 3 + (m - 14) / 5;
            assertEquals(Arrays.toString(c), columna, (n - 1) / 15);
            assertTrue(Arrays.toString(c), n >= 1 && vistos.add(c[m]));
        }
    }

    private static String[] numeros(Activity a, String carton) {
        String[] numeros = new String[24];
        for (int m = 1; m <= 24; m++) {
            numeros[m - 1] = Cartones90Test.<TextView>vista(a, "txt_numero" + carton + m).getText().toString();
        }
        return numeros;
    }

    private static void tocar(Activity a, String casilla) {
        int antes = ficha(a, casilla);
        Cartones90Test.vista(a, "txt_numero" + casilla).performClick();
        assertNotEquals(antes, ficha(a, casilla));
    }

    private static int ficha(Activity a, String casilla) {
        return Cartones90Test.vista(a, "img_ficha" + casilla).getVisibility();
    }
}
