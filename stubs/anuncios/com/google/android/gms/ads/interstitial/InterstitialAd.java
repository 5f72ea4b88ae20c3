/* Sustituto del SDK de anuncios de Google: la app solo nombra este tipo en un campo sin usar. */
package com.google.android.gms.ads.interstitial;

public abstract class InterstitialAd {
}
