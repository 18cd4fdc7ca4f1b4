package fr.ac6.ide.wise.core.target.parts;

/**
 * Holds one compiler define exactly as given, for example "-DUSE_HAL".
 */
public class CDefine implements ICDefine {

	private static String CDEFINE_GCC_FLAG = "-D";
	
	private String cDefine;

	
	public CDefine(){
		
	}
	
	public CDefine(String cDef) {
		this();
		this.setcDefine(cDef);
	}
		
	@Override
	public String getcDefine() {
		return cDefine;
	}
	@Override
	public void setcDefine(String cDefine) {
		this.cDefine = cDefine;
	}
	
	/**
	 * Returns the text after the first "-D", or the whole text without "-D", with hyphens turned
	 * into underscores, or otherwise dots. For example, "-DFOO-1" gives "FOO_1".
	 */
	@Override
	public String getDefineValue() {
		int start = this.getcDefine().contains(CDEFINE_GCC_FLAG) ? this.getcDefine().indexOf(CDEFINE_GCC_FLAG) +2 : 0;
		if(this.getcDefine().substring(start).contains("-")) {
			return this.getcDefine().substring(start).replace("-", "_"); 
		}
		if(this.getcDefine().substring(start).contains(".")) {
			return this.getcDefine().substring(start).replace(".", "_");
		}
		return this.getcDefine().substring(start);
	}
	
	@Override
	public String toString() {
		return "Cdefine value : " + this.getcDefine();
	}

	/**
	 * Matches either another CDefine or a plain String by comparing the raw define text.
	 */
	@Override
	public boolean equals(Object obj) {
		if(obj instanceof CDefine) {
			return (this.cDefine.equals(((ICDefine)obj).getcDefine()));
		}
		else if(obj instanceof String) {
			return (this.cDefine.equals(obj));
		}
		else {
			return false;
		}
	}

	/**
	 * From the define text, as equals compares it.
	 */
	@Override
	public int hashCode() {
		return this.cDefine.hashCode();
	}
	
	
}
