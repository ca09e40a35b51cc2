package app.base.presenter;

/**
 * Presenter contract with attach/detach. detach drops the view and cancels what the presenter
 * still has pending.
 */
public interface BasePresenter<V> {
    void attach(V view);
    void detach();
}
