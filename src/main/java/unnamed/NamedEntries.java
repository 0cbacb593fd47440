/*
 * Plain holder that pairs a name with an array of ErrorInfo entries.
 */
package unnamed;

public class NamedEntries {
    public String name;
    public ErrorInfo[] entries;
}
