package fr.ac6.ide.wise.utils;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class FileUtils {

	/**
	 * URLs given by FileLocator keep their path unescaped (spaces stay raw), so the URI is built
	 * again from protocol and path, which escapes it.
	 */
	public static URI fixFileURL(URL url) throws IOException {
		try {
			return new URI(url.getProtocol(), null, url.getPath(), null);
		} catch (URISyntaxException e) {
			throw new IOException(e);
		}
	}

	/**
	 * A file is copied onto destination; a folder's content is copied, recursively, into
	 * destination.
	 */
	public static void copyContentFolderInto(File source, File destination) throws IOException {
		if (source.isDirectory()) {
			destination.mkdirs();
			for (File child : source.listFiles()) {
				copyContentFolderInto(child, new File(destination, child.getName()));
			}
		} else {
			Files.copy(source.toPath(), destination.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
	}
}
