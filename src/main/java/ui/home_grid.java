/*
 * Shows a list of info entries as a two-column home grid: a large first tile spanning two rows and
 * two columns, half-screen tiles for the rest, and a closing "plus" tile. init wires the drag
 * controller to the home screen's scroll view and trash view, and fill_view then builds the tiles
 * from the visible items. Each image comes from the shared cache or from a background download. A
 * long press starts a drag, and while mDragging is set, key and touch input goes to the
 * DragController, which calls back onDragStart, onDropCompleted and onDragEnd. A drop on another
 * tile swaps the two tiles' cells and stored indexes, a drop on the trash hides the category, and
 * either way the order is saved.
 */
package ui;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayout;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import news.dz.AsyncDrawable;
import news.dz.BatchImageDownloader;
import news.dz.R;
import news.dz.home;
import news.dz.info;
import news.dz.util;

import param.param_cat;

/**
 * The grid handles clicks, touches, drag callbacks and drag scrolling for the tiles it creates.
 * View ids carry grid slots: -120 marks the plus tile and -1 marks the trash.
 */
public class home_grid extends GridLayout implements DragController.DragListener, DragScroller, View.OnLongClickListener, View.OnTouchListener, View.OnClickListener{
	private static final int VIBRATE_DURATION = 35;
	int screenWidth;
	int halfScreenWidth;
	int quarterScreenWidth;
	int screenHeight;
	private boolean mLongClickStartsDrag = true;
	/**
	 * Notified of drag start and stop; nothing here assigns it, so it stays null unless set
	 * elsewhere.
	 */
	private DynGridListener mListener = null;

	/**
	 * While true, input is routed to the drag controller instead of the normal GridLayout
	 * handling.
	 */
	boolean mDragging = false;
	private android.os.Vibrator mVibrator;
	private DragController mDragController;

	/**
	 * Child tiles collected by AddChildItem and handed to the drag controller at each drag start.
	 */
	private ArrayList<DropTarget> mDropTargets = new ArrayList<DropTarget>();
	
	/**
	 * Keyed by the string each info returns from getImg, so tiles with the same image share one
	 * drawable.
	 */
	public HashMap<String, Drawable> imageCache;
	
	home m_home;
	ArrayList<info> items;
	public  ArrayList<String> isDownloading;
	private Context m_context;

	public home_grid(Context _m_context) {
        super(_m_context);
		m_context = _m_context;
    }

    public home_grid(Context _m_context, AttributeSet attrs) {
        super(_m_context, attrs);
		m_context = _m_context;
    }

    public home_grid(Context _m_context, AttributeSet attrs, int defStyle) {
        super(_m_context, attrs, defStyle);
		m_context = _m_context;
    }
	
	/**
	 * This constructor sets up the items and caches but not the scroll view, the scroller or the
	 * trash, so init is still needed for dragging.
	 */
	public home_grid(Context _m_context, home _m_home, ArrayList<info> itemsHome){
		super(_m_context);
		SetItems(itemsHome);
		isDownloading = new ArrayList<String>();
		imageCache = new HashMap<String, Drawable>();
		
		m_context = _m_context;
		m_home = _m_home;
		this.mDragController = new DragController(_m_context);
        mVibrator = (android.os.Vibrator) m_home.getSystemService(android.content.Context.VIBRATOR_SERVICE);
	}
	
	/**
	 * init must run before fill_view, because halfScreenWidth stays 0 until it is set and child
	 * tiles would get zero size. m_context must already be set by a constructor.
	 */
	public void init(home _m_home, ArrayList<info> itemsHome){
		SetItems(itemsHome);
		isDownloading = new ArrayList<String>();
		imageCache = new HashMap<String, Drawable>();
		
		m_home = _m_home;
		
		this.mDragController = new DragController(m_context);
		mDragController.setScrollView(m_home.main_scrollView);
		mDragController.setDragScoller(this);
		setDragController(mDragController);
		// Id -1 lets onDropCompleted tell a drop on the trash from a drop on a tile.
		m_home.m_poubelle.setId(-1);
		
		m_home.m_poubelle.setDragController(mDragController);
		
        mVibrator = (android.os.Vibrator) m_home.getSystemService(android.content.Context.VIBRATOR_SERVICE);
		
		screenWidth = m_home.getWindowManager().getDefaultDisplay().getWidth();
		halfScreenWidth = (int)(screenWidth*0.5);
		quarterScreenWidth =(int)(halfScreenWidth*0.5);
	}
	
