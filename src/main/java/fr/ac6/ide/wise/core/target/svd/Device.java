/*
 * Device model of an SVD file. Name and description come from the base class; the version and an
 * ordered, mutable peripheral list are held here.
 */
package fr.ac6.ide.wise.core.target.svd;

import java.util.ArrayList;

public class Device extends AbstractSVDElement implements IDevice {

	private String version;
	private ArrayList<IPeripheralType> listPeripherals = new ArrayList<>();

	@Override
	public String getVersion() {
		return version;
	}

	@Override
	public void setVersion(String version) {
		this.version = version;
	}

	@Override
	public ArrayList<IPeripheralType> getListPeripherals() {
		return listPeripherals;
	}

	@Override
	public IPeripheralType getPeripheral(String name) {
		// Searched in list order, so when names repeat the first peripheral added wins. A null
		// name finds none.
		for (IPeripheralType peripheral : listPeripherals) {
			if (peripheral.getName().equals(name)) {
				return peripheral;
			}
		}
		return null;
	}

}
