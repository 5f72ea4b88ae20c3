/* Sustituto del SDK de anuncios de Unity: solo guarda el tamaño del banner en dp. */
package com.unity3d.services.banners;

public class UnityBannerSize {
    private final int ancho, alto;

    public UnityBannerSize(int ancho, int alto) {
        this.ancho = ancho;
        this.alto = alto;
    }

    public int getWidth() { return ancho; }

    public int getHeight() { return alto; }
}
