/*
 * Shows one category's wallpapers as a three-column grid of thumbnails below its name, quote and
 * header image, all taken from the starting intent's extras f1 to f4. Each cell loads its
 * thumbnail through WallpaperItemFragment.loadCachedImage. A tap starts ActivityWallpaper with a
 * video URL, a still URL and the name, built from the media base. Subclasses change where the
 * names come from by overriding getWallpapers.
 */
package com.plmaster.wallpaper.gallery;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.plmaster.wallpaper.livewallpaper.ActivityWallpaper;

import app.data.StorageUtils;
import app.gallery.WallpaperItemFragment;

import plmaster.wallpaper.glitter.hearts.R;

import java.util.List;

public class ActivityGallery extends Activity {
    public static int videoStartCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        ((TextView) findViewById(R.id.gallery_category)).setText(getIntent().getStringExtra("f1"));
        ((TextView) findViewById(R.id.gallery_quote)).setText(getIntent().getStringExtra("f2"));
        String image = getIntent().getStringExtra("f3");
        // The header image extra is optional; without it no header image is loaded.
        if (image != null)
            WallpaperItemFragment.loadCachedImage(this, image, findViewById(R.id.gallery_image));

        List<String> names = getWallpapers();
        RecyclerView list = findViewById(R.id.gallery_list);
        list.setLayoutManager(new GridLayoutManager(this, 3));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                ImageView thumbnail = new ImageView(parent.getContext());
                thumbnail.setAdjustViewBounds(true);
                return new RecyclerView.ViewHolder(thumbnail) {};
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                String name = names.get(position);
                // For a name x this gives the thumbnail base plus "x.webp"; the bundled URI is
                // loaded as it is.
                String thumbnail = isBundled(name) ? name : StorageUtils.getThumbnailBase(ActivityGallery.this) + name + ".webp";
                WallpaperItemFragment.loadCachedImage(ActivityGallery.this, thumbnail, (ImageView) holder.itemView);
                // The listener is set again on each bind, so a recycled cell opens the name it now
                // shows.
                holder.itemView.setOnClickListener(v -> openWallpaper(name));
            }

            @Override
            public int getItemCount() {
                return names.size();
            }
        });
    }

    @SuppressWarnings("unchecked")
    protected List<String> getWallpapers() {
        return (List<String>) getIntent().getSerializableExtra("f4");
    }

    private static boolean isBundled(String name) {
        return name.equals("android.resource://plmaster.wallpaper.glitter.hearts/2131820544");
    }

    // u1 is the video, u2 the still and u3 the name; the bundled resource URI stands for all three.
    private void openWallpaper(String name) {
        String mediaBase = StorageUtils.getMediaBase(this);
        Intent intent = new Intent(this, ActivityWallpaper.class);
        // For a name x, u1 is the media base plus "x.mp4" and u2 is the media base plus "x.jpg".
        intent.putExtra("u1", isBundled(name) ? name : mediaBase + name + ".mp4");
        intent.putExtra("u2", isBundled(name) ? name : mediaBase + name + ".jpg");
        intent.putExtra("u3", name);
        startActivity(intent);
    }
}
