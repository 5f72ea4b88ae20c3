package com.alrira.cantabingo;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HumoTest {
    @Test
    public void abreTodas() {
        for (String panel : new String[]{"90", "75"}) {
            Principal p = Recorrido.principal(panel);
            for (int op : new int[]{R.id.menu_un_carton, R.id.menu_dos_cartones, R.id.menu_tres_cartones, R.id.menu_cuatro_cartones, R.id.menu_cien_cartones, R.id.menu_ajustes}) {
                android.app.Activity a = Recorrido.menu(p, op);
                Principal.bt_bola.performClick();
                assertTrue(a != null);
            }
        }
    }
}
