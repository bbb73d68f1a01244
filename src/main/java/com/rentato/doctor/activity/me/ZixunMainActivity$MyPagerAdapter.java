/*
 * Supplies the three news fragments for ZixunMainActivity's pager. Page titles and the page count
 * come from the activity's titles array, and each fragment is cached in an activity field.
 */
package com.rentato.doctor.activity.me;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.rentato.doctor.fragment.Zx1OfficialFragment;
import com.rentato.doctor.fragment.Zx2OriginalityFragment;
import com.rentato.doctor.fragment.Zx3MedicalFragment;

public class ZixunMainActivity$MyPagerAdapter extends FragmentPagerAdapter {

	final ZixunMainActivity activity;
	
    public ZixunMainActivity$MyPagerAdapter(ZixunMainActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A position outside the titles array throws ArrayIndexOutOfBoundsException.
        return activity.titles[position];
    }

    @Override
    public int getCount() {
        // Three titles give three pages, matching the three cases in getItem.
        return activity.titles.length;
    }

    /**
     * Each position creates its fragment once and afterwards returns the cached instance, so the
     * case order must match titles. Any position other than 0 to 2 returns null.
     */
    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        switch (position) {
            case 0:
                if (activity.officialFragment == null) {
                	activity.officialFragment = new Zx1OfficialFragment();
                }
                fragment = activity.officialFragment;
                break;
            case 1:
                if (activity.originalityFragment == null) {
                	activity.originalityFragment = new Zx2OriginalityFragment();
                }
                fragment = activity.originalityFragment;
                break;
            case 2:
                if (activity.medicalFragment == null) {
                	activity.medicalFragment = new Zx3MedicalFragment();
                }
                fragment = activity.medicalFragment;
                break;
        }
        return fragment;
    }
}
