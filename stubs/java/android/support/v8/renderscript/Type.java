// Stand-in for the support RenderScript Type: the size of a 2D allocation and its bytes per pixel.
package android.support.v8.renderscript;

public class Type {

	final int x, y, bytesPerPixel;

	Type(int x, int y, int bytesPerPixel) {
		this.x = x;
		this.y = y;
		this.bytesPerPixel = bytesPerPixel;
	}
}
