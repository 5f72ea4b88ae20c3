/*
 * Fills a grid with the first card, whose text and marked flags are kept in DosCarton as
 * ThumbCarton_uno and ThumbCarton_uno_marcado. The modes "TresCarton", "CuatroCarton" and
 * "SinLimite" inflate num_carton3, and every other mode inflates num_carton2. Filled cells show
 * the number with the chip when marked, with no colour change, and empty cells show the centred
 * empty-cell image.
 */
package com.alrira.cantabingo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class CartonAdapterUno extends BaseAdapter {
    private Context mContext;

    public CartonAdapterUno (Context c) {
        mContext = c;
    }

    @Override
    public int getCount() {
        // The cell count is the length of DosCarton.ThumbCarton_uno, not of any array in this
        // class.
        return DosCarton.ThumbCarton_uno.length;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            final LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Checked only at inflation; a reused view keeps its first layout even if
            // Principal.modo changes.
            if (Principal.modo.equals("TresCarton") || Principal.modo.equals("CuatroCarton") || Principal.modo.equals("SinLimite")) {
                convertView = inflater.inflate(R.layout.num_carton3, null);
            } else {
                convertView = inflater.inflate(R.layout.num_carton2, null);
            }
        }
        final ImageView image = (ImageView) convertView.findViewById(R.id.image_ficha);
        final ImageView vacio = (ImageView) convertView.findViewById(R.id.img_vacio);
        // Set on every bind, so reused views and fresh ones both draw the empty-cell image centred
        // and unscaled.
        vacio.setScaleType(ImageView.ScaleType.CENTER);
        final TextView numero = (TextView) convertView.findViewById(R.id.txt_carton);

        // Filled entries show the number, and the chip if the cell is marked.
        if (!DosCarton.ThumbCarton_uno[position].equals("")) {
            vacio.setVisibility(View.INVISIBLE);
            // Only "S" in the parallel flag array shows the chip.
            image.setVisibility(DosCarton.ThumbCarton_uno_marcado[position].equals("S") ? View.VISIBLE : View.INVISIBLE);
            numero.setVisibility(View.VISIBLE);

            numero.setText(DosCarton.ThumbCarton_uno[position]);
        } else {
            // Vacia: solo la imagen de casilla vacia, sin el numero que traiga una vista reusada
            vacio.setVisibility(View.VISIBLE);
            image.setVisibility(View.INVISIBLE);
            numero.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

}
