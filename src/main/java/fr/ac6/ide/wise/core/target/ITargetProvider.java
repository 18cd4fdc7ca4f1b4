package fr.ac6.ide.wise.core.target;

import java.io.File;
import java.util.Set;

/**
 * Contributed through the target provider extension point. The folder constants name subfolders of
 * a provider's content.
 */
public interface ITargetProvider {
	
	public static final String RELEASE_NOTE_FILENAME = "release_notes.html";

	/** The definitions folder name. */
	public static final String DEFINITIONS_FOLDERNAME = "definitions";
	/** The SVD folder name. */
	public static final String SVD_FOLDERNAME = "svd";
	/** The DK mapping folder name. */
	public static final String DK_FOLDERNAME = "dk_mapping";
	/** The mapping folder name. */
	public static final String DK_MAPPING_FOLDERNAME = "mapping";
	/** The builtin folder name. */
	public static final String DK_BUILTIN_FOLDERNAME = "builtin";
	
	/**
	 * Files this provider contributes as definition sources.
	 */
	Set<File> getListSource();
	
}
