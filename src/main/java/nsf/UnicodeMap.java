/*
 * Holds a language name together with a start character.
 */
package nsf;

public class UnicodeMap {
	public String language;
	public char startch;
	
	public UnicodeMap(String language, char startch) {
		this.language = language;
		this.startch = startch;
	}
}
