// Stand-in for CDT's project description manager (CDT is not served here): workspace preferences only.
package org.eclipse.cdt.core.settings.model;

import org.eclipse.core.runtime.IProgressMonitor;

public interface ICProjectDescriptionManager {

	/**
	 * Installs the workspace preferences; true when they replaced other ones.
	 */
	boolean setProjectDescriptionWorkspacePreferences(ICProjectDescriptionWorkspacePreferences prefs,
			boolean updateProjects, IProgressMonitor monitor);

	ICProjectDescriptionWorkspacePreferences getProjectDescriptionWorkspacePreferences(boolean write);
}
