package app.volume.ui;

import app.equalizer.EqualizerFragment;
import ui.base.BaseViewFragment;
import lanrilor.sound.loud.speaker.booster.main.MainActivity;

/**
 * Pager adapter for two fixed pages, volume at index 0 and equalizer at 1.
 */
public final class MainPagerAdapter extends T1.a_2 {
    public androidx.fragment.app.b_2 transaction = null;
    public androidx.fragment.app.t_2 primaryFragment = null;
    public final androidx.fragment.app.M_2 fragmentManager;
    public boolean detaching;
    public final int behavior;
    public final BaseViewFragment[] pageFragments;
    public final Integer[] titles;
    public final MainActivity activity;

    public MainPagerAdapter(MainActivity mainActivity, androidx.fragment.app.M_2 manager) {
        this.fragmentManager = manager;
        this.behavior = 1;
        this.activity = mainActivity;
        this.pageFragments = new BaseViewFragment[]{new VolumeFragment(), new EqualizerFragment()};
        // titles must keep the same length and order as pageFragments.
        this.titles = new Integer[]{2131886748, 2131886234};
    }

    @Override
    public final void a(androidx.fragment.app.t_2 fragment) {
        // One transaction is opened lazily and collects every detach until b() commits it.
        if (this.transaction == null) {
            androidx.fragment.app.M_2 manager = this.fragmentManager;
            this.transaction = new androidx.fragment.app.b_2(manager);
        }
        androidx.fragment.app.b_2 pending = this.transaction;
        androidx.fragment.app.M_2 owner = fragment.s;
        // A fragment owned by another FragmentManager cannot be detached through this one.
        if (owner != null && owner != pending.p) {
            throw new IllegalStateException("Cannot detach Fragment attached to a different FragmentManager. Fragment " + fragment.toString() + " is already attached to a FragmentManager.");
        }
        pending.b(new androidx.fragment.app.V_2(6, fragment));
        // The primary fragment reference is dropped once that fragment is detached.
        if (fragment.equals(this.primaryFragment)) {
            this.primaryFragment = null;
        }
    }

    @Override
    public final void b() {
        androidx.fragment.app.b_2 pending = this.transaction;
        if (pending != null) {
            // Guards against a reentrant commit; a nested call drops the transaction without
            // committing it.
            if (!this.detaching) {
                try {
                    this.detaching = true;
                    if (pending.g) {
                        throw new IllegalStateException("This transaction is already being added to the back stack");
                    }
                    pending.p.z(pending, true);
                } finally {
                    this.detaching = false;
                }
            }
            this.transaction = null;
        }
    }

    @Override
    public final void c(T1.i_2 pager) {
        // -1 is View.NO_ID.
        if (pager.getId() == -1) {
            throw new IllegalStateException("ViewPager with adapter " + this + " requires a view id");
        }
    }
}
