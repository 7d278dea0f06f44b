/*
 * Lists radio stations from the list passed in its intent, shown in a radioFragment. Picking a
 * station opens activity_player with request code 0. When it returns RESULT_OK, the saved
 * favourites are reloaded on a background thread and merged into the station list, and the
 * fragment is then refreshed on the UI thread.
 */
package radio;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;

import java.util.ArrayList;

import news.dz.R;

public class home_radio extends ActionBarActivity {

    // les Radios
    public radioFragment mFragment;
    public ArrayList<radiotec> m_orders = null;
    public ArrayList<radiotec> m_orders_fav = null;
    private Runnable viewOrders = null;
    /**
     * Posted with runOnUiThread from the worker thread, since the fragment and the progress
     * indicator must be touched on the UI thread.
     */
    private Runnable returnRadio = new Runnable() {
        @Override
        public void run() {

            mFragment.Refresh();
            setSupportProgressBarIndeterminateVisibility(false);
        }
    };
    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.radio_home);

        m_orders = getIntent().getParcelableArrayListExtra("radio_orders");

        // Favourites are derived from the intent list here; after a player screen returns, they
        // come from saved settings instead.
        m_orders_fav = radio_fav.getFavorisList(m_orders);

        mFragment = new radioFragment();
        replaceScreen(mFragment, R.id.container);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    public void replaceScreen(Fragment fragment, int id) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(id, fragment);
        // Allows the commit even after the activity has saved its state, at the cost of losing the
        // change if that state is restored.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        MenuItem radioItem = menu.findItem(R.id.menu_radio);
        // The shared main menu is reused with two of its items hidden.
        radioItem.setVisible(false);
        MenuItem allJournauxItem = menu.findItem(R.id.menu_allJourneaux);
        allJournauxItem.setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                ret = true;
                break;
            default:
                ret = super.onOptionsItemSelected(item);
        }
        return ret;
    }

    // afficher radio
    public void startActivityPlayer(ArrayList<radiotec> itemsTemp, int position) {
        Intent viewEntry = new Intent(getApplicationContext(), activity_player.class);
        viewEntry.putExtra("radio_orders", itemsTemp);
        viewEntry.putExtra("radio_index", position);
        startActivityForResult(viewEntry, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if ((requestCode == 0) && (resultCode == Activity.RESULT_OK)) {
            UpdateFavorisList();
        }
    }

    // mise à jour de la liste

    void UpdateFavorisList() {
        // Each result starts a new thread; the progress indicator shows until returnRadio hides
        // it.
        viewOrders = new Runnable() {
            @Override
            public void run() {
                getRadio();
            }
        };

        Thread thread = new Thread(null, viewOrders);
        thread.start();
        setSupportProgressBarIndeterminateVisibility(true);
    }

    // les favorie
    void getRadio() {
        // On any failure it returns without posting returnRadio, so the list and the fragment stay
        // as they were.
        try {
            m_orders_fav = radio_fav.GetSettings(getApplicationContext());
            radio_fav.UpdateFav(m_orders, m_orders_fav);
        } catch (Exception e) {
            return;
        }
        runOnUiThread(returnRadio);
    }
}
