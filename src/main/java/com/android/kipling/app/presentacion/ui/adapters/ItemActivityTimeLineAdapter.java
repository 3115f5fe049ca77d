/*
 * Inflates item_activity_timeline for each entry of a caller-supplied list and has
 * ActivityTimeLineHolder fill the row from that entry. The adapter keeps the caller's list
 * reference rather than a copy of its own.
 */
package com.android.kipling.app.presentacion.ui.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.android.kipling.R;
import com.android.kipling.app.data.rest.customeractivities.ActivitieDto;
import com.android.kipling.app.presentacion.ui.adapters.holder.ActivityTimeLineHolder;

import java.util.List;

public class ItemActivityTimeLineAdapter extends RecyclerView.Adapter<ActivityTimeLineHolder> {

    private List<ActivitieDto> lista;

    public ItemActivityTimeLineAdapter(List<ActivitieDto> lista) {
        this.lista = lista;
    }

    @Override
    public ActivityTimeLineHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_activity_timeline, parent, false);

        return new ActivityTimeLineHolder(view);
    }

    @Override
    public void onBindViewHolder(ActivityTimeLineHolder holder, int position) {
        holder.fillData(lista.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so onBindViewHolder is never asked to read from it.
        if (lista != null)
            return lista.size();
        else
            return 0;
    }
}
