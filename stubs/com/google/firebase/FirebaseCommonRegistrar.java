// Stand-in for Firebase's common registrar: safeValue() makes a value safe for "name/version" lists.
package com.google.firebase;

public final class FirebaseCommonRegistrar {
    // Spaces separate entries and '/' separates name from version, so both become '_'.
    public static String safeValue(String value) {
        return value.replace(' ', '_').replace('/', '_');
    }
}
