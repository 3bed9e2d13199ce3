package unnamed;

/**
 * A thing with attributes: the target of events and interpolators.
 */
public interface Component2
{
	/**
	 * May be null; Binding then ends its animation at once.
	 */
	Attributes getAttributes();
}
