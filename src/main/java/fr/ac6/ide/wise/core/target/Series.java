/*
 * Top-level target carrying an OpenOCD script and no parent: getParentId always returns null.
 * compareTo orders series by name and places a series after any non-series target.
 */
package fr.ac6.ide.wise.core.target;

public class Series extends AbstractTarget implements ISeries {
	private String openocdScript;

	public Series() {
	}
	
	public Series(String id) {
		this();
		setId(id);
	}
	
	@Override
	public String getOpenocd() {
		return openocdScript;
	}

	@Override
	public void setOpenocd(String openocdScript) {
		this.openocdScript = openocdScript;
	}

	@Override
	public String getParentId() {
		return null;
	}

	@Override
	public void overwrites(Object object) {
		if (object instanceof ISeries) {
			super.overwrites(object);
		}
	}

	@Override
	public int compareTo(ITarget o) {
		if (o instanceof ISeries) {
			return this.getName().compareTo(o.getName());
		}
		return +1;
	}
}
