package fr.ac6.ide.wise.core.target.svd;

/**
 * A required SVD element (the name of the device, of a peripheral or of a register) is missing or
 * empty.
 */
public class SVDEmptyElementException extends Exception
{
	private static final long serialVersionUID = -2395092785328861235L;
	/**
	 * Given "name", the message is "Empty SVD element 'name'".
	 */
	static private String messageFormat = "Empty SVD element '%s'";

	public SVDEmptyElementException(String elementName)
	{
		super(String.format(messageFormat, elementName));
	}
}
