package unnamed;

/**
 * Properties of a Rectangle bounds:
 * x, y - first point position;
 * height - bounds height;
 * width - bounds width
 */
public class Bounds {
	/* x,y position */
	int x;
	int y;
	
	/* bounds height and width */
	int width;
	int height;
	@Override
	public String toString() {
		// Order is x, y, width, height, e.g. "10,20,300,40".
		return "" + x + "," + y + "," + width + "," + height;
	}
}
