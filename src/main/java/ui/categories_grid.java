/*
 * Lays out category entries as a three-column grid of square cells, each showing a title, a
 * checkbox bound to the entry's visibility, and an image taken from an in-memory cache or
 * downloaded asynchronously. Callers supply the items and activity through init or the
 * four-argument constructor, then call fill_view to build the cells. Checking a box flips that
 * entry's visibility and saves the whole list through param_cat. A configuration change recomputes
 * the cell width from the display and rebuilds every cell.
 */
package ui;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import news.dz.AsyncDrawable;
import news.dz.BatchImageDownloader;
import news.dz.R;
import news.dz.categories_activity;
import news.dz.info;
import news.dz.util;

import param.param_cat;

public class categories_grid extends GridLayout implements View.OnClickListener {
	private Context m_context;
	private ArrayList<info> items;
	private categories_activity m_home;
	/**
	 * Drawables keyed by each item's getImg value; it is handed to every BatchImageDownloader and
	 * checked before a new download starts.
	 */
	public HashMap<String, Drawable> imageCache;
	int screenWidth;
	int cellWidth;
	int thirdCellWidth;
	int screenHeight;
	public ArrayList<String>  isDownloading ;

	public categories_grid(Context _m_context) {
		super(_m_context);
		m_context = _m_context;

	}

	public categories_grid(Context _m_context, AttributeSet attrs) {
		super(_m_context, attrs);
		m_context = _m_context;

	}

	public categories_grid(Context _m_context, AttributeSet attrs,
			int defStyle) {
		super(_m_context, attrs, defStyle);
		m_context = _m_context;

	}

	/**
	 * This does not compute the cell size. cellWidth stays 0 until init or a configuration
	 * change sets it.
	 */
	public categories_grid(Context _m_context, categories_activity _m_home,
			ArrayList<info> itemsHome) {
		super(_m_context);

		SetItems(itemsHome);

		isDownloading = new  ArrayList<String>();
		imageCache = new HashMap<String, Drawable>();
		m_context = _m_context;
		m_home = _m_home;
	}

	public void init(categories_activity _m_home, ArrayList<info> itemsHome) {

		SetItems(itemsHome);
		isDownloading = new  ArrayList<String>();
		imageCache = new HashMap<String, Drawable>();

		m_home = _m_home;
		// A cell is a third of the width. For example, a 1082 px display gives 1080, then cells
		// of 360 and a thirdCellWidth of 120.
		screenWidth = m_home.getWindowManager().getDefaultDisplay()
				.getWidth() - 2;
		cellWidth = (screenWidth * 1) / 3;
		thirdCellWidth = (cellWidth * 1) / 3;
	}

	public void SetItems(ArrayList<info> itemsHome) {
		// Copies into a new list so the caller's list can change without affecting the grid, but
		// the info objects are shared, so visibility toggles reach the caller's entries.
		items = new ArrayList<info>();

		for (info inf : itemsHome) {
			items.add(inf);
		}
	}

	public void fill_view() {
		removeAllViews();
		setColumnCount();
		setRowCount();
		// Starts at index 1, so the first item gets no cell; the loop index is also the cell
		// position used for placement and for the checkbox tag.
		for (int i = 1; i < items.size(); i++) {
			AddChildItem(i);
		}
	}

	public void setColumnCount() {
		setColumnCount(3);
	}

	public void setRowCount() {
		// For example, 7 items give 7 rows and 6 items also give 7, which covers the highest row
		// index AddChildItem uses.
		int rowCount = items.size() % 3 == 0 ? items.size() + 1
				: items.size();
		setRowCount(rowCount);
	}

	public void AddChildItem(int position) {
		info item = items.get(position);

		categorie_grid_item child_item = new categorie_grid_item(m_context);

		if (item != null) {
			TextView title = (TextView) child_item
					.findViewById(R.id.rw_title_cat);
			CheckBox chk_choosed = (CheckBox) child_item
					.findViewById(R.id.chk_choosed);
			chk_choosed.setChecked(item.isVisible());
			chk_choosed.setOnClickListener(this);
			chk_choosed.setTag(position);

			ImageView img = (ImageView) child_item.findViewById(R.id.rw_img_cat);
			img.setImageResource(R.drawable.default_back);
			img.setScaleType(ImageView.ScaleType.CENTER);
			img.setTag(position);
			if (title != null) {
				title.setText(item.gettheme());
			}

			if (imageCache.containsKey(item.getImg())) {
				img.setImageDrawable(imageCache.get(item.getImg()));
				img.setScaleType(ImageView.ScaleType.FIT_XY);
			}else{
				
				 BatchImageDownloader batchDownloader = new BatchImageDownloader( img, imageCache);
				        AsyncDrawable asyncDrawable = new AsyncDrawable(m_context.getResources(), null, batchDownloader);
				        img.setImageDrawable(asyncDrawable);
				        util.execute(batchDownloader,item.getImg());
			}

			GridLayout.Spec spec_col;

			// Positions fill the grid row by row starting at row 1: position 1 goes to column 0
			// row 1, position 3 to column 2 row 1, and position 4 to column 0 row 2, so row 0
			// stays empty.
			int col_position = position % 3;
			if ((position % 3) == 0)
				col_position = 3;
			spec_col = GridLayout.spec(col_position - 1, 1);
			GridLayout.Spec spec_row = GridLayout.spec((position / 3) + 1, 1);
			if ((position % 3) == 0)
				spec_row = GridLayout.spec((position / 3), 1);
			LayoutParams gridLayoutParam = new LayoutParams(spec_row, spec_col);

			gridLayoutParam.width = cellWidth;
			gridLayoutParam.height = cellWidth;
			child_item.setId(position);
			addView(child_item, gridLayoutParam);
		}

	}

	@Override
	public void onClick(View v) {

		// The tag is the item position set in AddChildItem, so it indexes the same list.
		int position = (Integer) v.getTag();
		if (items.get(position).isVisible()) {
			items.get(position).setVisibility(false);
		} else {
			items.get(position).setVisibility(true);
		}
		// Persists the whole list after every toggle, not just the changed entry.
		param_cat.SaveCategories(items,m_context);

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		super.onConfigurationChanged(newConfig);
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
				|| newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			// Needs m_home, set by init or the four-argument constructor; recomputes the widths
			// exactly as init does before rebuilding.
			screenWidth = m_home.getWindowManager().getDefaultDisplay()
					.getWidth() - 2;
			cellWidth = (screenWidth * 1) / 3;
			thirdCellWidth = (cellWidth * 1) / 3;

			fill_view();
		}

	}

}
