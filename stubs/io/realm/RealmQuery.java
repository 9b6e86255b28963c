// Stand-in for Realm's RealmQuery: filters stored objects by field name through reflection.
package io.realm;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;
import java.util.function.Predicate;
import java.util.function.Supplier;

/**
 * Conditions go into a stack of groups, each an OR of AND-lists: a condition joins the last list
 * of the top group, or() opens a new list, and endGroup pops the top group into one condition of
 * the group below. run tests each object the source supplies against the bottom group, keeps the
 * first object for each distinct value, then sorts ascending. No thread is checked here, unlike
 * Realm, which throws when a query is used off its Realm's thread.
 */
public class RealmQuery<E> {

    private final Supplier<List<E>> source;
    // Each group is an OR of AND-lists; the bottom group is the whole query.
    private final ArrayDeque<List<List<Predicate<Object>>>> groups = new ArrayDeque<>();
    private String sortField;
    private String distinctField;

    RealmQuery(Supplier<List<E>> source) {
        this.source = source;
        groups.push(newGroup());
    }

    public RealmQuery<E> equalTo(String fieldName, Object value) {
        return any(fieldName, v -> same(v, value, false));
    }

    public RealmQuery<E> equalTo(String fieldName, String value, Case casing) {
        return any(fieldName, v -> same(v, value, casing == Case.INSENSITIVE));
    }

    public RealmQuery<E> notEqualTo(String fieldName, Object value) {
        return any(fieldName, v -> !same(v, value, false));
    }

    public RealmQuery<E> contains(String fieldName, String value, Case casing) {
        boolean ignoreCase = casing == Case.INSENSITIVE;
        return any(fieldName, v -> v instanceof String && (ignoreCase
                ? ((String) v).toLowerCase(Locale.ROOT).contains(value.toLowerCase(Locale.ROOT))
                : ((String) v).contains(value)));
    }

    public RealmQuery<E> beginGroup() {
        groups.push(newGroup());
        return this;
    }

    public RealmQuery<E> endGroup() {
        List<List<Predicate<Object>>> group = groups.pop();
        return add(o -> matches(group, o));
    }

    public RealmQuery<E> or() {
        groups.peek().add(new ArrayList<>());
        return this;
    }

    public RealmQuery<E> and() {
        return this;
    }

    public RealmQuery<E> sort(String fieldName) {
        sortField = fieldName;
        return this;
    }

    public RealmQuery<E> distinct(String fieldName) {
        distinctField = fieldName;
        return this;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(this::run);
    }

    public E findFirst() {
        List<E> found = run();
        return found.isEmpty() ? null : found.get(0);
    }

    public Number max(String fieldName) {
        Number max = null;
        for (E e : run()) {
            Number n = (Number) Realm.get(e, fieldName);
            if (n != null && (max == null || n.doubleValue() > max.doubleValue())) {
                max = n;
            }
        }
        return max;
    }

    List<E> run() {
        List<E> found = new ArrayList<>();
        for (E e : source.get()) {
            if (matches(groups.getLast(), e)) {
                found.add(e);
            }
        }
        if (distinctField != null) {
            Set<Object> seen = new HashSet<>();
            found.removeIf(e -> !seen.add(Realm.get(e, distinctField)));
        }
        return sortField == null ? found : sorted(found, sortField, Sort.ASCENDING);
    }

    @SuppressWarnings("unchecked")
    static <E> List<E> sorted(List<E> list, String fieldName, Sort order) {
        list.sort((a, b) -> {
            Object x = Realm.get(a, fieldName), y = Realm.get(b, fieldName);
            int c = x == null ? (y == null ? 0 : -1) : y == null ? 1 : ((Comparable<Object>) x).compareTo(y);
            return order == Sort.DESCENDING ? -c : c;
        });
        return list;
    }

    private static List<List<Predicate<Object>>> newGroup() {
        List<List<Predicate<Object>>> group = new ArrayList<>();
        group.add(new ArrayList<>());
        return group;
    }

    private RealmQuery<E> add(Predicate<Object> predicate) {
        List<List<Predicate<Object>>> group = groups.peek();
        group.get(group.size() - 1).add(predicate);
        return this;
    }

    private static boolean matches(List<List<Predicate<Object>>> group, Object o) {
        for (List<Predicate<Object>> terms : group) {
            if (terms.stream().allMatch(p -> p.test(o))) {
                return true;
            }
        }
        return false;
    }

    /** Matches when any value the path reaches satisfies the test; "questions.state" looks into each list element. */
    private RealmQuery<E> any(String path, Predicate<Object> test) {
        String[] names = path.split("\\.");
        return add(o -> {
            List<Object> values = new ArrayList<>();
            collect(o, names, 0, values);
            return values.stream().anyMatch(test);
        });
    }

    private static void collect(Object o, String[] names, int i, List<Object> out) {
        if (i == names.length) {
            out.add(o);
        } else if (o instanceof List) {
            for (Object e : (List<?>) o) {
                collect(e, names, i, out);
            }
        } else if (o != null) {
            collect(Realm.get(o, names[i]), names, i + 1, out);
        }
    }

    private static boolean same(Object v, Object value, boolean ignoreCase) {
        if (v instanceof Number && value instanceof Number) {
            return ((Number) v).doubleValue() == ((Number) value).doubleValue();
        }
        if (ignoreCase && v instanceof String && value instanceof String) {
            return ((String) v).equalsIgnoreCase((String) value);
        }
        return Objects.equals(v, value);
    }
}
