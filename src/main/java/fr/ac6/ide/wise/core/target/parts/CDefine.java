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
	 * Returns the text after the first "-D", with hyphens turned into underscores, or otherwise
	 * dots. For example, "-DFOO-1" gives "FOO_1". Without "-D", indexOf gives -1, so the text from
	 * index 1 is returned.
	 */
	@Override
	public String getDefineValue() {
		
		if(this.getcDefine().substring(this.getcDefine().indexOf(CDEFINE_GCC_FLAG) +2).contains("-")) {
			return this.getcDefine().substring(this.getcDefine().indexOf(CDEFINE_GCC_FLAG) +2).replace("-", "_"); 
		}
		if(this.getcDefine().substring(this.getcDefine().indexOf(CDEFINE_GCC_FLAG) +2).contains(".")) {
			return this.getcDefine().substring(this.getcDefine().indexOf(CDEFINE_GCC_FLAG) +2).replace(".", "_");
		}
		return this.getcDefine().substring(this.getcDefine().indexOf(CDEFINE_GCC_FLAG) +2);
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
			return (this.cDefine.equals((String)obj));
		}
		else {
			return false;
		}
	}
	
	
}