	/**
	 * Only visible entries are kept, and a new list is built on each call, so tile positions and
	 * image tags index this filtered list rather than the caller's.
	 */
	public void SetItems(ArrayList<info> itemsHome){
		items = new ArrayList<info>();
		for (info inf : itemsHome)
		{
			if(inf.isVisible())
				items.add(inf);
		}
	}
	
	/**
	 * Clears and rebuilds every tile. The first item takes the large slot, items 1..n-1 follow,
	 * and the plus tile takes position n.
	 */
	public void fill_view(){
		removeAllViews();
		setColumnCount();
		setRowCount();
		
		if (items.size() > 0)
			AddMainItem(0);
		
		for (int i = 1; i<items.size(); i++){
			AddChildItem(i);
		}
		
		AddPlusItem(items.size());
	}
	
	public void setColumnCount(){
		setColumnCount(2);
	}
	
	/**
	 * Leaves room for the two rows of the main tile plus one row per pair. For example, 3 items
	 * gives 3+2 = 5 rows, 4 items gives 5+2 = 7, and an empty list gives 2.
	 */
	public void setRowCount(){
		if (items.size() == 0)
			setRowCount(2);
		else{
			int i = items.size() % 2 == 0 ? items.size() + 1 : items.size();
			i = i + 2;
			setRowCount(i);
		}
	}
	
	public void AddMainItem(int position){
		info item = items.get(position);
		LayoutInflater inflater = (LayoutInflater) m_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View main_item = inflater.inflate(R.layout.home_main_item, null);		
		TextView title = (TextView) main_item.findViewById(R.id.rw_title1);
		TextView resume = (TextView) main_item.findViewById(R.id.rw_resume1);
		ImageView img = (ImageView) main_item.findViewById(R.id.rw_img1);
		
		// A placeholder image is shown centred until the real one is set, and the tag stores the
		// item position for onClick.
		img.setImageResource(R.drawable.default_back);
		img.setScaleType(ImageView.ScaleType.CENTER);
		img.setTag(position);
	
		if (title != null)
			title.setText(item.gettheme());
		if (resume != null)
			resume.setText(item.getTitre());
		
		// On a cache hit the image is stretched to fill the tile. Otherwise the view gets an
		// AsyncDrawable tied to a downloader that holds the view and the shared cache, and
		// util.execute runs that downloader with the image key.
		if(imageCache.containsKey(item.getImg())) {
			img.setImageDrawable(imageCache.get(item.getImg()));
			img.setScaleType(ImageView.ScaleType.FIT_XY);
		}else{
			BatchImageDownloader batchDownloader = new BatchImageDownloader(img, imageCache);            
			AsyncDrawable asyncDrawable = new AsyncDrawable(m_context.getResources(), null, batchDownloader);
			img.setImageDrawable(asyncDrawable);
			util.execute(batchDownloader, item.getImg());
		}
		// Spans columns 0-1 and rows 0-1, which is why child rows start at 2.
		GridLayout.Spec main_spec_col = GridLayout.spec(0, 2);
		GridLayout.Spec main_spec_row = GridLayout.spec(0, 2);
		
		img.setOnClickListener(this);		
		
		GridLayout.LayoutParams gridLayoutParam = new GridLayout.LayoutParams(main_spec_row, main_spec_col);

		addView(main_item, gridLayoutParam);
	}
	
