/*
 * Shows a signed-in customer's transactions and activities, fetched from a remote service.
 * getActivities builds a request from the stored customer's email and access token and posts it
 * with this fragment as callback. onPostExecuteSusefull then fills a horizontal transaction list
 * and a vertical timeline, each showing an empty-state text when it has no items, and scrolls the
 * transactions to their last entry. Swipe-to-refresh repeats the fetch without a loading message,
 * and both callbacks stop the refresh spinner. Two arrow images jump the transaction list to its
 * first or last item.
 */
package com.android.kipling.app.presentacion.ui.fragment.gralmenu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.kipling.R;
import com.android.kipling.app.AnalyticsTracking;
import com.android.kipling.app.data.rest.customeractivities.ActivitieDto;
import com.android.kipling.app.data.rest.customeractivities.EmailGetActivitiesRequest;
import com.android.kipling.app.data.rest.customeractivities.EmailGetActivitiesResponseDto;
import com.android.kipling.app.data.rest.customeractivities.EmailGetActivitiesRestReq;
import com.android.kipling.app.data.rest.customeractivities.TransactionDto;
import com.android.kipling.app.data.rest.login.CustomerDto;
import com.android.kipling.app.presentacion.ui.activitys.GralMenuActivity;
import com.android.kipling.app.presentacion.ui.adapters.ItemActivityTimeLineAdapter;
import com.android.kipling.app.presentacion.ui.adapters.ItemActivityTransactionAdapter;
import com.android.kipling.app.presentacion.ui.fragment.BaseGralFragment;
import com.android.kipling.framework.data.network.IViewPostExecute;
import com.android.kipling.framework.util.UtilPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * Results of the request this fragment starts come back through the IViewPostExecute callbacks at
 * the end of the class.
 */
public class ActivitiesFragment extends BaseGralFragment implements IViewPostExecute {

