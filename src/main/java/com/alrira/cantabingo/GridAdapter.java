package com.alrira.cantabingo;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

//NOTA -->  IMPORTANTE RESPETAR EL ORDEN DE CADA ELEMENTO PARA ENLAZARLOS CON EL ARRAY VIEW HOLDER
public class GridAdapter extends RecyclerView.Adapter<GridAdapter.ViewHolder> {

    private ArrayList<String> mData;
    private LayoutInflater mInflater;
    private ItemClickListener mClickListener;
    private ArrayList<String> mNombres;

    public Context context;
    protected ArrayList<ElementoSinLimite> items;
    protected Activity activity;
    public static ElementoSinLimite elem  ;
    public static int id_texto = 0;
    public static int pos = 0;
    public static int id_posicion = 0;
    //LOS TEXTVIEW CORRESPONDE A LOS 24 NUMEROS QUE PUEDEN APARECER EN CADA CARTÓN
    public static TextView txt_numero1;
    public static TextView txt_numero2;
    public static TextView txt_numero3;
    public static TextView txt_numero4;
    public static TextView txt_numero5;
    public static TextView txt_numero6;
    public static TextView txt_numero7;
    public static TextView txt_numero8;
    public static TextView txt_numero9;
    public static TextView txt_numero10;
    public static TextView txt_numero11;
    public static TextView txt_numero12;
    public static TextView txt_numero13;
    public static TextView txt_numero14;
    public static TextView txt_numero15;
    public static TextView txt_numero16;
    public static TextView txt_numero17;
    public static TextView txt_numero18;
    public static TextView txt_numero19;
    public static TextView txt_numero20;
    public static TextView txt_numero21;
    public static TextView txt_numero22;
    public static TextView txt_numero23;
    public static TextView txt_numero24;
    //LOS TEXTVIEW CORRESPONDE A LAS 24 POSICIONES (S) ó NO (N) QUE PUEDE ADQUIRIR EN EL CARTÓN DEL JUGADOR
    public static TextView posicion1;
    public static TextView posicion2;
    public static TextView posicion3;
    public static TextView posicion4;
    public static TextView posicion5;
    public static TextView posicion6;
    public static TextView posicion7;
    public static TextView posicion8;
    public static TextView posicion9;
    public static TextView posicion10;
    public static TextView posicion11;
    public static TextView posicion12;
    public static TextView posicion13;
    public static TextView posicion14;
    public static TextView posicion15;
    public static TextView posicion16;
    public static TextView posicion17;
    public static TextView posicion18;
    public static TextView posicion19;
    public static TextView posicion20;
    public static TextView posicion21;
    public static TextView posicion22;
    public static TextView posicion23;
    public static TextView posicion24;

    //LISTA DE TEXTVIEWS, ÚTIL PARA RECORRER CADA UNO
    public static Map<String,TextView> textos = new HashMap<>();
    //LISTA DE POSICIONES, ÚTIL PARA RECORRER CADA UNO
    public static Map<String,TextView> posicion = new HashMap<>();

    // constructor
    GridAdapter(Context context, ArrayList<String> data, ArrayList<String> nombre) {

        this.mInflater = LayoutInflater.from(context);
        // The lists are stored by reference, so changes the caller makes to them later are read
        // here on the next bind.
        this.mData = data;
        this.mNombres = nombre;
    }

    // inflates the cell layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Inicio.panel must be non-null. "90" selects carton_sin_limite, and every other value
        // selects the _ame layout.
        if (Inicio.panel.equals("90"))
            view = mInflater.inflate(R.layout.carton_sin_limite, parent, false);
        else
            view = mInflater.inflate(R.layout.carton_sin_limite_ame, parent, false);

