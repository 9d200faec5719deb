/*
 * Sizes an ImageView from its drawable's intrinsic aspect ratio, using the flags attribute to
 * choose whether width, height or both drive the result. The constructor reads the flags, an
 * optional ancestor id and two ratios once. onMeasure takes the spec sizes minus padding as the
 * available box and can shrink that box to a fraction of a matching ancestor's size. It then
 * passes EXACTLY specs built from the drawable's proportions to ImageView.onMeasure. Without a
 * drawable, or when its intrinsic size is not positive, the incoming specs are used unchanged.
 */
package com.mivorio.dev881393.app1017571;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

public class AspectRatioImageView extends ImageView {

    /**
     * Fraction of the ancestor's height allowed for this view; it defaults to 1.0 and is read only
     * when capping against the ancestor.
     */
    private final double heightRatio;
    private final boolean useHeightRatio;
    /**
     * MATCH_PARENT (-1) serves as the default and means no ancestor cap is configured.
     */
    private final int parentId;
    private final boolean useWidthRatio;
    private final double widthRatio;

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Get styled attributes
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioImageView, defStyle, 0);

        // Set flags
        this.useWidthRatio = (a.getInt(R.styleable.AspectRatioImageView_aspectRatioFlags, 0) & 1) == 1;
        // The flags attribute is a bit mask. Bit 1 derives the height from the width, and bit 2 derives
        // the width from the height. With both set, the image is fitted inside the available box.
        this.useHeightRatio = (a.getInt(R.styleable.AspectRatioImageView_aspectRatioFlags, 0) & 2) == 2;

        // Get parent ID
        this.parentId = a.getResourceId(R.styleable.AspectRatioImageView_parentId, ViewGroup.LayoutParams.MATCH_PARENT);

        // Get ratios
        this.widthRatio = a.getFloat(R.styleable.AspectRatioImageView_widthRatio, 1.0f);
        this.heightRatio = a.getFloat(R.styleable.AspectRatioImageView_heightRatio, 1.0f);

        // The TypedArray is returned to the pool once every value is read, so it must not be
        // touched after this.
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Calculate padding
        int paddingH = getPaddingLeft() + getPaddingRight();
        int paddingV = getPaddingTop() + getPaddingBottom();

        // Calculate available space
        double availableW = MeasureSpec.getSize(widthMeasureSpec) - paddingH;
        // The spec mode is ignored, so an UNSPECIFIED spec of size 0 with padding 16 gives -16
        // here.
        double availableH = MeasureSpec.getSize(heightMeasureSpec) - paddingV;

        // Limit the available space by the ancestor with the given ID
        if (this.parentId != ViewGroup.LayoutParams.MATCH_PARENT && (this.widthRatio != 1.0 || heightRatio != 1.0))
        {
            // Walks up from the direct parent and uses only the first ancestor whose id matches.
            // The walk runs only when a ratio differs from 1.0, and stops at the window root,
            // which is no View.
            View parent;
            for (ViewParent p = this.getParent(); p instanceof View && (parent = (View)p) != null; p = parent.getParent())
            {
                if (parent.getId() == this.parentId)
                {
                    ViewGroup.LayoutParams parentLayoutParams = parent.getLayoutParams();

                    if (parentLayoutParams != null)
                    {
                        // The ancestor's fixed layout width is used when positive; otherwise its
                        // last measured width, which is 0 before its first layout. Example: width
                        // 400, widthRatio 0.5, padding 20 gives 180.
                        double parentMaxW = (parentLayoutParams.width > 0 ? parentLayoutParams.width : parent.getMeasuredWidth()) * this.widthRatio - paddingH;
                        double parentMaxH;

                        if (parentLayoutParams.height > 0)
                        {
                            parentMaxH = parentLayoutParams.height * this.heightRatio - paddingV;
                        }
                        else
                        {
                            parentMaxH = parent.getMeasuredHeight() * this.heightRatio - paddingV;
                        }

                        // The cap can only shrink the box, and a non-positive cap (such as one
                        // from an unmeasured ancestor) leaves it unchanged.
                        if (parentMaxW > 0.0 && availableW > parentMaxW)
                        {
                            availableW = parentMaxW;
                        }

                        if (parentMaxH > 0.0 && availableH > parentMaxH)
                        {
                            availableH = parentMaxH;
                        }
                    }

                    // Stops at the first matching ancestor even when it has no layout params.
                    break;
                }
            }
        }

        // Get drawable
        Drawable d = getDrawable();

        if (d != null)
        {
            if (this.useWidthRatio && this.useHeightRatio)
            {
                double w = d.getIntrinsicWidth();
                double h = d.getIntrinsicHeight();

                // Drawables without an intrinsic size report -1, so they fall back to normal
                // measuring.
                if (w > 0.0 && h > 0.0)
                {
                    double rw = availableW / w;
                    double rh = availableH / h;

                    // The smaller factor keeps both sides within the box, and abs keeps negative
                    // availability from producing a negative size. Example: box 300x300 and
                    // drawable 200x100 give rw 1.5 and rh 3.0, so scale 1.5 and 300x150 plus
                    // padding. Adding 0.5 rounds to the nearest pixel.
                    double scale = Math.min(Math.abs(rw), Math.abs(rh));

                    super.onMeasure(MeasureSpec.makeMeasureSpec((int)(w * scale + 0.5) + paddingH, MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec((int)(h * scale + 0.5) + paddingV, MeasureSpec.EXACTLY));
                }
                else
                {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            }
            else if (this.useWidthRatio)
            {
                double w = d.getIntrinsicWidth();

                if (w > 0.0)
                {
                    // Example: availableW 300 and a 200x100 drawable give h 150. The width spec
                    // passes through unchanged.
                    double h = availableW * d.getIntrinsicHeight() / w;

                    super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((int)(h + 0.5) + paddingV, MeasureSpec.EXACTLY));
                }
                else
                {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            }
            else if (this.useHeightRatio)
            {
                double h = d.getIntrinsicHeight();

                if (h > 0.0)
                {
                    // Example: availableH 150 and a 200x100 drawable give w 300. The height spec
                    // passes through unchanged.
                    double w = availableH * d.getIntrinsicWidth() / h;

                    super.onMeasure(MeasureSpec.makeMeasureSpec((int)(w + 0.5) + paddingH, MeasureSpec.EXACTLY), heightMeasureSpec);
                }
                else
                {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            }
            else
            {
                // With neither flag bit set, the view measures like a plain ImageView.
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        }
        else
        {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
