/*
 * Blurs the view's current bitmap in place with a RenderScript Gaussian blur and shows the result.
 * Each constructor runs the blur once, right after the superclass sets up the view. blurResource
 * can also be called again later, for example after a new bitmap drawable is set.
 */
package ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.Element;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.ScriptIntrinsicBlur;
import android.util.AttributeSet;
import android.widget.ImageView;

public class BlurredImageView extends ImageView {

	/**
	 * Radius passed to ScriptIntrinsicBlur, which accepts values above 0 up to 25.
	 */
	private float mBlurRadius = 25f;

	public BlurredImageView(Context context) {
		super(context);
		blurResource();
	}

	public BlurredImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		blurResource();
	}

	public BlurredImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		blurResource();
	}

	@SuppressLint("InlinedApi")
	public void blurResource() {
		Drawable drawable = this.getDrawable();
		// nothing to blur without a bitmap source
		if (!(drawable instanceof BitmapDrawable)) {
			return;
		}
		Bitmap resource = ((BitmapDrawable) drawable).getBitmap();

		RenderScript rs = RenderScript
				.create(getContext());
		final Allocation input = Allocation.createFromBitmap(rs, resource);
		final Allocation output = Allocation.createTyped(rs, input.getType());
		final ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs,
				Element.U8_4(rs));
		script.setRadius(mBlurRadius);
		script.setInput(input);
		script.forEach(output);
		// The blurred pixels overwrite the drawable's own bitmap, so each further call blurs the
		// already blurred image again.
		output.copyTo(resource);
		rs.destroy();
		this.setImageBitmap(resource);
	}
}