        return new ViewHolder(view);
    }

    // binds the data to the TextView in each cell
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // mNombres must have at least as many entries as mData, because the item count comes from
        // mData.
        holder.txt.setText(mNombres.get(position));
        // Los campos estaticos pasan a las vistas de este holder, no las del ultimo creado
        holder.enlazar();
        rellenar(position);

        //CADA TEXTVIEW NUMERO SE ASOCIA A UNA POSICION DEL MISMO CARTÓN
        texteando(txt_numero1 ,posicion1 ,position);
        texteando(txt_numero2 ,posicion2 ,position);
        texteando(txt_numero3 ,posicion3 ,position);
        texteando(txt_numero4 ,posicion4 ,position);
        texteando(txt_numero5 ,posicion5 ,position);
        texteando(txt_numero6 ,posicion6 ,position);
        texteando(txt_numero7 ,posicion7 ,position);
        texteando(txt_numero8 ,posicion8 ,position);
        texteando(txt_numero9 ,posicion9 ,position);
        texteando(txt_numero10 ,posicion10 ,position);
        texteando(txt_numero11 ,posicion11 ,position);
        texteando(txt_numero12 ,posicion12 ,position);
        texteando(txt_numero13 ,posicion13 ,position);
        texteando(txt_numero14 ,posicion14 ,position);
        texteando(txt_numero15 ,posicion15 ,position);
        texteando(txt_numero16 ,posicion16 ,position);
        texteando(txt_numero17 ,posicion17 ,position);
        texteando(txt_numero18 ,posicion18 ,position);
        texteando(txt_numero19 ,posicion19 ,position);
        texteando(txt_numero20 ,posicion20 ,position);
        texteando(txt_numero21 ,posicion21 ,position);
        texteando(txt_numero22 ,posicion22 ,position);
        texteando(txt_numero23 ,posicion23 ,position);
        texteando(txt_numero24 ,posicion24 ,position);

    }

    // total number of cells
    @Override
    public int getItemCount() {
        // Positions passed to onBindViewHolder run up to this size, and both mData and mNombres
        // are indexed with them.
        return mData.size();
    }


    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView txt;
        LinearLayout layo_ame;

        ViewHolder(View itemView) {
            super(itemView);
            layo_ame = itemView.findViewById(R.id.lay_carton_sinlimite_ame);
            txt = itemView.findViewById(R.id.txt_titulo_carton_sinlimite_ame);
            // Un toque en la tarjeta llega a onClick y de ahi al ItemClickListener
            itemView.setOnClickListener(this);
            enlazar();
        }

        void enlazar() {
            // These are static fields shared by every holder. Each holder points all 48 of them at
            // the views of its own itemView when it is created and again when it is bound, and
            // rellenar and texteando read them in onBindViewHolder.
            txt_numero1 = itemView.findViewById(R.id.txt_numero1);
            posicion1=  itemView.findViewById(R.id.posicion1);
            txt_numero2 = itemView.findViewById(R.id.txt_numero2);
            posicion2=  itemView.findViewById(R.id.posicion2);
            txt_numero3 = itemView.findViewById(R.id.txt_numero3);
            posicion3=  itemView.findViewById(R.id.posicion3);
            txt_numero4 = itemView.findViewById(R.id.txt_numero4);
            posicion4=  itemView.findViewById(R.id.posicion4);
            txt_numero5 = itemView.findViewById(R.id.txt_numero5);
            posicion5=  itemView.findViewById(R.id.posicion5);
            txt_numero6 = itemView.findViewById(R.id.txt_numero6);
            posicion6=  itemView.findViewById(R.id.posicion6);
            txt_numero7 = itemView.findViewById(R.id.txt_numero7);
            posicion7=  itemView.findViewById(R.id.posicion7);
            txt_numero8 = itemView.findViewById(R.id.txt_numero8);
            posicion8=  itemView.findViewById(R.id.posicion8);
            txt_numero9 = itemView.findViewById(R.id.txt_numero9);
            posicion9=  itemView.findViewById(R.id.posicion9);
            txt_numero10 = itemView.findViewById(R.id.txt_numero10);
            posicion10=  itemView.findViewById(R.id.posicion10);
            txt_numero11 = itemView.findViewById(R.id.txt_numero11);
            posicion11=  itemView.findViewById(R.id.posicion11);
            txt_numero12 = itemView.findViewById(R.id.txt_numero12);
            posicion12=  itemView.findViewById(R.id.posicion12);
            txt_numero13 = itemView.findViewById(R.id.txt_numero13);
            posicion13=  itemView.findViewById(R.id.posicion13);
            txt_numero14 = itemView.findViewById(R.id.txt_numero14);
            posicion14=  itemView.findViewById(R.id.posicion14);
            txt_numero15 = itemView.findViewById(R.id.txt_numero15);
            posicion15=  itemView.findViewById(R.id.posicion15);
            txt_numero16 = itemView.findViewById(R.id.txt_numero16);
            posicion16=  itemView.findViewById(R.id.posicion16);
            txt_numero17 = itemView.findViewById(R.id.txt_numero17);
            posicion17=  itemView.findViewById(R.id.posicion17);
            txt_numero18 = itemView.findViewById(R.id.txt_numero18);
            posicion18=  itemView.findViewById(R.id.posicion18);
            txt_numero19 = itemView.findViewById(R.id.txt_numero19);
            posicion19=  itemView.findViewById(R.id.posicion19);
            txt_numero20 = itemView.findViewById(R.id.txt_numero20);
            posicion20=  itemView.findViewById(R.id.posicion20);
            txt_numero21 = itemView.findViewById(R.id.txt_numero21);
            posicion21=  itemView.findViewById(R.id.posicion21);
            txt_numero22 = itemView.findViewById(R.id.txt_numero22);
            posicion22=  itemView.findViewById(R.id.posicion22);
            txt_numero23 = itemView.findViewById(R.id.txt_numero23);
            posicion23=  itemView.findViewById(R.id.posicion23);
            txt_numero24 = itemView.findViewById(R.id.txt_numero24);
            posicion24=  itemView.findViewById(R.id.posicion24);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition returns RecyclerView.NO_POSITION (-1) when the holder is no
            // longer bound, and the listener receives that value unchanged.
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
        }
    }

    // convenience method for getting data at click position
    String getItem(int id) {
        // Throws IndexOutOfBoundsException for any id outside 0 to mData.size() - 1.
        return mData.get(id);
    }

    // allows clicks events to be caught
    void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    // callback for click events
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    //AL PULSAR UN NUMERO LO MARCA DE COLOR ó LO PONE BLANCO Y ALTERNA EL ESTADO POSICION ENTRE N y S
    public void texteando(final TextView text, final TextView pos, final int position){
        // Al enlazar, el color sigue la marca guardada y no la de la tarjeta que mostraba la vista
        text.setBackgroundColor(Color.parseColor(pos.getText().toString().equals("S") ? "#FDBA91" : "#FFFFFF"));
        // Setting a listener replaces any earlier one on the same view, so after each bind a
        // number view toggles for the latest position only.
        text.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // When the name has no space, indexOf returns -1 and substring(0) prints the whole
                // name.
                System.out.println("//TRACEO NOMBREEEE --> " + mNombres.get(position).substring(mNombres.get(position).indexOf(" ") +1));

                // Only the exact text "N" switches the number to marked. "S", an empty string or
                // any other value resets it to white and "N", so an unexpected flag becomes
                // unmarked on the first tap.
                if (pos.getText().toString().equals("N")) {
                    // Orange marks a selected number. White is the unmarked state, and
                    // limpiarFichas also restores it.
                    text.setBackgroundColor(Color.parseColor("#FDBA91"));
                    pos.setText("S");
                    System.out.println("#" + text.getText().toString() + ";N#");
                    // La marca queda guardada en mData, de donde rellenar la vuelve a leer
                    mData.set(position, mData.get(position).replace("#" + text.getText() + ";N#", "#" + text.getText() + ";S#"));
                } else {
                    text.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    pos.setText("N");
                    mData.set(position, mData.get(position).replace("#" + text.getText() + ";S#", "#" + text.getText() + ";N#"));
                }
                System.out.println("");
            }
        });

    }

    public static void limpiar(){
        // Backgrounds are reset before the numbers are blanked. Both steps act on the views stored
        // in textos, not on the static txt_numero fields.
        limpiarFichas();
        //LIMPIAR NUMEROS DEL CARTON CON ID
        for(int i =1; i< textos.size()+1 ; i ++) {
            // The loop asks for keys "txt_numero1" through "txt_numeroN", where N is the map size,
            // so the keys must run consecutively from 1. A gap makes get return null, and setText
            // then throws NullPointerException. With an empty map nothing happens.
            textos.get("txt_numero" + i).setText("");
        }
    }

    public static void limpiarFichas(){
        //LIMPIAR FICHAS DEL CARTON CON ID
        for(int i =1; i< posicion.size() + 1 ; i ++) {
            // The bound comes from posicion but the views come from textos. textos must therefore
            // hold at least as many consecutive "txt_numero" keys as posicion has entries.
            textos.get("txt_numero" + i).setBackgroundColor(Color.parseColor("#FFFFFF"));
        }
    }

    /**
     * Fills the 24 number views and 24 flag views from entry posicion of mData. The string must
     * give at least 24 entries, and each must have text after its ";" because split drops trailing
     * empty parts; otherwise indexing throws ArrayIndexOutOfBoundsException. Entries after the
     * 24th are ignored.
     */
    public void rellenar(int posicion){
        // Each card arrives as entries of the form "#number;flag#" placed back to back, so "##"
        // marks the boundary between two entries. Replacing "##" with "@" has to run before the
        // single "#" characters are stripped, or every boundary would be lost. Example:
        // "#5;N##17;S#" becomes "5;N@17;S" and splits into "5;N" and "17;S".
        String s =  mData.get(posicion).replace("##","@").replace("#","");

        //Recorremos el array del cartón

        String[] tarjeta = s.split("@");


        //Primer número
        String[] partes = tarjeta[0].split(";");
        txt_numero1.setText(partes[0]);
        posicion1.setText(partes[1]);


        //SEGUNDO NUMERO
        String[] partes2 = tarjeta[1].split(";");
        txt_numero2.setText(partes2[0]);
        posicion2.setText(partes2[1]);


        //TERCER NUMERO
        String[] partes3 = tarjeta[2].split(";");
        txt_numero3.setText(partes3[0]);
        posicion3.setText(partes3[1]);


        //Cuarto NUMERO
        String[] partes4 = tarjeta[3].split(";");
        txt_numero4.setText(partes4[0]);
        posicion4.setText(partes4[1]);


        //Quinto NUMERO
        String[] partes5 = tarjeta[4].split(";");
        txt_numero5.setText(partes5[0]);
        posicion5.setText(partes5[1]);


        //Sexto NUMERO
        String[] partes6 = tarjeta[5].split(";");
        txt_numero6.setText(partes6[0]);
        posicion6.setText(partes6[1]);


        //Séptimo NUMERO
        String[] partes7 = tarjeta[6].split(";");
        txt_numero7.setText(partes7[0]);
        posicion7.setText(partes7[1]);


        //Octavo NUMERO
        String[] partes8 = tarjeta[7].split(";");
        txt_numero8.setText(partes8[0]);
        posicion8.setText(partes8[1]);


        //Noveno NUMERO
        String[] partes9 = tarjeta[8].split(";");
        txt_numero9.setText(partes9[0]);
        posicion9.setText(partes9[1]);


        //Décimo NUMERO
        String[] partes10 = tarjeta[9].split(";");
        txt_numero10.setText(partes10[0]);
        posicion10.setText(partes10[1]);

        //UNDÉCIMO NUMERO
        String[] partes11 = tarjeta[10].split(";");
        txt_numero11.setText(partes11[0]);
        posicion11.setText(partes11[1]);

        //DUODÉCIMO NUMERO
        String[] partes12 = tarjeta[11].split(";");
        txt_numero12.setText(partes12[0]);
        posicion12.setText(partes12[1]);


        //TRECE NUMERO
        String[] partes13 = tarjeta[12].split(";");
        txt_numero13.setText(partes13[0]);
        posicion13.setText(partes13[1]);


        //CATORCE NUMERO
        String[] partes14 = tarjeta[13].split(";");
        txt_numero14.setText(partes14[0]);
        posicion14.setText(partes14[1]);


        //QUINCE NUMERO
        String[] partes15 = tarjeta[14].split(";");
        txt_numero15.setText(partes15[0]);
        posicion15.setText(partes15[1]);


        //DIECISÉIS NUMERO
        String[] partes16 = tarjeta[15].split(";");
        txt_numero16.setText(partes16[0]);
        posicion16.setText(partes16[1]);


        //DIECISIETE NUMERO
        String[] partes17 = tarjeta[16].split(";");
        txt_numero17.setText(partes17[0]);
        posicion17.setText(partes17[1]);


        //DIECIOCHO NUMERO
        String[] partes18 = tarjeta[17].split(";");
        txt_numero18.setText(partes18[0]);
        posicion18.setText(partes18[1]);

        //DIECINUEVE NUMERO
        String[] partes19 = tarjeta[18].split(";");
        txt_numero19.setText(partes19[0]);
        posicion19.setText(partes19[1]);


        //VEINTE NUMERO
        String[] partes20 = tarjeta[19].split(";");
        txt_numero20.setText(partes20[0]);
        posicion20.setText(partes20[1]);


        //VEINTE Y UNO NUMERO
        String[] partes21 = tarjeta[20].split(";");
        txt_numero21.setText(partes21[0]);
        posicion21.setText(partes21[1]);


        //VEINTE Y DOS NUMERO
        String[] partes22 = tarjeta[21].split(";");
        txt_numero22.setText(partes22[0]);
        posicion22.setText(partes22[1]);


        //VEINTE Y TRES NUMERO
        String[] partes23 = tarjeta[22].split(";");
        txt_numero23.setText(partes23[0]);
        posicion23.setText(partes23[1]);


        //VEINTE Y CUATRO NUMERO
        String[] partes24 = tarjeta[23].split(";");
        txt_numero24.setText(partes24[0]);
        posicion24.setText(partes24[1]);
    }

}
