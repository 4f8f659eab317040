/*
 * A dialog where the user types an invite code and binds it through InviteFriendPresenter, acting
 * as that presenter's view. The confirm button's alpha doubles as its enabled state: 0.6 while the
 * field is empty and 1 otherwise, and submitInviteCode sends nothing while it is 0.6. A successful
 * bind shows a toast, closes the dialog and asks the MineView contract, if one is set, to reload
 * user info. A failed bind shows a shaking error message inside the dialog.
 */
package com.yixia.xiaokaxiu.ui.invite

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.yixia.xiaokaxiu.R
import com.yixia.xiaokaxiu.base.BaseDialogFragment
import com.yixia.xiaokaxiu.ui.mine.MineView
import com.yixia.xiaokaxiu.util.AnimationHelper
import com.yixia.xiaokaxiu.util.ShareUtils
import com.yixia.xiaokaxiu.util.ToastUtils

class InviteCodeDialogFragment : BaseDialogFragment(), InviteListView {

    private lateinit var presenter: InviteFriendPresenter

    fun showDialog(manager: FragmentManager) {
        // Skips show when the fragment is already added, so repeated calls don't add it a second
        // time.
        if (!(isAdded)) {
            this.show(manager, "FRAGMENT_TAG")
        }
    }

    private var contract: MineView? = null

    fun setContract(contract: MineView) {
        this.contract = contract
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // No frame, so the inflated layout and the window settings in onActivityCreated decide the
        // look.
        setStyle(DialogFragment.STYLE_NO_FRAME, 0)
        isCancelable = true

        presenter = InviteFriendPresenter(
            context,
            lifecycle,
            this
        )
   }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_invitation_code, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dismiss()
        }

        requireView().findViewById<TextView>(R.id.tv_sure).setOnClickListener {
            submitInviteCode()
        }


        requireView().findViewById<EditText>(R.id.et_input_code).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Reads the field rather than s. The result sets the alpha that submitInviteCode
                // later tests.
                if (!TextUtils.isEmpty(requireView().findViewById<EditText>(R.id.et_input_code).text)) {
                    requireView().findViewById<TextView>(R.id.tv_sure).alpha=1f
                } else {
                    requireView().findViewById<TextView>(R.id.tv_sure).alpha = 0.6f
                }
            }
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }
        })


    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Starts disabled, because the watcher fires only on later text changes.
        requireView().findViewById<TextView>(R.id.tv_sure).alpha = 0.6f

        // The dialog and its window must both exist by now; !! throws NullPointerException if
        // either is null.
        val window = dialog!!.window!!
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        // A transparent background with wrap-content size lets the layout set the visible shape,
        // centred over a 0.6 dim.
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.attributes.apply {
            gravity = Gravity.CENTER
            width = WindowManager.LayoutParams.WRAP_CONTENT
            height = WindowManager.LayoutParams.WRAP_CONTENT
            dimAmount = 0.6f
        }
    }


    private fun showErrorMessage(errorMsg: String) {

        requireView().findViewById<TextView>(R.id.tv_failed_des).text = errorMsg

        requireView().findViewById<TextView>(R.id.tv_failed_des).visibility = View.VISIBLE

        AnimationHelper.shakeView(requireView().findViewById<TextView>(R.id.tv_failed_des))
    }

    private fun submitInviteCode() {
        // The exact float compare holds because the watcher and onActivityCreated both set the
        // same 0.6f literal that is tested here.
        if (requireView().findViewById<TextView>(R.id.tv_sure).alpha == 0.6f) {
            return
        }
        // The code is sent before the field is cleared. The reply comes later through
        // onBindSuccess or onBindFailure.
        presenter.bindInviteCode(requireView().findViewById<EditText>(R.id.et_input_code).text.toString())

        ShareUtils.hideSoftKeyboard(requireView().findViewById<EditText>(R.id.et_input_code))
        requireView().findViewById<EditText>(R.id.et_input_code).setText("")
    }



    /**
     * 绑定成功
     */
    override fun onBindSuccess() {
        ToastUtils.showFormattedToast(context,"输入邀请码成功");
        dismiss()
        // contract is optional; without setContract no user info reload is asked for.
        contract?.loadUserInfo()

    }



    /**
     * 绑定失败
     */
    override fun onBindFailure() {
        // Every failed bind shows this same fixed text.
        showErrorMessage("邀请码错误");
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
