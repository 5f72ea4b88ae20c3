package com.alrira.cantabingo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;

import java.util.ArrayList;

/**
 * Lists apps from '#'-separated strings. Each item needs at least 9 fields: 0 title, 1 subtitle, 2
 * image URL, 3 hex color without '#', 4 esferas, 5 promotion flag "SI", 6 promotion esferas, 7
 * date, 8 link URL.
 */
public class appAdapter extends BaseAdapter{

	private Context mContext;
	protected Activity activity;
	protected ArrayList<String> items;
	public Context context;
	public Bitmap loadedImage;

	public appAdapter(Activity activity, ArrayList<String> items) {
		this.activity = activity;
		this.items = items;
	}

	public int getCount() {
		return items.size();
	}


	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;

		if (view==null) {
			LayoutInflater inf = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// A view is inflated only when no recycled view is passed in.
			view = inf.inflate(R.layout.elemento_dialogo_app, null);
		}

		//Cogemos los items pasados por el adaptador y hacemos Split
		String itens = items.get(position);
		String part[] = itens.split("#");

		//Componentes del elemento
		final ImageView img_portada = (ImageView)view.findViewById(R.id.img_portada);
		//CARGAR IMAGEN DE PORTADA CON LA URL DEL SERVIDOR
		String url_img = part[2];
		System.out.println("//TRACEO CARGAR IMAGEN --> "+url_img);
		// Una fila reciclada no enseña la imagen de la app anterior, y solo la respuesta de su propia
		// url la pinta: la de una peticion anterior de esta vista llega tarde y se descarta
		img_portada.setImageResource(android.R.drawable.sym_def_app_icon);
		img_portada.setTag(url_img);

		// Width and height 0 make Volley decode the image at its own size. ARGB_4444 uses 2 bytes
		// per pixel. The error listener does nothing.
		ImageRequest imageRequest = new ImageRequest(
				url_img, // Image URL
				new Response.Listener<Bitmap>() {
					@Override
					public void onResponse(Bitmap response) {
						// Set it to ImageView
						if (url_img.equals(img_portada.getTag())) img_portada.setImageBitmap(response);
					}
				},
				0, // Image width
				0, // Image height
				ImageView.ScaleType.CENTER, // Image scale type
				Bitmap.Config.ARGB_4444, // Image decode configuration
				new Response.ErrorListener() { // Error listener
					public void onErrorResponse(VolleyError error) {

					}
				}
		);
		// Add ImageRequest to the RequestQueue
		Inicio.request.add(imageRequest);



		//ASIGNACION DE VALORES A LOS ELEMENTOS GRAFICOS DEL ADAPTADOR
		((TextView) view.findViewById(R.id.txt_titulo_app)).setText(part[0]);
		((TextView) view.findViewById(R.id.txt_subtitulo_app)).setText(part[1]);
		((LinearLayout) view.findViewById(R.id.lay_app)).setBackgroundColor(Color.parseColor("#"+part[3]));
		TextView txt_app_esferas = (TextView)view.findViewById(R.id.txt_app_esferas);
		txt_app_esferas.setText(part[4]);
		TextView txt_app_promocion = (TextView)view.findViewById(R.id.txt_app_promocion);
		LinearLayout lay_oferta = (LinearLayout)view.findViewById(R.id.lay_oferta);
		TextView txt_fecha_oferta = (TextView)view.findViewById(R.id.txt_fecha_oferta);

		// part[7] is read as yyyyMMdd: chars 0-3 are the year, 4-5 the month and 6 onward the day.
		// A value shorter than 6 chars makes substring throw.
		String dia = part[7].substring(6);
		String mes = part[7].substring(4,6);
		String anio = part[7].substring(0,4);

		// During a promotion, part[6] replaces the esferas value set above.
		if(part[5].equals("SI")){
			txt_app_promocion.setVisibility(View.VISIBLE);
			lay_oferta.setVisibility(View.VISIBLE);
			txt_app_esferas.setText(part[6]);
			// Spanish shows day/month/year; any other language shows month/day/year.
			if(Inicio.idioma.equals("es")){
				txt_fecha_oferta.setText("  "+dia+"/"+mes+"/"+anio);
			}else{
				txt_fecha_oferta.setText("  "+mes+"/"+dia+"/"+anio);
			}

		}else{
			txt_app_promocion.setVisibility(View.GONE);
			lay_oferta.setVisibility(View.GONE);
		}
		view.findViewById(R.id.bt_app_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Inicio.titulo = "app";
				Inicio.URL = part[8];
				// Logs the download with the subtitle, then opens part[8] in whatever handles
				// ACTION_VIEW.
				Inicio.historial("Descarga de App",part[1],"0");
				Uri uri = Uri.parse(part[8]);
				Intent intent_link = new Intent(Intent.ACTION_VIEW, uri);
				v.getContext().startActivity(intent_link);
			}
		});
		return view;

	}



}
