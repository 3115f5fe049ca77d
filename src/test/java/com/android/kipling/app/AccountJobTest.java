package com.android.kipling.app;

import static org.junit.Assert.assertEquals;

import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.kipling.R;
import com.android.kipling.app.data.rest.customeractivities.TransactionDto;
import com.android.kipling.app.presentacion.ui.adapters.ItemActivityTransactionAdapter;
import com.android.kipling.app.presentacion.ui.adapters.holder.ActivityTransactionHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * My account, vouchers and activities as a logged-in customer reaches them from the menu, against
 * the stand-in server's account state; then the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobTest extends JobTest {

    @Test
    public void monthColumnsFillEmptyMonthsAcrossTheYearAndKeepEachMonthsBestPurchase() {
        List<TransactionDto> purchases = new ArrayList<>();
        purchases.add(transaction("2024-12-02T10:00:00", "40"));
        purchases.add(transaction("2025-03-20T18:30:00", "15"));
        purchases.add(transaction("2024-12-24T09:00:00", "90"));
        ItemActivityTransactionAdapter adapter = new ItemActivityTransactionAdapter(purchases);

        assertEquals("[DEC '24 +90 Points, JAN '25 , FEB '25 , MAR '25 +15 Points]", columns(adapter).toString());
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
