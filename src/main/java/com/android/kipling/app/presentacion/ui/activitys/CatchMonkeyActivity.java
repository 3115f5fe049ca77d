/*
 * Runs the monkey-catching augmented-reality screen, in which an ArchitectView world loaded from
 * Catcher/index.html displays monkeys and the activity decides which ones to send it. Once camera
 * permission is granted and the world has loaded, it syncs the Contentful Vault space, looks up
 * the DEFAULT monkey and asks the server which monkeys the user has already caught. If the default
 * monkey is still uncaught it is shown first; otherwise location tracking starts and location POIs
 * that pass a visibility check are pushed to the world. When no POI qualifies, the fix times out
 * or the provider is disabled, a server-chosen random monkey is used instead. A catch reported by
 * the world through a catchMonkey URL is posted to the server, and every server reply comes back
 * through onPostExecuteSusefull or onPostExecuteError, which branch on the response type and share
 * caughtMonkeyList, isRandomFound and the last caught monkey fields.
 */
package com.android.kipling.app.presentacion.ui.activitys;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.kipling.R;
import com.android.kipling.app.AnalyticsTracking;
import com.android.kipling.app.contentfulspaces.MonkeySpace;
import com.android.kipling.app.data.rest.GeneralApiRest;
import com.android.kipling.app.data.rest.emailcatchmonkey.CatchMonkeyModelDto;
import com.android.kipling.app.data.rest.emailcatchmonkey.EmailCatchMonkeyDto;
import com.android.kipling.app.data.rest.emailcatchmonkey.EmailCatchMonkeyRequest;
import com.android.kipling.app.data.rest.emailcatchmonkey.EmailCatchMonkeyResponseDto;
import com.android.kipling.app.data.rest.emailgetcatchmonkey.EmailGetCatchMonkeyDto;
import com.android.kipling.app.data.rest.emailgetcatchmonkey.EmailGetCatchMonkeyRequest;
import com.android.kipling.app.data.rest.emailgetcatchmonkey.EmailGetCatchMonkeyResponseDto;
import com.android.kipling.app.data.rest.emailgetrandommonkey.EmailGetRandomMonkeyDto;
import com.android.kipling.app.data.rest.emailgetrandommonkey.EmailGetRandomMonkeyRequest;
import com.android.kipling.app.data.rest.emailgetrandommonkey.EmailGetRandomMonkeyResponseDto;
import com.android.kipling.app.data.rest.login.CustomerDto;
import com.android.kipling.app.models.CatchMonkeyModel;
import com.android.kipling.app.models.Monkey;
import com.android.kipling.app.presentacion.presenter.CatchMonkeyPresenter;
import com.android.kipling.app.presentacion.ui.widgets.Cathcer_Help_Dialog;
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
import com.wikitude.architect.ArchitectStartupConfiguration;
import com.wikitude.architect.ArchitectView;

