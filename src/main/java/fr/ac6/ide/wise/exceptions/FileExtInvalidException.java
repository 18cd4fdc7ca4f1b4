package fr.ac6.ide.wise.exceptions;

import java.io.File;

public class FileExtInvalidException extends Exception
{
	private static final long serialVersionUID = 5081946125468413227L;
	/**
	 * Given "a.txt" and ".xml", the message is "The file 'a.txt' does not have the extension '.xml'".
	 */
	static private String messageFormat = "The file '%s' does not have the extension '%s'";

	public FileExtInvalidException(File file, String expectedExtension)
	{
		super(String.format(messageFormat, file, expectedExtension));
	}
}
