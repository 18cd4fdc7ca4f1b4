package fr.ac6.ide.wise.core.target.parts;

/**
 * The SVD file of a target: its file name and where it comes from.
 */
public interface ISvd {
	String getName();
	void setName(String name);

	String getUrl();
	void setUrl(String url);
}
