/*
 * Holds an SLP2 string together with its accents string.
 */
package nsf;

public class SLPMapping {
	public String SLP2;
	public String accents;

	public SLPMapping(String SLP2, String accents) {
		this.SLP2 = SLP2;
		this.accents = accents;
	}
}
