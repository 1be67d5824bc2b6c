/*
 * Hands a caller-supplied list of fragments to a FragmentPagerAdapter by position.
 */
package com.libs.baselibs.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class PublicFragmentAdapter extends FragmentPagerAdapter {

    private FragmentManager fragmentManager;
    private List<Fragment> fragments = new ArrayList<>();
    public PublicFragmentAdapter(FragmentManager fm, List<Fragment> list) {
        super(fm);
        this.fragments.clear();
        this.fragmentManager = fm;
        // The caller's list is stored rather than copied, so later changes to it alter the count
        // and the items reported.
        this.fragments = list;
    }

    @Override
    public int getCount() {
        return this.fragments.isEmpty() ? 0 : this.fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return this.fragments.isEmpty() ? null : this.fragments.get(position);
    }

}
