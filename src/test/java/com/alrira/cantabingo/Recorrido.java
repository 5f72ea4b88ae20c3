package com.alrira.cantabingo;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.PowerManager;
import android.widget.TextView;

import java.io.IOException;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPowerManager;

import servidor.ServidorJuego;

/** Recorridos de las pruebas por la app, como la une ella misma: Inicio → Principal → pantallas. */
final class Recorrido {

    private Recorrido() {
    }

    private static ServidorJuego servidor;

    /** El sustituto del servidor del juego, uno para todas las pruebas, en un puerto libre. */
    static String servidor() {
        try {
            if (servidor == null) servidor = ServidorJuego.iniciar(0);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return "http://127.0.0.1:" + servidor.puerto() + "/";
    }

    /** Arranca Inicio, la pantalla LAUNCHER, con el servidor del juego apuntando al sustituto. */
    static Inicio inicio() {
        // Al arrancar no hay ninguna pantalla de cartones delante; las de una prueba anterior no
        // pasaron por su onPause, que es quien baja estas banderas
        Principal.cartonUno = Principal.cartonDos = Principal.cartonTres = Principal.cartonCuatro = false;
        Principal.cartonCien = Principal.cartonSinLimite = Principal.cartonOnline90 = Principal.cartonOnline75 = false;
        Principal.cartonUnoAme = Principal.cartonDosAme = Principal.cartonTresAme = Principal.cartonCuatroAme = false;
        Inicio inicio = Robolectric.buildActivity(Inicio.class).setup().get();
        Inicio.url = servidor();
        return inicio;
    }

    /** Arranca Inicio, pulsa "Bingo 90" o "Bingo 75" y abre el Principal que pide. */
    static Principal principal(String panel) {
        Inicio inicio = inicio();
        inicio.findViewById(panel.equals("90") ? R.id.bt_bingo90 : R.id.bt_bingo75).performClick();
        return siguiente(inicio);
    }

    /** Abre la actividad que `desde` acaba de pedir con startActivity. */
    static <T extends Activity> T siguiente(Activity desde) {
        return Recorrido.<T>abrir(desde).get();
    }

    /** Como `siguiente`, pero da el controlador de la actividad, para llevarla por su ciclo de vida. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> ActivityController<T> abrir(Activity desde) {
        Intent intent = shadowOf(desde).getNextStartedActivity();
        assertNotNull("no se abrió ninguna pantalla", intent);
        try {
            Class<T> clase = (Class<T>) Class.forName(intent.getComponent().getClassName());
            ActivityController<T> controlador = Robolectric.buildActivity(clase, intent).setup();
            shadowOf(getMainLooper()).idle();
            return controlador;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Abre la pantalla de una opción del menú de `desde`. */
    static <T extends Activity> T menu(Activity desde, int opcion) {
        shadowOf(desde).clickMenuItem(opcion);
        return siguiente(desde);
    }

    /**
     * Abre la pantalla de cartones de la opción `opcion` del menú de `desde`, la apaga y la enciende:
     * sigue recibiendo en su tira la bola que saca su botón. Al cerrarla suelta el wake lock que tomó
     * al abrirse.
     */
    static void apagarEncenderYCerrar(Activity desde, int opcion) {
        shadowOf(desde).clickMenuItem(opcion);
        ActivityController<?> controlador = abrir(desde);
        Activity a = controlador.get();
        PowerManager.WakeLock despierta = ShadowPowerManager.getLatestWakeLock();
        assertTrue(despierta.isHeld());
        controlador.pause().stop().restart().start().resume();
        a.findViewById(R.id.bt_bar_bola).performClick();
        List<Integer> bolas = Principal.bolasSalidas();
        TextView tira = a.findViewById(R.id.txt_bola1);
        assertEquals(String.valueOf(bolas.get(bolas.size() - 1)), tira.getText().toString());
        controlador.pause().stop().destroy();
        assertFalse("la CPU sigue despierta tras cerrar la pantalla", despierta.isHeld());
    }

    /** Hace correr el hilo principal hasta que se cumpla la condición (respuestas de Volley). */
    static void esperar(BooleanSupplier condicion) {
        long limite = System.currentTimeMillis() + 10_000;
        while (!condicion.getAsBoolean()) {
            if (System.currentTimeMillis() > limite) throw new AssertionError("tiempo agotado");
            shadowOf(getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
