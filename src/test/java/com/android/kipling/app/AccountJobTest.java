package com.android.kipling.app;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.kipling.R;
import com.android.kipling.app.data.rest.customeractivities.TransactionDto;
import com.android.kipling.app.data.rest.login.CustomerDto;
import com.android.kipling.app.presentacion.ui.activitys.GralMenuActivity;
import com.android.kipling.app.presentacion.ui.adapters.ItemActivityTransactionAdapter;
import com.android.kipling.app.presentacion.ui.adapters.holder.ActivityTransactionHolder;
import com.android.kipling.app.presentacion.ui.fragment.gralmenu.ActivitiesFragment;
import com.android.kipling.app.presentacion.ui.fragment.handle.HandleFragmentsActivityGral;
import com.android.kipling.framework.util.UtilPreferences;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.AccountApi;

/**
 * My account, vouchers and activities as a logged-in customer reaches them from the menu, against
 * the stand-in server's account state; then the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobTest extends JobTest {

    @Test
    public void activitiesShowTheTimelineAndOneChartColumnPerMonthAndRefreshOnPull() throws Exception {
        String email = "tim@example.test";
        GralMenuActivity menu = logIn(email);
        AccountApi account = AccountApi.of(server);
        account.addActivity(email, "DOWNLOADAPP", "2024-01-05T10:00:00", 10);
        account.addActivity(email, "COMPLETEPROFILE", "2024-01-06T11:00:00", 25);
        account.addTransaction(email, "2024-03-10T12:00:00", 120, null);
        account.addTransaction(email, "2024-06-01T16:00:00", 80, null);

        HandleFragmentsActivityGral.changeFragment(ActivitiesFragment.class, menu.getSupportFragmentManager());
        idle(java.time.Duration.ofMillis(50));
        RecyclerView timeline = menu.findViewById(R.id.recycler_timeline);
        waitFor(() -> timeline.getAdapter() != null);
        idle(java.time.Duration.ofMillis(100));
        assertEquals("Activities", ((TextView) menu.findViewById(R.id.txt_title)).getText().toString());
        assertEquals("[Purchase June 1 + 80 points, Purchase March 10 + 120 points, Profile completed January 6 + 25 points, "
                + "App downloaded January 5 + 10 points]", rows(timeline).toString());
        RecyclerView chart = menu.findViewById(R.id.recycler_transactions);
        assertEquals(4, chart.getAdapter().getItemCount());

        account.addActivity(email, "CATCHMONKEY", "2024-06-15T09:30:00", 5);
        SwipeRefreshLayout pull = menu.findViewById(R.id.swipeRefreshLayout);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        pull.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(pull)).onRefresh();
        waitFor(() -> timeline.getAdapter().getItemCount() == 5);
        idle(java.time.Duration.ofMillis(100));
        assertEquals("Monkey caught June 15 + 5 points", rows(timeline).get(0));
        assertEquals(false, pull.isRefreshing());
    }

    @Test
    public void monthColumnsFillEmptyMonthsAcrossTheYearAndKeepEachMonthsBestPurchase() {
        List<TransactionDto> purchases = new ArrayList<>();
        purchases.add(transaction("2024-12-02T10:00:00", "40"));
        purchases.add(transaction("2025-03-20T18:30:00", "15"));
        purchases.add(transaction("2024-12-24T09:00:00", "90"));
        ItemActivityTransactionAdapter adapter = new ItemActivityTransactionAdapter(purchases);

        assertEquals("[DEC '24 +90 Points, JAN '25 , FEB '25 , MAR '25 +15 Points]", columns(adapter).toString());
    }

    /** A customer the stand-in server holds, logged in on this device, at the main menu. */
    private static GralMenuActivity logIn(String email) {
        Map<String, Object> customer = new HashMap<>();
        customer.put("emailAddress", email);
        customer.put("firstName", "Tess");
        customer.put("lastName", "Ting");
        customer.put("cardNumber", "8860001234567");
        customer.put("points", "0");
        customer.put("language", "en");
        customer.put("region", "EU");
        String token = server.addCustomer(customer);
        UtilPreferences.setObject("customer_detail", new Gson().fromJson(new Gson().toJson(customer), CustomerDto.class));
        UtilPreferences.set("access_token", token);
        UtilPreferences.set("usr_login", true);
        return Robolectric.buildActivity(GralMenuActivity.class).setup().get();
    }

    /** Each row of a list as the user reads it: its texts in order. */
    private static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(texts(list.getChildAt(i)).trim());
        }
        return rows;
    }

    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + " ";
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                all.append(texts(group.getChildAt(i)));
            }
        }
        return all.toString();
    }

    private static TransactionDto transaction(String date, String points) {
        TransactionDto t = new TransactionDto();
        t.setTransactionDate(date);
        t.setPoints(points);
        return t;
    }

    /** Each chart column as the user reads it: month, then points. */
    private static List<String> columns(ItemActivityTransactionAdapter adapter) {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        List<String> columns = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            ActivityTransactionHolder holder = adapter.onCreateViewHolder(parent, 0);
            adapter.onBindViewHolder(holder, i);
            columns.add(((TextView) holder.itemView.findViewById(R.id.item_transaction_tx_mes)).getText() + " "
                    + ((TextView) holder.itemView.findViewById(R.id.item_transaction_tx_point)).getText());
        }
        return columns;
    }
}
