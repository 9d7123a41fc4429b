/*
 * Switches which fragment is shown in one container as the user moves between tab views of type T.
 * Each tab holds its fragment class and, once created, its fragment instance. Subclasses supply
 * the Context that is used to instantiate fragments.
 */
package com.dorvalia.battery.view.activity.base;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.dorvalia.common.weight.CustomerFrameLayout;

import java.util.List;

public abstract class BaseTabActivity<T extends CustomerFrameLayout> extends BaseActivity {

    // --------------------------------- FrameLayout 切换 ---------------------------------

    protected T changeTabs(T oldTab, T newTab, int frameId) {
        // Reselecting the current tab returns at once, so no transaction is begun or committed.
        if (oldTab == newTab) return newTab;
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (oldTab != null) {
            // Detaching keeps the fragment in the manager, so coming back to this tab reattaches
            // it instead of building a new one.
            ft.detach(oldTab.getmFragment());
            oldTab.setSelected(false);
        }

        if (newTab != null) {
            if (newTab.getmFragment() == null) {
                // The fragment is created only on the tab's first selection, and its class name is
                // also used as the tag for the add.
                Fragment fragment = Fragment.instantiate(getContext(), newTab.getmClass().getName(), null);
                newTab.setmFragment(fragment);
                ft.add(frameId, fragment, newTab.getmClass().getName());
            } else {
                ft.attach(newTab.getmFragment());
            }
            newTab.setSelected(true);
        }
        // Commits even if state was already saved, accepting that this switch may be lost on
        // restore.
        ft.commitAllowingStateLoss();
        return newTab;
    }

    protected abstract Context getContext();
    protected void clearTabs() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        List<Fragment> list = getSupportFragmentManager().getFragments();
        // When the manager holds no fragments, nothing is committed.
        if (list != null && list.size() > 0) {
            for (Fragment fragment:list) {
                ft.remove(fragment);
            }
            // Commits synchronously, so the fragments are already removed when this method
            // returns.
            ft.commitNow();
        }
    }
}
