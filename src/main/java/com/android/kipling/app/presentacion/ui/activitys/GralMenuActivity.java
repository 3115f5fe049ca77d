package com.android.kipling.app.presentacion.ui.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.android.kipling.R;
import com.android.kipling.framework.ui.activity.BaseActivity;

/**
 * Menu general: the drawer with the app's screens, shown in drawer_container.
 */
public class GralMenuActivity extends BaseActivity {

    DrawerLayout NavDrawerLayout;
    ListView NavList;
    TextView titleToolbar;
    ImageView imgTitle;
    ImageButton imgMenu;
    ImageButton imgBack;
    ImageView imgHelp;
    TextView textView25;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_gral_menu);
    }

    @Override
    public void iniciarPresentacion() {

    }

    public void menuClick(View view) {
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
}
