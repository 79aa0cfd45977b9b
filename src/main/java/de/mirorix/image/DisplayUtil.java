package de.mirorix.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;

import de.mirorix.alpregio.Saarland.R;
import de.mirorix.application.MyApplication;
import de.mirorix.util.DisplayConfigProvider;

/**
 * Map marker images.
 */
public class DisplayUtil {

	private static final float MARKER_SIZE_DP = 32f;

	/**
	 * The side of a marker image in pixels.
	 */
	public static int getImageSize() {
		return DisplayConfigProvider.dpToPx(MyApplication.getAppContext(), MARKER_SIZE_DP);
	}

	/**
	 * The drawable of that name, or a plain round marker when the app has none.
	 */
	public static BitmapDescriptor getMarkerIcon(String iconName) {
		Context context = MyApplication.getAppContext();
		int resId = iconName != null ? context.getResources().getIdentifier(iconName, "drawable", context.getPackageName()) : 0;
		return resId != 0 ? createMarkerIcon(resId) : createIcon("");
	}

	public static BitmapDescriptor createMarkerIcon(int drawableResId) {
		int size = getImageSize();
		Drawable drawable = ContextCompat.getDrawable(MyApplication.getAppContext(), drawableResId);
		Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		drawable.setBounds(0, 0, size, size);
		drawable.draw(new Canvas(bitmap));
		return BitmapDescriptorFactory.fromBitmap(bitmap);
	}

	/**
	 * A round marker in the accent color with the text, for example a waypoint letter, in white.
	 */
	public static BitmapDescriptor createIcon(String text) {
		int size = getImageSize();
		Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(ContextCompat.getColor(MyApplication.getAppContext(), R.color.colorAccent));
		canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
		paint.setColor(Color.WHITE);
		paint.setTextSize(size / 2f);
		paint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(text, size / 2f, (size - paint.ascent() - paint.descent()) / 2f, paint);
		return BitmapDescriptorFactory.fromBitmap(bitmap);
	}
}
