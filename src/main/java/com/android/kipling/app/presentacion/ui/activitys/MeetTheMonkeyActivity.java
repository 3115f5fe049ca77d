/*
 * Shows a grid of every monkey, marking the ones the logged-in customer has caught, with a side
 * letter index for jumping through the grid. When online, onCreate syncs the Contentful monkey
 * space into a local Vault and then posts a request for the customer's caught monkeys.
 * onPostExecuteSusefull merges the server entries with the Vault monkeys, stores them in the
 * database, sorts them by the name in the user's language and builds the grid. When offline, or
 * when the request fails, the same list is rebuilt from stored database rows instead. While the
 * grid is built, mapIndex records where each initial letter starts, and onTouch uses it to scroll.
 */
package com.android.kipling.app.presentacion.ui.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.kipling.R;
import com.android.kipling.app.AnalyticsTracking;
import com.android.kipling.app.contentfulspaces.MonkeySpace;
import com.android.kipling.app.data.rest.GeneralApiRest;
import com.android.kipling.app.data.rest.emailgetcatchmonkey.EmailGetCatchMonkeyDto;
import com.android.kipling.app.data.rest.emailgetcatchmonkey.EmailGetCatchMonkeyRequest;
import com.android.kipling.app.data.rest.emailgetcatchmonkey.EmailGetCatchMonkeyResponseDto;
import com.android.kipling.app.data.rest.login.CustomerDto;
import com.android.kipling.app.models.CatchMonkeyModel;
import com.android.kipling.app.models.Monkey;
import com.android.kipling.app.presentacion.presenter.MeetMonkeyPresenter;
import com.android.kipling.app.presentacion.ui.adapters.MTM_grid_adapter;
import com.android.kipling.app.presentacion.ui.widgets.GridViewWithHeaderAndFooter;
import com.android.kipling.app.utils.Functions;
import com.android.kipling.framework.data.local.helper.DBHelper;
import com.android.kipling.framework.data.network.IViewPostExecute;
import com.android.kipling.framework.ui.activity.BaseActivity;
import com.android.kipling.framework.util.UtilPreferences;
import com.contentful.java.cda.CDAClient;
import com.contentful.vault.SyncCallback;
import com.contentful.vault.SyncConfig;
import com.contentful.vault.SyncResult;
import com.contentful.vault.Vault;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Listens for touches on the letter index, clicks on the back image, and the success and error
 * callbacks of the catch-monkey request.
 */
public class MeetTheMonkeyActivity extends BaseActivity implements View.OnTouchListener, View.OnClickListener, IViewPostExecute{

    private MTM_grid_adapter mtm_grid_adapter;
    @BindView(R.id.gv_mtm_grid)GridViewWithHeaderAndFooter gvMtmGrid;
    @BindView(R.id.side_index)LinearLayout ll_indexLayout;
    @BindView(R.id.ivBack)ImageView ivBack;
    @BindView(R.id.tvHeader)TextView tvHeader;
    @BindView(R.id.ivRightImage)ImageView ivRightImage;
    @BindView(R.id.linearCatchMonkeyData)RelativeLayout linearCatchMonkeyData;
    @BindView(R.id.tvNoCatchMonkey)TextView tvNoCatchMonkey;
    
    private MeetMonkeyPresenter meetMonkeyPresenter;
    private CustomerDto dto;
    private String userLanguage;
    /**
     * Maps each initial letter to the position of the first monkey with that letter in the sorted
     * catchMonkeyModels; LinkedHashMap keeps the letters in insertion order.
     */
    private Map<String, Integer> mapIndex = null;
    private DBHelper dbHelper;
    /**
     * Pixel height of one index letter, used by onTouch as the hit band for each letter; 0 means
     * it has not been measured yet.
     */
    private int alphabetHeight = 0;


