package com.alrira.cantabingo;

/**
 * Una fila de la pizarra de la sala: la hora (HH:MM:SS) y el texto del movimiento.
 */
public class Movimientos {

    private String fecha;
    private String movimiento;

    public Movimientos(String fecha, String movimiento) {
        this.fecha = fecha;
        this.movimiento = movimiento;
    }

    public String getFecha() {
        return fecha;
    }

    public String getMovimiento() {
        return movimiento;
    }
}
