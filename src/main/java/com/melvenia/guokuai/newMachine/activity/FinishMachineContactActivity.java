/*
 * A screen where the user sees and edits a door number and a list of contacts, each with a name
 * and a phone number. On creation it binds views and loads saved data through
 * MachineContactPresenter. The load result fills the door field and inflates one contact row per
 * saved entry, and the add-contact row appends blank removable rows. Save runs checkInput, which
 * rebuilds the contacts list from the rows on screen, and only then submitContact, which sends the
 * door number and that list. The lazily created presenter is shared by both requests and cancelled
 * on destroy. Each request shows a loading dialog that the success or failure callback dismisses.
 */
package com.melvenia.guokuai.newMachine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melvenia.guokuai.R;
import com.melvenia.guokuai.bean.MachineContactBean;
import com.melvenia.guokuai.bean.MerchantContactBean;
import com.melvenia.guokuai.bean.ObjModeBean;
import com.melvenia.guokuai.common.activity.BaseActivity;

import quote.presenter.MachineContactPresenter;
import app.machine.view.MachineContactView;
import app.util.CommonUtils;
import app.util.DialogUtils;
import app.util.NetworkUtils;
import app.util.ScreenUtils;
import app.util.StatusBarUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 完善资料的门牌号和最近联系人
 */

public class FinishMachineContactActivity extends BaseActivity implements MachineContactView {

