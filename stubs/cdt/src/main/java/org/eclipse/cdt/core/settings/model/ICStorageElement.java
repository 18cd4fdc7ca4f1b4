// Stand-in for CDT's settings storage element (CDT is not served here): the type only.
package org.eclipse.cdt.core.settings.model;

public interface ICStorageElement {
}
