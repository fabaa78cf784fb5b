package com.mivorio.dev337735.app672632;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * ImageView that derives one or both measured dimensions from the drawable's intrinsic aspect
 * ratio. It can also cap the available space at a fraction of a chosen ancestor's size.
 */
public class AspectRatioImageView extends ImageView {
    private final boolean heightFollowsWidth;
    private final boolean widthFollowsHeight;

    private final int constraintViewId;
    private final double widthRatio, heightRatio;

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.obtainStyledAttributes(attrs, AppResources.Styleable.AspectRatioImageView, defStyleAttr, 0);

        // aspectFollow is a bit set. 0x01 makes height follow width and 0x02 makes width follow
        // height. With both bits set, the drawable is fitted inside the available box.
        heightFollowsWidth = (a.getInt(R.styleable.AspectRatioImageView_aspectFollow, 0x00) & 0x01) == 0x01;
        widthFollowsHeight = (a.getInt(R.styleable.AspectRatioImageView_aspectFollow, 0x00) & 0x02) == 0x02;

        // NO_ID turns off ancestor capping.
        constraintViewId = a.getResourceId(R.styleable.AspectRatioImageView_ratioAncestor, View.NO_ID);

        // Both ratios default to 1.0, and capping runs only when at least one of them differs from
        // 1.0.
        widthRatio = a.getFloat(R.styleable.AspectRatioImageView_widthRatio, 1.0f);
        heightRatio = a.getFloat(R.styleable.AspectRatioImageView_heightRatio, 1.0f);

        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Standard by-pass values for the default functionality
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Account for padding
        int horizontalPadding = getPaddingLeft() + getPaddingRight();
        int verticalPadding = getPaddingTop() + getPaddingBottom();

        double useWidth = widthSize - horizontalPadding;
        double useHeight = heightSize - verticalPadding;

        // If we need to constrain to the size of another view, here is where we do that
        if (constraintViewId != View.NO_ID && (widthRatio != 1.0 || heightRatio != 1.0)) {
            View parent = (View) getParent();

            // Walks up the parent chain and uses only the first ancestor whose id matches. With no
            // match, no cap applies.
            while (parent != null) {
                if (parent.getId() == constraintViewId) {
                    ViewGroup.LayoutParams params = parent.getLayoutParams();

                    if (params != null) {
                        // A fixed layout size wins over the measured size. Example: width 600,
                        // ratio 0.5 and padding 20 give a cap of 280.
                        double parentWidth = params.width > 0 ? params.width : parent.getMeasuredWidth();
                        double parentHeight;

                        double constWidth = parentWidth * widthRatio - horizontalPadding;
                        double constHeight;

                        if (params.height > 0) {
                            parentHeight = params.height;
                            constHeight = parentHeight * heightRatio - verticalPadding;
                        } else {
                            parentHeight = parent.getMeasuredHeight();
                            constHeight = parentHeight * heightRatio - verticalPadding;
                        }

                        // A cap only ever shrinks the space, and is skipped when it is not
                        // positive, such as for an unmeasured ancestor of size 0.
                        if (constWidth > 0 && useWidth > constWidth)
                            useWidth = constWidth;

                        if (constHeight > 0 && useHeight > constHeight)
                            useHeight = constHeight;
                    }

                    break;
                }
                parent = (View) parent.getParent();

            }
        }

        // If no scaling is required, then pass-through
        final Drawable d = getDrawable();

        if (d == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        // Fixing both height and width to maintain aspect?
        if (heightFollowsWidth && widthFollowsHeight) {
            double dWidth = d.getIntrinsicWidth();
            double dHeight = d.getIntrinsicHeight();

            // Drawables without an intrinsic size report -1 and fall through to default measuring.
            if (dWidth > 0 && dHeight > 0) {
                double widthScale = Math.abs(useWidth / dWidth);
                double heightScale = Math.abs(useHeight / dHeight);

                // The smaller scale makes the drawable fit both ways. Example: a 200x100 drawable
                // in a 400x400 box scales by 2, giving 400x200 plus padding. An unbounded side, such
                // as the height in a vertical scrolling list, sets no limit.
                double scale = heightMode == MeasureSpec.UNSPECIFIED ? widthScale
                        : widthMode == MeasureSpec.UNSPECIFIED ? heightScale : Math.min(widthScale, heightScale);

                // Adding 0.5 before the int cast rounds non-negative sizes to nearest.
                int newWidth = (int)(dWidth * scale + 0.5) + horizontalPadding;
                int newHeight = (int)(dHeight * scale + 0.5) + verticalPadding;

                super.onMeasure(
                        MeasureSpec.makeMeasureSpec(newWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(newHeight, MeasureSpec.EXACTLY)
                );
                return;
            }
        } else if(heightFollowsWidth) {
            // Calculate proportionally based on the drawable "width" while following the "height"
            // value provided as readjusted for padding
            double dWidth = d.getIntrinsicWidth();

            if (dWidth > 0) {
                double dHeight = d.getIntrinsicHeight();
                // Example: useWidth 300 with a 200x100 drawable gives height 150 plus padding. The
                // width spec passes through unchanged.
                int newHeight = (int)(useWidth * dHeight / dWidth + 0.5) + verticalPadding;

                super.onMeasure(
                        widthMeasureSpec,
                        MeasureSpec.makeMeasureSpec(newHeight, MeasureSpec.EXACTLY)
                );
                return;
            }
        } else if(widthFollowsHeight) {
            // Calculate proportionally based on the drawable "height" while following the "width"
            // value provided as readjusted for padding
            double dHeight = d.getIntrinsicHeight();

            if (dHeight > 0) {
                double dWidth = d.getIntrinsicWidth();
                int newWidth = (int)(useHeight * dWidth / dHeight + 0.5) + horizontalPadding;

                super.onMeasure(
                        MeasureSpec.makeMeasureSpec(newWidth, MeasureSpec.EXACTLY),
                        heightMeasureSpec
                );
                return;
            }
        }

        // Nothing to fix or no usable intrinsic size: regular pass-through
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
