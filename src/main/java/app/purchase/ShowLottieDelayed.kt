package app.purchase

import E7.CoroutineLauncher
import E7.CoroutineScope
import android.view.View
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import m7.SuspendLambda
import m8.AdChoicesParser

    internal class showLottieDelayed(val owner: PurchaseBaseActivity, completion: Continuation<Any?>?) :
        SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {
        var label = 0

        /**
         * Label 0 suspends for 2500 ms, and label 1 continues after the delay. A resume before
         * invoke throws.
         */
        override fun invokeSuspend(result: Any?): Any? {
            val suspended = COROUTINE_SUSPENDED
            when (label) {
                0 -> {
                    AdChoicesParser.throwOnFailure(result)
                    this.label = 1
                    if (CoroutineLauncher.delay(2500L, this) === suspended) return suspended
                }
                1 -> AdChoicesParser.throwOnFailure(result)
                else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            // The delay can outlive the activity, so view work is skipped once it is finishing or
            // destroyed.
            if (!this.owner.isFinishing() && !this.owner.isDestroyed) {
                val lottieView = this.owner.animationView
                if (lottieView != null) {
                    lottieView.setVisibility(View.VISIBLE)
                }
                if (lottieView != null) {
                    lottieView.playAnimation()
                }
            }
            return Unit
        }

        override fun create(obj: Any?, completion: Continuation<Any?>?) =
            showLottieDelayed(this.owner, completion)

        /**
         * Every invoke builds a fresh instance, so each run starts at label 0.
         */
        @Suppress("UNCHECKED_CAST")
        override fun invoke(scope: Any?, completion: Any?): Any? =
            (this.create(scope as CoroutineScope, completion as Continuation<Any?>?) as showLottieDelayed).invokeSuspend(Unit)
    }
