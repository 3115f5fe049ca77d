/*
 * Stand-in for SimpleCropView's load callback (the library is not served): told when
 * CropImageView.startLoad has the image or could not read it.
 */
package com.isseiaoki.simplecropview.callback;

public interface LoadCallback {
    void onSuccess();

    void onError();
}
