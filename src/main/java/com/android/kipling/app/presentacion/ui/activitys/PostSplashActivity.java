/*
 * Shows the splash screen. It binds the image view, creates the presenter and then hands control
 * to presentarSplash. If the path stored under "splash_path" names an existing file, that image is
 * loaded with Picasso, scaled to fit the view, with the bundled splash drawable shown on a load
 * error; otherwise the layout's own image stays.
 */
package com.android.kipling.app.presentacion.ui.activitys;

import android.os.Bundle;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.kipling.R;
import com.android.kipling.app.presentacion.presenter.PostSplashPresenter;
import com.android.kipling.framework.data.local.helper.DBHelper;
import com.android.kipling.framework.util.UtilDirectorio;
import com.android.kipling.framework.util.UtilPreferences;
import com.android.kipling.framework.util.UtilString;
import com.j256.ormlite.android.apptools.OrmLiteBaseActivity;
import com.squareup.picasso.Picasso;

import java.io.File;

/**
 * Actividad para iniciar la presentación del descargado del splash.
 */
public class PostSplashActivity extends OrmLiteBaseActivity<DBHelper> {
    @BindView(R.id.activity_splash_logan) public ImageView imageViewSplash;
    private PostSplashPresenter presenter;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Binding must precede inicilizarPresentacion, since setImageViewSplash writes into
        // imageViewSplash.
        ButterKnife.bind(this);
        inicilizarPresentacion();
    }

    private void inicilizarPresentacion(){
        presenter = new PostSplashPresenter(this);
        // The splash image is set before presentarSplash runs.
        this.setImageViewSplash();
        this.presenter.presentarSplash();
    }

    public void setImageViewSplash() {


        String data = UtilPreferences.getString("splash_path");

        // The null-or-empty check comes before the file check, so the file lookup runs only on a
        // real path.
        if (!UtilString.isNullOrEmpty(data) && UtilDirectorio.fileExist(data)) {
            File splashPath = new File(data);
            // fit() waits until the view is measured and scales the image to its size.
            Picasso.with(getApplicationContext()).load(splashPath).error(R.drawable.splash).fit().into(imageViewSplash);
        }

    }

}
