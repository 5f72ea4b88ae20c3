/*
 * Shows three bingo cards in one screen and lets the player mark numbers on them while the game
 * driven by Principal runs. Each card is a 15-cell static String array: two live in DosCarton and
 * the third here, and each has a parallel "marcado" array that holds "S" for a marked cell. A card
 * is built by calling UnCarton.generar and then DosCarton.rellenar on its array, after the limpiar
 * calls have emptied all three. Toolbar taps are passed on to Principal's own buttons through
 * callOnClick, and the lifecycle callbacks set Principal's cartonAbierto, cartonPause and
 * cartonTres flags so shared code knows whether this screen is active.
 */
package com.alrira.cantabingo;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdView;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;

import java.util.HashMap;
import java.util.Map;

/**
 * Activity that hosts the fragment, holds the wake lock and owns the menu that restarts the cards;
 * its static fields are read by the fragment and by the other card classes.
 */
public class TresCarton extends AppCompatActivity {

    /**
     * Taken in onCreate and released in onDestroy, so it is held for the whole life of this
     * activity instance.
     */
    protected PowerManager.WakeLock wakelock;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trescarton);

        // On recreation the fragment manager restores the fragment it already has; adding another
        // one here would put a second copy in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new PlaceholderFragment())
                    .commit();
        }

        // Mantiene despierto el terminal.
        PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
        // A partial wake lock keeps the CPU running but lets the screen turn off.
        wakelock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "etiqueta");
        wakelock.acquire();

        // Records which card screen is active for code in Principal that reads modo.
        Principal.modo = "TresCarton";
        // The fragment uses this with getIdentifier to find the txt_bola views. commit() only
        // schedules the fragment transaction, so the value is set before the fragment builds its
        // view.
        TresCarton.PACKAGE_NAME = this.getApplicationContext().getPackageName();
    }

    /**
     * Builds the three card grids, the optional banner and the toolbar buttons, and wires each of
     * them to the shared static state.
     */
    public static class PlaceholderFragment extends Fragment {

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.fragment_tres_carton, container, false);
            // Kept in a static field so the banner can be added to it or hidden.
            bottomBannerView = rootView.findViewById(R.id.bannerView);

            // Ads are shown only when Inicio.publicidad is exactly "SI". Otherwise the container
            // is made INVISIBLE rather than GONE, so it still takes up its space in the layout.
            if (Inicio.publicidad.equals("SI")) {
                // A 320x50 banner that reports to the shared Inicio.myAdsListener; the static
                // field is replaced each time the view is built.
                bottomBanner = new BannerView(getActivity(), adUnitId, new UnityBannerSize(320, 50));
                bottomBanner.setListener(Inicio.myAdsListener);
                bottomBannerView.addView(bottomBanner);
                bottomBanner.load();

            } else {
                bottomBannerView.setVisibility(View.INVISIBLE);
            }

            // Al recrearse (p. ej. al girar) se quedan los cartones que ya hay, con sus marcas
            if (savedInstanceState == null) {
                //Vacío los cartones
                DosCarton.limpiar();
                // All three cards are emptied before any is generated, so no values are left over
                // from an earlier game.
                TresCarton.limpiar();

                //Cargo el primer cartón.
                UnCarton.generar();
                // Each card gets its own generar call right before rellenar fills that card's
                // array; the same order is used for the second and third cards.
                DosCarton.rellenar(DosCarton.ThumbCarton_uno);
            }

            GridView gridview = rootView.findViewById(R.id.grid_tres_uno);
            // The adapter is set after the array has been filled on first creation, or left as it
            // was on recreation.
            gridview.setAdapter(new CartonAdapterUno(getActivity().getBaseContext()));

            gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                    ImageView imageFicha = v.findViewById(R.id.image_ficha);

                    // Cells holding "" or "@" ignore taps. Only cells with some other content can
                    // be marked.
                    if (!DosCarton.ThumbCarton_uno[position].equals("") && !DosCarton.ThumbCarton_uno[position].equals("@")) {
                        // The chip image's visibility is the toggle state, and the marcado entry
                        // is kept in step with it: "S" when shown and "" when hidden.
                        if (imageFicha.getVisibility() != View.VISIBLE) {
                            imageFicha.setVisibility(View.VISIBLE);
                            DosCarton.ThumbCarton_uno_marcado[position] = "S";

                            // The line check runs only when a cell is marked, never when it is
                            // unmarked.
                            Principal.comprobarLinea(DosCarton.ThumbCarton_uno_marcado, DosCarton.ThumbCarton_uno, position, v);
                        } else {
                            imageFicha.setVisibility(View.INVISIBLE);
                            DosCarton.ThumbCarton_uno_marcado[position] = "";
                        }
                    }
                }
            });

            //Cargo el segundo cartón.
            if (savedInstanceState == null) {
                UnCarton.generar();
                // Same steps as the first card, this time on ThumbCarton_dos and its marcado
                // array.
                DosCarton.rellenar(DosCarton.ThumbCarton_dos);
            }

            GridView gridview2 = rootView.findViewById(R.id.grid_tres_dos);
            gridview2.setAdapter(new CartonAdapterDos(getActivity().getBaseContext()));

            gridview2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                    ImageView imageFicha = v.findViewById(R.id.image_ficha);

                    if (!DosCarton.ThumbCarton_dos[position].equals("") && !DosCarton.ThumbCarton_dos[position].equals("@")) {
                        if (imageFicha.getVisibility() != View.VISIBLE) {
                            imageFicha.setVisibility(View.VISIBLE);
                            DosCarton.ThumbCarton_dos_marcado[position] = "S";

                            Principal.comprobarLinea(DosCarton.ThumbCarton_dos_marcado, DosCarton.ThumbCarton_dos, position, v);
                        } else {
                            imageFicha.setVisibility(View.INVISIBLE);
                            DosCarton.ThumbCarton_dos_marcado[position] = "";
                        }
                    }
                }
            });

            //Cargo el tercer cartón.
            if (savedInstanceState == null) {
                UnCarton.generar();
                // The third card's array belongs to this class but is still filled through
                // DosCarton.rellenar.
                DosCarton.rellenar(TresCarton.ThumbCarton_tres);
            }

            GridView gridview3 = rootView.findViewById(R.id.grid_tres_tres);
            gridview3.setAdapter(new CartonAdapterTres(getActivity().getBaseContext()));

            gridview3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                    ImageView imageFicha = v.findViewById(R.id.image_ficha);

                    if (!TresCarton.ThumbCarton_tres[position].equals("") && !TresCarton.ThumbCarton_tres[position].equals("@")) {
                        if (imageFicha.getVisibility() != View.VISIBLE) {
                            imageFicha.setVisibility(View.VISIBLE);
                            TresCarton.ThumbCarton_tres_marcado[position] = "S";

                            Principal.comprobarLinea(TresCarton.ThumbCarton_tres_marcado, TresCarton.ThumbCarton_tres, position, v);
                        } else {
                            imageFicha.setVisibility(View.INVISIBLE);
                            TresCarton.ThumbCarton_tres_marcado[position] = "";
                        }
                    }
                }
            });

            // The loop runs i = 1 to 8, so it finds the eight views txt_bola1 to txt_bola8 by
            // resource name and stores each one under that same name.
            for (int i = 1; i < 9; i++) {
                String texto = "txt_bola" + i;
                id_texto = getResources().getIdentifier(texto, "id", TresCarton.PACKAGE_NAME);
                // Each new view creation overwrites these entries, so the map always points at the
                // views of the latest layout.
                TresCarton.textos.put("txt_bola" + i, rootView.findViewById(id_texto));
            }

            playJuego = rootView.findViewById(R.id.bt_bar_sacar_bola);
            pausarJuego = rootView.findViewById(R.id.bt_bar_pausarJuego);
            final ImageButton leer = rootView.findViewById(R.id.bt_bar_leer);
            final ImageButton repetir = rootView.findViewById(R.id.bt_bar_repetir);
            final ImageButton sacar = rootView.findViewById(R.id.bt_bar_bola);
            final ImageView verNumeros = rootView.findViewById(R.id.bt_ver_numeros_salidos);

            // Marks this screen as open and active for Principal. The ball counter goes back to 0
            // every time the view is built, recreation included.
            Principal.cartonAbierto = true;
            Principal.cartonPause = false;
            Principal.cartonTres = true;
            Principal.cuentaBolas = 0;

            // Only one of play or pause is shown at a time; which one depends on whether a game
            // has started.
            if (Principal.inicioPartida) {
                playJuego.setVisibility(View.GONE);
                pausarJuego.setVisibility(View.VISIBLE);
            } else {
                playJuego.setVisibility(View.VISIBLE);
                pausarJuego.setVisibility(View.GONE);
            }

            pausarJuego.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The real pause runs in Principal. The local buttons swap only when Principal
                    // is not in the middle of a repeat.
                    Principal.pausarJuego.callOnClick();

                    if (!Principal.estaRepitiendo) {
                        playJuego.setVisibility(View.VISIBLE);
                        pausarJuego.setVisibility(View.GONE);
                    }
                }
            });

            playJuego.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Principal.playJuego.callOnClick();

                    if (!Principal.estaRepitiendo) {
                        playJuego.setVisibility(View.GONE);
                        pausarJuego.setVisibility(View.VISIBLE);
                    }
                }
            });

            leer.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // After reading, play is shown again only if the game has started and no
                    // repeat is running.
                    Principal.bt_leer.callOnClick();

                    if (!Principal.estaRepitiendo && Principal.inicioPartida) {
                        playJuego.setVisibility(View.VISIBLE);
                        pausarJuego.setVisibility(View.GONE);
                    }
                }
            });

            repetir.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Unlike the other buttons, repetir always leaves play showing, whatever the
                    // state of estaRepitiendo.
                    Principal.bt_repetir.callOnClick();
                    playJuego.setVisibility(View.VISIBLE);
                    pausarJuego.setVisibility(View.GONE);
                }
            });

            sacar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Principal.bt_bola.callOnClick();

                    if (!Principal.estaRepitiendo && Principal.inicioPartida) {
                        playJuego.setVisibility(View.VISIBLE);
                        pausarJuego.setVisibility(View.GONE);
                    }
                }
            });

            verNumeros.setOnClickListener(new View.OnClickListener() {
                public void onClick(final View v) {
                    // The game is paused before the dialog of drawn numbers opens, and the
                    // play/pause pair is updated in the same way as the pause button.
                    Principal.pausarJuego.callOnClick();

                    if (!Principal.estaRepitiendo) {
                        playJuego.setVisibility(View.VISIBLE);
                        pausarJuego.setVisibility(View.GONE);
                    }

                    // A new dialog is built on each tap. It is cancelable, so the back key closes
                    // it as well as the OK button.
                    final Dialog customDialog = new Dialog(v.getContext());
                    customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    customDialog.setCancelable(true);
                    customDialog.setContentView(R.layout.dialogo_ver_bolas);

                    GridView gridview = customDialog.findViewById(R.id.gridview);
                    gridview.setAdapter(new ImageAdapter(v.getContext()));

                    Button btcerrar = customDialog.findViewById(R.id.bt_ok);
                    btcerrar.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            customDialog.dismiss();
                        }
                    });
                    customDialog.show();
                }
            });

            return rootView;
        }
    }
    /**
     * Fifteen cells, where "" means an empty cell. ThumbCarton_tres_marcado matches it index for
     * index, so position i in one refers to the same cell in the other.
     */
    public static String[] ThumbCarton_tres = {"", "", "", "", "",
            "", "", "", "", "", "", "", "", "", ""};
    public static String[] ThumbCarton_tres_marcado = {"", "", "", "", "",
            "", "", "", "", "", "", "", "", "", ""};
    /**
     * Scratch value that holds each txt_bola resource id while the map is filled.
     */
    public static int id_texto;
    public static String PACKAGE_NAME;
    public static AdView mAdView;
    public static BannerView bottomBanner;
    public static RelativeLayout bottomBannerView;
    /**
     * Keyed by "txt_bola1" to "txt_bola8" and filled each time the fragment view is created.
     */
    public static Map<String, TextView> textos = new HashMap<>();

    public static ImageButton playJuego;
    public static ImageButton pausarJuego;
    /**
     * Placement id passed to the Unity banner when it is created.
     */
    public static String adUnitId = "BannerPrincipal";

    /**
     * Clears only the third card and its marks; DosCarton.limpiar clears the other two. The loop
     * uses ThumbCarton_tres.length, so both arrays must stay the same length (15 each).
     */
    public static void limpiar() {
        for (int i = 0; i < ThumbCarton_tres.length; i++) {
            ThumbCarton_tres[i] = "";
            ThumbCarton_tres_marcado[i] = "";
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.tres_carton, menu);
        // Returning true makes the inflated menu show.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // This item restarts all three cards, but only after the user confirms.
        if (id == R.id.menu_un_carton) {

            String title = getString(R.string.reiniciar_carton);
            String msg = getString(R.string.conf_reiniciar_carton);

            AlertDialog.Builder builder = new AlertDialog.Builder(TresCarton.this);
            builder.setMessage(msg);
            builder.setTitle(title);
            builder.setIcon(android.R.drawable.ic_dialog_alert);
            // Not cancelable, so the dialog closes only through Yes or No.
            builder.setCancelable(false);

            builder.setPositiveButton(R.string.bt_si, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    DosCarton.limpiar();
                    // Repeats the fragment's first-creation steps, but finds the grids through the
                    // activity's view tree. Unlike the fragment, it leaves Principal's flags and
                    // cuentaBolas unchanged.
                    limpiar();

                    //Cargo el primer cartón.
                    UnCarton.generar();
                    DosCarton.rellenar(DosCarton.ThumbCarton_uno);

                    GridView gridview = findViewById(R.id.grid_tres_uno);
                    // Setting a new adapter makes the grid redraw all its cells for the refilled
                    // card.
                    gridview.setAdapter(new CartonAdapterUno(getBaseContext()));

                    gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                            ImageView imageFicha = v.findViewById(R.id.image_ficha);

                            if (!DosCarton.ThumbCarton_uno[position].equals("") && !DosCarton.ThumbCarton_uno[position].equals("@")) {
                                if (imageFicha.getVisibility() != View.VISIBLE) {
                                    imageFicha.setVisibility(View.VISIBLE);
                                    DosCarton.ThumbCarton_uno_marcado[position] = "S";

                                    Principal.comprobarLinea(DosCarton.ThumbCarton_uno_marcado, DosCarton.ThumbCarton_uno, position, v);
                                } else {
                                    imageFicha.setVisibility(View.INVISIBLE);
                                    DosCarton.ThumbCarton_uno_marcado[position] = "";
                                }
                            }
                        }
                    });

                    //Cargo el segundo cartón.
                    UnCarton.generar();
                    // Second card: a fresh generar, then rellenar into ThumbCarton_dos, then a new
                    // adapter and the same toggle listener.
                    DosCarton.rellenar(DosCarton.ThumbCarton_dos);

                    GridView gridview2 = findViewById(R.id.grid_tres_dos);
                    gridview2.setAdapter(new CartonAdapterDos(getBaseContext()));

                    gridview2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                            ImageView imageFicha = v.findViewById(R.id.image_ficha);

                            if (!DosCarton.ThumbCarton_dos[position].equals("") && !DosCarton.ThumbCarton_dos[position].equals("@")) {
                                if (imageFicha.getVisibility() != View.VISIBLE) {
                                    imageFicha.setVisibility(View.VISIBLE);
                                    DosCarton.ThumbCarton_dos_marcado[position] = "S";

                                    Principal.comprobarLinea(DosCarton.ThumbCarton_dos_marcado, DosCarton.ThumbCarton_dos, position, v);
                                } else {
                                    imageFicha.setVisibility(View.INVISIBLE);
                                    DosCarton.ThumbCarton_dos_marcado[position] = "";
                                }
                            }
                        }
                    });

                    //Cargo el tercer cartón.
                    UnCarton.generar();
                    // Third card, filled and wired the same way from this class's arrays.
                    DosCarton.rellenar(TresCarton.ThumbCarton_tres);

                    GridView gridview3 = findViewById(R.id.grid_tres_tres);
                    gridview3.setAdapter(new CartonAdapterTres(getBaseContext()));

                    gridview3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                            ImageView imageFicha = v.findViewById(R.id.image_ficha);

                            if (!TresCarton.ThumbCarton_tres[position].equals("") && !TresCarton.ThumbCarton_tres[position].equals("@")) {
                                if (imageFicha.getVisibility() != View.VISIBLE) {
                                    imageFicha.setVisibility(View.VISIBLE);
                                    TresCarton.ThumbCarton_tres_marcado[position] = "S";

                                    Principal.comprobarLinea(TresCarton.ThumbCarton_tres_marcado, TresCarton.ThumbCarton_tres, position, v);
                                } else {
                                    imageFicha.setVisibility(View.INVISIBLE);
                                    TresCarton.ThumbCarton_tres_marcado[position] = "";
                                }
                            }
                        }
                    });
                }
            });

            builder.setNegativeButton(R.string.bt_no, new DialogInterface.OnClickListener() {
                // No does nothing more; the dialog closes and the cards stay as they were.
                public void onClick(DialogInterface dialog, int which) {
                }
            });

            builder.show();
        }

        // Every item, including the one handled above, is still passed to the superclass.
        return super.onOptionsItemSelected(item);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Al volver a la pantalla (tras apagar y encender, o volver de otra app) Principal la
        // vuelve a tener por abierta y activa, como al crearla
        Principal.cartonAbierto = true;
        // cuentaBolas is not reset here; only the fragment's view creation sets it to 0.
        Principal.cartonPause = false;
        Principal.cartonTres = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // While this screen is in the background, Principal sees it as closed and paused.
        Principal.cartonAbierto = false;
        Principal.cartonPause = true;
        Principal.cartonTres = false;
    }
    @Override
    protected void onStop() {
        super.onStop();
        Principal.cartonAbierto = false;
        Principal.cartonPause = true;
        Principal.cartonTres = false;
        // On stop, the line and bingo flags are also set back to false, so they start false the
        // next time a card screen is shown.
        Inicio.lineaCantada = false;
        Inicio.bingoCantado = false;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Suelta el wake lock que tomo onCreate, o la CPU seguiria despierta al cerrar la pantalla
        wakelock.release();
    }

}
