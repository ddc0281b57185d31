/*
 * Plain holder for one pager page: a category label, its quote, a header image path and the names
 * listed under that category, all filled by the constructor.
 */
package app.data;

import java.util.List;

public class WallpaperInfo {
    public String category;
    public String quote;
    public String imagePath;
    public List<String> wallpaperPaths;

    public WallpaperInfo(String category, String quote, String imagePath, List<String> wallpaperPaths) {
        this.category = category;
        this.quote = quote;
        this.imagePath = imagePath;
        this.wallpaperPaths = wallpaperPaths;
    }
}
