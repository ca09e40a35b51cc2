/*
 * Forwards income queries from an IncomeView to an IncomeModel and returns the income result or a
 * failure code to the view, each gated by CommonUtils.isOwnerAlive. The model receives this
 * presenter in the constructor. On detach the view reference is cleared first, and then the model
 * is told to cancel its requests.
 */
package wallet.presenter;

import com.melvenia.guokuai.bean.BaseResultBean;
import com.melvenia.guokuai.bean.IncomeBean;
import com.melvenia.guokuai.bean.ObjModeBean;

import app.util.CommonUtils;

import app.base.presenter.BasePresenter;
import app.wallet.model.IncomeModel;

import wallet.view.IncomeView;

import java.util.Map;

public class IncomePresenter implements BasePresenter<IncomeView> {
    public IncomeModel incomeModel;
    public IncomeView  incomeView;

    public IncomePresenter(IncomeView view) {
        attach(view);
        incomeModel = new IncomeModel(this);
    }

    @Override
    public void detach() {
        incomeView = null;
        incomeModel.cancelRequests();
    }

    @Override
    public void attach(IncomeView view) {
        incomeView = view;
    }

    public void requestIncome(Map<String, String> params) {
        incomeModel.requestIncome(params);
    }

    /**
     * The view gets the ObjModeBean envelope as the model delivered it, without unwrapping.
     */
    public void onIncomeResult(ObjModeBean<BaseResultBean<IncomeBean>> objModeBean) {
        if (CommonUtils.isOwnerAlive(incomeView)){
            incomeView.getIncomeResult(objModeBean);
        }
    }

    public void onRequestFailed(int code, String msg){
        if (CommonUtils.isOwnerAlive(incomeView)){
            incomeView.requestFailureWithCode(code, msg);
        }
    }
}
