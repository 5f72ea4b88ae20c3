/*
 * Fills a grid with the fourth card: cell text comes from the static array
 * CuatroCarton.ThumbCarton_cuatro and the marked flag from CuatroCarton.ThumbCarton_cuatro_marcado
 * at the same position. Rows always use the num_carton3 layout. Filled cells show the number on a
 * green background with the chip when marked, and empty cells show only the empty-cell image.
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

public class CartonAdapterCuatro extends BaseAdapter {
    private Context mContext;
    
    public CartonAdapterCuatro(final Context c) {
        mContext = c;
    }
    
    @Override
    public int getCount() {
        // The count follows the live static array, so refilling it and redrawing the grid updates
        // the card.
        return CuatroCarton.ThumbCarton_cuatro.length;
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
            // Reused views keep the layout they were inflated with; this adapter has only one.
            convertView = inflater.inflate(R.layout.num_carton3, null);
        }

        final ImageView image = (ImageView) convertView.findViewById(R.id.image_ficha);
        final ImageView vacio = (ImageView) convertView.findViewById(R.id.img_vacio);
        final TextView numero = (TextView) convertView.findViewById(R.id.txt_carton);

        // Non-empty entries get visibility, number and green colours, and the chip if the cell is
        // marked.
        if (!CuatroCarton.ThumbCarton_cuatro[position].equals("")) {
            vacio.setVisibility(View.INVISIBLE);
            // Only "S" counts as marked; any other value hides the chip.
            image.setVisibility(CuatroCarton.ThumbCarton_cuatro_marcado[position].equals("S") ? View.VISIBLE : View.INVISIBLE);
            numero.setVisibility(View.VISIBLE);

            numero.setText(CuatroCarton.ThumbCarton_cuatro[position]);
            numero.setBackgroundColor(Color.parseColor("#a6df9b"));
            numero.setTextColor(Color.parseColor("#2fa518"));
        } else {
            // Vacia: solo la imagen de casilla vacia, sin el numero que traiga una vista reusada
            vacio.setVisibility(View.VISIBLE);
            image.setVisibility(View.INVISIBLE);
            numero.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }
}
