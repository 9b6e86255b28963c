// Stand-in for Realm's RealmResults: a list that re-runs its query each time it is read.
package io.realm;

import java.util.AbstractList;
import java.util.Iterator;
import java.util.List;
import java.util.function.Supplier;

public class RealmResults<E> extends AbstractList<E> {

    private final Supplier<List<E>> query;

    RealmResults(Supplier<List<E>> query) {
        this.query = query;
    }

    @Override
    public E get(int index) {
        return query.get().get(index);
    }

    @Override
    public int size() {
        return query.get().size();
    }

    /** Iterates over the results as they are when the iteration starts. */
    @Override
    public Iterator<E> iterator() {
        return query.get().iterator();
    }

    public RealmResults<E> sort(String fieldName, Sort sortOrder) {
        return new RealmResults<>(() -> RealmQuery.sorted(query.get(), fieldName, sortOrder));
    }
}
