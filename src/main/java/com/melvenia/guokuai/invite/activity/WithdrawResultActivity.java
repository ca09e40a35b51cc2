/*
 * Shows the result of a withdrawal. start passes the amount as the "amount" intent extra. onCreate
 * inflates the layout, binds the views and fills in the title and amount. Both the back icon and
 * the OK button simply close the screen through onBackPressed.
 */
package com.melvenia.guokuai.invite.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melvenia.guokuai.R;
import com.melvenia.guokuai.common.activity.BaseActivity;

import app.util.StatusBarUtils;
import app.util.CommonUtils;

public class WithdrawResultActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_amount)
    public TextView tvAmount;

    public String amount;

    private void showAmount() {
        tvTitle.setText(R.string.withdraw_success);
        // The extra is the string put in by start; if the activity is launched without it,
        // getStringExtra returns null and the label reads "¥null".
        amount = getIntent().getStringExtra("amount");
        tvAmount.setText("¥" + amount);
    }


    public static void start(Context context,String money){
        Intent intent=new Intent(context,WithdrawResultActivity.class);
        intent.putExtra("amount",money);
        CommonUtils.startActivityWithAnim(context,intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_result);
        StatusBarUtils.setStatusBar(this);
        // Binding has to follow setContentView so that the views exist, and precede showAmount,
        // which writes to the bound text views.
        ButterKnife.bind(this);
        showAmount();
    }

    @OnClick({R.id.iv_back, R.id.btn_ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
            case R.id.btn_ok:
                onBackPressed();
                break;
        }
    }
}
