/*
 * Switches which fragment of a fixed list is visible inside one container. The constructor adds
 * every fragment to the container hidden and then shows index 0. After that, setCurrentTab shows
 * one fragment and hides the rest, and currentTab remembers the choice for getCurrentTab and
 * getCurrentFragment.
 */
package com.flyco.tablayout.utils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;

public class FragmentChangeManager {
    private ArrayList<Fragment> fragments;
    private int containerViewId;
    private FragmentManager fragmentManager;
    private int currentTab;

    public FragmentChangeManager(FragmentManager fragmentManager, int containerId, ArrayList<Fragment> fragments) {
        this.fragmentManager = fragmentManager;
        this.containerViewId = containerId;
        this.fragments = fragments;
        initFragments();
    }

    /**
     * Uses one committed transaction per fragment; with an empty list nothing is added and
     * getCurrentFragment would then throw.
     */
    private void initFragments() {
        for (Fragment fragment : fragments) {
            //添加每一个fragment
            fragmentManager
                .beginTransaction()
                .add(containerViewId, fragment)
                .hide(fragment)//将每个fragment 都setHidden
                .commit();
        }
        //显示第一个
        setCurrentTab(0);
    }

    /**
     * Commits a separate transaction per fragment. An index outside the list hides every fragment
     * but is still stored, so getCurrentFragment then throws IndexOutOfBoundsException.
     */
    public void setCurrentTab(int index) {
        // 替代index位置的fragment显示出来，其他fragment隐藏起来
        for (int i = 0; i < fragments.size(); i++) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            Fragment fragment = fragments.get(i);
            if (i == index) {
                transaction.show(fragment);
            } else {
                transaction.hide(fragment);
            }
            transaction.commit();
        }
        currentTab = index;

    }

    public int getCurrentTab() {
        return currentTab;
    }

    public Fragment getCurrentFragment() {
        return fragments.get(currentTab);
    }
}