    /**
     * The list bound to the grid adapter; after a merge it holds one entry per Vault monkey,
     * caught or not.
     */
    private ArrayList<CatchMonkeyModel> catchMonkeyModels = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.act_meet_the_monkey);
        // init must run before fetchContentFulData because it loads dto and userLanguage, which
        // the request and the sort read; fetchContentFulData also uses meetMonkeyPresenter, which
        // is assigned in iniciarPresentacion.
        init();
        fetchContentFulData();
        AnalyticsTracking.setEvent("Meet the monkeys");
    }

    private void init() {
        mapIndex = new LinkedHashMap<String,Integer>();
        // The customer saved under "customer_detail" is dereferenced straight away, so one must
        // already be stored.
        dto = UtilPreferences.getObject("customer_detail", CustomerDto.class);
        userLanguage = dto.getLanguage().trim();
        // Keeps the first two characters of the trimmed language code as upper then lower case,
        // e.g. "de" or "DE" becomes "De"; the code needs at least two characters, and the result
        // is later appended to "monkeyName" for a reflective field lookup.
        userLanguage = (String.valueOf(userLanguage.charAt(0)).toUpperCase()) + String.valueOf(userLanguage.charAt(1)).toLowerCase();

        tvHeader.setText(getString(R.string.meet_monkey).toUpperCase());
        setListener();
        dbHelper = DBHelper.getInstance(this);
    }
    /**
     * getHeight is 0 until layout has run, so the measurement is posted to the first index child
     * and read afterwards, falling back to 36 if it is still 0; the index must already hold at
     * least one child view.
     */
    public void setAlphabetHeight(){
        if(alphabetHeight == 0){
            final View v = ll_indexLayout.getChildAt(0);
            v.post(new Runnable() {
                @Override
                public void run() {
                    if(v.getHeight() > 0){
                        alphabetHeight = v.getHeight();
                    }else{
                        alphabetHeight = 36;
                    }
                }
            });
        }
    }
    private void setListener() {
        ll_indexLayout.setOnTouchListener(this);
    }

    /**
     * Online means a sync followed by the API call behind a progress indicator; offline shows a
     * toast and falls back to stored rows.
     */
    private void fetchContentFulData() {
        if (Functions.isNetworkConnectionAvailable(this)) {
            meetMonkeyPresenter.showLoadingProgress();
            syncContentFulMonkeyData();
        } else {
            Functions.ShowToast(this, getString(R.string.no_internet));
            setOffLineDataIfAvailable();
        }
    }

    
    /**
     * The CDA space, token and endpoint come from system properties, with built-in defaults when a
     * property is unset.
     */
    private void syncContentFulMonkeyData() {
        CDAClient client = CDAClient.builder().setSpace(System.getProperty("kipling.contentful.space", "kipling-monkeys"))
                .setToken(System.getProperty("kipling.contentful.token", "kipling-cda-token"))
                .setEndpoint(System.getProperty("kipling.contentful.url", "http://127.0.0.1:8089/cda/")).build();
        Vault vault = Vault.with(getApplicationContext(), MonkeySpace.class);
        SyncConfig config = SyncConfig.builder().setClient(client).build();

        // SyncResult is not inspected, so the caught-monkey request follows every finished sync,
        // whether or not it succeeded.
        vault.requestSync(config, new SyncCallback() {
            @Override public void onResult(SyncResult result) {
                callApiforGettingCatchedMonkeys();
            }
        });
    }

    private void callApiforGettingCatchedMonkeys() {
        // go for getting catched monkey
        EmailGetCatchMonkeyDto emailGetCatchMonkeyDto = createRequest();
        // This activity and a loading message are passed to the request, and the second argument
        // to executePost is null.
        new EmailGetCatchMonkeyRequest(this, this.getString(R.string.load)).executePost(emailGetCatchMonkeyDto, null);
    }

    /**
     * Builds the request from the saved customer's email, the access token stored in preferences
     * and the MOBILE_APP source id.
     */
    private EmailGetCatchMonkeyDto createRequest()
    {
        EmailGetCatchMonkeyDto emailGetCatchMonkeyDto = new EmailGetCatchMonkeyDto();
        String accessToken = UtilPreferences.getString("access_token");
    
        emailGetCatchMonkeyDto.setEmail(dto.getEmailAddress());
        emailGetCatchMonkeyDto.setAccessToken(accessToken);
        emailGetCatchMonkeyDto.setSourceId(GeneralApiRest.MOBILE_APP);
    
        return emailGetCatchMonkeyDto;
    }

    /**
     * Finds the letter whose vertical band, from its top y up to alphabetHeight below it (both
     * ends exclusive), contains the touch, then scrolls the grid to that letter's start; a letter
     * missing from mapIndex keeps the grid's current selected position. Every child must be a
     * TextView. Positive positions get 3 added, e.g. a letter mapped to 5 selects 8, while 0 stays
     * 0. Returning true consumes every event, so drag moves keep scrolling.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        LinearLayout alphaLayout = (LinearLayout)v;
        for (int i = 0; i < alphaLayout.getChildCount(); i++) {

            TextView textView = (TextView) alphaLayout.getChildAt(i);

            if (event.getY() > textView.getY() && event.getY() < textView.getY() + alphabetHeight) {
                int selectedPosition = 0;
                if(mapIndex.get(textView.getText()) != null){
                    selectedPosition = mapIndex.get(textView.getText());
                }else{
                    selectedPosition = gvMtmGrid.getSelectedItemPosition();
                }
                if(selectedPosition > 0){
                    selectedPosition = selectedPosition + 3;
                }
                gvMtmGrid.setSelection(selectedPosition);
                break;
            }
        }
        return true;
    }

    /**
     * Bound to ivBack; the id check ignores any other view passed in.
     */
    @Override
    @OnClick({R.id.ivBack})
    public void onClick(View view) {
        if(view.getId() == R.id.ivBack){
            finishWithAnimation();
        }
    }
    
    /**
     * The system back button leaves through the same animated finish as the back image.
     */
    @Override
    public void onBackPressed()
    {
        finishWithAnimation();
    }

    @Override
    public void iniciarPresentacion() {
        meetMonkeyPresenter = new MeetMonkeyPresenter(this);
    }

    /**
     * For each sorted model, reads the name in the user's language by reflection on the field
     * "monkeyName" + userLanguage and takes its first character. On any exception (no such field,
     * null or empty name) it uses the English name instead. The finally block records only the
     * first position of each letter, e.g. sorted names "Ace", "Alf", "Bo" give {A:0, B:2} and the
     * letter list [A, B].
     */
    private void setCatchedMonkeyData() {
        ArrayList<String> arrInitailAlphaList = new ArrayList<>();
        for (int i = 0; i < catchMonkeyModels.size(); i++) {
            // generate initial Alphabet from All Monkey List
            String initailAlpha = "";
            try
            {
                Class monkeyClass = Monkey.class;

                String fieldName = "monkeyName" + (userLanguage);
                Field field = monkeyClass.getDeclaredField(fieldName);
                field.setAccessible(true); // Very important

                initailAlpha = ((String) field.get(catchMonkeyModels.get(i).getMonkey())).substring(0,1);
            }
            catch (Exception e)
            {
                e.printStackTrace();
                initailAlpha = catchMonkeyModels.get(i).getMonkey().monkeyNameEn().substring(0, 1);
            }
            finally
            {
                // remember the first position of each initial letter
                if(mapIndex.get(initailAlpha) == null){
                    mapIndex.put(initailAlpha, i);
                }
            }
            if (!arrInitailAlphaList.contains(initailAlpha))
                arrInitailAlphaList.add(initailAlpha);
        }

        // The presenter fills the index layout from the letter list, and only then can
        // setAlphabetHeight measure its first child.
        meetMonkeyPresenter.showAlphabeticalIndex(ll_indexLayout, arrInitailAlphaList);

        // set alpha height
        setAlphabetHeight();
        
        // adapter to bind data to gridview.
        mtm_grid_adapter = new MTM_grid_adapter(MeetTheMonkeyActivity.this, catchMonkeyModels, gvMtmGrid,userLanguage);
        
        // adding Icon Header to Gridview and setting the adapter.
        View header_layout = View.inflate(MeetTheMonkeyActivity.this,R.layout.mtm_gried_header_layout,null);
        gvMtmGrid.addHeaderView(header_layout);
        gvMtmGrid.setAdapter(mtm_grid_adapter);
    }
    
    /**
     * Hides the letter index and the grid container and shows the no-monkeys message.
     */
    private void showNoCatchedMonkeyView()
    {
        // hide alphabet index and grid when there are no monkeys.
        ll_indexLayout.setVisibility(View.GONE);
        linearCatchMonkeyData.setVisibility(View.GONE);
        // show monkey not present message
        tvNoCatchMonkey.setVisibility(View.VISIBLE);
    }
    
    /**
     * Clears the list first because addCatchMonkeyToList only appends. The merged list is saved to
     * the database for offline use before it is sorted. Sorting must come before
     * setCatchedMonkeyData, because the positions in mapIndex refer to the sorted order.
     */
    @Override
    public void onPostExecuteSusefull(Object object) {
        meetMonkeyPresenter.hideLoadingProgress();
        catchMonkeyModels.clear();
    
        EmailGetCatchMonkeyResponseDto emailGetCatchMonkeyResponseDto = (EmailGetCatchMonkeyResponseDto) object;
    
        // get Catched monkey data
        List<CatchMonkeyModel> catchMonkeyModelArrayList = emailGetCatchMonkeyResponseDto.getCatchMonkeyModelArrayList();
        addCatchMonkeyToList(catchMonkeyModelArrayList);

        if (catchMonkeyModels.size() > 0)
        {
            // set catched monkey data to grid when we have list
            dbHelper.createCatchMonkeyModelDTO();
            dbHelper.addCatchMonkeyDataToDb(catchMonkeyModels);
            Collections.sort(catchMonkeyModels, new CustomComparator(userLanguage));
            setCatchedMonkeyData();
            // show the alphabet index.
            ll_indexLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            showNoCatchedMonkeyView();
        }
    }
    
    /**
     * Logs and toasts the server message, then tries to show the rows stored by an earlier
     * successful fetch.
     */
    @Override
    public void onPostExecuteError(int codeError, String mensajeError) {
        meetMonkeyPresenter.hideLoadingProgress();
        Log.e("Meet monkey error", mensajeError);
        Log.e("Meet monkey error code", codeError + "");
        Functions.ShowToast(getBaseContext(), mensajeError);
        setOffLineDataIfAvailable();
    }
    
    /**
     * For each Vault monkey, searches the given list for an entry with the same id
     * (case-insensitive). A match gets the Monkey attached and counts as caught only when its
     * catch type is non-empty; a monkey with no match gets a not-caught placeholder using the
     * Vault smile points and updatedAt. The result is one appended entry per Vault monkey, in
     * Vault order, and entries whose id matches no Vault monkey are dropped. For example, Vault
     * [m1, m2] with server [{m2, type "x"}] gives [m1 not caught, m2 caught].
     */
    private void addCatchMonkeyToList(List<CatchMonkeyModel> cacthListFromServer) {
    
        // get all monkey list from database
        List<Monkey> monkeys = Vault.with(this, MonkeySpace.class).fetch(Monkey.class).all();

        // iterate all monkeys
        for (Monkey entry_monkey : monkeys) {
            // now we have all monkeys now checking if it exist in catched monkey list or not
            boolean isMonkeyExist = false;
            for (CatchMonkeyModel catchMonkeyModel : cacthListFromServer) {
                if (catchMonkeyModel.getMonkeyId().equalsIgnoreCase(entry_monkey.monkeyId())) {
                    // This monkey exists in the catched list
                    
                    catchMonkeyModel.setMonkey(entry_monkey);
                    //added to check if monkey is catched or not while all monkeys show
                    if(!TextUtils.isEmpty(catchMonkeyModel.getCatchType())){
                        catchMonkeyModel.setIsCatch(true);
                    }else{
                        catchMonkeyModel.setIsCatch(false);
                    }
                    catchMonkeyModels.add(catchMonkeyModel);
                    isMonkeyExist = true;
                    break;

                }
            }
            if (!isMonkeyExist) {
                // add an empty, not catched entry for this monkey
                CatchMonkeyModel catchMonkeyModel = new CatchMonkeyModel();
                catchMonkeyModel.setMonkey(entry_monkey);
                catchMonkeyModel.setCatchType("");
                catchMonkeyModel.setSmilePoints(entry_monkey.smilePoints());
                catchMonkeyModel.setMonkeyId(entry_monkey.monkeyId());
                catchMonkeyModel.setCatchDate(entry_monkey.updatedAt());
                catchMonkeyModel.setLocationId("");
                catchMonkeyModel.setIsCatch(false);
                catchMonkeyModels.add(catchMonkeyModel);
            }
        }
    }
    
    /**
     * Orders models by the monkey name in the user's language, picked by a case-insensitive code
     * match ("De" matches "DE") and defaulting to English. String.compareTo compares UTF-16 code
     * units, so "Zoe" sorts before "apple" and accented initials sort after "z".
     */
    public class CustomComparator implements Comparator<CatchMonkeyModel> {
        String userLanguage;
        
        public CustomComparator(String userLanguage){
            this.userLanguage = userLanguage;
        }
        
        @Override
        public int compare(CatchMonkeyModel lhs, CatchMonkeyModel rhs) {
            if(userLanguage.equalsIgnoreCase("DE")){
                return lhs.getMonkey().monkeyNameDe().compareTo(rhs.getMonkey().monkeyNameDe());
            }else if(userLanguage.equalsIgnoreCase("ES")){
                return lhs.getMonkey().monkeyNameEs().compareTo(rhs.getMonkey().monkeyNameEs());
            }else if(userLanguage.equalsIgnoreCase("FR")){
                return lhs.getMonkey().monkeyNameFr().compareTo(rhs.getMonkey().monkeyNameFr());
            }else if(userLanguage.equalsIgnoreCase("NL")){
                return lhs.getMonkey().monkeyNameNl().compareTo(rhs.getMonkey().monkeyNameNl());
            }else if(userLanguage.equalsIgnoreCase("IT")){
                return lhs.getMonkey().monkeyNameIt().compareTo(rhs.getMonkey().monkeyNameIt());
            }else{
                return lhs.getMonkey().monkeyNameEn().compareTo(rhs.getMonkey().monkeyNameEn());
            }
        }
    }
    
    /**
     * Rebuilds the grid from stored rows without saving them again; when the store is null or
     * empty it returns early and leaves the views as they are.
     */
    private void setOffLineDataIfAvailable(){
        List<CatchMonkeyModel> cacthListFromServer = dbHelper.getAllCatchedMonkeyFromDb();
        if(cacthListFromServer == null || cacthListFromServer.size() <= 0)
            return;
        addCatchMonkeyToList(cacthListFromServer);
        
        if (catchMonkeyModels.size() > 0)
        {
            // set catched monkey data to grid when we have list
            Collections.sort(catchMonkeyModels, new CustomComparator(userLanguage));
            setCatchedMonkeyData();
            
            // show the alphabet index.
            ll_indexLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            showNoCatchedMonkeyView();
        }
    }
    
    /**
     * Returns this activity itself.
     */
    public Activity getActivity(){
        return this;
    }
}
