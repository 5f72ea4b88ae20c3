/*
 * Shows four bingo cards at once and lets the player tap numbers to mark them, while the game
 * itself is driven from Principal. The activity takes a CPU wake lock and tells Principal it is in
 * four-card mode. It then hosts a fragment that builds the ad banner, fills the four card grids
 * and wires the control bar. Card contents live in static 15-slot string arrays spread over
 * DosCarton, TresCarton and this class, each with a parallel marked array, so the grids, the
 * restart menu and limpiar all work on the same shared state. Control bar buttons forward taps to
 * Principal's own buttons and then swap the local play and pause icons, and the lifecycle methods
 * keep Principal's cartonAbierto, cartonPause and cartonCuatro flags in step with whether this
 * screen is in front.
 */
package com.alrira.cantabingo;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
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
import android.widget.AdapterView.OnItemClickListener;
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
 * Activity for the four-card screen; most of its state is static, so the fragment and the click
 * handlers reach it without an instance.
 */
public class CuatroCarton extends AppCompatActivity {
    /**
     * Partial wake lock taken in onCreate with no timeout and released only in onDestroy; it keeps
     * the CPU running while the display is off.
     */
    protected PowerManager.WakeLock wakelock;
    /**
     * Contents of card four, one string per grid cell, 15 cells. A cell holding an empty string or
     * "@" cannot be tapped; any other value is a playable cell.
     */
    public static String[] ThumbCarton_cuatro = {"", "", "", "", "", "", "", "", "", "", "", "", "", "", ""};
    /**
     * Marks for card four, index for index with ThumbCarton_cuatro: "S" when the player has marked
     * that cell, "" otherwise.
     */
    public static String[] ThumbCarton_cuatro_marcado = {"", "", "", "", "", "", "", "", "", "", "", "", "", "", ""};
    /**
     * Text views txt_bola1 to txt_bola8 of the current fragment view, keyed by their id name;
     * refilled each time the view is built, so after a rebuild each key points at the new view.
     */
    public static Map<String, TextView> textos = new HashMap<>();
    public static AdView mAdView;
    /**
     * Scratch holder for the last id looked up in onCreateView's loop.
     */
    public static int id_texto;
    /**
     * Set in onCreate and read by getIdentifier in onCreateView, so it must be assigned before the
     * fragment view is built.
     */
    public static String PACKAGE_NAME;
    /**
     * Play and pause icons of this screen's bar; the handlers below keep only one of the two
     * visible at a time.
     */
    public static ImageButton playJuego;
    public static ImageButton pausarJuego;
    /**
     * Container in the fragment layout that holds the ad banner, or is hidden when ads are off.
     */
    public static RelativeLayout bottomBannerView;
    public static BannerView bottomBanner;
    /**
     * Placement id handed to the BannerView.
     */
    public static String adUnitId = "BannerPrincipal";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cuatrocarton);

        // The fragment is added only on a fresh start; on recreation the FragmentManager restores
        // the existing one, and adding again would put a second copy in R.id.container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new PlaceholderFragment())
                    .commit();
        }

        // The lock is acquired without a timeout, so each acquire here needs the release in
        // onDestroy; a rotation creates a new activity that takes its own lock while the old
        // instance releases the one it held.
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wakelock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "etiqueta");
        wakelock.acquire();

        // Tells Principal which card screen is active; PACKAGE_NAME is set here because
        // onCreateView needs it for resource lookups.
        Principal.modo = "CuatroCarton";
        PACKAGE_NAME = getApplicationContext().getPackageName();

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.cuatro_carton, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Only the restart item is handled here; every item, this one included, still falls
        // through to the superclass at the end.
        if (id == R.id.menu_un_carton) {
            AlertDialog.Builder builder = new AlertDialog.Builder(CuatroCarton.this);
            builder.setMessage(R.string.conf_reiniciar_carton);
            builder.setTitle(R.string.reiniciar_carton);
            builder.setIcon(android.R.drawable.ic_dialog_alert);
            // Not cancelable, so the dialog closes only through Yes or No.
            builder.setCancelable(false);
            builder.setPositiveButton(R.string.bt_si, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // All four cards and their marks are cleared first, so no mark from the old
                    // cards remains when new values are written.
                    DosCarton.limpiar();
                    TresCarton.limpiar();
                    CuatroCarton.limpiar();

                    // Each card is rebuilt by the same pair, UnCarton.generar and then
                    // DosCarton.rellenar on that card's array, before its grid gets a new adapter;
                    // the grids are found through the activity, so this works only while the
                    // fragment view is attached.
                    UnCarton.generar();
                    DosCarton.rellenar(DosCarton.ThumbCarton_uno);
                    GridView gvCuatroUno = (GridView) findViewById(R.id.grid_cuatro_uno);
                    // Setting a new adapter makes the grid rebuild its cells, so chips shown on
                    // the old cells do not carry over to the new card.
                    gvCuatroUno.setAdapter(new CartonAdapterUno(getBaseContext()));
                    gvCuatroUno.setOnItemClickListener(new OnItemClickListener() {
                        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                            ImageView image_ficha = (ImageView) v.findViewById(R.id.image_ficha);
                            // Cells holding "" or "@" ignore taps. On a playable cell a tap
                            // toggles: a hidden chip becomes visible, the mark is set to "S" and
                            // Principal.comprobarLinea checks the card; a visible chip is hidden
                            // and the mark cleared, with no check on unmarking.
                            if ((!DosCarton.ThumbCarton_uno[position].equals(""))
                                    && (!DosCarton.ThumbCarton_uno[position].equals("@"))) {
                                if (image_ficha.getVisibility() != View.VISIBLE) {
                                    image_ficha.setVisibility(View.VISIBLE);
                                    DosCarton.ThumbCarton_uno_marcado[position] = "S";
                                    // Example: tapping position 4 when it is playable and unmarked
                                    // shows its chip, sets ThumbCarton_uno_marcado[4] to "S" and
                                    // passes position 4 and the tapped cell view to
                                    // comprobarLinea.
                                    Principal.comprobarLinea(DosCarton.ThumbCarton_uno_marcado, DosCarton.ThumbCarton_uno, position, v);
                                } else {
                                    image_ficha.setVisibility(View.INVISIBLE);
                                    DosCarton.ThumbCarton_uno_marcado[position] = "";
                                }
                            }

                        }
                    });

                    // Card two repeats card one's steps with DosCarton.ThumbCarton_dos.
                    UnCarton.generar();
                    DosCarton.rellenar(DosCarton.ThumbCarton_dos);
                    GridView gvCuatroDos = (GridView) findViewById(R.id.grid_cuatro_dos);
                    gvCuatroDos.setAdapter(new CartonAdapterDos(getBaseContext()));
                    gvCuatroDos.setOnItemClickListener(new OnItemClickListener() {
                        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                            ImageView image_ficha = (ImageView) v.findViewById(R.id.image_ficha);
                            if ((!DosCarton.ThumbCarton_dos[position].equals(""))
                                    && (!DosCarton.ThumbCarton_dos[position].equals("@"))) {
                                if (image_ficha.getVisibility() != View.VISIBLE) {
                                    image_ficha.setVisibility(View.VISIBLE);
                                    DosCarton.ThumbCarton_dos_marcado[position] = "S";
                                    Principal.comprobarLinea(DosCarton.ThumbCarton_dos_marcado, DosCarton.ThumbCarton_dos, position, v);
                                } else {
                                    image_ficha.setVisibility(View.INVISIBLE);
                                    DosCarton.ThumbCarton_dos_marcado[position] = "";
                                }
                            }

                        }
                    });

                    // Card three's values are written through DosCarton.rellenar but stored in
                    // TresCarton's array, which the click handler below reads.
                    UnCarton.generar();
                    DosCarton.rellenar(TresCarton.ThumbCarton_tres);
                    GridView gvCuatroTres = (GridView) findViewById(R.id.grid_cuatro_tres);
                    gvCuatroTres.setAdapter(new CartonAdapterTres(getBaseContext()));
                    gvCuatroTres.setOnItemClickListener(new OnItemClickListener() {
                        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                            ImageView image_ficha = (ImageView) v.findViewById(R.id.image_ficha);
                            if ((!TresCarton.ThumbCarton_tres[position].equals(""))
                                    && (!TresCarton.ThumbCarton_tres[position].equals("@"))) {
                                if (image_ficha.getVisibility() != View.VISIBLE) {
                                    image_ficha.setVisibility(View.VISIBLE);
                                    TresCarton.ThumbCarton_tres_marcado[position] = "S";
                                    Principal.comprobarLinea(TresCarton.ThumbCarton_tres_marcado, TresCarton.ThumbCarton_tres, position, v);
                                } else {
                                    image_ficha.setVisibility(View.INVISIBLE);
                                    TresCarton.ThumbCarton_tres_marcado[position] = "";
                                }
                            }

                        }
                    });

                    // Card four uses this class's own arrays, which limpiar cleared above.
                    UnCarton.generar();
                    DosCarton.rellenar(CuatroCarton.ThumbCarton_cuatro);
                    GridView gvCuatroCuatro = (GridView) findViewById(R.id.grid_cuatro_cuatro);
                    gvCuatroCuatro.setAdapter(new CartonAdapterCuatro(getBaseContext()));
                    gvCuatroCuatro.setOnItemClickListener(new OnItemClickListener() {
                        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                            ImageView image_ficha = (ImageView) v.findViewById(R.id.image_ficha);
                            if ((!CuatroCarton.ThumbCarton_cuatro[position].equals(""))
                                    && (!CuatroCarton.ThumbCarton_cuatro[position].equals("@"))) {
                                if (image_ficha.getVisibility() != View.VISIBLE) {
                                    image_ficha.setVisibility(View.VISIBLE);
                                    CuatroCarton.ThumbCarton_cuatro_marcado[position] = "S";
                                    Principal.comprobarLinea(CuatroCarton.ThumbCarton_cuatro_marcado, CuatroCarton.ThumbCarton_cuatro, position, v);
                                } else {
                                    image_ficha.setVisibility(View.INVISIBLE);
                                    CuatroCarton.ThumbCarton_cuatro_marcado[position] = "";
                                }
                            }
                        }
                    });
                }
            });
            // No leaves the cards and their marks as they are.
            builder.setNegativeButton(R.string.bt_no, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            builder.show();
        }

        // The superclass result is returned for every item, so this method does not itself report
        // the restart as consumed.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Fragment that builds the four-card layout; it writes the outer class's static fields, so
     * each new view replaces the references held from an older one.
     */
    public static class PlaceholderFragment extends Fragment {

        public PlaceholderFragment() {
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.fragment_cuatro_carton, container, false);

            bottomBannerView = rootView.findViewById(R.id.bannerView);

            // Ads load only when Inicio.publicidad equals "SI"; otherwise the container is made
            // invisible, which still keeps its space in the layout.
            if (Inicio.publicidad.equals("SI")){
                // A 320 by 50 banner reporting to Inicio.myAdsListener, added to the container
                // before load is called.
                bottomBanner = new BannerView(getActivity(), adUnitId, new UnityBannerSize(320,50));
                bottomBanner.setListener(Inicio.myAdsListener);
                bottomBannerView.addView(bottomBanner);
                bottomBanner.load();
            } else {
                bottomBannerView.setVisibility(View.INVISIBLE);
            }

            // The four card arrays are cleared and all four cards rebuilt when the screen opens.
            // Al recrearse (p. ej. al girar) se quedan los cartones que ya hay, con sus marcas
            if (savedInstanceState == null) {
                DosCarton.limpiar();
                TresCarton.limpiar();
                CuatroCarton.limpiar();

                UnCarton.generar();
                DosCarton.rellenar(DosCarton.ThumbCarton_uno);
            }
            // The grid and its click handler are set up on every creation, fresh or recreated,
            // since a new view has no listeners; only the filling above is skipped on recreation.
            GridView gvCuatroUno = (GridView) rootView.findViewById(R.id.grid_cuatro_uno);
            gvCuatroUno.setAdapter(new CartonAdapterUno(getActivity().getBaseContext()));
            gvCuatroUno.setOnItemClickListener(new OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    ImageView image_ficha = (ImageView) v.findViewById(R.id.image_ficha);
                    // Same toggle as in the restart dialog: "" and "@" cells ignore taps, others
                    // flip between marked "S" and unmarked "", and only marking calls
                    // comprobarLinea.
                    if ((!DosCarton.ThumbCarton_uno[position].equals(""))
                            && (!DosCarton.ThumbCarton_uno[position].equals("@"))) {
                        if (image_ficha.getVisibility() != View.VISIBLE) {
                            image_ficha.setVisibility(View.VISIBLE);
                            DosCarton.ThumbCarton_uno_marcado[position] = "S";
                            Principal.comprobarLinea(DosCarton.ThumbCarton_uno_marcado, DosCarton.ThumbCarton_uno, position, v);
                        } else {
                            image_ficha.setVisibility(View.INVISIBLE);
                            DosCarton.ThumbCarton_uno_marcado[position] = "";
                        }
                    }
                }
            });

            // Card two is filled only on a fresh start, after card one, with the same generar and
            // rellenar pair.
            if (savedInstanceState == null) {
                UnCarton.generar();
                DosCarton.rellenar(DosCarton.ThumbCarton_dos);
            }
            GridView gvCuatroDos = (GridView) rootView.findViewById(R.id.grid_cuatro_dos);
            gvCuatroDos.setAdapter(new CartonAdapterDos(getActivity().getBaseContext()));
            gvCuatroDos.setOnItemClickListener(new OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    ImageView image_ficha = (ImageView) v.findViewById(R.id.image_ficha);
                    if ((!DosCarton.ThumbCarton_dos[position].equals(""))
                            && (!DosCarton.ThumbCarton_dos[position].equals("@"))) {
                        if (image_ficha.getVisibility() != View.VISIBLE) {
                            image_ficha.setVisibility(View.VISIBLE);
                            DosCarton.ThumbCarton_dos_marcado[position] = "S";
                            Principal.comprobarLinea(DosCarton.ThumbCarton_dos_marcado, DosCarton.ThumbCarton_dos, position, v);
                        } else {
                            image_ficha.setVisibility(View.INVISIBLE);
                            DosCarton.ThumbCarton_dos_marcado[position] = "";
                        }
                    }
                }
            });

            // Card three's array lives in TresCarton but is filled through DosCarton.rellenar.
            if (savedInstanceState == null) {
                UnCarton.generar();
                DosCarton.rellenar(TresCarton.ThumbCarton_tres);
            }
            GridView gvCuatroTres = (GridView) rootView.findViewById(R.id.grid_cuatro_tres);
            gvCuatroTres.setAdapter(new CartonAdapterTres(getActivity().getBaseContext()));
            gvCuatroTres.setOnItemClickListener(new OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    ImageView image_ficha = (ImageView) v.findViewById(R.id.image_ficha);
                    if ((!TresCarton.ThumbCarton_tres[position].equals(""))
                            && (!TresCarton.ThumbCarton_tres[position].equals("@"))) {
                        if (image_ficha.getVisibility() != View.VISIBLE) {
                            image_ficha.setVisibility(View.VISIBLE);
                            TresCarton.ThumbCarton_tres_marcado[position] = "S";
                            Principal.comprobarLinea(TresCarton.ThumbCarton_tres_marcado, TresCarton.ThumbCarton_tres, position, v);
                        } else {
                            image_ficha.setVisibility(View.INVISIBLE);
                            TresCarton.ThumbCarton_tres_marcado[position] = "";
                        }
                    }
                }
            });

            // Card four is filled last, into this class's array.
            if (savedInstanceState == null) {
                UnCarton.generar();
                DosCarton.rellenar(CuatroCarton.ThumbCarton_cuatro);
            }
            GridView gvCuatroCuatro = (GridView) rootView.findViewById(R.id.grid_cuatro_cuatro);
            gvCuatroCuatro.setAdapter(new CartonAdapterCuatro(getActivity().getBaseContext()));
            gvCuatroCuatro.setOnItemClickListener(new OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    ImageView image_ficha = (ImageView) v.findViewById(R.id.image_ficha);
                    if ((!CuatroCarton.ThumbCarton_cuatro[position].equals(""))
                            && (!CuatroCarton.ThumbCarton_cuatro[position].equals("@"))) {
                        if (image_ficha.getVisibility() != View.VISIBLE) {
                            image_ficha.setVisibility(View.VISIBLE);
                            CuatroCarton.ThumbCarton_cuatro_marcado[position] = "S";
                            Principal.comprobarLinea(CuatroCarton.ThumbCarton_cuatro_marcado, CuatroCarton.ThumbCarton_cuatro, position, v);
                        } else {
                            image_ficha.setVisibility(View.INVISIBLE);
                            CuatroCarton.ThumbCarton_cuatro_marcado[position] = "";
                        }
                    }
                }
            });

            // Runs for i from 1 to 8, looking up txt_bola1 through txt_bola8 by name in this app's
            // package and storing each view found in textos under its name.
            for (int i = 1; i < 9; i++) {
                String varTexto = "txt_bola" + i;
                id_texto = getResources().getIdentifier(varTexto, "id", PACKAGE_NAME);
                textos.put(varTexto, rootView.findViewById(id_texto));
            }

            // Both icons go into static fields, replaced each time the view is built.
            playJuego = (ImageButton) rootView.findViewById(R.id.bt_bar_sacar_bola);
            pausarJuego = (ImageButton) rootView.findViewById(R.id.bt_bar_pausarJuego);

            ImageButton botonLeer = (ImageButton) rootView.findViewById(R.id.bt_bar_leer);
            ImageButton botonRepetir = (ImageButton) rootView.findViewById(R.id.bt_bar_repetir);
            ImageButton botonVerNumero = (ImageButton) rootView.findViewById(R.id.bt_bar_bola);
            ImageView mostrarNumerosSalidos = (ImageView) rootView.findViewById(R.id.bt_ver_numeros_salidos);

            // Tells Principal the four-card screen is open and running, and resets cuentaBolas to
            // 0 each time the view is built.
            Principal.cartonAbierto = true;
            Principal.cartonPause = false;
            Principal.cartonCuatro = true;
            Principal.cuentaBolas = 0;

            // The starting icon follows Principal.inicioPartida: a game in progress shows pause,
            // otherwise play.
            if(Principal.inicioPartida){
                playJuego.setVisibility(View.GONE);
                pausarJuego.setVisibility(View.VISIBLE);
            }else{
                playJuego.setVisibility(View.VISIBLE);
                pausarJuego.setVisibility(View.GONE);
            }

            // Pause forwards to Principal's pause button first, then shows play only if
            // Principal.estaRepitiendo is false after that click has run.
            pausarJuego.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Principal.pausarJuego.callOnClick();
                    if(Principal.estaRepitiendo == false) {
                        playJuego.setVisibility(View.VISIBLE);
                        pausarJuego.setVisibility(View.GONE);
                    }
                }
            });

            // Play mirrors pause: Principal's play button runs first and the icons swap to pause
            // only when nothing is repeating.
            playJuego.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Principal.playJuego.callOnClick();
                    if(Principal.estaRepitiendo == false) {
                        playJuego.setVisibility(View.GONE);
                        pausarJuego.setVisibility(View.VISIBLE);
                    }
                }
            });
            // After Principal's read button runs, the icons switch to play only if a game has
            // started and nothing is repeating.
            botonLeer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Principal.bt_leer.callOnClick();
                    if(Principal.estaRepitiendo == false && Principal.inicioPartida) {
                        playJuego.setVisibility(View.VISIBLE);
                        pausarJuego.setVisibility(View.GONE);
                    }
                }
            });
            // Repeat always switches the icons to play, whatever Principal.estaRepitiendo holds.
            botonRepetir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Principal.bt_repetir.callOnClick();
                    playJuego.setVisibility(View.VISIBLE);
                    pausarJuego.setVisibility(View.GONE);
                }
            });
            // Like the read button, the icons change only when a game is running and not
            // repeating.
            botonVerNumero.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Principal.bt_bola.callOnClick();
                    if(Principal.estaRepitiendo == false && Principal.inicioPartida) {
                        playJuego.setVisibility(View.VISIBLE);
                        pausarJuego.setVisibility(View.GONE);
                    }
                }
            });

            // Showing the drawn numbers first pauses the game the same way the pause button does,
            // then opens a dialog.
            mostrarNumerosSalidos.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Principal.pausarJuego.callOnClick();
                    if(Principal.estaRepitiendo == false) {
                        playJuego.setVisibility(View.VISIBLE);
                        pausarJuego.setVisibility(View.GONE);
                    }
                    // Title-less dialog that closes with back or with the OK button; its grid
                    // shows ImageAdapter's items.
                    final Dialog tablaBolas = new Dialog(v.getContext());
                    tablaBolas.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    tablaBolas.setCancelable(true);
                    tablaBolas.setContentView(R.layout.dialogo_ver_bolas);
                    GridView gridView = (GridView) tablaBolas.findViewById(R.id.gridview);
                    gridView.setAdapter(new ImageAdapter(v.getContext()));

                    Button aceptar = (Button) tablaBolas.findViewById(R.id.bt_ok);
                    aceptar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            tablaBolas.dismiss();
                        }
                    });

                    tablaBolas.show();
                }
            });

            return rootView;
        }


    }
    /**
     * Empties card four and its marks. Cards one and two are cleared by DosCarton.limpiar and card
     * three by TresCarton.limpiar.
     */
    public static void limpiar() {
        // Walks the length of the contents array and clears both arrays at the same index, so the
        // marked array must be at least as long; both start with 15 cells.
        for (int i = 0; i < ThumbCarton_cuatro.length; i++) {
            ThumbCarton_cuatro[i] = "";
            ThumbCarton_cuatro_marcado[i] = "";
        }

    }
    @Override
    protected void onResume() {
        super.onResume();
        // Al volver a la pantalla (tras apagar y encender, o volver de otra app) Principal la
        // vuelve a tener por abierta y activa, como al crearla
        Principal.cartonAbierto = true;
        Principal.cartonPause = false;
        Principal.cartonCuatro = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the foreground marks the screen as closed and paused for Principal, the reverse
        // of onResume.
        Principal.cartonAbierto = false;
        Principal.cartonPause = true;
        Principal.cartonCuatro = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        Principal.cartonAbierto = false;
        Principal.cartonPause = true;
        Principal.cartonCuatro = false;
        // Stopping also clears Inicio's line and bingo called flags, which onPause leaves
        // untouched.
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
