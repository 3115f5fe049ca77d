/*
 * Turns each Notificare inbox item into a row of the inbox list. getView reuses a recycled row and
 * the ItemMsgHolder in its tag, or inflates a new row and stores a new holder on it. It then fills
 * the holder from the item at that position.
 */
package com.android.kipling.app.presentacion.ui.fragment.gralmenu.inboxSwipeList;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.android.kipling.app.presentacion.ui.adapters.holder.ItemMsgHolder;

import java.util.List;

import re.notifica.model.NotificareInboxItem;

public class NotificareItemAdapter extends ArrayAdapter<NotificareInboxItem> {

    private Activity activity;
    private int layoutResID;
    private List<NotificareInboxItem> data;
    private LayoutInflater inflater;

    public NotificareItemAdapter(Activity activity, int layoutResourceID, List<NotificareInboxItem> objects) {
        super(activity, layoutResourceID, objects);
        // data is the same list given to ArrayAdapter, so positions here match the adapter's count
        // and the list's own positions.
        this.data = objects;
        this.activity = activity;
        this.layoutResID = layoutResourceID;
        this.inflater = activity.getLayoutInflater();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NotificareInboxItem notificareItem = data.get(position);
        View row = convertView;
        ItemMsgHolder holder;

        if(row == null) {
            // A null parent inflates the row without parent layout params.
            row = inflater.inflate(layoutResID, null);
            holder = new ItemMsgHolder(row);
            row.setTag(holder);
        } else {
            holder = (ItemMsgHolder) row.getTag();
        }
        // The holder is filled on every call because a recycled row still shows its previous item.
        holder.setearDatosInHolder(notificareItem);
        return row;
    }
}
