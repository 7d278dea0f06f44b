/*
 * Screen that plays one station picked from a list passed in its intent. onCreate selects the
 * station by index, builds a miniPlayer that binds the controls, starts playback right away, and
 * loads the station image as a blurred background. The favourite menu item toggles the flag on the
 * list entry and saves the whole list. Closing returns RESULT_OK so the calling screen reloads its
 * favourites.
 */
package radio;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import news.dz.AsyncDrawable;
import news.dz.BatchImageDownloader;
import news.dz.R;
import news.dz.util;

import ui.BlurredImageView;

public class activity_player extends ActionBarActivity {

    public ArrayList<radiotec> m_orders = null;
    MenuItem menuItemFav;
    int selectedIndex;
    radiotec radio_orders;
    miniPlayer mini_player;
    BlurredImageView blurredImageView;

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        setContentView(R.layout.activity_player_radio);

        // The list extra must be present; the index defaults to 0, the first station.
        m_orders = getIntent().getParcelableArrayListExtra("radio_orders");
        selectedIndex = getIntent().getIntExtra("radio_index", 0);

        radio_orders = m_orders.get(selectedIndex);
        mini_player = new miniPlayer(this, radio_orders);

        init();
        Play();


        // Pub
        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    public void init() {
        blurredImageView = (BlurredImageView) findViewById(R.id.blurredImageView);
        // icon actionbar + back + Title
        SetBackground();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

    }

    public void SetBackground() {
        BatchImageDownloader batchDownloader = new BatchImageDownloader(blurredImageView, true);
        AsyncDrawable asyncDrawable = new AsyncDrawable(getApplicationContext().getResources(), null, batchDownloader);
        blurredImageView.setImageDrawable(asyncDrawable);
        // The AsyncDrawable wrapping the downloader is set as a placeholder before the download
        // into the blurred view starts.
        util.execute(batchDownloader, radio_orders.getImg());
    }

    public void Play() {
        mini_player.play();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_radio_player, menu);

        // refreshFav needs this item, so it can only run once the menu exists.
        menuItemFav = menu.findItem(R.id.menu_favoris);
        refreshFav();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret;
        switch (item.getItemId()) {
            case android.R.id.home:
                Close();
                ret = true;
                break;
            case R.id.menu_favoris:
                SetFavoris();
                ret = true;
                break;
            default:
                ret = super.onOptionsItemSelected(item);
                break;
        }
        return ret;
    }

    /**
     * Toggles the flag on the list entry, which is the same object as radio_orders, so refreshFav
     * reads the new value; the full list is saved, not only this station.
     */
    void SetFavoris() {
        if (radio_orders.getFavoris()) {
            m_orders.get(selectedIndex).setFavorie(false);
        } else {
            m_orders.get(selectedIndex).setFavorie(true);
        }
        radio_fav.SaveSettings(m_orders, getApplicationContext());
        refreshFav();
    }

    void refreshFav() {
        if (radio_orders.getFavoris()) {
            menuItemFav.setIcon(R.drawable.menu_favorite_on);
        } else {
            menuItemFav.setIcon(R.drawable.menu_favorite);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The shared player outlives this screen, so its callback to this screen is dropped here
        // (a newer player screen may have registered its own already).
        if (mini_player.radio_player.PlayerCallbackList.get("player") == mini_player)
            mini_player.radio_player.PlayerCallbackList.remove("player");
    }

    void Close() {
        // RESULT_OK together with request code 0 is what makes home_radio reload its favourites.
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent msg) {

        // Back also closes with RESULT_OK, then still passes the key on to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Close();
        }

        return super.onKeyDown(keyCode, msg);
    }
}