	public void AddChildItem(int position){
		info item = items.get(position);
		
		final home_grid_item child_item = new home_grid_item(m_context);
		if(item != null){
			final TextView title = (TextView) child_item.findViewById(R.id.rw_title1);
			ImageView img = (ImageView) child_item.findViewById(R.id.rw_img1);
			img.setImageResource(R.drawable.default_back);
			img.setScaleType(ImageView.ScaleType.CENTER);
			img.setTag(position);
			
			if (title != null)
				title.setText(item.gettheme());
			
			TextView txt_count = (TextView) child_item.findViewById(R.id.rw_count);
			if (txt_count != null)
				txt_count.setText(item.getCountFormat());
			
			if(imageCache.containsKey(item.getImg())) {
				img.setImageDrawable(imageCache.get(item.getImg()));
				img.setScaleType(ImageView.ScaleType.FIT_XY);
			}else{
				BatchImageDownloader batchDownloader = new BatchImageDownloader(img, imageCache);            
				AsyncDrawable asyncDrawable = new AsyncDrawable(m_context.getResources(), null, batchDownloader);
				img.setImageDrawable(asyncDrawable);
				util.execute(batchDownloader, item.getImg());
			}
			
			
			// Odd positions go to column 0 and even ones to column 1, sharing row position/2 +
			// position%2 + 1. For example, positions 1 and 2 land in row 2, and 3 and 4 in row 3.
			int col_position = 1 - (position % 2);
			GridLayout.Spec spec_col = GridLayout.spec(col_position, 1);
			GridLayout.Spec spec_row = GridLayout.spec((position/2 + position%2) + 1, 1);
			GridLayout.LayoutParams gridLayoutParam = new GridLayout.LayoutParams(spec_row, spec_col);
			gridLayoutParam.width = halfScreenWidth;
			gridLayoutParam.height = halfScreenWidth;
			
			img.setOnClickListener(this);		
			child_item.setOnTouchListener(this);
			// The image's long-click and touch are forwarded with the tile instead of the image,
			// so the dragged view and the id that onDropCompleted reads belong to the whole tile.
			img.setOnLongClickListener(new OnLongClickListener() {
	            @Override
	            public boolean onLongClick(View view) {
	                return MainLongClick(child_item);
	            }
	        });  
			img.setOnTouchListener(new OnTouchListener() {
	            @Override
	            public boolean onTouch(View view, MotionEvent event) {
	                return MainOnTouch(child_item, event);
	            }
	        });  
			
			// The view id is the grid position. onDropCompleted reads it back to swap places.
			child_item.setId(position);
			
			addView(child_item, gridLayoutParam);
			
			mDropTargets.add(child_item);
		}
	}
	
	/**
	 * Placed with the same slot formula as a child tile. With 4 items, position 4 gives column 1,
	 * row 3. It is not added to mDropTargets, so nothing can be dropped on it.
	 */
	public void AddPlusItem(int position){
		final home_grid_item child_item = new home_grid_item(m_context);
		
		TextView title = (TextView) child_item.findViewById(R.id.rw_title1);
		title.setText("");
		
		ImageView img = (ImageView) child_item.findViewById(R.id.rw_img1);
		img.setBackgroundResource(R.drawable.btn_add_background);
		img.setImageResource(R.drawable.btn_add);
		img.setScaleType(ImageView.ScaleType.CENTER);
		// Tag -120 makes onClick open the category screen instead of an item.
		img.setTag(-120);

		int col_position = 1 - (position % 2);
		GridLayout.Spec spec_col = GridLayout.spec(col_position, 1);
		GridLayout.Spec spec_row = GridLayout.spec((position/2 + position%2) + 1, 1);
		GridLayout.LayoutParams gridLayoutParam = new GridLayout.LayoutParams(spec_row, spec_col);
		gridLayoutParam.width = halfScreenWidth;
		gridLayoutParam.height = halfScreenWidth;
		
		img.setOnClickListener(this);
		child_item.setOnTouchListener(this);
		
		// The same -120 sentinel is used as the view id.
		child_item.setId(-120);
		addView(child_item, gridLayoutParam);
	}
	
	public boolean MainOnTouch(home_grid_item v, MotionEvent ev){
		return this.onTouch(v, ev);
	}
	
	public boolean MainLongClick(View v){
		return this.onLongClick(v);
	}
	
	public void setDragController(DragController dragController) {
        if (dragController != null) {
            mDragController = dragController;
            mDragController.setDragListener(this);
        }
    }
	
	public DragController getDragController() {
        return mDragController;
    }
	
