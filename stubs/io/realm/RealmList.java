// Stand-in for Realm's RealmList: a plain list of objects that can be queried.
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {

    public RealmQuery<E> where() {
        // Works on unmanaged lists too, where Realm throws.
        return new RealmQuery<>(() -> new ArrayList<>(this));
    }
}
