/*
 * Static helpers shared by the app: a connectivity check, starting AsyncTasks so they run in
 * parallel where the platform allows, picking the most-voted opinion, and mapping a five-step text
 * size setting onto a WebView.
 */
package news.dz;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.webkit.WebSettings;

import java.util.ArrayList;

public class util {
    public static boolean isNetworkAvailable(final Context m_context) {
        final ConnectivityManager connectivityManager = ((ConnectivityManager) m_context.getSystemService(Context.CONNECTIVITY_SERVICE));
        final NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Checks only that an active network is reported, not that it is connected.
        return !(activeNetworkInfo == null);
    }
    @SuppressWarnings("unchecked")
	@TargetApi(11)
	public static void execute(AsyncTask<String,Void, Void>  as,String url)
    {
    	 // From API 11, plain execute runs tasks one at a time, so the thread pool lets several
    	 // downloads proceed together. Older versions use plain execute.
    	 if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
    	 as.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR ,url);
    	 else
    		 as.execute(url);
    }
    @SuppressWarnings("unchecked")
    @TargetApi(11)
	public static void execute(AsyncTask<Void, Integer, Void> as)
    {
    	 if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
    	 as.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR );
    	 else
    		 as.execute();
    }
    
    /**
     * Returns the entry with the largest nbr_avis. Ties keep the earliest entry, and an empty list
     * throws at get(0). For example, counts 2,5,5 give index 1.
     */
    public static news_avis Get_MainAvis(ArrayList<news_avis> na)
    {
    	int idx = 0;
    	for(int i=0 ;i < na.size();i++)
    	{
    		
    		if(na.get(i).nbr_avis > na.get(idx).nbr_avis)
    			idx = i;
    	}
    	return na.get(idx);
    }
   
    
    @SuppressLint("NewApi")
	public static void updateTextSize (final WebSettings settings, final int index){
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
	        // Index 2 means 100 percent and each step adds 25, so 0 gives 50 and 4 gives 150.
	        settings.setTextZoom (100 + (index-2) *25);
	        
	    } else {
	        switch (index) {
	            case 0:
	                settings.setTextSize (WebSettings.TextSize.SMALLEST);
	                break;
	            case 1:
	                settings.setTextSize (WebSettings.TextSize.SMALLER);
	                break;
	            case 2:
	                settings.setTextSize (WebSettings.TextSize.NORMAL);
	                break;
	            case 3:
	                settings.setTextSize (WebSettings.TextSize.LARGER);
	                break;
	            case 4:
	                settings.setTextSize (WebSettings.TextSize.LARGEST);
	                break;
	            default:
	                settings.setTextSize (WebSettings.TextSize.NORMAL);
	                break;
	        }
	    }
	}
    
}
