/*
 * Lists the Notificare inbox in a swipe list with pull-to-refresh. readHeadersMsg reads the inbox
 * items, filters them through convertSetToList and rebuilds the adapter, empty-state text and
 * listeners in crearVista; it runs on create, on each pull, after a delete and from both async
 * callbacks. Swiping a row shows a DELETE button that removes the item from the inbox and reloads
 * the list. Tapping a row marks an unread item as read and opens its notification. The adapter and
 * the click and delete handlers share listNotificareItems, so a row position indexes it directly.
 */
package com.android.kipling.app.presentacion.ui.fragment.gralmenu.inboxSwipeList;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.android.kipling.R;
import com.android.kipling.app.AnalyticsTracking;
import com.android.kipling.app.presentacion.ui.activitys.GralMenuActivity;
import com.android.kipling.app.presentacion.ui.fragment.BaseGralFragment;
import com.android.kipling.framework.data.network.IViewPostExecute;
import com.android.kipling.framework.util.UtilPreferences;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.SortedSet;

import re.notifica.Notificare;
import re.notifica.NotificareInboxManager;
import re.notifica.model.NotificareInboxItem;

public class InboxListFragment extends BaseGralFragment
        implements IViewPostExecute,
        SwipeRefreshLayout.OnRefreshListener,
        AdapterView.OnItemClickListener {

    public static final String TAG_FRAGMENT = "INBOX_LIST_FRAGMENT";
    /**
     * Replaced on every reload, and the adapter built in crearVista holds this same list.
     */
    private List<NotificareInboxItem> listNotificareItems;
    private NotificareItemAdapter notifAdapter;
    @BindView(R.id.example_swipe_lv_list)
    public SwipeMenuListView swipelistview;
    @BindView(R.id.textView56)
    public TextView textView;
    @BindView(R.id.inbox_swipe_refresh_layout)
    PtrClassicFrameLayout ptrFrame;

    private void activarPullDownToRefresh(View view) {

        // A refresh reloads the list at once and then hides the header after one second, however
        // long the reload took.
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                readHeadersMsg(true);
                frame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ptrFrame.refreshComplete();
                    }
                }, 1000);
            }

            @Override
            public boolean checkCanDoRefresh(final PtrFrameLayout frame, final View content, final View header) {
                // Always allowed here; whether a pull can start is instead controlled by the
                // scroll listener, which enables the frame only at the top of the list.
                return true;
            }
        });

        ptrFrame.setLastUpdateTimeRelateObject(this);

        ptrFrame.setResistance(1.7f);
        ptrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        ptrFrame.setDurationToClose(200);
        ptrFrame.setDurationToCloseHeader(1000);
        // With pull-to-refresh off, the refresh starts on release rather than as soon as the pull
        // passes the threshold.
        ptrFrame.setPullToRefresh(false);
        ptrFrame.setKeepHeaderWhenRefresh(true);

        ptrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 100);
    }

    private void crearVista() {
        swipelistview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(final AbsListView absListView, final int scrollState) {

            }

            @Override
            public void onScroll(final AbsListView absListView, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
                // With no child views the top counts as 0, so an empty list still allows pulling.
                final int topRowVerticalPosition =
                        (swipelistview == null || swipelistview.getChildCount() == 0) ?
                                0 : swipelistview.getChildAt(0).getTop();
                // Pulling is allowed only when the first item is at the top and not partly
                // scrolled out of view, so a pull does not compete with the list's own scrolling.
                ptrFrame.setEnabled(firstVisibleItem == 0 && topRowVerticalPosition >= 0);
            }
        });

        // A new adapter is built on each reload, so scroll position and open swipe menus are not
        // kept.
        notifAdapter = new NotificareItemAdapter(getActivity(), R.layout.item_inbox, listNotificareItems);
        // Only a non-null empty list shows the empty text; a null list falls to the else branch
        // and shows the list.
        if (listNotificareItems != null && listNotificareItems.size() == 0) {
            swipelistview.setVisibility(View.GONE);
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
            swipelistview.setVisibility(View.VISIBLE);
        }
        swipelistview.setOnItemClickListener(this);
        swipelistview.setAdapter(notifAdapter);

        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem openItem = new SwipeMenuItem(getActivity());
                openItem.setBackground(R.color.color_rojo_gral);
                openItem.setWidth(dp2px(100));
                openItem.setTitle("DELETE");
                openItem.setTitleSize(13);
                openItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(openItem);
            }
        };

        swipelistview.setMenuCreator(creator);

        swipelistview.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // position indexes the same list the adapter shows, so it names the swiped item.
                NotificareInboxItem item = listNotificareItems.get(position);
                deleteMessage(item.getNotification().getNotificationId());
                return false;
            }
        });

        notifAdapter.notifyDataSetChanged();

    }

    public static List<NotificareInboxItem> convertSetToList(SortedSet<NotificareInboxItem> set) {

        // The order of the sorted set is kept.
        List<NotificareInboxItem> list = new ArrayList<NotificareInboxItem>();
        Notificare.shared().getApplicationContext();
        Iterator<NotificareInboxItem> itr = set.iterator();
        while (itr.hasNext()) {

            NotificareInboxItem item = itr.next();
            ArrayList<String> tags = item.getNotification().getTags();

            // When the usr_login preference is true, items whose first tag is tag_nonmember or
            // anonymous are left out; only the first tag is checked, and without login every item
            // is kept.
            if (tags != null && !tags.isEmpty() && UtilPreferences.getBoolean("usr_login")) {
                if("tag_nonmember".equals(tags.get(0)) || "anonymous".equals(tags.get(0))) {
                    continue;
                }
            }

            list.add(item);
        }
        return list;
    }

    private void readHeadersMsg(boolean isPullDownToRefresh) {

        // Reads the shared inbox manager each time, so deletions and read marks made there appear
        // after the reload.
        listNotificareItems = convertSetToList(Notificare.shared().getInboxManager().getItems());
        crearVista();
    }

    /**
     * Metodo que elimina de local de forma directa..
     */
    private void deleteMessage(String idMessg) {

        // compareTo returning 0 means the ids are equal strings, and only the first match is
        // removed.
        for (NotificareInboxItem notificareItem : listNotificareItems) {

            if (notificareItem.getNotification().getNotificationId().compareTo(idMessg) == 0) {
                Notificare.shared().getInboxManager().removeItem(notificareItem);
                if (!notificareItem.getStatus()) { //si no esta leido tengo que descontar
                    setCantMensajesSinLeer();
                }
                break;
            }
        }
        // The list reloads even when no item matched.
        readHeadersMsg(true);
    }


    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container,
                             final Bundle savedInstanceState) {
        // The host activity must be a GralMenuActivity, or the cast fails.
        final GralMenuActivity mainActivity = (GralMenuActivity) getActivity();
        mainActivity.setNameTitleActivity(getString(R.string.title_inbox));
        mainActivity.blockearMenu();

        View v = super.onCreateView(inflater, container, savedInstanceState, R.layout.activty_mensajes_inbox);

        // Runs after the base inflation, which must have bound ptrFrame and the list by this
        // point.
        activarPullDownToRefresh(v);
        readHeadersMsg(true);
        AnalyticsTracking.setEvent("Inbox");
        return v;
    }

    private void readMsgOnline(final String idMsg) {

        //1.a busco el mensaje en el inbox local
        NotificareInboxManager inboxManager = new NotificareInboxManager(getContext());
        // Looks up the item through a new NotificareInboxManager with the same login filter, so an
        // item hidden by that filter is not found and the tap does nothing.
        List<NotificareInboxItem> listNotiInboxtmp = convertSetToList(inboxManager.getItems());
        NotificareInboxItem msgSelecionado = null;
        for (NotificareInboxItem notificareItem : listNotiInboxtmp) {
            if (notificareItem.getNotification().getNotificationId().compareTo(idMsg) == 0) {
                msgSelecionado = notificareItem;
                break;
            }
        }

        //1.b actualizo status
        if (msgSelecionado != null) {
            // Only an unread item is counted and marked as read; an item already read just opens.
            if (!msgSelecionado.getStatus()) {
                setCantMensajesSinLeer();
                Notificare.shared().getInboxManager().markItem(msgSelecionado);
            }

            //1.c redirigir al detalle del mensaje
            Notificare.shared().openNotification(getActivity(), msgSelecionado.getNotification());


        }
    }

    private void startShowMsgDetail(String idMsg) {
        readMsgOnline(idMsg);
    }

    @Override
    public void onPostExecuteSusefull(Object result) {
        // Success and error results both reload the list the same way.
        readHeadersMsg(true);
    }

    @Override
    public void onPostExecuteError(int codigoInterno, String result) {
        readHeadersMsg(true);
    }

    @Override
    public void onRefresh() {
        // A refresh from a SwipeRefreshLayout also reloads the list.
        readHeadersMsg(false);
    }

    private int dp2px(int dp) {
        // Converts dp to pixels with the display density, e.g. 100dp at density 2 gives 200
        // pixels, truncated toward zero.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    private void setCantMensajesSinLeer() {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes listNotificareItems, the list the adapter shows.
        startShowMsgDetail(listNotificareItems.get(position).getNotification().getNotificationId());
    }

    @Override
    public void onDestroyView() {
        // stopListening and resetIconToHelp pair with startListening and changeIconToMonkey in
        // onResume.
        stopListening();
        resetIconToHelp();
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        startListening();
        changeIconToMonkey();
    }

    @Override
    public String getTagFragment() {
        return TAG_FRAGMENT;
    }
}
