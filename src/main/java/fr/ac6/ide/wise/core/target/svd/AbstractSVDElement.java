/*
 * Base class holding the name and description shared by SVD model classes. Both are plain mutable
 * strings, null until set, with no check on the value.
 */
package fr.ac6.ide.wise.core.target.svd;

/**
 * Name and description, which every SVD element carries.
 */
public abstract class AbstractSVDElement {

	private String name;
	private String description;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
