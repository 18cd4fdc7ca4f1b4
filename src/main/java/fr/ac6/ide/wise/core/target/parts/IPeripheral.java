package fr.ac6.ide.wise.core.target.parts;

/**
 * A peripheral named in a target definition.
 */
public interface IPeripheral {
	String getName();
}
