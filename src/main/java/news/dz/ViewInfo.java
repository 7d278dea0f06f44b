/*
 * Built from the launching intent: the article list goes into a webview_Adapter shown by a swipe
 * gallery, and every button acts on the article the gallery has selected at tap time. The adapter
 * holds the reader's shared state: the zoom index, the shown title and the vote counts. setZoom,
 * the selection listener and vote all update it. Voting runs on a background task that works with
 * sqlservices and the local sqllite_News_Gestion database, and refreshes the adapter on the main
 * thread afterwards.
 */
package news.dz;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import oauth.signpost.basic.DefaultOAuthConsumer;
import oauth.signpost.basic.DefaultOAuthProvider;
import param.parametrage;

/**
 * Reader: the articles of `_info_items` in a swipe gallery opened at `position`, with text zoom,
 * the opinion vote of the shown article and its sharing on Facebook and Twitter.
 */
public class ViewInfo extends Activity {
	static final String FACEBOOK_APP_ID = "YOUR_FACEBOOK_APP_ID";
	public ImageView avisIcon;
	public TextView txtnbr_avis;
	private SwipeInterceptingGallery gallery;
	private webview_Adapter adapter;
	private FacebookConnector facebook;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.viewinfo);
		avisIcon = (ImageView) findViewById(R.id.avisIcon);
		txtnbr_avis = (TextView) findViewById(R.id.txtnbr_avis);
		ArrayList<info> m_info = getIntent().getParcelableArrayListExtra("_info_items");
		adapter = new webview_Adapter(this, m_info);
		gallery = (SwipeInterceptingGallery) findViewById(R.id.galleryNews);
		gallery.setAdapter(adapter);
		// Opens at the tapped article; without a position extra the first article is shown.
		gallery.setSelection(getIntent().getIntExtra("position", 0));
		// The opinion shown is the selected article's, also after a swipe.
		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// The title is stored first, so updateAvis and later events know which article's
				// opinion is on screen.
				adapter.shownTitre = ((info) adapter.getItem(position)).getTitre();
				adapter.updateAvis(adapter.shownTitre);
				// A neighbour built before the last zoom change is shown again without getView.
				util.updateTextSize(((WebView) view.findViewById(R.id.viewNews)).getSettings(), adapter.zoom);
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		// Asks for publish_stream; the connector uses this activity for a login flow whose result
		// comes back through onActivityResult.
		facebook = new FacebookConnector(FACEBOOK_APP_ID, this, this, new String[] { "publish_stream" });
	}

	public void onClick(View v) {
		// Read once per click, so each button works on the article showing at that moment; the
		// zoom buttons do not use it.
		info o = (info) gallery.getSelectedItem();
		switch (v.getId()) {
		case R.id.btn_zoomOut:
			// Steps of one; setZoom ignores a step past 0 or 4, so pressing at a limit does
			// nothing.
			setZoom(adapter.zoom - 1);
			break;
		case R.id.btn_zoomIn:
			setZoom(adapter.zoom + 1);
			break;
		case R.id.btn_avis:
			// Captured now because the choice arrives later, when the gallery may show another
			// article.
			final String titre = o.getTitre();
			new AlertDialog.Builder(this).setTitle("Votre avis")
					.setItems(new news_avis().str_avis, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Dialog rows count from 0 and statuses from 1, so the first row votes
							// status 1.
							vote(titre, which + 1);
						}
					}).show();
			break;
		case R.id.btn_facebook:
			facebook.postMessage(o);
			break;
		case R.id.btn_twitter:
			// The dialog and a JavaScript-enabled WebView go to OAuthRequestTokenTask, which
			// util.execute runs with the consumer keys and Twitter's three OAuth endpoints.
			Dialog dialog = new Dialog(this);
			dialog.setTitle("Twitter");
			WebView webview = new WebView(this);
			webview.getSettings().setJavaScriptEnabled(true);
			dialog.show();
			util.execute(new OAuthRequestTokenTask(this, o, webview, dialog,
					new DefaultOAuthConsumer("YOUR_CONSUMER_KEY", "YOUR_CONSUMER_SECRET"),
					new DefaultOAuthProvider("https://api.twitter.com/oauth/request_token",
							"https://api.twitter.com/oauth/access_token",
							"https://api.twitter.com/oauth/authorize")));
			break;
		}
	}

	/**
	 * Zoom index 0 to 4 of util.updateTextSize: applied to the shown page, kept for the next ones
	 * and saved.
	 */
	void setZoom(int zoom) {
		// An out-of-range step is dropped before anything changes: zoom 4 plus one leaves the
		// field, the preference and the page as they were.
		if (zoom < 0 || zoom > 4)
			return;
		adapter.zoom = zoom;
		parametrage.SetZoomPref(zoom, this);
		// Only the selected page changes here; its neighbours catch up in the selection listener.
		util.updateTextSize(((WebView) gallery.getSelectedView().findViewById(R.id.viewNews)).getSettings(), zoom);
	}

	/**
	 * Off the main thread: reads the counts, moves the user's earlier vote (Existe) to the new one,
	 * stores it and posts the five counts; then shows the main opinion.
	 */
	void vote(final String titre, final int statut) {
		new AsyncTask<Void, Void, ArrayList<news_avis>>() {
			protected ArrayList<news_avis> doInBackground(Void... params) {
				// Counts for the five statuses, at index statut - 1; the indexing below needs all
				// five entries.
				ArrayList<news_avis> avis = sqlservices.GetAvis(titre);
				sqllite_News_Gestion db = new sqllite_News_Gestion(ViewInfo.this);
				db.open();
				// Only a value above 0 counts as an earlier vote whose count is taken back.
				int old = db.Existe(titre);
				// The same vote again changes nothing.
				if (old != statut) {
					// A user who voted 2 and now votes 4 lowers index 1 by one and raises index 3
					// by one, so the user still counts as one vote.
					if (old > 0)
						avis.get(old - 1).nbr_avis--;
					avis.get(statut - 1).nbr_avis++;
					// The local row holds the new status for this title, which Existe reads on the
					// next vote.
					db.insert_like(new news_avis(titre, statut));
					// All five counts are sent, not only the two that changed, together with the
					// first entry's idopinion.
					sqlservices.UpdateAvis(avis.get(0).idopinion, titre, avis.get(0).nbr_avis, avis.get(1).nbr_avis,
							avis.get(2).nbr_avis, avis.get(3).nbr_avis, avis.get(4).nbr_avis);
				}
				db.close();
				return avis;
			}

			@Override
			protected void onPostExecute(ArrayList<news_avis> avis) {
				// Runs on the main thread and refreshes the opinion view even when the vote
				// changed nothing.
				adapter.m_avis = avis;
				adapter.updateAvis();
			}
		}.execute();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The SDK's login activity answers here; its session waits for this result.
		facebook.authorizeCallback(requestCode, resultCode, data);
	}
}
