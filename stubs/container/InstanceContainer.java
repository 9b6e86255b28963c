// Stand-in for the instance container: hands out the instance bound to a qualified key.
package container;

import components.QualifiedKey;

public interface InstanceContainer {
    Object get(QualifiedKey key);
}
