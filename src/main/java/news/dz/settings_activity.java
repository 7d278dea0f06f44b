/*
 * Shows the info_container list passed in under "m_container" and lets the user tick entries and
 * pick one default through settings_adapter. The adapter keeps the same list object as
 * param_default, so row edits change it in place. Save first hands only the ticked entries to
 * parametrage for storage, then returns the whole list with RESULT_OK. Cancel returns
 * RESULT_CANCELED with no data.
 */
package news.dz;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

import param.parametrage;

public class settings_activity extends Activity {
	private settings_adapter set_adapter;
	private ListView listView;
	public ArrayList<info_container> param_default;
	
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.jsettings);
		Toast.makeText(getApplicationContext(),"Vous pouvez choisir un affichage par défaut en appuyant sur Par défaut" ,  Toast.LENGTH_LONG).show();
		
		param_default = new ArrayList<info_container>();
		
		// Replaces the empty list above with the caller's list. The caller must supply this extra,
		// since the adapter reads its size when the list is drawn.
		param_default = getIntent().getParcelableArrayListExtra("m_container");
		set_adapter = new settings_adapter(this,R.layout.jsettings_row,param_default);
		listView = (ListView)findViewById(R.id.jslist);
		listView.setAdapter(set_adapter);
		
		Button btn_save = (Button)findViewById(R.id.btnsave);
		btn_save.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				SaveParam(set_adapter.param_default);
				
				Intent resultIntent = new Intent();
 				resultIntent.putExtra("m_container", param_default);
 				setResult(Activity.RESULT_OK, resultIntent);
				finish();
				
			}
		});
		
		Button btn_cancel = (Button)findViewById(R.id.btncancel);
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
				
			}
		});
	
		
	}
	/**
	 * Copies only the entries whose GetSelected is true, so unticked rows are not stored.
	 * param_default is reassigned only when SaveSettings reports success.
	 */
	private void SaveParam(ArrayList<info_container> _param_default)
	{
		ArrayList<info_container> save_param_default = new ArrayList<info_container>();
		for(int i=0;i < _param_default.size();i++)
		{
			
			if(_param_default.get(i).GetSelected())
				save_param_default.add(_param_default.get(i));
		}
	
		
		parametrage param = new parametrage(this,save_param_default);
		if(param.SaveSettings())
			this.param_default = _param_default;
			
		
	}
	

}
