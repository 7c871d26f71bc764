// Stand-in for youth Banner's loader.ImageLoader (com.youth.banner:banner 1.4.x), not served by Maven Central: the image loader a banner asks to show each picture.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
