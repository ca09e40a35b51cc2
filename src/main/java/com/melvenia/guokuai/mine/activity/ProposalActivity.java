/*
 * Lets the user pick one of four feedback categories and send a text message to the server. The
 * four category TextViews behave as a single-choice group through their selected state, and
 * feedbackType mirrors the label of the selected one. On submit, the trimmed text is joined with
 * that label and passed to a FeedbackPresenter created on first use. The reply comes back through
 * the FeedbackView callbacks: success closes the screen, and failure restores the submit button.
 * onDestroy detaches the presenter and drops it.
 */
package com.melvenia.guokuai.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melvenia.guokuai.R;
import com.melvenia.guokuai.bean.ObjModeBean;
import com.melvenia.guokuai.common.activity.BaseActivity;

import app.mvp.presenter.FeedbackPresenter;
import app.agent.view.FeedbackView;
import app.util.DialogUtils;
import app.util.NetworkUtils;
import app.util.StatusBarUtils;
import app.util.CommonUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * @ Description：意见反馈界面
 */
public class ProposalActivity extends BaseActivity implements View.OnClickListener, FeedbackView {
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_opinion)
    public TextView tvOpinion;
    @BindView(R.id.tv_fault)
    public TextView tvFault;
    @BindView(R.id.tv_complaint)
    public TextView tvComplaint;
    @BindView(R.id.tv_other)
    public TextView tvOther;
    @BindView(R.id.edt_content)
    public EditText edtContent;
    @BindView(R.id.btn_submit)
    public Button btnSubmit;

    /**
     * Null until the first submission that passes the network check; reused for retries and
     * cleared in onDestroy.
     */
    public FeedbackPresenter presenter;
    /**
     * Holds the visible label of the selected category, not an id; initView sets it from the
     * opinion label, so a submission always carries a type.
     */
    public String feedbackType = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_proposal);
        StatusBarUtils.setStatusBar(this);
        // Binding must follow setContentView so the views exist, and must come before initView,
        // which reads the bound fields.
        ButterKnife.bind(this);
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter exists only if the user submitted at least once, hence the null check.
        if (null != presenter) {
            presenter.detachView();
            presenter = null;
        }
    }

    private void initView() {
        tvTitle.setText(R.string.proposal);
        // Opinion is the default category; feedbackType is taken from its text, so the state and
        // the selection agree from the start.
        tvOpinion.setSelected(true);
        feedbackType = tvOpinion.getText().toString();
    }

    @OnClick({R.id.btn_submit, R.id.tv_opinion, R.id.tv_fault, R.id.tv_complaint, R.id.tv_other, R.id.iv_back})
    @Override
    public void onClick(View v) {
        // A single handler serves every bound view and dispatches on view id; the four category
        // ids all go through selectType.
        switch (v.getId()) {
            case R.id.tv_opinion:
                selectType(tvOpinion);
                break;
            case R.id.tv_fault:
                selectType(tvFault);
                break;
            case R.id.tv_complaint:
                selectType(tvComplaint);
                break;
            case R.id.tv_other:
                selectType(tvOther);
                break;
            case R.id.btn_submit:
                // Whitespace-only input is empty after trim, so "   " shows the hint toast and
                // nothing is sent.
                String content = edtContent.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    CommonUtils.showToastRes(getActivity(), R.string.hint_question_des);
                    break;
                }
                submitFeedback(content);
                break;
            case R.id.iv_back:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    /**
     * All four selections are cleared before one is set, so exactly one category stays selected;
     * tapping the already selected one just rewrites the same label.
     */
    private void selectType(TextView textView) {
        tvOpinion.setSelected(false);
        tvFault.setSelected(false);
        tvComplaint.setSelected(false);
        tvOther.setSelected(false);
        textView.setSelected(true);
        feedbackType = textView.getText().toString();
    }

    /**
     * 提交反馈请求
     * @param content
     */
    private void submitFeedback(String content) {
        // Without a network nothing happens: no dialog, no request, and the button stays active.
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            // Detaching the click listener blocks repeated submissions while the request is in
            // flight; requestFailureWithCode reattaches it, and the success path closes the screen
            // instead.
            btnSubmit.setOnClickListener(null);
            DialogUtils.getInstance().showLoading(getActivity());
            if (null == presenter) {
                presenter = new FeedbackPresenter(this);
            }
            Map<String, String> paramsMap = new HashMap<>();
            // The server receives one combined string: with label L selected and content "crashes
            // on start", the body is "L-crashes on start".
            paramsMap.put("body", feedbackType + "-" + content);
            presenter.submitFeedback(CommonUtils.addStringDeviceInfo(getActivity(), paramsMap));
        }
    }

    @Override
    public void addFeedbackResult(ObjModeBean<String> updateResultBean) {
        // On success the loading dialog is dismissed, a toast is shown and the screen closes, so
        // the button is never re-enabled here.
        DialogUtils.getInstance().dismissLoading();
        CommonUtils.showToastRes(getActivity(), R.string.submit_success);
        onBackPressed();
    }

    @Override
    public void requestFailureWithCode(int responseCode, String errorMsg) {
        DialogUtils.getInstance().dismissLoading();
        // Reattaches the activity itself as the listener; onClick handles it the same way as the
        // original binding, but without debouncing.
        btnSubmit.setOnClickListener(this);
        CommonUtils.showToast(getActivity(), errorMsg);
    }

    /**
     * Entry point for other screens; the given Context launches this activity through the
     * animation helper.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ProposalActivity.class);
        CommonUtils.startActivityWithAnim(context, intent);
    }
}
