package com.android.kipling.framework.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import butterknife.ButterKnife;

import com.android.kipling.framework.data.local.BaseDto;

import java.util.List;

/**
 * Adapter Base para adaptar una lista de {@link BaseDto}
 *
 * @param <T> the type parameter
 */
public abstract class BaseListAdapter<T extends BaseDto> extends ArrayAdapter<T> {
    private List<T> dataItems;
    private int resourceItem;
    private LayoutInflater inflater;

    public BaseListAdapter(Activity context, List<T> items, int resourceItem) {
        super(context, resourceItem, items);
        this.dataItems = items;
        inflater = context.getLayoutInflater();
        this.resourceItem = resourceItem;
    }

    @Override
    public boolean isEmpty() {
        // A null list counts as empty.
        return dataItems == null || dataItems.isEmpty();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        T item;
        item = dataItems.get(position);

        // A recycled view must come from this adapter: its tag is expected to be a BaseHolder, and
        // only the data is rebound.
        if (view != null) {
            ((BaseHolder) view.getTag()).setDatos(item);
        } else {
            // With a null parent, the item layout's root params are not applied.
            view = inflater.inflate(resourceItem, null);
            view.setTag(crearHolder(view, item));
        }
        return view;
    }

    /**
     * Crear holder BaseHolder.
     *
     * @param itemView the item view
     * @param item     the item
     * @return the base holder
     */
    public abstract BaseHolder crearHolder(View itemView, T item);

    /**
     * The type Base holder.
     */
    protected abstract class BaseHolder {

        public BaseHolder(View itemView, T item) {
            // setDatos runs from this constructor, before a subclass's field initializers, so it
            // must not rely on them.
            ButterKnife.bind(this, itemView);
            setDatos(item);
        }

        /**
         * Sets datos.
         *
         * @param item the item
         */
        public abstract void setDatos(T item);
    }
}
