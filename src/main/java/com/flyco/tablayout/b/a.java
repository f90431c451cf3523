package com.flyco.tablayout.b;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;

public class a {
    private ArrayList<Fragment> c;
    private int b;
    private FragmentManager a;
    private int d;

    public a(FragmentManager fragmentManager, int containerId, ArrayList<Fragment> fragments) {
        this.a = fragmentManager;
        this.b = containerId;
        this.c = fragments;
        c();
    }

    private void c() {
        for (Fragment fragment : c) {
            //添加每一个fragment
            a
                .beginTransaction()
                .add(b, fragment)
                .hide(fragment)//将每个fragment 都setHidden
                .commit();
        }
        //显示第一个
        a(0);
    }

    public void a(int index) {
        // 替代index位置的fragment显示出来，其他fragment隐藏起来
        for (int i = 0; i < c.size(); i++) {
            FragmentTransaction transaction = a.beginTransaction();
            Fragment fragment = c.get(i);
            if (i == index) {
                transaction.show(fragment);
            } else {
                transaction.hide(fragment);
            }
            transaction.commit();
        }
        d = index;

    }

    public int a() {
        return d;
    }

    public Fragment b() {
        return c.get(d);
    }
}
