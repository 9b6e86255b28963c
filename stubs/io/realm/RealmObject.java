// Stand-in for Realm's RealmObject: the base class of the objects kept in the store.
package io.realm;

public abstract class RealmObject {
}
