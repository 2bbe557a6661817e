/*
 * Unlike the platform's media provider, every Uri here reaches the one images table, whatever its
 * volume or media type.
 */
package device;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

/**
 * Device stand-in: the phone's media provider (authority "media") for Robolectric, which has none.
 * Its images table lists the image files found under one folder and takes the rows the app inserts;
 * a row's content Uri queries and opens its file. Registered by the code that runs the app.
 */
public class MediaStoreProvider extends ContentProvider {
    public final List<ContentValues> inserts = new ArrayList<>();
    private SQLiteDatabase db;

    /** Registers the provider for authority "media" with the image files under folder. */
    public static MediaStoreProvider register(File folder) throws IOException {
        MediaStoreProvider provider = Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        provider.scan(folder);
        return provider;
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _display_name TEXT,"
                + " title TEXT, mime_type TEXT, _size INTEGER, width INTEGER, height INTEGER, orientation INTEGER,"
                + " datetaken INTEGER, date_added INTEGER, date_modified INTEGER)");
        return true;
    }

    private void scan(File folder) throws IOException {
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String mime = URLConnection.guessContentTypeFromName(file.getName());
            if (file.isDirectory()) {
                scan(file);
            } else if (mime != null && mime.startsWith("image/")) {
                BitmapFactory.Options bounds = new BitmapFactory.Options();
                bounds.inJustDecodeBounds = true;
                try (FileInputStream in = new FileInputStream(file)) {
                    BitmapFactory.decodeStream(in, null, bounds);
                }
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, file.getPath());
                values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
                values.put(MediaStore.Images.Media.MIME_TYPE, mime);
                values.put(MediaStore.Images.Media.SIZE, file.length());
                values.put(MediaStore.Images.Media.WIDTH, bounds.outWidth);
                values.put(MediaStore.Images.Media.HEIGHT, bounds.outHeight);
                // Always 0 here; the platform's scanner reads the rotation from a JPEG's EXIF
                // data.
                values.put(MediaStore.Images.Media.ORIENTATION, 0);
                addFileDates(values, file);
                db.insertOrThrow("images", null, values);
            }
        }
    }

    /** Like the real provider: the added and modified dates come from the file, not the caller. */
    private static void addFileDates(ContentValues values, File file) {
        values.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
        values.put(MediaStore.Images.Media.DATE_MODIFIED, file.lastModified() / 1000);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        inserts.add(new ContentValues(values));
        ContentValues row = new ContentValues(values);
        String path = values.getAsString(MediaStore.Images.Media.DATA);
        if (path != null) {
            addFileDates(row, new File(path));
        }
        // Always answers with an external images Uri, even for an insert made through another Uri.
        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, db.insertOrThrow("images", null, row));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return db.query("images", projection, where(uri, selection), args(uri, selectionArgs), null, null, sortOrder);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update("images", values, where(uri, selection), args(uri, selectionArgs));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return db.delete("images", where(uri, selection), args(uri, selectionArgs));
    }

    @Override
    public String getType(Uri uri) {
        if (!isRow(uri)) {
            return "vnd.android.cursor.dir/image";
        }
        try (Cursor cursor = query(uri, new String[]{MediaStore.Images.Media.MIME_TYPE}, null, null, null)) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        try (Cursor cursor = query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            if (!isRow(uri) || !cursor.moveToFirst()) {
                throw new FileNotFoundException(uri.toString());
            }
            return ParcelFileDescriptor.open(new File(cursor.getString(0)), ParcelFileDescriptor.parseMode(mode));
        }
    }

    private static boolean isRow(Uri uri) {
        String last = uri.getLastPathSegment();
        return last != null && last.matches("\\d+");
    }

    private static String where(Uri uri, String selection) {
        return isRow(uri) ? DatabaseUtils.concatenateWhere(selection, "_id=?") : selection;
    }

    private static String[] args(Uri uri, String[] selectionArgs) {
        return isRow(uri) ? DatabaseUtils.appendSelectionArgs(selectionArgs, new String[]{uri.getLastPathSegment()}) : selectionArgs;
    }
}
