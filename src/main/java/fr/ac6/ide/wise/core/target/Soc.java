/*
 * Models one SoC target as plain string fields for die, core, FPU, series and package, with
 * memories inherited from the superclass. The series id doubles as the parent id, which places an
 * SoC under its series. Ordering puts SoCs by name among themselves, after boards and before
 * series. The work area size is taken from the RAM memory.
 */
package fr.ac6.ide.wise.core.target;

import fr.ac6.ide.wise.core.target.parts.IMemory;

public class Soc extends AbstractTargetWithMemories implements ISoc
{
	private String dieId;
	private String core;
	private String fpu;
	private String seriesId;
	private String mcuPackage;

	public Soc()
	{
		super();
	}

	public Soc(String id)
	{
		this();
		setId(id);
	}

	public String getDieId()
	{
		return dieId;
	}

	/**
	 * @param dieId
	 *            the dieId to set
	 */
	public void setDieId(String dieId)
	{
		this.dieId = dieId;
	}

	/**
	 * @return the core
	 */
	public String getCore()
	{
		return core;
	}

	/**
	 * @param core
	 *            the core to set
	 */
	public void setCore(String core)
	{
		this.core = core;
	}

	/**
	 * @return the fpu
	 */
	public String getFpu()
	{
		return fpu;
	}

	/**
	 * @param fpu
	 *            the fpu to set
	 */
	public void setFpu(String fpu)
	{
		this.fpu = fpu;
	}

	/**
	 * @return the seriesId
	 */
	public String getSeriesId()
	{
		return seriesId;
	}

	/**
	 * @param seriesId
	 *            the seriesId to set
	 */
	public void setSeriesId(String seriesId)
	{
		this.seriesId = seriesId;
	}

	/**
	 * The parent id and the series id are one field, so a change through either pair of accessors
	 * shows up in the other.
	 */
	@Override
	public String getParentId()
	{
		return getSeriesId();
	}

	@Override
	public void setParentId(String parentId)
	{
		setSeriesId(parentId);
	}

	public String getPackage()
	{
		return mcuPackage;
	}

	public void setPackage(String packageName)
	{
		this.mcuPackage = packageName;
	}

	/**
	 * Only objects implementing ISoc are copied through the superclass; any other object is
	 * ignored without error.
	 */
	public void overwrites(Object object)
	{
		if (object instanceof ISoc)
			super.overwrites(object);
	}

	/**
	 * Two SoCs compare by name. An SoC sorts before a series (-1) and after a board (1). Any other
	 * kind of target compares equal (0).
	 */
	@Override
	public int compareTo(ITarget o)
	{
		if (o instanceof ISoc)
			return this.getName().compareTo(o.getName());
		if (o instanceof ISeries)
			return -1;
		if (o instanceof IBoard)
			return 1;
		return 0;
	}

	/**
	 * Scans the memory list in order and returns the size of the first memory typed RAM, so a
	 * second RAM bank is never reported; returns null when there is none.
	 */
	public String getWorkAreaSize()
	{
		for (IMemory mem : this.getListMemories())
			if (mem.getType().equals(IMemory.Type.RAM))
				return mem.getSize();
		return null;
	}
}
