/*
 * Fills a grid with the third card, taking cell text from TresCarton.ThumbCarton_tres and marked
 * flags from TresCarton.ThumbCarton_tres_marcado at the same index. Only the "CuatroCarton" mode
 * inflates num_carton3; every other mode uses num_carton2. Filled cells show the number on an
 * orange background with the chip when marked, and empty cells show only the empty-cell image.
 */
package com.alrira.cantabingo;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class CartonAdapterTres extends BaseAdapter {
    private Context mContext;
    
    public CartonAdapterTres(final Context c) {
        mContext = c;
    }
    
    @Override
    public int getCount() {
        // The cell count is the length of the static text array; the marked array is indexed with
        // the same positions.
        return TresCarton.ThumbCarton_tres.length;
    }
    
    @Override
    public Object getItem(final int position) {
        return null;
    }
    
    @Override
    public long getItemId(final int position) {
        return 0;
    }
    
    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        if (convertView == null) {
            final LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The layout is chosen once per inflated view from Principal.modo, so reused cells
            // keep the layout they were first inflated with.
            if (Principal.modo.equals("CuatroCarton")) {
                convertView = inflater.inflate(R.layout.num_carton3, null);
            } else {
                convertView = inflater.inflate(R.layout.num_carton2, null);
            }
        }



        final ImageView image = (ImageView) convertView.findViewById(R.id.image_ficha);
        final ImageView vacio = (ImageView) convertView.findViewById(R.id.img_vacio);
        final TextView numero = (TextView) convertView.findViewById(R.id.txt_carton);

        // Only filled entries get the number and orange colours, and the chip if the cell is
        // marked.
        if (!TresCarton.ThumbCarton_tres[position].equals("")) {
            vacio.setVisibility(View.INVISIBLE);
            // Any flag other than "S" leaves the chip hidden.
            image.setVisibility(TresCarton.ThumbCarton_tres_marcado[position].equals("S") ? View.VISIBLE : View.INVISIBLE);
            numero.setVisibility(View.VISIBLE);

            numero.setText(TresCarton.ThumbCarton_tres[position]);
            numero.setBackgroundColor(Color.parseColor("#f9e6ba"));
            numero.setTextColor(Color.parseColor("#f74d0a"));
        } else {
            // Vacia: solo la imagen de casilla vacia, sin el numero que traiga una vista reusada
            vacio.setVisibility(View.VISIBLE);
            image.setVisibility(View.INVISIBLE);
            numero.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }
}
