// Stand-in for CDT's core plug-in class (CDT is not served here): only what the plug-in calls.
package org.eclipse.cdt.core;

import org.eclipse.cdt.core.settings.model.ICProjectDescriptionManager;
import org.eclipse.cdt.core.settings.model.ICProjectDescriptionWorkspacePreferences;
import org.eclipse.core.runtime.IProgressMonitor;

public class CCorePlugin {

	private static final CCorePlugin plugin = new CCorePlugin();

	private final ICProjectDescriptionManager projectDescriptionManager = new ICProjectDescriptionManager() {
		private ICProjectDescriptionWorkspacePreferences preferences;

		@Override
		public boolean setProjectDescriptionWorkspacePreferences(ICProjectDescriptionWorkspacePreferences prefs,
				boolean updateProjects, IProgressMonitor monitor) {
			boolean changed = preferences != prefs;
			preferences = prefs;
			return changed;
		}

		// write is ignored and the stored object returned; CDT returns a copy, read-only unless
		// write is true.
		@Override
		public ICProjectDescriptionWorkspacePreferences getProjectDescriptionWorkspacePreferences(boolean write) {
			return preferences;
		}
	};

	public static CCorePlugin getDefault() {
		return plugin;
	}

	public ICProjectDescriptionManager getProjectDescriptionManager() {
		return projectDescriptionManager;
	}
}
