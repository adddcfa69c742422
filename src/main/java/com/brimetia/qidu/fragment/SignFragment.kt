/*
 * Shows a sign-in page whose type comes from its arguments and drives the header image, the bottom
 * view and every request. Loading fetches the sign rule, parses it into ruleBean, then fills the
 * rule text, reward text and the seven-column reward grid. All sign requests report to
 * mHttpCallBack, which toasts the server message, flags success when the result matches the
 * success string, and reloads the rule; that reload may then open the final reward dialog.
 * initView must run before loading or tapping, because it creates the callback and looks up the
 * views.
 */
package com.brimetia.qidu.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.shared.core.net.HttpApi
import app.shared.core.net.HttpCallback
import app.shared.core.util.UserManager

import com.alibaba.fastjson.JSON
import com.luck.picture.lib.utils.ToastUtils
import com.lzy.okgo.model.Response
import com.brimetia.qidu.activity.ChargeActivity
import com.brimetia.qidu.adapter.SignMenuAdapter
import com.brimetia.qidu.bean.CommonBean
import com.brimetia.qidu.bean.RespJsonBean
import com.brimetia.qidu.bean.SignRuleBean
import com.brimetia.qidu.dialog.CommonPopNew
import com.brimetia.qidu.dialog.SignFinalRewardDialog
import com.brimetia.qidu.event.ChangeSignVipEvent
import com.brimetia.qidu.util.DialogUtil
import com.brimetia.qidu.util.ScreenUtil
import com.brimetia.qidu.utils.GridSpacingItemDecoration
import com.brimetia.qidu.view.MultipleStatusLayout

import gov.wgcgt.bqlgnp.R

import org.greenrobot.eventbus.EventBus

class SignFragment : AbsLazyFragment() {

    /**
     * Shows empty until the first rule load, content after a successful parse, and error on a
     * parse failure; its retry button reloads.
     */
    lateinit var mMultipleStatusLayout: MultipleStatusLayout
    private var ruleView: TextView? = null
    private var rewardView: TextView? = null


    /**
     * Set once in initView from the arguments; read by RewardClickHandler to pick the sign
     * endpoint.
     */
    var type = 1
        private set
    /**
     * Null until the first successful parse and replaced on every reload; the hint and final
     * dialog logic read it.
     */
    private var ruleBean: SignRuleBean? = null
    /**
     * Created in initView; using it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var mHttpCallBack: HttpCallback

    /**
     * Built on first access in initView; the click handler keeps a reference to this fragment.
     */
    private val menuAdapter: SignMenuAdapter by lazy {
        SignMenuAdapter(RewardClickHandler(this))
    }

    override fun initView(view: View) {
        mHttpCallBack = object : HttpCallback(context, true, true) {
            override fun onData(response: String?, errorMsg: String?, isSuccess: Boolean, isJson: Boolean) {
                super.onData(response, errorMsg, isSuccess, isJson)
                try {
                    val bean = JSON.parseObject(response, CommonBean::class.java)
                    val msg = bean.msg
                    if (msg != null) {
                        ToastUtils.showToast(this@SignFragment.context, msg)
                    }
                    // signSuccess is consumed by the next updateViews, which the loadData call
                    // below triggers.
                    if (bean.result.equals(getString(R.string.str_sign_success))) {
                        signSuccess = true
                    }

                    // Reloads whether or not signing succeeded, so the grid always reflects the
                    // server's state after a request.
                    loadData()
                } catch (_: Exception) {
                }
            }
        }
        mMultipleStatusLayout = view.findViewById(R.id.multipleStatusLayout)
        mMultipleStatusLayout.setOnRetryClickListener { loadData() }
        mMultipleStatusLayout.showEmpty()
        ruleView = view.findViewById(R.id.tvRule)
        rewardView = view.findViewById(R.id.tvReward)

        // With no arguments this is 1; Bundle.getInt returns 0 when arguments exist without the
        // key.
        type = arguments?.getInt("type") ?: 1
        val imgTop = view.findViewById<ImageView>(R.id.imgTop)
        // Type 1 uses the normal header; any other value, including 0, uses the VIP one.
        imgTop.setImageResource(if (type == 1) R.mipmap.bg_sign_normal else R.mipmap.bg_sign_vip)
        val imgBottom = view.findViewById<View>(R.id.imgBottom)
        imgBottom.visibility = if (type == 1) View.GONE else View.VISIBLE
        val rv = view.findViewById<RecyclerView>(R.id.rv)
        rv.adapter = menuAdapter
        rv.addItemDecoration(getItemDecoration(rv.context))
    }

    override fun loadData() {
        loadSignRule()
    }

    override fun onDestroy() {
        super.onDestroy()
    }


