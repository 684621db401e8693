// Stand-in for the support library's Fragment (shrunk name). Holds a framework fragment (Host) that the
// FragmentManager drives, and hands each of its callbacks on to the members below.
package a.a.a.a;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

public class o {

	/**
	 * The framework fragment that stands in the activity's FragmentManager for this one. It is a
	 * PreferenceFragment so that a preference screen (a.a.a.d.a_2) can load its XML through it; for
	 * other fragments it holds no screen and acts as a plain fragment.
	 */
	public static class Host extends PreferenceFragment {
		private static final String OWNER_CLASS = "a.a.a.a.o:class";
		o owner;

		public Host() {
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			if (owner == null) {
				// Made again by the FragmentManager after the activity was recreated.
				try {
					owner = (o) Class.forName(savedInstanceState.getString(OWNER_CLASS)).getDeclaredConstructor().newInstance();
				} catch (ReflectiveOperationException e) {
					throw new IllegalStateException(e);
				}
				owner.host = this;
			}
			super.onCreate(savedInstanceState);
			owner.onCreate(savedInstanceState);
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			return owner.a(inflater, container, savedInstanceState);
		}

		@Override
		public void onStart() {
			super.onStart();
			owner.c();
		}

		@Override
		public void onResume() {
			super.onResume();
			owner.q();
		}

		@Override
		public void onPause() {
			super.onPause();
			owner.onPause();
		}

		@Override
		public void onStop() {
			super.onStop();
			owner.d();
		}

		@Override
		public void onDestroyView() {
			owner.e();
			super.onDestroyView();
		}

		@Override
		public void onDestroy() {
			owner.s();
			super.onDestroy();
		}

		@Override
		public void onSaveInstanceState(Bundle outState) {
			super.onSaveInstanceState(outState);
			outState.putString(OWNER_CLASS, owner.getClass().getName());
			owner.e(outState);
		}

		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			owner.a(requestCode, resultCode, data);
		}

		@Override
		public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
			owner.onCreateContextMenu(menu, v, menuInfo);
		}

		@Override
		public boolean onContextItemSelected(MenuItem item) {
			return owner.b(item);
		}
	}

	Host host = new Host();

	public o() {
		host.owner = this;
	}

	protected final Host frameworkFragment() {
		return host;
	}

	// ---- lifecycle, called by the Host ----

	/** onCreate under its real name; hands on to a(Bundle). */
	public void onCreate(Bundle savedInstanceState) {
		a(savedInstanceState);
	}

	/** onCreate */
	public void a(Bundle savedInstanceState) {
	}

	/** onCreateView */
	public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return null;
	}

	/** onStart */
	public void c() {
	}

	/** onResume */
	public void q() {
	}

	/** onPause under its real name; hands on to r(). */
	public void onPause() {
		r();
	}

	/** onPause */
	public void r() {
	}

	/** onStop */
	public void d() {
	}

	/** onDestroyView */
	public void e() {
	}

	/** onDestroy */
	public void s() {
	}

	/** onSaveInstanceState */
	public void e(Bundle outState) {
	}

	/** onActivityResult */
	public void a(int requestCode, int resultCode, Intent data) {
	}

	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		host.getActivity().onCreateContextMenu(menu, v, menuInfo);
	}

	/** onContextItemSelected */
	public boolean b(MenuItem item) {
		return false;
	}

	// ---- state and services ----

	/** getActivity */
	public r h() {
		return (r) host.getActivity();
	}

	public r getActivity() {
		return h();
	}

	/** getArguments */
	public Bundle g() {
		return host.getArguments();
	}

	public Bundle getArguments() {
		return g();
	}

	/** setArguments */
	public void g(Bundle args) {
		host.setArguments(args);
	}

	/** getResources */
	public Resources i() {
		return host.getResources();
	}

	/** getString */
	public String a(int resId) {
		return host.getString(resId);
	}

	public String getString(int resId) {
		return a(resId);
	}

	/** isRemoving */
	public boolean n() {
		return host.isRemoving();
	}

	/** isDetached */
	public boolean m() {
		return host.isDetached();
	}

	/** startActivity */
	public void a(Intent intent) {
		host.startActivity(intent);
	}

	public void startActivity(Intent intent) {
		a(intent);
	}

	public void startActivityForResult(Intent intent, int requestCode) {
		host.startActivityForResult(intent, requestCode);
	}

	public void registerForContextMenu(View view) {
		host.registerForContextMenu(view);
	}

	/** Leaves this screen: pops the back stack entry that showed it. */
	public void X() {
		host.getFragmentManager().popBackStack();
	}
}