	/**
	 * v must implement DragSource or the cast throws ClassCastException. The same object is passed
	 * in both source slots, with a move action.
	 */
	public boolean startDrag(View v) {

        DragSource dragSource = (DragSource)v;

        // We are starting a drag
        mDragController.startDrag(v, dragSource, dragSource, DragController.DRAG_ACTION_MOVE);

        return true;
    }
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// During a drag, keys go to the controller first and fall back to GridLayout only when the
		// controller does not consume them.
		return mDragController != null && mDragging ? (mDragController.dispatchKeyEvent(event) ? true : super.dispatchKeyEvent(event)) : super.dispatchKeyEvent(event);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev){
		if(mDragController != null && mDragging){
			// Stops ancestors such as the scroll view from taking the gesture while a tile is
			// dragged.
			super.requestDisallowInterceptTouchEvent(true);
			return mDragController.onInterceptTouchEvent(ev);
		} else {
			// When not dragging, the controller still sees each intercepted event, but its answer
			// is ignored and GridLayout decides.
			if (mDragController != null) mDragController.onInterceptTouchEvent(ev);
			return super.onInterceptTouchEvent(ev);
		}		
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {		
		return mDragController != null && mDragging ? mDragController.onTouchEvent(ev) : super.onTouchEvent(ev);
	}

	@Override
	public boolean dispatchUnhandledMove(View focused, int direction) {
		return mDragController != null && mDragging ? mDragController.dispatchUnhandledMove(focused, direction) : super.dispatchUnhandledMove(focused, direction);
	}
	
	@Override
	public void onDragStart(DragSource source, Object info, int dragAction) {
		if (mDragController != null) {
			mDragging = true;
			// Child tiles are registered on each start, and removeAllDropTargets in onDragEnd
			// clears them again.
			mDragController.addDropTargetAll(mDropTargets);			
			
			if(m_home.m_poubelle != null){
				// The trash slides up from one of its own heights below.
				TranslateAnimation slideUp = new TranslateAnimation(Animation.ABSOLUTE, 0.0F,
						Animation.ABSOLUTE, 0.0F, Animation.RELATIVE_TO_SELF, 1.0F, Animation.ABSOLUTE, 0.0F);
				slideUp.setDuration(150L);
			
				m_home.m_poubelle.setVisibility(View.VISIBLE);
				m_home.m_poubelle.startAnimation(slideUp);
				m_home.m_poubelle.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS,
						HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
				// The trash is registered after the tiles, and only when it exists.
				mDragController.addDropTarget(m_home.m_poubelle);
			}
			if (mListener != null) {
				mListener.onDragStart();
			}
		}
	}
	
	@Override
	public void onDragEnd() {
		if (mDragController != null) {
			mDragging = false;
			// mDragging is reset first, so input stops going to the controller as soon as the drag
			// ends.
			mDragController.removeAllDropTargets();
			
			if(m_home.m_poubelle != null){
				TranslateAnimation slideDown = new TranslateAnimation(Animation.ABSOLUTE, 0.0F,
						Animation.ABSOLUTE, 0.0F, Animation.ABSOLUTE, 0.0F, Animation.RELATIVE_TO_SELF, 1.0F);
				slideDown.setDuration(150L);
			
				m_home.m_poubelle.startAnimation(slideDown);
				m_home.m_poubelle.setVisibility(View.GONE);
			}
			
			if (mListener != null) {
				mListener.onDragStop();
			}
		}
	}
	
	@Override
	public void onDropCompleted(View source, View target){
		int id = source.getId();
		// Ids change with each swap, while an image tag keeps its tile's position in items, whose
		// info objects are those of m_orders.
		info source_info = items.get((Integer) source.findViewById(R.id.rw_img1).getTag());
		
		if(target.getId() != -1){
			int idTempo = target.getId();
			
			// The target moves to the source's slot, keeping its current size. For example,
			// dropping tile id 3 on id 2 moves the target to column 0, row 3 and the source to
			// column 1, row 2.
			int col_position = 1 - (id % 2);
			GridLayout.Spec spec_col = GridLayout.spec(col_position, 1);
			GridLayout.Spec spec_row = GridLayout.spec((id/2 + id%2) + 1, 1);			
			GridLayout.LayoutParams gridLayoutParam = new GridLayout.LayoutParams(spec_row, spec_col);
			gridLayoutParam.width = target.getWidth();
			gridLayoutParam.height = target.getHeight();
			
			// Both ids are swapped with the layouts, so a later drop reads the new slots.
			target.setId(id);
			
			updateViewLayout((home_grid_item)target, gridLayoutParam);
			
			col_position = 1 - (idTempo % 2);
			spec_col = GridLayout.spec(col_position, 1);
			spec_row = GridLayout.spec((idTempo/2 + idTempo%2) + 1, 1);			
			gridLayoutParam = new GridLayout.LayoutParams(spec_row, spec_col);
			gridLayoutParam.width = source.getWidth();
			gridLayoutParam.height = source.getHeight();
			
			source.setId(idTempo);
			
			updateViewLayout((home_grid_item)source, gridLayoutParam);
			
			// The two categories swap their stored indexes, by which SaveCategories orders m_orders.
			info target_info = items.get((Integer) target.findViewById(R.id.rw_img1).getTag());
			int index = source_info.getIndex();
			source_info.setIndex(target_info.getIndex());
			target_info.setIndex(index);
		}else{			
			// A drop on the trash (id -1) removes the tile and marks its category invisible. It
			// stays in items until SetItems runs again.
			removeView(source);
			source_info.setVisibility(false);
		}
		
		// Runs after either branch, so swaps and deletions are both saved.
		param_cat.SaveCategories(m_home.m_orders, m_context);
	}
	
	
	@Override
	public boolean onLongClick(View v) {
		// A drag starts only in touch mode, so long presses from keys or trackball are ignored.
		if (mDragController != null && mLongClickStartsDrag  && v.isInTouchMode()) {
			return startDrag(v); 
		}
		return false;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent ev) {
		final int action = ev.getAction();
		
		// mLongClickStartsDrag is never set false in this class, so touches never start a drag.
		// Dragging only starts by long click.
		return mLongClickStartsDrag ? false : mDragController != null && action == MotionEvent.ACTION_DOWN ? startDrag(v) : false;
	}
	
	@Override
	public void onClick(View v) {
		// While the drawer is open, a click only closes it and is consumed.
		if (m_home.mDrawerLayout.isDrawerOpen(m_home.mDrawerList)) {
			m_home.mDrawerLayout.closeDrawer(m_home.mDrawerList);			
            return;
        }
		
		// The image tag is the item position, so the main tile's tag 0 opens items.get(0).
		if((Integer)v.getTag() == -120)
			m_home.CallCategorieActivity();
		else
			m_home.CallAllInfAct(items.get((Integer)v.getTag()));
	}
	
	@Override
	public void scrollBottom(){
		// Called by the drag controller as a DragScroller to move the scroll view 20 pixels per
		// call while dragging near an edge.
		m_home.main_scrollView.scrollBy(0, 20);
	}
	
	@Override
	public void scrollTop(){
		m_home.main_scrollView.scrollBy(0, -20);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		 super.onConfigurationChanged(newConfig);
		 // On an orientation change the half-width tile size is recomputed from the new display
		 // width and the whole grid is rebuilt. Other orientation values leave it unchanged.
		 if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
		 {
			 screenWidth = m_home.getWindowManager().getDefaultDisplay().getWidth();
			 halfScreenWidth = (int)(screenWidth*0.5);
			 quarterScreenWidth =(int)(halfScreenWidth*0.5);
			 fill_view();
		 }
		 else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
		 {
			 screenWidth = m_home.getWindowManager().getDefaultDisplay().getWidth();
			 halfScreenWidth = (int)(screenWidth*0.5);
			 quarterScreenWidth =(int)(halfScreenWidth*0.5);
			 fill_view();
		 }
	}

	/**
	 * Only onDragStart and onDragStop are called from this class.
	 */
	public interface DynGridListener {
		void onDragStart();
		void onDragStop();
	    void onSwipeRight();
	    void onSwipeLeft();
	    void onSwipeUp();
	    void onSwipeDown();
	    void onItemDeleted(int originalPosition, int newPosition);
	    void onItemsChanged(int originalPosition, int newPosition);
	    void onItemClick(View view, int position, int id);
	}
}
