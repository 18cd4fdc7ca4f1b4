// Stand-in for CDT's workspace project description preferences (CDT is not served here).
package org.eclipse.cdt.core.settings.model;

public interface ICProjectDescriptionWorkspacePreferences {

	int getConfigurationRelations();

	void setConfigurationRelations(int status);
}
