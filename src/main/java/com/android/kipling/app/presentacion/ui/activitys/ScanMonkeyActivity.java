/*
 * Runs an augmented-reality scanner screen where a Wikitude ArchitectView hosts an HTML world that
 * does the recognition, and bridges that world to a Contentful store and a catch-monkey REST
 * request. onCreate binds views, builds the help tour and animations, and creates the
 * ArchitectView once camera permission is held; onPostCreate then registers listeners and loads
 * the language-specific page. The scan button calls World.scan() and loops a focus animation, and
 * the world answers through URLs handled in urlWasInvoked. The monkeyId, smilePoints and
 * monkeyImageUrl fields carry URL values to the request callbacks, which show the points popup.
 */
package com.android.kipling.app.presentacion.ui.activitys;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.kipling.R;
import com.android.kipling.app.AnalyticsTracking;
import com.android.kipling.app.contentfulspaces.MonkeySpace;
import com.android.kipling.app.data.rest.GeneralApiRest;
import com.android.kipling.app.data.rest.emailcatchmonkey.CatchMonkeyModelDto;
import com.android.kipling.app.data.rest.emailcatchmonkey.EmailCatchMonkeyDto;
import com.android.kipling.app.data.rest.emailcatchmonkey.EmailCatchMonkeyRequest;
import com.android.kipling.app.data.rest.login.CustomerDto;
import com.android.kipling.app.models.Monkey;
import com.android.kipling.app.presentacion.presenter.ScanMonkeyPresenter;
import com.android.kipling.app.presentacion.ui.adapters.ScanHelpScreenAdapter;
import com.android.kipling.app.utils.Functions;
import com.android.kipling.framework.data.network.IViewPostExecute;
import com.android.kipling.framework.ui.activity.BaseActivity;
import com.android.kipling.framework.util.UtilPreferences;
import com.contentful.java.cda.CDAClient;
import com.contentful.vault.SyncCallback;
import com.contentful.vault.SyncConfig;
import com.contentful.vault.SyncResult;
import com.contentful.vault.Vault;
import com.google.gson.Gson;
import com.viewpagerindicator.CirclePageIndicator;
import com.wikitude.architect.ArchitectStartupConfiguration;
import com.wikitude.architect.ArchitectView;

import java.io.IOException;
import java.util.ArrayList;

public class ScanMonkeyActivity extends BaseActivity implements ArchitectView.ArchitectUrlListener, ArchitectView.ArchitectWorldLoadedListener, View.OnClickListener, IViewPostExecute, ViewPager.OnPageChangeListener {

