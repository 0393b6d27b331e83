/*
 * ViewPager adapter for two fixed pages, the volume booster and the equalizer. startUpdate checks
 * that the pager has an id. instantiateItem, destroyItem and setPrimaryItem queue attach, add,
 * detach and lifecycle caps onto one lazily created transaction, and finishUpdate commits it
 * synchronously. Pages are tagged by container id and position, so an existing fragment is
 * reattached rather than added again. The primary page is tracked so that only it gets a visible
 * menu and the RESUMED cap.
 */
package app.volume.ui;

import app.equalizer.EqualizerFragment;
import ui.base.BaseViewFragment;
import lanrilor.sound.loud.speaker.booster.main.MainActivity;
import lanrilor.sound.loud.speaker.booster.R;

public final class MainPagerAdapter extends androidx.viewpager.widget.PagerAdapter {
    /**
     * Built up over one update pass and set back to null after b() commits it; each queueing
     * method creates it if it is absent.
     */
    public androidx.fragment.app.FragmentTransaction transaction = null;
    public androidx.fragment.app.Fragment primaryFragment = null;
    public final androidx.fragment.app.FragmentManager fragmentManager;
    public boolean detaching;
    /**
     * Fixed at 1 by the constructor, which selects the setMaxLifecycle path in instantiateItem and
     * setPrimaryItem.
     */
    public final int behavior;
    /**
     * Created once in the constructor; getItem hands out these same instances, so a position maps
     * to one fragment object for this adapter's life.
     */
    public final BaseViewFragment[] pageFragments;
    /**
     * String resource ids parallel to pageFragments, read by position in getPageTitle.
     */
    public final Integer[] titles;
    public final MainActivity activity;

    public MainPagerAdapter(MainActivity mainActivity, androidx.fragment.app.FragmentManager manager) {
        this.fragmentManager = manager;
        this.behavior = 1;
        this.activity = mainActivity;
        this.pageFragments = new BaseViewFragment[]{new VolumeFragment(), new EqualizerFragment()};
        this.titles = new Integer[]{R.string.tab_booster, R.string.tab_equalizer};
    }

    /**
     * Queues a detach. It throws if the fragment is added to a different FragmentManager, because
     * this adapter's transaction cannot act on it. It clears primaryFragment when that is the
     * fragment being detached, so a later setPrimaryItem treats the fragment as new.
     */
    public final void a(androidx.fragment.app.Fragment fragment) {
        if (this.transaction == null) {
            androidx.fragment.app.FragmentManager manager = this.fragmentManager;
            this.transaction = manager.beginTransaction();
        }
        androidx.fragment.app.FragmentTransaction pending = this.transaction;
        androidx.fragment.app.FragmentManager owner = fragment.isAdded() ? fragment.getParentFragmentManager() : null;
        if (owner != null && owner != this.fragmentManager) {
            throw new IllegalStateException("Cannot detach Fragment attached to a different FragmentManager. Fragment " + fragment.toString() + " is already attached to a FragmentManager.");
        }
        pending.detach(fragment);
        if (fragment.equals(this.primaryFragment)) {
            this.primaryFragment = null;
        }
    }

    /**
     * Commits the queued transaction with state loss allowed. The detaching flag stops a second
     * commit from starting inside a running one. In that case the transaction is dropped without a
     * commit, and it is set to null either way.
     */
    public final void b() {
        androidx.fragment.app.FragmentTransaction pending = this.transaction;
        if (pending != null) {
            if (!this.detaching) {
                try {
                    this.detaching = true;
                    // disallowAddToBackStack() throws this same exception itself for a back-stack transaction.
                    if (pending.disallowAddToBackStack() != pending) {
                        throw new IllegalStateException("This transaction is already being added to the back stack");
                    }
                    // commitNow runs synchronously, so the queued fragment changes have taken
                    // effect by the time finishUpdate returns.
                    pending.commitNowAllowingStateLoss();
                } finally {
                    this.detaching = false;
                }
            }
            this.transaction = null;
        }
    }

