// Stand-in for the launcher's database myphone.db: the launcher owns it and its Config table.
package com.nd.hilauncherdev.launcher;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public final class LauncherDatabase {

    private LauncherDatabase() {
    }

    /** Makes myphone.db with its Config(id, value) table if they are missing. */
    public static void create(Context context) {
        context.getDatabasePath("myphone.db").getParentFile().mkdirs();
        SQLiteDatabase db = context.openOrCreateDatabase("myphone.db", Context.MODE_PRIVATE, null);
        db.execSQL("CREATE TABLE IF NOT EXISTS Config (id VARCHAR(64) PRIMARY KEY, value TEXT)");
        db.close();
    }
}
