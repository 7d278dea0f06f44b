/*
 * Counts launches and stamps the first launch time in the private "apprater" preferences, then
 * shows a three-button dialog once both thresholds are met. Each call to app_launched counts one
 * launch, so it belongs once per app start. The dialog's buttons write back to the same
 * preferences, and what they write decides whether later calls keep counting or return at once.
 */
package news.dz;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Asks to rate the app once it has been launched LAUNCHES_UNTIL_PROMPT times and DAYS_UNTIL_PROMPT
 * days have passed since the first launch. "Plus tard" starts the count again, "Noter" and
 * "Non merci" stop asking.
 */
public class AppRater {
	private final static int DAYS_UNTIL_PROMPT = 3;
	private final static int LAUNCHES_UNTIL_PROMPT = 7;

	/**
	 * mContext both hosts the AlertDialog and starts the store page, so it has to be a context
	 * able to show a dialog.
	 */
	public static void app_launched(final Context mContext) {
		final SharedPreferences prefs = mContext.getSharedPreferences("apprater", Context.MODE_PRIVATE);
		if (prefs.getBoolean("dontshowagain", false))
			return;

		// The launch is counted before the thresholds are checked, so the seventh call is the
		// first that can prompt.
		long launch_count = prefs.getLong("launch_count", 0) + 1;
		long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
		// Zero means no first launch is stored yet, also after "Plus tard" removed it; this launch
		// then starts the wait.
		if (date_firstLaunch == 0)
			date_firstLaunch = System.currentTimeMillis();
		// Saved on every call, so the count survives even when no dialog follows.
		prefs.edit().putLong("launch_count", launch_count).putLong("date_firstlaunch", date_firstLaunch).commit();

		// Both must hold: seven launches on day one still wait until 3 * 24 * 60 * 60 * 1000 =
		// 259,200,000 ms after the first launch; the 24L keeps the product in long.
		if (launch_count < LAUNCHES_UNTIL_PROMPT
				|| System.currentTimeMillis() < date_firstLaunch + DAYS_UNTIL_PROMPT * 24L * 60 * 60 * 1000)
			return;

		new AlertDialog.Builder(mContext)
				.setTitle("Noter l'application")
				.setMessage("Si vous aimez cette application, prenez un moment pour la noter. Merci pour votre soutien !")
				.setPositiveButton("Noter", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						prefs.edit().putBoolean("dontshowagain", true).commit();
						mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
								"https://play.google.com/store/apps/details?id=" + mContext.getPackageName())));
					}
				})
				.setNeutralButton("Plus tard", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// With both keys gone, the next launch counts 1 and restamps the
						// first-launch time, so the whole wait repeats.
						prefs.edit().remove("launch_count").remove("date_firstlaunch").commit();
					}
				})
				.setNegativeButton("Non merci", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						prefs.edit().putBoolean("dontshowagain", true).commit();
					}
				})
				.show();
	}
}
