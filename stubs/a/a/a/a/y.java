// Stand-in for the support library's FragmentManager (shrunk name): hands on to android.app.FragmentManager.
package a.a.a.a;

import android.app.Fragment;
import android.app.FragmentManager;

public class y {
	private final FragmentManager manager;

	y(FragmentManager manager) {
		this.manager = manager;
	}

	/** beginTransaction */
	public an a() {
		return new an(manager.beginTransaction());
	}

	/** findFragmentById: the o whose fragment sits in the given container, or null */
	public o a(int id) {
		Fragment fragment = manager.findFragmentById(id);
		return fragment instanceof o.Host ? ((o.Host) fragment).owner : null;
	}

	/** popBackStack */
	public void c() {
		manager.popBackStack();
	}

	/** getBackStackEntryCount */
	public int e() {
		return manager.getBackStackEntryCount();
	}
}
