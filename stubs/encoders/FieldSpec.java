// Stand-in for an encoder field descriptor: a name and its properties keyed by annotation type.
package encoders;

import java.util.Map;

public final class FieldSpec {
    public final String name;
    public final Map properties;

    public FieldSpec(String name, Map properties) {
        this.name = name;
        this.properties = properties;
    }
}
