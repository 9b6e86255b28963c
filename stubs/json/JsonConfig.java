// Stand-in for the JSON encoder settings: encoders per class, a fallback and the null policy.
package json;

import com.google.firebase.encoders.ObjectEncoder;

import java.util.HashMap;
import java.util.Map;

public final class JsonConfig {
    public Map objectEncoders = new HashMap();
    public Map valueEncoders = new HashMap();
    public ObjectEncoder fallbackEncoder;
    public boolean ignoreNullValues;
}
