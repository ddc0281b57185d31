/*
 * Keeps downloaded images as PNG files under the app cache, so a URL fetched once can be found on
 * disk later. The file path comes from the URL, the file's existence marks it as cached, and cache
 * starts a Glide load whose bitmap is written through save.
 */
package app.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageCache {
    public static String getCachedPath(Context context, String url) {
        // Uri.encode turns the whole URL into one file name and escapes its slashes, so each URL
        // maps to a single file directly inside images.
        return new File(new File(context.getCacheDir(), "images"), Uri.encode(url)).getPath();
    }

    public static boolean isCached(Context context, String url) {
        return new File(getCachedPath(context, url)).exists();
    }

    public static void save(Context context, String url, Bitmap bitmap) {
        File file = new File(getCachedPath(context, url));
        // Creates the images folder on the first save.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void cache(Context context, String url) {
        if (isCached(context, url))
            return;
        GlideLoader.with(context).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                save(context, url, resource);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {}
        });
    }
}
