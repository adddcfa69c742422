/*
 * Shows the detail page of one AI character. The id arrives in the launch bundle, loadDetail
 * fetches the character from the server and parses it into detailBean, and populateViews then
 * fills the cover banner, the overlapping row of user avatars, the text fields and the start
 * button. The start button's click handler reads the same detailBean, so it does nothing until the
 * first load succeeds. A tap either opens an unlock or membership dialog or goes straight to chat.
 * The activity registers on EventBus in initData and unregisters in onDestroy. An EventAiChatBuy
 * for this character triggers a fresh loadDetail, which rebuilds the views from the new data.
 */
package com.brimetia.qidu.activity

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

import app.shared.core.image.ImageLoader
import app.shared.core.net.HttpApi
import app.shared.core.net.HttpCallback

import com.alibaba.fastjson.JSON
import com.makeramen.roundedimageview.RoundedImageView
import com.brimetia.qidu.adapter.BannerAlbumAdapter
import com.brimetia.qidu.bean.CharacterDetailBean
import com.brimetia.qidu.dialog.BuyMemberHintDialog
import com.brimetia.qidu.dialog.UnlockByCoinsHintDialog
import com.brimetia.qidu.event.EventAiChatBuy
import com.brimetia.qidu.util.ActivityUtil
import com.brimetia.qidu.util.CollectionUtil
import com.brimetia.qidu.util.DialogUtil
import com.brimetia.qidu.util.ImageUrlUtil
import com.brimetia.qidu.util.ScreenUtil
import com.youth.banner.Banner
import com.youth.banner.indicator.RectangleIndicator
import com.youth.banner.listener.OnPageChangeListener

import d.j.a.a.b_2

