// Stand-in for InMobi SDK internals (com.inmobi.media classes under their shrunk names) that the
// InMobi kinds of the main screen's dispatch classes name (app.volume.ui ActionDispatcher 4-8,
// BorderTask 5-19, ClickHandler 20-28, ProgressUpdateAction 1-3). Ads never fill, so these jobs
// are never posted; each entry point only records that it was called.
package com.inmobi.media

import android.util.Log

private fun called(name: String): Any {
    Log.d("InMobiStub", name)
    return Unit
}

class Eo
class w5_2
class xn
class k_2
class Hg
class M0_2
class U2_2
class o4_2
class ve
class W_2

class Fo { companion object { @JvmStatic fun a(vararg args: Any?): Any = called("Fo.a") } }
class yn { companion object { @JvmStatic fun a(vararg args: Any?): Any = called("yn.a") } }
class c_2 { companion object { @JvmStatic fun a(vararg args: Any?): Any = called("c.a") } }
class q_2 { companion object { @JvmStatic fun a(vararg args: Any?): Any = called("q.a") } }
class Kl { companion object {
    @JvmStatic fun a(vararg args: Any?): Any = called("Kl.a")
    @JvmStatic fun b(vararg args: Any?): Any = called("Kl.b")
} }
class e_2 { companion object { @JvmStatic fun a(vararg args: Any?): Any = called("e.a") } }
class Gd { companion object { @JvmStatic fun a(vararg args: Any?): Any = called("Gd.a") } }
class Kc { companion object { @JvmStatic fun a(vararg args: Any?): Any = called("Kc.a") } }
class L0_2 { companion object { @JvmStatic fun a(vararg args: Any?): Any = called("L0.a") } }
class X5_2 { companion object { @JvmStatic fun a(vararg args: Any?): Any = called("X5.a") } }
class a2_2 { companion object {
    @JvmStatic fun a(vararg args: Any?): Any = called("a2.a")
    @JvmStatic fun e(vararg args: Any?): Any = called("a2.e")
} }
class bn { companion object { @JvmStatic fun a(vararg args: Any?): Any = called("bn.a") } }
class d_2 { companion object { @JvmStatic fun b(vararg args: Any?): Any = called("d.b") } }
class db { companion object { @JvmStatic fun a(vararg args: Any?): Any = called("db.a") } }
class hd { companion object { @JvmStatic fun a(vararg args: Any?): Any = called("hd.a") } }
class k3_2 { companion object { @JvmStatic fun b(vararg args: Any?): Any = called("k3.b") } }
class y2_2 { companion object { @JvmStatic fun a(vararg args: Any?): Any = called("y2.a") } }
class Eh { companion object { @JvmStatic fun a(vararg args: Any?): Any = called("Eh.a") } }
class Na { companion object { @JvmStatic fun a(vararg args: Any?): Any = called("Na.a") } }
class S5_2 { companion object { @JvmStatic fun a(vararg args: Any?): Any = called("S5.a") } }
class Z_2 { companion object { @JvmStatic fun a(vararg args: Any?): Any = called("Z.a") } }
class ee { companion object { @JvmStatic fun a(vararg args: Any?): Any = called("ee.a") } }
class hf { companion object { @JvmStatic fun a(vararg args: Any?): Any = called("hf.a") } }
class jb { companion object { @JvmStatic fun a(vararg args: Any?): Any = called("jb.a") } }
class kb

// Named by app.volume.ui.ClickHandler2 kinds 7-9.
class M3_2 { companion object { @JvmStatic fun a(vararg args: Any?): Any = called("M3.a") } }
class tm
class sm { companion object { @JvmStatic fun a(vararg args: Any?): Any = called("sm.a") } }
