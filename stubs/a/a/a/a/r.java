// Stand-in for the support library's FragmentActivity (shrunk name): an Activity whose fragments are
// the framework FragmentManager's.
package a.a.a.a;

import android.app.Activity;
import android.app.FragmentManager;

public class r extends Activity {

	/** getSupportFragmentManager */
	public y f() {
		return new y(getFragmentManager());
	}

	/** Back pops the fragment back stack at once while it has entries, else leaves as Activity does. */
	@Override
	public void onBackPressed() {
		FragmentManager manager = getFragmentManager();
		if (manager.isStateSaved() || !manager.popBackStackImmediate())
			super.onBackPressed();
	}
}
