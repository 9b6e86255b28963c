// Stand-in for a field tag's value, kept in a FieldSpec under Tag.class.
package annotations;

public final class TagValue {
    public final int tag;

    public TagValue(int tag) {
        this.tag = tag;
    }
}
