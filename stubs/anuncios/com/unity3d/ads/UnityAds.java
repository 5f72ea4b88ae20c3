/*
 * Sustituto del SDK de anuncios de Unity: el anuncio intersticial no se pide a ningún sitio;
 * show() solo anota el último placement que se habría mostrado.
 */
package com.unity3d.ads;

import android.app.Activity;

public class UnityAds {
    public static String ultimoMostrado;

    public static void show(Activity actividad, String placementId) {
        ultimoMostrado = placementId;
    }
}
