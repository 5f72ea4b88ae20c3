/*
 * Lists the users or rooms in a Volley-driven online bingo lobby, one row with id, alias and a
 * single action button. What that button does depends on the static Inicio.anfitrion flag read
 * when it is clicked. A host sends an invitation to that user through a GET request queued on
 * Inicio.request, and on success logs the move in Online90 or Online75 and shows a toast. A guest
 * opens a settings dialog to pick a card count and auto-play, then joins the row's room and starts
 * Principal. Most state, such as room id, panel type, language and card count, lives in static
 * Inicio fields shared with other screens.
 */
package com.alrira.cantabingo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.ArrayList;

import org.json.JSONObject;

public class AdapterUsuarios extends BaseAdapter {

    protected Activity activity;
    protected ArrayList<Usuarios> items;
    public Context context;
    public static JsonObjectRequest json;
    public AdapterUsuarios(Activity activity, ArrayList<Usuarios> items) {
        this.activity = activity;
        this.items = items;
    }
    @Override
    public int getCount() {
        return items.size();
    }
    @Override
    public Object getItem(int position) {
        return items.get(position);
    }
    @Override
    public long getItemId(int position) {
        return 0;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View myView = convertView;

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            myView = inflater.inflate(R.layout.fila_usuario, null);
        }

