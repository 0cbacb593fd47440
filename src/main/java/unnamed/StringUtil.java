/*
 * Joins two strings by concatenation; a null operand becomes "null".
 */
package unnamed;

public final class StringUtil {

	public static String concat(String a, String b){
		return a + b;
	}
}
