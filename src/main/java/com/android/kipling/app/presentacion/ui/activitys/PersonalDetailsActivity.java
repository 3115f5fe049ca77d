/*
 * Hosts PersonalDetailsFragment in this activity's container and logs an "Edit Profile" analytics
 * event on create. Both network callbacks are empty, so any result sent to this activity is
 * ignored.
 */
package com.android.kipling.app.presentacion.ui.activitys;

import android.app.Activity;
import android.os.Bundle;

import com.android.kipling.R;
import com.android.kipling.app.AnalyticsTracking;
import com.android.kipling.app.presentacion.ui.fragment.gralmenu.PersonalDetailsFragment;
import com.android.kipling.app.presentacion.ui.fragment.handle.HandleFragmentsActivityGral;
import com.android.kipling.framework.data.network.IViewPostExecute;
import com.android.kipling.framework.ui.activity.BaseActivity;

public class PersonalDetailsActivity extends BaseActivity implements IViewPostExecute {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_personal_details);

        AnalyticsTracking.setEvent("Edit Profile");
    }

    @Override
    public void iniciarPresentacion() {
        // Adds the fragment into personal_details_container, passing null as the third argument.
        HandleFragmentsActivityGral.addFragment(PersonalDetailsFragment.class,
                getSupportFragmentManager(), null, R.id.personal_details_container);
    }

    @Override
    public void onPostExecuteSusefull(Object dto) {

    }

    @Override
    public void onPostExecuteError(int codeError, String mensajeError) {

    }

    /**
     * Returns this activity itself.
     */
    public Activity getActivity() {
        return this;
    }

}
