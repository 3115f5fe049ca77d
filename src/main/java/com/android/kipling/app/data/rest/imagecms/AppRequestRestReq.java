/*
 * Fetches the image CMS info for one language, caches it in preferences under "cms_image" and then
 * starts one DownloadImageRestReq for each splash, home and slider entry, all sized from the
 * screen density. Each download saves its bitmap through SaveImageTask, which records the file
 * path under a key for the entry's slot. With the context-only constructor, as UtilImageCms uses
 * it, there is no view and the outcome is only cached; the view constructor also reports to the
 * view. getUrlCms and getUrlImage build the addresses used here and by UtilImageCms.
 */
package com.android.kipling.app.data.rest.imagecms;

import android.content.Context;
import android.util.DisplayMetrics;

import com.android.kipling.R;
import com.android.kipling.app.data.rest.imagecms.appResponse.AppResponseDto;
import com.android.kipling.app.data.rest.imagecms.appResponse.HomeAppResponseDto;
import com.android.kipling.app.data.rest.imagecms.appResponse.SliderAppresponseDto;
import com.android.kipling.app.data.rest.imagecms.appResponse.SplashAppResponseDto;
import com.android.kipling.framework.data.network.BaseRequest;
import com.android.kipling.framework.data.network.IViewPostExecute;
import com.android.kipling.framework.util.UtilPreferences;
import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;

import java.net.HttpURLConnection;
import java.util.ArrayList;

public class AppRequestRestReq extends BaseRequest {

    private IViewPostExecute view;
    private Context context;

    /**
     * Used for background refreshes. url is the full address, passed in the same base slot as
     * urlAbsoluta below with no path suffix, and view stays null so results are only cached.
     */
    public AppRequestRestReq(Context con, String url) {
        super(TipoRequest.JSON_OBJECT_REQUEST, con, null, url);
        context = con;
    }

    /**
     * The view form shows a progress dialog with the message, requests an absolute URL and reports
     * to the view.
     */
    public AppRequestRestReq(IViewPostExecute view, String mensajeProgreso, String urlAbsoluta) {
        super(TipoRequest.JSON_OBJECT_REQUEST, view.getActivity(), null, urlAbsoluta, true, mensajeProgreso);
        this.view = view;
        // Taken back from the base class, which got it from view.getActivity(); the density lookup
        // and the downloads below need it.
        context = getmContext();
    }


    @Override
    public void onErrorListener(VolleyError error) {
        String errorStr = getmContext().getString(R.string.error);
        NetworkResponse response;
        if (error != null && error.networkResponse != null && error.networkResponse.data != null) {
            response = error.networkResponse;
            String body = new String(error.networkResponse.data);
            try {
                AppResponseDto dto = parseJson(body, AppResponseDto.class);
                if (dto != null && dto.getRespMessage() != null) {
                    errorStr = dto.getRespMessage();
                }
            } catch (Exception e) {
                errorStr = getmContext().getString(R.string.error_with_server);
            }
        } else {
            response = new NetworkResponse(HttpURLConnection.HTTP_INTERNAL_ERROR, null, null, false);
        }
        // Only the view form has a view; the context form just drops the error.
        if (view != null) {
            view.onPostExecuteError(response.statusCode, errorStr);
        }
    }

