/*
 * Mutable holder for one firmware entry. Name and type are fixed at construction. The release and
 * patch file names, their MD5 sums and the define set are filled in by setters afterwards.
 */
package fr.ac6.ide.wise.core.target.parts;

import java.util.HashSet;
import java.util.Set;

public class Firmware implements IFirmware {

	private final String name;
	private final Type type;
	private String release;
	private String releaseMd5;
	private String patch;
	private String patchMd5;
	/**
	 * Starts as an empty set rather than null, so defines can be added at once. The getter hands
	 * out this live set. The setter replaces the instance rather than its content.
	 */
	private Set<ICDefine> listCDefines = new HashSet<>();

	public Firmware(String name, Type type) {
		this.name = name;
		this.type = type;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public Type getType() {
		return type;
	}

	@Override
	public String getRelease() {
		return release;
	}

	@Override
	public void setRelease(String release) {
		this.release = release;
	}

	@Override
	public String getReleaseMd5() {
		return releaseMd5;
	}

	@Override
	public void setReleaseMd5(String releaseMd5) {
		this.releaseMd5 = releaseMd5;
	}

	@Override
	public String getPatch() {
		return patch;
	}

	@Override
	public void setPatch(String patch) {
		this.patch = patch;
	}

	@Override
	public String getPatchMd5() {
		return patchMd5;
	}

	@Override
	public void setPatchMd5(String patchMd5) {
		this.patchMd5 = patchMd5;
	}

	@Override
	public Set<ICDefine> getListCDefines() {
		return listCDefines;
	}

	@Override
	public void setListCDefines(Set<ICDefine> listCDefines) {
		this.listCDefines = listCDefines;
	}
}
