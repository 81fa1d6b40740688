/*
 * Keeps pushed news in the SQLite file news.db: addNews copies a News object's four text fields
 * into a new row of the named table, and SQLite assigns the id.
 */
package com.selretor.FreeVideoGroupCall.GCM;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Stores pushed news.
 */
public class DatabaseHandler extends SQLiteOpenHelper {

	public DatabaseHandler(Context context) {
		super(context, "news.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs only when news.db does not yet exist; existing files keep their schema, since the
		// version given to super stays 1 and onUpgrade is empty.
		db.execSQL("CREATE TABLE News (id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, message TEXT, link TEXT, emotion TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void addNews(News news, String table) {
		ContentValues values = new ContentValues();
		values.put("title", news.title);
		values.put("message", news.message);
		values.put("link", news.link);
		values.put("emotion", news.emotion);

		SQLiteDatabase db = getWritableDatabase();
		// Column names must match those created in onCreate; the table name comes from the caller,
		// e.g. "News".
		db.insert(table, null, values);
		db.close();
	}
}
