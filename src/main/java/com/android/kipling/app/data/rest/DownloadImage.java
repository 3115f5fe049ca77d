/*
 * Downloads an image to a file named pic.png in the background, then back on the UI thread opens a
 * Twitter tweet composer with that image attached. If the download gives no file, it shows a toast
 * instead. The file field carries the result from doInBackground to onPostExecute.
 */
package com.android.kipling.app.data.rest;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import com.android.kipling.app.utils.Functions;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import java.io.File;

public class DownloadImage extends AsyncTask<String, String, Void> {
    private File file;
    private Context context;

    public DownloadImage(Context context) {
        file = null;
        this.context = context;
    }

    @Override
    protected Void doInBackground(String... path) {
        // Only the first argument is used; any further URLs passed to execute are ignored.
        file = Functions.downloadFile(context, path[0], "pic.png");
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        if (file != null)
            new TweetComposer.Builder(context)
                    .text("just setting up my Fabric.")
                    .image(Uri.fromFile(file))
                    .show();
        else
            Functions.ShowToast(context, "problem in image share");
    }
}
