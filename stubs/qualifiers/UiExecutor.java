// Stand-in for the UiExecutor qualifier annotation.
package qualifiers;

public @interface UiExecutor {
}
