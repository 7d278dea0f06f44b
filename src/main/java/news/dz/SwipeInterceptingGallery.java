package news.dz;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.Gallery;

/**
 * Gallery for use inside a vertically scrolling parent. It takes the gesture only for horizontal
 * drags.
 */
public class SwipeInterceptingGallery extends Gallery {
	private static final int DRAG_BOUNDS_IN_DP = 20;

	private static final int SCROLL_LOCK_NONE = 0;
	private static final int SCROLL_LOCK_VERTICAL =1;
	private static final int SCROLL_LOCK_HORIZONTAL =2;
	private int mDragBoundsInPx = 0;

	private int mScrollLock = SCROLL_LOCK_NONE;
	private float mTouchStartX;

	private float mTouchStartY;
  	private float modifiedVelocityX;
	
	/**
	 * Constructor for the widget. This method will prepare internal flags and components.
	 * @param context The context where the widget is created.
	 */
	public SwipeInterceptingGallery(final Context context) {
		super(context);
		SwipeInterceptingGallery.this.initCustomGallery(context); 		
	}

	/**
	 * Constructor for the widget. This method will prepare internal flags and components.
	 * @param context The context where the widget is created.
	 */
	public SwipeInterceptingGallery(final Context context,final AttributeSet attrs) {
		super(context, attrs);
		SwipeInterceptingGallery.this.initCustomGallery(context); 
	}

	/**
	 * Constructor for the widget. This method will prepare internal flags and components.
	 * @param context The context where the widget is created.
	 */
	public SwipeInterceptingGallery(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		SwipeInterceptingGallery.this.initCustomGallery(context); 
	}

	
	private void initCustomGallery(Context context) {
		float scale = context.getResources().getDisplayMetrics().density;
		// dp to px, rounded: 20 dp at density 1.5 is 30.5, stored as 30.
		mDragBoundsInPx = (int) (DRAG_BOUNDS_IN_DP * scale + 0.5f);
		Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay(); 
		int width = display.getWidth(); 
		modifiedVelocityX =(float) (width  * 1.7); 
				

	}
	  @Override 
	public boolean onInterceptTouchEvent(MotionEvent ev) { 
		boolean retValue = false; 
		float touchDistanceX; 
		float touchDistanceY;
		final int action = ev.getAction(); 

		switch (action) { 
		case MotionEvent.ACTION_DOWN: {
			mTouchStartX = ev.getX(); 
			mTouchStartY = ev.getY(); 
			mScrollLock = SCROLL_LOCK_NONE; 
			// DOWN, UP and CANCEL are fed to the Gallery even when not intercepting, so its
			// gesture state sees the whole sequence.
			super.onTouchEvent(ev);
			break; 
		} 

  		case MotionEvent.ACTION_CANCEL: 
 		case MotionEvent.ACTION_UP: 
 			{
 			super.onTouchEvent(ev);
 			break;
 			} 

  		case MotionEvent.ACTION_MOVE: { 
  			// intercept only horizontal drags; a vertical drag locks out interception
  			if (mScrollLock != SCROLL_LOCK_VERTICAL) { 
  				touchDistanceX = ev.getX() - mTouchStartX; 
  				touchDistanceY = ev.getY() - mTouchStartY; 
  				// Vertical is tested first, so a move past both bounds locks vertical. The lock
  				// lasts until the next DOWN.
  				if (Math.abs(touchDistanceY) > mDragBoundsInPx) { 
  					mScrollLock = SCROLL_LOCK_VERTICAL;  
			} else if (Math.abs(touchDistanceX) > mDragBoundsInPx) { 
				// Returning true takes the remaining events away from the child views.
				retValue = true;  
				mScrollLock = SCROLL_LOCK_HORIZONTAL;
			} 
		}
		break; 
		} 

		default: 
			break; 
		}
		return retValue; 
	
	}

	private boolean isScrollingLeft(MotionEvent e1, MotionEvent e2) { 
		// "Scrolling left" here means the finger moved right.
		return e2.getX() > e1.getX();
         } 

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY){
		int kEvent;
        if(isScrollingLeft(e1, e2)){ 
        	kEvent = KeyEvent.KEYCODE_DPAD_LEFT;
        }else{
             kEvent = KeyEvent.KEYCODE_DPAD_RIGHT;
        } 
        // Each fling becomes one DPAD step, so it moves exactly one item whatever its velocity.
        onKeyDown(kEvent, null);
        return true;
	}	
	
}
