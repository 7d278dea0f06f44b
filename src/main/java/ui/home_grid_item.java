/*
 * Each tile inflates home_item into itself and is both a drag source and a drop target, so
 * DragController can lift it and drop another tile on it.
 */
package ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import news.dz.R;

/**
 * A tile of home_grid: it can be dragged, and another tile or the trash can take it.
 */
public class home_grid_item extends LinearLayout implements DragSource, DropTarget {
	private DragController mDragController;

	public home_grid_item(Context context) {
		super(context);
		// attachToRoot true makes the inflated layout a child of this tile.
		LayoutInflater.from(context).inflate(R.layout.home_item, this, true);
	}

	@Override
	public boolean allowDrag() {
		// Always true, so startDrag never refuses a tile.
		return true;
	}

	@Override
	public void onDropCompleted(View target, boolean success) {
	}

	@Override
	public void setDragController(DragController dragController) {
		mDragController = dragController;
	}
}
