package unnamed;

public final class ValueStack {
    public final CoroutineContextHolder context;
    public final StackEntry[] entries;
    public int index;
    public final Object[] values;

    /**
     * values and entries both get length i; index starts at 0.
     */
    public ValueStack(CoroutineContextHolder coroutineContextHolder, int i) {
        this.context = coroutineContextHolder;
        this.values = new Object[i];
        this.entries = new StackEntry[i];
    }
}
