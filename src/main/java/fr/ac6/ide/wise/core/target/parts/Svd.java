/*
 * Reference to an SVD file, built empty and filled by setters; name and url stay null until set.
 * SVDParser uses only the name to find the file.
 */
package fr.ac6.ide.wise.core.target.parts;

public class Svd implements ISvd {

	private String name;
	private String url;

	public Svd() {
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String getUrl() {
		return url;
	}

	@Override
	public void setUrl(String url) {
		this.url = url;
	}
}
