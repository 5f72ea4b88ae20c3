/*
 * Sustituto del SDK de anuncios de Unity (BannerView): no carga ni muestra ningún anuncio.
 * Solo ocupa su sitio con un recuadro gris de 320x50 dp que dice "Publicidad".
 */
package com.unity3d.services.banners;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class BannerView extends TextView {

    /** Avisos de carga del banner, como los que pasa la app en Inicio.myAdsListener. */
    public interface IListener {
        void onBannerLoaded(BannerView banner);
    }

    private IListener listener;

    public BannerView(Activity actividad, String placementId, UnityBannerSize tam) {
        super(actividad);
        float d = actividad.getResources().getDisplayMetrics().density;
        setWidth((int) (tam.getWidth() * d));
        setHeight((int) (tam.getHeight() * d));
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.LTGRAY);
        setTextColor(Color.BLACK);
        setText("Publicidad");
    }

    public void setListener(IListener listener) {
        this.listener = listener;
    }

    /** El marcador ya está puesto: avisa de que está "cargado" sin pedir nada a la red. */
    public void load() {
        if (listener != null) listener.onBannerLoaded(this);
    }
}
