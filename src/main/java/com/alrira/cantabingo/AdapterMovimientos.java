/*
 * Shows a game's log of movements in a list, one row per Movimientos entry, with the date in one
 * text view and the movement text in another. Rows whose text holds the localized "number
 * appeared" phrase are split: the phrase stays in the text view and the number after it shows on a
 * ball button. Views handed back for reuse are rebound in full, so the ball is shown or hidden on
 * every call.
 */
package com.alrira.cantabingo;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.toolbox.JsonObjectRequest;

import java.util.ArrayList;

public class AdapterMovimientos extends BaseAdapter {

    public static JsonObjectRequest json;
    protected Activity activity;
    protected ArrayList<Movimientos> items;
    public Context context;
    public AdapterMovimientos(Activity activity, ArrayList<Movimientos> items) {
        this.activity = activity;
        this.items = items;
    }
    @Override
    public int getCount() {
        return items.size();
    }
    @Override
    public Object getItem(int position) {
        return items.get(position);
    }
    /**
     * Every row reports id 0, so callers cannot tell rows apart by id.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View myView = convertView;

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            myView = inflater.inflate(R.layout.fila_movimiento, null);
        }

        Movimientos movimiento = items.get(position);
        try {
            // The context is kept in a field on each bind, so it holds the context of the most
            // recently bound row.
            context = myView.getContext();
            TextView txt_fecha = (TextView) myView.findViewById(R.id.txt_fecha);
            txt_fecha.setText(movimiento.getFecha());

            TextView txt_movimiento = (TextView) myView.findViewById(R.id.txt_movimiento);
            Button bola = (Button) myView.findViewById(R.id.bt_bola);

            // indexOf finds the phrase anywhere in the text. If the text is that phrase followed
            // by " 42", removing the phrase and all spaces leaves "42" for the ball.
            if(movimiento.getMovimiento().indexOf(context.getString(R.string.online_numero_aparecido)) != -1) {
                String numero = movimiento.getMovimiento().replace(context.getString(R.string.online_numero_aparecido), "").replace(" ", "");
                bola.setVisibility(View.VISIBLE);
                bola.setText(numero);
                txt_movimiento.setText(context.getString(R.string.online_numero_aparecido));

            } else {
                // GONE hides a ball left over from a reused row.
                bola.setVisibility(View.GONE);
                txt_movimiento.setText(movimiento.getMovimiento());
            }
        } catch (Exception e) {}

        return myView;
    }

}
