// Stand-in for the Android support library's permission check (ContextCompat.checkSelfPermission),
// under the name the app calls: hands on to the framework's own check (0 granted, -1 denied).
package android.support.v4.b;

import android.content.Context;

public class a_2 {

	public static int a(Context context, String permission) {
		return context.checkSelfPermission(permission);
	}
}
