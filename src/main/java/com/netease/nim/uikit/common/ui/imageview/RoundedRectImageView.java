/*
 * Draws its image as a circle or a rounded rectangle, each with an optional border ring, or falls
 * back to normal ImageView drawing for TYPE_NONE. Shape, border color, border width and corner
 * radius come from XML attributes at construction. On each draw, onDraw turns the current drawable
 * into a bitmap and wraps it in a BitmapShader scaled to the area inside the border. It strokes
 * the border, then shifts the canvas by the border width and fills the shape with that shader.
 */
package com.netease.nim.uikit.common.ui.imageview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.netease.nim.uikit.R;

public class RoundedRectImageView extends AppCompatImageView {
    /**
     * things about type
     */
    public static final int TYPE_NONE = 0;
    public static final int TYPE_CIRCLE = 1;
    public static final int TYPE_ROUNDED_RECT = 2;

    /**
     * things about image
     */
    private static final ImageView.ScaleType SCALE_TYPE = ImageView.ScaleType.CENTER_CROP;
    private static final int DEFAULT_TYPE = TYPE_ROUNDED_RECT;
    private Bitmap mRawBitmap;

    /**
     * things about border
     */
    private static final int DEFAULT_BORDER_COLOR = Color.TRANSPARENT;
    private static final int DEFAULT_BORDER_WIDTH = 0;

    private static final int DEFAULT_RECT_ROUND_RADIUS = 10;

    private int mType;
    private int mBorderColor;
    private int mBorderWidth;

    private int mRectRoundRadius;

    private BitmapShader mShader;
    private Paint mPaintBitmap = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mPaintBorder = new Paint(Paint.ANTI_ALIAS_FLAG);

    private RectF mRectBorder = new RectF();
    private RectF mRectBitmap = new RectF();
    private Matrix mMatrix = new Matrix();

    private boolean mReady;
    private boolean mSetupPending;

    public RoundedRectImageView(Context context) {
        // This constructor skips initStyle, so mType stays 0 (TYPE_NONE) and the view draws like a
        // plain ImageView. Border width and corner radius also stay 0.
        super(context);
        initType();
    }

