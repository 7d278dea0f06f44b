/*
 * Lists the videotec items passed in under "_video_items" through video_adapter. Tapping an item
 * opens its video URL with whatever app handles ACTION_VIEW. The action bar's home button closes
 * the screen, and the title is left blank.
 */
package news.dz;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

public class video_activity extends ActionBarActivity 
{
    private ArrayList<videotec> m_video =  null;
    public video_adapter m_adapter= null;
    private ListView listView;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView; asking after the content is set
        // throws.
        supportRequestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        setContentView(R.layout.video_layout);
        setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        
       m_video = getIntent().getParcelableArrayListExtra("_video_items"); 
       
       m_adapter = new video_adapter(this,m_video);
  
       
       listView = (ListView) findViewById(R.id.video_list);
  	   listView.setAdapter(m_adapter);
       listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
    	   
		   @Override
		   public void onItemClick(AdapterView<?> parent, View view, int position,long id) {

	 	       
		    	Intent intent = new Intent(Intent.ACTION_VIEW);			 
			    // NEW_TASK starts the viewer in its own task. startActivity throws if no app can
			    // handle the URL.
			    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setData(Uri.parse(m_video.get(position).getVideoUrl()));
				startActivity(intent);

	   }
       });
 
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retValue = true;
        switch (item.getItemId()) {
        case android.R.id.home:
            finish();
            break;
        default:
             // Other items go to the default handling, whose result is returned.
             retValue = super.onOptionsItemSelected(item);
            break;
        }
        return retValue;
    }
}
