package com.alrira.cantabingo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewParent;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * El cantador: saca las bolas (1..90, o 1..75 con el panel "75"), las canta con TextToSpeech y las
 * escribe en la tira de bolas de la pantalla de cartones que esté abierta. Las pantallas de
 * cartones y las salas online usan sus botones estáticos con callOnClick().
 */
public class Principal extends AppCompatActivity {

    // BOTONES DE LA BARRA DE JUEGO
    public static ImageButton playJuego, pausarJuego, bt_leer, bt_repetir, bt_bola;

    // ESTADO DE LA PARTIDA
    public static String modo = "";
    public static boolean inicioPartida = false;
    public static boolean estaRepitiendo = false;
    public static int cuentaBolas = 0;
    public static int ultimo_digito = 0;
    public static String numerosAparecidos = "";

    // BOLA RECIBIDA DEL ANFITRION (JUGADOR ONLINE)
    public static boolean online = false;
    public static int valorOnline = 0;

    // PANTALLA DE CARTONES ABIERTA
    public static boolean cartonAbierto, cartonPause;
    public static boolean cartonUno, cartonDos, cartonTres, cartonCuatro, cartonSinLimite, cartonCien;
    public static boolean cartonUnoAme, cartonDosAme, cartonTresAme, cartonCuatroAme;
    public static boolean cartonOnline90, cartonOnline75;

    // AJUSTES (ms entre bolas y entre bolas repetidas; "todo" lee tambien las cifras)
    public static int velocidadLectura = 3000;
    public static int velocidadRepeticion = 3000;
    public static String tipoLectura = "todo";

