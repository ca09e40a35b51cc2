/*
 * Builds and shows the app's modal dialogs from inflated layouts: a loading spinner kept in shared
 * fields, two-button and single-button prompts, a hotline call prompt, a protocol text prompt and
 * a report picker. Every prompt method creates an AlertDialog and wires its buttons so that each
 * click dismisses the dialog first and then acts; the two-button and single-button prompts call
 * the caller's listener with a null view. Each prompt method then calls show, swaps in the
 * inflated view and resizes the window to the screen width minus 75 dp. Exceptions inside the show
 * methods are caught: most print the stack trace, while showLoading discards it, so a dialog can
 * fail to appear without any error reaching the caller. The loading dialog lives in the
 * singleton's fields. createLoadingDialog sets the label that setLoadingText writes to, and
 * showLoading and dismissLoading replace and clear the held dialog.
 */
package app.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvenia.guokuai.R;
import com.melvenia.guokuai.bean.DialogCancelEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Des:公用弹窗
 * -----------------------------------------------------------
 */
public class DialogUtils {

    /**
     * Created by getInstance on the first call, with no locking around the null check; every
     * caller shares this one instance's fields.
     */
    public static DialogUtils instance = null;
    /**
     * Label of the most recently created loading dialog; createLoadingDialog overwrites it even if
     * that dialog is never shown, and setLoadingText writes to it.
     */
    public TextView loadingText;
    /**
     * Loading dialog currently held; only showLoading sets it, and dismissLoading resets it to
     * null.
     */
    public Dialog loadingDialog;

    public static DialogUtils getInstance() {
        if (instance == null) {
            instance = new DialogUtils();
        }
        return instance;
    }

