package fr.ac6.ide.wise.core.target.parts;

/**
 * An SDK kit. Its folder is read from the preference "WiSE_Studio.SDK." plus this suffix.
 */
public interface IDevKit {
	String getPreferenceSuffix();
}
