// Stand-in for the support library's preference fragment (shrunk name): loads and shows a preference
// screen through the framework PreferenceFragment that holds this fragment (see a.a.a.a.o.Host).
package a.a.a.d;

import android.os.Bundle;
import android.preference.Preference;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelvanex.alarmclock.lib.LayoutResources;
import com.pelvanex.alarmclock.lib.barcode.BaseScreenFragment;

public class a_2 extends BaseScreenFragment {

	/** addPreferencesFromResource: inflates the XML into this screen; call from a(Bundle) on. */
	public void b(int preferencesResId) {
		frameworkFragment().addPreferencesFromResource(preferencesResId);
	}

	/** findPreference: null when the screen holds no preference with that key. */
	public Preference a(CharSequence key) {
		return frameworkFragment().findPreference(key);
	}

	/** onCreateView: the list (android.R.id.list) that shows the screen, bound to it once the activity is created. */
	@Override
	public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(LayoutResources.preference_list_fragment, container, false);
	}

	/** The Back key asks the screen first. */
	@Override
	public boolean onBackPressed() {
		return handleBackPress();
	}

	/** true lets Back leave the screen; screens with unsaved changes override this. */
	public boolean handleBackPress() {
		return super.onBackPressed();
	}
}
