package app.presenter;

import com.melvenia.guokuai.bean.BrandBean;
import com.melvenia.guokuai.bean.ObjModeBean;

import app.client.core.base.presenter.BasePresenter;
import app.model.BrandModel;
import app.resource.view.BrandView;
import app.util.CommonUtils;

import java.util.List;
import java.util.Map;

public class BrandPresenter implements BasePresenter<BrandView> {
    public BrandView view;
    public BrandModel model;

    public BrandPresenter(BrandView view) {
        // The view is set before the model exists, so it is in place for any result the model
        // reports.
        attachView(view);
        this.model = new BrandModel(this);
    }

    @Override
    public void detachView() {
        // Cleared before cancelling, so a response that still arrives meets a null view at the
        // isOwnerAlive check.
        view = null;
        model.cancelRequest();
    }

    @Override
    public void attachView(BrandView view) {
        this.view = view;
    }
    /**
     * 加载品牌
     */
     public void loadBrands(Map<String, String> map) {
        model.loadBrands(map);
    }

    /**
     * 加载品牌成功
     */
     public void onBrandsLoaded(ObjModeBean<List<BrandBean>> bean) {
        // Results reach the view only while CommonUtils.isOwnerAlive(view) holds.
        if (CommonUtils.isOwnerAlive(view)) {
            view.getBrandResult(bean);
        }
    }

    /**
     * 加载品牌失败
     */
     public void onLoadFailed(int code, String message) {
        if (CommonUtils.isOwnerAlive(view)) {
            view.requestFailureWithCode(code, message);
        }
    }
}
