package com.alrira.cantabingo;

/**
 * Elemento de la lista de GridAdapter, que solo nombra el tipo.
 */
public class ElementoSinLimite {
}
