/*
 * Shows a centered, dimmed grid of share targets and runs the one that is tapped. Builder gathers
 * handlers and contents in a ShareRegistry; create pairs them into ShareItems through
 * ShareItem.buildItems and gives the list to a new dialog, and show attaches that dialog to the
 * activity's fragment manager. Once the view exists, the items go into a two-column ShareAdapter
 * whose clicks return to onItemClick. Window size and dimming are applied in onStart, and a
 * dismiss listener is forwarded until the fragment detaches.
 */
package com.melvenia.guokuai.share;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;

import com.melvenia.guokuai.R;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

import app.share.CircleShareContent;
import app.share.CircleShareHandler;
import app.share.PlatformInstallChecker;
import app.share.ShareCallback;
import app.share.ShareContent;
import app.share.ShareHandler;
import app.share.ShareItem;
import app.share.ShareManager;
import app.share.ShareRegistry;
import app.share.WeixinShareContent;
import app.share.WeixinShareHandler;
import app.util.CommonUtils;
import app.util.ScreenUtils;

import java.util.List;

public class ShareDialog extends DialogFragment implements SuperBaseAdapter.OnItemClickListener {
    static public class Builder {
        /**
         * Shared by every add method; its handler and content lists are read in create.
         */
        public final ShareRegistry params;

        public Builder(Context context) {
            params = new ShareRegistry(context);
        }

        public Builder addHandlers(ShareHandler... handlers) {
            for (int i = 0; i < handlers.length; i++) {
                params.handlers.add(handlers[i]);
            }
            return this;
        }

        public Builder addActions(ShareContent... actions) {
            for (int i = 0; i < actions.length; i++) {
                params.contents.add(actions[i]);
            }
            return this;
        }

        public Builder addCallback(ShareCallback callback) {
            // Adds a WeixinShareHandler and a CircleShareHandler that report to the same callback;
            // calling this twice adds both handlers again.
            params.handlers.add(new WeixinShareHandler(params.context, callback));
            params.handlers.add(new CircleShareHandler(params.context, callback));
            return this;
        }

        public Builder addWebPage(String title,
                                  String description,
                                  String url,
                                  ShareContent.ShareImage image) {
            // The same title, description, url and image become one WEBPAGE content for each of
            // the two content types, so the page can be offered through both.
            params.contents.add(
                    WeixinShareContent.create(
                            params.context,
                            WeixinShareContent.ContentType.WEBPAGE, title, description, url, image));
            params.contents.add(
                    CircleShareContent.create(
                            params.context,
                            CircleShareContent.ContentType.WEBPAGE, title, description, url, image));
            return this;
        }

        public ShareDialog create() {
            final ShareDialog dialog = ShareDialog.newInstance();
            // This is the only place the registry's lists are turned into items; show calls
            // create, so each show builds a fresh dialog.
            dialog.setShareItems(ShareItem.buildItems(params.handlers, params.contents));
            return dialog;
        }

        public Context getContext() {
            return params.context;
        }

        public ShareDialog show(FragmentActivity activity) {
            final ShareDialog dialog = create();
            try {
                // The activity's simple class name serves as the fragment tag. Any exception from
                // showing is printed, and the dialog is still returned even though it may not be
                // on screen.
                dialog.show(activity.getSupportFragmentManager(), activity.getClass().getSimpleName());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return dialog;
        }
    }

    public List<ShareItem> shareItems;
    public DialogInterface.OnDismissListener dismissListener;
    public ShareAdapter adapter;

    public static ShareDialog newInstance() {
        final ShareDialog fragment = new ShareDialog();
        final Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    private void configureWindow() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(true);
            // Centers the window; the following lines size it to the activity width minus
            // dpToPx(80) by dpToPx(165) with a 0.55 dim. For example, a width of 1080 with
            // dpToPx(80) returning 240 gives 840.
            getDialog().getWindow().setGravity(Gravity.CENTER);
            WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            params.width = ScreenUtils.getInstance().getActivityScreenWidth(getActivity()) - ScreenUtils.getInstance().dpToPx(getActivity(), 80.0F);
            params.height = ScreenUtils.getInstance().dpToPx(getActivity(), 165.0F);

            params.dimAmount = 0.55f;
            dialog.getWindow().setAttributes(params);
        }
    }

    @Override
    public void onItemClick(View v, int position) {
        ShareItem item = adapter.mData.get(position);
        // Checks the platform of the tapped item's content: if it is installed, the share starts
        // and the dialog closes with state loss allowed; otherwise a not-installed toast appears
        // and the dialog stays open.
        if (PlatformInstallChecker.getInstance().isInstalled(getContext(), item.content.platform)) {
            ShareManager.getInstance().share(item.handler, item.content);
            dismissAllowingStateLoss();
        } else {
            CommonUtils.showToast(getContext(), "未安装微信");
        }
    }

    public void setShareItems(List<ShareItem> shareItems) {
        this.shareItems = shareItems;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle only takes effect before the dialog is created, so it belongs in onCreate;
        // theme 0 lets the style pick its default theme.
        setStyle(DialogFragment.STYLE_NO_FRAME, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.share_board, container, false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the listener on detach stops the fragment from holding it afterwards; a dismiss
        // after this point notifies no one.
        dismissListener = null;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, after the dialog exists; configureWindow does nothing when
        // getDialog() is null.
        configureWindow();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SuperRecyclerView rcyView = view.findViewById(R.id.rcy_view);
        // Two columns, with pull-to-refresh and load-more turned off because the item list is
        // fixed.
        rcyView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        rcyView.setRefreshEnabled(false);
        rcyView.setLoadMoreEnabled(false);
        // shareItems is set by create(); a fragment recreated by the system has none and closes.
        if (shareItems == null) {
            dismissAllowingStateLoss();
            return;
        }
        adapter = new ShareAdapter(getActivity(), shareItems);
        adapter.setOnItemClickListener(this);
        rcyView.setAdapter(adapter);
    }
}
