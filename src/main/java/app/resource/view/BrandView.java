/*
 * Callback for a brand-list request: the list arrives in getBrandResult, and errors come through
 * FailureCallback.
 */
package app.resource.view;

import com.melvenia.guokuai.bean.BrandBean;
import com.melvenia.guokuai.bean.ObjModeBean;

import app.network.api.FailureCallback;

import java.util.List;

public interface BrandView extends FailureCallback {
    void getBrandResult(ObjModeBean<List<BrandBean>> bean);
}
