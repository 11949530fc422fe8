/*
 * Gives presenters a fragment view through setView and no-op start, onPause and onResume;
 * subclasses must implement onDestroy.
 */
package app.presenter;

import com.cynemex.base.BaseFragment;

public abstract class BasePresenter<T extends BaseFragment> implements Lifecycle {

	protected T view;

	public void setView(T baseFrg) {
		this.view = baseFrg;
	}

	@Override
	public void start() {

	}

	@Override
	public void onPause() {

	}

	@Override
	public void onResume() {

	}
}
