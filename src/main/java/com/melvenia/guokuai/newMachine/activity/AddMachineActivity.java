/*
 * Screen for publishing a new machine listing or editing an existing one, chosen by whether a
 * MachineBean arrives in the intent. The user picks a kind from a horizontal list, then a brand,
 * series, model and color from bottom popups. Each popup lists the children of the choice above
 * it, so changing any level resets every level below. The kind list is fetched on open; in edit
 * mode its arrival drives restoreSelection, which re-marks the stored ids down the chain. Release
 * checks the cached user, may refresh it, validates, then sends add or update through
 * MachinePresenter.
 */
package com.melvenia.guokuai.newMachine.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melvenia.guokuai.R;
import com.melvenia.guokuai.bean.KindBean;
import com.melvenia.guokuai.bean.MachineBean;
import com.melvenia.guokuai.bean.MachineBrandBean;
import com.melvenia.guokuai.bean.MachineColorBean;
import com.melvenia.guokuai.bean.MachineModelBean;
import com.melvenia.guokuai.bean.MachineSeriesBean;
import com.melvenia.guokuai.bean.ObjModeBean;
import com.melvenia.guokuai.bean.UpdateMachineEvent;
import com.melvenia.guokuai.bean.UserInfoBean;
import com.melvenia.guokuai.bean.UserInfoChangeEvent;
import com.melvenia.guokuai.common.activity.BaseActivity;
import com.melvenia.guokuai.login.activity.LoginActivity;
import com.melvenia.guokuai.login.activity.SetRegionActivity;
import com.melvenia.guokuai.main.activity.ApplyCertActivity;
import com.melvenia.guokuai.mine.activity.FinishInfoActivity;
import com.melvenia.guokuai.newMachine.adapter.MachineKindAdapter;
import com.melvenia.guokuai.newMachine.adapter.MachineSelectBrandAdapter;
import com.melvenia.guokuai.newMachine.adapter.MachineSelectColorAdapter;
import com.melvenia.guokuai.newMachine.adapter.MachineSelectModelAdapter;
import com.melvenia.guokuai.newMachine.adapter.MachineSelectSeriesAdapter;
import com.melvenia.guokuai.vip.activity.AuthActivity;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

import app.mvp.presenter.UserInfoPresenter;
import app.agent.view.UserInfoView;
import app.machine.view.MachineSaveView;
import app.machine.view.KindView;
import app.util.DialogUtils;
import app.util.NetworkUtils;
import app.util.StatusBarUtils;
import app.util.CommonUtils;
import quote.presenter.KindPresenter;
import quote.presenter.MachinePresenter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import org.litepal.crud.DataSupport;

public class AddMachineActivity extends BaseActivity implements KindView, MachineSaveView, UserInfoView {


    /**
     * Edit mode: the bean travels as a Parcelable extra under the key "machine", which initView
     * reads back with the same key.
     */
    public static void start(Context context, MachineBean machine) {
        Intent intent = new Intent(context, AddMachineActivity.class);
        intent.putExtra("machine", machine);
        CommonUtils.startActivityWithAnim(context, intent);
    }

