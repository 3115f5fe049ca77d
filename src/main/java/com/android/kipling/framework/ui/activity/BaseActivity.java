package com.android.kipling.framework.ui.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.kipling.R;
import com.android.kipling.app.KiplingApplication;
import com.android.kipling.app.presentacion.ui.activitys.GralMenuActivity;

import net.hockeyapp.android.CrashManager;
import net.hockeyapp.android.UpdateManager;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Actividad Base para compartir configuraciones basicas
 *
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * The Left Icon Action type
     */
    public enum LeftIconAction {
        /**
         * Left Icon shows Menu
         */
        MENU,
        /**
         * Left Icon shows Back Arrow
         */
        BACK
    }

    /**
     * Each activity keeps its own: what its setLeftIconAction last set decides what its left-icon
     * click does.
     */
    private LeftIconAction leftIconAction = LeftIconAction.MENU;
    private ActionBar mActionBar;

    @BindView(R.id.activity_bar_txt_title) protected TextView titleActionBar;
    @BindView(R.id.textView37) protected TextView statusBadge;
    @BindView(R.id.fragment_my_account_logued_next_1) protected ImageButton msjActionBar;
    @BindView(R.id.activity_bar_img_title) protected ImageView imgTitleActionBar;
    @BindView(R.id.activity_bar_img_back) protected ImageView leftIcon;

    private boolean doubleBackToExitPressedOnce;
    private int menuResource = R.menu.menu_general;
    /**
     * Define if can exit double click exit
     */
    private boolean doubleExit = true;


    /**
     * HockeyApp app id (32 hex digits): a setting, the system property kipling.hockeyapp.appid.
     */
    private static String APP_ID = System.getProperty("kipling.hockeyapp.appid", "00000000000000000000000000000000");


    /**
     * Overload, not an override: subclasses must call it from their own onCreate. Order matters:
     * the views bound next live in the action bar custom view, so setActionBar must run before
     * binding, and the hide calls need both.
     */
    public void onCreate(Bundle savedInstanceState, int contentView) {

        super.onCreate(savedInstanceState);
        setContentView(contentView);

        setActionBar();
        ButterKnife.bind(this);

        hideLeftIcon();
        hideActionBar();
        // Runs after the defaults (icon and bar hidden), so subclasses can show them again here.
        iniciarPresentacion();

        KiplingApplication.setLanguajeFromCustomer();


        // Color de la status bar con iconos oscuros
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // The translucent flag must be cleared and system bar backgrounds enabled, or the
            // status bar color is ignored.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.color_general_bg));
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        UpdateManager.unregister();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (KiplingApplication.flagLanguajeChanged) {
            // Posted so the restart runs after onResume returns, not inside it.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    // recreate() is unavailable below API 11, so the activity is restarted with
                    // its own intent.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                        finish();
                        startActivity(getIntent());
                    } else {
                        recreate();
                    }

                    // The flag is cleared here, so only the first activity resumed after a
                    // language change restarts.
                    KiplingApplication.flagLanguajeChanged = false;
                }
            }, 1);
        }

        checkForCrashes();

    }

    /**
     * Configure Action Bar
     */
    private void setActionBar() {
        // The theme must provide an action bar; otherwise this is null and the following calls
        // fail.
        mActionBar = getSupportActionBar();
        final String hex = "FFFEF0F6";
        mActionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#" + hex)));
        mActionBar.setDisplayShowHomeEnabled(false);
        mActionBar.setDisplayShowTitleEnabled(false);

        LayoutInflater mInflater = LayoutInflater.from(this);

        // With a null parent, the layout's root params are not applied; the action bar uses its
        // default custom view params.
        View mCustomView = mInflater.inflate(R.layout.actionbar, null);

        mActionBar.setCustomView(mCustomView);
        mActionBar.setDisplayShowCustomEnabled(true);

    }

    /**
     * Initialize Presentation
     */
    public abstract void iniciarPresentacion();

    /**
     * Hide Action Bar
     */
    public void hideActionBar() {
        mActionBar.hide();
    }

    /**
     * Show Action Bar
     */
    public void showActionBar() {
        mActionBar.show();
    }

    /**
     * Define Title using a String Resource
     */
    public void setTitleActionBar(int nameId) {
        // Text title and image title are exclusive: showing one hides the other.
        imgTitleActionBar.setVisibility(View.GONE);
        this.titleActionBar.setVisibility(View.VISIBLE);
        this.titleActionBar.setText(nameId);
    }

    /**
     * Define Title using a String
     *
     * @param title Text to show as title
     */
    public void setTitleActionBar(String title) {
        imgTitleActionBar.setVisibility(View.GONE);
        this.titleActionBar.setVisibility(View.VISIBLE);
        this.titleActionBar.setText(title);
    }

    /**
     * Show the app image as title instead of the text
     */
    public void setAppImageTitle() {
        imgTitleActionBar.setVisibility(View.VISIBLE);
        this.titleActionBar.setVisibility(View.GONE);
    }

    /**
     * Hide Left Icon of Action Bar
     */
    public void hideLeftIcon() {
        leftIcon.setVisibility(View.GONE);
    }

    /**
     * Show Left Icon of Action Bar
     */
    public void showLeftIcon() {
        leftIcon.setVisibility(View.VISIBLE);
    }

    /**
     * Define LeftIconAction
     *
     * @param action LeftIconAction to define
     */

    public void setLeftIconAction(LeftIconAction action) {

        leftIconAction = action;
        switch (leftIconAction) {
            case BACK:
                leftIcon.setImageResource(R.drawable.ic_arrow_back);
                break;
            case MENU:
            default:
                leftIcon.setImageResource(R.drawable.ic_menu);
                break;
        }
        // Setting an action always makes the icon visible.
        showLeftIcon();
    }

    /**
     * Hide Message Icon of Action Bar
     */
    public void hideIconMsg() {
        msjActionBar.setVisibility(View.GONE);
        statusBadge.setVisibility(View.GONE);
    }


    public void setCantMessg(int cantMessg) {
        // Only zero hides the badge; any other value, negative included, is shown as is.
        if (cantMessg != 0) {
            statusBadge.setVisibility(View.VISIBLE);
            statusBadge.setText(String.valueOf(cantMessg));
        } else {
            statusBadge.setVisibility(View.GONE);
        }

    }

    /**
     * Disabled Message Icon of Action Bar
     */
    public void disabledIconMsg() {
        // Greys out the icon and badge without hiding them.
        msjActionBar.setEnabled(false);
        statusBadge.setEnabled(false);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply fonts to every view this activity
        // inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Set Menu
     *
     * @param menuResource Menu Resource Id
     */
    protected void setMenu(int menuResource) {
        this.menuResource = menuResource;
    }

    @OnClick({R.id.activity_bar_img_back})

    public void onClickLeftIcon() {

        switch (leftIconAction) {
            case BACK:
                // Closes the soft keyboard before leaving so it does not stay on the previous
                // screen.
                View view = this.getCurrentFocus();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                onBackPressed();
                break;
            case MENU:
            default:
                // only the menu activity has a drawer to toggle
                if (this.getClass().equals(GralMenuActivity.class)) {
                    GralMenuActivity gralMenuActivity = (GralMenuActivity) this;
                    gralMenuActivity.toggleDrawer();
                }
                break;
        }
    }

    /**
     * Define if can exit after doble click.
     */
    public void setDoubleBackToExit(boolean doubleExit) {
        this.doubleExit = doubleExit;
    }

    /**
     * method to execute superclass onBackPressed
     */
    public void onBackPressedNormal() {
        // Skips the single-entry check in onBackPressed below.
        super.onBackPressed();
    }

    @Override
    public void onBackPressed() {

        // With exactly one fragment entry, popping would leave an empty container, so the activity
        // finishes instead.
        if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
            finish();
        } else {
            super.onBackPressed();
        }

    }

    // ################ APP CRASHES SECTION ####################

    /**
     * Verify Crashes on HockeyApp Server
     */
    private void checkForCrashes() {
        // Runs on every resume.
        CrashManager.register(this, APP_ID);
    }

// ############## OVERRIDING TRANSITION #####################

    /**
     * Finish the activity with a slide transition
     */
    protected void finishWithAnimation() {
        finish();
        // Must follow finish() so the slide applies to this exit.
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
    }
}
