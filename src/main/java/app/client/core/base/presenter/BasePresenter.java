package app.client.core.base.presenter;

/**
 * Presenter contract with attachView/detachView. detachView drops the view and cancels what the
 * presenter still has pending.
 */
public interface BasePresenter<V> {
    void attachView(V view);
    void detachView();
}
