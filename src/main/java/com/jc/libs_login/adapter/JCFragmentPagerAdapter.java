/*
 * Feeds a ViewPager from a caller's Fragment list. The list is held by reference, so changes to it
 * appear after notifyDataSetChanged(), and returning POSITION_NONE makes each such call rebuild
 * every page.
 */
package com.jc.libs_login.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;

public class JCFragmentPagerAdapter extends FragmentStatePagerAdapter {
	private ArrayList<Fragment> fragments = null;
	private Context context = null;

	public JCFragmentPagerAdapter(Context context, FragmentManager fm, ArrayList<Fragment> tabs) {
		super(fm);
		this.fragments = tabs;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list yields 0 pages rather than a NullPointerException.
		if (fragments != null && fragments.size() > 0) {
			return fragments.size();
		}
		return 0;
	}

	@Override
	public Fragment getItem(int pos) {
		return fragments.get(pos);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return super.getPageTitle(position);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// super adds the page fragment to the pager, but its return value is discarded and the
		// list entry itself is returned as the page's key.
		super.instantiateItem(container, position);
		return fragments.get(position);
	}
	/**
	 * 重写该函数，每次调用notifyDataSetChanged()时返回POSITION_NONE，使ViewPager重新调用instantiateItem函数。
	 * @param object
	 * @return
	 */
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
}
