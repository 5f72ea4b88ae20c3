/*
 * Fills a grid with the second card, reading cell text from DosCarton.ThumbCarton_dos and marked
 * flags from DosCarton.ThumbCarton_dos_marcado. The cell layout depends on Principal.modo:
 * "TresCarton" and "CuatroCarton" use num_carton3, and every other mode uses num_carton2. Filled
 * cells show the number in purple with the chip when marked, and empty cells show only the
 * empty-cell image.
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

public class CartonAdapterDos extends BaseAdapter {
    private Context mContext;
    
    public CartonAdapterDos(final Context c) {
        mContext = c;
    }
    
    @Override
    public int getCount() {
        return DosCarton.ThumbCarton_dos.length;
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
            // The mode is checked only when a view is first inflated. A reused view keeps the
            // layout chosen then, so changing Principal.modo affects only newly inflated cells.
            if (!Principal.modo.equals("TresCarton") && !Principal.modo.equals("CuatroCarton")) {
                convertView = inflater.inflate(R.layout.num_carton2, null);
            } else {
                convertView = inflater.inflate(R.layout.num_carton3, null);
            }
        }

        final ImageView image = (ImageView) convertView.findViewById(R.id.image_ficha);
        final ImageView vacio = (ImageView) convertView.findViewById(R.id.img_vacio);
        final TextView numero = (TextView) convertView.findViewById(R.id.txt_carton);

        // Only filled entries get the number and purple colours, and the chip if the cell is
        // marked.
        if (!DosCarton.ThumbCarton_dos[position].equals("")) {
            vacio.setVisibility(View.INVISIBLE);
            // The chip shows only when the parallel flag is exactly "S".
            image.setVisibility(DosCarton.ThumbCarton_dos_marcado[position].equals("S") ? View.VISIBLE : View.INVISIBLE);
            numero.setVisibility(View.VISIBLE);

            numero.setText(DosCarton.ThumbCarton_dos[position]);
            // Colours are set only on filled cells; empty cells hide the text, so any colour left
            // on a reused view is not seen.
            numero.setBackgroundColor(Color.parseColor("#e2cbe7"));
            numero.setTextColor(Color.parseColor("#9040a1"));
        } else {
            // Vacia: solo la imagen de casilla vacia, sin el numero que traiga una vista reusada
            vacio.setVisibility(View.VISIBLE);
            image.setVisibility(View.INVISIBLE);
            numero.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }
}
