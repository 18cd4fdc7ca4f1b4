// Stand-in for CDT's workspace project description preferences (CDT is not served here).
package org.eclipse.cdt.internal.core.settings.model;

import org.eclipse.cdt.core.settings.model.ICProjectDescriptionWorkspacePreferences;
import org.eclipse.cdt.core.settings.model.ICStorageElement;

public class CProjectDescriptionWorkspacePreferences extends CProjectDescriptionPreferences
		implements ICProjectDescriptionWorkspacePreferences {

	public CProjectDescriptionWorkspacePreferences(CProjectDescriptionPreferences base, boolean isReadOnly) {
		this(base, base != null ? base.getSuperPreferences() : null, isReadOnly);
	}

	public CProjectDescriptionWorkspacePreferences(CProjectDescriptionPreferences base,
			CProjectDescriptionPreferences superPreference, boolean isReadOnly) {
		super(base, superPreference, isReadOnly);
	}

	/** The storage element is not read by this stand-in: the values start as the defaults. */
	public CProjectDescriptionWorkspacePreferences(ICStorageElement el,
			CProjectDescriptionPreferences superPreference, boolean isReadOnly) {
		super(null, superPreference, isReadOnly);
	}
}
