/*
 * A settings-style fragment that inflates its binding and registers itself as the click listener
 * for five rows. onClick dispatches on the view id. Some rows show a toast, and the others start
 * the feedback activity or the agreement screens through AgreementActivity.
 */
package com.fenrizo.click.ui.main.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import com.fenrizo.click.R
import com.fenrizo.click.databinding.FragmentMineBinding
import com.fenrizo.click.ui.main.activity.AgreementActivity
import com.fenrizo.click.ui.main.activity.FeedbackActivity
import com.fenrizo.click.ui.main.base.BaseFragment

class MineFragment: BaseFragment(), View.OnClickListener {
    private lateinit var binding:FragmentMineBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // No container is passed, so the root is returned unattached. binding must be assigned
        // before initListen, which reads it.
        binding = FragmentMineBinding.inflate(layoutInflater)
        initListen()
        return binding.getRoot()
    }

    fun initListen(){
        binding.rlVersionUpdate.setOnClickListener(this)
        binding.rlPrivacyPolicy.setOnClickListener(this)
        binding.rlUserAgreement.setOnClickListener(this)
        binding.rlFeedback.setOnClickListener(this)
        binding.rlContactUs.setOnClickListener(this)

    }

    /**
     * All rows share this single listener. The view id selects the action, and any other id falls
     * through and does nothing.
     */
    override fun onClick(v: View?) {
        if (v == null) {
            return
        }
        when (v.id) {
            // Only a fixed toast is shown here. No version check is made.
            R.id.rlVersionUpdate -> Toast.makeText(context, "已是最新版本", Toast.LENGTH_SHORT).show()
            R.id.rlPrivacyPolicy -> openPrivacyPolicy()
            R.id.rlUserAgreement -> openUserAgreement()
            R.id.rlFeedback -> openFeedback()
            R.id.rlContactUs -> openContactUs()
        }
    }

    private fun openFeedback() {
        startActivity(Intent(requireContext(), FeedbackActivity::class.java))
    }

    private fun openUserAgreement() {
        // requireContext throws when the fragment is detached. This null check skips the
        // navigation in that case.
        if (context != null) {
            AgreementActivity.startUserAgreement(requireContext())
        }
    }

    private fun openContactUs() {
        // The contact details come from a string resource and are only displayed, not acted on.
        Toast.makeText(requireContext(), getString(R.string.mine_contact_value), Toast.LENGTH_SHORT).show()
    }

    private fun openPrivacyPolicy() {
        if (context != null) {
            AgreementActivity.startPrivacy(requireContext())
        }
    }

}
