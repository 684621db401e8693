// Stand-in for the support library's FragmentTransaction (shrunk name): hands on to
// android.app.FragmentTransaction.
package a.a.a.a;

import android.app.FragmentTransaction;

public class an {
	private final FragmentTransaction transaction;

	an(FragmentTransaction transaction) {
		this.transaction = transaction;
	}

	/** add */
	public an a(int containerViewId, o fragment) {
		transaction.add(containerViewId, fragment.host);
		return this;
	}

	/** replace */
	public an b(int containerViewId, o fragment) {
		transaction.replace(containerViewId, fragment.host);
		return this;
	}

	/** addToBackStack */
	public an a(String name) {
		transaction.addToBackStack(name);
		return this;
	}

	/** commit */
	public int b() {
		return transaction.commit();
	}

	/** commitAllowingStateLoss */
	public int a() {
		return transaction.commitAllowingStateLoss();
	}
}
