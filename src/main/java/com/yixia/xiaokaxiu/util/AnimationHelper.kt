/*
 * Builds view animations: a short horizontal shake, and a pair of expand and collapse animators
 * for a content view that use the measurements held in a CardLayout. The expand and collapse
 * animators mirror each other. Each is an AnimatorSet of three ValueAnimators played together: one
 * sets the layout width, one sets the layout height, and one sets translationX. Every frame writes
 * to contentView.layoutParams and calls requestLayout, so the view must already have layout
 * params. The caller owns the returned Animator and must start it.
 */
package com.yixia.xiaokaxiu.util

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.Animation
import android.view.animation.CycleInterpolator
import android.view.animation.TranslateAnimation
import com.yixia.xiaokaxiu.ui.feed.battle.CardLayout

object AnimationHelper {

    @JvmStatic
    fun shakeView(view: View) {
        // CycleInterpolator swings the 30px offset both ways, so over 400 ms with 5 cycles the
        // view moves from -30 to +30 px and back about every 80 ms.
        val shakeAnimation = createShakeAnimation(5)
        view.startAnimation(shakeAnimation)
    }

    /**
     *
     * @param counts 动画时长内晃动多少下
     */
    @JvmStatic
    private fun createShakeAnimation(counts: Int): Animation {
        val translateAnimation = TranslateAnimation(0f, 30f, 0f, 0f)
        translateAnimation.interpolator = CycleInterpolator(counts.toFloat())
        translateAnimation.duration = 400
        return translateAnimation
    }

    @JvmStatic
    fun createExpandAnimator(contentView: View, point: CardLayout, listener: ValueAnimator.AnimatorUpdateListener?): Animator {
        val scaleLeft = ValueAnimator.ofInt(point.width, point.topMargin)
        scaleLeft.addUpdateListener { valueAnimator ->
            val layoutParams = contentView.layoutParams
            layoutParams.width = valueAnimator.animatedValue as Int
            contentView.requestLayout()
        }
        if (listener != null) {
            // The caller's listener is attached only to the width animator, so it fires once for
            // each width frame.
            scaleLeft.addUpdateListener(listener)
        }
        val scaleTop = ValueAnimator.ofInt(point.height, point.leftMargin)
        scaleTop.addUpdateListener { valueAnimator ->
            val layoutParams = contentView.layoutParams
            layoutParams.height = valueAnimator.animatedValue as Int
            contentView.requestLayout()
        }
        val scaleX = ValueAnimator.ofFloat(0f, point.scaleX)
        scaleX.addUpdateListener { valueAnimator ->
            contentView.translationX = valueAnimator.animatedValue as Float
            contentView.requestLayout()
        }
        val set = AnimatorSet()
        // All three animators share the default duration and start at the same time, because
        // playTogether does not chain them.
        set.playTogether(scaleLeft, scaleTop, scaleX)
        return set
    }

    @JvmStatic
    fun createCollapseAnimator(contentView: View, point: CardLayout, listener: ValueAnimator.AnimatorUpdateListener?): Animator {
        val scaleLeft = ValueAnimator.ofInt(point.topMargin, point.width)
        scaleLeft.addUpdateListener { valueAnimator ->
            val layoutParams = contentView.layoutParams
            layoutParams.width = valueAnimator.animatedValue as Int
            contentView.requestLayout()
        }
        if (listener != null) {
            scaleLeft.addUpdateListener(listener)
        }

        val scaleTop = ValueAnimator.ofInt(point.leftMargin, point.height)
        scaleTop.addUpdateListener { valueAnimator ->
            val layoutParams = contentView.layoutParams
            layoutParams.height = valueAnimator.animatedValue as Int
            contentView.requestLayout()
        }

        val scaleX = ValueAnimator.ofFloat(point.scaleX, 0f)
        scaleX.addUpdateListener { valueAnimator ->
            contentView.translationX = valueAnimator.animatedValue as Float
            contentView.requestLayout()
        }
        val set = AnimatorSet()
        set.playTogether(scaleLeft, scaleTop, scaleX)
        return set
    }
}
