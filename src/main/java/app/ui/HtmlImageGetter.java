/*
 * Supplies images for Html.fromHtml by loading each src as a file from the app's assets and sizing
 * it to the screen width. A failed asset read yields null instead of a drawable.
 */
package app.ui;

import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.Display;

import com.velnolio.exams.activities.BaseActivity;

import java.io.IOException;
import java.io.InputStream;

public final class HtmlImageGetter implements Html.ImageGetter {
	public final BaseActivity activity;

	public HtmlImageGetter(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public Drawable getDrawable(String source) {
		final BaseActivity activity = this.activity;
		try {
			InputStream inputStream = activity.getAssets().open(source);
			Drawable drawable = Drawable.createFromStream(inputStream, null);
			inputStream.close();

			// This one asset always gets fixed bounds of 160 by 48 pixels, bypassing the scaling
			// below.
			if ("dont_remove.png".equals(source)) {
				drawable.setBounds(0, 0, 160, 48);
			} else {
				int oldWidth = drawable.getIntrinsicWidth();
				int newWidth;
				int newHeight;
				Display display = activity.getWindowManager().getDefaultDisplay();
				Point point = new Point();
				display.getSize(point);
				double widthScaleFactor;
				// Both dimensions are ints, so the ratio is an integer quotient; images narrower
				// than twice their height get 65 percent of the screen width.
				double drawableAspectRatio = drawable.getIntrinsicWidth() / drawable.getIntrinsicHeight();
				if (drawableAspectRatio < 2) {
					widthScaleFactor = 0.65;
				} else {
					widthScaleFactor = 1.0;
				}
				// Example: a display 1080 px wide and a 400 by 300 image give ratio 1, target
				// width 1080 * 0.65 - 50 = 652, scale 1.63 and bounds of 652 by 489.
				double scaleWidth = (point.x * widthScaleFactor) - 50;
				double scaleFactor;
				if (scaleWidth > oldWidth) {
					scaleFactor = scaleWidth / oldWidth;
					newWidth = (int) scaleWidth;
				} else {
					scaleFactor = scaleWidth / oldWidth;
					newWidth = (int) scaleWidth;
				}
				newHeight = (int) (drawable.getIntrinsicHeight() * scaleFactor);
				drawable.setBounds(0, 0, newWidth, newHeight);
			}

			return drawable;
		} catch (IOException ignored) {
		}
		return null;
	}
}
