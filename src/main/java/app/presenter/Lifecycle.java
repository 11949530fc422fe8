/*
 * Callbacks a presenter implements to follow its screen's start, pause, resume and destruction.
 */
package app.presenter;

public interface Lifecycle {

	void start();

	void onDestroy();

	void onPause();

	void onResume();

}
