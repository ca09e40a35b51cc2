package app.client.core.account.model;

import com.melvenia.guokuai.bean.AgentIncomeBean;
import com.melvenia.guokuai.bean.AgentTotalIncomeBean;
import com.melvenia.guokuai.bean.BaseResultBean;
import com.melvenia.guokuai.bean.ObjModeBean;
import com.melvenia.guokuai.bean.Request;

import app.mvp.presenter.AgentIncomePresenter;
import app.network.api.ApiService;
import app.network.api.RetrofitFactory;
import app.network.api.ResponseCallback;
import app.util.CommonUtils;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Issues the agent total-income and income-list requests and forwards each outcome to the view.
 * Failures from both requests go to the same onRequestFailure.
 */
public class AgentIncomeModel {

    public AgentIncomePresenter view;

    public AgentIncomeModel(AgentIncomePresenter view){
        this.view=view;
    }

    /**
     * Each request keeps its own handle, so both can be pending at once and cancelRequests can
     * reach both.
     */
    public Call<ObjModeBean<AgentTotalIncomeBean>> totalIncomeCall;

    public Call<ObjModeBean<BaseResultBean<AgentIncomeBean>>> incomeCall;

    /**
     * A second call does nothing, because each handle is nulled after cancel().
     */
    public void cancelRequests(){
        if(totalIncomeCall!=null){
            totalIncomeCall.cancel();
            totalIncomeCall=null;
        }
        if(incomeCall!=null){
            incomeCall.cancel();
            incomeCall=null;
        }
    }

    public void loadTotalIncome(Map<String,String> params){
        // The token is read once, so the request body and the header argument carry the same
        // value.
        String token=CommonUtils.getToken();
        Request request=new Request(token,params);
        // This replaces any earlier handle without cancelling it, so only the newest request can
        // be cancelled.
        totalIncomeCall=RetrofitFactory.createService(ApiService.class).getAgentAmount("application/json",token,request);
        totalIncomeCall.enqueue(new ResponseCallback<ObjModeBean<AgentTotalIncomeBean>>() {
            @Override
            public void onSuccess(Response<ObjModeBean<AgentTotalIncomeBean>> response) {
                // The view may be nulled while the request is pending. Results arriving after that
                // are dropped.
                if(view!=null)view.onTotalAgentIncome(response.body());
            }
            @Override
            public void onError(int errorCode, String errorMsg) {
                if(view!=null)view.onRequestFailure(errorCode,errorMsg);
            }
        });
    }

    public void loadIncome(Map<String,String> params){
        if(incomeCall!=null){
            incomeCall.cancel();
        }
        String token=CommonUtils.getToken();
        Request request=new Request(token,params);
        final Call<ObjModeBean<BaseResultBean<AgentIncomeBean>>> call=RetrofitFactory.createService(ApiService.class).getAgentAmountList("application/json",token,request);
        incomeCall=call;
        call.enqueue(new ResponseCallback<ObjModeBean<BaseResultBean<AgentIncomeBean>>>() {
            @Override
            public void onSuccess(Response<ObjModeBean<BaseResultBean<AgentIncomeBean>>> response) {
                if(view!=null&&call==incomeCall)view.onAgentIncome(response.body());
            }
            @Override
            public void onError(int errorCode, String errorMsg) {
                if(view!=null&&call==incomeCall)view.onRequestFailure(errorCode,errorMsg);
            }
        });
    }
}
