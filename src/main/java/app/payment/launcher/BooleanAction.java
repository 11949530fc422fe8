/*
 * Single callback returning a flag, used to chain update-check and launch steps.
 */
package app.payment.launcher;

public interface BooleanAction {
	public abstract boolean execute();
}
