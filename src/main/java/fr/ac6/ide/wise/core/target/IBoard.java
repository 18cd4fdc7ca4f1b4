/*
 * Board contract: the element and attribute names of a board definition, the SoC id it belongs to,
 * and its debug devices with a default pick.
 */
package fr.ac6.ide.wise.core.target;

import fr.ac6.ide.wise.core.target.parts.DebugDevice;

public interface IBoard extends ITargetWithMemories {
	public static final String ELEMENT_NAME = "board";
	public static final String ELEMENT_ATTR = "id";
	/** The SOC id attribute */
	public static final String SOC_ID = "socId";
	/** The dbgDEV element */
	public static final String DBG_DEV = "dbgDEV";

	String getSocId();
	void setSocId(String socId);
	void addDbgDEV(DebugDevice dbgDEV);
	DebugDevice getDefaultDbgDEV();
}
