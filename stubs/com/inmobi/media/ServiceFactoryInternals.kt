// Stand-in for InMobi SDK internals (com.inmobi.media classes under their shrunk names) that the
// InMobi kinds (8 and up) of app.volume.ui.ServiceFactory name: lazy suppliers of SDK parts. Nothing
// builds those kinds (the app uses ServiceFactory 4-6 only); each entry point only records the call.
package com.inmobi.media

import android.util.Log

private fun supplied(name: String): Any {
    Log.d("InMobiStub", name)
    return Unit
}

class Ab { companion object { @JvmStatic fun a(): Any = supplied("Ab.a") } }
class Ba { companion object { @JvmStatic fun a(): Any = supplied("Ba.a") } }
class Bc { companion object {
    @JvmStatic fun b(): Any = supplied("Bc.b")
    @JvmStatic fun d(): Any = supplied("Bc.d")
} }
class E0_2 { companion object {
    @JvmStatic fun a(): Any = supplied("E0.a")
    @JvmStatic fun b(): Any = supplied("E0.b")
} }
class Ho { companion object { @JvmStatic fun a(): Any = supplied("Ho.a") } }
class Je { companion object {
    @JvmStatic fun a(): Any = supplied("Je.a")
    @JvmStatic fun b(): Any = supplied("Je.b")
    @JvmStatic fun c(): Any = supplied("Je.c")
    @JvmStatic fun d(): Any = supplied("Je.d")
    @JvmStatic fun e(): Any = supplied("Je.e")
    @JvmStatic fun f(): Any = supplied("Je.f")
    @JvmStatic fun g(): Any = supplied("Je.g")
    @JvmStatic fun h(): Any = supplied("Je.h")
    @JvmStatic fun i(): Any = supplied("Je.i")
} }
class Jo { companion object { @JvmStatic fun a(): Any = supplied("Jo.a") } }
class K2_2 { companion object { @JvmStatic fun b(): Any = supplied("K2.b") } }
class M4_2 { companion object { @JvmStatic fun b(): Any = supplied("M4.b") } }
class Nc { companion object { @JvmStatic fun a(): Any = supplied("Nc.a") } }
class Oi { companion object { @JvmStatic fun a(): Any = supplied("Oi.a") } }
class R9 { companion object { @JvmStatic fun b(): Any = supplied("R9.b") } }
