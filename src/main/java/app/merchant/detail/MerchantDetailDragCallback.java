/*
 * AppBarLayout drag callback for the merchant detail screen whose canDrag always returns true, so
 * the app bar may be dragged directly whatever its scroll state.
 */
package app.merchant.detail;

import androidx.annotation.NonNull;

import com.melvenia.guokuai.merchant.activity.MerchantDetailActivity;
import com.google.android.material.appbar.AppBarLayout;

public class MerchantDetailDragCallback extends AppBarLayout.Behavior.DragCallback {
    public final MerchantDetailActivity activity;

    public MerchantDetailDragCallback(MerchantDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
        return true;
    }

}
