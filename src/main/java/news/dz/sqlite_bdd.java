/*
 * SQLiteOpenHelper callbacks: onCreate builds the single news_avis table the first time the
 * database opens, and onUpgrade rebuilds it when the version rises.
 */
package news.dz;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Creates DZNews.db for sqllite_News_Gestion: one row per voted title, idopinion given by SQLite.
 */
public class sqlite_bdd extends SQLiteOpenHelper {
	private static final String CREATE_BDD = "CREATE TABLE news_avis (idopinion INTEGER PRIMARY KEY AUTOINCREMENT, titreNews TEXT NOT NULL, statut INTEGER);";

	public sqlite_bdd(Context context, String name, CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_BDD);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// An upgrade drops every stored vote, and the table is then recreated empty.
		db.execSQL("DROP TABLE news_avis;");
		onCreate(db);
	}
}
