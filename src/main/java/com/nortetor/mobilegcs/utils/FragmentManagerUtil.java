package com.nortetor.mobilegcs.utils;

import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

/**
 * Builds one transaction on one container; commitTransactions() commits it (allowing state loss,
 * since callers commit from listeners and delayed runnables) and starts the next.
 */
public class FragmentManagerUtil {

    private final FragmentManager fragmentManager;
    private final int containerId;
    private FragmentTransaction transaction;

    public FragmentManagerUtil(FragmentManager fragmentManager, @IdRes int containerId) {
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
    }

    private FragmentTransaction transaction() {
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        return transaction;
    }

    /**
     * Animations for the operations added after this call.
     */
    public FragmentManagerUtil setAnim(int enterAnim, int exitAnim) {
        transaction().setCustomAnimations(enterAnim, exitAnim);
        return this;
    }

    public FragmentManagerUtil replaceFragment(Fragment fragment) {
        transaction().replace(containerId, fragment);
        return this;
    }

    /**
     * A null fragment is left alone.
     */
    public FragmentManagerUtil removeFragment(Fragment fragment) {
        if (fragment != null) {
            transaction().remove(fragment);
        }
        return this;
    }

    /**
     * Adds the fragment to the container if it is not there yet, else shows it, and hides the
     * container's other fragments.
     */
    public FragmentManagerUtil showFragment(Fragment fragment) {
        FragmentTransaction t = transaction();
        for (Fragment other : fragmentManager.getFragments()) {
            if (other != fragment && other.getId() == containerId && !other.isHidden()) {
                t.hide(other);
            }
        }
        if (fragment.isAdded()) {
            t.show(fragment);
        } else {
            t.add(containerId, fragment);
        }
        return this;
    }

    public void commitTransactions() {
        if (transaction != null) {
            transaction.commitAllowingStateLoss();
            transaction = null;
        }
    }
}
