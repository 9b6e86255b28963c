// Stand-in for the component container: hands out the instance bound to a type.
package container;

public interface ComponentContainer {
    Object get(Class type);
}
