package com.alrira.cantabingo;

/**
 * Una fila de la lista de usuarios. Al invitar: el id y el alias de un jugador. En la lista de
 * invitaciones de Inicio: el id de la sala, su nombre y su tipo ("90"/"75").
 */
public class Usuarios {

    private String idUser;
    private String alias;
    private String tipoSala;

    public Usuarios(String idUser, String alias, String tipoSala) {
        this.idUser = idUser;
        this.alias = alias;
        this.tipoSala = tipoSala;
    }

    public String getIdUser() {
        return idUser;
    }

    public String getAlias() {
        return alias;
    }

    public String getTipoSala() {
        return tipoSala;
    }
}
