/*
 * Hosts the drawer menu. iniciarPresentacion fills the drawer rows from two parallel resource
 * arrays and puts HomeFragment in drawer_container, and a row tap closes the drawer and opens that
 * position's screen through HandleFragmentsActivityGral. Screens in the container drive the
 * toolbar through the lock, title and getter methods, and their permission answers come back
 * through onRequestPermissionsResult. Location tracking is shared state: locationManager is
 * non-null exactly while GPS updates are registered, and locationAsked limits the prompt to one
 * per activity instance.
 */
package com.android.kipling.app.presentacion.ui.activitys;

import android.Manifest;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.android.kipling.R;
import com.android.kipling.app.presentacion.UtilEditPerfilPhoto;
import com.android.kipling.app.presentacion.ui.adapters.ItemObject;
import com.android.kipling.app.presentacion.ui.adapters.NavigationAdapter;
import com.android.kipling.app.presentacion.ui.fragment.WebViewGenericFragment;
import com.android.kipling.app.presentacion.ui.fragment.gralmenu.CatchMonkeyFragment;
import com.android.kipling.app.presentacion.ui.fragment.gralmenu.ContactFragment;
import com.android.kipling.app.presentacion.ui.fragment.gralmenu.HomeFragment;
import com.android.kipling.app.presentacion.ui.fragment.gralmenu.KiplingFriendsFragment;
import com.android.kipling.app.presentacion.ui.fragment.gralmenu.MyAccountFragment;
import com.android.kipling.app.presentacion.ui.fragment.gralmenu.SocialFragment;
import com.android.kipling.app.presentacion.ui.fragment.gralmenu.inboxSwipeList.InboxListFragment;
import com.android.kipling.app.presentacion.ui.fragment.handle.HandleFragmentsActivityGral;
import com.android.kipling.framework.ui.activity.BaseActivity;

import java.util.ArrayList;

/**
 * Menu general: the drawer with the app's screens, shown in drawer_container.
 */
public class GralMenuActivity extends BaseActivity {

    /**
     * Drawer and toolbar views. None is null-checked, so each must be set before
     * iniciarPresentacion or any toolbar method runs.
     */
    DrawerLayout NavDrawerLayout;
    ListView NavList;
    TextView titleToolbar;
    ImageView imgTitle;
    ImageButton imgMenu;
    ImageButton imgBack;
    ImageView imgHelp;
    TextView textView25;

    /**
     * Request code whose answer goes back into initLocationTracking. It must differ from
     * MyAccountFragment.KEY_QUESTION_PERMISION_CAMERA, because the location branch is tested
     * first.
     */
    private static final int LOCATION_PERMISSION = 21;