    /**
     * Add mode: there is no extra, so initView finds machine null.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, AddMachineActivity.class);
        CommonUtils.startActivityWithAnim(context, intent);
    }

    /**
     * The fields are public because the view binder assigns them directly. Each id here must match
     * the one the binder looks up.
     */
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.rv_kind)
    public RecyclerView rvKind;
    @BindView(R.id.tv_brand)
    public TextView tvBrand;
    @BindView(R.id.tv_series)
    public TextView tvSeries;
    @BindView(R.id.tv_model)
    public TextView tvModel;
    @BindView(R.id.tv_color)
    public TextView tvColor;
    @BindView(R.id.edt_amount)
    public EditText edtAmount;
    @BindView(R.id.tv_in_stock)
    public TextView tvInStock;
    @BindView(R.id.tv_out_of_stock)
    public TextView tvOutOfStock;
    @BindView(R.id.edt_status)
    public EditText edtStatus;
    @BindView(R.id.btn_release)
    public Button btnRelease;


    /**
     * Kinds from the last successful fetch. This stays null until then and is never set to an
     * empty list.
     */
    public List<KindBean> kindList;
    public MachineKindAdapter kindAdapter;
    public PopupWindow brandPopup;
    public MachineSelectBrandAdapter brandAdapter;
    public PopupWindow seriesPopup;
    public MachineSelectSeriesAdapter seriesAdapter;
    public PopupWindow modelPopup;
    public MachineSelectModelAdapter modelAdapter;
    public PopupWindow colorPopup;
    public MachineSelectColorAdapter colorAdapter;
    /**
     * Shared by add and update. It is created on first submit and cancelled in onDestroy.
     */
    public MachinePresenter addPresenter;

    /**
     * Non-null only in edit mode. This one check decides the title, the prefill, the kind restore
     * and whether release adds or updates.
     */
    public MachineBean machine;
    /**
     * The current chain kind, brand, series, model, color. Each one is an element of its parent's
     * list, and a null at any level means nothing below it is chosen.
     */
    public KindBean selectedKind;
    public MachineBrandBean selectedBrand;
    public MachineSeriesBean selectedSeries;
    public MachineModelBean selectedModel;
    public MachineColorBean selectedColor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_machine);
        StatusBarUtils.setStatusBarColor(getActivity(), R.color.color_ff0000);
        // Binding must happen before initView, which reads the bound views.
        ButterKnife.bind(this);
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (addPresenter != null) {
            addPresenter.cancelRequest();
            addPresenter = null;
        }
        if (brandPopup != null) brandPopup.dismiss();
        if (seriesPopup != null) seriesPopup.dismiss();
        if (modelPopup != null) modelPopup.dismiss();
        if (colorPopup != null) colorPopup.dismiss();
    }

    private void initView() {
        machine = getIntent().getParcelableExtra("machine");
        // In stock is the default. In edit mode, fillMachineInfo overrides it from the stored num.
        tvInStock.setSelected(true);
        if (machine != null) {
            tvTitle.setText(R.string.update_machine);
            //编辑状态
            fillMachineInfo();
        } else
            tvTitle.setText(R.string.add_machine);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvKind.setLayoutManager(layoutManager);

        // The adapter starts empty. getKindListResult fills its mData when kinds arrive, so it
        // must exist before that callback runs.
        kindAdapter = new MachineKindAdapter(this, null);
        rvKind.setAdapter(kindAdapter);

        loadKinds();
    }


    @OnClick({R.id.iv_back, R.id.tv_brand, R.id.tv_series, R.id.tv_model, R.id.tv_color, R.id.tv_in_stock, R.id.tv_out_of_stock, R.id.btn_release})
    public void onViewClicked(View view) {
        // Each dropdown opens only once its parent is chosen. Otherwise a hint toast names the
        // parent that is still unchosen.
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_brand:   //品牌

                // Tapping brand before kinds have loaded retries the fetch instead of opening
                // anything. With kinds loaded but none selected, the tap does nothing.
                if (kindList == null || kindList.size() == 0) {
                    loadKinds();
                    return;
                }
                if (selectedKind == null) return;

                showBrandPopup();
                break;
            case R.id.tv_series:   //系列
                if (selectedBrand == null) {
                    CommonUtils.showToastRes(getActivity(), R.string.hint_brand);
                    return;
                }

                showSeriesPopup();
                break;
            case R.id.tv_model:   //型号
                if (selectedSeries == null) {
                    CommonUtils.showToastRes(getActivity(), R.string.hint_series);
                    return;
                }

                showModelPopup();
                break;
            case R.id.tv_color:     //颜色
                if (selectedModel == null) {
                    CommonUtils.showToastRes(getActivity(), R.string.hint_model);
                    return;
                }

                showColorPopup();
                break;
            case R.id.tv_in_stock:  //现货
                // The two stock options act as a radio pair with exactly one selected. Submission
                // reads only tvInStock.
                tvInStock.setSelected(true);
                tvOutOfStock.setSelected(false);
                break;
            case R.id.tv_out_of_stock:   //期货
                tvInStock.setSelected(false);
                tvOutOfStock.setSelected(true);
                break;

            case R.id.btn_release:      //发布
                UserInfoBean user = CommonUtils.loadUserInfo();
                if (user == null) {
                    LoginActivity.start(getActivity());
                    return;
                }
                //判断是否已填写商家认证信息
                if (CommonUtils.safeTrim(user.getIsAgent()).equals("1") || CommonUtils.safeTrim(user.getIsSecured()).equals("1")) {

                    // Only agent or secured users go straight to validation. Anyone else gets a
                    // fresh profile via requestUserInfo, and getUserInfoResult repeats this
                    // validation with it.
                    if (validateSubmit(user)) {
                        if (machine == null)
                            addMachine();
                        else
                            updateMachine();
                    }
                } else {
                    requestUserInfo(user);
                    return;
                }
                break;
        }
    }


    /**
     * Shows nothing when the current kind has no brands. The view and adapter are built on the
     * first open; later opens refill the adapter from the current kind, so switching kind between
     * opens shows the new brands.
     */
    private void showBrandPopup() {
        if (selectedKind == null)
            return;
        if (selectedKind.getProdCategoryList() == null || selectedKind.getProdCategoryList().size() == 0)
            return;
        CommonUtils.hideKeyboard(getActivity());

        // Returning while the popup is showing stops a second tap from calling show again.
        if (brandPopup != null && brandPopup.isShowing())
            return;


        if (brandPopupView == null) {
            brandPopupView = View.inflate(getActivity(), R.layout.pop_machine_brand, null);
            // Tapping the dimmed area dismisses the popup. The lambda reads brandPopup only when
            // clicked, and brandPopup is assigned below before the popup is ever shown.
            brandPopupView.setOnClickListener(v -> brandPopup.dismiss());
            brandPopupRoot = brandPopupView.findViewById(R.id.rl_root);

            SuperRecyclerView svChange = brandPopupView.findViewById(R.id.rv_list);
            svChange.setLayoutManager(new GridLayoutManager(getActivity(), 3));

            brandAdapter = new MachineSelectBrandAdapter(this, null);

            // On the first open the list is filled before the adapter is attached, so no notify
            // call is needed.
            brandAdapter.mData.addAll(selectedKind.getProdCategoryList());

            svChange.setAdapter(brandAdapter);
            svChange.setLoadMoreEnabled(false);
            svChange.setRefreshEnabled(false);
        } else if (brandAdapter != null) {
            brandAdapter.mData.clear();
            brandAdapter.mData.addAll(selectedKind.getProdCategoryList());
            brandAdapter.notifyDataSetChanged();
        }


        // Both animations rerun on every open: the backdrop fades in while the content root slides
        // up from the bottom.
        Animation anim = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.fade_in);
        brandPopupView.startAnimation(anim);

        Animation push_bottom_in = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.push_bottom_in);
        brandPopupRoot.startAnimation(push_bottom_in);


        // The window is configured once: full screen, with a translucent black background and
        // outside touches enabled. The content view is reattached on every show.
        if (brandPopup == null) {
            brandPopup = new PopupWindow(getActivity());

            brandPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            brandPopup.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

            ColorDrawable dw = new ColorDrawable(0x66000000);
            brandPopup.setBackgroundDrawable(dw);

            brandPopup.setFocusable(false);
            brandPopup.setOutsideTouchable(true);
        }

        brandPopup.setContentView(brandPopupView);
        // tvBrand only supplies the window token. Because the window is full screen, the inflated
        // layout decides where its content sits.
        brandPopup.showAtLocation(tvBrand, Gravity.BOTTOM, 0, 0);
        brandPopup.update();
    }

    public View brandPopupView;
    public RelativeLayout brandPopupRoot;

    /**
     * Same flow as showBrandPopup. It reuses pop_machine_brand with the title changed to series
     * and lists the selected brand's series.
     */
    private void showSeriesPopup() {
        if (selectedBrand == null) return;
        if (selectedBrand.getProdSeriesList() == null || selectedBrand.getProdSeriesList().size() == 0)
            return;
        CommonUtils.hideKeyboard(getActivity());

        if (seriesPopup != null && seriesPopup.isShowing())
            return;


        if (seriesPopupView == null) {
            seriesPopupView = View.inflate(getActivity(), R.layout.pop_machine_brand, null);
            seriesPopupView.setOnClickListener(v -> seriesPopup.dismiss());
            seriesPopupRoot = seriesPopupView.findViewById(R.id.rl_root);
            TextView tvUnit = seriesPopupView.findViewById(R.id.tv_title);
            tvUnit.setText(R.string.series);

            SuperRecyclerView svChange = seriesPopupView.findViewById(R.id.rv_list);
            svChange.setLayoutManager(new GridLayoutManager(getActivity(), 3));

            seriesAdapter = new MachineSelectSeriesAdapter(this, null);

            seriesAdapter.mData.addAll(selectedBrand.getProdSeriesList());

            svChange.setAdapter(seriesAdapter);
            svChange.setLoadMoreEnabled(false);
            svChange.setRefreshEnabled(false);
        } else if (seriesAdapter != null) {
            seriesAdapter.mData.clear();
            seriesAdapter.mData.addAll(selectedBrand.getProdSeriesList());
            seriesAdapter.notifyDataSetChanged();
        }


        Animation anim = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.fade_in);
        seriesPopupView.startAnimation(anim);

        Animation push_bottom_in = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.push_bottom_in);
        seriesPopupRoot.startAnimation(push_bottom_in);


        if (seriesPopup == null) {
            seriesPopup = new PopupWindow(getActivity());

            seriesPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            seriesPopup.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

            ColorDrawable dw = new ColorDrawable(0x66000000);
            seriesPopup.setBackgroundDrawable(dw);

            seriesPopup.setFocusable(false);
            seriesPopup.setOutsideTouchable(true);
        }

        seriesPopup.setContentView(seriesPopupView);
        seriesPopup.showAtLocation(tvSeries, Gravity.BOTTOM, 0, 0);
        seriesPopup.update();
    }

    public View seriesPopupView;
    public RelativeLayout seriesPopupRoot;

    /**
     * Same flow as showBrandPopup, titled model, listing the selected series' products.
     */
    private void showModelPopup() {
        if (selectedSeries == null) return;
        if (selectedSeries.getProdList() == null || selectedSeries.getProdList().size() == 0)
            return;
        CommonUtils.hideKeyboard(getActivity());

        if (modelPopup != null && modelPopup.isShowing())
            return;


        if (modelPopupView == null) {
            modelPopupView = View.inflate(getActivity(), R.layout.pop_machine_brand, null);
            modelPopupView.setOnClickListener(v -> modelPopup.dismiss());
            modelPopupRoot = modelPopupView.findViewById(R.id.rl_root);
            TextView tvUnit = modelPopupView.findViewById(R.id.tv_title);
            tvUnit.setText(R.string.model);

            SuperRecyclerView svChange = modelPopupView.findViewById(R.id.rv_list);
            svChange.setLayoutManager(new GridLayoutManager(getActivity(), 3));

            modelAdapter = new MachineSelectModelAdapter(this, null);

            modelAdapter.mData.addAll(selectedSeries.getProdList());

            svChange.setAdapter(modelAdapter);
            svChange.setLoadMoreEnabled(false);
            svChange.setRefreshEnabled(false);
        } else if (modelAdapter != null) {
            modelAdapter.mData.clear();
            modelAdapter.mData.addAll(selectedSeries.getProdList());
            modelAdapter.notifyDataSetChanged();
        }


        Animation anim = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.fade_in);
        modelPopupView.startAnimation(anim);

        Animation push_bottom_in = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.push_bottom_in);
        modelPopupRoot.startAnimation(push_bottom_in);


        if (modelPopup == null) {
            modelPopup = new PopupWindow(getActivity());

            modelPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            modelPopup.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

            ColorDrawable dw = new ColorDrawable(0x66000000);
            modelPopup.setBackgroundDrawable(dw);

            modelPopup.setFocusable(false);
            modelPopup.setOutsideTouchable(true);
        }

        modelPopup.setContentView(modelPopupView);
        modelPopup.showAtLocation(tvModel, Gravity.BOTTOM, 0, 0);
        modelPopup.update();
    }

    public View modelPopupView;
    public RelativeLayout modelPopupRoot;

    /**
     * Same flow as showBrandPopup, titled color and capacity, listing the selected model's color
     * variants.
     */
    private void showColorPopup() {
        if (selectedModel == null) return;
        if (selectedModel.getVcolorList() == null || selectedModel.getVcolorList().size() == 0)
            return;

        CommonUtils.hideKeyboard(getActivity());

        if (colorPopup != null && colorPopup.isShowing())
            return;


        if (colorPopupView == null) {
            colorPopupView = View.inflate(getActivity(), R.layout.pop_machine_brand, null);
            colorPopupView.setOnClickListener(v -> colorPopup.dismiss());
            colorPopupRoot = colorPopupView.findViewById(R.id.rl_root);
            TextView tvUnit = colorPopupView.findViewById(R.id.tv_title);
            tvUnit.setText(R.string.color_capacity);

            SuperRecyclerView svChange = colorPopupView.findViewById(R.id.rv_list);
            svChange.setLayoutManager(new GridLayoutManager(getActivity(), 3));

            colorAdapter = new MachineSelectColorAdapter(this, null);

            colorAdapter.mData.addAll(selectedModel.getVcolorList());

            svChange.setAdapter(colorAdapter);
            svChange.setLoadMoreEnabled(false);
            svChange.setRefreshEnabled(false);
        } else if (colorAdapter != null) {
            colorAdapter.mData.clear();
            colorAdapter.mData.addAll(selectedModel.getVcolorList());
            colorAdapter.notifyDataSetChanged();
        }


        Animation anim = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.fade_in);
        colorPopupView.startAnimation(anim);

        Animation push_bottom_in = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.push_bottom_in);
        colorPopupRoot.startAnimation(push_bottom_in);


        if (colorPopup == null) {
            colorPopup = new PopupWindow(getActivity());

            colorPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            colorPopup.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

            ColorDrawable dw = new ColorDrawable(0x66000000);
            colorPopup.setBackgroundDrawable(dw);

            colorPopup.setFocusable(false);
            colorPopup.setOutsideTouchable(true);
        }

        colorPopup.setContentView(colorPopupView);
        colorPopup.showAtLocation(tvColor, Gravity.BOTTOM, 0, 0);
        colorPopup.update();
    }

    public View colorPopupView;
    public RelativeLayout colorPopupRoot;

    /**
     * Returns silently when offline, without showing the loading dialog. A chosen brand implies
     * selectedKind is set, because brands come only from its list. validateSubmit has already
     * ensured brand through color are non-null.
     */
    private void updateMachine() {
        if (!NetworkUtils.isNetworkAvailable(getActivity()))
            return;
        if (machine == null)
            return;

        Map<String, String> map = new HashMap<>();
        map.put("id", machine.getId());
        map.put("kindId", selectedKind.getKindId());
        map.put("categoryId", selectedBrand.getCategoryId());
        map.put("seriesId", selectedSeries.getSeriesId());
        map.put("prodId", selectedModel.getProdId());
        map.put("vcolorId", selectedColor.getVcolorId());
        // The amount is sent as its integer value times 100, as a string: entering 25 sends
        // "2500". Stock state becomes num "1" for in stock and "0" otherwise.
        map.put("price", (CommonUtils.toInt(edtAmount.getText().toString().trim()) * 100) + "");
        map.put("num", tvInStock.isSelected() ? "1" : "0");
        map.put("des", edtStatus.getText().toString().trim());

        if (addPresenter == null)
            addPresenter = new MachinePresenter(this);
        DialogUtils.getInstance().showLoading(getActivity());
        // Device info is added to the map before sending. The loading dialog is dismissed by
        // updateMachineResult or requestFailureWithCode.
        addPresenter.updateMachine(CommonUtils.addStringDeviceInfo(getActivity(), map));
    }

    /**
     * Builds the same parameters as updateMachine without id and sends them to addMachine. It also
     * returns silently when offline.
     */
    private void addMachine() {
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("kindId", selectedKind.getKindId());
        map.put("categoryId", selectedBrand.getCategoryId());
        map.put("seriesId", selectedSeries.getSeriesId());
        map.put("prodId", selectedModel.getProdId());
        map.put("vcolorId", selectedColor.getVcolorId());
        map.put("price", (CommonUtils.toInt(edtAmount.getText().toString().trim()) * 100) + "");
        map.put("num", tvInStock.isSelected() ? "1" : "0");
        map.put("des", edtStatus.getText().toString().trim());

        if (addPresenter == null)
            addPresenter = new MachinePresenter(this);
        DialogUtils.getInstance().showLoading(getActivity());
        addPresenter.addMachine(CommonUtils.addStringDeviceInfo(getActivity(), map));
    }

    /**
     * Uses a new KindPresenter on each call, with no parameters beyond device info. The result
     * arrives in getKindListResult.
     */
    private void loadKinds() {
        if (!NetworkUtils.isNetworkAvailable(getActivity()))
            return;
        KindPresenter presenter = new KindPresenter(this);
        DialogUtils.getInstance().showLoading(getActivity());
        presenter.loadKindList(CommonUtils.addStringDeviceInfo(getActivity(), null));
    }


    /**
     * Shared failure path for the kind, save and user-info requests. It hides the loading dialog
     * and toasts the server message, leaving the form and selections unchanged.
     */
    @Override
    public void requestFailureWithCode(int code, String errorMsg) {
        DialogUtils.getInstance().dismissLoading();
        CommonUtils.showToast(getActivity(), errorMsg);
    }

    /**
     * A null or empty result leaves kindList null, so the next brand tap fetches again. Add mode
     * selects the first kind. Edit mode selects the kind whose trimmed id equals the machine's and
     * restores its children. If no kind matches, selectedKind stays null and brand taps do nothing
     * until a kind is tapped.
     */
    @Override
    public void getKindListResult(ObjModeBean<List<KindBean>> bean) {
        DialogUtils.getInstance().dismissLoading();
        if (bean == null) return;

        if (bean.getData() == null || bean.getData().size() <= 0)
            return;
        kindList = bean.getData();
        if (machine != null) {
            for (int i = 0; i < kindList.size(); i++) {
                if (CommonUtils.safeTrim(kindList.get(i).getKindId()).equals(CommonUtils.safeTrim(machine.getKindId()))) {
                    selectedKind = kindList.get(i);
                    restoreSelection();

                    kindAdapter.setSelectedPosition(i);
                    break;
                }
            }
        } else {
            selectedKind = kindList.get(0);
        }
        // Appends to the adapter's data rather than replacing it.
        kindAdapter.mData.addAll(kindList);
        kindAdapter.notifyDataSetChanged();
    }

    //必须回显，因此品牌，系列等才能正确选中
    private void restoreSelection() {
        // Each level searches only the children of the level above and stops at the first id
        // match, marking that bean selected and setting its text. A level with no match stays null
        // and skips every level below. For example, a machine whose series id is absent keeps its
        // brand but gets no series, model or color.
        if (selectedKind == null || machine == null)
            return;
        for (MachineBrandBean brandBean : selectedKind.getProdCategoryList()) {
            if (CommonUtils.safeTrim(brandBean.getCategoryId()).equals(CommonUtils.safeTrim(machine.getCategoryId()))) {
                brandBean.setSelected(true);
                selectedBrand = brandBean;
                tvBrand.setText(CommonUtils.safeTrim(selectedBrand.getCategoryName()));
                break;
            }
        }
        if (selectedBrand != null) {
            for (MachineSeriesBean seriesBean : selectedBrand.getProdSeriesList()) {
                if (CommonUtils.safeTrim(seriesBean.getSeriesId()).equals(CommonUtils.safeTrim(machine.getSeriesId()))) {
                    seriesBean.setSelected(true);
                    selectedSeries = seriesBean;
                    tvSeries.setText(CommonUtils.safeTrim(selectedSeries.getSeriesName()));
                    break;
                }
            }
        }

        if (selectedSeries != null) {
            for (MachineModelBean modelBean : selectedSeries.getProdList()) {
                if (CommonUtils.safeTrim(modelBean.getProdId()).equals(CommonUtils.safeTrim(machine.getProdId()))) {
                    modelBean.setSelected(true);
                    selectedModel = modelBean;
                    tvModel.setText(CommonUtils.safeTrim(selectedModel.getProName()));
                    break;
                }
            }
        }

        if (selectedModel != null) {
            for (MachineColorBean colorBean : selectedModel.getVcolorList()) {
                if (CommonUtils.safeTrim(colorBean.getVcolorId()).equals(CommonUtils.safeTrim(machine.getVcolorId()))) {
                    colorBean.setSelected(true);
                    selectedColor = colorBean;
                    tvColor.setText(CommonUtils.describeMachineColor(selectedColor));
                    break;
                }
            }
        }
    }


    /**
     * Positions at or beyond the adapter's size are ignored. Re-tapping the current kind changes
     * nothing. Picking another kind unmarks that kind's brands and clears brand through color,
     * both fields and texts, so no choice from the old kind can be submitted.
     */
    public void setKind(int pos) {
        if (kindAdapter == null || kindAdapter.mData.size() <= pos)
            return;
        if (selectedKind == null || !CommonUtils.safeTrim(selectedKind.getKindId()).equals(CommonUtils.safeTrim(kindAdapter.mData.get(pos).getKindId()))) {
            kindAdapter.setSelectedPosition(pos);

            selectedKind = kindAdapter.mData.get(pos);
            if (selectedKind.getProdCategoryList() != null)
                for (MachineBrandBean brandBean : selectedKind.getProdCategoryList()) {
                    brandBean.setSelected(false);
                }


            selectedBrand = null;
            tvBrand.setText("");
            selectedSeries = null;
            tvSeries.setText("");
            selectedModel = null;
            tvModel.setText("");
            selectedColor = null;
            tvColor.setText("");
        }
    }


    /**
     * Always closes the brand popup. Only a different category id replaces the brand, unmarks its
     * series and clears series, model and color. Re-picking the same brand keeps everything below
     * it.
     */
    public void selectBrand(MachineBrandBean bean) {
        if (bean == null) return;
        if (brandPopup != null && brandPopup.isShowing())
            brandPopup.dismiss();

        if (selectedBrand == null || !CommonUtils.safeTrim(selectedBrand.getCategoryId()).equals(bean.getCategoryId())) {
            selectedBrand = bean;

            if (selectedBrand.getProdSeriesList() != null)
                for (MachineSeriesBean seriesBean : selectedBrand.getProdSeriesList())
                    seriesBean.setSelected(false);
            tvBrand.setText(CommonUtils.safeTrim(selectedBrand.getCategoryName()));

            selectedSeries = null;
            tvSeries.setText("");
            selectedModel = null;
            tvModel.setText("");
            selectedColor = null;
            tvColor.setText("");
        }

    }

    /**
     * Always closes the series popup. A different series unmarks its models and clears model and
     * color.
     */
    public void selectSeries(MachineSeriesBean bean) {
        if (bean == null) return;

        if (seriesPopup != null && seriesPopup.isShowing())
            seriesPopup.dismiss();
        if (selectedSeries == null || !CommonUtils.safeTrim(bean.getSeriesId()).equals(selectedSeries.getSeriesId())) {
            selectedSeries = bean;

            if (selectedSeries.getProdList() != null)
                for (MachineModelBean modelBean : selectedSeries.getProdList())
                    modelBean.setSelected(false);
            tvSeries.setText(CommonUtils.safeTrim(selectedSeries.getSeriesName()));
            selectedModel = null;
            tvModel.setText("");
            selectedColor = null;
            tvColor.setText("");
        }
    }

    /**
     * Always closes the model popup. A different model unmarks its colors and clears the color.
     */
    public void selectModel(MachineModelBean bean) {
        if (bean == null) return;
        if (modelPopup != null && modelPopup.isShowing())
            modelPopup.dismiss();
        if (selectedModel == null || !CommonUtils.safeTrim(bean.getProdId()).equals(selectedModel.getProdId())) {
            selectedModel = bean;

            if (selectedModel.getVcolorList() != null)
                for (MachineColorBean colorBean : selectedModel.getVcolorList())
                    colorBean.setSelected(false);
            tvModel.setText(CommonUtils.safeTrim(selectedModel.getProName()));
            selectedColor = null;
            tvColor.setText("");
        }
    }

    /**
     * Always closes the color popup, and replaces the color only when the id differs. It is the
     * last level, so nothing else resets.
     */
    public void selectColor(MachineColorBean bean) {
        if (bean == null) return;
        if (colorPopup != null && colorPopup.isShowing())
            colorPopup.dismiss();
        if (selectedColor == null || !CommonUtils.safeTrim(bean.getVcolorId()).equals(selectedColor.getVcolorId())) {
            selectedColor = bean;
            tvColor.setText(CommonUtils.describeMachineColor(selectedColor));
        }
    }

    /**
     * The add succeeded. The screen opens quote management and closes itself without reading the
     * response body.
     */
    @Override
    public void addMachineResult(ObjModeBean<MachineBean> bean) {
        DialogUtils.getInstance().dismissLoading();
        CommonUtils.showToastRes(getActivity(), R.string.add_machine_success);
        ManageQuoteActivity.start(getActivity());
        finish();
    }

    /**
     * The returned machine is completed with display fields this screen already holds. Enabled
     * comes from the original machine; names, volume and color come from the current selections.
     * It is then posted in an UpdateMachineEvent and the screen closes.
     */
    @Override
    public void updateMachineResult(ObjModeBean<MachineBean> bean) {
        DialogUtils.getInstance().dismissLoading();
        CommonUtils.showToastRes(getActivity(), R.string.update_machine_success);

        UpdateMachineEvent updateMachineEvent = new UpdateMachineEvent();
        updateMachineEvent.setSuccess(true);

        bean.getData().setEnabled(CommonUtils.safeTrim(machine.getEnabled()));
        bean.getData().setCategoryName(CommonUtils.safeTrim(selectedBrand.getCategoryName()));
        bean.getData().setSeriesName(CommonUtils.safeTrim(selectedSeries.getSeriesName()));
        bean.getData().setProName(CommonUtils.safeTrim(selectedModel.getProName()));
        bean.getData().setVolume(CommonUtils.safeTrim(selectedColor.getVolume()));
        bean.getData().setColor(CommonUtils.safeTrim(selectedColor.getColor()));

        updateMachineEvent.setMachine(bean.getData());
        EventBus.getDefault().post(updateMachineEvent);

        onBackPressed();
    }


    /**
     * Writes text only; the selected beans stay null until the kind list arrives and
     * restoreSelection matches ids. The color text joins volume and color with one space, so "64G"
     * and "Red" give "64G Red". A num of "1" selects in stock; any other value, including empty,
     * selects out of stock.
     */
    private void fillMachineInfo() {
        if (machine == null) return;
        edtAmount.setText(CommonUtils.safeTrim(machine.getPriceStr()));
        tvBrand.setText(CommonUtils.safeTrim(machine.getCategoryName()));
        tvSeries.setText(CommonUtils.safeTrim(machine.getSeriesName()));
        tvModel.setText(CommonUtils.safeTrim(machine.getProName()));
        tvColor.setText(CommonUtils.safeTrim(machine.getVolume()) + " " +
                CommonUtils.safeTrim(machine.getColor()));

        if (CommonUtils.safeTrim(machine.getNum()).equals("1")) {
            tvInStock.setSelected(true);
            tvOutOfStock.setSelected(false);
        } else {
            tvInStock.setSelected(false);
            tvOutOfStock.setSelected(true);
        }
        edtStatus.setText(CommonUtils.safeTrim(machine.getDes()));
    }


    /**
     * Checks run in a fixed order, and only the first failure is reported: brand, series, model,
     * color, non-empty price, user present, region id, company, agent or secured flag, then
     * certify equal to "2". Account failures show a dialog whose confirm button opens the screen
     * for that step. Returns true only when all checks pass.
     */
    private boolean validateSubmit(UserInfoBean currentUser) {
        if (selectedBrand == null) {
            CommonUtils.showToastRes(getActivity(), R.string.hint_brand);
            return false;
        }

        if (selectedSeries == null) {
            CommonUtils.showToastRes(getActivity(), R.string.hint_series);
            return false;
        }

        if (selectedModel == null) {
            CommonUtils.showToastRes(getActivity(), R.string.hint_model);
            return false;
        }

        if (selectedColor == null) {
            CommonUtils.showToastRes(getActivity(), R.string.hint_color_capacity);
            return false;
        }


        // Only emptiness is checked here. The text is converted later by CommonUtils.toInt.
        if (edtAmount.getText().toString().trim().length() == 0) {
            CommonUtils.showToastRes(getActivity(), R.string.hint_price);
            return false;
        }


        if (currentUser == null) {
            LoginActivity.start(getActivity());
            return false;
        }

        if (TextUtils.isEmpty(currentUser.getPid())) {
            DialogUtils.getInstance().showNormalDialog(getActivity(), getString(R.string.warning_tip), getString(R.string.add_machine_region_tips),
                    getString(R.string.cancel), getString(R.string.ok), null,
                    view -> SetRegionActivity.start(getActivity()));
            return false;
        }

        if (TextUtils.isEmpty(currentUser.getCompany())) {
            DialogUtils.getInstance().showNormalDialog(getActivity(), getString(R.string.warning_tip), getString(R.string.add_machine_merchant_tips),
                    getString(R.string.cancel), getString(R.string.ok), null,
                    view -> FinishInfoActivity.start(getActivity()));
            return false;
        }

        //是否经销商或店铺
        if (CommonUtils.safeTrim(currentUser.getIsAgent()).equals("1") ||
                CommonUtils.safeTrim(currentUser.getIsSecured()).equals("1")) {

        } else {
            DialogUtils.getInstance().showNormalDialog(getActivity(), getString(R.string.apply_release_title), getString(R.string.apply_release_content),
                    getString(R.string.cancel), getString(R.string.apply_now), null,
                    view -> ApplyCertActivity.start(getActivity()));
            return false;
        }

        //判断认证状态
        if (CommonUtils.safeTrim(currentUser.getCertify()).equals("2")) {

        } else {
            DialogUtils.getInstance().showNormalDialog(getActivity(), getString(R.string.warning_tip), getString(R.string.add_machine_auth_tips), getString(R.string.cancel),
                    getString(R.string.ok), null, view -> {
                        AuthActivity.start(getActivity());
                    });
            return false;
        }

        return true;

    }


    //重新加载户头信息
    private void requestUserInfo(UserInfoBean user) {
        // Sends only userId plus device info. getUserInfoResult continues the release flow.
        if (user == null) return;
        UserInfoPresenter presenter = new UserInfoPresenter(this);

        Map<String, String> map = new HashMap<>();
        map.put("userId", user.getUserId());

        DialogUtils.getInstance().showLoading(getActivity());
        presenter.fetchUserInfo(CommonUtils.addStringDeviceInfo(getActivity(), map));
    }

    @Override
    public void getUserInfoResult(ObjModeBean<UserInfoBean> bean) {
        // A null response returns without posting an event. With a profile and a logged-in user,
        // the new profile takes over the cached userId and token, replaces the stored rows and
        // retries submission. A null profile clears the stored rows. A profile with no cached user
        // stores nothing.
        DialogUtils.getInstance().dismissLoading();
        if (bean == null) return;
        UserInfoBean curUser = CommonUtils.loadUserInfo();
        UserInfoBean newUser = bean.getData();

        if (newUser != null && curUser != null) {    //有户头信息，且已经登陆
            newUser.setUserId(curUser.getUserId());
            newUser.setToken(curUser.getToken());

            //先删表
            try {
                // The delete runs before the save so that only the new row remains. A failed
                // delete is ignored and the save still runs.
                DataSupport.deleteAll(UserInfoBean.class);
            } catch (Exception ignored) {
            }
            newUser.save();
            if (validateSubmit(newUser)) {
                if (machine == null)
                    addMachine();
                else
                    updateMachine();
            }
        } else if (newUser == null) {   //请求失败或者为空
            try {
                DataSupport.deleteAll(UserInfoBean.class);
            } catch (Exception ignored) {
            }
        }

        // Posted whenever a response arrived, including when the stored profile was just cleared.
        UserInfoChangeEvent userInfoChangeEvent = new UserInfoChangeEvent();
        userInfoChangeEvent.setSuccess(true);
        EventBus.getDefault().post(userInfoChangeEvent);
    }
}