    /**
     * Called from startUpdate. Page tags in instantiateItem embed the container id, so a pager
     * without an id (-1) is rejected.
     */
    public final void c(androidx.viewpager.widget.ViewPager pager) {
        if (pager.getId() == -1) {
            throw new IllegalStateException("ViewPager with adapter " + this + " requires a view id");
        }
    }

    // The PagerAdapter side: pages are kept by FragmentManager tag; with behavior 1 only the
    // current page is RESUMED, the others are capped at STARTED.

    @Override
    public int getCount() {
        return this.pageFragments.length;
    }

    public androidx.fragment.app.Fragment getItem(int position) {
        return this.pageFragments[position];
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return this.activity.getString(this.titles[position]);
    }

    @Override
    public void startUpdate(android.view.ViewGroup container) {
        c((androidx.viewpager.widget.ViewPager) container);
    }

    @Override
    public Object instantiateItem(android.view.ViewGroup container, int position) {
        if (this.transaction == null) {
            this.transaction = this.fragmentManager.beginTransaction();
        }
        // For example, container id 42 at position 1 gives "android:switcher:42:1", and the same
        // tag finds the fragment again after it was detached.
        String name = "android:switcher:" + container.getId() + ":" + position;
        androidx.fragment.app.Fragment fragment = this.fragmentManager.findFragmentByTag(name);
        if (fragment != null) {
            // A fragment the manager already holds is only reattached, which keeps its state
            // instead of adding a second instance.
            this.transaction.attach(fragment);
        } else {
            fragment = getItem(position);
            this.transaction.add(container.getId(), fragment, name);
        }
        // A page that is not primary gets its menu hidden and is held at STARTED; setPrimaryItem
        // later raises the chosen page to RESUMED.
        if (fragment != this.primaryFragment) {
            fragment.setMenuVisibility(false);
            if (this.behavior == 1) {
                this.transaction.setMaxLifecycle(fragment, androidx.lifecycle.Lifecycle.State.STARTED);
            } else {
                fragment.setUserVisibleHint(false);
            }
        }
        return fragment;
    }

    @Override
    public void destroyItem(android.view.ViewGroup container, int position, Object object) {
        // Detaching rather than removing keeps the fragment in the manager under its tag, so
        // instantiateItem can reattach it.
        a((androidx.fragment.app.Fragment) object);
    }

    @Override
    public void setPrimaryItem(android.view.ViewGroup container, int position, Object object) {
        androidx.fragment.app.Fragment fragment = (androidx.fragment.app.Fragment) object;
        // If the same page is primary again, nothing is queued.
        if (fragment == this.primaryFragment) {
            return;
        }
        if (this.transaction == null) {
            this.transaction = this.fragmentManager.beginTransaction();
        }
        // The previous primary is lowered to STARTED with its menu hidden before the new one is
        // raised, so at most one page is RESUMED.
        if (this.primaryFragment != null) {
            this.primaryFragment.setMenuVisibility(false);
            if (this.behavior == 1) {
                this.transaction.setMaxLifecycle(this.primaryFragment, androidx.lifecycle.Lifecycle.State.STARTED);
            } else {
                this.primaryFragment.setUserVisibleHint(false);
            }
        }
        fragment.setMenuVisibility(true);
        if (this.behavior == 1) {
            this.transaction.setMaxLifecycle(fragment, androidx.lifecycle.Lifecycle.State.RESUMED);
        } else {
            fragment.setUserVisibleHint(true);
        }
        this.primaryFragment = fragment;
    }

    @Override
    public void finishUpdate(android.view.ViewGroup container) {
        b();
    }

    @Override
    public boolean isViewFromObject(android.view.View view, Object object) {
        // A view belongs to the page whose root view it is; before a fragment's view exists, no
        // view matches it.
        return ((androidx.fragment.app.Fragment) object).getView() == view;
    }
}
