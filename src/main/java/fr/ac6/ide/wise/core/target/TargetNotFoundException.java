/*
 * Checked exception whose message quotes the missing target's name, as in Cannot find the 'x'.
 */
package fr.ac6.ide.wise.core.target;

public class TargetNotFoundException extends Exception
{
	private static final long serialVersionUID = 3781555074708638381L;
	static private String messageFormat = "Cannot find the '%s'";

	public TargetNotFoundException(String targetName)
	{
		super(String.format(messageFormat, targetName));
	}
}
