/*
 * Single place where the app gets Glide request managers bound to a context.
 */
package app.image;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

public class GlideLoader {
    public static RequestManager with(Context context) {
        return Glide.with(context);
    }
}
