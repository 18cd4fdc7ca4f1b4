/*
 * Holder for a peripheral's name, set by the constructor and not changed afterwards.
 */
package fr.ac6.ide.wise.core.target.parts;

public class Peripheral implements IPeripheral {

	private String name;

	public Peripheral(String name) {
		this.name = name;
	}

	@Override
	public String getName() {
		return name;
	}
}
