/* Sustituto del SDK de anuncios de Google: la app solo nombra este tipo en campos sin usar. */
package com.google.android.gms.ads;

public class AdView {
}
