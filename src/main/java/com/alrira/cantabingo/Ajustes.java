/*
 * Settings screen for reading speed, repeat speed and whether cipher reading is on. onCreate loads
 * the stored values from baseDatos into two 0–10 seek bars and a checkbox, and live labels follow
 * each bar. Choosing save from the menu writes the label texts and the checkbox flag back to the
 * database. It then converts them into Principal's static timing and reading-mode fields and
 * closes after a confirmation dialog. The widgets and lecDoble are static, so the menu handler
 * reads them through the class name.
 */
package com.alrira.cantabingo;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class Ajustes extends AppCompatActivity{
    //**** OBJETOS QUE CONTIENEN LOS VALORES A MODIFICAR ****//
    public static SeekBar barraVelocidad;
    public static SeekBar barraRepeticion;
    public static CheckBox ch_lecturaDoble;
    public static TextView numVelocidad;
    public static TextView numRepeticion;


    //**** VALORES QUE CONTIENEN LOS OBJETOS ****//
    public static String lecDoble;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ajustes);

        final baseDatos base = new baseDatos(this);
        final Cursor ajustes = base.consulta_ajustes();
        // Defaults used when the settings query returns no row: both bars at 0 and the flag at
        // "SI".
        String velocidad = "0";
        String repeticion = "0";
        lecDoble = "SI";
        // Reads columns 1, 2 and 5; with several rows the last row's values win.
        while (ajustes.moveToNext()) {
            velocidad = ajustes.getString(1);
            lecDoble = ajustes.getString(2);
            repeticion = ajustes.getString(5);
        }
        // Leidos los ajustes, se cierran el cursor y la base
        ajustes.close();
        base.close();

        barraVelocidad = (SeekBar) findViewById(R.id.seekBar);
        barraVelocidad.setMax(10);
        // Parsing assumes the stored text is a decimal integer. A value outside 0–10 is held to
        // the bar's range by the SeekBar.
        barraVelocidad.setProgress(Integer.parseInt(velocidad, 10));

        barraRepeticion = (SeekBar) findViewById(R.id.seekBar2);
        barraRepeticion.setMax(10);
        barraRepeticion.setProgress(Integer.parseInt(repeticion, 10));

        numVelocidad = (TextView) findViewById(R.id.txt_volumen);
        // Labels start from the bar's progress, so save always writes a value in 0–10.
        numVelocidad.setText(String.valueOf(barraVelocidad.getProgress()));

        numRepeticion = (TextView) findViewById(R.id.txt_repeticion);
        numRepeticion.setText(String.valueOf(barraRepeticion.getProgress()));

        barraVelocidad.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                numVelocidad.setText(String.valueOf(barraVelocidad.getProgress()));
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        barraRepeticion.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                numRepeticion.setText(String.valueOf(barraRepeticion.getProgress()));
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        ch_lecturaDoble = (CheckBox) findViewById(R.id.ch_leercifras);
        ch_lecturaDoble.setChecked(lecDoble.equals("SI"));

        ch_lecturaDoble.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, final boolean esMarcado) {
                lecDoble = (ch_lecturaDoble.isChecked()) ? "SI" : "NO";
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // llenar la barra superior
        getMenuInflater().inflate(R.menu.ajustes, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        final int id = item.getItemId();
        try {
            if (id == R.id.menu_guardar) {/*** BOTON SALVAR ***/
                final baseDatos ajuste = new baseDatos(getBaseContext());

                // The two middle settings are passed as empty strings.
                ajuste.actualizar_ajustes(numVelocidad.getText().toString(), lecDoble, "", "", numRepeticion.getText().toString());
                ajuste.close();

                Principal.velocidadLectura = Integer.parseInt(Ajustes.numVelocidad.getText().toString(), 10);
                // Reverses the scale so a higher setting gives a shorter interval: (10 − v + 3) ×
                // 1000, so 10 gives 3000, 7 gives 6000 and 0 gives 13000.
                Principal.velocidadLectura = (10 - Principal.velocidadLectura + 3) * 1000;

                Principal.velocidadRepeticion = Integer.parseInt(Ajustes.numRepeticion.getText().toString(), 10);
                Principal.velocidadRepeticion = (10 - Principal.velocidadRepeticion + 3) * 1000;

                Principal.tipoLectura = (Ajustes.lecDoble.equals("SI"))? "todo": "solos";

                final DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int id) {
                        // The screen closes only after the saved message is acknowledged.
                        finish();
                    }
                };
                final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(R.string.guardado_ok)
                            .setPositiveButton(R.string.aceptar, dialogClickListener)
                            .show();
                return true;
            } else if (id == R.id.menu_cancelar) {/*** BOTON RETROCEDER ***/
                finish();
                return true;
            }
        } catch (Exception e) {
            System.out.println("*** TRACEO Error al guardar ajustes --> " + e.toString());
            return false;
        }
        return super.onOptionsItemSelected(item);
    }

}
