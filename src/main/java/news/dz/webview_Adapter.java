/*
 * Shows each info article's web page in a WebView page with a progress bar and an opinion summary.
 * getView loads a page only when its URL differs from the last one loaded, and then calls
 * updateAvis to fetch opinions in the background. Only results for shownTitre, which callers set,
 * are kept and drawn into the hosting ViewInfo screen. Links inside a page stay in the WebView
 * only for one fixed site; all others open in an outside app.
 */
package news.dz;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.util.ArrayList;

import param.parametrage;

public class webview_Adapter extends BaseAdapter {
	    private Context mContext;
	    public ArrayList<info> m_info;
	    public ArrayList<news_avis> m_avis;
	    public WebView  viewnews;
	    public String currentUrl="";
	    /**
	     * Text size step read from parametrage.getZoomPref in the constructor (2 when none was
	     * saved) and applied to every page's settings.
	     */
	    public int zoom=2;
	    public webview_Adapter(Context c,ArrayList<info> _m_info) 
	    {
	        mContext = c;
	        m_info=_m_info;
	        zoom=parametrage.getZoomPref(c);
	    }
	    public int getCount() {
	        return m_info.size();
	    }
	    public Object getItem(int position) {
	        return m_info.get(position);
	    }

	    public long getItemId(int position) {
	        return position;
	    }
	    

	    public View getView(int position, View convertView, final ViewGroup parent) {                
	        View v = convertView;      
	        if (v == null) 
	        {
	            LayoutInflater vi = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	            v = vi.inflate(R.layout.cweb_view, null);
	        }
	        final  ProgressBar bar=(ProgressBar) v.findViewById(R.id.PBwebview);
	        viewnews=(WebView) v.findViewById(R.id.viewNews);
	        WebSettings settings=viewnews.getSettings(); 
	        util.updateTextSize(settings, zoom); 
	        info o = m_info.get(position);
	        String Url=o.getUrlNews();
	        final String Titre=o.getTitre();
	        viewnews.getSettings().setPluginState(WebSettings.PluginState.ON);
	        viewnews.getSettings().setJavaScriptEnabled(true);
	       
	        if(currentUrl.equals("") || !currentUrl.equals("http://"+Url))
	        {
	        	currentUrl="http://"+Url;
		        viewnews.loadUrl(currentUrl);
				updateAvis(Titre);
	        }
	        viewnews.setWebChromeClient(new WebChromeClient() 
	        {
	        	public void onProgressChanged(WebView view, int progress) 
	        	{
	        		// The bar is found through the WebView's parent, so it stays tied to whichever
	        		// row this WebView sits in. It is shown on every update below 100 and hidden
	        		// at 100.
	        		ProgressBar m_progress=(ProgressBar) ((View)view.getParent()).findViewById(R.id.PBwebview);
	        		m_progress.setVisibility(View.VISIBLE);
	        		if (progress == 100)
	        		{
	        			m_progress.setVisibility(View.INVISIBLE);
	        		}
	        	}
	        });
	        viewnews.setWebViewClient(new WebViewClient() 
	        {
	        	@Override
	        	 public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
	        		// Replaces the failed page with a blank one so no browser error page stays on
	        		// screen.
	        		view.loadUrl("about:blank");
	        		Toast.makeText(mContext, "Information non disponible",Toast.LENGTH_LONG).show();
	        	 }
	        	
	        	@Override
	        	 public boolean shouldOverrideUrlLoading(WebView view, String url)
	        	 {
	        	     String myAlternativeURL = "www.newsportal.example";
	        	     Uri uri = Uri.parse(url);
	        	     String scheme = uri.getScheme();
	        	     String host = uri.getHost();
	        	     // Only http or https links to the one fixed host load in place. Any other
	        	     // scheme or host, including a null host, goes to an ACTION_VIEW intent, and
	        	     // returning true stops the WebView from loading it itself.
	        	     if (host != null && host.equalsIgnoreCase(myAlternativeURL)
	        	    		 && ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)))
	        	    	view.loadUrl(url);
	    	     	 else
	    	     		view.getContext().startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(url)));
	    	     	    
	        	     return true;
	        	 }
	        });
	        return v;
	    }
	    /** Title of the article the reader shows; only its counts are displayed. */
	    public String shownTitre;
	    public void updateAvis(final String titre)
		{
			// getView also runs for the neighbours of the shown page, so answers for other titles
			// are dropped instead of replacing the shown article's opinion.
			AsyncTask<Void, Void, ArrayList<news_avis>> task=
			new AsyncTask<Void, Void, ArrayList<news_avis>>()
			{
				protected ArrayList<news_avis> doInBackground(Void... params) 
				{
					return sqlservices.GetAvis(titre);
				}
				@Override
				protected void onPostExecute(ArrayList<news_avis> result) 
				{
					if (titre.equals(shownTitre))
					{
						m_avis=result;
						updateAvis();
					}
				}
			};
			task.execute();			
		}
	    public void updateAvis()
	    {
	    	// Requires mContext to be a ViewInfo, or the cast throws. util.Get_MainAvis reduces
	    	// m_avis to one entry, whose icon and count are shown.
	    	news_avis na=util.Get_MainAvis(m_avis);
	    	((ViewInfo) mContext).avisIcon.setImageResource(na.getIcon());
	        ((ViewInfo) mContext).txtnbr_avis.setText(na.nbr_avis+"");
	    }
	}
