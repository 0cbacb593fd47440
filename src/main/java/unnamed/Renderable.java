/*
 * Interface adding no members of its own beyond Marker2.
 */
package unnamed;

public interface Renderable extends Marker2 {
}
