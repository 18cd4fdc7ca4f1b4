package fr.ac6.ide.wise.core.target.parts;

/**
 * The kit named by a dk element. The name is the preference suffix; two kits of the same name are
 * equal.
 */
public class DevKit implements IDevKit {

	private String name;

	public DevKit(String name) {
		this.name = name;
	}

	@Override
	public String getPreferenceSuffix() {
		return name;
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof DevKit && name.equals(((DevKit) obj).name);
	}

	@Override
	public int hashCode() {
		return name.hashCode();
	}

	@Override
	public String toString() {
		return name;
	}
}
