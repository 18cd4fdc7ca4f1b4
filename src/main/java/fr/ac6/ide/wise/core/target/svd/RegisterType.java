/*
 * Register of an SVD peripheral. Name and description come from the base class. Address offset,
 * size, access and reset value are stored as the trimmed text SVDParser reads, so a hex form such
 * as 0x40 stays unparsed and an absent element stays null.
 */
package fr.ac6.ide.wise.core.target.svd;

public class RegisterType extends AbstractSVDElement implements IRegisterType {

	private String addressOffset;
	private String size;
	private String access;
	private String resetValue;

	@Override
	public String getAddressOffset() {
		return addressOffset;
	}

	@Override
	public void setAddressOffset(String addressOffset) {
		this.addressOffset = addressOffset;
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
	public String getAccess() {
		return access;
	}

	@Override
	public void setAccess(String access) {
		this.access = access;
	}

	@Override
	public String getResetValue() {
		return resetValue;
	}

	@Override
	public void setResetValue(String resetValue) {
		this.resetValue = resetValue;
	}
}