    /**
     * 得到自定义的progressDialog
     */
    public Dialog createLoadingDialog(Context context) {
        // Returns a fresh dialog that is not yet shown, without storing it in the loadingDialog
        // field; the local declared below shadows that field, so the caller (showLoading here)
        // must keep the result.
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.loading_dialog_md, null);
        // The view with id dialog_view, not the inflated root, becomes the dialog content and is
        // stretched to fill the dialog window both ways.
        RelativeLayout layout = (RelativeLayout) view
                .findViewById(R.id.dialog_view);
        ProgressBar loadingBar = (ProgressBar) view
                .findViewById(R.id.loading_bar);
        // Keeping the label in the field is what lets setLoadingText reach this dialog after it is
        // shown.
        loadingText = (TextView) view
                .findViewById(R.id.tv_load_info);

        Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));
        // Outside taps never close it, but back cancels it once showLoading applies
        // setCancelable(true), which fires the listener below.
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // A cancel is reported as a DialogCancelEvent with cancel set to true, handed to
                // EventBus.getDefault().post.
                DialogCancelEvent event = new DialogCancelEvent();
                event.setCancel(true);
                EventBus.getDefault().post(event);
            }
        });
        return loadingDialog;

    }

    /**
     * With no dialog held it only clears the field. The field is cleared even when dismiss throws,
     * so a failed dismiss never blocks the next showLoading.
     */
    public void dismissLoading() {
        if (loadingDialog != null) {
            try {
                loadingDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        loadingDialog = null;
    }

    /**
     * Changes the label of the last created loading dialog; it does nothing before the first
     * createLoadingDialog call.
     */
    public void setLoadingText(String str) {
        if (loadingText != null) {
            loadingText.setText(str);
        }
    }

    /**
     * Pair each call with dismissLoading: a second call first dismisses the dialog already held,
     * so only the newest dialog stays on screen.
     */
    public void showLoading(Context context) {
        // Dismissing first keeps one loading dialog per instance; otherwise the old one would stay
        // visible with no reference left to close it.
        dismissLoading();
        try {
            // Exceptions here are swallowed without logging; if show throws after this assignment,
            // loadingDialog still holds the unshown dialog until dismissLoading runs.
            loadingDialog = DialogUtils.getInstance().createLoadingDialog(context);
            loadingDialog.setCancelable(true);
            loadingDialog.show();
        } catch (Exception e) {
        }
    }


    /**
     * 提示框，不可取消
     */
    public void showDialogNonCancelable(final Context context, String title,
                                        String content, String cancelString, String confirmString,
                                        final View.OnClickListener cancelOnClickListener,
                                        final View.OnClickListener confirmOnClickListener) {
        // Same layout and wiring as showNormalDialog, but back presses and outside taps are turned
        // off after show, so only the two buttons close it.
        try {

            final AlertDialog alertDialog = new AlertDialog.Builder(context).create();

            View view = LayoutInflater.from(context).inflate(
                    R.layout.dialog_normal, null);

            TextView textTile = (TextView) view
                    .findViewById(R.id.tv_title);
            textTile.setText(CommonUtils.safeTrim(title));

            TextView textContent = (TextView) view
                    .findViewById(R.id.tv_content);
            textContent.setText(CommonUtils.safeTrim(content));

            TextView textCancel = (TextView) view
                    .findViewById(R.id.btn_cancel);
            textCancel.setText(CommonUtils.safeTrim(cancelString));

            TextView textConfirm = (TextView) view
                    .findViewById(R.id.btn_confirm);
            textConfirm.setText(CommonUtils.safeTrim(confirmString));

            textCancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Dismisses before calling back, so the listener may open another dialog right
                    // away; it receives null rather than the clicked view.
                    alertDialog.dismiss();
                    if (cancelOnClickListener != null) {
                        cancelOnClickListener.onClick(null);
                    }

                }
            });
            textConfirm.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    alertDialog.dismiss();
                    if (confirmOnClickListener != null) {
                        confirmOnClickListener.onClick(null);
                    }

                }
            });

            // show must come before setContentView, because an AlertDialog installs its own layout
            // when it is first shown and would replace a view set earlier.
            alertDialog.show();
            alertDialog.setContentView(view);
            // Set after show and still effective, since these flags only govern later touches and
            // back presses.
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.setCancelable(false);
            // Width is the screen width minus 75 dp, for example a 1080 px screen at density 3
            // gives 1080 - 225 = 855 px; getScreenWidth reads a width only from an Activity
            // context. Height wraps the content.
            WindowManager.LayoutParams params = alertDialog.getWindow()
                    .getAttributes();

            //设置布局大小
            params.width = ScreenUtils.getInstance()
                    .getScreenWidth(context)
                    - ScreenUtils.getInstance()
                    .dpToPx(
                            context, 75);
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            alertDialog.getWindow().setAttributes(params);
            // A transparent window background leaves only the inflated layout's own drawing
            // visible, instead of the default dialog frame.
            alertDialog.getWindow().setBackgroundDrawableResource(
                    android.R.color.transparent);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * hotline dialog
     *
     * @param phoneNumber
     */
    public void showHotLineDialog(final Context context, final String phoneNumber) {
        // Back presses still close this one, unlike showDialogNonCancelable; only the call and
        // cancel buttons are wired.
        try {
            final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
            View view = LayoutInflater.from(context).inflate(
                    R.layout.dialog_hot_line, null);
            final TextView tvPhone = view
                    .findViewById(R.id.tv_mobile);
            // The shown number is trimmed, but the call button passes the phoneNumber argument
            // unchanged to callPhone.
            tvPhone.setText(CommonUtils.safeTrim(phoneNumber));
            view.findViewById(R.id.btn_call).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialog.dismiss();
                    CommonUtils.callPhone(context, phoneNumber);

                }
            });
            view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialog.dismiss();

                }
            });

            alertDialog.show();
            alertDialog.setContentView(view);

            WindowManager.LayoutParams params = alertDialog.getWindow()
                    .getAttributes();

            //设置布局大小
            params.width = ScreenUtils.getInstance()
                    .getScreenWidth(context)
                    - ScreenUtils.getInstance()
                    .dpToPx(
                            context, 75);
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            alertDialog.getWindow().setAttributes(params);
            alertDialog.getWindow().setBackgroundDrawableResource(
                    android.R.color.transparent);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 提示框
     */
    public void showNormalDialog(Context context, String title, String content, String cancelString, String confirmString, final View.OnClickListener cancelOnClickListener, final View.OnClickListener confirmOnClickListener) {
        // Keeps the default cancelable setting, so a back press closes it without calling either
        // listener.
        try {
            final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_normal, null);
            TextView textTile = view.findViewById(R.id.tv_title);
            textTile.setText(CommonUtils.safeTrim(title));
            TextView textContent = view.findViewById(R.id.tv_content);
            textContent.setText(CommonUtils.safeTrim(content));
            TextView textCancel = view.findViewById(R.id.btn_cancel);
            textCancel.setText(CommonUtils.safeTrim(cancelString));
            TextView textConfirm = view.findViewById(R.id.btn_confirm);
            textConfirm.setText(CommonUtils.safeTrim(confirmString));

            textCancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                    if (cancelOnClickListener != null) {
                        cancelOnClickListener.onClick(null);
                    }
                }
            });
            textConfirm.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    alertDialog.dismiss();
                    if (confirmOnClickListener != null) {
                        confirmOnClickListener.onClick(null);
                    }
                }
            });

            alertDialog.show();
            alertDialog.setContentView(view);
            WindowManager.LayoutParams params = alertDialog.getWindow().getAttributes();
            //设置布局大小
            params.width = ScreenUtils.getInstance().getScreenWidth(context) - ScreenUtils.getInstance().dpToPx(context, 75);
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            alertDialog.getWindow().setAttributes(params);
            alertDialog.getWindow().setBackgroundDrawableResource(
                    android.R.color.transparent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * protocol dialog
     */
    public void showProtocolDialog(Context context, CharSequence content, String cancelContent, String okContent, final View.OnClickListener cancelOnListener, final View.OnClickListener okOnListener) {
        try {
            final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_protocol, null);
            TextView textContent = view.findViewById(R.id.tv_content);
            // The CharSequence is set as given so spans in it survive; touches go to
            // LinkTouchListener, and the transparent highlight hides the tint that a pressed span
            // would otherwise get.
            textContent.setText(content);
            textContent.setOnTouchListener(new LinkTouchListener());
            textContent.setHighlightColor(Color.TRANSPARENT);

            TextView textCancel = view.findViewById(R.id.btn_cancel);
            textCancel.setText(CommonUtils.safeTrim(cancelContent));
            TextView tvOk = view.findViewById(R.id.btn_confirm);
            tvOk.setText(CommonUtils.safeTrim(okContent));
            textCancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    alertDialog.dismiss();
                    if (cancelOnListener != null) {
                        cancelOnListener.onClick(null);
                    }
                }
            });
            tvOk.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    alertDialog.dismiss();
                    if (okOnListener != null) {
                        okOnListener.onClick(null);
                    }
                }
            });
            alertDialog.show();
            alertDialog.setContentView(view);
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.setCancelable(false);
            // Unlike the other prompts, no transparent window background is set, so the default
            // window background stays behind the layout.
            WindowManager.LayoutParams params = alertDialog.getWindow().getAttributes();
            //设置布局大小
            params.width = ScreenUtils.getInstance().getScreenWidth(context) - ScreenUtils.getInstance().dpToPx(context, 75);
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            alertDialog.getWindow().setAttributes(params);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 打开举报对话框
     *
     * @param onReportListener
     */
    public void showReportDialog(final Context context, final ReportListener onReportListener) {
        try {
            final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
            // A one-element array gives the listeners below a mutable slot, since anonymous
            // classes can only capture effectively final locals; it holds the trimmed label of the
            // chosen option.
            final String[] selected = new String[1];
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_report, null);
            final TextView tvReport1 = view.findViewById(R.id.tv_fake_info);
            // The first option starts selected, so confirming without a tap reports its label.
            tvReport1.setSelected(true);
            selected[0] = tvReport1.getText().toString().trim();
            final TextView tvReport2 = view.findViewById(R.id.tv_have_contact);
            final TextView tvReport3 = view.findViewById(R.id.tv_e_cig);
            final TextView tvReport4 = view.findViewById(R.id.tv_erotic_violence);
            final TextView tvReport5 = view.findViewById(R.id.tv_other);
            // Shared by all five options so they act as one single-choice group: every option is
            // cleared, then the tapped one is selected and its label recorded.
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tvReport1.setSelected(false);
                    tvReport2.setSelected(false);
                    tvReport3.setSelected(false);
                    tvReport4.setSelected(false);
                    tvReport5.setSelected(false);
                    if (v instanceof TextView) {
                        TextView textView = (TextView) v;
                        textView.setSelected(true);
                        selected[0] = textView.getText().toString().trim();
                    }
                }
            };
            tvReport1.setOnClickListener(onClickListener);
            tvReport2.setOnClickListener(onClickListener);
            tvReport3.setOnClickListener(onClickListener);
            tvReport4.setOnClickListener(onClickListener);
            tvReport5.setOnClickListener(onClickListener);
            final EditText text = view.findViewById(R.id.edt_content);
            view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Hides the keyboard before dismissing so it does not stay up after the dialog
                    // closes.
                    CommonUtils.toggleKeyboard(context, text, false);
                    alertDialog.dismiss();
                }
            });
            view.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String content = text.getText().toString().trim();
                    // Only the option whose label equals the string resource other requires a
                    // description: with an empty box a toast is shown and the dialog stays open.
                    // Any other option may be sent with an empty box.
                    if (CommonUtils.safeTrim(selected[0]).equals(context.getString(R.string.other))) {//判断选择的是否是其他
                        if (TextUtils.isEmpty(content)) {
                            CommonUtils.showToastRes(context, R.string.hint_report_des);
                            return;
                        }
                    }
                    CommonUtils.toggleKeyboard(context, text, false);
                    alertDialog.dismiss();
                    // With no listener the dialog still closes and the choice is dropped.
                    if (onReportListener != null) {
                        // The result is the label alone, or the label, a hyphen and the trimmed
                        // description; for example label A with description spam gives A-spam.
                        StringBuffer sb = new StringBuffer();
                        sb.append(selected[0]);
                        if (content.length() > 0) {
                            sb.append("-");
                            sb.append(content);
                        }
                        onReportListener.onReportSubmitted(sb.toString());
                    }
                }
            });

            alertDialog.show();
            alertDialog.setContentView(view);
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.setCancelable(false);
            WindowManager.LayoutParams params = alertDialog.getWindow()
                    .getAttributes();

            //设置布局大小
            params.width = ScreenUtils.getInstance()
                    .getScreenWidth(context)
                    - ScreenUtils.getInstance()
                    .dpToPx(
                            context, 75);
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            alertDialog.getWindow().setAttributes(params);
            alertDialog.getWindow().setBackgroundDrawableResource(
                    android.R.color.transparent);
            // AlertDialog sets FLAG_ALT_FOCUSABLE_IM when it is built without a text-input view,
            // which keeps the soft keyboard away; clearing it lets the EditText swapped in above
            // raise the keyboard.
            alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            // new Handler() binds to the calling thread's looper, so this method must run on a
            // looper thread such as the main one; the 300 ms wait lets the window appear before
            // the keyboard is requested.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    CommonUtils.toggleKeyboard(context, text, true);
                }
            }, 300);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Des:举报回调
     * -----------------------------------------------------------
     */
    public interface ReportListener {
        /**
         * 举报事件
         *
         * @param content
         */
        void onReportSubmitted(String content);
    }

    /**
     * 单按钮提示框
     */
    public void showSingleButtonDialog(final Context context, String title,
                                       String content, String confirmString,
                                       final View.OnClickListener confirmOnClickListener) {
        try {
            // Cancelable by back, unlike showSingleButtonDialogNonCancelable; a back press closes
            // it without calling the listener.
            final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
            View view = LayoutInflater.from(context).inflate(
                    R.layout.dialog_single, null);
            TextView textTile = view
                    .findViewById(R.id.tv_title);
            textTile.setText(CommonUtils.safeTrim(title));
            TextView textContent = view
                    .findViewById(R.id.tv_content);
            textContent.setText(CommonUtils.safeTrim(content));

            TextView textConfirm = view
                    .findViewById(R.id.btn_confirm);
            textConfirm.setText(CommonUtils.safeTrim(confirmString));
            textConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    alertDialog.dismiss();
                    if (confirmOnClickListener != null) {
                        confirmOnClickListener.onClick(null);
                    }

                }
            });
            alertDialog.show();
            alertDialog.setContentView(view);
            WindowManager.LayoutParams params = alertDialog.getWindow()
                    .getAttributes();

            //设置布局大小
            params.width = ScreenUtils.getInstance()
                    .getScreenWidth(context)
                    - ScreenUtils.getInstance()
                    .dpToPx(
                            context, 75);
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            alertDialog.getWindow().setAttributes(params);
            alertDialog.getWindow().setBackgroundDrawableResource(
                    android.R.color.transparent);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 单按钮提示框，不可取消
     */
    public void showSingleButtonDialogNonCancelable(final Context context, String title,
                                                    String content, String confirmString,
                                                    final View.OnClickListener confirmOnClickListener) {
        try {

            final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
            View view = LayoutInflater.from(context).inflate(
                    R.layout.dialog_single, null);
            TextView textTile = view
                    .findViewById(R.id.tv_title);
            textTile.setText(CommonUtils.safeTrim(title));
            TextView textContent = view
                    .findViewById(R.id.tv_content);
            textContent.setText(CommonUtils.safeTrim(content));

            TextView textConfirm = view
                    .findViewById(R.id.btn_confirm);
            textConfirm.setText(CommonUtils.safeTrim(confirmString));
            textConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    alertDialog.dismiss();
                    if (confirmOnClickListener != null) {
                        confirmOnClickListener.onClick(null);
                    }

                }
            });
            alertDialog.show();
            alertDialog.setContentView(view);
            // Back presses and outside taps are turned off, so the confirm button is the only way
            // to close it.
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.setCancelable(false);

            WindowManager.LayoutParams params = alertDialog.getWindow()
                    .getAttributes();

            //设置布局大小
            params.width = ScreenUtils.getInstance()
                    .getScreenWidth(context)
                    - ScreenUtils.getInstance()
                    .dpToPx(
                            context, 75);
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            alertDialog.getWindow().setAttributes(params);
            alertDialog.getWindow().setBackgroundDrawableResource(
                    android.R.color.transparent);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
