/*
 * Serves three pager pages, each a new fragment picked by position, with tab titles picked by the
 * same position. Positions 0 and 1 map to fixed fragments and titles; every other position falls
 * through to the test fragment and the title TEST.
 */
package app.exams.ui;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import fragments.AdSettingsDialog;
import fragments.ExitDialogFragment;

import exam.ui.TestFragment;

public final class ExamPagerAdapter extends FragmentPagerAdapter {

    /**
     * The pager asks only for positions 0 to 2, so the fallback branches below serve position 2.
     */
    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return new ExitDialogFragment();
        } else if (position == 1) {
            return new AdSettingsDialog();
        } else {
            return new TestFragment();
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (position == 0) {
            return "READ";
        } else if (position == 1) {
            return "PRACTICE";
        }

        return "TEST";
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Delegates to the base adapter, which reuses a fragment it already holds for this
        // position before it calls getItem.
        return super.instantiateItem(container, position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    public ExamPagerAdapter(FragmentManager fm) {
        super(fm);
    }
}
