// Stand-in for the support RenderScript Allocation: the bitmap's raw pixel bytes held in Java.
package android.support.v8.renderscript;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

public class Allocation {

	final Type type;
	final byte[] data;

	private Allocation(Type type) {
		this.type = type;
		this.data = new byte[type.x * type.y * type.bytesPerPixel];
	}

	/**
	 * The rs context is ignored here; a real Allocation belongs to the RenderScript context it was
	 * made with.
	 */
	public static Allocation createFromBitmap(RenderScript rs, Bitmap b) {
		Allocation a = new Allocation(new Type(b.getWidth(), b.getHeight(),
				b.getByteCount() / (b.getWidth() * b.getHeight())));
		b.copyPixelsToBuffer(ByteBuffer.wrap(a.data));
		return a;
	}

	public static Allocation createTyped(RenderScript rs, Type type) {
		return new Allocation(type);
	}

	public Type getType() {
		return type;
	}

	// Like the native copy, this writes into the bitmap whether or not it is mutable.
	public void copyTo(Bitmap b) {
		b.copyPixelsFromBuffer(ByteBuffer.wrap(data));
	}
}