    public RoundedRectImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedRectImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initStyle(context, attrs);
        initType();
    }

    private void initStyle(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomAvatarStyle);
            mType = a.getInt(R.styleable.CustomAvatarStyle_type, DEFAULT_TYPE);
            mBorderColor = a.getColor(R.styleable.CustomAvatarStyle_bordercolor, DEFAULT_BORDER_COLOR);
            // Width and radius are read as plain integers, not dimensions, so they are raw pixels
            // with no density scaling.
            mBorderWidth = a.getInteger(R.styleable.CustomAvatarStyle_borderwidth, DEFAULT_BORDER_WIDTH);
            mRectRoundRadius = a.getInteger(R.styleable.CustomAvatarStyle_rectradius, DEFAULT_RECT_ROUND_RADIUS);
            a.recycle();
        }
    }

    @Override
    public ScaleType getScaleType() {
        return SCALE_TYPE;
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // Any scale type other than CENTER_CROP throws. CENTER_CROP itself is accepted silently
        // because initType already applied it through super.
        if (scaleType != SCALE_TYPE) {
            throw new IllegalArgumentException(String.format("ScaleType %s not supported.", scaleType));
        }
    }

    private Bitmap rawBitmap;

    @Override
    protected void onDraw(Canvas canvas) {
        rawBitmap = getBitmap(getDrawable());//在此得到一个显示到屏幕上的bitmap

        // Drawables that are neither BitmapDrawable nor ColorDrawable yield null and are drawn by
        // the superclass, without shape or border.
        if (rawBitmap == null || mType == TYPE_NONE) {
            super.onDraw(canvas);
            return;
        }

        final int canvasWidth = getWidth();
        final int canvasHeight = getHeight();
        final int minxy = Math.min(canvasWidth, canvasHeight);

        // A circle uses a square with the shorter side; for example, a 120x80 view draws an 80x80
        // circle in its top-left corner.
        final float drawableWidth = mType == TYPE_CIRCLE ? minxy : canvasWidth;
        final float drawableHeight = mType == TYPE_CIRCLE ? minxy : canvasHeight;

        final float border = mBorderWidth / 2f;
        // The bitmap area loses one border width on each side. With a 100x60 view and border 4,
        // the inner area is 92x52.
        final float borderDub = mBorderWidth * 2;

        // The shader is rebuilt only when the bitmap is a different object. A ColorDrawable yields
        // a new bitmap on every draw, so it is rebuilt each time.
        if (mShader == null ||
                !rawBitmap.equals(mRawBitmap)) {
            mRawBitmap = rawBitmap;
            mShader = new BitmapShader(mRawBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        }

        if (mShader != null) {
            // The two axes are scaled separately, so the image is stretched rather than cropped. A
            // 200x100 bitmap in a 92x52 area gets scale factors of 0.46 and 0.52.
            mMatrix.setScale((drawableWidth - borderDub) / rawBitmap.getWidth(),
                    (drawableHeight - borderDub) / rawBitmap.getHeight());
            mShader.setLocalMatrix(mMatrix);
        }

        mPaintBitmap.setShader(mShader);

        mPaintBorder.setStyle(Paint.Style.STROKE);
        mPaintBorder.setStrokeWidth(mBorderWidth);
        // With zero width, the stroke is made transparent so no border line shows.
        mPaintBorder.setColor(mBorderWidth > 0 ? mBorderColor : DEFAULT_BORDER_COLOR);

        if (mType == TYPE_CIRCLE) {
            final float cr = minxy / 2f;
            // A stroke is centred on its path, so the radius is reduced by half the width to keep
            // the ring inside the view. With minxy 100 and width 4, the radius is 48 and the
            // stroke covers 46 to 50.
            canvas.drawCircle(cr, cr, cr - border, mPaintBorder);
            // After the shift, the centre and radius are reduced by the width, so the filled
            // circle is centred at (50, 50) in view coordinates with radius 46. The shader's
            // origin also sits at the inner corner.
            canvas.translate(mBorderWidth, mBorderWidth);
            canvas.drawCircle(cr - mBorderWidth, cr - mBorderWidth, cr - mBorderWidth, mPaintBitmap);
        } else if (mType == TYPE_ROUNDED_RECT) {
            mRectBorder.set(border, border, drawableWidth - border, drawableHeight - border);
            mRectBitmap.set(0, 0, drawableWidth - borderDub, drawableHeight - borderDub);

            float r1 = 0;
            float r2 = 0;

            // Each radius is clamped at 0 when the border is thicker than the corner. With radius
            // 10 and width 4, the border uses 8 and the image uses 6.
            if (this.mRectRoundRadius - border > 0) {
                r1 = mRectRoundRadius - border;
            }

            if (this.mRectRoundRadius - mBorderWidth > 0) {
                r2 = mRectRoundRadius - mBorderWidth;
            }

            canvas.drawRoundRect(mRectBorder, r1, r1, mPaintBorder);
            canvas.translate(mBorderWidth, mBorderWidth);
            canvas.drawRoundRect(mRectBitmap, r2, r2, mPaintBitmap);

        }
    }

    private Bitmap getBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        } else if (drawable instanceof ColorDrawable) {
            Rect bounds = drawable.getBounds();
            int w = bounds.right - bounds.left;
            int h = bounds.bottom - bounds.top;
            int color = ((ColorDrawable) drawable).getColor();
            // The bitmap is sized to the drawable's bounds. Bitmap.createBitmap throws if the
            // width or height is 0.
            Bitmap bitmap = Bitmap.createBitmap(w, h,
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawARGB(Color.alpha(color), Color.red(color),
                    Color.green(color), Color.blue(color));
            return bitmap;
        }
        return null;
    }

    /**
     * Marks the view ready and runs any setup call that was deferred before construction finished.
     */
    private void initType() {
        super.setScaleType(SCALE_TYPE);
        mReady = true;
        if (mSetupPending) {
            setup();
            mSetupPending = false;
        }
    }

    private void setup() {
        // Before initType runs, setup only records that it was requested. A zero-sized view does
        // nothing, and every other case just triggers a redraw.
        if (!mReady) {
            mSetupPending = true;
            return;
        }

        if (getWidth() == 0 && getHeight() == 0) {
            return;
        }

        if (rawBitmap == null) {
            invalidate();
            return;
        }

        invalidate();
    }

    private int dip2px(int dpValue) {
        final float scale = getResources().getDisplayMetrics().density;
        // Rounds half up; at density 1.5, 5 dp becomes 7.5 + 0.5 = 8 px.
        return (int) (dpValue * scale + 0.5f);
    }
}
