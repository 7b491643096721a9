package reflect;

/** Names a property that a ValueReader reads or a ValueAccessor writes. */
public interface PropertyKey {
}
