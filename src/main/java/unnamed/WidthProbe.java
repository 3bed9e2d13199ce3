package unnamed;

/**
 * The same full-screen canvas as HeightProbe, asked for its getWidth: the screen width before a
 * ScreenCanvas exists.
 */
final class WidthProbe extends HeightProbe
{
}
