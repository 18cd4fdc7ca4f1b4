package fr.ac6.ide.wise.core.target.svd;

/**
 * An SVD interrupt: its name, description and number.
 */
public interface IInterruptType {
	String getName();
	void setName(String name);

	String getDescription();
	void setDescription(String description);

	String getValue();
	void setValue(String value);
}
