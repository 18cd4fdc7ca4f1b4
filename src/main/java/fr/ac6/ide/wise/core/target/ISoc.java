package fr.ac6.ide.wise.core.target;

/**
 * A SoC target with memories. The constants name its definition element and attributes.
 */
public interface ISoc extends ITargetWithMemories {
	public static final String ELEMENT_NAME = "soc";
	public static final String ELEMENT_ATTR = "id";
	/** The Die attribute */
	public static final String DIE_ID = "dieId";
	
	/** The cores element */
	public static final String CORES = "cores";
	/** The core attribute */
	public static final String CORE = "core";
	/** The fpu attribute */
	public static final String FPU = "fpu";
	
	/** The series Id attribute */
	public static final String SERIES_ID = "seriesId";
	/** The package attribute */
	public static final String PACKAGE = "package";

	String getDieId();
	void setDieId(String dieId);

	String getCore();
	void setCore(String core);
	
	String getFpu();
	void setFpu(String fpu);
	
	String getSeriesId();
	void setSeriesId(String seriesId);
	
	String getPackage();
	void setPackage(String packageName);
	
	/**
	 * There is no setter here. The value comes only from the implementation.
	 */
	String getWorkAreaSize();
}
