/*
 * Receives a saved image's path, or a failure message.
 */
package com.android.kipling.app.data.rest.imagecms;

public interface IPostDownloadImage {
    void onResultSusseful(String path);

    void onResultError(String message);

}
