/*
 * Common contract for target definitions, together with the element and attribute names of those
 * definitions. Besides the data accessors it requires a source object recorded with
 * setDefinitionSource and read back through from, a status-based active check, and overwrites for
 * merging one definition into another. Targets are Comparable so collections of them can be
 * sorted, and equals and hashCode are redeclared so each implementation defines identity.
 */
package fr.ac6.ide.wise.core.target;

import fr.ac6.ide.wise.core.target.parts.DebugInterface;
import fr.ac6.ide.wise.core.target.parts.ICDefinedElement;
import fr.ac6.ide.wise.core.target.parts.IDevKit;
import fr.ac6.ide.wise.core.target.parts.IFirmware;
import fr.ac6.ide.wise.core.target.parts.IPeripheral;
import fr.ac6.ide.wise.core.target.parts.ISvd;

import java.util.Set;

public interface ITarget extends ICDefinedElement, Comparable<ITarget>{
	/** The name attribute. */
	public static final String NAME = "name";
	/** The status attribute. */
	public static final String STATUS = "status";
	/** The dbgIF element */
	public static final String DBG_IF = "dbgIF";
	/** The svd element */
	public static final String SVD = "svd";
	/** The dk element */
	public static final String DK = "dk";
	/** The peripherals element */
	public static final String PERIPHERALS = "peripherals";
	/** The firmwares element */
	public static final String FIRMWARES = "firmwares";
	/** The empty string placeholder **/
	public static final String EMPTY_STRING = "";
	
	String getId();
	void setId(String id);
	
	String getName();
	void setName(String name);
	
	String getStatus();
	void setStatus(String status);
	
	ISvd getSvd();
	void setSvd(ISvd svd);
	
	IDevKit getDK();
	void setDK(IDevKit dk);
	
	Set<DebugInterface> getDbgIFSet();
	void addDbgIF(DebugInterface dbgIF);
	DebugInterface getDefaultDbgIF();
	
	Set<IPeripheral> getListPeripherals();
	void setListPeripherals(Set<IPeripheral> listPeripherals);

	Set<IFirmware> getListFirmwares();
	void setListFirmwares(Set<IFirmware> listFirmwares);
	
	String getParentId();
	void setParentId(String id);
	
	boolean isActive();
	
	void setDefinitionSource(Object source);
	
	/**
	 * Returns the object recorded by setDefinitionSource; AbstractTarget starts it as null.
	 */
	Object from();
	
	String toString();
	boolean equals(Object object);
	int hashCode();
	
	void overwrites(Object object);
}
