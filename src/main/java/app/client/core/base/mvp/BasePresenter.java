package app.client.core.base.mvp;

/**
 * Presenter contract with getView/cancelRequest. getView takes the view in; cancelRequest drops it
 * and cancels the pending request.
 */
public interface BasePresenter<V> {
    void getView(V view);
    void cancelRequest();
}