    /**
     * Launches this screen through the shared animated-start helper, and takes any Context.
     */
    public static void start(Context context) {
        CommonUtils.startActivityWithAnim(context, new Intent(context, FinishMachineContactActivity.class));
    }

    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.edt_door_num)
    public EditText edtDoorNum;
    @BindView(R.id.ll_contact)
    public LinearLayout llContact;
    @BindView(R.id.ll_add_contact)
    public LinearLayout llAddContact;

    /**
     * Created by whichever of load or save runs first, reused after that, and set back to null in
     * onDestroy once its request is cancelled.
     */
    public MachineContactPresenter presenter;
    /**
     * Rebuilt from the on-screen rows on every save attempt, and it holds only rows where both
     * name and phone are filled.
     */
    public List<MerchantContactBean> contacts;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finish_machine_contact);
        //修改状态栏颜色
        StatusBarUtils.setStatusBarColor(getActivity(), R.color.color_ff0000);

        // Binding must come before initView, because initView writes to tvTitle straight away.
        ButterKnife.bind(this);


        initView();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops an in-flight load or save from calling back into a destroyed screen.
        if (presenter != null) {
            presenter.cancelRequest();
            presenter = null;
        }
    }


    private void initView() {
        tvTitle.setText(R.string.finish_merchant_info);
        requestMachineContact();
    }

    /**
     * 检查输入
     */
    private boolean checkInput() {
        // Trimmed before the check, so a door number made only of spaces counts as empty.
        if (edtDoorNum.getText().toString().trim().length() == 0) {
            CommonUtils.showToastRes(getActivity(), R.string.hint_door_num);
            return false;
        }
        // The list is reused and cleared first, so repeated save taps don't pile up contacts from
        // earlier attempts.
        if (contacts == null) {
            contacts = new ArrayList<>();
        }
        contacts.clear();
        // Child views that lack either the name or phone field are skipped, so only inflated
        // contact rows are read.
        for (int i = 0; i < llContact.getChildCount(); i++) {
            View view = llContact.getChildAt(i);
            EditText edtBrand = view.findViewById(R.id.edt_brand);
            EditText edtTel = view.findViewById(R.id.edt_tel);
            if (edtBrand != null && edtTel != null) {
                String brandStr = edtBrand.getText().toString().trim();
                String telStr = edtTel.getText().toString().trim();
                // A half-filled row stops validation and focuses the missing field, while a fully
                // blank row is ignored; for example, name "" with phone "123" shows the brand hint
                // and focuses the name field.
                if (brandStr.length() == 0 && telStr.length() > 0) {
                    CommonUtils.showToastRes(getActivity(), R.string.hint_input_brand);
                    CommonUtils.focusAndMoveCursorToEnd(edtBrand);
                    return false;
                } else if (brandStr.length() > 0 && telStr.length() == 0) {
                    CommonUtils.showToastRes(getActivity(), R.string.input_tel);
                    CommonUtils.focusAndMoveCursorToEnd(edtTel);
                    return false;
                } else if (brandStr.length() > 0 && telStr.length() > 0) {
                    MerchantContactBean address = new MerchantContactBean();
                    address.setContactname(brandStr);
                    address.setMobileno(telStr);
                    contacts.add(address);
                }
            }
        }
        // At least one complete row is needed, so with every row left blank the list ends empty
        // and the brand hint is shown.
        if (contacts == null || contacts.size() == 0) {
            CommonUtils.showToastRes(getActivity(), R.string.hint_input_brand);
            return false;
        }
        return true;
    }

    /**
     * 提交
     */
    private void submitContact() {
        // Without a network nothing is sent and no message is shown.
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            if (presenter == null) {
                presenter = new MachineContactPresenter(this);
            }

            Map<String, Object> params = new HashMap<>();
            params.put("housenum", edtDoorNum.getText().toString().trim());
            // Sends the list that checkInput just built, so this must only run after checkInput
            // returns true.
            params.put("userContacts", contacts);
            // The loading dialog is dismissed by setMachineContactResult on success or by
            // requestFailureWithCode on failure.
            DialogUtils.getInstance().showLoading(getActivity());
            presenter.saveMachineContact(CommonUtils.addDeviceInfo(getActivity(), params));
        }
    }


    @OnClick({R.id.ll_add_contact, R.id.iv_back, R.id.btn_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_add_contact://增加一组联系人
                // A user-added row starts blank and shows its delete control.
                addContactItem(null, true);
                break;
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.btn_save:
                if (checkInput()) {
                    submitContact();
                }
                break;
        }
    }

    /**
     * 添加联系人item
     */
    private void addContactItem(MerchantContactBean contactBean, boolean isAdd) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout
                .LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Each row gets a 5dp bottom margin and fills the width of the list.
        layoutParams.bottomMargin = ScreenUtils.getInstance().dpToPx(getActivity(), 5);
        // The row is inflated with no parent, so the layout params passed to addView below set its
        // size.
        final View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_add_contact, null);

        EditText edtBrand = view.findViewById(R.id.edt_brand);
        EditText edtTel = view.findViewById(R.id.edt_tel);
        if (contactBean != null) {
            edtBrand.setText(CommonUtils.safeTrim(contactBean.getContactname()));
            edtTel.setText(CommonUtils.safeTrim(contactBean.getMobileno()));
        }

        View vwLine = view.findViewById(R.id.vw_line);
        TextView tvDelete = view.findViewById(R.id.tv_delete);
        // When isAdd is false, the divider and delete control keep the visibility from the item
        // layout. The first loaded row and the default blank row are created this way.
        if (isAdd) {//增加item
            vwLine.setVisibility(View.VISIBLE);
            tvDelete.setVisibility(View.VISIBLE);
        }
        // The listener removes this exact row view from the list, and checkInput then no longer
        // sees it.
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llContact.removeView(view);
            }
        });
        llContact.addView(view, layoutParams);
    }

    @Override
    public void setMachineContactResult(ObjModeBean<String> bean) {
        DialogUtils.getInstance().dismissLoading();
        CommonUtils.showToastRes(getActivity(), R.string.save_contact_success);
        // After a successful save the screen leaves through onBackPressed.
        onBackPressed();
    }

    @Override
    public void getMachineContactResult(ObjModeBean<MachineContactBean> bean) {
        DialogUtils.getInstance().dismissLoading();
        // With null data no field is filled and no row is added.
        if (bean.getData() != null) {
            MachineContactBean contactBean = bean.getData();
            edtDoorNum.setText(CommonUtils.safeTrim(contactBean.getHousenum()));
            if (contactBean.getUserContactList() != null && contactBean.getUserContactList().size() > 0) {
                // The first saved contact gets a row with no delete control and the rest get
                // removable rows; three contacts give one fixed row and two removable rows.
                for (int i = 0; i < contactBean.getUserContactList().size(); i++) {
                    if (i == 0) {
                        addContactItem(contactBean.getUserContactList().get(i), false);
                    } else {
                        addContactItem(contactBean.getUserContactList().get(i), true);
                    }
                }
            } else {
                // With no saved contacts, one blank row with no delete control is shown so there
                // is always a place to type.
                addContactItem(null, false);
            }
            // Focus goes to the door number after it is filled, with the cursor at its end.
            CommonUtils.focusAndMoveCursorToEnd(edtDoorNum);
        }
    }

    @Override
    public void requestFailureWithCode(int code, String msg) {
        DialogUtils.getInstance().dismissLoading();
        // The server's message is shown as-is after the loading dialog closes.
        CommonUtils.showToast(getActivity(), msg);
    }

    /**
     * 请求门牌号
     */
    private void requestMachineContact() {
        // Without a network, no request is made and the contact list gets no rows.
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            if (presenter == null) {
                presenter = new MachineContactPresenter(this);
            }
            DialogUtils.getInstance().showLoading(getActivity());
            // The load request carries only the device info built from a null map.
            presenter.loadMachineContact(CommonUtils.addStringDeviceInfo(getActivity(), null));
        }
    }


}
