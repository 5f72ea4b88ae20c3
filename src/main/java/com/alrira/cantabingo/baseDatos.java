/*
 * Manages a SQLite database named "bdcantabingo" (version 1) that holds a single settings table,
 * ajustes. onCreate and onUpgrade do nothing, so the table is made only by an explicit call to
 * crearTablas and seeded by add_datos_predefinidos; both need to run before consulta_ajustes or
 * actualizar_ajustes can find any data. Every method catches exceptions and logs them, and signals
 * failure with false or null where it returns a value.
 */
package com.alrira.cantabingo;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;

public class baseDatos extends SQLiteOpenHelper {

	public baseDatos(Context context) {
		super(context, "bdcantabingo", null,1); //NOMBRE DE LA BD Y VERSION
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}
	
	//Creamos las tablas de la base de datos
	public boolean crearTablas() {
        try {
			SQLiteDatabase db = this.getWritableDatabase();
			// There is no IF NOT EXISTS, so when the table already exists execSQL throws, the
			// error is logged and the method returns false.
			db.execSQL("CREATE TABLE " +
	            		"ajustes ("+
	            		"_id INTEGER PRIMARY KEY AUTOINCREMENT," +
	            		"volumen TEXT," +
	            		"leercifras TEXT," +
						"color TEXT," +
						"colorame TEXT," +
						"aux_uno TEXT," +
						"aux_dos TEXT," +
						"aux_tres TEXT," +
						"aux_cuatro TEXT)"
		            );
			Log.d("*** CREAR TABLAS --> ","Tablas de Base de datos creadas correctamente");
			db.close();
			return true;
		} catch (Exception e) {
			Log.e("*** Error --> ", e.toString());
        	return false;
		}
    }
	
	//Borramos la base de datos
	public void eliminarBD(){
    	try {
			SQLiteDatabase db=this.getWritableDatabase();
			db.execSQL("DROP TABLE IF EXISTS " + "ajustes");
			db.close();
		} catch (Exception e) {
			Log.e("*** Error --> ", e.toString());
		}
    }

	//Consulta de los ajustes
	public Cursor consulta_ajustes(){
		try {
			SQLiteDatabase db = this.getReadableDatabase();
			// The cursor is returned open and the database is left open for it, so the caller owns
			// the cursor and has to close it.
			Cursor cursor=db.rawQuery("SELECT * FROM ajustes",null);
			return cursor;
		} catch (Exception e) {
			Log.e("*** Error --> ", e.toString());
			return null;
		}
		
	}
	//Actualiza solo los ajustes que no vengan vacios
	public boolean actualizar_ajustes(String volumen,String leercifras,String color,String colorAme,String repeticion){
		try {
		SQLiteDatabase db = this.getWritableDatabase();	
		
		// The constant first assignment lets each optional column be added with a leading comma.
		// For example, volumen "5" with every other argument "" gives "UPDATE ajustes SET
		// aux_cuatro = '' ,volumen=? WHERE _id is not null" with args ["5"].
		String sql="UPDATE ajustes SET aux_cuatro = ''";
		ArrayList<Object> args = new ArrayList<Object>();

		// A null argument throws on equals; the exception is caught and the method returns false.
		if(!volumen.equals("")){
			sql+=" ,volumen=?";
			args.add(volumen);
			}
		if(!leercifras.equals("")){
			sql+=" ,leercifras=?";
			args.add(leercifras);
			}
		if(!color.equals("")){
			sql+=" ,color=?";
			args.add(color);
		}
		if(!colorAme.equals("")){
			sql+=" ,colorame=?";
			args.add(colorAme);
		}
		if(!repeticion.equals("")){
			// The repeticion value is stored in the aux_uno column.
			sql+=" ,aux_uno=?";
			args.add(repeticion);
			}
		
		// _id is an autoincrement primary key and is never null, so this condition matches every
		// row.
		sql +=" WHERE _id is not null";
		Log.d("*** UPDATE --> ",sql);
		db.execSQL(sql, args.toArray());
		
		db.close();
		Log.d("*** ACTUALIZAR --> ","Actualizacion correcta");
		return true;
	} catch (Exception e) {
		Log.e("*** Error --> ", e.toString());
		return false;
	}
}
	//Añadir datos de tabla ajuste por defecto
	public void add_datos_predefinidos(){
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			// _id null lets SQLite assign the next id. The values fill volumen '10', leercifras
			// 'SI', aux_uno '10', and empty strings for the rest. Each call inserts one more row.
			String sql="INSERT INTO ajustes VALUES(null,'10','SI','','','10','','','')";
			db.execSQL(sql);
			Log.d("*** DATOS PREDEF --> ","Datos predefinidos agregados correctamente");
			db.close();

		} catch (Exception e) {
			Log.e("*** Error --> ", e.toString());
		}
	}
}
