/*
 * A static registry: code adds listeners, then calls onLoginSuccess or onLoginError to pass a
 * login result to every auth listener. The lists are process-wide LinkedLists with no
 * synchronization, so calls from several threads need outside ordering. Logout listeners are only
 * collected here; nothing in this class calls them.
 */
package news.dz;

import java.util.LinkedList;

/**
 * Holds the Facebook auth and logout listeners and tells them of login success and failure.
 */
public class SessionEvents {
	/**
	 * Adding the same listener twice notifies it twice; removeAuthListener drops only the first
	 * occurrence.
	 */
	private static LinkedList<AuthListener> mAuthListeners = new LinkedList<AuthListener>();
	private static LinkedList<LogoutListener> mLogoutListeners = new LinkedList<LogoutListener>();

	public static void addAuthListener(AuthListener listener) {
		mAuthListeners.add(listener);
	}

	public static void removeAuthListener(AuthListener listener) {
		mAuthListeners.remove(listener);
	}

	public static void addLogoutListener(LogoutListener listener) {
		mLogoutListeners.add(listener);
	}

	/** A listener may remove itself while it is told, so a copy of the list is walked. */
	public static void onLoginSuccess() {
		for (AuthListener listener : new LinkedList<AuthListener>(mAuthListeners)) {
			listener.onAuthSucceed();
		}
	}

	public static void onLoginError(String error) {
		// Walks a copy for the same reason as onLoginSuccess, and hands each listener the error
		// string unchanged.
		for (AuthListener listener : new LinkedList<AuthListener>(mAuthListeners)) {
			listener.onAuthFail(error);
		}
	}

	public static interface AuthListener {
		public void onAuthSucceed();

		public void onAuthFail(String error);
	}

	public static interface LogoutListener {
		public void onLogoutBegin();

		public void onLogoutFinish();
	}
}
