/*
 * A suspend lambda that waits 2.5 seconds and then, if the activity is still alive, shows and
 * plays its gifImageView. invoke makes a fresh instance bound to the given completion and runs
 * step 0. label becomes 1 before the delay, so the resume continues past it.
 */
package app.purchase

import android.view.View
import app.coroutine.CoroutineLauncher
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlinx.coroutines.CoroutineScope

    internal class showLottieDelayed(val owner: PurchaseBaseActivity, val completion: Continuation<Any?>?) :
        Continuation<Any?>, Function2<Any?, Any?, Any?> {
        var label = 0

        /**
         * Read from the completion, so an instance must have a completion before its context is
         * used.
         */
        override val context: CoroutineContext
            get() = completion!!.context

        // Runs the next step; a finished run or a failure goes on to the coroutine that invoked it.
        override fun resumeWith(result: Result<Any?>) {
            val outcome = runCatching { invokeSuspend(result) }
            // COROUTINE_SUSPENDED means delay will resume this object later, so the completion is
            // not resumed yet.
            if (outcome.getOrNull() !== COROUTINE_SUSPENDED) completion?.resumeWith(outcome)
        }

        fun invokeSuspend(result: Result<Any?>): Any? {
            val suspended = COROUTINE_SUSPENDED
            when (label) {
                0 -> {
                    result.getOrThrow()
                    this.label = 1
                    if (CoroutineLauncher.delay(2500L, this) === suspended) return suspended
                }
                1 -> result.getOrThrow()
                else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            // Checked after the delay because the activity may have finished or been destroyed in
            // the meantime.
            if (!this.owner.isFinishing() && !this.owner.isDestroyed) {
                val lottieView = this.owner.gifImageView
                if (lottieView != null) {
                    lottieView.setVisibility(View.VISIBLE)
                }
                if (lottieView != null) {
                    lottieView.playAnimation()
                }
            }
            return Unit
        }

        fun create(obj: Any?, completion: Continuation<Any?>?) =
            showLottieDelayed(this.owner, completion)

        @Suppress("UNCHECKED_CAST")
        override fun invoke(scope: Any?, completion: Any?): Any? =
            this.create(scope as CoroutineScope, completion as Continuation<Any?>?).invokeSuspend(Result.success(Unit))
    }
