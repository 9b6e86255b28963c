// Stand-in for the JSON encoder context: writes through firebase-encoders-json's real encoder.
package json;

import com.google.firebase.encoders.DataEncoder;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ValueEncoder;
import com.google.firebase.encoders.json.JsonDataEncoderBuilder;

import java.io.IOException;
import java.io.Writer;
import java.util.Map;

/**
 * Builds one firebase-encoders-json DataEncoder from the given encoder maps, fallback and null
 * policy, and writes each added element to the writer.
 */
public final class JsonEncoder {
    public final Writer writer;
    private final DataEncoder encoder;

    public JsonEncoder(Writer writer, Map objectEncoders, Map valueEncoders, ObjectEncoder fallbackEncoder, boolean ignoreNullValues) {
        this.writer = writer;
        JsonDataEncoderBuilder builder = new JsonDataEncoderBuilder().ignoreNullValues(ignoreNullValues);
        for (Object e : objectEncoders.entrySet()) {
            builder.registerEncoder((Class) ((Map.Entry) e).getKey(), (ObjectEncoder) ((Map.Entry) e).getValue());
        }
        for (Object e : valueEncoders.entrySet()) {
            builder.registerEncoder((Class) ((Map.Entry) e).getKey(), (ValueEncoder) ((Map.Entry) e).getValue());
        }
        if (fallbackEncoder != null) {
            builder.registerFallbackEncoder(fallbackEncoder);
        }
        encoder = builder.build();
    }

    public void add(Object element) throws IOException {
        encoder.encode(element, writer);
    }

    // The real encoder flushes as it finishes each add, so nothing is left to close.
    public void close() {
    }
}
