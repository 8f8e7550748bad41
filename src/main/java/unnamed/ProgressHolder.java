package unnamed;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Holds the shared progress dialog and resolves content URIs to file paths.
 */
public class ProgressHolder {
    public static MaterialDialog progressDialog;

    // The "_data" column of the first row, or null when the query gives no row.
    public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{"_data"}, selection, selectionArgs, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow("_data"));
            }
        }
        return null;
    }

    public static void setUp(Activity activity) {
        progressDialog = new MaterialDialog.Builder(activity)
                .content("Loading...")
                .progress(true, 0)
                .cancelable(false)
                .show();
    }
}
