// Stand-in for the gain-animation strategy library that AdUtils.createStrategy (a member nothing
// calls) names: strategy kinds, the strategies holding their end action and update listener.
package animation

import callback.Action

enum class GainStrategyType { TRANSLATE, BUBBLE_SCALE, COLOR_FADE }

open class GainStrategy {
    var action: Action? = null
    var updateListener: GainAnimatorUpdateListener? = null
}

class TranslateStrategy(action: Action) : GainStrategy() {
    init {
        this.action = action
    }
}

class BubbleScaleStrategy : GainStrategy()

class GainAnimatorListener : GainStrategy()

class GainAnimatorUpdateListener private constructor() {
    companion object {
        @JvmField
        val DEFAULT = GainAnimatorUpdateListener()
    }
}
