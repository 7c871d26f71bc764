package com.elterel.tenzhao.db.Entity;

import android.content.Context;

import com.elterel.tenzhao.CsipApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Places the database shipped in res/raw where SQLite can open it.
 */
public class DBUtils {

    /** The app's databases directory, with a trailing separator. */
    public static String APK_DB_PATH = CsipApp.applicationContext.getDatabasePath("numberinfozst.db")
            .getParent() + File.separator;

    /**
     * Copies the raw resource rawResId to dirPath/dbFileName. An existing file is kept unless
     * overwrite is true.
     */
    public static void copyRawDBToApkDb2(Context context, int rawResId, String dirPath, String dbFileName,
                                         boolean overwrite) throws IOException {
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File dbFile = new File(dir, dbFileName);
        if (dbFile.exists() && !overwrite) {
            return;
        }
        InputStream in = context.getResources().openRawResource(rawResId);
        OutputStream out = new FileOutputStream(dbFile);
        try {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) > 0) {
                out.write(buffer, 0, count);
            }
        } finally {
            out.close();
            in.close();
        }
    }
}
