package app.client.core.base.mvp;

/**
 * Presenter contract with attachView/cancelRequest. attachView takes the view in; cancelRequest
 * drops it and cancels the pending request.
 */
public interface BasePresenter<V> {
    void attachView(V view);
    void cancelRequest();
}
