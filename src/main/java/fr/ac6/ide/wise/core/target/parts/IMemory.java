package fr.ac6.ide.wise.core.target.parts;

/**
 * A memory of a SoC or board. Values stay as written in the definition file.
 */
public interface IMemory {

	/**
	 * Memory kinds. Values must be the same than in xml file.
	 */
	public enum Type {
		RAM("ram"),
		FLASH("flash");

		private final String xmlKey;

		private Type(String xmlKey) {
			this.xmlKey = xmlKey;
		}

		/**
		 * Matches the XML key ignoring case. A null or unknown key gives null.
		 */
		public static Type fromXmlKey(String xmlKey) {
			if (xmlKey == null) {
				return null;
			}
			for (Type type : Type.values()) {
				if (xmlKey.equalsIgnoreCase(type.xmlKey)) {
					return type;
				}
			}
			return null;
		}

		public String getXmlKey() {
			return xmlKey;
		}
	}

	String getName();
	Type getType();

	String getAddress();
	void setAddress(String address);

	String getSize();
	void setSize(String size);

	String getAlgo();
	void setAlgo(String algo);

	String getMinAlign();
	void setMinAlign(String minAlign);

	String getPageSize();
	void setPageSize(String pageSize);

	int getBusSize();
	void setBusSize(int busSize);

	int getNbChips();
	void setNbChips(int nbChips);
}
