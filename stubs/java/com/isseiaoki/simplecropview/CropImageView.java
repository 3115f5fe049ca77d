/*
 * Stand-in for SimpleCropView's CropImageView (the library is not served): a small working view
 * written for this project. It loads an image from a content:// or file:// Uri, shows it with a
 * square crop frame in the middle, and gives that square as the cropped bitmap.
 */
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.isseiaoki.simplecropview.callback.LoadCallback;

import java.io.InputStream;

public class CropImageView extends ImageView {

    private final Paint frame = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap source;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        frame.setStyle(Paint.Style.STROKE);
        frame.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        frame.setColor(Color.WHITE);
    }

    public void startLoad(Uri uri, LoadCallback callback) {
        try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
            source = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            source = null;
        }
        setImageBitmap(source);
        if (source != null) {
            callback.onSuccess();
        } else {
            callback.onError();
        }
    }

    /** The largest centred square of the loaded image, or null when none is loaded. */
    public Bitmap getCroppedBitmap() {
        if (source == null) {
            return null;
        }
        int side = Math.min(source.getWidth(), source.getHeight());
        return Bitmap.createBitmap(source, (source.getWidth() - side) / 2, (source.getHeight() - side) / 2, side, side);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (source == null || getDrawable() == null) {
            return;
        }
        // The image is shown fitted and centred, so the crop square sits in the middle of it.
        float scale = Math.min((float) getWidth() / source.getWidth(), (float) getHeight() / source.getHeight());
        float side = Math.min(source.getWidth(), source.getHeight()) * scale;
        float left = (getWidth() - side) / 2, top = (getHeight() - side) / 2;
        canvas.drawRect(left, top, left + side, top + side, frame);
    }
}
