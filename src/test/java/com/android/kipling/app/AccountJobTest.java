/*
 * Drives the logged-in menu under Robolectric. Each test registers a customer on the shared server
 * and seeds vouchers, activities or purchases through AccountApi. It then opens screens from the
 * drawer and reads back the texts, counts and decoded codes a user would see. server is used from
 * static helpers, so it is static and its data outlives each test; every test therefore uses its
 * own email, so one test's vouchers never count in another. The last test calls the chart adapter
 * directly, with no activity.
 */
package com.android.kipling.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.kipling.R;
import com.android.kipling.app.data.rest.customeractivities.TransactionDto;
import com.android.kipling.app.data.rest.login.CustomerDto;
import com.android.kipling.app.presentacion.ui.activitys.GralMenuActivity;
import com.android.kipling.app.presentacion.ui.adapters.ItemActivityTransactionAdapter;
import com.android.kipling.app.presentacion.ui.adapters.holder.ActivityTransactionHolder;
import com.android.kipling.app.presentacion.ui.fragment.WebViewGenericFragment;
import com.android.kipling.app.presentacion.ui.fragment.gralmenu.HomeFragment;
import com.android.kipling.app.presentacion.ui.fragment.gralmenu.vouchers.VoucherSwipeFragment;
import com.android.kipling.app.presentacion.ui.fragment.handle.HandleFragmentsActivityGral;
import com.android.kipling.framework.util.UtilPreferences;
import com.google.gson.Gson;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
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
    public void myAccountShowsNameCardQrCodePointsAndValidVoucherCount() throws Exception {
        String email = "mia@example.test";
        GralMenuActivity menu = logIn(email);
        AccountApi account = AccountApi.of(server);
        // Of the four vouchers, only WELCOME and GIFT 10 are both unexpired and unredeemed.
        // BIRTHDAY ended in 2020 and GIFT 5 is redeemed, so the count has to reach 2.
        account.addVoucher(email, voucher("WELCOME", "15%", "2099-01-31T23:59:59", false));
        account.addVoucher(email, voucher("GIFT", "10", "2099-06-30T23:59:59", false));
        account.addVoucher(email, voucher("BIRTHDAY", "20%", "2020-05-01T00:00:00", false));
        account.addVoucher(email, voucher("GIFT", "5", "2099-06-30T23:59:59", true));

        TextView count = openMyAccount(menu);
        // The test waits until the count reads "2" instead of reading it once, because that text
        // can change after the screen opens.
        waitFor(() -> "2".equals(count.getText().toString()));
        assertEquals("My account", text(menu, R.id.txt_title));
        assertEquals("Tess Ting", text(menu, R.id.my_account_txt_name));
        assertEquals("8860001234567", text(menu, R.id.my_account_txt_card_number));
        // The QR image must decode back to the card number; a drawn image alone does not pass.
        assertEquals("8860001234567", decode(menu.findViewById(R.id.my_account_img_qr)));
        // The stored points "1250" are shown with a grouping dot.
        assertEquals("1.250", text(menu, R.id.my_account_points));
    }

    @Test
    public void vouchersShowOnlyTheValidOnesAndAFlippedCardsBarcodeIsItsCode() throws Exception {
        String email = "vera@example.test";
        GralMenuActivity menu = logIn(email);
        AccountApi account = AccountApi.of(server);
        account.addVoucher(email, voucher("BIRTHDAY", "20%", "2020-05-01T00:00:00", false));
        // addVoucher returns the voucher's code, which the flipped card's barcode must decode to
        // later.
        String code = account.addVoucher(email, voucher("GIFT", "10", "2099-06-30T23:59:59", false));
        account.addVoucher(email, voucher("WELCOME", "15%", "2099-01-31T23:59:59", true));
        account.addVoucher(email, voucher("WELCOME", "15%", "2099-01-31T23:59:59", false));
        TextView count = openMyAccount(menu);
        waitFor(() -> "2".equals(count.getText().toString()));

        menu.findViewById(R.id.my_account_btn_vouchers).performClick();
        idle(Duration.ofMillis(100));
        assertEquals("My vouchers", text(menu, R.id.txt_title));
        ViewPager pager = menu.findViewById(R.id.horizontal_voucher_pager);
        // Two pages remain: BIRTHDAY has expired and one WELCOME is redeemed, which leaves GIFT
        // and the other WELCOME.
        assertEquals(2, pager.getAdapter().getCount());
        // instantiateItem hands back the page fragment for position 0; its view is the GIFT card.
        View card = ((Fragment) pager.getAdapter().instantiateItem(pager, 0)).getView();
        assertEquals("A gift for you", text(card, R.id.item_voucher_txt_title));
        assertEquals("10", text(card, R.id.item_voucher_txt_cant_desc));
        assertEquals("€", text(card, R.id.item_voucher_txt_currency));
        // Tapping the card flips it, so the back becomes visible and the front is gone.
        card.findViewById(R.id.item_voucher_layout_container).performClick();
        idle(Duration.ofMillis(50));
        assertEquals(View.VISIBLE, card.findViewById(R.id.item_voucher_layout_back).getVisibility());
        assertEquals(View.GONE, card.findViewById(R.id.item_voucher_layout_front).getVisibility());
        assertEquals(code, decode(card.findViewById(R.id.item_voucher_back_img_barcode)));
        assertEquals(code, text(card, R.id.item_voucher_back_txt_code_barcode));
        // Worked example: the helper builds the promotion code "PROMO" plus the amount without
        // "%", so amount "10" gives "PROMO10". The trailing space is part of the expected text.
        assertEquals("Show this code at the till: PROMO10 ", text(card, R.id.voucher_back_subtitle_with_code));
        // A validUntil of 2099-06-30T23:59:59 is shown as "30-6-2099".
        assertEquals("Valid until 30-6-2099 in all stores. Conditions: http://www.brandshop.example/pan-eu/member-club/",
                text(card, R.id.item_voucher_back_txt_sub_2));

        // Tapping the conditions line opens an in-app web page in the drawer container, with the
        // URL passed in its arguments under KEY_URL_LOAD. Pressing back then returns to the
        // vouchers.
        card.findViewById(R.id.item_voucher_back_txt_sub_2).performClick();
        idle(Duration.ofMillis(100));
        assertEquals("Kipling Friends", text(menu, R.id.txt_title));
        WebViewGenericFragment web = (WebViewGenericFragment) menu.getSupportFragmentManager().findFragmentById(R.id.drawer_container);
        assertEquals("http://www.brandshop.example/pan-eu/member-club/", web.getArguments().getString("KEY_URL_LOAD"));
        menu.onBackPressed();
        idle(Duration.ofMillis(100));
        assertEquals("My vouchers", text(menu, R.id.txt_title));

        // another screen over the vouchers and back: the pages come back with them
        HandleFragmentsActivityGral.changeFragment(HomeFragment.class, menu.getSupportFragmentManager());
        idle(Duration.ofMillis(100));
        menu.getSupportFragmentManager().popBackStack();
        idle(Duration.ofMillis(100));
        // After Home replaces the vouchers and the back stack is popped, the pager must rebuild
        // its pages rather than come back empty.
        assertEquals("A gift for you", text(menu.findViewById(R.id.horizontal_voucher_pager), R.id.item_voucher_txt_title));

        // The expired tab shows one page; of the four vouchers, only BIRTHDAY's date is in the
        // past.
        HandleFragmentsActivityGral.putVoucherFragmentInTab(menu.getSupportFragmentManager(), VoucherSwipeFragment.TYPO_VOUCHER_EXPIRED);
        idle(Duration.ofMillis(100));
        assertEquals(1, ((ViewPager) menu.findViewById(R.id.horizontal_voucher_pager)).getAdapter().getCount());
    }

    @Test
    public void aCustomerWithoutValidVouchersSeesTheEmptyText() {
        String email = "nina@example.test";
        GralMenuActivity menu = logIn(email);
        // The customer's only voucher is redeemed, so the count is 0 and the pager gives way to
        // the empty text.
        AccountApi.of(server).addVoucher(email, voucher("GIFT", "10", "2099-06-30T23:59:59", true));
        TextView count = openMyAccount(menu);
        waitFor(() -> "0".equals(count.getText().toString()));

        menu.findViewById(R.id.my_account_btn_vouchers).performClick();
        idle(Duration.ofMillis(100));
        assertEquals(View.GONE, menu.findViewById(R.id.horizontal_voucher_pager).getVisibility());
        assertEquals(View.VISIBLE, menu.findViewById(R.id.horizontal_voucher_empty).getVisibility());
        assertEquals("You have no valid vouchers at the moment.", text(menu, R.id.horizontal_voucher_empty));
    }

    @Test
    public void aRefusedAccessTokenShowsTheServersMessage() {
        GralMenuActivity menu = logIn("rex@example.test");
        // The token is replaced after login but before the account opens, so the request goes out
        // with a token the server refuses, and the toast repeats the server's own message.
        UtilPreferences.set("access_token", "expired-token");
        openMyAccount(menu);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Invalid access token", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void activitiesShowTheTimelineAndOneChartColumnPerMonthAndRefreshOnPull() throws Exception {
        String email = "tim@example.test";
        GralMenuActivity menu = logIn(email);
        AccountApi account = AccountApi.of(server);
        account.addActivity(email, "DOWNLOADAPP", "2024-01-05T10:00:00", 10);
        account.addActivity(email, "COMPLETEPROFILE", "2024-01-06T11:00:00", 25);
        account.addTransaction(email, "2024-03-10T12:00:00", 120, null);
        account.addTransaction(email, "2024-06-01T16:00:00", 80, null);

        openMyAccount(menu);
        menu.findViewById(R.id.my_account_btn_transactions_activities).performClick();
        idle(Duration.ofMillis(50));
        RecyclerView timeline = menu.findViewById(R.id.recycler_timeline);
        waitFor(() -> timeline.getAdapter() != null);
        idle(Duration.ofMillis(100));
        assertEquals("Activities", ((TextView) menu.findViewById(R.id.txt_title)).getText().toString());
        // The timeline mixes activities and purchases, newest first.
        assertEquals("[Purchase June 1 + 80 points, Purchase March 10 + 120 points, Profile completed January 6 + 25 points, "
                + "App downloaded January 5 + 10 points]", rows(timeline).toString());
        RecyclerView chart = menu.findViewById(R.id.recycler_transactions);
        // Four columns are March through June inclusive, the months of the two purchases with
        // April and May filled in. If the January activities counted, there would be six.
        assertEquals(4, chart.getAdapter().getItemCount());

        // An activity added after the first load can appear only through the refresh below.
        account.addActivity(email, "CATCHMONKEY", "2024-06-15T09:30:00", 5);
        SwipeRefreshLayout pull = menu.findViewById(R.id.swipeRefreshLayout);
        // SwipeRefreshLayout has no public getter for its listener, so reflection reads the
        // private mListener the screen registered and calls the same code a pull would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // Setting refreshing first reproduces the spinner a pull leaves behind, so the final check
        // that it is false shows the screen turned it off.
        pull.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(pull)).onRefresh();
        waitFor(() -> timeline.getAdapter().getItemCount() == 5);
        idle(Duration.ofMillis(100));
        // The June 15 activity is the newest, so it lands in the top row.
        assertEquals("Monkey caught June 15 + 5 points", rows(timeline).get(0));
        assertEquals(false, pull.isRefreshing());
    }

    @Test
    public void monthColumnsFillEmptyMonthsAcrossTheYearAndKeepEachMonthsBestPurchase() {
        // The purchases are added out of date order on purpose.
        List<TransactionDto> purchases = new ArrayList<>();
        purchases.add(transaction("2024-12-02T10:00:00", "40"));
        purchases.add(transaction("2025-03-20T18:30:00", "15"));
        purchases.add(transaction("2024-12-24T09:00:00", "90"));
        ItemActivityTransactionAdapter adapter = new ItemActivityTransactionAdapter(purchases);

        // Columns run from December 2024 to March 2025 whatever the input order. January and
        // February appear with blank points, and December keeps 90 of its two purchases, 40 and
        // 90.
        assertEquals("[DEC '24 +90 Points, JAN '25 , FEB '25 , MAR '25 +15 Points]", columns(adapter).toString());
    }

    /** A customer the stand-in server holds, logged in on this device, at the main menu. */
    private static GralMenuActivity logIn(String email) {
        Map<String, Object> customer = new HashMap<>();
        customer.put("emailAddress", email);
        customer.put("firstName", "Tess");
        customer.put("lastName", "Ting");
        customer.put("cardNumber", "8860001234567");
        customer.put("points", "1250");
        customer.put("language", "en");
        customer.put("region", "EU");
        String token = server.addCustomer(customer);
        // A round trip through JSON turns the map into the CustomerDto stored under
        // customer_detail, so the device and the server hold the same customer.
        UtilPreferences.setObject("customer_detail", new Gson().fromJson(new Gson().toJson(customer), CustomerDto.class));
        // The issued token and the login flag are stored before the activity is built.
        UtilPreferences.set("access_token", token);
        UtilPreferences.set("usr_login", true);
        // setup() takes the activity through create, start, resume and visible.
        return Robolectric.buildActivity(GralMenuActivity.class).setup().get();
    }

    /** My account from the drawer's row 1; returns its valid-voucher count. */
    private static TextView openMyAccount(GralMenuActivity menu) {
        // Row 1 is My account; idling lets the screen change run before the count view is looked
        // up.
        shadowOf((ListView) menu.findViewById(R.id.drawer_options)).performItemClick(1);
        idle(Duration.ofMillis(50));
        return menu.findViewById(R.id.my_account_total_discount);
    }

    private static Map<String, Object> voucher(String type, String amount, String validUntil, boolean redeemed) {
        Map<String, Object> v = new HashMap<>();
        v.put("voucherType", type);
        v.put("voucherAmount", amount);
        v.put("currency", "€");
        v.put("validUntil", validUntil);
        // For example, "15%" gives "PROMO15".
        v.put("promotionCode", "PROMO" + amount.replace("%", ""));
        v.put("bgColor", "#C2185B");
        v.put("minSpendAmount", "0");
        v.put("redeemed", redeemed);
        return v;
    }

    private static String text(GralMenuActivity menu, int id) {
        return ((TextView) menu.findViewById(id)).getText().toString();
    }

    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** What a scanner reads from the code drawn in the image. */
    private static String decode(ImageView image) throws Exception {
        // The image must hold a BitmapDrawable, as a code drawn with setImageBitmap does.
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        // The stride equals the width, so the rows pack one after another into the array.
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // MultiFormatReader tries the formats it knows and throws when it finds no code, which
        // fails the test.
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
    }

    /** Each row of a list as the user reads it: its texts in order. */
    private static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        // getChildCount counts only the rows laid out on screen, so rows scrolled out of view are
        // missing from the list.
        for (int i = 0; i < list.getChildCount(); i++) {
            // trim drops the space that texts leaves after the last text.
            rows.add(texts(list.getChildAt(i)).trim());
        }
        return rows;
    }

    private static String texts(View view) {
        // Every TextView, including subclasses such as buttons, contributes its text followed by a
        // space.
        if (view instanceof TextView) {
            return ((TextView) view).getText() + " ";
        }
        StringBuilder all = new StringBuilder();
        // Groups are walked depth-first in child order, and views that are neither a TextView nor
        // a group add nothing. For example, a row holding TextViews "A" and "B" gives "A B ".
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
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
        // A detached FrameLayout serves as the parent for every holder created below.
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        List<String> columns = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Each position gets a fresh holder, so nothing from a previous binding carries over.
            ActivityTransactionHolder holder = adapter.onCreateViewHolder(parent, 0);
            adapter.onBindViewHolder(holder, i);
            // A month with no purchase has empty points, so its column reads "JAN '25 " with a
            // trailing space.
            columns.add(((TextView) holder.itemView.findViewById(R.id.item_transaction_tx_mes)).getText() + " "
                    + ((TextView) holder.itemView.findViewById(R.id.item_transaction_tx_point)).getText());
        }
        return columns;
    }
}