    override fun getLayoutId(): Int {
        return R.layout.fragment_sign
    }

    companion object {
        fun newInstance(type: Int): SignFragment {
            val arg = Bundle()
            arg.putInt("type", type)
            val fragment = SignFragment()
            fragment.arguments = arg
            return fragment
        }
    }

    /**
     * 获取签到规则
     */
    private fun loadSignRule() {
        HttpApi.getSignRule(type, object : HttpCallback(context, true) {
            override fun onData(
                response: String?,
                errorMsg: String?,
                isSuccess: Boolean,
                isJson: Boolean
            ) {
                try {
                    // Any parse or view error lands in the catch and shows the error state.
                    ruleBean = JSON.parseObject(response, SignRuleBean::class.java)
                    updateViews()
                    mMultipleStatusLayout.showContent()
                } catch (_: Exception) {
                    mMultipleStatusLayout.showError()
                }
            }
        })
    }

    private fun updateViews() {
        val bean = ruleBean
        if (bean != null) {
            // The !! assumes initView already ran.
            ruleView!!.text = bean.getRule()
            rewardView!!.text = bean.getReward()
            menuAdapter.setList(bean.getSign_reward())
            // The dialog check runs after setList so it counts the freshly loaded entries.
            if (signSuccess) {
                showFinalRewardDialog()
            }
        }
    }

    /**
     * Set by mHttpCallBack on a successful sign and cleared by showFinalRewardDialog.
     */
    private var signSuccess = false

    private fun showFinalRewardDialog() {
        // Cleared first so a later reload without a new sign shows nothing.
        signSuccess = false
        if (UserManager.getInstance().getUser().isIs_vip() && type == 2) {
            val bean = ruleBean
            if (bean != null) {
                val signReward = bean.getSign_reward()
                var complete = 0
                // A null list leaves complete at 0.
                signReward?.forEach {
                    if (it.getIs_sign() == 1) {
                        complete++
                    }
                }
                // Only an exact count opens the dialog: 49 signed entries shows it, while 48 or 50
                // does not.
                if (complete == 49) {
                    val dialog = SignFinalRewardDialog(context)
                    DialogUtil.showDialog(context, dialog)
                }
            }
        }
    }

    /**
     * The parameter type here and below selects the popup kind and shadows the page's type
     * property.
     */
    fun showSignPopup(type: Int) {
        showSignPopupWithBean(type, null)
    }

    /**
     * Type 1 gets the VIP-on-normal-page hint, and type 2 with a loaded rule gets the re-sign
     * cost. Type 0, or type 2 before the rule loads, gets the open-VIP hint. Only type 0 uses the
     * open-now button label.
     */
    fun showSignPopupWithBean(type: Int, targetBean : SignRuleBean.SignRewardBean?) {

        val hint: String
        if (type == 1) {
            hint = "您好，尊贵的VIP用户\n这里是普通用户签到页面\n请移步到VIP签到页面进行活动"
        } else if (type == 2) {
            val bean = ruleBean
            if (bean != null) {
                val coins = bean.getRetroactive_sign_coins()
                hint = "您好，补签需要支付${coins}金币\n是否需要补签？"
            } else {
                hint = "您好，这里是VIP签到区，您还不是VIP用户\n请先开通VIP，再来这里完成签到"
            }
        } else {
            hint = "您好，这里是VIP签到区，您还不是VIP用户\n请先开通VIP，再来这里完成签到"
        }
        val commonPopupView = CommonPopNew(context, hint, if (type != 0) "确认" else "立即开通") {
            // Only callback value 2 triggers an action; any other value just closes without a
            // request.
            if (it == 2) {
                when (type) {
                    1 -> EventBus.getDefault().post(ChangeSignVipEvent())
                    2 -> {
                        if (targetBean != null) {
                            // With a null targetBean nothing happens. Otherwise prepareResign must
                            // succeed before the sign call, which uses flag 1 and the page type
                            // via this@SignFragment, and its result goes through the shared
                            // callback like a normal sign.
                            HttpApi.prepareResign(object : HttpCallback(context, true, true) {
                                override fun onSuccess(response: Response<RespJsonBean>?) {
                                    super.onSuccess(response)
                                    // 补签
                                    HttpApi.sign(this@SignFragment.type, targetBean.getId(), 1, mHttpCallBack)
                                }
                            })
                        }
                    }
                    else -> ChargeActivity.start(context, 0)
                }
            }
        }
        DialogUtil.showDialog(context, commonPopupView)
    }


    private fun getItemDecoration(context: Context): GridSpacingItemDecoration {
        val space = ScreenUtil.dp2px(context, 2)
        // Seven columns with 2dp spacing between cells.
        return GridSpacingItemDecoration(7, space, false, true, false)
    }
}