    private static final String TAG_FRAGMENT = "ACTIVITIES_FRAGMENT";
    /**
     * ActivitiesFragment_ViewBinding fills these fields and its unbind sets them back to null,
     * which is why later methods check some of them for null.
     */
    @BindView(R.id.recycler_transactions)
    protected RecyclerView recyclerTransactions;
    @BindView(R.id.recycler_timeline)
    protected RecyclerView recyclerTimeLine;
    @BindView(R.id.transactions_img_izq)
    protected ImageView flechaIzq;
    @BindView(R.id.transactions_img_der)
    protected ImageView flechaDer;
    @BindView(R.id.transactions_txt_no_transaction)
    protected TextView txtTransaction;
    @BindView(R.id.swipeRefreshLayout)
    protected SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.transactions_txt_no_activities)
    protected TextView txtActivities;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The base-class overload receives the layout id; the bound fields are used further down
        // in this method, so they must be set by the time it returns.
        View view = onCreateView(inflater, container, savedInstanceState, R.layout.fragment_transactions);

        /**seteo objeto menu normal*/
        GralMenuActivity gralMenuActivity = (GralMenuActivity) getActivity();
        // The cast just above requires the host to be a GralMenuActivity; any other host fails
        // with ClassCastException before the title is set.
        gralMenuActivity.setNameTitleActivity(getString(R.string.toolbar_title_activity));
        gralMenuActivity.blockearMenu();

        // The first load passes true so a loading message is shown while the request runs.
        getActivities(true);

        // A pull-to-refresh fetches again with no loading message, since the swipe layout already
        // shows its own spinner until a callback calls setRefreshing(false).
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getActivities(false);
            }
        });

        // Logs the analytics event each time this view is created.
        AnalyticsTracking.setEvent("Activities & Transactions");

        return view;
    }

    //Metodo que devuelve el tag del fragment
    @Override
    public String getTagFragment() {
        return TAG_FRAGMENT;
    }

    //Metodo para consumir servicio de actividades
    private void getActivities(boolean progress) {
        // A customer must already be stored under this key, because its email is read below
        // without a null check.
        CustomerDto customerDto = UtilPreferences.getObject("customer_detail", CustomerDto.class);
        String accessToken=UtilPreferences.getString("access_token");
        EmailGetActivitiesRequest emailGetActivitiesRequest = new EmailGetActivitiesRequest();
        emailGetActivitiesRequest.setEmail(customerDto.getEmailAddress());
        // Source id 1 is sent as a fixed value on every request.
        emailGetActivitiesRequest.setSourceId(1);
        emailGetActivitiesRequest.setToken(accessToken);

        // Both branches post the same request with this fragment as listener; they differ only in
        // whether a loading message is passed.
        if (progress) {
            new EmailGetActivitiesRestReq(this, getString(R.string.cargando)).executePost(emailGetActivitiesRequest, null);
        } else {
            new EmailGetActivitiesRestReq(this).executePost(emailGetActivitiesRequest, null);
        }
    }


    /**
     * Metodo que permite configurar un recycler para mostrar lista de transacciones
     */
    private void setRecyclerTransactions(List<TransactionDto> transactions) {
        // A null list is treated as empty, so the empty-state text shows and the adapter still
        // receives a list.
        if (transactions == null)
            transactions = new ArrayList<>();

        if (transactions.size() == 0) {
            if (txtTransaction != null)
                txtTransaction.setVisibility(View.VISIBLE);


        } else {
            if (txtTransaction != null && recyclerTransactions != null) {
                txtTransaction.setVisibility(View.GONE);

            }
        }

        // A new layout manager and adapter are made on every response, so each refresh replaces
        // the previous list whole rather than merging into it.
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        final ItemActivityTransactionAdapter transaccionViewAdapter = new ItemActivityTransactionAdapter(transactions);
        recyclerTransactions.setLayoutManager(layoutManager);
        recyclerTransactions.setAdapter(transaccionViewAdapter);
        // Turns off nested scrolling so this list does not join nested scrolling with a scrolling
        // parent.
        recyclerTransactions.setNestedScrollingEnabled(false);
    }

    /**
     * Metodo que permite configurar un recycler para mostrar lista de actividades
     */
    private void setRecyclerTimeLine(List<ActivitieDto> activities) {
        // Nothing happens when either view is null, as after unbind clears the fields, so a
        // response arriving after the view is gone leaves the timeline alone.
        if (txtActivities != null && recyclerTimeLine != null) {
            if (activities == null)
                activities = new ArrayList<>();


            if (activities.size() == 0) {
                txtActivities.setVisibility(View.VISIBLE);
            } else {
                txtActivities.setVisibility(View.GONE);
            }

            final ItemActivityTimeLineAdapter adapter = new ItemActivityTimeLineAdapter(activities);
            // The timeline runs vertically, unlike the horizontal transaction list.
            LinearLayoutManager rvLayoutManager = new LinearLayoutManager(getActivity());
            rvLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerTimeLine.setLayoutManager(rvLayoutManager);
            recyclerTimeLine.setAdapter(adapter);
            recyclerTimeLine.setNestedScrollingEnabled(false);
        }
    }

    //Metodo onclick del fragment
    @OnClick({R.id.transactions_img_izq, R.id.transactions_img_der})
    public void clickFlecha(View view) {
        // Arrows act only while the list is shown; when the empty-state text is visible the list
        // has no items and the right arrow would ask for position -1.
        if (txtTransaction.getVisibility() != View.VISIBLE) {
            switch (view.getId()) {
                case R.id.transactions_img_izq:
                    recyclerTransactions.scrollToPosition(0);
                    break;
                case R.id.transactions_img_der:
                    // Jumps to the last item, for example position 4 when there are five
                    // transactions.
                    recyclerTransactions.scrollToPosition(recyclerTransactions.getAdapter().getItemCount() - 1);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onPostExecuteSusefull(Object pResult) {
        // A null result skips the list update but still stops the refresh spinner below.
        if (pResult != null) {

            // The cast assumes the request delivers an EmailGetActivitiesResponseDto.
            final EmailGetActivitiesResponseDto dto = (EmailGetActivitiesResponseDto) pResult;
            final ArrayList<TransactionDto> listTransactionsDto = dto.getTransactionDto();
            final ArrayList<ActivitieDto> listActivitiesDto = dto.getActivities();

            setRecyclerTransactions(listTransactionsDto);
            setRecyclerTimeLine(listActivitiesDto);

            // setRecyclerTransactions has just installed an adapter, so getAdapter returns it
            // here; with three items the list opens at position 2.
            if (recyclerTransactions.getAdapter().getItemCount() != 0) {
                recyclerTransactions.scrollToPosition((recyclerTransactions.getAdapter().getItemCount() - 1));
            }
        }

        // Runs for a filled or null result alike, so a pull-to-refresh spinner does not stay on.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }


    @Override
    public void onPostExecuteError(int httpStatusCode, String message) {
        // Errors only stop the spinner; both lists keep whatever they showed before.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onDestroyView() {
        // Undoes the listening and icon change made in onResume before the base class tears down
        // the view.
        stopListening();
        resetIconToHelp();
        super.onDestroyView();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Each resume starts listening again and switches the icon; onDestroyView reverses both.
        startListening();
        changeIconToMonkey();
    }
}
