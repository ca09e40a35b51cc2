/*
 * Callback contract for the income screen: the wrapped IncomeBean result arrives here, and
 * failures come through FailureCallback.
 */
package wallet.view;

import com.melvenia.guokuai.bean.BaseResultBean;
import com.melvenia.guokuai.bean.IncomeBean;
import com.melvenia.guokuai.bean.ObjModeBean;

import app.network.api.FailureCallback;

public interface IncomeView extends FailureCallback {
    void getIncomeResult(ObjModeBean<BaseResultBean<IncomeBean>> objModeBean);
}