    private static TextToSpeech voz;
    private static final Handler temporizador = new Handler(Looper.getMainLooper());
    private static final Random azar = new Random();
    private static TextView txtUltimaBola, txtCuentaBolas;
    private static Runnable juegoAutomatico, repeticion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_principal);
        txtUltimaBola = findViewById(R.id.txt_ultima_bola);
        txtCuentaBolas = findViewById(R.id.txt_cuenta_bolas);
        playJuego = findViewById(R.id.bt_bar_sacar_bola);
        pausarJuego = findViewById(R.id.bt_bar_pausarJuego);
        bt_leer = findViewById(R.id.bt_bar_leer);
        bt_repetir = findViewById(R.id.bt_bar_repetir);
        bt_bola = findViewById(R.id.bt_bar_bola);
        nuevaPartida();
        cargarAjustes();

        final Locale idioma = new Locale(Inicio.idioma);
        voz = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int estado) {
                if (estado == TextToSpeech.SUCCESS) {
                    voz.setLanguage(idioma);
                }
            }
        });

        playJuego.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (estaRepitiendo || juegoAutomatico != null) return;
                verBotonPausa(true);
                juegoAutomatico = new Runnable() {
                    @Override
                    public void run() {
                        if (!sacarBola()) {
                            pararJuego();
                            return;
                        }
                        // Con el marcado automatico activo, las pantallas de 100 cartones marcan la bola
                        if (cartonCien && CartonCien.simpleSwitch.isChecked()) CartonCien.autoMarcar();
                        if (cartonSinLimite && CartonSinLimite.simpleSwitch.isChecked()) CartonSinLimite.autoMarcar();
                        if (juegoAutomatico == this) temporizador.postDelayed(this, velocidadLectura);
                    }
                };
                juegoAutomatico.run();
            }
        });

        pausarJuego.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pararJuego();
                if (repeticion != null) {
                    temporizador.removeCallbacks(repeticion);
                    repeticion = null;
                    estaRepitiendo = false;
                }
            }
        });

        bt_bola.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (estaRepitiendo) return;
                pararJuego();
                sacarBola();
            }
        });

        bt_leer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (estaRepitiendo) return;
                pararJuego();
                if (inicioPartida) cantar(ultimo_digito);
            }
        });

        bt_repetir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (estaRepitiendo) return;
                pararJuego();
                final List<Integer> bolas = bolasSalidas();
                if (bolas.isEmpty()) return;
                estaRepitiendo = true;
                repeticion = new Runnable() {
                    int siguiente = 0;

                    @Override
                    public void run() {
                        if (siguiente < bolas.size()) {
                            cantar(bolas.get(siguiente++));
                            temporizador.postDelayed(this, velocidadRepeticion);
                        } else {
                            estaRepitiendo = false;
                            repeticion = null;
                        }
                    }
                };
                repeticion.run();
            }
        });

        findViewById(R.id.bt_ver_numeros_salidos).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pausarJuego.callOnClick();
                final Dialog dialogo = new Dialog(v.getContext());
                dialogo.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialogo.setContentView(R.layout.dialogo_ver_bolas);
                ((GridView) dialogo.findViewById(R.id.gridview)).setAdapter(new ImageAdapter(v.getContext()));
                dialogo.findViewById(R.id.bt_ok).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogo.dismiss();
                    }
                });
                dialogo.show();
            }
        });

        // Un jugador que ha aceptado una invitacion entra directamente en la sala
        if (Inicio.modoOnline) {
            abrirSala();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isFinishing()) {
            pausarJuego.callOnClick();
        }
    }

    /** Lee los ajustes guardados con las mismas formulas que Ajustes. */
    private void cargarAjustes() {
        baseDatos bd = new baseDatos(this);
        android.database.Cursor ajustes = bd.consulta_ajustes();
        if (ajustes != null) {
            while (ajustes.moveToNext()) {
                velocidadLectura = (13 - Integer.parseInt(ajustes.getString(1), 10)) * 1000;
                tipoLectura = "SI".equals(ajustes.getString(2)) ? "todo" : "solos";
                velocidadRepeticion = (13 - Integer.parseInt(ajustes.getString(5), 10)) * 1000;
            }
            ajustes.close();
        }
        bd.close();
    }

    /** Empieza una partida nueva: sin bolas salidas ni linea ni bingo cantados. */
    private void nuevaPartida() {
        pararJuego();
        numerosAparecidos = "";
        cuentaBolas = 0;
        ultimo_digito = 0;
        inicioPartida = false;
        estaRepitiendo = false;
        Inicio.lineaCantada = false;
        Inicio.bingoCantado = false;
        txtUltimaBola.setText("");
        txtCuentaBolas.setText("0");
    }

    private void abrirSala() {
        // Sala nueva, activa: el "NO" de una sala anterior no se manda a esta
        Inicio.activo = "SI";
        startActivity(new Intent(this, Inicio.panel.equals("90") ? Online90.class : Online75.class));
    }

    private static void pararJuego() {
        if (juegoAutomatico != null) {
            temporizador.removeCallbacks(juegoAutomatico);
            juegoAutomatico = null;
        }
        verBotonPausa(false);
    }

    private static void verBotonPausa(boolean jugando) {
        playJuego.setVisibility(jugando ? View.GONE : View.VISIBLE);
        pausarJuego.setVisibility(jugando ? View.VISIBLE : View.GONE);
    }

    /**
     * Saca una bola (la del anfitrion si es un jugador online), la canta, la muestra y la escribe
     * en la tira de la pantalla abierta. Devuelve false cuando ya han salido todas.
     */
    static boolean sacarBola() {
        int bola;
        // La bola del anfitrion solo vale dentro de la sala de un invitado: fuera se saca al azar
        boolean delAnfitrion = online && Inicio.modoOnline && !Inicio.anfitrion;
        online = false;
        if (delAnfitrion) {
            bola = valorOnline;
        } else {
            List<Integer> quedan = new ArrayList<>();
            for (int i = 1; i <= (Inicio.panel.equals("75") ? 75 : 90); i++) {
                if (!haSalido(String.valueOf(i))) quedan.add(i);
            }
            if (quedan.isEmpty()) return false;
            bola = quedan.get(azar.nextInt(quedan.size()));
        }
        if (!haSalido(String.valueOf(bola))) numerosAparecidos += "#" + bola + "#";
        ultimo_digito = bola;
        cuentaBolas++;
        // Solo el anfitrion juega: la bola que llega de el no le da al invitado el boton de jugar
        if (!delAnfitrion) inicioPartida = true;
        cantar(bola);
        txtUltimaBola.setText(String.valueOf(bola));
        txtCuentaBolas.setText(String.valueOf(bolasSalidas().size()));
        escribirTira();
        if (Inicio.modoOnline && Inicio.anfitrion) {
            if (Inicio.panel.equals("90")) {
                Online90.nuevoMovimiento("online_numero_aparecido", String.valueOf(bola));
            } else {
                Online75.nuevoMovimiento("online_numero_aparecido", String.valueOf(bola));
            }
        }
        return true;
    }

    /** Tira de bolas de la pantalla abierta: la mas nueva primero, solo las salidas desde que se abrio. */
    private static void escribirTira() {
        Map<String, TextView> tira = null;
        if (cartonUno) tira = UnCarton.textos;
        else if (cartonDos) tira = DosCarton.textos;
        else if (cartonTres) tira = TresCarton.textos;
        else if (cartonCuatro) tira = CuatroCarton.textos;
        else if (cartonCien) tira = CartonCien.textos;
        else if (cartonOnline90) tira = Online90.textos;
        else if (cartonOnline75) tira = Online75.textos;
        else if (cartonUnoAme) tira = UnCartonAme.textosAme;
        else if (cartonDosAme) tira = DosCartonAme.textosAme;
        else if (cartonTresAme) tira = TresCartonAme.textosAme;
        else if (cartonCuatroAme) tira = CuatroCartonAme.textosAme;
        else if (cartonSinLimite) tira = CartonSinLimite.textosAme;
        if (tira == null) return;
        List<Integer> bolas = bolasSalidas();
        for (int i = 1; i <= tira.size(); i++) {
            TextView texto = tira.get("txt_bola" + i);
            if (texto != null) {
                texto.setText(i <= cuentaBolas && i <= bolas.size() ? String.valueOf(bolas.get(bolas.size() - i)) : "");
            }
        }
    }

    /** Bolas salidas en esta partida, en el orden en que salieron. */
    static List<Integer> bolasSalidas() {
        List<Integer> bolas = new ArrayList<>();
        for (String parte : numerosAparecidos.split("#")) {
            if (!parte.isEmpty()) bolas.add(Integer.parseInt(parte));
        }
        return bolas;
    }

    private static boolean haSalido(String numero) {
        return numerosAparecidos.contains("#" + numero + "#");
    }

    /** "todo": el numero y despues sus cifras ("42, 4 2"); "solos": el numero. */
    static String textoBola(int bola) {
        String numero = String.valueOf(bola);
        return tipoLectura.equals("todo") ? numero + ", " + String.join(" ", numero.split("")) : numero;
    }

    private static void cantar(int bola) {
        hablar(textoBola(bola));
    }

    private static void hablar(String texto) {
        if (voz != null) voz.speak(texto, TextToSpeech.QUEUE_FLUSH, null, texto);
    }

    /** Una casilla cuenta si esta marcada y su numero ha salido en esta partida. */
    private static boolean cuenta(String[] marcados, String[] numeros, int i) {
        return "S".equals(marcados[i]) && numeros[i] != null && haSalido(numeros[i]);
    }

    /**
     * Bingo de 90 bolas: cartones de 27 casillas (3 filas de 9, "" en blanco) o de 15 (3 filas de
     * 5). Todo el carton es bingo; toda la fila de la casilla marcada es linea. Un carton de 25
     * huecos es de 75 bolas y pasa a comprobarBingo.
     */
    public static void comprobarLinea(String[] marcados, String[] numeros, int posicion, View v) {
        if (numeros.length == 25) {
            comprobarBingo(marcados, numeros, posicion, v);
            return;
        }
        int ancho = numeros.length / 3;
        boolean bingo = true, linea = true;
        for (int i = 0; i < numeros.length; i++) {
            if (numeros[i].equals("") || cuenta(marcados, numeros, i)) continue;
            bingo = false;
            if (i / ancho == posicion / ancho) linea = false;
        }
        if (bingo && !Inicio.bingoCantado) {
            cantarPremio(pantalla(v), false);
        } else if (linea && !Inicio.lineaCantada) {
            cantarPremio(pantalla(v), true);
        }
    }

    /**
     * Bingo de 75 bolas: 24 casillas por columnas (B 0-4, I 5-9, N 10-13 con el centro libre,
     * G 14-18, O 19-23). Es bingo la fila, la columna o una diagonal de la casilla marcada.
     */
    public static void comprobarBingo(String[] marcados, String[] numeros, int posicion, View v) {
        if (Inicio.bingoCantado) return;
        int columna, fila;
        if (posicion < 10) {
            columna = posicion / 5;
            fila = posicion % 5;
        } else if (posicion < 14) {
            columna = 2;
            fila = posicion - 10 < 2 ? posicion - 10 : posicion - 9;
        } else {
            columna = 3 + (posicion - 14) / 5;
            fila = (posicion - 14) % 5;
        }
        boolean enFila = true, enColumna = true, diagonal = columna == fila, inversa = columna + fila == 4;
        for (int k = 0; k < 5; k++) {
            enFila &= cuenta75(marcados, numeros, k, fila);
            enColumna &= cuenta75(marcados, numeros, columna, k);
            diagonal &= cuenta75(marcados, numeros, k, k);
            inversa &= cuenta75(marcados, numeros, k, 4 - k);
        }
        if (enFila || enColumna || diagonal || inversa) {
            cantarPremio(pantalla(v), false);
        }
    }

    private static boolean cuenta75(String[] marcados, String[] numeros, int columna, int fila) {
        if (columna == 2 && fila == 2) return true;
        int i = columna < 2 ? columna * 5 + fila : columna == 2 ? 10 + (fila < 2 ? fila : fila - 1) : 14 + (columna - 3) * 5 + fila;
        return cuenta(marcados, numeros, i);
    }

    /**
     * La pantalla de la casilla, donde se muestra el aviso: las casillas de las rejillas se inflan
     * con el contexto base, que no puede mostrar dialogos; su rejilla si es de la pantalla.
     */
    private static Context pantalla(View v) {
        Context contexto = v.getContext();
        for (ViewParent padre = v.getParent(); !(contexto instanceof Activity) && padre instanceof View; padre = padre.getParent()) {
            contexto = ((View) padre).getContext();
        }
        return contexto;
    }

    /** Canta la linea o el bingo: voz, aviso y pausa; online lo publica en la pizarra. */
    private static void cantarPremio(Context contexto, boolean linea) {
        String texto = contexto.getString(linea ? R.string.canta_linea : R.string.canta_bingo);
        pausarJuego.callOnClick();
        hablar(texto);
        if (linea) Inicio.lineaCantada = true;
        else Inicio.bingoCantado = true;
        new AlertDialog.Builder(contexto)
                .setTitle(R.string.aviso)
                .setMessage(texto)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton(R.string.aceptar, null)
                .show();
        if (Inicio.modoOnline) {
            String movimiento = linea ? "online_ha_cantado_linea" : "online_ha_cantado_bingo";
            if (Inicio.panel.equals("90")) {
                Online90.nuevoMovimiento(movimiento, Inicio.nombre_user);
            } else {
                Online75.nuevoMovimiento(movimiento, Inicio.nombre_user);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.principal, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        boolean noventa = Inicio.panel.equals("90");
        Class<?> pantalla = null;
        if (id == R.id.menu_un_carton) pantalla = noventa ? UnCarton.class : UnCartonAme.class;
        else if (id == R.id.menu_dos_cartones) pantalla = noventa ? DosCarton.class : DosCartonAme.class;
        else if (id == R.id.menu_tres_cartones) pantalla = noventa ? TresCarton.class : TresCartonAme.class;
        else if (id == R.id.menu_cuatro_cartones) pantalla = noventa ? CuatroCarton.class : CuatroCartonAme.class;
        else if (id == R.id.menu_cien_cartones) pantalla = noventa ? CartonCien.class : CartonSinLimite.class;
        else if (id == R.id.menu_ajustes) pantalla = Ajustes.class;
        else if (id == R.id.menu_crear_sala) {
            crearSala();
            return true;
        }
        if (pantalla == null) return super.onOptionsItemSelected(item);
        startActivity(new Intent(this, pantalla));
        return true;
    }

    /** El anfitrion elige sus cartones y el marcado automatico, y abre su sala. */
    private void crearSala() {
        final Dialog dialogo = new Dialog(this);
        dialogo.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogo.setContentView(R.layout.dialogo_online_ajustes);
        final Switch swAuto = dialogo.findViewById(R.id.sw_auto);
        final EditText numero = dialogo.findViewById(R.id.txt_numero_cartones);
        final Button menos = dialogo.findViewById(R.id.bt_menos_cartones);
        numero.setText(String.valueOf(Inicio.numCartonesOnline));
        View.OnClickListener masMenos = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int n = leerCartones(numero) + (v == menos ? -1 : 1);
                numero.setText(String.valueOf(Math.max(1, Math.min(100, n))));
            }
        };
        menos.setOnClickListener(masMenos);
        dialogo.findViewById(R.id.bt_mas_cartones).setOnClickListener(masMenos);
        dialogo.findViewById(R.id.bt_crear_sala).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Inicio.numCartonesOnline = Math.max(1, Math.min(100, leerCartones(numero)));
                Inicio.juegoAuto = swAuto.isChecked();
                Inicio.anfitrion = true;
                Inicio.modoOnline = true;
                Inicio.nombreSala = Inicio.nombre_user;
                Inicio.obtenerHora();
                nuevaPartida();
                dialogo.dismiss();
                abrirSala();
            }
        });
        dialogo.findViewById(R.id.bt_dialogo_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogo.dismiss();
            }
        });
        dialogo.show();
    }

    private static int leerCartones(EditText numero) {
        String texto = numero.getText().toString();
        return texto.isEmpty() ? 1 : Integer.parseInt(texto, 10);
    }
}
