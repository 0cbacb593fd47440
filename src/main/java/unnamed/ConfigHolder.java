/*
 * Keeps a HolderState fixed at construction; the no-argument constructor builds one by passing a
 * null HolderState to HolderState's constructor.
 */
package unnamed;

public class ConfigHolder {
	public final HolderState state;

	public HolderState getState() {
		throw null;
	}

	public void dispatch(StateValue value) {
		throw null;
	}

	public void handle(StateValue value) {
		throw null;
	}

	public ConfigHolder(HolderState state) {
		this.state = state;
	}

	public ConfigHolder() {
		this(new HolderState((HolderState)null));
	}

	public final void clear() {
	}
}
