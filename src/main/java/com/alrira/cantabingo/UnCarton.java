/*
 * Runs a single-card bingo screen: it builds a random 27-cell card into static arrays, shows it in
 * a grid inside PlaceholderFragment and lets the player toggle marks on numbered cells. generar
 * first picks five filled columns in each row, then draws a number from each picked cell's column
 * range, redrawing until it differs from the other two cells of that column. The card and mark
 * arrays are static and shared by the activity, the fragment and the menu's reset dialog, so a
 * recreated fragment keeps the existing card. The bar buttons pass their clicks on to Principal's
 * buttons and then swap the local play and pause buttons, while lifecycle callbacks keep
 * Principal's carton flags in step with whether this screen is in front. A partial wake lock is
 * held from onCreate until onDestroy.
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
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.Map;

public class UnCarton extends AppCompatActivity {


    //TEXTVIEWs
    public static int id_texto;
    /**
     * Maps the keys "txt_bola1" to "txt_bola8" to the TextViews the fragment finds by resource
     * name; it is filled again, with the same keys, each time the fragment builds its view.
     */
    public static Map<String, TextView> textos = new HashMap<String, TextView>();

    //BOTONES PLAY
    public static ImageButton playJuego,pausarJuego,play;


    /**
     * The card as 27 cells in row-major order, three rows of nine: index = row * 9 + column, so
     * the first row is 0-8, the second 9-17 and the third 18-26. After generar a cell holds either
     * "" (a blank cell) or a number taken from its column's array.
     */
    public static String [] ThumbCarton = {"","","","","","","","","",
                                           "","","","","","","","","",
                                           "","","","","","","","",""};

    /**
     * Mark state for the same 27 cells: "S" once the player marks a cell and "" otherwise. It is
     * passed to Principal.comprobarLinea together with ThumbCarton.
     */
    public static String [] ThumbCarton_marcado = {"","","","","","","","","",
                                                   "","","","","","","","","",
                                                   "","","","","","","","",""};


    /**
     * Number pools for the nine columns; column c (counting from 0) draws only from Columna_(c+1).
     * The first pool has 9 values, the middle seven have 10 and the last has 11, so each pool
     * always has at least the three distinct values a column can need.
     */
    public static String [] Columna_1 = {"1","2","3","4","5","6","7","8","9"};
    public static String [] Columna_2 = {"10","11","12","13","14","15","16","17","18","19"};
    public static String [] Columna_3 = {"20","21","22","23","24","25","26","27","28","29"};
    public static String [] Columna_4 = {"30","31","32","33","34","35","36","37","38","39"};
    public static String [] Columna_5 = {"40","41","42","43","44","45","46","47","48","49"};
    public static String [] Columna_6 = {"50","51","52","53","54","55","56","57","58","59"};
    public static String [] Columna_7 = {"60","61","62","63","64","65","66","67","68","69"};
    public static String [] Columna_8 = {"70","71","72","73","74","75","76","77","78","79"};
    /**
     * Holds 80 to 90, which is why its length of 11 is read through Columna_9.length instead of
     * being fixed.
     */
    public static String [] Columna_9 = {"80","81","82","83","84","85","86","87","88","89","90"};

    /**
     * Set in onCreate; the fragment needs it set before it calls getIdentifier to find the
     * txt_bola views.
     */
    public static String PACKAGE_NAME;

    /**
     * Taken in onCreate and released in onDestroy, so it is held for the whole life of the
     * activity.
     */
    protected PowerManager.WakeLock wakelock;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uncarton);
        // On recreation the FragmentManager restores the earlier fragment itself, so adding one
        // again here would put a second fragment into the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new PlaceholderFragment())
                    .commit();
        }


        final PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // A partial wake lock keeps the CPU running even after the screen turns off.
        wakelock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "etiqueta");
        wakelock.acquire();


        Principal.modo = "UnCarton";

        // Stored statically so the static fragment can resolve view ids by name without going back
        // to the activity.
        PACKAGE_NAME = getApplicationContext().getPackageName();


    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.un_carton, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the menu_un_carton item is handled here; it asks the player to confirm before
        // replacing the card, and any other item falls through to the superclass.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id ==R.id.menu_un_carton) {

            android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(UnCarton.this);
            alert.setMessage(R.string.conf_reiniciar_carton);
            alert.setTitle(R.string.reiniciar_carton);
            alert.setIcon(android.R.drawable.ic_dialog_alert);
            // With cancelable false, the dialog can only be closed through Yes or No, never by
            // tapping outside it or pressing Back.
            alert.setCancelable(false);
            alert.setPositiveButton(R.string.bt_si, new DialogInterface.OnClickListener() {
                @SuppressWarnings("deprecation")
                public void onClick(DialogInterface dialog, int whichButton) {
                    // Builds a whole new card into the static arrays and clears every mark, which
                    // drops any line progress on the old card.
                    limpiar();
                    generar();
                    GridView mostrarCarton = (GridView) findViewById(R.id.grid_uno);
                    // Setting a fresh adapter makes the grid rebuild all of its cell views, so no
                    // mark image from the old card stays visible.
                    mostrarCarton.setAdapter(new CartonAdapter(getBaseContext()));
                    // El grid conserva el listener del fragmento, que anota la marca y comprueba
                    // la línea.
                    return;
                }
            });
            // Choosing No leaves the card and its marks exactly as they were.
            alert.setNegativeButton(R.string.bt_no, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    return;
                }
            });
            alert.show();
            // Returning true tells the framework the item was handled, so it is not passed on.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Resets every cell of both the card and the mark array to "", the state in which generar
     * expects to start.
     */
    public static void limpiar(){
        for (int i=0; i<ThumbCarton.length; i++){
            ThumbCarton[i]="";
            ThumbCarton_marcado[i]="";
        }
    }



    /**
     * Builds a card in two passes: first each row marks exactly five of its nine cells with "0",
     * then every "0" cell is swapped for a number from its column's pool. The blank cells stay "",
     * so each row ends with five numbers and four blanks.
     */
    public static void generar () {

        limpiar();


        //rellenamos la primera fila del carton
        int contador_ocultar = 0;
        do {
            // Math.random() * 9 + 1 lies in [1, 10), so the floor gives 1 to 9; subtracting 1
            // gives indexes 0 to 8. For example, 0.42 * 9 + 1 = 4.78, which gives 4 and cell 3.
            int aleatorio_uno = (int) Math.floor(Math.random() * 9 + 1);

            // Only an empty cell is counted, so drawing a column that is already chosen just loops
            // again; the loop ends after exactly five distinct columns.
            if (ThumbCarton[aleatorio_uno - 1].equals("")){
                contador_ocultar = contador_ocultar + 1;
                ThumbCarton[aleatorio_uno - 1] = "0";
                System.out.println("//TRACEO CARTON LINEA 1--> " + String.valueOf(aleatorio_uno) + " CONTADOR: " + String.valueOf(contador_ocultar));
            }

        } while (contador_ocultar != 5);

        //rellenamos la segunda fila del carton
        int contador_ocultar_2 = 0;
        do {
            int aleatorio_uno = (int) Math.floor(Math.random() * 9 + 1);

            // Adding 8 to a draw of 1 to 9 gives indexes 9 to 17, the second row; for example, a
            // draw of 1 gives cell 9, the first column.
            if (ThumbCarton[aleatorio_uno + 8].equals("")){
                contador_ocultar_2 = contador_ocultar_2 + 1;
                ThumbCarton[aleatorio_uno + 8] = "0";
                System.out.println("//TRACEO CARTON LINEA 2--> " + String.valueOf(aleatorio_uno) + " CONTADOR: " + String.valueOf(contador_ocultar_2));
            }

        } while (contador_ocultar_2 != 5);

        //rellenamos la tercera fila del carton
        int contador_ocultar_3 = 0;
        do {
            int aleatorio_uno = (int) Math.floor(Math.random() * 9 + 1);

            // Adding 17 gives indexes 18 to 26, the third row; a draw of 9 gives cell 26, the last
            // column.
            if (ThumbCarton[aleatorio_uno + 17].equals("")){
                contador_ocultar_3 = contador_ocultar_3 + 1;
                ThumbCarton[aleatorio_uno + 17] = "0";
                System.out.println("//TRACEO CARTON LINEA 3--> " + String.valueOf(aleatorio_uno) + " CONTADOR: " + String.valueOf(contador_ocultar_3));
            }

        } while (contador_ocultar_3 != 5);



        //asignamos valores a aquellas posiciones que contengan 0
        boolean repetir = false;
        // Cells are visited in index order, and the column of a cell is x % 9; each branch below
        // lists the three indexes of one column, for example 0, 9 and 18 for the first.
        for (int x = 0; x < ThumbCarton.length; x++) {
            if (ThumbCarton[x].equals("0")) {
                // Each pass redraws the cell and sets repetir from the duplicate check of the one
                // branch that matches x, so the loop repeats only while the number equals another
                // cell in the same column.
                do {
                    if (x == 0 || x == 9 || x == 18) {
                        // The same scaling as above, but over the pool length: for Columna_1 with
                        // length 9, the draw gives 1 to 9 and the index 0 to 8.
                        int aleatorio = (int) Math.floor(Math.random() * Columna_1.length + 1);
                        ThumbCarton[x] = Columna_1[aleatorio - 1];
                        if (x == 0) {
                            // Peer cells not yet filled still hold "0", and blank ones hold "",
                            // and no pool contains either value, so only an already drawn number
                            // can cause a redraw.
                            if (ThumbCarton[x].equals(ThumbCarton[9]) || ThumbCarton[x].equals(ThumbCarton[18])) {
                                repetir=true;
                            }else{
                                repetir =false;
                            }
                        }
                        if (x == 9) {
                            if (ThumbCarton[x].equals(ThumbCarton[0]) || ThumbCarton[x].equals(ThumbCarton[18])) {
                                repetir=true;
                            }else{
                                repetir =false;
                            }
                        }
                        if (x == 18) {
                            if (ThumbCarton[x].equals(ThumbCarton[0]) || ThumbCarton[x].equals(ThumbCarton[9])) {
                                repetir=true;
                            }else{
                                repetir =false;
                            }
                        }
                    }
                    if (x == 1 || x == 10 || x == 19) {
                        int aleatorio = (int) Math.floor(Math.random() * Columna_2.length + 1);
                        ThumbCarton[x] = Columna_2[aleatorio - 1];
                        if (x == 1) {
                            if (ThumbCarton[x].equals(ThumbCarton[10]) || ThumbCarton[x].equals(ThumbCarton[19])) {
                                repetir=true;
                            }else{
                                repetir =false;
                            }
                        }
                        if (x == 10) {
                            if (ThumbCarton[x].equals(ThumbCarton[1]) || ThumbCarton[x].equals(ThumbCarton[19])) {
                                repetir=true;
                            }else{
                                repetir =false;
                            }
                        }
                        if (x == 19) {
                            if (ThumbCarton[x].equals(ThumbCarton[1]) || ThumbCarton[x].equals(ThumbCarton[10])){
                                repetir=true;
                            }else{
                                repetir =false;
                            }
                        }
                    }
                    if (x == 2 || x == 11 || x == 20) {
                        int aleatorio = (int) Math.floor(Math.random() * Columna_3.length + 1);
                        ThumbCarton[x] = Columna_3[aleatorio - 1];
                        if (x == 2) {
                            if (ThumbCarton[x].equals(ThumbCarton[11]) || ThumbCarton[x].equals(ThumbCarton[20])) {
                                repetir=true;
                            }else{
                                repetir =false;
                            }
                        }
                        if (x == 11) {
                            if (ThumbCarton[x].equals(ThumbCarton[2]) || ThumbCarton[x].equals(ThumbCarton[20])){
                                repetir=true;
                            }else{
                                repetir =false;
                            }
                        }
                        if (x == 20) {
                            if (ThumbCarton[x].equals(ThumbCarton[2]) || ThumbCarton[x].equals(ThumbCarton[11])){
                                repetir=true;
                            }else{
                                repetir =false;
                            }
                        }
                    }
                    if (x == 3 || x == 12 || x == 21) {
                        int aleatorio = (int) Math.floor(Math.random() * Columna_4.length + 1);
                        ThumbCarton[x] = Columna_4[aleatorio - 1];
                        if (x == 3) {
                            if (ThumbCarton[x].equals(ThumbCarton[12]) || ThumbCarton[x].equals(ThumbCarton[21])) {
                                repetir=true;
                            }else{
                                repetir =false;
                            }
                        }
                        if (x == 12) {
                            if (ThumbCarton[x].equals(ThumbCarton[3]) || ThumbCarton[x].equals(ThumbCarton[21])){
                                repetir=true;
                            }else{
                                repetir =false;
                            }
                        }
                        if (x == 21) {
                            if (ThumbCarton[x].equals(ThumbCarton[3]) || ThumbCarton[x].equals(ThumbCarton[12])){
                                repetir=true;
                            }else{
                                repetir =false;
                            }
                        }
                    }

                    if (x == 4 || x == 13 || x == 22) {
                        int aleatorio = (int) Math.floor(Math.random() * Columna_5.length + 1);
                        ThumbCarton[x] = Columna_5[aleatorio - 1];
                        if (x == 4) {
                            if (ThumbCarton[x].equals(ThumbCarton[13]) || ThumbCarton[x].equals(ThumbCarton[22])) {
                                repetir=true;
                            }else{
                                repetir =false;
                            }
                        }
                        if (x == 13) {
                            if (ThumbCarton[x].equals(ThumbCarton[4]) || ThumbCarton[x].equals(ThumbCarton[22])){
                                repetir=true;
                            }else{
                                repetir =false;
                            }
                        }
                        if (x == 22) {
                            if (ThumbCarton[x].equals(ThumbCarton[4]) || ThumbCarton[x].equals(ThumbCarton[13])){
                                repetir=true;
                            }else{
                                repetir =false;
                            }
                        }
                    }

                    if (x == 5 || x == 14 || x == 23) {
                        int aleatorio = (int) Math.floor(Math.random() * Columna_6.length + 1);
                        ThumbCarton[x] = Columna_6[aleatorio - 1];
                        if (x == 5) {
                            if (ThumbCarton[x].equals(ThumbCarton[14]) || ThumbCarton[x].equals(ThumbCarton[23])) {
                                repetir=true;
                            }else{
                                repetir =false;
                            }
                        }
                        if (x == 14) {
                            if (ThumbCarton[x].equals(ThumbCarton[5]) || ThumbCarton[x].equals(ThumbCarton[23])){
                                repetir=true;
                            }else{
                                repetir =false;
                            }
                        }
                        if (x == 23) {
                            if (ThumbCarton[x].equals(ThumbCarton[5]) || ThumbCarton[x].equals(ThumbCarton[14])){
                                repetir=true;
                            }else{
                                repetir =false;
                            }
                        }
                    }

                    if (x == 6 || x == 15 || x == 24) {
                        int aleatorio = (int) Math.floor(Math.random() * Columna_7.length + 1);
                        ThumbCarton[x] = Columna_7[aleatorio - 1];
                        if (x == 6) {
                            if (ThumbCarton[x].equals(ThumbCarton[15]) || ThumbCarton[x].equals(ThumbCarton[24])) {
                                repetir=true;
                            }else{
                                repetir =false;
                            }
                        }
                        if (x == 15) {
                            if (ThumbCarton[x].equals(ThumbCarton[6]) || ThumbCarton[x].equals(ThumbCarton[24])){
                                repetir=true;
                            }else{
                                repetir =false;
                            }
                        }
                        if (x == 24) {
                            if (ThumbCarton[x].equals(ThumbCarton[6]) || ThumbCarton[x].equals(ThumbCarton[15])){
                                repetir=true;
                            }else{
                                repetir =false;
                            }
                        }
                    }

                    if (x == 7 || x == 16 || x == 25) {
                        int aleatorio = (int) Math.floor(Math.random() * Columna_8.length + 1);
                        ThumbCarton[x] = Columna_8[aleatorio - 1];
                        if (x == 7) {
                            if (ThumbCarton[x].equals(ThumbCarton[16]) || ThumbCarton[x].equals(ThumbCarton[25])) {
                                repetir=true;
                            }else{
                                repetir =false;
                            }
                        }
                        if (x == 16) {
                            if (ThumbCarton[x].equals(ThumbCarton[7]) || ThumbCarton[x].equals(ThumbCarton[25])){
                                repetir=true;
                            }else{
                                repetir =false;
                            }
                        }
                        if (x == 25) {
                            if (ThumbCarton[x].equals(ThumbCarton[7]) || ThumbCarton[x].equals(ThumbCarton[16])){
                                repetir=true;
                            }else{
                                repetir =false;
                            }
                        }
                    }

                    if (x == 8 || x == 17 || x == 26) {
                        // With 11 values the draw gives 1 to 11, so the last column can hold 90 as
                        // well.
                        int aleatorio = (int) Math.floor(Math.random() * Columna_9.length + 1);
                        ThumbCarton[x] = Columna_9[aleatorio - 1];
                        if (x == 8) {
                            if (ThumbCarton[x].equals(ThumbCarton[17]) || ThumbCarton[x].equals(ThumbCarton[26])) {
                                repetir=true;
                            }else{
                                repetir =false;
                            }
                        }
                        if (x == 17) {
                            if (ThumbCarton[x].equals(ThumbCarton[8]) || ThumbCarton[x].equals(ThumbCarton[26])){
                                repetir=true;
                            }else{
                                repetir =false;
                            }
                        }
                        if (x == 26) {
                            if (ThumbCarton[x].equals(ThumbCarton[8]) || ThumbCarton[x].equals(ThumbCarton[17])){
                                repetir=true;
                            }else{
                                repetir =false;
                            }
                        }
                    }
                }while(repetir);
            }
        }


    }








    /**
     * Builds the card grid and the game bar; it writes the shared static fields of UnCarton and
     * flags in Principal, and it drives Principal's own buttons through callOnClick.
     */
    public static class PlaceholderFragment extends Fragment {

        @SuppressWarnings("deprecation")
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {

            View rootView = inflater.inflate(R.layout.fragment_uncarton, container, false);
            // Reports the single-card mode to Principal again each time the view is built,
            // including after a rotation.
            Principal.modo = "unCarton";



            // Al recrearse (p. ej. al girar) se queda el carton que ya hay, con sus marcas
            if (savedInstanceState == null) {
                limpiar();
                generar();
            }
            GridView mostrarCarton = (GridView)rootView.findViewById(R.id.grid_uno);
            // The adapter is built from the activity's base context and is created after the
            // arrays have been filled above.
            mostrarCarton.setAdapter(new CartonAdapter(getActivity().getBaseContext()));
            mostrarCarton.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                // Cells clicked after a new adapter is set still reach this listener, so marking
                // keeps working on a reset card.
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                    ImageView imagenMarcada = (ImageView) v.findViewById(R.id.image_ficha);
                    // Blank cells ("") and cells holding "@" ignore clicks; every other cell
                    // toggles its mark image.
                    if(!ThumbCarton[position].equals("") && !ThumbCarton[position].equals("@")){
                        // INVISIBLE or GONE both count as unmarked here.
                        if(imagenMarcada.getVisibility()!=View.VISIBLE){
                            imagenMarcada.setVisibility(View.VISIBLE);

                            // The mark is recorded before the check, so comprobarLinea already
                            // sees the cell just marked.
                            ThumbCarton_marcado[position]="S";

                            // A line is checked only when a cell gets marked; unmarking never
                            // calls the check.
                            Principal.comprobarLinea(ThumbCarton_marcado,ThumbCarton,position,v);

                        }else{
                            // INVISIBLE keeps the cell's layout space, so the grid does not shift
                            // when a mark is removed.
                            imagenMarcada.setVisibility(View.INVISIBLE);
                            ThumbCarton_marcado[position]="";

                        }
                    }
                }
            });


            //CAPTURAMOS LAS BOLAS SALIDAS
            for (int b=1;b<=8;b++){
                // Builds "txt_bola1" to "txt_bola8", which serve both as resource names and as
                // keys in textos.
                String txt_bola = "txt_bola"+b;
                // Resolves the view id by its name at run time; the name has to match an id in
                // this package's resources.
                id_texto = getResources().getIdentifier(txt_bola, "id", PACKAGE_NAME);
                textos.put(txt_bola, rootView.findViewById(id_texto));
            }



            //BOTONES PLAY
            playJuego    = (ImageButton) rootView.findViewById(R.id.bt_bar_sacar_bola);
            pausarJuego	 = (ImageButton) rootView.findViewById(R.id.bt_bar_pausarJuego);


            //BOTONES BARRA SUPERIOR
            ImageButton bt_leer		= (ImageButton) rootView.findViewById(R.id.bt_bar_leer);
            ImageButton bt_repetir	= (ImageButton) rootView.findViewById(R.id.bt_bar_repetir);
            ImageButton bt_bola		= (ImageButton) rootView.findViewById(R.id.bt_bar_bola);

            //BOTON BOLAS SALIDAS
            ImageView bt_ver_numeros_salidos = (ImageView) rootView.findViewById(R.id.bt_ver_numeros_salidos);

            //AJUSTAMOS VARIABLES DE CONTROL

            Principal.cartonAbierto	    = true;
            // Together with cartonAbierto above, these flags tell Principal that the single card
            // is open and not paused; onResume sets the same values again and onPause and onStop
            // clear them.
            Principal.cartonPause		= false;
            Principal.cartonUno		    = true;
            // The ball count starts from 0 each time this view is built, including after a
            // rotation.
            Principal.cuentaBolas       = 0;


            //VISIBILIDAD DE BOTONES
            if(Principal.inicioPartida){
                // Only one of play and pause is shown at a time: a game already under way shows
                // pause and anything else shows play.
                playJuego.setVisibility(View.GONE);
                pausarJuego.setVisibility(View.VISIBLE);
            }else{
                playJuego.setVisibility(View.VISIBLE);
                pausarJuego.setVisibility(View.GONE);
            }


            //EVENTOS CLICK DE LOS BOTONES

            pausarJuego.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The local button only triggers Principal's own pause button, so the game
                    // logic stays in Principal.
                    Principal.pausarJuego.callOnClick();

                    // While Principal is repeating, the buttons keep their state; otherwise the
                    // screen swaps to the play button.
                    if(!Principal.estaRepitiendo){
                        playJuego.setVisibility(View.VISIBLE);
                        pausarJuego.setVisibility(View.GONE);
                    }
                }
            });


            playJuego.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Works the same way as pause, but triggers Principal's play button and then
                    // shows pause.
                    Principal.playJuego.callOnClick();

                    if(!Principal.estaRepitiendo){
                        playJuego.setVisibility(View.GONE);
                        pausarJuego.setVisibility(View.VISIBLE);
                    }
                }
            });

            bt_leer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Principal.bt_leer.callOnClick();

                    // After reading, play is shown only when a game is under way and nothing is
                    // being repeated.
                    if(!Principal.estaRepitiendo && Principal.inicioPartida){
                        playJuego.setVisibility(View.VISIBLE);
                        pausarJuego.setVisibility(View.GONE);
                }

            }});

            bt_repetir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Principal.bt_repetir.callOnClick();

                    // After a repeat, play is shown no matter what state Principal is in.
                    playJuego.setVisibility(View.VISIBLE);
                    pausarJuego.setVisibility(View.GONE);

            }});

            bt_bola.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Principal.bt_bola.callOnClick();

                    // Uses the same rule as bt_leer: play is shown only when a game is under way
                    // and nothing is being repeated.
                    if(!Principal.estaRepitiendo && Principal.inicioPartida){
                        playJuego.setVisibility(View.VISIBLE);
                        pausarJuego.setVisibility(View.GONE);
            }}});

            bt_ver_numeros_salidos.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The game is paused before the list of drawn balls is shown, so no new ball
                    // is drawn while the dialog is open.
                    Principal.pausarJuego.callOnClick();

                    if(!Principal.estaRepitiendo){
                        playJuego.setVisibility(View.VISIBLE);
                        pausarJuego.setVisibility(View.GONE);
                }

                // The dialog is built again on each click, without a title, and it can be closed
                // with Back or the OK button.
                final Dialog cuadro_dialogo = new Dialog(view.getContext());
                cuadro_dialogo.requestWindowFeature(Window.FEATURE_NO_TITLE);
                cuadro_dialogo.setCancelable(true);
                cuadro_dialogo.setContentView(R.layout.dialogo_ver_bolas);

                GridView mostrarBolas = (GridView) cuadro_dialogo.findViewById(R.id.gridview);
                // The dialog's grid is filled by ImageAdapter, with the context of the clicked
                // view.
                mostrarBolas.setAdapter(new ImageAdapter(view.getContext()));

                Button ok = (Button) cuadro_dialogo.findViewById(R.id.bt_ok);
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        cuadro_dialogo.dismiss();
                    }
                });

                cuadro_dialogo.show();

                }});

            // The returned view holds the grid and the bar, and all of their listeners are set.
            return rootView;
        }
    }



    @Override
    protected void onResume() {
        super.onResume();
        // Al volver a la pantalla (tras apagar y encender, o volver de otra app) Principal la
        // vuelve a tener por abierta y activa, como al crearla
        Principal.cartonAbierto = true;
        Principal.cartonPause = false;
        Principal.cartonUno = true;
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Once the screen leaves the front, Principal sees the card as closed and paused.
        Principal.cartonAbierto		= false;
        Principal.cartonPause		= true;
        Principal.cartonUno		    = false;

    }

    @Override
    protected void onStop() {
        super.onStop();

        // Sets the same flags as onPause, so they are cleared even if onStop is reached by another
        // path.
        Principal.cartonAbierto		= false;
        Principal.cartonPause		= true;
        Principal.cartonUno		    = false;

        // The line and bingo calls are reset once the screen is no longer visible, so a later card
        // starts without either one.
        Inicio.lineaCantada         = false;
        Inicio.bingoCantado         =false;

    }





    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Suelta el wake lock que tomo onCreate, o la CPU seguiria despierta al cerrar la pantalla
        wakelock.release();
    }

}
