package unnamed;

/**
 * Anything ScreenCanvas can show: its own Components, or an lcdui Displayable that implements this.
 */
public interface Displayable2
{
	/**
	 * A DialogFrame gets the full size here and shrinks it by its margins.
	 */
	void sizeChanged(int width, int height);
}
