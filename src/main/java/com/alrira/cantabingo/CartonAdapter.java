/*
 * Fills a grid with one card: each cell reads its text from the static array UnCarton.ThumbCarton
 * and its marked state from UnCarton.ThumbCarton_marcado at the same index. The adapter holds no
 * data of its own, so the grid shows whatever those arrays hold when it is redrawn. The two arrays
 * must be at least as long as each other, since getCount uses the first.
 */
package com.alrira.cantabingo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class CartonAdapter extends BaseAdapter {

    private Context mContext;

    public CartonAdapter (Context c) {
        mContext = c;
    }

    @Override
    public int getCount() {
        return UnCarton.ThumbCarton.length;
    }
    @Override
    public Object getItem(int position) {
        // No item objects are exposed; the grid is driven only through getView.
        return null;
    }
    @Override
    public long getItemId(int position) {
        return 0;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            final LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Reused views skip inflation; every branch below sets all three views, so leftovers
            // from the previous cell are overwritten.
            convertView = inflater.inflate(R.layout.num_carton, null);
        }

        final ImageView image = (ImageView) convertView.findViewById(R.id.image_ficha);
        final ImageView vacio = (ImageView) convertView.findViewById(R.id.img_vacio);
        final TextView numero = (TextView) convertView.findViewById(R.id.txt_carton);

        // An empty string or "@" marks a blank cell, where only the empty-cell image shows. Any
        // other value is shown as number text, with image_ficha shown if the cell is marked.
        if (UnCarton.ThumbCarton[position].equals("") || UnCarton.ThumbCarton[position].equals("@")) {
            vacio.setVisibility(View.VISIBLE);
            image.setVisibility(View.INVISIBLE);
            numero.setVisibility(View.INVISIBLE);
        } else {
            vacio.setVisibility(View.INVISIBLE);
            image.setVisibility(UnCarton.ThumbCarton_marcado[position].equals("S") ? View.VISIBLE : View.INVISIBLE);
            numero.setVisibility(View.VISIBLE);

            numero.setText(UnCarton.ThumbCarton[position]);
        }
        return convertView;
    }

}
