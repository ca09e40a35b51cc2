/*
 * Allows touch dragging of an AppBarLayout in every state, because canDrag returns true
 * unconditionally; the constructor stores the HomeFragment it is given.
 */
package app.home;

import androidx.annotation.NonNull;

import com.melvenia.guokuai.main.fragment.HomeFragment;
import com.google.android.material.appbar.AppBarLayout;

public class HomeDragCallback extends AppBarLayout.Behavior.DragCallback {

    public final HomeFragment fragment;

    public HomeDragCallback(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
        return true;
    }
}
