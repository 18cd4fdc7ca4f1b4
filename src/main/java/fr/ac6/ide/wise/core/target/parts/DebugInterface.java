/*
 * Lists the debug interfaces, each with an XML key, a display label, a default flag and a table of
 * supported clock frequencies in hertz. In that table, true marks the frequency to use by default.
 * The instance methods derive the lowest, highest and default frequency from the table, and a
 * static helper formats any frequency for display.
 */
package fr.ac6.ide.wise.core.target.parts;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public enum DebugInterface {

	/** Key : must be unique. Values must be the same than in xml file **/
	JTAG("JTAG","JTAG",false, new HashMap<Double,Boolean>(){{put(140_000d,false);put(281_000d,false);put(562_000d,false);put(1_125_000d,false);put(2_250_000d,false);put(4_500_000d,false);put(9_000_000d,false);put(12_000_000d,true);put(16_000_000d,false);put(21_333_000d,false);}}),
	/**
	 * SWD is the only constant built with the default flag true, so getDefault returns SWD.
	 */
	SWD("SWD","SWD",true, new HashMap<Double,Boolean>(){{put(5_000d,false);put(15_000d,false);put(25_000d,false);put(50_000d,false);put(100_000d,false);put(125_000d,false);put(240_000d,false);put(480_000d,true);put(950_000d,false);put(1_800_000d,false);put(4_000_000d,false);put(8_000_000d,false);put(24000000d,false);}}),;

	private final boolean isDefault;
	private final String xmlKey;
	private final String decorationLabel;
	private final Map<Double,Boolean> supportedFrequencyMap;

	private DebugInterface(String xmlKey, String decorationLabel, Map<Double,Boolean> supportedFrequencyMap) {
		this(xmlKey, decorationLabel, false, supportedFrequencyMap);
	}

	/**
	 * The given map, often an anonymous HashMap subclass, is copied into a plain HashMap that
	 * belongs to this constant.
	 */
	private DebugInterface(String xmlKey, String decorationLabel, boolean isDefault, Map<Double,Boolean> supportedFrequencyMap) {
		this.isDefault = isDefault;
		this.xmlKey = xmlKey;
		this.decorationLabel = decorationLabel;
		this.supportedFrequencyMap = new HashMap<>();
		this.supportedFrequencyMap.putAll(supportedFrequencyMap);
	}
	
	public static DebugInterface getDefault() {
		for (DebugInterface debugIf : DebugInterface.values()) {
			if( debugIf.isDefault) {
				return debugIf;
			}
		}
		return null;
	}
	
	public boolean isDefault() {
		return this.isDefault;
	}

	public static DebugInterface fromXmlKey(String xmlKey) {
		if( xmlKey == null) {
			return null;
		}
		for (DebugInterface debugIf : DebugInterface.values()) {
			if( xmlKey.equalsIgnoreCase(debugIf.xmlKey)) {
				return debugIf;
			}
		}
		return null;
		
	}

	public String getDecorationLabel() {
		return decorationLabel;
	}
	
	public String getXmlKey() {
		return this.xmlKey;
	}
	
	/**
	 * This is the map's own key view, in no set order; sort it, as the min and max methods do,
	 * before showing it.
	 */
	public Set<Double> getSupportedFrequencySet(){
		return this.supportedFrequencyMap.keySet();
	}
	
	/**
	 * Divides by the largest power of 1000 that fits, found with a base-1000 logarithm cast to
	 * int. For example, 480000 gives log10 5.68 / 3 = 1.89, so 1, which yields "480 KHz"; 21333000
	 * gives 2 and "21.333 MHz".
	 */
	public static String getReadableFrequency(Double frequency) {
		
		if(frequency == null) return null;
		if(frequency < 0) return null;
		
		String[] units = {"Hz","KHz","MHz","GHz","THz"};
	    int digitGroups = (int) (Math.log10(frequency)/Math.log10(1000));
	    return new DecimalFormat("#,###.###").format(frequency/Math.pow(1000, digitGroups)) + " " + units[digitGroups];
	}
	
	/**
	 * A TreeSet sorts the keys, so last() is the highest; both constants have non-empty tables.
	 */
	public Double getMaxSupportedFrequency() {
		TreeSet<Double> frequencySet = new TreeSet<Double>();
		frequencySet.addAll(this.supportedFrequencyMap.keySet());
		return frequencySet.last();
	}
	
	public Double getMinSupportedFrequency() {
		TreeSet<Double> frequencySet = new TreeSet<Double>();
		frequencySet.addAll(this.supportedFrequencyMap.keySet());
		return frequencySet.first();
	}
	
	/**
	 * Each constant has exactly one entry marked true (12 MHz for JTAG, 480 KHz for SWD), so
	 * HashMap iteration order does not change the result; the maximum is only a fallback.
	 */
	public Double getDefaultSupportedFrequency() {
				
		for (Double frequency : this.supportedFrequencyMap.keySet()) {
			if( this.supportedFrequencyMap.get(frequency) ) {
				return frequency;
			}
		}
		return this.getMaxSupportedFrequency();
	}
	
	
}