import gov.app.main.R

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AiFriendDetailActivity : AbsActivity() {

    /**
     * Set from the "id" extra in initData, then sent with the detail request, passed to the unlock
     * dialogs and compared against incoming unlock events.
     */
    var characterId = -1

    lateinit var clAvatars: ConstraintLayout
    lateinit var tvType: TextView
    lateinit var tvName: TextView
    lateinit var tvChatNum: TextView
    lateinit var tvProgress: TextView
    lateinit var tvDesc: TextView
    lateinit var tvInfo: TextView

    lateinit var tvRace: TextView
    lateinit var tvAge: TextView
    lateinit var tvEye: TextView
    lateinit var tvHair: TextView
    lateinit var tvFace: TextView
    lateinit var tvBody: TextView
    lateinit var tvBust: TextView
    lateinit var tvHip: TextView
    lateinit var tvGexing: TextView
    lateinit var tvAiHao: TextView
    lateinit var tvRelation: TextView
    lateinit var tvFuzhuang: TextView
    lateinit var tvStart: TextView

    /**
     * Holds the last dialog opened by the start button; each tap that needs a dialog replaces it
     * with a new instance.
     */
    var unLockDialog: Dialog? = null

    lateinit var bannerCover: Banner<String, BannerAlbumAdapter>

    /**
     * Null until loadDetail's callback parses a response; populateViews and the start button's
     * handler both return early while it is null.
     */
    var detailBean: CharacterDetailBean? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_ai_friend_detail
    }

    /**
     * bindViews must run before loadDetail, because populateViews, called from the request
     * callback, writes to the lateinit views that bindViews assigns.
     */
    override fun initData(savedInstanceState: Bundle?) {
        EventBus.getDefault().register(this)
        characterId = intent.getIntExtra("id", 0)
        setPageTitle("AI女友")
        bindViews()
        loadDetail()
        initExtra()
    }


    /**
     * Opens the image previewer at the tapped banner position, anchored on bannerCover; an empty
     * list opens nothing.
     */
    private fun previewImage(imageList: ArrayList<String>, activity: AiFriendDetailActivity, position: Int) {
        if (CollectionUtil.isNotEmpty(imageList)) {
            b_2.e(imageList).a(d.j.a.a.d.a_2()).g(position).c(true).i(activity, activity.bannerCover)
        }
    }

    /**
     * The handler has three cases by payment state. Unpaid with no free unlocks opens the coin
     * unlock dialog when the unlock price is positive and the membership dialog otherwise. Unpaid
     * with free unlocks left opens the membership dialog carrying the character id. Paid goes
     * straight to chat. For example, is_pay 0, free_unlock_num 0 and character_create_coins 30
     * give the coin dialog with price 30.
     */
    private fun setupInteractions() {
        tvStart.setOnClickListener {

            val itemData = detailBean ?: return@setOnClickListener

            if (itemData.is_pay != 1 && itemData.free_unlock_num <= 0) {
                unLockDialog =
                    if (itemData.character_create_coins > 0) {
                        UnlockByCoinsHintDialog(this, characterId, itemData.character_create_coins, 9)
                    } else {
                        BuyMemberHintDialog(this, 17)
                    }
                DialogUtil.showDialog(this, unLockDialog)
            } else if (itemData.is_pay != 1 && itemData.free_unlock_num > 0) {
                unLockDialog = BuyMemberHintDialog(this, 18, characterId)
                DialogUtil.showDialog(this, unLockDialog)
            } else {
                AiFriendChatActivity.forward(this, itemData.id)
            }
        }
    }


    /**
     * Runs after every successful load, including the reload that follows an unlock event.
     */
    @SuppressLint("SetTextI18n")
    private fun populateViews() {
        val itemData = detailBean ?: return

        tvStart.apply {

            // The label has four cases. Unpaid with free_unlock_num 0 shows the coin unlock price,
            // and unpaid otherwise shows the free unlocks left. Paid with free_chat_num 0 shows
            // the price per message, and paid otherwise shows the free chats left. For example,
            // is_pay 1 with free_chat_num 3 gives "开始聊天 剩余免费3次".
            text = if (itemData.is_pay != 1) {
                if (itemData.free_unlock_num == 0) {
                    setBackgroundResource(R.drawable.bg_jinbi)
                    "解锁女友 (支付${itemData.character_create_coins}金币)"
                } else {
                    "解锁女友 剩余免费${itemData.free_unlock_num}次"
                }
            } else {
                if (itemData.free_chat_num == 0) {
                    "开始聊天 (${itemData.character_chat_coins}金币/条)"
                } else {
                    "开始聊天 剩余免费${itemData.free_chat_num}次"
                }
            }

            // Set after the label, so it overrides the background chosen inside the label branch.
            // The coin background is used when no free unlocks (unpaid) or no free chats (paid)
            // remain, and the accent background otherwise.
            if ((itemData.is_pay != 1 && itemData.free_unlock_num <= 0)
                || (itemData.is_pay == 1 && itemData.free_chat_num<=0)) {
                setBackgroundResource(R.drawable.bg_jinbi)
            } else {
                setBackgroundResource(R.drawable.bg_rectangle_color_accent_corner_50)
            }
        }


        // The banner gets a single image, the character's thumb, so the counter starts at "1/1".
        val imageList = ArrayList<String>()
        imageList.add(itemData.thumb)

        val albumAdapter = BannerAlbumAdapter(imageList)

        tvProgress.visibility = View.GONE
        tvProgress.text = "1/${imageList.size}"

        bannerCover.addOnPageChangeListener(object : OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

            // Positions are zero-based, so page 0 shows "1/1".
            override fun onPageSelected(position: Int) {
                tvProgress.text = "${position + 1}/${imageList.size}"
            }
        })
        bannerCover.setAdapter(albumAdapter).addBannerLifecycleObserver(this)
            .setIndicator(RectangleIndicator(this))

        albumAdapter.setOnBannerListener { _, position ->
            previewImage(imageList, this, position)
        }
        // Replaces the fixed title set in initData with the character's name.
        setPageTitle(itemData.name)

        // Avatars are 22dp squares with an 11dp corner radius, so each one renders as a circle.
        val userAvatarSize = ScreenUtil.dp2px(this, 22)
        val avatarMargin = ScreenUtil.dp2px(this, 8)

        // Holds the id of the avatar added in the previous iteration, which anchors the next one's
        // start edge. The -1 is never used as an anchor, because the first avatar anchors on the
        // parent.
        var previousAvatarId: Int = -1

        // A reload after an unlock runs this again, so the earlier avatars go first.
        clAvatars.removeAllViews()
        // A null or empty user_thumbs leaves the row empty after the clear above.
        val userAvatars = itemData.user_thumbs
        if (userAvatars != null) {
            if (userAvatars.size > 0) {
                for (i in userAvatars.indices) {
                    val item = userAvatars[i]

                    val avatarView = RoundedImageView(this);
                    avatarView.cornerRadius = ScreenUtil.dp2px(this, 11).toFloat();
                    // A generated id is needed because ConstraintSet addresses views only by id.
                    avatarView.id = View.generateViewId();
                    avatarView.layoutParams = ConstraintLayout.LayoutParams(userAvatarSize, userAvatarSize);
                    ImageLoader.load(avatarView, ImageUrlUtil.buildUrl(item), R.drawable.bg_cover_default);
                    clAvatars.addView(avatarView)

                    // Each avatar overlaps the previous one by avatarMargin
                    val set = ConstraintSet();
                    // Cloning the layout's current constraints on each pass keeps those already
                    // applied to earlier avatars when applyTo runs.
                    set.clone(clAvatars)
                    if (i == 0) {
                        set.connect(avatarView.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
                    } else {
                        set.connect(avatarView.id, ConstraintSet.START, previousAvatarId, ConstraintSet.END, -avatarMargin)
                    }
                    set.centerVertically(avatarView.id, ConstraintSet.PARENT_ID)
                    set.applyTo(clAvatars)

                    previousAvatarId = avatarView.id
                }
            }
        }

        tvName.text = itemData.name;
        // aff_ct is shown as the number of users chatting with the character.
        tvChatNum.text = "与${itemData.aff_ct}人正在热聊";
        tvType.text = "人工智能女友";
        tvDesc.text = itemData.desc;
        tvInfo.text = itemData.intro;
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering here stops the bus from delivering events to, or holding on to, the
        // destroyed activity.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread. Only events of type 104 whose id equals characterId reload the
     * detail, so the button reflects the new payment state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onUnlock(event: EventAiChatBuy) {
        if (event.type != 104) return
        if (event.id == characterId) {
            loadDetail()
        }
    }

    /**
     * Fetches the character by characterId. A null data string leaves detailBean and the views as
     * they were; otherwise the parsed bean replaces detailBean before populateViews reads it.
     */
    private fun loadDetail() {
        HttpApi.getAiCharacterDetail(characterId, object : HttpCallback(this, true, true) {
            override fun onSuccess(data: String?, msg: String?, isReError: Boolean, isReSuccess: Boolean) {
                super.onSuccess(data, msg, isReError, isReSuccess)
                if (data != null) {
                    detailBean = JSON.parseObject(data, CharacterDetailBean::class.java)
                    populateViews()

                }
            }
        })
    }

    /**
     * Binds the views by id, then wires the start button, whose handler reads detailBean only when
     * tapped.
     */
    private fun bindViews() {
        tvProgress = findViewById(R.id.tvProgress)
        bannerCover = findViewById(R.id.banner_album)
        tvName = findViewById(R.id.tvNmae)
        tvChatNum = findViewById(R.id.tvChatNum)
        tvType = findViewById(R.id.tvType)
        tvDesc = findViewById(R.id.tvDesc)
        tvInfo = findViewById(R.id.tvInfo)

        tvRace = findViewById(R.id.tvZhongzu)
        tvAge = findViewById(R.id.tvNianling)
        tvEye = findViewById(R.id.tvEye)
        tvHair = findViewById(R.id.tvFaxing)
        tvFace = findViewById(R.id.tvFase)
        tvBody = findViewById(R.id.tvTixing)
        tvBust = findViewById(R.id.tvRufang)
        tvHip = findViewById(R.id.tvTunbu)

        tvGexing = findViewById(R.id.tvGexing)
        tvAiHao = findViewById(R.id.tvAiHao)
        tvRelation = findViewById(R.id.tvGuanxi)
        tvFuzhuang = findViewById(R.id.tvFuzhuang)

        clAvatars = findViewById(R.id.clAvatars)

        tvStart = findViewById(R.id.tvStart)
        setupInteractions()

    }

    private fun initExtra() {
    }

    /**
     * @description 启动器
     */
    companion object {

        /**
         * Stores the id under "id", the key that initData reads back with getIntExtra.
         */
        fun launch(mContext: Context?, characterId: Int) {
            val bundle = Bundle()

            bundle.putInt("id", characterId)

            ActivityUtil.startActivityWithBundle(mContext, AiFriendDetailActivity::class.java, bundle);
        }
    }

}
