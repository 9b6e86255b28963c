// Stand-in for an injection provider: get() returns its value.
package di;

public interface Provider {
    Object get();
}
