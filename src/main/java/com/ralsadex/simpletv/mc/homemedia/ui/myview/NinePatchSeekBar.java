/*
 * SeekBar that hands its progress drawable to the superclass after one change. In a layered
 * drawable, it swaps the nine-patch images in the progress and secondary-progress layers for
 * LevelNinePathDrawable wrappers. Other layers pass through unchanged, and so does any drawable
 * that is not a LayerDrawable.
 */
package com.ralsadex.simpletv.mc.homemedia.ui.myview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class NinePatchSeekBar extends SeekBar{

    public NinePatchSeekBar(Context context) {
        super(context);
    }

    public NinePatchSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NinePatchSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


	@Override
	public void setProgressDrawable(Drawable drawable) {

        if (drawable instanceof LayerDrawable) {
            LayerDrawable background = (LayerDrawable) drawable;
            // Set once any layer is wrapped; while it stays false, the original drawable is passed
            // on untouched.
            boolean dirty = false;

            int n = background.getNumberOfLayers();
            Drawable[] outDrawables = new Drawable[n];
            for (int i = 0; i < n; i++) {
                int id = background.getId(i);
                Drawable d = background.getDrawable(i);

                // Only these two ids are wrapped, and only when the layer is a NinePatchDrawable;
                // a background layer keeps its own drawable.
                if ((id == android.R.id.progress || id == android.R.id.secondaryProgress) &&
                        d instanceof NinePatchDrawable) {
                    outDrawables[i] = new LevelNinePathDrawable((NinePatchDrawable) d);
                    dirty = true;
                } else {
                    outDrawables[i] = d;
                }

            }

            if (dirty) {
                LayerDrawable newBg = new LayerDrawable(outDrawables);
                // A new LayerDrawable starts with no layer ids, and ProgressBar finds its progress
                // layers by id, so each id is copied to the same index.
                for (int i = 0; i < n; i++) {
                    newBg.setId(i, background.getId(i));
                }
                drawable = newBg;
            }

        }
        super.setProgressDrawable(drawable);
	}


}
