/*
 * Draws one node of a line chart inside an image view: a light gray line from the current node's
 * point toward its left neighbour, a line toward its right neighbour unless only the left one is
 * wanted, and a green dot at the current point. Callers pass values and a maximum through
 * dibujarLineas, dibujarLineaIzq or dibujarLineasNodoVacio. These store the state and build the
 * path only once onSizeChanged has set w and h, otherwise onSizeChanged builds it on first layout.
 * The empty-node variant draws one segment between the two neighbours with no dot, and every
 * height comes from getPosition mapping a value against the maximum.
 */
package com.android.kipling.app.presentacion.ui.fragment.gralmenu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import com.android.kipling.R;

public class TestImageView extends ImageView {
    private Paint mPaint;
    private Path mPath = new Path();
    private Paint mBitmapPaint = new Paint(Paint.DITHER_FLAG);
    private Bitmap mBitmap;
    private Canvas mCanvas;
    /**
     * Draw-mode flags; flagSize becomes true after the first size change and stays true, marking w
     * and h as known.
     */
    private boolean flagSoloIzq = false;
    private boolean flagNodoVacio = false;
    private boolean flagSize = false;

    /**
     * Width and drawable height; h excludes 24dp so that points keep a 12dp margin at the top and
     * bottom.
     */
    private int
            w,
            h;
    private int pActual, pPost, pAnt;
    private int pMin, pMax;
    private ImageView pRosa;
    /**
     * Number of view widths to the left neighbour's point; cantDer is the same count to the right.
     */
    private int cantIzq = 0;
    private int cantDer = 0;

    public TestImageView(Context context) {
        super(context);
    }

    public TestImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TestImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void dibujar(boolean soloIzq) {

        setPRosa();

        // Each rebuild replaces the bitmap and path with fresh blank ones, so earlier lines are
        // dropped.
        mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        mCanvas = new Canvas(mBitmap);
        mPath = new Path();
        mBitmapPaint = new Paint(Paint.DITHER_FLAG);

        float xLineaIzq, yLineaIzq, xLineaDer, yLineaDer;
        // With a count of zero the neighbour sits half a width outside the view edge; otherwise it
        // is placed cantIzq widths left of the centre, e.g. w 300 and cantIzq 2 give 150 - 600 =
        // -450.
        if (cantIzq == 0) {
            xLineaIzq = getXAnt();
            yLineaIzq = getYAnt();
        } else {
            xLineaIzq = (w / 2) - (w * cantIzq);
            yLineaIzq = getPosition(pAnt);
        }
        if (cantDer == 0) {
            xLineaDer = getXPost();
            yLineaDer = getYPost();
        } else {
            xLineaDer = (w / 2) + (w * cantDer);
            yLineaDer = getPosition(pPost);
        }

        mPath.moveTo(getXActual(), getYActual());
        mPath.lineTo(xLineaIzq, yLineaIzq);

        // moveTo starts a second subpath at the current point, so the right line does not continue
        // from the end of the left one.
        if (!soloIzq) {
            mPath.moveTo(getXActual(), getYActual());
            mPath.lineTo(xLineaDer, yLineaDer);
        }
    }

    public void dibujarLineas(int pAnt, int pActual, int pPost, int min, int max, ImageView pRosa, int cantIzq, int cantDer) {
        flagSoloIzq = false;
        flagNodoVacio = false;
        this.pActual = pActual;
        this.pAnt = pAnt;
        this.pPost = pPost;
        this.pMin = min;
        this.pMax = max;
        this.pRosa = pRosa;
        this.cantIzq = cantIzq;
        this.cantDer = cantDer;
        // Before the first layout w and h are zero, so building waits for onSizeChanged.
        if (flagSize) {
            dibujar(flagSoloIzq);
        }
        // invalidate makes onDraw run again with the new path.
        invalidate();
    }

    public void dibujarLineaIzq(int pAnt, int pActual, int pPost, int min, int max, ImageView pRosa, int cantIzq, int cantDer) {
        flagSoloIzq = true;
        flagNodoVacio = false;
        this.pActual = pActual;
        this.pAnt = pAnt;
        this.pPost = pPost;
        this.pMin = min;
        this.pMax = max;
        this.pRosa = pRosa;
        this.cantIzq = cantIzq;
        this.cantDer = cantDer;
        if (flagSize) {
            dibujar(flagSoloIzq);
        }
        invalidate();
    }

