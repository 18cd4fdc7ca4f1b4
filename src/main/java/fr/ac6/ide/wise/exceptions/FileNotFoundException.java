package fr.ac6.ide.wise.exceptions;

import java.io.File;
import java.io.IOException;

public class FileNotFoundException extends IOException
{
	private static final long serialVersionUID = -1937206423617553571L;
	/**
	 * Given "/a/b.xml", the message is "Cannot find the file '/a/b.xml'". A null file gives
	 * "Cannot find the file 'null'".
	 */
	static private String messageFormat = "Cannot find the file '%s'";

	public FileNotFoundException(File file)
	{
		super(String.format(messageFormat, file));
	}
}
