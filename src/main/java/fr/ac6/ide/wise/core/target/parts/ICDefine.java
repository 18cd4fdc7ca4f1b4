package fr.ac6.ide.wise.core.target.parts;

/**
 * One compiler define, as written in the definition file.
 */
public interface ICDefine {
	String getcDefine();
	void setcDefine(String cDefine);

	/**
	 * The symbol defined, without the "-D" flag.
	 */
	String getDefineValue();
}
