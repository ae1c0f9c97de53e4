/*
 * Fluent holder of an image address, a target view and an optional Glide transformation; each
 * setter returns the same request, and ImageService.load(ImageRequest) reads the fields directly.
 */
package com.melvinex.core.cache;

import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * What ImageService.load(request) should load: the image address, the target view, an optional
 * transformation.
 */
public class ImageRequest {

    /**
     * Package-private so ImageService can read them; a null target makes that load do nothing.
     */
    ImageView target;
    String url;
    BitmapTransformation transformation;

    public ImageRequest into(ImageView target) {
        this.target = target;
        return this;
    }

    public ImageRequest load(String url) {
        this.url = url;
        return this;
    }

    public ImageRequest url(String url) {
        return load(url);
    }

    public ImageRequest transform(BitmapTransformation transformation) {
        this.transformation = transformation;
        return this;
    }

    public ImageRequest transformation(BitmapTransformation transformation) {
        return transform(transformation);
    }
}
