package com.dornevio.customer.pec.util.image;

import android.graphics.Bitmap;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

/**
 * 真实加载图片的类<br>
 * AsyncTask对象需要弱引用指向ImageView
 *
 *
 */
public class ImageViewBitmapTask extends DecodeBitmapTask {

    protected boolean fadeIn = true;
    /**
     * Held weakly so a pending task never keeps a discarded ImageView, and its activity, alive.
     */
    protected final WeakReference<ImageView> view;

    /**
     * Constructor to create an ImageTask to load an image from the disk into an
     * ImageView with a maximum width and height
     *
     * @param maxWidth The maximum width of the ImageView
     * @param maxHeight The maximum height of the ImageView
     * @param path The absolute path of the image to load
     * @param view The ImageView in which to put the image
     */
    public ImageViewBitmapTask(final int maxWidth, final int maxHeight,
                               final String path, final ImageView view) {
        super(maxWidth, maxHeight, path);
        this.view = new WeakReference<ImageView>(view);
    }

    /**
     * Set whether or not the ImageView that the image is loaded into is faded
     * in or not
     *
     * @param fadeIn True to fade the ImageView in, false to not fade it in
     * @return This ImageTask so that more methods can be called on it
     */
    public ImageViewBitmapTask setFadeIn(final boolean fadeIn) {
        this.fadeIn = fadeIn;
        return this;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        final ImageView imageView = getView();
        if (imageView != null) {
            // Clears the previous image at once so a recycled view never shows a stale picture
            // while decoding runs.
            imageView.setImageDrawable(null);
            if (imageView.getAnimation() != null) {
                imageView.clearAnimation();
            }

            // Tagging the view with this task marks it as the latest request; a recycled view
            // re-tagged by a newer task makes this task's result be ignored.
            imageView.setTag(this);
        }
    }

    protected ImageView getView() {
        return view.get();
    }

    @Override
    protected void onPostExecute(final Bitmap result) {
        super.onPostExecute(result);

        final ImageView imageView = getView();
        // Applies the result only if the view still exists and its tag is still this task;
        // otherwise a newer load owns the view.
        if ((imageView != null) && equals(imageView.getTag())) {
            imageView.setTag(null);
            if (result != null) {
                // Skips the fade when an animation is already running, so two animations never
                // overlap.
                if (fadeIn && (imageView.getAnimation() == null)) {
                    final Animation anim = AnimationUtils.loadAnimation(
                            imageView.getContext(), android.R.anim.fade_in);
                    imageView.startAnimation(anim);
                }

                imageView.setImageBitmap(result);
            } else {
                // On a failed decode the view is left empty and any animation is stopped.
                imageView.setImageDrawable(null);
                imageView.clearAnimation();
            }
        }
    }
}
