/*
 * Holder for an address block's offset, size and usage, each kept as the text SVDParser read. A
 * value absent from the file stays null.
 */
package fr.ac6.ide.wise.core.target.svd;

public class AddressBlockType implements IAddressBlockType {

	private String offset;
	private String size;
	private String usage;

	@Override
	public String getOffset() {
		return offset;
	}

	@Override
	public void setOffset(String offset) {
		this.offset = offset;
	}

	@Override
	public String getSize() {
		return size;
	}

	@Override
	public void setSize(String size) {
		this.size = size;
	}

	@Override
	public String getUsage() {
		return usage;
	}

	@Override
	public void setUsage(String usage) {
		this.usage = usage;
	}
}
