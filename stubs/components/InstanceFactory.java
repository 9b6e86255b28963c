// Stand-in for an instance factory: builds an instance from the container.
package components;

import container.InstanceContainer;

public interface InstanceFactory {
    Object create(InstanceContainer container);
}
