/*
 * Connects an OrderBrandView to a MallPresenter for the functions, brands and order-user requests
 * and for a second-goods submit. The constructor attaches the view first and then creates the
 * model with this presenter. detachView clears the view and then calls model.cancelRequests().
 * Each result or failure method checks CommonUtils.isOwnerAlive(view) before calling the view, so
 * a response that lands after detachView is checked against a null view.
 */
package app.net.service;

import app.client.core.base.presenter.BasePresenter;
import app.common.callback.OrderBrandView;
import app.data.remote.MallPresenter;
import app.util.CommonUtils;
import com.melvenia.guokuai.bean.BrandBean;
import com.melvenia.guokuai.bean.FuncBean;
import com.melvenia.guokuai.bean.ObjModeBean;
import com.melvenia.guokuai.bean.OrderUserBean;
import java.util.List;
import java.util.Map;

public class HomePresenter implements BasePresenter<OrderBrandView> {
    private MallPresenter model;
    private OrderBrandView view;

    public HomePresenter(OrderBrandView view) {
        attachView(view);
        model = new MallPresenter(this);
    }

    @Override
    public void attachView(OrderBrandView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        view = null;
        model.cancelRequests();
    }

    /**
     * Each method passes its map to the model untouched. Fetch results return through the
     * on...Result methods below; the second-goods submit has none.
     */
    public void submitSecondGoods(Map<String, String> map){
        model.submitIgnoringResult(map);
    }

    /**
     * The view gets the wrapper object exactly as delivered, with no unwrapping or null check
     * here.
     */
    public void onFunctionsResult(ObjModeBean<List<FuncBean>> resultBean) {
        if (CommonUtils.isOwnerAlive(view))
            view.getFuncResult(resultBean);
    }

    public void fetchFunctions(Map<String, String> map){
        model.loadFunctions(map);
    }

    public void onBrandsResult(ObjModeBean<List<BrandBean>> resultBean){
        if (CommonUtils.isOwnerAlive(view)){
            view.getBrandResult(resultBean);
        }
    }

    public void fetchBrands(Map<String, String> map){
        model.loadBrands(map);
    }

    public void fetchOrderUser(Map<String, String> map){
        model.loadOrderUser(map);
    }

    public void onOrderUserResult(ObjModeBean<OrderUserBean> resultBean){
        if (CommonUtils.isOwnerAlive(view)){
            view.getOrderUserResult(resultBean);
        }
    }

    /**
     * Every request shares this single failure path, so from these arguments alone the view cannot
     * tell which fetch failed.
     */
    public void onRequestFailure(int errCode, String errMsg){
        if (CommonUtils.isOwnerAlive(view))
            view.requestFailureWithCode(errCode, errMsg);
    }
}
