/*
 * Callback that receives one LinkedEntry task per handle call.
 */
package unnamed;

public interface Handler2 {

    void handle(LinkedEntry task);
}
