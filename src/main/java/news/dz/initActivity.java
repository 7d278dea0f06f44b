package news.dz;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gcm.GCMRegistrar;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import param.param_notif;
import param.parametrage;

/**
 * Start screen: loads main news, journals, settings and notifications on a background thread, then
 * opens either the notification screen or home.
 */
public class initActivity extends Activity {

	private Animation animFadeIn;
	private ProgressBar m_progress;

	private ArrayList<info> m_orders = null;

	private ArrayList<c_notification> m_notification = null;

	private Runnable InitOrders = null;

	private ArrayList<info_container> m_container = null;

	private TextView actualise;

	private boolean error = false;

	String xmlString = "", date = "";

	// Variable for lunch from notification
	String Titre = null, Url = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.demarage);

		// Both extras come from a push message; lunchFromPush acts only when both are non-empty.
		if (getIntent().getExtras() != null) {
			Titre = getIntent().getExtras().getString("messageNews");
			Url = getIntent().getExtras().getString("urlNews");
		}

		m_progress = (ProgressBar) findViewById(R.id.progressBar1);
		actualise = (TextView) findViewById(R.id.textActualiser);

		/*
		 * init the animation
		 */
		Init_Animation();

		RelativeLayout Rlayout = (RelativeLayout) findViewById(R.id.relativeLayout1);

		/*
		 * Enable GCM when the network is available
		 */
		if (util.isNetworkAvailable(getApplicationContext()) == true)
			GCM_Register();

		Rlayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Retries while "Actualiser" shows (failed load or no network); the flag is cleared
				// first so several quick touches start one load, not several.
				if (error) {
					error = false;
					if (util.isNetworkAvailable(getApplicationContext()) == false) {
						Toast.makeText(getApplicationContext(),
								"Merci de verifier votre internet connexion",
								Toast.LENGTH_SHORT).show();

						m_progress.setVisibility(View.INVISIBLE);
						actualise.setVisibility(View.VISIBLE);
						error = true;
					} else
						Refresh();
				}
				return false;
			}
		});
		if (util.isNetworkAvailable(getApplicationContext()) == false) {
			Toast.makeText(this,
					"Merci de v\u00e9rifier votre internet connexion",
					Toast.LENGTH_SHORT).show();
			m_progress.setVisibility(View.INVISIBLE);
			actualise.setVisibility(View.VISIBLE);
			error = true;
		} else

			Refresh();

	}

	AsyncTask<Void, Void, Void> mRegisterTask;

	private void GCM_Register() {
		if (CommonUtilities.SENDER_ID != null && CommonUtilities.SERVER_URL != null) {

			if (CommonUtilities.SERVER_URL.length() != 0
					&& CommonUtilities.SENDER_ID.length() != 0) {
				// Make sure the device has the proper dependencies.
				GCMRegistrar.checkDevice(this);

				// Make sure the manifest was properly set
				GCMRegistrar.checkManifest(this);

				// The receiver is registered only on this path; onDestroy catches the exception
				// unregisterReceiver throws when it never was.
				registerReceiver(mHandleMessageReceiver, new IntentFilter(
						CommonUtilities.DISPLAY_MESSAGE_ACTION));

				// Get GCM registration id
				final String regId = GCMRegistrar.getRegistrationId(this);

				// Check if regid already presents
				if (regId.equals("")) {
					// Registration is not present, register now with GCM
					GCMRegistrar.register(this, CommonUtilities.SENDER_ID);
				} else {
					// Device is already registered on GCM
					if (GCMRegistrar.isRegisteredOnServer(this)) {
						// Skips registration.
					} else {
						// Try to register again, but not in the UI thread.
						// It's also necessary to cancel the thread onDestroy(),
						// hence the use of AsyncTask instead of a raw thread.
						final Context activity = this;
						// Kept in a field so onDestroy can cancel it if the screen closes first.
						mRegisterTask = new AsyncTask<Void, Void, Void>() {

							@Override
							protected Void doInBackground(Void... params) {
								boolean registered = ServerUtilities.register(
										activity, regId);
								// Registration with the app server failed, so
								// the device is unregistered from GCM.
								if (!registered) {
									GCMRegistrar.unregister(activity);
								}
								return null;
							}

							@Override
							protected void onPostExecute(Void result) {
								mRegisterTask = null;
							}

						};

						mRegisterTask.execute(null, null, null);
					}
				}
			}
		}
	}

	/*
	 * refresh the view
	 */
	private void Refresh() {
		m_progress.setVisibility(View.VISIBLE);
		actualise.setVisibility(View.INVISIBLE);
		// getInfo blocks on network calls, so it runs off the UI thread; its view changes go
		// through runOnUiThread.
		InitOrders = new Runnable() {

			@Override
			public void run() {
				getInfo();
			}
		};

		Thread thread = new Thread(null, InitOrders, "InittoBackground");
		thread.start();
	}

	/**
	 * Runs on the UI thread; setting error lets the next touch on the layout retry the load.
	 */
	private Runnable error_onIt = new Runnable() {
		@Override
		public void run() {
			Toast.makeText(getApplicationContext(),
					"Merci de verifier votre internet connexion",
					Toast.LENGTH_SHORT).show();

			m_progress.setVisibility(View.INVISIBLE);
			actualise.setVisibility(View.VISIBLE);
			error = true;
		}
	};

	/**
	 * Shows at most one notification per start, because each branch that adds one returns. Any
	 * missing tag or non-numeric value ends the method silently with the list as it stands.
	 */
	private void getNotification() {
		param_notif Saved_not = new param_notif(this);
		Saved_not.GetSettings();
		m_notification = new ArrayList<c_notification>();

		String url = "http://www.newsapp.example/dznews/and_notification.xml";
		try {
			Document doc = XmlParser.XmlFromString(XmlParser.GetXml(url));
			int NumNode = XmlParser.Num_Node(doc, "Notif");
			if (NumNode != 0) {
				NodeList nodelst = doc.getElementsByTagName("Notif");
				Node InfoNode;
				for (int s = 0; s < NumNode; s++) {
					c_notification o = new c_notification();
					InfoNode = nodelst.item(s);
					if (InfoNode.getNodeType() == Node.ELEMENT_NODE) {
						Element Elmnt = (Element) InfoNode;
						/*
						 * Reading the id
						 */
						Element NTitre = (Element) Elmnt.getElementsByTagName(
								"id").item(0);
						o.SetId(Integer.parseInt(NTitre.getChildNodes().item(0)
								.getNodeValue()));
						/*
						 * Reading the notification url
						 */
						Element NTitre1 = (Element) Elmnt
								.getElementsByTagName("notifUrl").item(0);
						o.SetNotif_url(NTitre1.getChildNodes().item(0)
								.getNodeValue());
						/*
						 * Reading the notification time
						 */
						Element NTitre2 = (Element) Elmnt
								.getElementsByTagName("htime").item(0);
						o.SetNotification_time(Double.parseDouble(NTitre2
								.getChildNodes().item(0).getNodeValue()));
						/*
						 * Reading the number of times
						 */
						Element NTitre3 = (Element) Elmnt
								.getElementsByTagName("ntimes").item(0);
						o.Setntimes(Integer.parseInt(NTitre3.getChildNodes()
								.item(0).getNodeValue()));
						/*
						 * Reading the clausable flag
						 */
						Element NTitre4 = (Element) Elmnt
								.getElementsByTagName("clausable").item(0);
						o.SetClausable(Integer.parseInt(NTitre4.getChildNodes()
								.item(0).getNodeValue()));

						/*
						 * Check if its not exist on saved notification on xml
						 * File Than i will disply it if its number is upper on
						 * the exist notification time id already in the file
						 */
						if (Saved_not.ContainID(o.GetId()) == null) {
							m_notification.add(o);
							// The saved count is the number of times it was shown.
							o.Setntimes(1);
							Saved_not.notifs.add(o);
							Saved_not.SaveSettings();
							return;
						}
						c_notification saved_notif = Saved_not.ContainID(o
								.GetId());
						// A known id is shown again while its stored count is below the remote
						// ntimes, and the stored count then goes up by one.
						if (saved_notif.GetNtimes() < o.GetNtimes()) {
							m_notification.add(o);
							Saved_not.Update_Element(saved_notif.GetId(),
									saved_notif.GetNtimes() + 1);
							Saved_not.SaveSettings();
							return;
						}

					}

				}
			}
		} catch (Exception e) {
		}

	}

	/*
	 * Call the webservice and change the view
	 */
	private void getInfo() {

		// Without the main news there is nothing to show, so the error is shown and loading stops.
		try {

			m_orders = data_news.getMainNews(getApplicationContext());

		} catch (Exception e) {
			runOnUiThread(error_onIt);
			return;
		}

		/*
		 * Create Journal Container
		 */
		getInfo_Container();
		// Must follow getInfo_Container because it passes m_container into the saved settings.
		GetSettings();

		getNotification();
		// With notifications pending, home opens only once the notification screen returns
		// RESULT_OK to onActivityResult.
		if (m_notification.size() > 0) {
			Intent viewEntry = new Intent(getApplicationContext(),
					notification_activity.class);
			viewEntry.putParcelableArrayListExtra("notification",
					m_notification);
			startActivityForResult(viewEntry, 0);

		} else {
			Intent viewEntry = new Intent(initActivity.this, home.class);
			viewEntry.putParcelableArrayListExtra("orders", m_orders);
			viewEntry.putParcelableArrayListExtra("container", m_container);
			startActivity(viewEntry);

			lunchFromPush();

			finish();
		}

	}

	/**
	 * Any other result code leaves this start screen open.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// check if the request code is same as what is passed here it is 0
		if (requestCode == 0 && resultCode == RESULT_OK) {

			Intent viewEntry = new Intent(initActivity.this, home.class);
			viewEntry.putParcelableArrayListExtra("orders", m_orders);
			viewEntry.putParcelableArrayListExtra("container", m_container);
			startActivity(viewEntry);

			lunchFromPush();

			finish();
		}
	}

	/*
	 * get Parametrage info to check if the journals are selected or not
	 */
	private void GetSettings() {
		parametrage param = new parametrage(this);
		param.GetSettings();
		m_container = param.clone_container(m_container);

	}

	/*
	 * Extract the journal information
	 */
	private void getInfo_Container() {
		String url = "http://www.newsapp.example/dznews/nDzjournaux.xml", xml = "";
		// Reset before fetching so a failed download leaves an empty list rather than null; a
		// failure partway keeps the journals read so far.
		m_container = new ArrayList<info_container>();
		try {
			xml = XmlParser.GetXml(url);
			Document doc = XmlParser.XmlFromString(xml);
			int NumNode = XmlParser.Num_Node(doc, "journal");
			NodeList nodelst = doc.getElementsByTagName("journal");
			Node InfoNode;
			for (int s = 0; s < NumNode; s++) {
				info_container o = new info_container();
				InfoNode = nodelst.item(s);
				if (InfoNode.getNodeType() == Node.ELEMENT_NODE) {
					Element Elmnt = (Element) InfoNode;
					/*
					 * Reading the name
					 */

					Element NTitre = (Element) Elmnt.getElementsByTagName(
							"name").item(0);

					// Each journal needs text in both name and url; a missing one throws and ends
					// the loop.
					o.SetName(NTitre.getChildNodes().item(0).getNodeValue());

					Element NTitre1 = (Element) Elmnt.getElementsByTagName(
							"url").item(0);
					o.SetUrl(NTitre1.getChildNodes().item(0).getNodeValue());

					m_container.add(o);
				}

			}

		} catch (Exception e) {
		}

	}

	void Init_Animation() {

		animFadeIn = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.fade_in_notif);

		ImageView long_logo = (ImageView) findViewById(R.id.long_logo);
		long_logo.setAnimation(animFadeIn);

	}

	/**
	 * RECEIVER AND HANDLER FUNCTION FOR PUSH NOTIFICATION HANDLE MESSAGE AND
	 * DISPLAY IT
	 */
	private final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String newMessage = intent.getExtras().getString(CommonUtilities.EXTRA_MESSAGE);
			// Waking up mobile if it is sleeping
			WakeLocker.acquire(getApplicationContext());

			// Displaying the message on the screen
			Toast.makeText(getApplicationContext(), newMessage,
					Toast.LENGTH_LONG).show();
			// Releasing wake lock
			WakeLocker.release();
		}
	};

	@Override
	protected void onDestroy() {
		// Cancels a server registration still running when the screen closes.
		if (mRegisterTask != null) {
			mRegisterTask.cancel(true);
		}

		// Unregistering throws if GCM_Register never ran, for example when there was no network at
		// start.
		try {
			unregisterReceiver(mHandleMessageReceiver);
			GCMRegistrar.onDestroy(getApplicationContext());
		} catch (Exception e) {
		}
		super.onDestroy();
	}

	/**
	 * Opens the pushed article as a one-item list of type news holding only its title and URL.
	 */
	void lunchFromPush() {
		if (Titre != null && Url != null) {
			if (!Titre.equals("") && !Url.equals("")) {
				
				ArrayList<info> push_orders = new ArrayList<info>();

				info o;
				o = new info(Titre, "", "", Url, "", "", "", dataType.news);
				push_orders.add(o);

				Intent viewEntry = new Intent(getApplicationContext(),
						ViewInfo.class);
				// Needed because the activity is started from the application context, not an
				// Activity.
				viewEntry.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				viewEntry.putExtra("_info_items", push_orders);
				viewEntry.putExtra("position", 0);
				startActivity(viewEntry);
			}
		}
	}
}
