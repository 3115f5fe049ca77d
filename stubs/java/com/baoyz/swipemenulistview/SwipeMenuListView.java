// Stand-in for the SwipeMenuListView library (com.baoyz.swipemenulistview), written for this project.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

/**
 * A ListView whose rows reveal the menu built by the SwipeMenuCreator when swiped to the left (a
 * swipe to the right closes it). A tap on a menu item calls the OnMenuItemClickListener with the
 * row's position; when that returns false the menu closes. Row taps and positions stay as in a
 * plain ListView: the adapter is wrapped so that each row holds its own view plus the menu.
 */
public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;
    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean swiping;
    private int openPosition = INVALID_POSITION;

    /**
     * Only this two-argument constructor exists here, unlike the library, which also has one
     * taking just a Context.
     */
    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        onMenuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        openPosition = INVALID_POSITION;
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                swiping = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                if (!swiping && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    swiping = true;
                    int position = pointToPosition((int) downX, (int) downY);
                    if (dx < 0 && position != INVALID_POSITION) {
                        // The menu shows or hides at once; in the library the row content follows
                        // the finger and the menu slides open or closed with an animation.
                        showMenu(position);
                    } else if (position == openPosition) {
                        showMenu(INVALID_POSITION);
                    }
                    // The list must not take the gesture for a tap or a scroll.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (swiping) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    swiping = false;
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    /** Opens the menu of the row at position (INVALID_POSITION closes every menu). */
    private void showMenu(int position) {
        openPosition = position;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof Row) {
                ((Row) child).setMenuShown(((Row) child).position == openPosition);
            }
        }
    }

    /** A row: the adapter's view and, at its right, the swipe menu (hidden until swiped). */
    private final class Row extends LinearLayout {

        final SwipeMenu menu = new SwipeMenu();
        final LinearLayout menuView;
        View content;
        int position;

        Row(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            if (menuCreator != null) {
                menuCreator.create(menu);
            }
            menuView = new LinearLayout(context);
            for (int i = 0; i < menu.getMenuItems().size(); i++) {
                menuView.addView(itemView(menu.getMenuItems().get(i), i),
                        new LayoutParams(menu.getMenuItems().get(i).width, LayoutParams.MATCH_PARENT));
            }
            menuView.setVisibility(GONE);
            addView(menuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }

        /**
         * Items show only title, size, colour and background here; the library also draws an
         * item's icon, which this stub's SwipeMenuItem cannot carry.
         */
        private View itemView(SwipeMenuItem item, final int index) {
            TextView view = new TextView(getContext());
            view.setGravity(Gravity.CENTER);
            view.setText(item.title);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.titleSize);
            view.setTextColor(item.titleColor);
            if (item.background != 0) {
                view.setBackgroundResource(item.background);
            }
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onMenuItemClickListener == null
                            || !onMenuItemClickListener.onMenuItemClick(position, menu, index)) {
                        showMenu(INVALID_POSITION);
                    }
                }
            });
            return view;
        }

        void setContent(View view) {
            if (content != view) {
                if (content != null) {
                    removeView(content);
                }
                content = view;
                addView(view, 0, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            }
        }

        void setMenuShown(boolean show) {
            menuView.setVisibility(show ? VISIBLE : GONE);
        }
    }

    /** Hands the wrapped adapter's rows out inside Rows; everything else is the wrapped adapter's. */
    private final class MenuAdapter implements WrapperListAdapter {

        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Row row = convertView instanceof Row ? (Row) convertView : new Row(getContext());
            row.setContent(adapter.getView(position, row.content, row));
            row.position = position;
            row.setMenuShown(position == openPosition);
            return row;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }
    }
}
