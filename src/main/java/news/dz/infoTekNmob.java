/*
 * Screen that shows the info layout and closes itself on the first touch of its root layout; the
 * listener returns false, so it does not consume the touch.
 */
package news.dz;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

public class infoTekNmob extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info);

		RelativeLayout Rlayout = (RelativeLayout) findViewById(R.id.relativeLayout1);

		Rlayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				finishIt();
				return false;
			}
		});
	}

	private void finishIt() {
		finish();
	}
}
