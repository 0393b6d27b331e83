/*
 * Packs several unrelated callback implementations into one class and picks a behaviour from the
 * kind given to the constructor. invoke and d switch on kind, while k, apply, c and i act the same
 * for every kind. invoke forwards a notification to a listener, and d returns a one-element array
 * built for the kind. i rewrites a view's bottom padding and returns insets rebuilt through a
 * builder chosen by API level.
 */
package app.player

import P0.r_2

import Q.h0_2
import Q.j0_2
import Q.k0_2
import Q.l0_2
import Q.t0_2
import Q.t_2

import android.os.Build
import android.view.View

import com.google.firebase.concurrent.ExecutorsRegistrar

import h5.H_2
import h5.a0

import app.data.J_2
import app.data.m_2

import app.player.l_2

import v1.A_2
import v1.E_2

/**
 * kind is fixed at construction; a value with no branch falls to the else case, so kind 7 makes d
 * return a w1.d_2.
 */
class MultiCallback(val kind: Int) : t5.d_2, r_2, t_2, g5.f_2, s0.h_2,
    s0.i_2 {
    /**
     * Kind 9 gives the listener a y0.k_2 built from 2, the message "Player release timed out." and
     * 1003; kind 10 reports onRenderedFirstFrame; every other kind only casts the listener to
     * z0.i_2, which throws ClassCastException for another type.
     */
    override fun invoke(listener: Any) {
        when (kind) {
            9 -> {
                val playerListener = listener as J_2

                y0.A_2.e0

                val error = y0.k_2(
                    2,
                    C3.a_2("Player release timed out."),
                    1003,
                )
                playerListener.onPlayerError(error)
            }
            10 -> (listener as J_2).onRenderedFirstFrame()
            11 -> (listener as z0.i_2).javaClass
            12 -> (listener as z0.i_2).javaClass
            13 -> (listener as z0.i_2).javaClass
            14 -> (listener as z0.i_2).javaClass
            15 -> (listener as z0.i_2).javaClass
            16 -> (listener as z0.i_2).javaClass
            17 -> (listener as z0.i_2).javaClass
            18 -> (listener as z0.i_2).javaClass
            19 -> (listener as z0.i_2).javaClass
            20 -> (listener as z0.i_2).javaClass
            21 -> (listener as z0.i_2).javaClass
            22 -> (listener as z0.i_2).javaClass
            23 -> (listener as z0.i_2).javaClass
            24 -> (listener as z0.i_2).javaClass
            25 -> (listener as z0.i_2).javaClass
            27 -> (listener as z0.i_2).javaClass
            28 -> (listener as z0.i_2).javaClass
            else -> (listener as z0.i_2).javaClass
        }
    }

    override fun k(container: E5.d_2): Any {
        ExecutorsRegistrar.a
        return l_2.INSTANCE
    }

    /**
     * A value that is not an s0.o_2 throws ClassCastException before wrapping.
     */
    override fun apply(value: Any): Any {
        return z0.d_2(value as s0.o_2)
    }

    override fun c(listener: Any, flags: m_2) {
    }

    override fun d(): Array<P0.o_2> {
        return when (kind) {
            1 -> arrayOf(v1.a_2())
            2 -> arrayOf(v1.c_2())
            3 -> arrayOf(v1.d_2())
            4 -> arrayOf(A_2())
            5 -> {
                val parserFactory = m1.h_2.C1
                val timestampAdjuster = s0.r_2(0L)
                H_2.b
                arrayOf(
                    E_2(1, 1, parserFactory, timestampAdjuster, A5.m_2(0, a0.e))
                )
            }
            else -> arrayOf(w1.d_2())
        }
    }

    /**
     * Left, top and right padding are kept and bottom padding comes from insets.a.f(8).d. The
     * builder depends on SDK_INT: k0_2 from API 30, j0_2 at 29, and h0_2 below. Each builder
     * starts from the incoming insets, gets I.c_2.b(0, 0, 0, 0) under 7, and its b() value is
     * returned.
     */
    override fun i(
        v: View,
        insets: t0_2
    ): t0_2 {
        v.setPadding(
            v.paddingLeft,
            v.paddingTop,
            v.paddingRight,
            insets.a.f(8).d,
        )
        val builder: l0_2
        val result: t0_2
        if (Build.VERSION.SDK_INT >= 30) {
            builder = k0_2(
                insets,
            )
        } else if (Build.VERSION.SDK_INT >= 29) {
            builder = j0_2(
                insets,
            )
        } else {
            builder = h0_2(
                insets,
            )
        }
        builder.c(
            7,
            I.c_2.b(
                0,
                0,
                0,
                0,
            ),
        )
        result = builder.b()
        return result
    }
}
