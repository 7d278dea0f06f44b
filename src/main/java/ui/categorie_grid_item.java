/*
 * A LinearLayout cell that inflates the categorie_item layout into itself and refuses clicks while
 * flagged empty.
 */
package ui;

import android.content.Context;
import android.support.v7.widget.GridLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import news.dz.R;

public class categorie_grid_item extends LinearLayout {

	// = true when the cell in the grid is empty
	public boolean mEmpty = false;

	public int mCellNumber = -1;

	public GridLayout mGrid;
	public Context m_context;

	/**
	 * The attributes are not passed to the superclass; this delegates to the single-argument
	 * constructor, so the cell is built the same way whether inflated or created in code.
	 */
	public categorie_grid_item(Context context, AttributeSet attrs) {
		this(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public categorie_grid_item(Context context) {
		super(context);
		m_context = context;

		LayoutInflater vi = (LayoutInflater) m_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		vi.inflate(R.layout.categorie_item, this, true);
	}

	public boolean isEmpty() {
		return mEmpty;
	}

	@Override
	public boolean performClick() {
		// empty cells ignore clicks
		return (mEmpty ? false : super.performClick());
	}

}