    @Override
    public void onResponseListener(Object result) {
        // Cached before any download starts, so the reply is kept even if every image fails.
        AppResponseDto imageDTO = parseJson(result.toString(), AppResponseDto.class);
        UtilPreferences.setObject("cms_image", imageDTO);
        ArrayList<HomeAppResponseDto> homeList = imageDTO.getData().getHome();
        ArrayList<SliderAppresponseDto> sliderList = imageDTO.getData().getSlider();
        ArrayList<SplashAppResponseDto> splashList = imageDTO.getData().getSplash();

        // Image size chosen by screen density (dpi); larger size by default
        int WIGHT = 540;
        // Example: densityDpi 400 gives 480 by 720, 280 gives 320 by 480, and 480 keeps the
        // default 540 by 860; the width and height go into every image URL.
        int HEIGHT = 860;
        float density = this.context.getResources().getDisplayMetrics().densityDpi;
        if (density == DisplayMetrics.DENSITY_280 || density == DisplayMetrics.DENSITY_LOW || density == DisplayMetrics.DENSITY_MEDIUM) {
            HEIGHT = 480;
            WIGHT = 320;
        } else if (density == DisplayMetrics.DENSITY_400 || density == DisplayMetrics.DENSITY_MEDIUM) {
            HEIGHT = 720;
            WIGHT = 480;
        }

        String url;
        for (SplashAppResponseDto item :
                splashList) {
            // Every splash entry uses the SPLASH type, so all of them write the same splash_path
            // key; the file name is "splash_<imageId>.png".
            url = getUrlImage(WIGHT, HEIGHT, Integer.valueOf(item.getImageId()));
            String name = "splash_" + item.getImageId() + ".png";
            DownloadImageRestReq restReq = new DownloadImageRestReq(context, url, name, SaveImageTask.TIPO_IMAGEN.SPLASH, 0);
            restReq.executeGet(null, null);
        }

        // Position picks the slot. The first to sixth home entries map to HOME_1 to HOME_6, and a
        // seventh or later entry falls back to HOME_1 and shares its preference key.
        int counter = 1;

        for (HomeAppResponseDto item :
                homeList) {
            url = getUrlImage(WIGHT, HEIGHT, Integer.valueOf(item.getImageId()));
            SaveImageTask.TIPO_IMAGEN tipo;
            switch (counter) {
                case 1:
                    tipo = SaveImageTask.TIPO_IMAGEN.HOME_1;
                    break;
                case 2:
                    tipo = SaveImageTask.TIPO_IMAGEN.HOME_2;
                    break;
                case 3:
                    tipo = SaveImageTask.TIPO_IMAGEN.HOME_3;
                    break;
                case 4:
                    tipo = SaveImageTask.TIPO_IMAGEN.HOME_4;
                    break;
                case 5:
                    tipo = SaveImageTask.TIPO_IMAGEN.HOME_5;
                    break;
                case 6:
                    tipo = SaveImageTask.TIPO_IMAGEN.HOME_6;
                    break;
                default:
                    tipo = SaveImageTask.TIPO_IMAGEN.HOME_1;
            }
            String name = "home_" + item.getImageId() + ".png";
            DownloadImageRestReq restReq = new DownloadImageRestReq(context, url, name, tipo, 0);
            restReq.executeGet(null, null);
            counter++;
        }
        // Reset so that slider entries start at WIZARD_1; a fifth or later entry falls back to
        // WIZARD_1.
        counter = 1;
        for (SliderAppresponseDto item :
                sliderList) {
            url = getUrlImage(WIGHT, HEIGHT, Integer.valueOf(item.getImageId()));
            SaveImageTask.TIPO_IMAGEN tipo;
            switch (counter) {
                case 1:
                    tipo = SaveImageTask.TIPO_IMAGEN.WIZARD_1;
                    break;
                case 2:
                    tipo = SaveImageTask.TIPO_IMAGEN.WIZARD_2;
                    break;
                case 3:
                    tipo = SaveImageTask.TIPO_IMAGEN.WIZARD_3;
                    break;
                case 4:
                    tipo = SaveImageTask.TIPO_IMAGEN.WIZARD_4;
                    break;
                default:
                    tipo = SaveImageTask.TIPO_IMAGEN.WIZARD_1;
            }
            String name = "slide_" + item.getImageId() + ".png";
            DownloadImageRestReq restReq = new DownloadImageRestReq(context, url, name, tipo, 0);
            restReq.executeGet(null, null);
            counter++;
        }

        // Called once every download request has been issued, with the parsed reply.
        if (view != null) {
            view.onPostExecuteSusefull(imageDTO);
        }
    }

    /**
     * Address of the image CMS web service: a setting, the system property kipling.cms.url, by
     * default the stand-in server on this machine.
     */
    public static String getUrlCms() {
        return System.getProperty("kipling.cms.url", "http://127.0.0.1:8089/webservice");
    }

    /**
     * Example: getUrlImage(320, 480, 17) gives the CMS base followed by
     * "/get_image/?image_id=17&width=320&height=480&crop=false". The arguments come in the order
     * width, height, image id.
     */
    public static String getUrlImage(int wight, int height, int code) {
        return getUrlCms() + "/get_image/?image_id=" + String.valueOf(code) + "&width=" + String.valueOf(wight) + "&height=" + String.valueOf(height) + "&crop=false";
    }
}
