package news.dz;

import android.content.Context;
import android.content.Intent;

/**
 * Helper class used to communicate data between activities.
 */
public final class CommonUtilities {

    /**
     * Base URL of the GCM server.
     */
    static final String SERVER_URL = "http://www.newsapp.example/dznews/gcm_server_php/";

    /**
     * Google API project id registered to use GCM.
     */
    static final String SENDER_ID = "YOUR_GCM_SENDER_ID";

    
    /**
     * Constant representing 'News' keys attached to the intent
     */
    static final String EXTRA_MESSAGE = "news";

    /**
     * Tag used on log messages.
     */
    static final String TAG = "Dznews GCM";

    /**
     * Intent used to display new incoming messages.
     */
    static final String DISPLAY_MESSAGE_ACTION = "news.dz.DISPLAY_MESSAGE";

    /**
     * Broadcasts a received message to the registered receivers.
     */
    static void displayMessage(Context context, String message) {
        // Only receivers registered for DISPLAY_MESSAGE_ACTION get this, and the text is read back
        // under EXTRA_MESSAGE.
        Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
        intent.putExtra(EXTRA_MESSAGE, message);
        context.sendBroadcast(intent);
    }
}