import fr.quentinklein.slt.LocationTracker;
import fr.quentinklein.slt.TrackerSettings;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CatchMonkeyActivity extends BaseActivity implements View.OnClickListener, ArchitectView.ArchitectUrlListener, ArchitectView.ArchitectWorldLoadedListener, IViewPostExecute {


    /**
     * Value of monkeyId for the default monkey entry; fetchMonkeyDetails looks it up in Vault and
     * performValidationForDefaultMonkey looks for it among the caught monkeys.
     */
    private static final String MONKEY_KEY = "DEFAULT";
    /**
     * Preference key for the stored CustomerDto, whose email and language the requests and init
     * read.
     */
    private static final String CUSTOMER_INFO = "customer_detail";
    private static final String ACCESS_TOKEN = "access_token";
    /**
     * Request code that onRequestPermissionsResult matches to tell the camera answer apart from
     * the location answer.
     */
    private static final int CAMERA_PERMISSION = 0;
    private static final int LOCATION_PERMISSION = 1;
    /**
     * Wall-clock millis of the last POI refresh started from a location fix; 0 means no refresh
     * has happened yet.
     */
    private long lastPoiFetchTime;
    /**
     * Set once the tracker is created, so onResume restarts listening only after
     * enableLocationUpdates has run.
     */
    private boolean shouldUpdateLocation;
    /**
     * Latest fix from the tracker, used to filter POIs; it stays null until the first
     * onLocationFound.
     */
    private Location currentLocation;
    /**
     * Holds either the default monkey or the random monkey looked up in Vault, whichever was
     * fetched last; both load methods serialize this field.
     */
    private Monkey contentFulDefaultMonkey;
    /**
     * Null until camera permission is granted, and set back to null if the SDK fails to start, so
     * the lifecycle methods check it before forwarding.
     */
    ArchitectView architectView;
    private CatchMonkeyPresenter catchMonkeyPresenter;


    @BindView(R.id.ivBack)
    ImageView ivBack;

    @BindView(R.id.tvHeader)
    TextView tvHeader;

    @BindView(R.id.relArchitectView)
    RelativeLayout relArchitectView;


    /**
     * Help button; it starts disabled in init and is enabled in onPostCreate.
     */
    @BindView(R.id.ivRightImage)
    ImageView ivRightImage;

    @BindView(R.id.ivCancelError)
    ImageView ivCancelError;

    @BindView(R.id.ivNavMap)
    ImageView ivNavMap;

    /**
     * Error panel that oopsView shows or hides; the map button is hidden while it is shown.
     */
    @BindView(R.id.layoutCatchMonkeyError)
    RelativeLayout relCatchMonkeyError;


    @BindView(R.id.tvMonkeyError)
    TextView tvMonkeyError;


    /**
     * Values from the last catchMonkey URL, reused by the catch request and by the popups; they
     * start empty and keep their old value when a URL leaves a parameter out.
     */
    private String monkeyId = "", smilePoints = "", monkeyImageUrl = "";
    private String userLanguage;
    private LocationTracker tracker;

    /**
     * True while the random-monkey path is active; it is set before each random request and
     * cleared on each throttled POI refresh, so timeout and provider callbacks send at most one
     * random request between refreshes. The catch popup also reads it to pick where the monkey
     * data comes from.
     */
    private volatile boolean isRandomFound = false;
    /**
     * Filtered POI list sent to the world; it is rebuilt on every POI refresh.
     */
    private List<com.android.kipling.app.models.Location> contentFulLocationList = new ArrayList<>();
    /**
     * Shared by two replies: it holds the user's caught monkeys after the get-caught call, and the
     * random monkey list after the random call. Random popups read its first entry.
     */
    private List<CatchMonkeyModel> caughtMonkeyList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Passes the layout to BaseActivity's onCreate overload, which binds the views that init
        // then uses.
        super.onCreate(savedInstanceState, R.layout.act_catch_monkey);
        // Expects a customer record under CUSTOMER_INFO, because init calls getLanguage on it
        // directly.
        init();

        // Location is asked for later, by enableLocationUpdates, once the world needs a position.
        checkForMarshMAllowPermissionForCamera();

        AnalyticsTracking.setEvent("Play the monkey game");
    }

    /**
     * Sets up the header, help icon and error text, and disables the help and map buttons until
     * onPostCreate has tried to set up the AR view.
     */
    private void init() {
        userLanguage = UtilPreferences.getObject(CUSTOMER_INFO, CustomerDto.class).getLanguage();
        tvHeader.setText(getString(R.string.catcher_title).toUpperCase());

        ivRightImage.setImageResource(R.drawable.help);
        ivRightImage.setVisibility(View.VISIBLE);
        ivRightImage.setEnabled(false);

        tvMonkeyError.setText(getString(R.string.catch_monkey_error_message));

        ivNavMap.setEnabled(false);
    }

    /**
     * Creates the presenter with this activity as its view; it has to run before the permission
     * checks and before error handling that call catchMonkeyPresenter.
     */
    @Override
    public void iniciarPresentacion() {
        this.catchMonkeyPresenter = new CatchMonkeyPresenter(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // Runs after onCreate, so architectView already exists here only if camera permission was
        // granted before the screen opened.
        super.onPostCreate(savedInstanceState);
        setUpArchitectView();

        ivRightImage.setEnabled(true);
        ivNavMap.setEnabled(true);

    }

    @Override
    protected void onResume() {
        // Keeps the AR view and the location tracker in step with the activity, since onPause
        // stops both.
        super.onResume();
        if (null != architectView) {
            architectView.onResume();
        }

        // Restarts the tracker only when one has been created, location permission is present and
        // enableLocationUpdates has run; before that, resuming leaves location off.
        if (tracker != null && !Functions.isLocationPermissionMissing(getApplicationContext()) && shouldUpdateLocation) {


            // Returns without listening when neither fine nor coarse location is granted.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                return;
            }

            tracker.startListening();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        if (null != architectView) {
            architectView.onPause();
        }
        if (tracker != null) {
            // Stops fixes while paused, so onLocationFound cannot push a location or start a POI
            // refresh in the background.
            tracker.stopListening();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != architectView) {
            architectView.onDestroy();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (null != architectView) {
            architectView.onLowMemory();
        }
    }

    /**
     * Registers this activity for URL and world-loaded callbacks, then loads the world. It does
     * nothing when architectView is null, which is why onRequestPermissionsResult calls it again
     * after a late camera grant.
     */
    private void setUpArchitectView() {
        if (null != architectView) {
            architectView.onPostCreate();
            //This will load our world
            try {
                architectView.registerUrlListener(this);
                architectView.registerWorldLoadedListener(this);

                // The world load ends in worldWasLoaded or worldLoadFailed, and worldWasLoaded
                // starts the whole monkey flow.
                architectView.load("Catcher/index.html");

                // Sets a wide culling distance of 50000 for POIs in the world.
                architectView.setCullingDistance(50000);

            } catch (final IOException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * One handler for the four header and error buttons, dispatched on view id.
     */
    @OnClick({R.id.ivRightImage, R.id.ivNavMap, R.id.ivBack, R.id.ivCancelError})
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.ivRightImage:

                // Shows the help dialog; the button is only enabled after onPostCreate.
                Dialog catcher_help_dialog = new Cathcer_Help_Dialog(this);
                catcher_help_dialog.show();

                break;

            case R.id.ivBack:
                finishWithAnimation();

                break;

            case R.id.ivCancelError:
                // Dismisses the error panel and brings the map button back.
                oopsView(false);
                break;

            case R.id.ivNavMap:
                // Opens the catcher map with a left slide transition.
                Intent intent = new Intent(CatchMonkeyActivity.this, CatcherMapActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
                break;

        }

    }

    /**
     * If the camera is already granted, it builds the AR view at once. Otherwise it shows the
     * presenter's rationale dialog or requests the permission, and the result then arrives in
     * onRequestPermissionsResult.
     */
    private void checkForMarshMAllowPermissionForCamera() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                catchMonkeyPresenter.showMarshMallowRationalDialogForCamera();
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION);
            }

        } else {
            loadArchitectView();
        }
    }


    /**
     * For the camera, a grant builds and sets up the view, and a refusal shows a toast and closes
     * the screen. For location, control falls through to the check below; any other code is
     * ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            case CAMERA_PERMISSION:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    loadArchitectView();
                    // onPostCreate has already run with no view, so setup must be repeated here
                    // for the world to load.
                    setUpArchitectView();
                } else {
                    Functions.ShowToast(this, getString(R.string.allow_camera_permission));
                    finish();
                }
                return;

            case LOCATION_PERMISSION:
                break;

            default:
                return;
        }

        // A location grant starts the tracker; a refusal skips location and asks the server for a
        // random monkey instead.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            enableLocationUpdates();

        } else {

            // Marks the random path before sending the request, so the catch popup later takes its
            // data from caughtMonkeyList.
            isRandomFound = true;

            EmailGetRandomMonkeyDto dto = createRandoMonkeyRequest();
            new EmailGetRandomMonkeyRequest(this, getString(R.string.load)).executePost(dto, null);
        }
    }


    /**
     * Builds the ArchitectView inside relArchitectView with the Geo feature and the SDK key from
     * resources. If the SDK throws while starting, the view is dropped and the presenter shows the
     * unsupported-device dialog.
     */
    private void loadArchitectView() {

        this.architectView = new ArchitectView(this);
        this.relArchitectView.addView(this.architectView);
        final ArchitectStartupConfiguration config = new ArchitectStartupConfiguration();

        config.setLicenseKey(getString(R.string.wikitude_sdk_key));
        config.setFeatures(ArchitectStartupConfiguration.Features.Geo);
        try {
            this.architectView.onCreate(config);
        } catch (Error | RuntimeException exception) {
            this.architectView = null;
            catchMonkeyPresenter.showNoFeatureSupportDialog();
        }
    }

    /**
     * Called by the world when its JavaScript opens a URL. Only the catchMonkey host is handled:
     * monkeyId, smilePoints and monkeyImageUrl are copied from the query into fields, then the
     * catch is posted if the network is up, or two toasts ask the user to try again. It always
     * returns false.
     */
    @Override
    public boolean urlWasInvoked(String url) {
        Log.e("Url invoked Cathcer", url);
        Uri invokedUrl = Uri.parse(url);
        String host = invokedUrl.getHost();

        if (host.equalsIgnoreCase("catchMonkey")) {

            for (String parameterName : invokedUrl.getQueryParameterNames()) {

                // Parameter names are matched ignoring case, but the value is read with the exact
                // name; for example, monkeyId=M7 sets monkeyId to M7.
                if (parameterName.equalsIgnoreCase("monkeyId")) {
                    monkeyId = invokedUrl.getQueryParameter("monkeyId");
                }


                if (parameterName.equalsIgnoreCase("smilePoints")) {
                    smilePoints = invokedUrl.getQueryParameter("smilePoints");
                }

                if (parameterName.equalsIgnoreCase("monkeyImageUrl")) {
                    monkeyImageUrl = invokedUrl.getQueryParameter("monkeyImageUrl");
                }
            }

            if (Functions.isNetworkConnectionAvailable(this)) {
                catchMonkey(monkeyId, smilePoints);

            } else {

                Functions.ShowToast(this, getString(R.string.no_internet));
                Functions.ShowToast(this, getString(R.string.pls_try_again_scan_monkey));
            }

        }
        return false;
    }


    /**
     * Starts the content flow only after the world exists, because every later step calls into the
     * world's JavaScript.
     */
    @Override
    public void worldWasLoaded(String url) {

        syncContentFulMonkeyData(true, false);

    }

    @Override
    public void worldLoadFailed(int errorCode, String description, String failingUrl) {
        catchMonkeyPresenter.showNoFeatureSupportDialog();
    }


    /**
     * Syncs the Vault space with the client from getClient, then the flags choose the callback's
     * next step. With fetchMonkey set it checks the default monkey after world load; with isPoiReq
     * set it refreshes POIs after a location fix; with neither set it only syncs.
     */
    private synchronized void syncContentFulMonkeyData(final boolean fetchMonkey, final boolean isPoiReq) {

        Vault.with(getApplicationContext(), MonkeySpace.class)
                .requestSync(SyncConfig.builder()
                        .setClient(getClient())
                        .build(), new SyncCallback() {
                    @Override
                    public void onResult(SyncResult result) {
                        if (fetchMonkey) {
                            fetchMonkeyDetails();
                        } else if (isPoiReq) {

                            callJavaScriptViewForPOIMonkeys();
                        }
                    }
                });

    }


    /**
     * Queries Vault for the monkey whose monkeyId equals MONKEY_KEY, giving the clause monkeyId =
     * "DEFAULT". If it exists, the caught list is requested to see whether the user still needs
     * it; if not, the code goes straight to location-based POIs.
     */
    private void fetchMonkeyDetails() {

        String Key = "\"" + MONKEY_KEY + "\"";

        contentFulDefaultMonkey = Vault.with(getApplicationContext(), MonkeySpace.class)
                .fetch(Monkey.class)
                .where("monkeyId = " + Key).first();
        if (contentFulDefaultMonkey != null) {
            callApiForGettingCatchedMonkey();
        } else {
            enableLocationUpdates();
        }
    }


    /**
     * Same lookup as fetchMonkeyDetails but for the id chosen by the server. A match is sent to
     * the world as the random monkey; no match shows the error panel.
     */
    private void fetchRandomMonkeyDetails(String monkeyKeyRandom) {

        String Key = "\"" + monkeyKeyRandom + "\"";

        contentFulDefaultMonkey = Vault.with(getApplicationContext(), MonkeySpace.class)
                .fetch(Monkey.class)
                .where("monkeyId = " + Key).first();
        if (contentFulDefaultMonkey != null) {
            loadRandomMonkeyToJavaScript();
        } else {

            oopsView(true);
        }
    }


    /**
     * Shows progress, which onPostExecuteSusefull or onPostExecuteError hides, then posts the
     * catch.
     */
    private void catchMonkey(String monkeyId, String score) {

        catchMonkeyPresenter.showLoadingProgress();
        EmailCatchMonkeyDto dto = createRequest(monkeyId, score);
        new EmailCatchMonkeyRequest(this, getString(R.string.load)).executePost(dto, null);
    }


    // Catching A Monkey
    private EmailCatchMonkeyDto createRequest(String monkeyId, String score) {
        CustomerDto customerDto = UtilPreferences.getObject(CUSTOMER_INFO, CustomerDto.class);
        String token = UtilPreferences.getString(ACCESS_TOKEN);
        EmailCatchMonkeyDto dto = new EmailCatchMonkeyDto();
        dto.setEmail(customerDto.getEmailAddress());
        dto.setAccessToken(token);
        dto.setSourceId(GeneralApiRest.MOBILE_APP);

        CatchMonkeyModelDto catchMonkeyModelDto = new CatchMonkeyModelDto();
        catchMonkeyModelDto.setCatchDate(Functions.getTodayDate());
        catchMonkeyModelDto.setCatchType("CATCH");
        // Integer.parseInt throws NumberFormatException when score is not a plain integer, for
        // example an empty string when no smilePoints has arrived.
        catchMonkeyModelDto.setSmilePoints(Integer.parseInt(score));
        catchMonkeyModelDto.setLocationId("");
        catchMonkeyModelDto.setMonkeyId(monkeyId);

        dto.setEmailCatchMonkeyDto(catchMonkeyModelDto);
        return dto;
    }


    /**
     * Asks for location permission when it is missing, through the rationale dialog or a request
     * with LOCATION_PERMISSION whose result comes back to enableLocationUpdates or the random
     * path. With permission already present, it creates and starts the tracker once; later calls
     * do nothing while tracker is set.
     */
    private void enableLocationUpdates() {

        if (Functions.isLocationPermissionMissing(getApplicationContext())) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION) || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                catchMonkeyPresenter.showMarshMallowRationalDialogForLocation();

            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, LOCATION_PERMISSION);
            }
        } else {
            if (tracker == null) {
                shouldUpdateLocation = true;


                // Uses GPS and network providers, not passive, with updates at most every 10
                // seconds or 100 metres.
                TrackerSettings settings =
                        new TrackerSettings()
                                .setUseGPS(true)
                                .setUseNetwork(true)
                                .setUsePassive(false)
                                .setTimeBetweenUpdates(10 * 1000)
                                .setMetersBetweenUpdates(100);

                // Create the tracker
                tracker = new LocationTracker(getApplicationContext(), settings) {

                    @Override
                    public void onLocationFound(Location location) {

                        currentLocation = location;

                        // Feeds each fix to the AR view, so geo POIs are placed relative to the
                        // user.
                        architectView.setLocation(location.getLatitude(), location.getLongitude(), location.getAltitude(), location.getAccuracy());
                        // Throttles POI refreshes to one every more than 5000 ms. For example, a
                        // first fix at t refreshes because lastPoiFetchTime is 0, a fix at t+3000
                        // is skipped, and a fix at t+6000 refreshes again.
                        if (lastPoiFetchTime == 0 || (System.currentTimeMillis() - lastPoiFetchTime > 5000)) {
                            lastPoiFetchTime = System.currentTimeMillis();
                            // Each refresh resets the random flag, so a later timeout can request
                            // a random monkey again.
                            isRandomFound = false;
                            syncContentFulMonkeyData(false, true);
                        }
                    }

                    @Override
                    public void onTimeout() {

                        if (!isRandomFound) {

                            isRandomFound = true;

                            EmailGetRandomMonkeyDto dto = createRandoMonkeyRequest();
                            new EmailGetRandomMonkeyRequest(CatchMonkeyActivity.this, getString(R.string.load)).executePost(dto, null);
                        }
                    }


                    @Override
                    public void onProviderDisabled(@NonNull String provider) {
                        super.onProviderDisabled(provider);

                        if (!isRandomFound) {

                            isRandomFound = true;

                            EmailGetRandomMonkeyDto dto = createRandoMonkeyRequest();
                            new EmailGetRandomMonkeyRequest(CatchMonkeyActivity.this, getString(R.string.load)).executePost(dto, null);
                        }
                    }

                };

                // Returns without listening when neither location permission is granted;
                // enableLocationUpdates has already checked the permission above.
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                    return;
                }
                tracker.startListening();
            }
        }
    }


    /**
     * Reads every Location entry from Vault and keeps those that Functions.getisVisibleLocation
     * accepts for currentLocation and whose linked object is a Monkey. Any kept entries go to the
     * world; if none are kept a random monkey is requested, and if Vault holds no locations at all
     * the error panel is shown.
     */
    private void callJavaScriptViewForPOIMonkeys() {

        List<com.android.kipling.app.models.Location> list = Vault.with(getApplicationContext(), MonkeySpace.class)
                .fetch(com.android.kipling.app.models.Location.class)
                .all();

        if (list != null && list.size() > 0) {

            contentFulLocationList.clear();

            for (int i = 0; i < list.size(); i++) {

                if (Functions.getisVisibleLocation(currentLocation, list.get(i)) && list.get(i).object() != null && list.get(i).object() instanceof Monkey) {
                    contentFulLocationList.add(list.get(i));
                }
            }


            if (contentFulLocationList.size() > 0) {

                String json = new Gson().toJson(contentFulLocationList);
                Log.e("Entry object", json);
                oopsView(false);
                // Embeds the Gson array straight into the call; with two kept entries the script
                // becomes World.loadPoisFromJsonData([{...},{...}]).
                architectView.callJavascript(String.format("World.loadPoisFromJsonData(%s)", json));
            } else {
                oopsView(false);
                isRandomFound = true;

                EmailGetRandomMonkeyDto dto = createRandoMonkeyRequest();
                new EmailGetRandomMonkeyRequest(this, getString(R.string.load)).executePost(dto, null);
            }
        } else {


            oopsView(true);

        }
    }


    /**
     * Builds the random-monkey request from the stored customer email, access token and mobile
     * source id, the same identity fields as the other two requests.
     */
    private EmailGetRandomMonkeyDto createRandoMonkeyRequest() {
        CustomerDto customerDto = UtilPreferences.getObject(CUSTOMER_INFO, CustomerDto.class);
        EmailGetRandomMonkeyDto dto = new EmailGetRandomMonkeyDto();
        String token = UtilPreferences.getString(ACCESS_TOKEN);
        dto.setEmail(customerDto.getEmailAddress());
        dto.setAccessToken(token);
        dto.setSourceId(GeneralApiRest.MOBILE_APP);

        return dto;
    }


    /**
     * Scans the caught list for MONKEY_KEY, comparing ids without regard to case. If the default
     * monkey was already caught, the code moves on to location POIs; otherwise the default monkey
     * is sent to the world first.
     */
    private void performValidationForDefaultMonkey() {

        boolean isFound = false;

        for (int i = 0; i < caughtMonkeyList.size(); i++) {

            if (caughtMonkeyList.get(i).getMonkeyId().equalsIgnoreCase(MONKEY_KEY)) {
                isFound = true;
                break;
            }
        }

        if (isFound) {
            // Monkey found hence fetch POI details
            enableLocationUpdates();
        } else {
            //Load Default Monkey
            loadDefaultMonkeyToJavaScript();
        }
    }


    // Getting already Catched monkey details
    private void callApiForGettingCatchedMonkey() {

        // The reply arrives as EmailGetCatchMonkeyResponseDto in onPostExecuteSusefull.
        EmailGetCatchMonkeyDto dto = createRequest();

        new EmailGetCatchMonkeyRequest(this, getString(R.string.load)).executePost(dto, null);

    }


    /**
     * Overload with no arguments that builds the get-caught-monkeys request; the two-argument
     * createRequest builds the catch request.
     */
    private EmailGetCatchMonkeyDto createRequest() {
        CustomerDto customerDto = UtilPreferences.getObject(CUSTOMER_INFO, CustomerDto.class);
        EmailGetCatchMonkeyDto dto = new EmailGetCatchMonkeyDto();
        String token = UtilPreferences.getString(ACCESS_TOKEN);
        dto.setEmail(customerDto.getEmailAddress());
        dto.setAccessToken(token);
        dto.setSourceId(GeneralApiRest.MOBILE_APP);

        return dto;
    }


    /*Converting monkey object to Json and parsing it to Js view*/
    private void loadDefaultMonkeyToJavaScript() {

        // Serializes contentFulDefaultMonkey, which fetchMonkeyDetails has just filled with the
        // default monkey.
        String json = new Gson().toJson(contentFulDefaultMonkey);

        Log.e("Default monkey list", json);
        oopsView(false);
        architectView.callJavascript(String.format("World.loadDefaultMonkeyFromJsonData(%s)", json));

    }

    /*Converting monkey object to Json and parsing it to Js view*/
    private void loadRandomMonkeyToJavaScript() {

        String json = new Gson().toJson(contentFulDefaultMonkey);

        Log.e("Random monkey list", json);
        oopsView(false);
        // Sends the monkey found by fetchRandomMonkeyDetails through the world's random-monkey
        // entry point.
        architectView.callJavascript(String.format("World.loadRandomMonkeyFromJsonData(%s)", json));

    }


    /**
     * Builds the Contentful delivery client from the kipling.contentful.* system properties, using
     * built-in defaults when a property is unset.
     */
    private CDAClient getClient() {
        return CDAClient.builder()
                .setSpace(System.getProperty("kipling.contentful.space", "kipling-monkeys"))
                .setToken(System.getProperty("kipling.contentful.token", "kipling-cda-token"))
                .setEndpoint(System.getProperty("kipling.contentful.url", "http://127.0.0.1:8089/cda/"))
                .build();
    }


    @Override
    public void onBackPressed() {
        finishWithAnimation();
    }


    /**
     * Single success callback for all three requests, dispatched on the response type. Progress is
     * hidden first, whichever call produced the reply.
     */
    @Override
    public void onPostExecuteSusefull(Object object) {
        catchMonkeyPresenter.hideLoadingProgress();
        //get caturhedMonkeyList
        if (object instanceof EmailGetCatchMonkeyResponseDto) {

            EmailGetCatchMonkeyResponseDto dto = (EmailGetCatchMonkeyResponseDto) object;


            // A non-empty reply replaces caughtMonkeyList. Otherwise the list is left as it was,
            // which is empty on a first load, so the default monkey counts as uncaught and is
            // shown.
            if (dto.getCatchMonkeyModelArrayList() != null && dto.getCatchMonkeyModelArrayList().size() > 0) {
                caughtMonkeyList.clear();
                caughtMonkeyList.addAll(dto.getCatchMonkeyModelArrayList());

                if (caughtMonkeyList.size() > 0) {
                    performValidationForDefaultMonkey();
                } else {
                    enableLocationUpdates();
                }
            } else {
                performValidationForDefaultMonkey();
            }

        } else if (object instanceof EmailCatchMonkeyResponseDto) {

            // On the random path the popup takes id and points from the first random entry,
            // otherwise from the URL fields; the false flag marks a new catch.
            if (isRandomFound) {
                catchMonkeyPresenter.showPopupForPointAchived(caughtMonkeyList.get(0).getMonkeyId(), String.valueOf(caughtMonkeyList.get(0).getSmilePoints()), monkeyImageUrl, false);
            } else {
                catchMonkeyPresenter.showPopupForPointAchived(monkeyId, smilePoints, monkeyImageUrl, false);
            }


        } else if (object instanceof EmailGetRandomMonkeyResponseDto) {

            EmailGetRandomMonkeyResponseDto dto = (EmailGetRandomMonkeyResponseDto) object;


            // A non-empty reply replaces caughtMonkeyList and the first id is looked up in Vault;
            // an empty or null reply shows the error panel.
            if (dto.getCatchMonkeyModelArrayList() != null && dto.getCatchMonkeyModelArrayList().size() > 0) {
                caughtMonkeyList.clear();
                caughtMonkeyList.addAll(dto.getCatchMonkeyModelArrayList());

                if (caughtMonkeyList.size() > 0) {
                    fetchRandomMonkeyDetails(dto.getCatchMonkeyModelArrayList().get(0).getMonkeyId());
                }
            } else {

                oopsView(true);
            }

        }
    }

    /**
     * Switches between the error panel and the map button, so exactly one of the two is visible
     * after each call.
     */
    private void oopsView(boolean showError) {

        if (showError) {
            relCatchMonkeyError.setVisibility(View.VISIBLE);
            ivNavMap.setVisibility(View.GONE);
        } else {
            relCatchMonkeyError.setVisibility(View.GONE);
            ivNavMap.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Server refusals with code 400 and one of three already-caught messages, compared ignoring
     * case, show the popup with the true flag. The random case reads the first entry of
     * caughtMonkeyList. Any other error is shown as a toast with the server message.
     */
    @Override
    public void onPostExecuteError(int code, String message) {
        catchMonkeyPresenter.hideLoadingProgress();
        if (code == 400 && message.equalsIgnoreCase("Error: monkey already catched")) {

            catchMonkeyPresenter.showPopupForPointAchived(monkeyId, smilePoints, monkeyImageUrl, true);
        } else if (code == 400 && message.equalsIgnoreCase("Error: location monkey already caught")) {
            catchMonkeyPresenter.showPopupForPointAchived(monkeyId, smilePoints, monkeyImageUrl, true);

        } else if (code == 400 && message.equalsIgnoreCase("Error: random monkey already caught")) {
            catchMonkeyPresenter.showPopupForPointAchived(caughtMonkeyList.get(0).getMonkeyId(), String.valueOf(caughtMonkeyList.get(0).getSmilePoints()), monkeyImageUrl, true);
        } else {

            Functions.ShowToast(getBaseContext(), message);
        }
    }

    /**
     * Gives the request classes and the presenter this activity as their context.
     */
    @Override
    public Activity getActivity() {
        return this;
    }
}
