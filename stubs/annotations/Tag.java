// Stand-in for the field-tag annotation type that keys a FieldSpec's properties.
package annotations;

public @interface Tag {
}
