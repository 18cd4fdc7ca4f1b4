package fr.ac6.ide.wise.core.target.parts;

/**
 * A firmware of a target: its release and patch files, with their MD5 sums, and its own defines.
 */
public interface IFirmware extends ICDefinedElement {

	public enum Type {
		STACK,
		SDK;

		/**
		 * Matches the constant name ignoring case. A null or unknown name gives null.
		 */
		public static Type fromString(String name) {
			if (name == null) {
				return null;
			}
			for (Type type : Type.values()) {
				if (name.equalsIgnoreCase(type.name())) {
					return type;
				}
			}
			return null;
		}
	}

	String getName();
	Type getType();

	String getRelease();
	void setRelease(String release);

	String getReleaseMd5();
	void setReleaseMd5(String releaseMd5);

	String getPatch();
	void setPatch(String patch);

	String getPatchMd5();
	void setPatchMd5(String patchMd5);
}
