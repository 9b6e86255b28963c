// Stand-in for a component factory: builds an instance from the container.
package components;

import container.ComponentContainer;

public interface ComponentFactory {
    Object create(ComponentContainer container);
}
