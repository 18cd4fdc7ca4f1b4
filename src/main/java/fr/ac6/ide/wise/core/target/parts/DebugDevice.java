/*
 * Lists the supported debug probes, each with a key matched against XML text, a display label and
 * a default flag. The static lookups turn a key or a label back into a constant and give null when
 * nothing matches.
 */
package fr.ac6.ide.wise.core.target.parts;

public enum DebugDevice {

	/** Key : must be unique. Values must be the same than in xml file **/
	STLINK("stlink", "ST-Link", true),
	JLINK("jlink", "J-Link", true),
	CMSIS_DAP("cmsisdap", "CMSIS-DAP", true);

	private final boolean isDefault;
	private final String xmlKey;
	private final String decorationLabel;

	private DebugDevice(String xmlKey, String decorationLabel, boolean isDefault) {
		this.isDefault = isDefault;
		this.xmlKey = xmlKey;
		this.decorationLabel = decorationLabel;
	}
	
	/**
	 * Every constant is built with the flag true, and values() follows declaration order, so this
	 * returns STLINK.
	 */
	public static DebugDevice getDefault() {
		for (DebugDevice debugDev : DebugDevice.values()) {
			if( debugDev.isDefault) {
				return debugDev;
			}
		}
		return null;
	}
	
	public boolean isDefault() {
		return this.isDefault;
	}

	/**
	 * Key matching ignores case, so "STLINK" or "StLink" both give STLINK.
	 */
	public static DebugDevice fromXmlKey(String xmlKey) {
		if( xmlKey == null) {
			return null;
		}
		for (DebugDevice debugDev : DebugDevice.values()) {
			if( xmlKey.equalsIgnoreCase(debugDev.xmlKey)) {
				return debugDev;
			}
		}
		return null;
		
	}
	
	/**
	 * Unlike fromXmlKey, label matching is exact and case-sensitive: "st-link" gives null.
	 */
	public static DebugDevice fromDecoration(String decorationLabel) {
		if( decorationLabel == null) {
			return null;
		}
		for (DebugDevice debugDev : DebugDevice.values()) {
			if( decorationLabel.equals(debugDev.getDecorationLabel())) {
				return debugDev;
			}
		}
		return null;
		
	}

	public String getDecorationLabel() {
		return decorationLabel;
	}
	
	public String getXmlKey() {
		return this.xmlKey;
	}
	
}
