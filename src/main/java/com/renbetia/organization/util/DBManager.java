/*
 * Opens the bundled city database: the first open copies the asset byte for byte into the app's
 * database directory, and later opens reuse that copy. The constructor sets the static DB_PATH, so
 * it always holds the path from the most recently built manager. openDateBase must run before any
 * query, and closeDatabase releases the handle.
 */
package com.renbetia.organization.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 城市数据库：把 assets/china_city_name.db 复制到 DB_PATH 后打开
 */
public class DBManager {
	private static final String DB_NAME = "china_city_name.db";
	/** 数据库所在目录（结尾没有 "/"） */
	public static String DB_PATH;

	private final Context context;
	private SQLiteDatabase database;

	public DBManager(Context context) {
		this.context = context;
		// getDatabasePath gives the full file path; getParent drops the file name, leaving the
		// directory.
		DB_PATH = context.getDatabasePath(DB_NAME).getParent();
	}

	public void openDateBase() {
		File file = new File(DB_PATH, DB_NAME);
		try {
			// The copy is made only when the file is missing, so a changed asset never replaces a
			// copy already on the device.
			if (!file.exists()) {
				// The database directory need not exist before the app's first database is
				// created.
				file.getParentFile().mkdirs();
				InputStream in = context.getAssets().open(DB_NAME);
				FileOutputStream out = new FileOutputStream(file);
				byte[] buffer = new byte[8192];
				int len;
				while ((len = in.read(buffer)) > 0)
					out.write(buffer, 0, len);
				out.close();
				in.close();
			}
			database = SQLiteDatabase.openOrCreateDatabase(file, null);
		} catch (Exception e) {
			// A failure is only printed; database keeps whatever value it had before.
			e.printStackTrace();
		}
	}

	public void closeDatabase() {
		if (database != null) {
			database.close();
			// Clearing the field makes a second call do nothing.
			database = null;
		}
	}
}
