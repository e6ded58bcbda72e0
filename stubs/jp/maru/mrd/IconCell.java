// Stand-in for the Asta icon cell: an empty view for layouts that only logs its calls under "Asta".
package jp.maru.mrd;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class IconCell extends View {

	public IconCell(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTitleColor(int color) {
		Log.i("Asta", "setTitleColor " + Integer.toHexString(color));
	}

	public void addToIconLoader(IconLoader<?> loader) {
		Log.i("Asta", "addToIconLoader");
	}
}