    /**
     * Non-null only while updates are registered. It also acts as the flag that makes
     * initLocationTracking return early and lets stopLocationTracking be called repeatedly.
     */
    private LocationManager locationManager;
    /**
     * Not saved with the instance state, so a recreated activity may ask again.
     */
    private boolean locationAsked;
    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // Only keeps the provider's last known position fresh for the monkey screens.
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_gral_menu);
    }

    @Override
    public void iniciarPresentacion() {
        // Titles and icons are read by the same index, so both arrays need the same order; an
        // entry with no resource gives id 0.
        String[] titles = getResources().getStringArray(R.array.drawer_nav_options);
        TypedArray icons = getResources().obtainTypedArray(R.array.drawer_nav_icons);
        ArrayList<ItemObject> items = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            items.add(new ItemObject(Html.fromHtml(titles[i]), icons.getResourceId(i, 0)));
        }
        // The TypedArray is recycled right after the loop, once its values have all been read.
        icons.recycle();
        NavList.setAdapter(new NavigationAdapter(this, items));
        NavList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The drawer is closed first, so a new screen is never left under an open drawer.
                NavDrawerLayout.closeDrawer(NavList);
                openOption(position);
            }
        });
        // Home is the first and only back-stack entry under the other screens; a recreated
        // activity keeps the one it had.
        if (getSupportFragmentManager().findFragmentById(R.id.drawer_container) == null) {
            HandleFragmentsActivityGral.changeFragment(HomeFragment.class, getSupportFragmentManager());
        }
    }

    /**
     * Opens the screen of a drawer row. The drawer is open only on home (every other screen blocks
     * it), so each screen goes on top of home and back returns there.
     */
    private void openOption(int position) {
        FragmentManager manager = getSupportFragmentManager();
        // Positions follow the order of drawer_nav_options; 0 and any index past 8 fall to default
        // and change nothing. For example, row 2 opens the voucher fragment on tab index 0.
        switch (position) {
            case 1:
                HandleFragmentsActivityGral.changeFragment(MyAccountFragment.class, manager);
                break;
            case 2:
                HandleFragmentsActivityGral.putVoucherFragmentInTab(manager, 0);
                break;
            case 3:
                HandleFragmentsActivityGral.changeFragment(CatchMonkeyFragment.class, manager);
                break;
            case 4:
                // The web view's own default address is the shop.
                Bundle shop = new Bundle();
                shop.putString(WebViewGenericFragment.KEY_TITLE, getString(R.string.title_shop));
                shop.putBoolean(WebViewGenericFragment.KEY_NAVIGATION_VISIBLE, true);
                HandleFragmentsActivityGral.changeFragment(WebViewGenericFragment.class, manager, shop);
                break;
            case 5:
                HandleFragmentsActivityGral.changeFragment(InboxListFragment.class, manager);
                break;
            case 6:
                HandleFragmentsActivityGral.changeFragment(KiplingFriendsFragment.class, manager);
                break;
            case 7:
                HandleFragmentsActivityGral.changeFragment(SocialFragment.class, manager);
                break;
            case 8:
                HandleFragmentsActivityGral.changeFragment(ContactFragment.class, manager);
                break;
            default:
                break;
        }
    }

    public void menuClick(View view) {
        // img_menu toggles the drawer; any other view using this handler acts as back.
        if (view.getId() == R.id.img_menu) {
            toggleDrawer();
        } else {
            onBackPressed();
        }
    }

    public void toggleDrawer() {
        if (NavDrawerLayout.isDrawerOpen(NavList)) {
            NavDrawerLayout.closeDrawer(NavList);
        } else {
            NavDrawerLayout.openDrawer(NavList);
        }
    }

    /**
     * Screens other than home: the drawer stays closed and the left button goes back.
     */
    public void blockearMenu() {
        NavDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        imgMenu.setVisibility(View.GONE);
        imgBack.setVisibility(View.VISIBLE);
    }

    /**
     * The reverse of blockearMenu, for home: the drawer can be opened, and imgMenu shows instead
     * of imgBack.
     */
    public void desblockearMenu() {
        NavDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        imgMenu.setVisibility(View.VISIBLE);
        imgBack.setVisibility(View.GONE);
    }

    /**
     * showImgTitle and setNameTitleActivity always keep exactly one of imgTitle and titleToolbar
     * visible.
     */
    public void showImgTitle() {
        imgTitle.setVisibility(View.VISIBLE);
        titleToolbar.setVisibility(View.GONE);
    }

    public void setNameTitleActivity(CharSequence title) {
        titleToolbar.setText(title);
        titleToolbar.setVisibility(View.VISIBLE);
        imgTitle.setVisibility(View.GONE);
    }

    public ImageView getImgHelp() {
        return imgHelp;
    }

    public TextView getTextView25() {
        return textView25;
    }

    /**
     * Follows the device's position while a menu screen is shown, when location is allowed.
     */
    public void initLocationTracking() {
        // Returns early while updates are registered, so repeated calls from screens do not
        // register again.
        if (locationManager != null) {
            return;
        }
        // Only the fine permission starts tracking; with coarse alone this branch is taken.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Asked once per menu: the monkey catcher needs the position, and tracking starts once
            // it is allowed.
            if (!locationAsked) {
                // Set before the request because onRequestPermissionsResult calls back into this
                // method even after a denial. Without the flag, a refusal would bring the prompt
                // back again and again.
                locationAsked = true;
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION}, LOCATION_PERMISSION);
            }
            return;
        }
        LocationManager manager = (LocationManager) getSystemService(LOCATION_SERVICE);
        // With GPS off, nothing is registered and locationManager stays null, so a later call
        // tries again.
        if (manager != null && manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            // Updates no more often than every 60000 ms, and only after moving 50 m.
            manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 60000, 50, locationListener);
            locationManager = manager;
        }
    }

    public void stopLocationTracking() {
        if (locationManager != null) {
            // Removing the listener and clearing the field lets a later initLocationTracking
            // register again.
            locationManager.removeUpdates(locationListener);
            locationManager = null;
        }
    }

    @Override
    public void onBackPressed() {
        // An open drawer takes the back press, so back closes it before leaving a screen.
        if (NavDrawerLayout.isDrawerOpen(NavList)) {
            NavDrawerLayout.closeDrawer(NavList);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Menu screens ask for permissions through this activity: the answer goes on to the screen
     * shown.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Looked up before branching, so the fragment currently in drawer_container is the one
        // that gets the answer.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.drawer_container);
        if (requestCode == LOCATION_PERMISSION) {
            // Location answers stay here and never reach the fragment; initLocationTracking
            // rechecks the grant itself.
            initLocationTracking();
        } else if (requestCode == MyAccountFragment.KEY_QUESTION_PERMISION_CAMERA && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && fragment instanceof UtilEditPerfilPhoto.IEditPhotoPerfil) {
            // The camera permission asked for by the avatar button: the photo dialog opens now.
            new UtilEditPerfilPhoto((UtilEditPerfilPhoto.IEditPhotoPerfil) fragment).showCustomDialog();
        } else if (fragment != null) {
            // Every other code, including a denied camera request, goes to the fragment shown, if
            // there is one.
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
