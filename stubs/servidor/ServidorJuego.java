// Sustituto del servidor HTTP del juego: guarda todo en memoria, sin datos de ejemplo.
// Lo que la app envía es lo que luego lee. Solo usa el JDK.
// Uso: java stubs/servidor/ServidorJuego.java [puerto]
package servidor;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.*;

public class ServidorJuego {

    private final HttpServer servidor;

    // Estado en memoria (protegido por synchronized en atender)
    private final Map<String, String> usuarios = new LinkedHashMap<>();                       // idUser -> alias
    private final Map<String, Map<String, String>> salas = new LinkedHashMap<>();             // idSala -> datos
    private final List<Map<String, String>> invitaciones = new ArrayList<>();
    private final Map<String, Map<String, Map<String, String>>> jugadores = new HashMap<>();  // idSala -> idUser -> datos
    private final Map<String, List<Map<String, String>>> movimientos = new HashMap<>();       // idSala -> lista
    private final List<Map<String, String>> historial = new ArrayList<>();

    private ServidorJuego(HttpServer servidor) { this.servidor = servidor; }

    /** Arranca el servidor en 127.0.0.1; puerto 0 = uno libre. */
    public static ServidorJuego iniciar(int puerto) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", puerto), 0);
        ServidorJuego juego = new ServidorJuego(http);
        http.createContext("/", juego::manejar);
        http.start();
        return juego;
    }

    public int puerto() { return servidor.getAddress().getPort(); }

    public void detener() { servidor.stop(0); }

    public static void main(String[] args) throws IOException {
        int puerto = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        ServidorJuego juego = iniciar(puerto);
        System.out.println("http://127.0.0.1:" + juego.puerto() + "/");
    }

    // ---- HTTP ----

    private void manejar(HttpExchange ex) throws IOException {
        int codigo = 200;
        String cuerpo;
        try {
            String ruta = ex.getRequestURI().getPath();
            String nombre = ruta.substring(ruta.lastIndexOf('/') + 1);
            cuerpo = atender(nombre, parametros(ex.getRequestURI().getRawQuery()));
            if (cuerpo == null) {
                codigo = 404;
                cuerpo = "{\"error\":" + texto("endpoint desconocido: " + nombre) + "}";
            }
        } catch (RuntimeException e) {
            codigo = 500;
            cuerpo = "{\"error\":" + texto(String.valueOf(e)) + "}";
        }
        byte[] bytes = cuerpo.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(codigo, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static Map<String, String> parametros(String consulta) {
        Map<String, String> p = new HashMap<>();
        if (consulta == null || consulta.isEmpty()) return p;
        // HttpServer lee la petición como ISO-8859-1: lo que llegue sin codificar son bytes UTF-8,
        // como los leería el servidor del juego
        consulta = new String(consulta.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
        for (String par : consulta.split("&")) {
            int i = par.indexOf('=');
            String clave = i < 0 ? par : par.substring(0, i);
            String valor = i < 0 ? "" : par.substring(i + 1);
            p.put(decodificar(clave), decodificar(valor));
        }
        return p;
    }

    private static String decodificar(String s) {
        try { return URLDecoder.decode(s, StandardCharsets.UTF_8); } catch (IllegalArgumentException e) { return s; }
    }

    // ---- Lógica de los endpoints ----

    /** Devuelve el JSON de respuesta, o null si el endpoint no existe. */
    private synchronized String atender(String nombre, Map<String, String> q) {
        String idSala = v(q, "idSala");
        String idUser = v(q, "idUser");
        switch (nombre) {
            case "wsNuevoUsuario.php":
                usuarios.put(idUser, v(q, "alias"));
                return OK;
            case "wsConsultarUsuariosApp.php": {
                String filtro = v(q, "idFiltro").toLowerCase(Locale.ROOT);
                List<String> lista = new ArrayList<>();
                for (Map.Entry<String, String> u : usuarios.entrySet()) {
                    if (u.getKey().equals(idUser)) continue;
                    if (!u.getValue().toLowerCase(Locale.ROOT).contains(filtro)) continue;
                    lista.add(objeto(fila("idUser", u.getKey(), "alias", u.getValue())));
                }
                return lista("usuarios", lista);
            }
            case "wsNuevaSala.php":
                salas.put(idSala, fila("idSala", idSala, "fecha", v(q, "fecha"), "anfitrion", v(q, "anfitrion"),
                        "nombresala", v(q, "nombresala"), "alias", v(q, "alias"), "tipo", v(q, "tipo"),
                        "activo", "SI", "estado", ""));
                return OK;
            case "wsActualizarSala.php":
                if (salas.containsKey(idSala)) salas.get(idSala).put("activo", v(q, "activo"));
                return OK;
            case "wsActualizarEstadoSala.php":
                if (salas.containsKey(idSala)) salas.get(idSala).put("estado", v(q, "estado"));
                return OK;
            case "wsConsultarSala.php": {
                List<String> lista = new ArrayList<>();
                Map<String, String> s = salas.get(idSala);
                if (s != null) {
                    int activos = 0;
                    for (Map<String, String> j : jugadoresDe(idSala).values()) {
                        if ("SI".equals(j.get("activo"))) activos++;
                    }
                    Map<String, String> f = fila("idSala", idSala, "nombresala", s.get("nombresala"),
                            "tipo", s.get("tipo"), "activo", s.get("activo"), "estado", s.get("estado"));
                    String obj = objeto(f);
                    lista.add(obj.substring(0, obj.length() - 1) + ",\"jugadores\":" + activos + "}");
                }
                return lista("salas", lista);
            }
            case "wsNuevaInvitacion.php":
                invitaciones.remove(invitacion(idSala, idUser));
                invitaciones.add(fila("idSala", idSala, "fecha", v(q, "fecha"), "anfitrion", v(q, "anfitrion"),
                        "nombresala", v(q, "nombresala"), "alias", v(q, "alias"), "idUser", idUser,
                        "tipo", v(q, "tipo"), "activo", "SI"));
                return OK;
            case "wsConsultarInvitaciones.php": {
                List<String> lista = new ArrayList<>();
                for (Map<String, String> inv : invitaciones) {
                    Map<String, String> s = salas.get(inv.get("idSala"));
                    if (!inv.get("idUser").equals(idUser) || !"SI".equals(inv.get("activo"))) continue;
                    if (s == null || !"SI".equals(s.get("activo"))) continue;
                    lista.add(objeto(fila("idSala", inv.get("idSala"), "nombresala", inv.get("nombresala"),
                            "tipo", inv.get("tipo"), "alias", inv.get("alias"), "fecha", inv.get("fecha"))));
                }
                return lista("invitaciones", lista);
            }
            case "wsActualizarInvitacion.php": {
                Map<String, String> inv = invitacion(idSala, idUser);
                if (inv != null) inv.put("activo", v(q, "activo"));
                return OK;
            }
            case "wsNuevoJugador.php":
                jugadoresDe(idSala).put(idUser, fila("idUser", idUser, "alias", v(q, "alias"),
                        "activo", "SI", "anfitrion", "NO"));
                return OK;
            case "wsActualizarJugador.php": {
                Map<String, String> j = jugadoresDe(idSala).get(idUser);
                if (j == null) {
                    j = fila("idUser", idUser, "alias", usuarios.getOrDefault(idUser, ""));
                    jugadoresDe(idSala).put(idUser, j);
                }
                j.put("activo", v(q, "activo"));
                j.put("anfitrion", v(q, "anfitrion"));
                return OK;
            }
            case "wsConsultarJugadores.php": {
                List<String> lista = new ArrayList<>();
                for (Map<String, String> j : jugadoresDe(idSala).values()) lista.add(objeto(j));
                return lista("salas", lista);
            }
            case "wsNuevoMovimiento_PRE.php":
                movimientos.computeIfAbsent(idSala, k -> new ArrayList<>()).add(fila("fecha", v(q, "fecha"),
                        "movimiento", v(q, "movimiento"), "valor", v(q, "valor"), "alias", v(q, "alias"),
                        "idUser", idUser));
                return OK;
            case "wsConsultarMovimientos.php": {
                List<String> lista = new ArrayList<>();
                for (Map<String, String> m : movimientos.getOrDefault(idSala, List.of())) lista.add(objeto(m));
                return lista("movimientos", lista);
            }
            case "wsNuevoHistorial.php":
                historial.add(fila("idUser", idUser, "concepto", v(q, "concepto"),
                        "detalle", v(q, "detalle"), "valor", v(q, "valor")));
                return OK;
            default:
                return null;
        }
    }

    private Map<String, Map<String, String>> jugadoresDe(String idSala) {
        return jugadores.computeIfAbsent(idSala, k -> new LinkedHashMap<>()); // crea la sala vacía si falta
    }

    private Map<String, String> invitacion(String idSala, String idUser) {
        for (Map<String, String> inv : invitaciones) {
            if (inv.get("idSala").equals(idSala) && inv.get("idUser").equals(idUser)) return inv;
        }
        return null;
    }

    // ---- Ayudas JSON ----

    private static final String OK = "{\"ok\":true}";

    private static String v(Map<String, String> q, String clave) { return q.getOrDefault(clave, ""); }

    /** Crea un mapa ordenado a partir de pares clave, valor. */
    private static Map<String, String> fila(String... pares) {
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i < pares.length; i += 2) m.put(pares[i], pares[i + 1]);
        return m;
    }

    private static String objeto(Map<String, String> m) {
        StringBuilder sb = new StringBuilder("{");
        for (Map.Entry<String, String> e : m.entrySet()) {
            if (sb.length() > 1) sb.append(',');
            sb.append(texto(e.getKey())).append(':').append(texto(e.getValue()));
        }
        return sb.append('}').toString();
    }

    private static String lista(String clave, List<String> objetos) {
        return "{" + texto(clave) + ":[" + String.join(",", objetos) + "]}";
    }

    /** Cadena JSON entre comillas, con escapes. */
    private static String texto(String s) {
        if (s == null) s = "";
        StringBuilder sb = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            switch (c) {
                case '"': sb.append("\\\""); break;
                case '\\': sb.append("\\\\"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\t': sb.append("\\t"); break;
                default:
                    if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
                    else sb.append(c);
            }
        }
        return sb.append('"').toString();
    }
}
