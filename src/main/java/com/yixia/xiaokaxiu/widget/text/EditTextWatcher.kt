/*
 * Supplies a TextWatcher with three empty callbacks, so subclasses override only what they need.
 * The companion's attachTo registers a subclass that passes each afterTextChanged Editable to a
 * given lambda.
 */
package com.yixia.xiaokaxiu.widget.text

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

open class EditTextWatcher : TextWatcher {

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
    }

    companion object Attacher {

        /**
         * Each call adds another listener and keeps any earlier ones, so attaching twice runs the
         * lambda twice per edit.
         */
        fun attachTo(editText: EditText, doExecute: (Editable?) -> Unit) {
            editText.addTextChangedListener(AttachedWatcher(doExecute))
        }

        class AttachedWatcher(val doExecute: ((Editable?) -> Unit)?) : EditTextWatcher() {

            override fun afterTextChanged(s: Editable?) {
                doExecute?.invoke(s)
            }
        }
    }
}
