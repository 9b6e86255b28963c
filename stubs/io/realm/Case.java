// Stand-in for Realm's Case: string matching with or without case.
package io.realm;

public enum Case {
    SENSITIVE, INSENSITIVE
}
