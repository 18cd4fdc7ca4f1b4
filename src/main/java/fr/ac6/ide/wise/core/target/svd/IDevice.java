package fr.ac6.ide.wise.core.target.svd;

import java.util.ArrayList;

/**
 * The device of an SVD file and its peripherals.
 */
public interface IDevice {
	String getName();
	void setName(String name);

	String getVersion();
	void setVersion(String version);

	String getDescription();
	void setDescription(String description);

	ArrayList<IPeripheralType> getListPeripherals();

	/**
	 * The peripheral of exactly that name, or null when none.
	 */
	IPeripheralType getPeripheral(String name);
}
