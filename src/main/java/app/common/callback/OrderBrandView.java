/*
 * Callback a screen implements to receive three separate results: the order user, the function
 * list and the brand list, plus failures from FailureCallback.
 */
package app.common.callback;

import com.melvenia.guokuai.bean.BrandBean;
import com.melvenia.guokuai.bean.FuncBean;
import com.melvenia.guokuai.bean.ObjModeBean;
import com.melvenia.guokuai.bean.OrderUserBean;

import app.network.api.FailureCallback;

import java.util.List;

public interface OrderBrandView extends FailureCallback {
    void getOrderUserResult(ObjModeBean<OrderUserBean> objModeBean);

    void getFuncResult(ObjModeBean<List<FuncBean>> objModeBean);

    void getBrandResult(ObjModeBean<List<BrandBean>> objModeBean);
}
