/*
 * Unchecked exception that carries a message or a wrapped cause; the int constructor stores
 * neither.
 */
package unnamed;

public class AppRuntimeException extends RuntimeException {
	public AppRuntimeException(int n) {
		
	}
	public AppRuntimeException(String msg) {
		super(msg);
	}
	public AppRuntimeException(Throwable t) {
		super(t);
	}
}