        // Final so the click listeners below can read this row's user after getView returns.
        final Usuarios usuarios = items.get(position);
        try {
            context = myView.getContext();
            TextView idusuario = (TextView) myView.findViewById(R.id.txt_id_usuario);
            idusuario.setText(usuarios.getIdUser());

            TextView user = (TextView) myView.findViewById(R.id.txt_nombre_usuario);
            user.setText(usuarios.getAlias());

            Button invitar = (Button) myView.findViewById(R.id.bt_invitar_jugador);
            String texto;
            // The label follows the role and language at bind time: "es" gets Spanish text, any
            // other value gets English.
            if (Inicio.anfitrion) {
                texto = (Inicio.idioma.equals("es")) ? "INVITAR" : "INVITE";
            } else {
                texto = (Inicio.idioma.equals("es")) ? "ACEPTAR" : "ACCEPT";
            }
            invitar.setText(texto);

            invitar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    if (Inicio.anfitrion) {
                        // Refreshes Inicio.fecha and Inicio.hora, which are joined into the fecha
                        // parameter below.
                        Inicio.obtenerHora();
                        final String url = Inicio.url + "wsNuevaInvitacion.php?idApp=YOUR_APP_ID&idSala=" + Uri.encode(Inicio.id_sala) + "&fecha=" + Uri.encode(Inicio.fecha + Inicio.hora) + "&anfitrion=" + Uri.encode(Inicio.id_user) + "&nombresala=" + Uri.encode(Inicio.nombreSala) + "&alias=" + Uri.encode(Inicio.nombre_user) + "&idUser=" + Uri.encode(usuarios.getIdUser()) + "&tipo=" + Uri.encode(Inicio.panel);
                        // Cada valor va codificado (Uri.encode), asi un "&" o un "=" del nombre
                        // no parte la consulta; este replace solo alcanza ya a Inicio.url.
                        String url_final = url.replace(" ", "%20");
                        System.out.println("//TRACEO URL --> " + url_final);
                        // The response body is not read; any successful reply counts as a sent
                        // invitation, and errors are dropped without feedback.
                        json = new JsonObjectRequest(
                                Request.Method.GET,
                                url_final,
                                (JSONObject) null,
                                new Response.Listener<JSONObject>()
                                {
                                    @Override
                                    public void onResponse(JSONObject response) {
                                        // Panel "90" logs to Online90; any other value logs to
                                        // Online75.
                                        if (Inicio.panel.equals("90")) {
                                            Online90.nuevoMovimiento("online_ha_invitado_a", usuarios.getAlias());
                                        } else {
                                            Online75.nuevoMovimiento("online_ha_invitado_a", usuarios.getAlias());
                                        }
                                        Toast.makeText(view.getContext(), view.getContext().getString(R.string.invitacion_enviada), Toast.LENGTH_SHORT).show();
                                    }
                                },
                                new Response.ErrorListener()
                                {
                                    @Override
                                    public void onErrorResponse(VolleyError error)
                                    {
                                    }
                                }
                        );
                        // The request runs only once added to the shared queue; the static json
                        // field keeps the latest request built by any row.
                        Inicio.request.add(json);
                    } else {
                        // The interstitial is shown only when Inicio.publicidad is exactly "SI",
                        // before the dialog opens.
                        if (Inicio.publicidad.equals("SI")) {
                            Inicio.DisplayInterstitialAd(activity, "InteresticialBingo");
                        }
                        final Dialog customDialog = new Dialog(view.getContext());
                        customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        customDialog.setCancelable(true);
                        customDialog.setContentView(R.layout.dialogo_online_ajustes);
                        final Switch sw_auto = (Switch) customDialog.findViewById(R.id.sw_auto);

                        final Button btMas = (Button) customDialog.findViewById(R.id.bt_mas_cartones);
                        final Button bt_menos = (Button) customDialog.findViewById(R.id.bt_menos_cartones);
                        final EditText numcar = (EditText) customDialog.findViewById(R.id.txt_numero_cartones);

                        // bt_crear_sala is looked up twice, here for its label and below for its
                        // click handler; both refer to the same button.
                        Button newSala = (Button) customDialog.findViewById(R.id.bt_crear_sala);
                        newSala.setText(view.getContext().getString(R.string.entrar));

                        bt_menos.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Each tap changes the shared Inicio.numCartonesOnline and writes
                                // it back to the text field. The minus button is hidden when the
                                // count reaches 1 and shown again by plus once it is above 1.
                                Inicio.numCartonesOnline--;
                                numcar.setText(String.valueOf(Inicio.numCartonesOnline));
                                if (Inicio.numCartonesOnline == 1) {
                                    bt_menos.setVisibility(View.INVISIBLE);
                                }
                            }
                        });

                        btMas.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Inicio.numCartonesOnline++;
                                numcar.setText(String.valueOf(Inicio.numCartonesOnline));
                                if (Inicio.numCartonesOnline > 1) {
                                    bt_menos.setVisibility(View.VISIBLE);
                                }
                            }
                        });

                        /**
                         *** ENTRAR EN LA SALA COMO NUEVO JUGADOR ***
                         ***/
                        Button crearSala = (Button) customDialog.findViewById(R.id.bt_crear_sala);
                        // Joining reads the typed count, not only the value the buttons set, so
                        // any edit to the field is honoured.
                        crearSala.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Inicio.modoOnline = true;
                                String cartones = numcar.getText().toString();
                                // An empty field reads as 0, which the range check below turns
                                // into 1.
                                Inicio.numCartonesOnline = cartones.equals("") ? 0 : Integer.parseInt(cartones, 10);
                                // Keeps the count within 1 to 100: "250" becomes 100, "0" or ""
                                // becomes 1, and "7" stays 7, with the field corrected to match.
                                if (Inicio.numCartonesOnline > 100) {
                                    Inicio.numCartonesOnline = 100;
                                    numcar.setText("100");
                                } else if (Inicio.numCartonesOnline < 1 || numcar.getText().toString().equals("")) {
                                    Inicio.numCartonesOnline = 1;
                                    numcar.setText("1");
                                }
                                // Clears the drawn numbers and resets the player count before the
                                // new game starts.
                                Principal.numerosAparecidos = "";
                                Inicio.numeroJugadores = 1;
                                Inicio.juegoAuto = sw_auto.isChecked();
                                Inicio.anfitrion = false;
                                Inicio.nombreSala = usuarios.getAlias();
                                System.out.println("//TRACEO TIPOSALA: " + usuarios.getTipoSala());
                                // A room type of "90" selects panel "90"; any other type falls to
                                // "75". Both branches set the panel and the room id from the row
                                // before calling the two Inicio methods, so those calls run with
                                // the new values already in place.
                                if (usuarios.getTipoSala().equals("90")) {
                                    Inicio.panel = "90";
                                    Inicio.id_sala = usuarios.getIdUser();
                                    Inicio.nuevoJugador();
                                    Inicio.actualizarJugador("SI", "NO");
                                    // Uses the context of the last bound row, kept in the context
                                    // field.
                                    final Intent intent = new Intent(context.getApplicationContext(), Principal.class);
                                    context.startActivity(intent);
                                } else {
                                    Inicio.panel = "75";
                                    Inicio.id_sala = usuarios.getIdUser();
                                    Inicio.nuevoJugador();
                                    Inicio.actualizarJugador("SI", "NO");
                                    final Intent intent = new Intent(context.getApplicationContext(), Principal.class);
                                    context.startActivity(intent);
                                }
                                // The dialog is closed only after Principal has been started.
                                customDialog.dismiss();
                            }

                        });

                        Button bt_cancelar = (Button) customDialog.findViewById(R.id.bt_dialogo_cancel);
                        bt_cancelar.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                customDialog.dismiss();
                            }
                        });
                        customDialog.show();
                    }
                }
            });

        } catch (Exception e) {
        }

        return myView;
    }
}
