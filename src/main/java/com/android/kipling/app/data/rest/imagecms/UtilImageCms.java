/*
 * Starts a background refresh of the image CMS info when the device has internet access, using no
 * view, so AppRequestRestReq only caches the reply and downloads the images. The language id sent
 * to the CMS comes from the stored customer if there is one, and otherwise from the device locale.
 */
package com.android.kipling.app.data.rest.imagecms;

import com.android.kipling.app.KiplingApplication;
import com.android.kipling.app.data.rest.login.CustomerDto;
import com.android.kipling.framework.util.UtilConectividad;
import com.android.kipling.framework.util.UtilPreferences;

public class UtilImageCms {

    public static void downloadImageInfoRest() {
        if (UtilConectividad.hayConexionInternet(KiplingApplication.APP_CONTEXT)) {
            getImageForLanguaje();
        }
    }

    private static void getImageForLanguaje() {
        String URL;
        CustomerDto dto = UtilPreferences.getObject("customer_detail", CustomerDto.class);
        if (dto != null) {
            // Region then language, both upper-cased: region "nl" and language "en" give "NLEN".
            String id = dto.getRegion().toUpperCase() + dto.getLanguage().toUpperCase();
            URL = AppRequestRestReq.getUrlCms() + "/get_info/?app_id=2&lang=" + id;
        } else {
            String id;
            String lang = KiplingApplication.APP_CONTEXT.getResources().getConfiguration().locale.getLanguage().toUpperCase();
            // Only six device languages are mapped. English and any other language, such as "PT",
            // get "EUEN".
            switch (lang) {
                case "ES":
                    id = "ESES";
                    break;
                case "EN":
                    id = "EUEN";
                    break;
                case "IT":
                    id = "ITIT";
                    break;
                case "FR":
                    id = "FRFR";
                    break;
                case "NL":
                    id = "NLNL";
                    break;
                case "DE":
                    id = "DEDE";
                    break;
                default:
                    id = "EUEN";
                    break;
            }
            URL = AppRequestRestReq.getUrlCms() + "/get_info/?app_id=2&lang=" + id;
        }
        // The application context is used, so the request holds no activity.
        AppRequestRestReq restReq = new AppRequestRestReq(KiplingApplication.APP_CONTEXT, URL);
        restReq.executeGet(null, null);
    }

}
