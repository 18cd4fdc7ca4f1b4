/*
 * Mutable holder for one memory region. Name and type are fixed at construction. Address, size,
 * algorithm, alignment and page size are kept as the strings given, without parsing.
 */
package fr.ac6.ide.wise.core.target.parts;

public class Memory implements IMemory {

	/**
	 * Name and type have no setters, so a region of another kind needs a new instance.
	 */
	private final String name;
	private final Type type;
	private String address;
	private String size;
	private String algo;
	private String minAlign;
	private String pageSize;
	/**
	 * The only numeric fields, busSize and nbChips, read 0 until set.
	 */
	private int busSize;
	private int nbChips;

	public Memory(String name, Type type) {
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
	public String getAddress() {
		return address;
	}

	@Override
	public void setAddress(String address) {
		this.address = address;
	}

	@Override
	public String getSize() {
		return size;
	}

	@Override
	public void setSize(String size) {
		this.size = size;
	}

	@Override
	public String getAlgo() {
		return algo;
	}

	@Override
	public void setAlgo(String algo) {
		this.algo = algo;
	}

	@Override
	public String getMinAlign() {
		return minAlign;
	}

	@Override
	public void setMinAlign(String minAlign) {
		this.minAlign = minAlign;
	}

	@Override
	public String getPageSize() {
		return pageSize;
	}

	@Override
	public void setPageSize(String pageSize) {
		this.pageSize = pageSize;
	}

	@Override
	public int getBusSize() {
		return busSize;
	}

	@Override
	public void setBusSize(int busSize) {
		this.busSize = busSize;
	}

	@Override
	public int getNbChips() {
		return nbChips;
	}

	@Override
	public void setNbChips(int nbChips) {
		this.nbChips = nbChips;
	}
}
