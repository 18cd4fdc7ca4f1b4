package fr.ac6.ide.wise.core.target.svd;

/**
 * An SVD register. Values stay the text of the file.
 */
public interface IRegisterType {
	String getName();
	void setName(String name);

	String getDescription();
	void setDescription(String description);

	String getAddressOffset();
	void setAddressOffset(String addressOffset);

	String getSize();
	void setSize(String size);

	String getAccess();
	void setAccess(String access);

	String getResetValue();
	void setResetValue(String resetValue);
}
