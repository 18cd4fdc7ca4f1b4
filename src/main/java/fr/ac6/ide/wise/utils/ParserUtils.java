package fr.ac6.ide.wise.utils;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public class ParserUtils {

	/**
	 * The parsed document, or null when the file is null or does not exist.
	 */
	public static Document openDocument(File file) throws ParserConfigurationException, SAXException, IOException {
		if (file == null || !file.exists())
			return null;
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
	}
}
