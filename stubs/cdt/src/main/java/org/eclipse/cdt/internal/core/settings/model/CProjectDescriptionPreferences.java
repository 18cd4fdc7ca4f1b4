// Stand-in for CDT's project description preferences (CDT is not served here): configuration
// relations, whether they are still the default, read-only, and the super preferences that a
// default value falls back to.
package org.eclipse.cdt.internal.core.settings.model;

public class CProjectDescriptionPreferences {

	/** Relations used when neither this instance nor its super preferences set them. */
	private static final int DEFAULT_CONFIGURATION_RELATIONS = 1;

	private int configRelations = DEFAULT_CONFIGURATION_RELATIONS;
	private boolean isDefaultConfigRelations = true;
	private final boolean isReadOnly;
	private final CProjectDescriptionPreferences superPreference;

	public CProjectDescriptionPreferences(CProjectDescriptionPreferences base,
			CProjectDescriptionPreferences superPreference, boolean isReadOnly) {
		this.isReadOnly = isReadOnly;
		this.superPreference = superPreference;
		if (base != null) {
			configRelations = base.configRelations;
			isDefaultConfigRelations = base.isDefaultConfigRelations;
		}
	}

	public int getConfigurationRelations() {
		if (isDefaultConfigRelations && superPreference != null) {
			return superPreference.getConfigurationRelations();
		}
		return configRelations;
	}

	public void setConfigurationRelations(int status) {
		if (isReadOnly) {
			throw new IllegalStateException("read-only preferences");
		}
		configRelations = status;
		isDefaultConfigRelations = false;
	}

	public boolean isDefaultConfigurationRelations() {
		return isDefaultConfigRelations;
	}

	public CProjectDescriptionPreferences getSuperPreferences() {
		return superPreference;
	}
}
