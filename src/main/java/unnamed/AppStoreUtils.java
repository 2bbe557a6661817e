package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class AppStoreUtils {

    /**
     * Opens the market:// page of packageName in the store app storePackage.
     */
    public static void openAppInStore(Context context, String packageName, String storePackage) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        // This limits the intent to that one app. If it is not installed, startActivity throws
        // ActivityNotFoundException.
        intent.setPackage(storePackage);
        context.startActivity(intent);
    }
}
