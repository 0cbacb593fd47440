/*
 * Immutable two-value holder whose equality, hash and text form all combine both parts.
 */
package unnamed;

public class Pair {
    public final Object first;
    public final Object second;

    @Override // java.lang.Object
    public boolean equals(Object obj) {
        // The instanceof test also accepts subclasses of Pair.
        if (!(obj instanceof Pair)) {
            return false;
        }
        Pair pair = (Pair) obj;
        return ObjectHelper.valuesEqual(pair.first, this.first) && ObjectHelper.valuesEqual(pair.second, this.second);
    }

    public Pair(Object obj, Object obj2) {
        this.first = obj;
        this.second = obj2;
    }

    @Override // java.lang.Object
    public int hashCode() {
        Object obj = this.first;
        int hashCode = obj == null ? 0 : obj.hashCode();
        Object obj2 = this.second;
        // Null parts count as 0 and the two hashes are XORed. So Pair(a, b) and Pair(b, a) hash
        // alike, and Pair(x, x) hashes to 0.
        return hashCode ^ (obj2 != null ? obj2.hashCode() : 0);
    }

    @Override // java.lang.Object
    public String toString() {
        // For example, Pair("a", 1) prints as Pair{a 1}.
        return StringBuilderFactory.newBuilder("Pair{").append(this.first).append(" ").append(this.second).append("}").toString();
    }
}
