package fr.ac6.ide.wise.core.target.svd;

/**
 * An SVD address block of a peripheral.
 */
public interface IAddressBlockType {
	String getOffset();
	void setOffset(String offset);

	String getSize();
	void setSize(String size);

	String getUsage();
	void setUsage(String usage);
}