    /**
     * pActual is left unchanged because this mode draws no current point.
     */
    public void dibujarLineasNodoVacio(int pAnt, int pPost, int min, int max, ImageView pRosa, int cantIzq, int cantDer) {
        flagNodoVacio = true;
        this.pAnt = pAnt;
        this.pPost = pPost;
        this.pMin = min;
        this.pMax = max;
        this.pRosa = pRosa;
        this.cantIzq = cantIzq;
        this.cantDer = cantDer;
        if (flagSize) {
            dibujarNodoVacio();
        }
        invalidate();
    }

    private void dibujarNodoVacio() {
        setPRosa();

        mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        mCanvas = new Canvas(mBitmap);

        float xLineaIzq, yLineaIzq, xLineaDer, yLineaDer;
        xLineaIzq = (w / 2) - (w * cantIzq);
        yLineaIzq = getPosition(pAnt);
        xLineaDer = (w / 2) + (w * cantDer);
        yLineaDer = getPosition(pPost);

        mPath = new Path();
        mBitmapPaint = new Paint(Paint.DITHER_FLAG);

        mPath.moveTo(xLineaIzq, yLineaIzq);
        mPath.lineTo(xLineaDer, yLineaDer);
    }


    @Override
    protected void onSizeChanged(int nuevoAncho, int nuevoAlto, int vAncho, int vAlto) {
        super.onSizeChanged(nuevoAncho, nuevoAlto, vAncho, vAlto);
        w = nuevoAncho;
        h = nuevoAlto - getPixelFromDp(24);
        // Only the first size change builds the path; later changes update w and h, but the path
        // keeps its old coordinates until a draw method is called again.
        if (!flagSize) {
            flagSize = true;
            if (flagNodoVacio) {
                dibujarNodoVacio();
            } else {
                dibujar(flagSoloIzq);
            }
        }
    }

    //Puntos de nodo actual
    private float getXActual() {
        return w / 2;
    }

    private float getYActual() {
        return getPosition(pActual);
    }

    //Puntos de nodo izquierdo
    private float getXAnt() {
        // Half a width left of the left edge, while getXPost is half a width past the right edge,
        // e.g. w 300 gives -150 and 150*2 + 150 = 450.
        return -(w / 2);
    }

    private float getYAnt() {
        return getPosition(pAnt);
    }

    //Puntos de nodo derecho
    private float getXPost() {
        return ((w / 2) * 2) + (w / 2);
    }

    private float getYPost() {
        return getPosition(pPost);
    }

    //Extrae a qué altura debe estar el punto según su peso
    private float getPosition(int peso) {
        // Larger values sit higher: with h 200 and pMax 10, a value of 5 gives |1000/10 - 200| =
        // 100 plus 12dp, 10 gives 12dp at the top, and 0 gives 200 plus 12dp at the bottom;
        // integer division truncates, and a pMax of zero throws ArithmeticException.
        return ((Math.abs(((peso * h) / pMax) - h))) + getPixelFromDp(12);
    }

    private void setPRosa() {
        // Hides the passed view when a path is built; a null view is ignored.
        if (this.pRosa != null && this.pRosa.getVisibility() == View.VISIBLE) {
            this.pRosa.setVisibility(View.GONE);
        }
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Paints white over the image content before the bitmap and path are drawn.
        canvas.drawColor(Color.WHITE);

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setColor(getResources().getColor(R.color.lightGray));
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(3);

        canvas.drawBitmap(mBitmap, 0, 0, mBitmapPaint);
        canvas.drawPath(mPath, mPaint);

        if (!flagNodoVacio) {
            Paint p = new Paint();
            p.setAntiAlias(true);
            p.setDither(true);
            p.setColor(getResources().getColor(R.color.green));

            // The dot radius is 12dp, equal to the margin getPosition adds, so a dot at the top or
            // bottom value stays inside the view.
            canvas.drawCircle(getXActual(), getYActual(), getPixelFromDp(12), p);
        }
    }



    private int getPixelFromDp(int dp) {
        float densidad;
        // Scales dp by the screen's horizontal dpi over the default density of 160 and rounds to
        // the nearest pixel.
        densidad = getContext().getResources().getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT;
        return Math.round(dp * densidad);
    }



}
