package fr.ac6.ide.wise.core.internal.model;

import fr.ac6.ide.wise.core.WiSECorePlugin;
import fr.ac6.ide.wise.core.target.ITargetProvider;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.Platform;

/**
 * Loads target providers from the extension point once and caches them. It is shared as a lazily
 * created singleton.
 */
public class TargetProvidersManager {
	
	/** The Target Providers extension point ID. */
	private static final String EXTENSION_POINT_ID = "fr.ac6.ide.wise.core.target.provider";
	
	public static final String ELEMENT_PROVIDER = "provider";
	/** The "ID" attribute. */
	public static final String PROVIDER_ID = "id";
	/** The "Class" attribute. */
	public static final String PROVIDER_CLASS = "class";
	/** The "Priority" attribute. */
	public static final String PROVIDER_PRIORITY = "priority";
	
	/** Note: should be volatile for Java 5 and above */
	private static volatile TargetProvidersManager fInstance;
	
	private volatile ITargetProvider[] fProviders;
	
	private TargetProvidersManager() {
	}
	
	/**
	 * Double-checked locking. It depends on fInstance being volatile.
	 */
	public static TargetProvidersManager getInstance() {
		if (fInstance == null) {
			synchronized (TargetProvidersManager.class) {
				if (fInstance == null) {
					fInstance = new TargetProvidersManager();
				}
			}
		}
		return fInstance;
	}
	
	/**
	 * Initialize the list of target providers
	 */
	private synchronized void initTargetProviders() {
		// Checked again under the lock so that concurrent first calls load providers only once.
		if (fProviders != null) return;
		IExtensionPoint extensionPoint = Platform.getExtensionRegistry()
				.getExtensionPoint(EXTENSION_POINT_ID);
		// Without the extension point, fProviders stays null, getProviders returns null and the
		// next call tries again.
		if (extensionPoint != null) {
			IExtension[] extensions = extensionPoint.getExtensions();
			// One slot per extension, in extension order. A slot stays null if there is no
			// provider element or the class is not an ITargetProvider. It is nulled, and the failure
			// logged, if creation fails. Later provider elements of the same extension overwrite
			// earlier ones.
			ITargetProvider[] providers = new ITargetProvider[extensions.length];
			for (int i = 0 ; i < extensions.length ; i++) {
				IExtension extension = extensions[i];
				IConfigurationElement[] elements = extension.getConfigurationElements();
				for (int k = 0 ; k < elements.length ; k++) {
					IConfigurationElement element = elements[k];
					if (element.getName().equals(ELEMENT_PROVIDER)) {
						try {
							Object o = element.createExecutableExtension(PROVIDER_CLASS);
							if (o instanceof ITargetProvider) {
								providers[i] = (ITargetProvider) o;
							}
						} catch (CoreException e) {
							WiSECorePlugin.log(e);
							providers[i] = null;
						}
					}
				}
			}
			setProviders(providers);
		}
	}
	
	/**
	 * @return the providers
	 */
	public ITargetProvider[] getProviders() {
		if (fProviders == null) {
			initTargetProviders();
		}
		return fProviders;
	}

	/**
	 * @param providers the providers to set
	 */
	public void setProviders(ITargetProvider[] providers) {
		// Replaces the cache. Any non-null array stops further loading from the registry.
		this.fProviders = providers;
	}
}
