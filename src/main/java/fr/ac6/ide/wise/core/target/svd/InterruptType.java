/*
 * Interrupt of an SVD peripheral. Name and description come from the base class, and the interrupt
 * number is kept as text.
 */
package fr.ac6.ide.wise.core.target.svd;

public class InterruptType extends AbstractSVDElement implements IInterruptType {

	private String value;

	@Override
	public String getValue() {
		return value;
	}

	@Override
	public void setValue(String value) {
		this.value = value;
	}
}
