// Stand-in for Realm's RealmRecyclerViewAdapter: a RecyclerView adapter over query results, redrawn after each commit when autoUpdate.
package io.realm;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Redraws the whole list after any commit to the default Realm, unlike Realm's adapter, which
 * notifies only its own results' changed rows.
 */
public abstract class RealmRecyclerViewAdapter<T, S extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<S> {

    private final RealmResults<T> data;
    private final boolean autoUpdate;
    private final Runnable listener = this::notifyDataSetChanged;
    private Realm realm;

    public RealmRecyclerViewAdapter(RealmResults<T> data, boolean autoUpdate) {
        this.data = data;
        this.autoUpdate = autoUpdate;
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        realm = Realm.defaultInstance;
        if (autoUpdate && realm != null) {
            realm.changeListeners.add(listener);
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        if (realm != null) {
            realm.changeListeners.remove(listener);
        }
    }
}
