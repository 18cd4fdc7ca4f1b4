package fr.ac6.ide.wise.core.target;

public interface ISeries extends ITarget {
	/**
	 * Element name and id attribute of a series definition. The openocd attribute names its
	 * script.
	 */
	public static final String ELEMENT_NAME = "series";
	/** The openocd script attribute */
	public static final String OPENOCD = "openocd";
	/** The ID attribute */
	public static final String ELEMENT_ATTR = "id";

	String getOpenocd();

	void setOpenocd(String openocdScript);
}
