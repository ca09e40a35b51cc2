/*
 * Drag callback for an AppBarLayout behavior whose canDrag always returns true, so the app bar may
 * always be dragged directly.
 */
package app.merchant.detail2;

import androidx.annotation.NonNull;

import com.melvenia.guokuai.newMachine.activity.NMMerchantDetailActivity;
import com.google.android.material.appbar.AppBarLayout;

public class MerchantDetailDragCallback extends AppBarLayout.Behavior.DragCallback  {
    /**
     * Stored from the constructor; canDrag does not read it.
     */
    public final NMMerchantDetailActivity activity;


    public MerchantDetailDragCallback(NMMerchantDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
        return true;
    }
}
