/*
 * Callback contract: refresh on change and report readiness through isReady.
 */
package app.state;

public interface StateListener {
	void refresh();

	boolean isReady();
}
