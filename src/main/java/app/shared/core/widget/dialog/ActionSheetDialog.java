/*
 * Builds the sheet from one inflated layout. The constructor finds the title view, the item
 * container and the cancel row. Each addItem call adds one row to the container, so rows appear in
 * the order they were added. The title stays as the layout defines it until setTitle fills it and
 * makes it visible.
 */
package app.shared.core.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvenia.guokuai.R;

/**
 * Des:底部操作菜单
 * -----------------------------------------------------------
 * A sheet at the bottom of the screen: an optional title, one row per item and a cancel row.
 * Tapping an item closes the sheet and then runs the item's listener; cancel only closes it.
 */
public class ActionSheetDialog extends Dialog {

    /**
     * 菜单项点击
     */
    public interface ActionItemListener {
        void onClick();
    }

    public TextView tvTitle;
    public LinearLayout llItems;

    public ActionSheetDialog(Context context) {
        super(context, R.style.action_sheet_dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_action_sheet, null);
        tvTitle = view.findViewById(R.id.tv_sheet_title);
        llItems = view.findViewById(R.id.ll_sheet_items);
        view.findViewById(R.id.tv_sheet_cancel).setOnClickListener(v -> dismiss());
        setContentView(view);
        setCanceledOnTouchOutside(true);

        // 宽度铺满，显示在底部
        Window window = getWindow();
        // getWindow can return null; in that case the default position and size are kept.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        tvTitle.setText(title);
        tvTitle.setVisibility(View.VISIBLE);
    }

    public void addItem(int textResId, ActionItemListener listener) {
        addItem(getContext().getText(textResId), listener);
    }

    public void addItem(CharSequence text, final ActionItemListener listener) {
        // Inflating with the container as parent but without attaching gives the row that
        // container's layout params; addView attaches it below.
        TextView item = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.item_action_sheet, llItems, false);
        item.setText(text);
        item.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onClick();
            }
        });
        llItems.addView(item);
    }
}
