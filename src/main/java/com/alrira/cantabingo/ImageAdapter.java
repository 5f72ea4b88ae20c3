/*
 * Shows the balls drawn so far in the current game as a grid of numbered circles, in draw order.
 * The list is taken once, when the adapter is built, so balls drawn later appear only in a new
 * adapter.
 */
package com.alrira.cantabingo;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Rejilla de las bolas salidas en esta partida, en el orden en que salieron: una bola por casilla.
 */
public class ImageAdapter extends BaseAdapter {

    private final Context contexto;
    /**
     * Principal.bolasSalidas() builds a new list from the drawn-ball string on each call, so this
     * field is a snapshot taken at construction.
     */
    private final List<Integer> bolas = Principal.bolasSalidas();

    public ImageAdapter(Context contexto) {
        this.contexto = contexto;
    }

    @Override
    public int getCount() {
        return bolas.size();
    }

    @Override
    public Object getItem(int posicion) {
        return bolas.get(posicion);
    }

    @Override
    public long getItemId(int posicion) {
        return posicion;
    }

    @Override
    public View getView(int posicion, View reciclada, ViewGroup padre) {
        // A recycled view is reused as it is and only its text changes; size, colour and
        // background are set once, when the cell is new.
        TextView bola = (TextView) reciclada;
        if (bola == null) {
            bola = new TextView(contexto);
            // The 40 dp side is converted to pixels, for example 40 × 2.0 = 80 px on a density-2
            // screen.
            int lado = (int) (40 * contexto.getResources().getDisplayMetrics().density);
            bola.setLayoutParams(new AbsListView.LayoutParams(lado, lado));
            bola.setGravity(Gravity.CENTER);
            bola.setTextColor(Color.BLACK);
            bola.setBackgroundResource(R.drawable.bola);
        }
        bola.setText(String.valueOf(bolas.get(posicion)));
        return bola;
    }
}
