/*
 * Builds the rows of a navigation menu from a list of items, each row showing the item's title and
 * icon with a divider. getView inflates a row once and keeps its three views in a NavigationItem
 * stored in the view's tag. A recycled row then only has its content rebound.
 */
package com.android.kipling.app.presentacion.ui.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.kipling.R;

import java.util.ArrayList;

/**
 * Adapter of Navigation Menu
 */
public class NavigationAdapter extends BaseAdapter {
    LayoutInflater inflator;
    ArrayList<ItemObject> arrayitms;
    private Activity activity;

    public NavigationAdapter(Activity activity, ArrayList<ItemObject> arrayitms) {
        super();
        this.activity = activity;
        this.arrayitms = arrayitms;
        inflator = activity.getLayoutInflater();
    }

    @Override
    public Object getItem(int i) {
        return this.arrayitms.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NavigationItem navItem;
        View view = convertView;
        final ItemObject item = arrayitms.get(position);
        if (view == null) {
            navItem = new NavigationItem();
            // Inflating with a null parent means the layout_ attributes on the row's root are not
            // applied.
            view = inflator.inflate(R.layout.item_menu, null);
            navItem.title = view.findViewById(R.id.drawer_nav_title);
            navItem.icon = view.findViewById(R.id.drawer_nav_icon);
            navItem.divisor = view.findViewById(R.id.drawer_nav_divisor);
            view.setTag(navItem);
        } else {
            navItem = (NavigationItem) view.getTag();
        }


        navItem.title.setText(item.getTitulo());
        navItem.icon.setImageResource(item.getIcono());
        // Only the row at position 8 hides its divider. The visibility is set on every bind
        // because a recycled row may come from either case.
        navItem.divisor.setVisibility(position != 8 ? View.VISIBLE : View.GONE);
        return view;
    }

    @Override
    public int getCount() {
        return this.arrayitms.size();
    }


    /**
     * Holds one row's views so findViewById runs only when a row is first inflated.
     */
    public static class NavigationItem {
        TextView title;
        ImageView icon;
        View divisor;
    }

}
