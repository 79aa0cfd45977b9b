package de.mirorix.image;

import android.content.Context;
import android.widget.ImageView;

import com.b.a.b.f_2;
import com.b.a.b.g_2;

public class ImageLoader extends g_2 {

    private static volatile ImageLoader instance;

    public static ImageLoader getInstance(Context context) {
        if (instance == null) {
            com.b.a.b.j config = new com.b.a.b.l(context).a(new f_2().a(true).b(false).a()).a();

            synchronized (g_2.class) {
                if (instance == null) {
                    instance = new ImageLoader();
                    instance.a(config);
                }
            }
        }
        return instance;
    }

    public void displayAsset(ImageView imageView, String filename) {
        a("assets://".concat(filename), imageView);
    }
}
