/*
 * Sends a machine record to the server in two modes. loadMachine posts it through
 * publishNewProdRes and reports to onAddMachineResult. saveMachine posts it through
 * updateNewProdRes and reports to onUpdateMachineResult. Both wrap the map with the current token,
 * run asynchronously, and route errors to onRequestFailure on the same MachinePresenter. They
 * share one call field, so cancelRequest reaches whichever request started last.
 */
package app.machine.presenter;

import com.melvenia.guokuai.bean.MachineBean;
import com.melvenia.guokuai.bean.ObjModeBean;
import com.melvenia.guokuai.bean.Request;

import quote.presenter.MachinePresenter;
import app.network.api.ApiService;
import app.network.api.ResponseCallback;
import app.network.api.RetrofitFactory;
import app.util.CommonUtils;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class MachineDetailPresenter {
    public MachinePresenter view;
    public Call<ObjModeBean<MachineBean>> call;

    public MachineDetailPresenter(MachinePresenter view) {
        this.view = view;
    }

    /**
     * Posts to publishNewProdRes, and a successful response is delivered as an add result, not as
     * a loaded record.
     */
    public void loadMachine(Map<String, String> paramMap) {
        // The token is read on every call, so a token changed between calls is picked up.
        String token = CommonUtils.getToken();
        Request<Map<String, String>> request = new Request<>(token, paramMap);
        ApiService apiService = RetrofitFactory.createService(ApiService.class);
        call =  apiService.publishNewProdRes("application/json", token, request);
        call.enqueue(new ResponseCallback<ObjModeBean<MachineBean>>() {
            @Override
            public void onSuccess(Response<ObjModeBean<MachineBean>> response) {
                if (view != null) {
                    view.onAddMachineResult(response.body());
                }
            }

            @Override
            public void onError(int code, String errorMsg) {
                if (view != null) {
                    view.onRequestFailure(code, errorMsg);
                }
            }
        });
    }

    /**
     * Same flow as loadMachine but hits the update endpoint; the returned MachineBean goes to
     * onUpdateMachineResult.
     */
    public void saveMachine(Map<String, String> paramMap) {
        String token = CommonUtils.getToken();
        Request<Map<String, String>> request = new Request<>(token, paramMap);
        ApiService apiService = RetrofitFactory.createService(ApiService.class);
        call =  apiService.updateNewProdRes("application/json", token, request);
        call.enqueue(new ResponseCallback<ObjModeBean<MachineBean>>() {
            @Override
            public void onSuccess(Response<ObjModeBean<MachineBean>> response) {
                if (view != null) {
                    view.onUpdateMachineResult(response.body());
                }
            }

            @Override
            public void onError(int code, String errorMsg) {
                if (view != null) {
                    view.onRequestFailure(code, errorMsg);
                }
            }
        });
    }

    public void cancelRequest() {
        if (call != null) {
            call.cancel();
            // Reset so the next request starts from an empty field and repeated cancels do
            // nothing.
            call = null;
        }
    }
}
