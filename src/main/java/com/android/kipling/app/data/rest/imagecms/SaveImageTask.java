package com.android.kipling.app.data.rest.imagecms;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.android.kipling.framework.util.UtilImagen;
import com.android.kipling.framework.util.UtilPreferences;

/**
 * Writes the bitmap on a background thread. It then records the saved path in preferences under a
 * key chosen by image type, and passes the path (or an error) to the listener when there is one.
 */
public class SaveImageTask extends AsyncTask<String, Void, String> {
    private Bitmap bitmap;
    private TIPO_IMAGEN codImage;
    private Context context;
    private IPostDownloadImage view;

    /**
     * No listener is kept; the outcome is only written to preferences.
     */
    public SaveImageTask(Context c, Bitmap image, TIPO_IMAGEN codImage) {
        this.context = c;
        this.bitmap = image;
        this.codImage = codImage;
        view = null;
    }


    public SaveImageTask(Context c, Bitmap image, TIPO_IMAGEN codImage, IPostDownloadImage view) {
        this.context = c;
        this.bitmap = image;
        this.codImage = codImage;
        this.view = view;

    }

    @Override
    protected String doInBackground(String... arg0) {
        // arg0[0] is the file name, so the task must be executed with at least one argument.
        return UtilImagen.guardarImagen(context, arg0[0], bitmap);
    }

    @Override
    protected void onPostExecute(String result) {
        // The key is chosen from the image type. Each HOME_n and WIZARD_n slot has its own key, so
        // a later image of the same slot overwrites the stored path.
        String key = "";
        switch (codImage) {
            case SPLASH:
                key = "splash_path";
                break;
            case HOME_1:
                key = "home1_path";
                break;
            case HOME_2:
                key = "home2_path";
                break;
            case HOME_3:
                key = "home3_path";
                break;
            case HOME_4:
                key = "home4_path";
                break;
            case HOME_5:
                key = "home5_path";
                break;
            case HOME_6:
                key = "home6_path";
                break;
            case WIZARD_1:
                key = "wizard1_path";
                break;
            case WIZARD_2:
                key = "wizard2_path";
                break;
            case WIZARD_3:
                key = "wizard3_path";
                break;
            case WIZARD_4:
                key = "wizard4_path";
                break;
            default:
                break;
        }
        // onPostExecute runs on the main thread, and the path returned by guardarImagen is stored
        // exactly as returned.
        UtilPreferences.set(key, result);
        // guardarImagen returns null when the file could not be written.
        if (view != null) {
            if (result != null) {
                view.onResultSusseful(result);
            } else {
                view.onResultError("Image fout opslaan");
            }
        }
    }

    /**
     * HOME_n and WIZARD_n follow the item's position in the home and slider lists, counting from
     * 1.
     */
    public enum TIPO_IMAGEN {
        SPLASH,
        HOME_1,
        HOME_2,
        HOME_3,
        HOME_4,
        HOME_5,
        HOME_6,
        WIZARD_1,
        WIZARD_2,
        WIZARD_3,
        WIZARD_4
    }
}
