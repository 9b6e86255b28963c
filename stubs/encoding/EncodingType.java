// Stand-in for a transport payload encoding, known by name.
package encoding;

public final class EncodingType {
    public final String name;

    public EncodingType(String name) {
        this.name = name;
    }
}