    @BindView(R.id.tvHeader)
    TextView tvHeader;
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.linearArchitectView)
    LinearLayout linearArchitectView;
    @BindView(R.id.ivCancelError)
    ImageView ivCancelError;
    @BindView(R.id.tv_Scan)
    TextView tvScan;
    @BindView(R.id.ivRightImage)
    ImageView ivRightImage;
    @BindView(R.id.linearAlpha)
    LinearLayout linearAlpha;
    @BindView(R.id.viewpager_help_tour)
    ViewPager viewpagerHelpTour;
    @BindView(R.id.circle_help_tour)
    CirclePageIndicator circleHelpTour;
    @BindView(R.id.tvHelpTourSkip)
    TextView tvHelpTourSkip;

    @BindView(R.id.layout_header)
    RelativeLayout layoutHeader;
    @BindView(R.id.layoutScanMonkeyError)
    RelativeLayout relScanMonkeyError;
    @BindView(R.id.rel_topView)
    RelativeLayout relTopView;

    @BindView(R.id.iv_focus_camera)
    ImageView ivFocusCamera;

    /**
     * Holds the last entry found by the Contentful lookup; the sync callback assigns it and then
     * checks it for null to choose between sending data to the world and showing an error.
     */
    Monkey monkeyEntry = null;
    
    /**
     * Set from the query parameters of the world's URLs and kept between calls, so a URL that
     * lacks one parameter reuses the value from an earlier URL; the request callbacks read all
     * three to fill the points popup.
     */
    private String monkeyId = "", smilePoints = "", monkeyImageUrl = "";

    /**
     * Stays null while camera permission is pending, when the device lacks the needed feature, or
     * when its onCreate throws, which is why every lifecycle forwarder below checks it.
     */
    ArchitectView architectView;

    /**
     * Only assigned in iniciarPresentacion; the permission, error and loading paths call it, so it
     * must be set before any of them run.
     */
    ScanMonkeyPresenter scanMonkeyPresenter;

    private Animation animZoomin;
    private Animation animZoomOut;

    /**
     * Layout resource ids of the help tour pages, filled once in setTourAdapter.
     */
    private ArrayList<Integer> tourLayoutIds = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base class takes the layout id, and ButterKnife.bind must follow it so the @BindView
        // fields exist before initData and setTourAdapter touch them.
        super.onCreate(savedInstanceState, R.layout.act_scan_monkey);
        ButterKnife.bind(this);
        initData();
        setTourAdapter();
        initAnimations();
        // Creates the ArchitectView here only when camera permission is already granted; otherwise
        // creation waits for onRequestPermissionsResult.
        checkForMarshMAllowPermission();
        AnalyticsTracking.setEvent("Scanner");
    }

    private void initData() {
        tvHeader.setText(getString(R.string.scanner_title).toUpperCase());
        ivRightImage.setImageResource(R.drawable.help);
        ivRightImage.setVisibility(View.VISIBLE);
        // The help button stays disabled until onPostCreate has set up the scanner view.
        ivRightImage.setEnabled(false);

        Drawable dr = ContextCompat.getDrawable(this, R.drawable.scan_button);
        // Makes the scan label exactly as wide as the scan button drawable's intrinsic width, so
        // the text lines up with the image.
        tvScan.getLayoutParams().width = dr.getIntrinsicWidth();

        viewpagerHelpTour.addOnPageChangeListener(this);
    }

    @Override
    protected void onPostCreate( Bundle savedInstanceState ) {
        super.onPostCreate(savedInstanceState);
        // Does nothing while architectView is still null, for example while the permission request
        // is pending; the permission callback repeats this step in that case.
        setUpArchitectView();
        ivRightImage.setEnabled(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // architectView is null if it was never created or failed to start, so each lifecycle call
        // is forwarded only when it exists.
        if ( this.architectView != null ) {
            this.architectView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if ( this.architectView != null ) {
            this.architectView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if ( this.architectView != null ) {
            this.architectView.onDestroy();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if ( this.architectView != null ) {
            this.architectView.onLowMemory();
        }
    }

    @OnClick({R.id.ivBack, R.id.ivCancelError, R.id.tv_Scan, R.id.ivRightImage, R.id.tvHelpTourSkip})
    @Override
    public void onClick(View pView) {

        switch (pView.getId()) {
            case R.id.ivBack:
                finishWithAnimation();
                break;
            case R.id.ivCancelError:
                relScanMonkeyError.setVisibility(View.GONE);
                // Re-enables scanning, which the monkeyNotRecognized URL disabled at the same time
                // as it showed this panel.
                tvScan.setEnabled(true);
                break;
            case R.id.ivRightImage:
                showViewPagerOptions(true);
                break;
            case R.id.tvHelpTourSkip:
                showViewPagerOptions(false);
                break;
            case R.id.tv_Scan:
                // Recognition runs in the world's JavaScript; its result comes back later through
                // urlWasInvoked, which also stops the focus animation started here.
                architectView.callJavascript("World.scan()");
                // Listeners are attached before starting, so the end of zoom-in starts zoom-out
                // and the reverse, giving a continuous loop.
                setAnimationListeners(true);
                ivFocusCamera.startAnimation(animZoomin);
                break;
        }

    }

    /**
     * Metodo para inicializar los presentadores de cada vista.
     * El presentador contiene el logico de presentacion de las vistas.
     */
    @Override
    public void iniciarPresentacion() {
        scanMonkeyPresenter = new ScanMonkeyPresenter(this);
    }

    private void initAnimations() {
        animZoomin = AnimationUtils.loadAnimation(this, R.anim.zoom_in);
        animZoomOut = AnimationUtils.loadAnimation(this, R.anim.zoom_out);
    }

    private void loadArchitectView() {
        // Returns a bit set of supported features; only the single bit tested below decides
        // whether the scanner can run.
        final int startupConfiguration = ArchitectView.getSupportedFeaturesForDevice( getApplicationContext() );
        /* check if the device supports the required feature */
        final boolean _2dTrackingConfigLoaded = ( startupConfiguration & 2 ) != 0;

        // Without that bit the activity shows a message and closes instead of creating a view.
        if ( !_2dTrackingConfigLoaded ) {
            Functions.ShowToast(this, getString(R.string.feature_support_message));
            finish();
            return;
        } else {
            /* feature is supported, so start the SDK */
            final ArchitectStartupConfiguration config = new ArchitectStartupConfiguration();
            config.setLicenseKey(getString(R.string.wikitude_sdk_key));
            config.setFeatures(1);

            // The view is added to the layout before its onCreate; if onCreate throws a
            // RuntimeException or Error, the field is reset to null so later calls skip it, and
            // the presenter shows the unsupported dialog.
            this.architectView = new ArchitectView(this);
            linearArchitectView.addView(architectView);
            try {
                this.architectView.onCreate( config );
            } catch (RuntimeException | Error rex) {
                architectView = null;
                scanMonkeyPresenter.showNoFeatureSupportDialog();
            }
        }
    }

    /**
     * Dispatches on the URL host. For example, a URL with host catchMonkey and query
     * monkeyId=7&smilePoints=20 stores both values and posts the catch when online. Unknown hosts
     * do nothing, and true is returned in every case.
     */
    @Override
    public boolean urlWasInvoked(String url) {
        Log.e("Url invoked Scanner", url);
        // Any answer from the world ends the scan, so the looping focus animation is stopped
        // first.
        cleraAppliedAnimations();
        Uri invokedUri = Uri.parse( url );

        String eventName = invokedUri.getHost();
        // A failed recognition disables the scan button and shows the error panel until
        // ivCancelError is pressed.
        if (eventName.equalsIgnoreCase("monkeyNotRecognized")) {
            tvScan.setEnabled(false);
            relScanMonkeyError.setVisibility(View.VISIBLE);
        } else if (eventName.equalsIgnoreCase("recognizedMonkey")) {
            // Only the monkeyId parameter is read here; without it the field keeps its earlier
            // value.
            for (String temp : invokedUri.getQueryParameterNames()) {
                if(temp.equalsIgnoreCase("monkeyId")) {
                    monkeyId = invokedUri.getQueryParameter("monkeyId");
                    break;
                }
            }
            monkeyRecognized(monkeyId);

        } else if (eventName.equalsIgnoreCase("catchMonkey")) {
            // Each recognised parameter overwrites its field; monkeyImageUrl is not sent in the
            // request but is kept for the popup shown afterwards.
            for (String temp : invokedUri.getQueryParameterNames()) {
                if(temp.equalsIgnoreCase("monkeyId")) {
                    monkeyId = invokedUri.getQueryParameter("monkeyId");
                }else if (temp.equalsIgnoreCase("smilePoints")){
                    smilePoints = invokedUri.getQueryParameter("smilePoints");
                }else if (temp.equalsIgnoreCase("monkeyImageUrl"))
                    monkeyImageUrl = invokedUri.getQueryParameter("monkeyImageUrl");
            }
            // When offline, nothing is sent and two toasts ask the user to scan again.
            if (Functions.isNetworkConnectionAvailable(this)) {
                catchMonkey(monkeyId, smilePoints);
            } else {
                Functions.ShowToast(this, getString(R.string.no_internet));
                Functions.ShowToast(this, getString(R.string.pls_try_again_scan_monkey));
            }
        }
        return true;
    }

    /**
     * There are three outcomes. If permission is already granted, the view loads now. If a
     * rationale is needed, the presenter's dialog is shown. Otherwise the system dialog is
     * requested with code 0 and answered in onRequestPermissionsResult.
     */
    private void checkForMarshMAllowPermission() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.CAMERA)) {
                scanMonkeyPresenter.showMarshMallowRationalDialog();
            } else {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.CAMERA},
                        0);
            }
        } else {
            loadArchitectView();
        }
    }

    private void monkeyRecognized(String monkeyId) {
        if (Functions.isNetworkConnectionAvailable(this)) {
            // The lookup runs in GetMonkeyInfoFromContentFul, which keeps scanning disabled until
            // its sync callback finishes.
            new GetMonkeyInfoFromContentFul().execute(monkeyId);
        }else{
            Functions.ShowToast(this, getString(R.string.no_internet));
            Functions.ShowToast(getBaseContext(), getString(R.string.pls_try_again_scan_monkey));
        }
    }

    private void catchMonkey(String monkeyId, String smilePoints) {
        // EmailCatchMonkeyRequest is given this activity, whose onPostExecuteSusefull and
        // onPostExecuteError receive the outcome.
        EmailCatchMonkeyDto emailCatchMonkeyDto = createRequest(monkeyId, smilePoints);
        new EmailCatchMonkeyRequest(this, getString(R.string.load)).executePost(emailCatchMonkeyDto, null);
    }

    private void setUpArchitectView() {

        if ( this.architectView != null ) {
            // onPostCreate must be forwarded before listeners are registered and the page is
            // loaded.
            this.architectView.onPostCreate();
            try {
                this.architectView.registerUrlListener(this);
                this.architectView.registerWorldLoadedListener(this);
                // The world page is chosen from the stored customer's language: FR loads the
                // French page, and any other value loads the default one. An IOException from load
                // is only printed.
                CustomerDto customerDto = UtilPreferences.getObject("customer_detail", CustomerDto.class);
                if (customerDto.getLanguage().equalsIgnoreCase("FR"))
                    this.architectView.load("Scanner/index_fr.html");
                else
                    this.architectView.load("Scanner/index.html");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void worldWasLoaded(String url) {
        // The scan button and focus frame appear only once the world page has loaded, so scanning
        // cannot start against an unloaded world.
        tvScan.setVisibility(View.VISIBLE);
        ivFocusCamera.setVisibility(View.VISIBLE);
    }

    @Override
    public void worldLoadFailed(int errorCode, String description, String failingUrl) {
        // A page that fails to load is reported with the same unsupported-feature dialog as a
        // failed start.
        scanMonkeyPresenter.showNoFeatureSupportDialog();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * Together with zoomOutListener this forms a ping-pong in which each animation's end starts
     * the other, until setAnimationListeners(false) removes both listeners.
     */
    Animation.AnimationListener zoomInListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            ivFocusCamera.startAnimation(animZoomOut);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    Animation.AnimationListener zoomOutListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            ivFocusCamera.startAnimation(animZoomin);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    /**
     * Clears the view's running animation, cancels both animations and detaches the listeners so
     * that no later end event starts a new cycle.
     */
    private void cleraAppliedAnimations() {
        ivFocusCamera.clearAnimation();
        animZoomin.cancel();
        animZoomOut.cancel();
        setAnimationListeners(false);
    }

    private void setAnimationListeners(boolean isZoomIn) {
        if (isZoomIn) {
            //---- set animation completion listeners to loop the image zoom ---------
            animZoomin.setAnimationListener(zoomInListener);
            animZoomOut.setAnimationListener(zoomOutListener);
        } else {
            animZoomin.setAnimationListener(null);
            animZoomOut.setAnimationListener(null);
        }
    }

    /**
     * Request code 0 matches the one passed in checkForMarshMAllowPermission.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 0: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // permission was granted, start the camera view.
                    loadArchitectView();
                    // Both steps are needed here because onPostCreate already ran while
                    // architectView was null, so its own setUpArchitectView call did nothing.
                    setUpArchitectView();
                } else {
                    // permission denied, the scanner can't work without it.
                    Functions.ShowToast(this, getString(R.string.allow_camera_permission));
                    finish();
                }
                return;
            }
        }
    }

    /**
     * Builds the catch request from stored data: the email from the saved customer, the saved
     * access token, the mobile-app source id, today's date, catch type SCAN, an empty location id,
     * and the scanned monkey id passed as sKey.
     */
    private EmailCatchMonkeyDto createRequest(String sKey, String smilePoints){
        CustomerDto customerDetails = UtilPreferences.getObject("customer_detail", CustomerDto.class);
        String sAccessToken = UtilPreferences.getString("access_token");

        EmailCatchMonkeyDto request = new EmailCatchMonkeyDto();
        request.setEmail(customerDetails.getEmailAddress());
        request.setAccessToken(sAccessToken);
        request.setSourceId(GeneralApiRest.MOBILE_APP);

        CatchMonkeyModelDto catchMonkeyModelDto = new CatchMonkeyModelDto();
        catchMonkeyModelDto.setCatchDate(Functions.getTodayDate());
        catchMonkeyModelDto.setCatchType("SCAN");
        // smilePoints comes from the URL as text; a value that is not an integer, including the
        // initial empty string, makes parseInt throw NumberFormatException.
        catchMonkeyModelDto.setSmilePoints(Integer.parseInt(smilePoints));
        catchMonkeyModelDto.setLocationId("");
        catchMonkeyModelDto.setMonkeyId(sKey);

        request.setEmailCatchMonkeyDto(catchMonkeyModelDto);
        return request;
    }

    /**
     * Metodo invocado cuando la peticion termine con exito.
     *
     * @param response respuesta de la peticion
     */
    @Override
    public void onPostExecuteSusefull(Object response) {

        Log.e("Success Response", response.toString());
        // The final flag false marks a new catch; the error callback passes true for an already
        // caught monkey.
        scanMonkeyPresenter.showPopupForPointAchived(this.monkeyId, this.smilePoints, this.monkeyImageUrl, false);

    }

    /**
     * Metodo invocado cuando la peticion termine con error.
     *
     * @param statusCode codigo de estado de la respuesta
     * @param error mensaje de error
     */
    @Override
    public void onPostExecuteError(int statusCode, String error) {
        Log.e("Error Response", error);
        Log.e("Error Status Code", "" + statusCode);
        // Only a 400 with one of two exact messages, compared ignoring case, counts as already
        // caught and still shows the popup; any other error is shown as a toast with a retry hint.
        if (statusCode == 400 && error.equalsIgnoreCase("Error: monkey already catched")){
            scanMonkeyPresenter.showPopupForPointAchived(this.monkeyId, this.smilePoints, this.monkeyImageUrl, true);
        }else if (statusCode == 400 && error.equalsIgnoreCase("Error: location monkey already caught")){
            scanMonkeyPresenter.showPopupForPointAchived(this.monkeyId, this.smilePoints, this.monkeyImageUrl, true);
        }else {
            Functions.ShowToast(getBaseContext(), error);
            Functions.ShowToast(getBaseContext(), getString(R.string.pls_try_again_scan_monkey));
        }
    }

    /**
     * Used only for the recognizedMonkey event; the real result is delivered from the Vault sync
     * callback, not from the task's return value.
     */
    private class GetMonkeyInfoFromContentFul extends AsyncTask<String , Void , Monkey> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // before the execution of the doInBackground method
            scanMonkeyPresenter.showLoadingProgress();
            // Scanning stays disabled until the sync callback re-enables it on the UI thread.
            tvScan.setEnabled(false);
        }

        @Override
        protected Monkey doInBackground(String... args) {
            // Space, token and endpoint come from system properties, each with a fallback value
            // when the property is unset.
            CDAClient client = CDAClient.builder()
                    .setSpace(System.getProperty("kipling.contentful.space", "kipling-monkeys"))
                    .setToken(System.getProperty("kipling.contentful.token", "kipling-cda-token"))
                    .setEndpoint(System.getProperty("kipling.contentful.url", "http://127.0.0.1:8089/cda/"))
                    .build();
            Vault.with(getApplicationContext(), MonkeySpace.class)
                    .requestSync(SyncConfig.builder().setClient(client).build(), new SyncCallback() {
                        @Override
                        public void onResult(SyncResult result) {
                            // Takes the first stored Monkey whose monkeyId equals the argument, or
                            // null when none matches after the sync.
                            monkeyEntry = Vault.with(getApplicationContext(), MonkeySpace.class)
                                    .fetch(Monkey.class)
                                    .where("monkeyId = ?", args[0])
                                    .first();
                            if (monkeyEntry != null)
                                onPostExecute(monkeyEntry);
                            // Progress and button state are reset on the UI thread whether or not
                            // an entry was found; a null entry shows the generic error toast.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    scanMonkeyPresenter.hideLoadingProgress();
                                    tvScan.setEnabled(true);
                                    if (monkeyEntry == null)
                                        Functions.ShowToast(ScanMonkeyActivity.this, getString(R.string.error_message));
                                }
                            });
                        }
                    });
            // Always null, so the framework's own onPostExecute call receives null and does
            // nothing; the entry arrives through the direct call inside the callback.
            return null;
        }

        @Override
        protected void onPostExecute(Monkey result) {
            // after the background code has finished execution
            super.onPostExecute(result);

            if (result != null) {
                // The entry is serialized with Gson and inserted unquoted into the call, so the
                // world receives it as a JavaScript object literal.
                Gson gson = new Gson();
                String jsonView = gson.toJson(result);

                architectView.callJavascript(String.format("World.loadMonkeyFromJsonData(%s)", jsonView));

            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The skip link is shown only on the first tour page.
        if (position == 0) {
            tvHelpTourSkip.setVisibility(View.VISIBLE);
        } else {
            tvHelpTourSkip.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onBackPressed() {
        // Back behaves like the back icon, finishing with the screen's exit animation.
        finishWithAnimation();
    }

    private void setTourAdapter() {
        tourLayoutIds.add(R.layout.scantour_inflater1);
        tourLayoutIds.add(R.layout.scantour_inflater2);
        ScanHelpScreenAdapter adapter = new ScanHelpScreenAdapter(this, tourLayoutIds);
        viewpagerHelpTour.setAdapter(adapter);
        circleHelpTour.setViewPager(viewpagerHelpTour);
        // A limit of 2 keeps both tour pages in memory, so paging never rebuilds them.
        viewpagerHelpTour.setOffscreenPageLimit(2);
    }

    /**
     * true shows the dimmed overlay, the tour and the skip link, and disables the help button so
     * it cannot be reopened; false hides them and re-enables it. Both paths reset to the first
     * page, so the next opening starts there.
     */
    public void showViewPagerOptions(boolean isVisible) {
        if (isVisible) {
            linearAlpha.setVisibility(View.VISIBLE);
            viewpagerHelpTour.setCurrentItem(0);
            viewpagerHelpTour.setVisibility(View.VISIBLE);
            circleHelpTour.setVisibility(View.VISIBLE);
            tvHelpTourSkip.setVisibility(View.VISIBLE);
            relTopView.setVisibility(View.VISIBLE);
            ivRightImage.setEnabled(false);

        } else {
            linearAlpha.setVisibility(View.GONE);
            viewpagerHelpTour.setVisibility(View.GONE);
            circleHelpTour.setVisibility(View.GONE);
            tvHelpTourSkip.setVisibility(View.GONE);
            relTopView.setVisibility(View.GONE);
            viewpagerHelpTour.setCurrentItem(0);
            ivRightImage.setEnabled(true);
        }
    }
}
