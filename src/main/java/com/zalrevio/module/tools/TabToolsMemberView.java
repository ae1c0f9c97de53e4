/*
 * Renders a member card for the tools tab, with an avatar, title, subtitle, badge and action line
 * chosen from the user's login and membership state, plus two alternative upgrade banners and a
 * panel/banner arrangement picked by a style attribute. readAttributes reads the style.
 * onBindViews caches the bound child views, registers a UserManager state listener and two
 * EventBus subscriptions, wires clicks and does a first refresh, and onDetachedFromWindow releases
 * the listener and subscriptions. Every state change funnels into refreshContent, which rebuilds
 * the card through updateMemberView, adjusts spacing for the compact style, then sets which of
 * panel and banner show. Clicks either start login when logged out or route to account,
 * subscription or member pages, some reporting an analytics click event first.
 */
package com.zalrevio.module.tools;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.carbs.android.avatarimageview.library.AvatarImageView;

import com.melvinex.core.statistics.EventReporter;
import com.melvinex.core.statistics.EventBuilder;
import com.melvinex.core.framework.BaseFrameLayout;
import com.melvinex.core.framework.EventBus;
import com.melvinex.core.utils.AppContextHolder;
import com.melvinex.core.utils.DateUtil;
import com.melvinex.core.utils.ColorUtil;
import com.melvinex.core.utils.Trace;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.StringUtil;
import com.bumptech.glide.Glide;
import com.zalrevio.R;
import com.zalrevio.databinding.ViewTabToolsMemberBinding;
import com.zalrevio.event.EventHub;
import com.zalrevio.midware.config.DTOUserCenterBannerInfo;
import com.zalrevio.module.account.UserManager;
import com.zalrevio.module.user.enums.LoginState;
import com.zalrevio.module.user.enums.VipState;
import com.zalrevio.module.user.listener.LoginStateListener;
import com.zalrevio.module.user.onekey.OneKeyDialogType;
import com.zalrevio.view.LinearGradientColorSpan;

public class TabToolsMemberView extends BaseFrameLayout<ViewTabToolsMemberBinding>  {

    public static final String TAG = TabToolsMemberView.class.getSimpleName();
    /**
     * Values of the toolsMemberStyle attribute, compared against style in refreshContent and
     * updateBannerVisibility; any value other than 0 or 1 behaves like STYLE_EXPANDED in both.
     */
    public static final int STYLE_DEFAULT = 0;
    public static final int STYLE_COMPACT = 1;
    public static final int STYLE_EXPANDED = 2;
    private AvatarImageView avatarView;
    private ImageView badgeImage;
    private TextView titleText;
    private TextView actionText;
    private TextView subtitleText;
    private View actionView;
    private View bannerView;

    private TextView primaryTitleText;
    private TextView primaryContentText;
    private TextView primaryButtonText;
    private TextView primarySubText;
    private View primaryLayout;
    private TextView secondaryTitleText;
    private TextView secondaryContentText;
    private TextView secondaryButtonText;
    private TextView secondarySubText;
    private View secondaryLayout;
    private ConstraintLayout contentLayout;
    private ConstraintLayout  panelLayout;
    private View footerView;
    private int style;
    private UserManager memberManager;
    private LoginStateListener loginListener;
    /**
     * Stops for the gradient span on the banner title, used only when the user is not a normal VIP
     * (see getGradientColors); parsed once per view instance.
     */
    private final int[] gradientColors = {ColorUtil.parseColor("#FFEEB2"), ColorUtil.parseColor("#FFE481"),
            ColorUtil.parseColor("#FFF7B7"),
            ColorUtil.parseColor("#FFE77F"), ColorUtil.parseColor("#FFD36A")
    };
    public TabToolsMemberView(Context context) {
        super(context);
    }

    public TabToolsMemberView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabToolsMemberView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int getInflatedLayout() {
        return R.layout.view_tab_tools_member;
    }


    @Override
    protected void readAttributes(Context context, AttributeSet attrs, int defStyle) {
        // When context is null, style keeps the int field default of 0, which is STYLE_DEFAULT.
        if (context != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TabToolsMemberView);
            // Falls back to STYLE_EXPANDED when the attribute is absent. The TypedArray must be
            // recycled once the value is read.
            this.style = typedArray.getInt(R.styleable.TabToolsMemberView_toolsMemberStyle, STYLE_EXPANDED);
            typedArray.recycle();
        }
    }


    /**
     * All view fields are assigned before the listener, subscriptions and refreshContent are set
     * up, because refreshContent and the click handlers dereference them.
     */
    @Override
    protected void onBindViews(View view) {
        contentLayout = viewBinding.contentLayout;
        panelLayout = viewBinding.panelLayout;
        avatarView = viewBinding.avatarView;
        footerView = viewBinding.footerView;
        titleText = viewBinding.titleText;
        badgeImage = viewBinding.badgeImage;
        subtitleText = viewBinding.subtitleText;
        actionText = viewBinding.actionText;
        actionView = viewBinding.actionView;
        bannerView = viewBinding.bannerView;
        primaryLayout = viewBinding.primaryBanner.getRoot();
        primaryTitleText = viewBinding.primaryBanner.titleText;
        primaryContentText = viewBinding.primaryBanner.contentText;
        primarySubText = viewBinding.primaryBanner.subText;
        primaryButtonText = viewBinding.primaryBanner.buttonText;
        secondaryLayout = viewBinding.secondaryBanner.getRoot();
        secondaryTitleText = viewBinding.secondaryBanner.titleText;
        secondaryContentText = viewBinding.secondaryBanner.contentText;
        secondarySubText = viewBinding.secondaryBanner.subText;
        secondaryButtonText = viewBinding.secondaryBanner.buttonText;

        memberManager = UserManager.getInstance();
        // Avatar changes only reload the image; every other login, membership or nickname change
        // rebuilds the whole card through refreshContent.
        loginListener = new LoginStateListener() {
            @Override
            public void onLoginStateChange(LoginState state) {
                Trace.d(TAG, "onLoginStateChange() ... " + state.toString());
                refreshContent();

            }


            @Override
            public void onMemberStateChange(VipState state) {
                refreshContent();
            }

            @Override
            public void onMemberUserInfoChange() {
                refreshContent();
            }

            @Override
            public void onUserAvatarChange(String url) {
                Trace.d(TAG, "onUserAvatarChange() ... " + url);
                setAvatar(url);
            }

            @Override
            public void onUserNicknameChange(String nickname) {
                Trace.d(TAG, "onUserNicknameChange() ... " + nickname);
                refreshContent();
            }
        };
        memberManager.addUserStateListener(loginListener);
        // Both subscriptions are keyed on this view and are released together by the unregister
        // call in onDetachedFromWindow.
        EventBus.getDefault().register(this, EventHub.ExitEvent.class, event -> onLoginEvent(event));
        EventBus.getDefault().register(this, EventHub.ResumeHomeEvent.class, event -> onMemberEvent(event));
        bindClickListeners();
        // Initial render, so the card reflects the current state without waiting for a callback.
        refreshContent();

    }


    @Override
    protected ViewTabToolsMemberBinding createBinding() {
        // attachToRoot is true, so the inflated layout becomes a child of this view.
        return ViewTabToolsMemberBinding.inflate(getLayoutInflater(), this, true);
    }


    @Override
    protected void onDetachedFromWindow() {
        // Undoes the registrations made in onBindViews so the manager and event bus stop calling
        // refreshContent on this view.
        super.onDetachedFromWindow();
        memberManager.removeUserStateListener(loginListener);
        EventBus.unregister(this);
    }

    /**
     * Null events are ignored; any non-null exit event refreshes the card.
     */
    private void onLoginEvent(EventHub.ExitEvent event) throws Exception {
        if (event != null) {
            refreshContent();
        }
    }

    private void onMemberEvent(EventHub.ResumeHomeEvent event) throws Exception {
        if (event != null) {
            refreshContent();
        }
    }

    private void onViewClick(View view) {
        if (view == null || !AppContextHolder.isContextValid(getContext())) {
            return;
        }
        if (memberManager == null) {
            return;
        }
        // The cast requires the view to live in an Activity context; isContextValid is checked
        // first.
        Activity activity = (Activity) getContext();
        // While logged out, a tap on any wired view reports toLoginButton and starts the login
        // flow instead of that view's own action.
        if (!memberManager.isLoggedIn()) {
            trackToLogin();
            memberManager.performLogin(activity, OneKeyDialogType.COMMON);
            return;
        }
        // Views are matched by identity against the cached fields.
        if (view == avatarView) {
            memberManager.showUserCenter(activity);
        } else if (view == titleText) {
            memberManager.openAccountSettings(activity);
        } else if (view == actionView) {
            trackAutoRenewal();
            memberManager.openSubscribePage(memberManager.getSubscribeInfo());
        } else if (view == subtitleText) {
            // For special members the subtitle shows a plain greeting and clicking it does
            // nothing.
            if (!memberManager.isSpecialVip()) {
                memberManager.openMemberPage("");
            }
        }
    }

    /**
     * The clicked view is not used; every banner click goes through refreshAction, which reports
     * events and opens the member page without redrawing anything.
     */
    private void onBannerClick(View view) {
        refreshAction();
    }

    /**
     * Reports addCredit for logged-in members or toVip with a null title otherwise, then a second
     * toVip carrying the banner button text whenever banner info exists, so one click can produce
     * two toVip events.
     */
    private void refreshAction() {
        if (memberManager == null) {
            return;
        }
        if (memberManager.isLoggedIn() && memberManager.isMemberVip()) {
            trackAddCredit();
        } else {
            trackToVip(null);
        }
        DTOUserCenterBannerInfo bannerInfo = memberManager.getBannerInfo();
        if (bannerInfo != null) {
            trackToVip(bannerInfo.getBtnTxt());
        }
        memberManager.openMemberPage("");
    }

    private void bindClickListeners() {
        avatarView.setOnClickListener(v -> onViewClick(v));
        titleText.setOnClickListener(v -> onViewClick(v));
        subtitleText.setOnClickListener(v -> onViewClick(v));
        actionView.setOnClickListener(v -> onViewClick(v));
        bannerView.setOnClickListener(v -> onBannerClick(v));

    }

    @SuppressLint("SetTextI18n")
    private void updateMemberView() {
        if (memberManager == null) {
            return;
        }
        String name = memberManager.getAccountToken();
        boolean isLogin = memberManager.isLoggedIn();
        boolean isMember = memberManager.isMemberVip();
        boolean isNormal = memberManager.isNormalVip();
        boolean isSpecialPrivilege = memberManager.hasSpecialPrivilege();
        boolean isNormalPrivilege = memberManager.hasNormalPrivilege();
        boolean isSeniorPrivilege = memberManager.hasSeniorPrivilege();
        // True when any of the three privilege flags is set. For a non-member it selects the
        // expired badge, the days-since-expiry subtitle and, when logged out, the login action.
        boolean isExpired = isSpecialPrivilege || isNormalPrivilege || isSeniorPrivilege;
        // Anchors the footer to the avatar's bottom when no membership line is shown
        boolean anchorFooter = false;
        boolean isSubscribed = memberManager.isSubscribed();

        // Logged-out users get the default avatar, because a null url makes setAvatar load the
        // bundled drawable.
        setAvatar(isLogin ? memberManager.getAvatarUrl() : null);
        // Special VIPs get both banners hidden; otherwise isNormal decides which banner variant
        // shows.
        updateVipBanner(memberManager.isSpecialVip(), isNormal);

        if (memberManager.isSpecialVip()) {
            badgeImage.setImageResource(R.drawable.ic_tools_member_vip_logo);
            badgeImage.setVisibility(View.VISIBLE);
            if (isLogin) {
                titleText.setText("尊享会员" + name);
                subtitleText.setText("欢迎使用会员功能");
                // INVISIBLE rather than GONE keeps the action's space in the layout.
                actionView.setVisibility(View.INVISIBLE);
            } else {
                titleText.setText("尊享会员");
                subtitleText.setText("登录后，换手机也可以用");
                actionView.setVisibility(View.VISIBLE);
                actionText.setText("点击登录");
            }
        } else if (isMember) {
            String vipTime = DateUtil.formatMillis(
                    DateUtil.toMillis(memberManager.getVipExpireTime()),
                    "yyyy.MM.dd");
            subtitleText.setText(vipTime +"到期");
            // Members who are not normal VIPs get the higher-tier label. The account token is
            // appended as the name only when logged in.
            titleText.setText((isNormal ? "普通会员" : "高级会员") + (isLogin ? name : ""));
            badgeImage
                    .setImageResource(isNormal ? R.drawable.ic_tools_member_tvip_logo
                            : R.drawable.ic_tools_member_vip_logo);
            badgeImage.setVisibility(View.VISIBLE);
            // Subscription is checked before login state, so a subscribed logged-out member sees
            // the renewal action rather than the login prompt.
            if (isSubscribed) {
                actionText.setText("管理自动续费");
                actionView.setVisibility(View.VISIBLE);
            } else if (!isLogin) {
                actionText.setText("点击登录绑定");
                actionView.setVisibility(View.VISIBLE);
            } else {
                actionText.setText("");
                actionView.setVisibility(View.GONE);
            }
        } else {
            // Anchoring happens only for non-members with no privilege flag, the one case that
            // ends with no badge, an empty subtitle and no action.
            anchorFooter = !isExpired;
            // Logged-in users always see their name here; the privilege-based titles show only
            // when logged out.
            if (isLogin) {
                titleText.setText(name);
            } else if (isNormalPrivilege || isSpecialPrivilege) {
                titleText.setText("高级会员已过期");
            } else if (isSeniorPrivilege) {
                titleText.setText("普通会员已过期");
            } else {
                titleText.setText("点击登录");
            }
            if (isExpired) {
                badgeImage.setImageResource(R.drawable.ic_tools_member_expired_logo);
                badgeImage.setVisibility(View.VISIBLE);
            } else {
                badgeImage.setVisibility(View.GONE);
            }
            if (isExpired && memberManager.getVipExpireTime() > 0) {
                // Falls back to the current time when no register time is recorded.
                long registerTime = memberManager.getRegisterTime() > 0
                        ? memberManager.getRegisterTime()
                        : System.currentTimeMillis();
                // For example, a diffDays result of 3 gives the expired text with 3 and the day
                // suffix, while 0 or a negative result gives the expired text with no count.
                int days = DateUtil.diffDays(DateUtil.toMillis(memberManager.getVipExpireTime()),
                        DateUtil.toMillis(registerTime));
                if (days > 0) {
                    subtitleText.setText("会员已过期" + days + "天");
                } else {
                    subtitleText.setText("会员已过期");
                }
            } else {
                subtitleText.setText("");
            }
            // The action line prompts login only for logged-out users with a privilege flag; plain
            // logged-out users get the prompt as their title instead.
            if (!isLogin && isExpired) {
                actionText.setText("点击登录");
                actionView.setVisibility(View.VISIBLE);
            } else {
                actionText.setText("");
                actionView.setVisibility(View.GONE);
            }
        }
        // Both branches rewrite bottomToBottom, so leaving the anchored state clears the
        // constraint again; footer params that are not ConstraintLayout params are left untouched.
        if (anchorFooter) {
            if (footerView.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) footerView.getLayoutParams();
                layoutParams.bottomToBottom = R.id.ic_member_view_avatar;
                footerView.setLayoutParams(layoutParams);
            }
        } else {
            if (footerView.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) footerView.getLayoutParams();
                layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.UNSET;
                footerView.setLayoutParams(layoutParams);
            }
        }
    }

    private int[] getGradientColors(boolean isNormal) {
        // Normal members get null, which makes buildGradientText return the text with no span.
        if (isNormal) {
            return null;
        }
        return gradientColors;
    }

    /**
     * Spans the whole text with one LinearGradientColorSpan, or returns it unstyled when colors
     * are null or empty. SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either end outside the
     * gradient.
     */
    public static SpannableString buildGradientText(CharSequence content, int[] gradientColors) {
        SpannableString spannableString = new SpannableString(content);
        if (gradientColors == null || gradientColors.length < 1) {
            return spannableString;
        }
        LinearGradientColorSpan linearGradientSpan = new LinearGradientColorSpan(gradientColors);
        spannableString.setSpan(linearGradientSpan, 0, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    private void trackAddCredit() {
        EventBuilder eventBuilder = new EventBuilder();
        eventBuilder.setAction("click").setName("addCredit").setPage("toolsPage");
        EventReporter.report(eventBuilder);
    }

    /**
     * text may be null, as refreshAction passes for non-members.
     */
    private void trackToVip(String text) {
        EventBuilder eventBuilder = new EventBuilder();
        eventBuilder.setAction("click").setName("toVip").setPage("toolsPage").setTitle(text);
        EventReporter.report(eventBuilder);
    }

    private void trackAutoRenewal() {
        EventBuilder eventBuilder = new EventBuilder();
        eventBuilder.setAction("click").setName("autoRenewalManage").setPage("toolsPage");
        EventReporter.report(eventBuilder);
    }

    private void trackToLogin() {
        EventBuilder eventBuilder = new EventBuilder();
        eventBuilder.setAction("click").setName("toLoginButton").setPage("toolsPage");
        EventReporter.report(eventBuilder);
    }

    private int[] getVipContentGradientColor() {
        // Always null, so buildGradientText leaves the banner content text unstyled.
        return null;
    }

    /**
     * isRenewal receives isSpecialVip from updateMemberView. Defaults fill any banner field the
     * server leaves null, and the empty default title is kept when none is supplied. The same
     * strings and spans go to both banners, and visibility alone picks one: primary for normal
     * members, secondary otherwise.
     */
    private void updateVipBanner(boolean isRenewal, boolean isNormal) {
        if (isRenewal) {
            primaryLayout.setVisibility(View.GONE);
            secondaryLayout.setVisibility(View.GONE);
            return;
        }
        DTOUserCenterBannerInfo bannerInfo = memberManager.getBannerInfo();
        String title = "";
        String content = "无广告 更多预报功能";
        String subTitle = "降雨雷达图等20+项特权";
        String btnText = "去升级";
        if (bannerInfo != null) {
            if (bannerInfo.getTitle() != null) {
                title = bannerInfo.getTitle();
            }
            if (bannerInfo.getContent() != null) {
                content = bannerInfo.getContent();
            }
            if (bannerInfo.getSubContent() != null) {
                subTitle = bannerInfo.getSubContent();
            }
            if (bannerInfo.getBtnTxt() != null) {
                btnText = bannerInfo.getBtnTxt();
            }
        }
        SpannableString titleS = buildGradientText(title, getGradientColors(isNormal));
        primaryTitleText.setText(titleS);
        secondaryTitleText.setText(titleS);
        SpannableString contentS = buildGradientText(content, getVipContentGradientColor());
        primaryContentText.setText(contentS);
        secondaryContentText.setText(contentS);
        primarySubText.setText(subTitle);
        secondarySubText.setText(subTitle);
        primaryButtonText.setText(btnText);
        secondaryButtonText.setText(btnText);
        primaryLayout.setVisibility(isNormal ? View.VISIBLE : View.GONE);
        secondaryLayout.setVisibility(isNormal ? View.GONE : View.VISIBLE);
    }


    private void refreshContent() {
        updateMemberView();
        // Compact style zeroes only the top padding; nothing restores it, so the padding comes
        // back only if style changes to another value after a view that was first compact.
        if (style == STYLE_COMPACT) {
            contentLayout.setPadding(
                    contentLayout.getPaddingLeft(),
                    0,
                    contentLayout.getPaddingRight(),
                    contentLayout.getPaddingBottom());
        }
        if (bannerView.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) bannerView.getLayoutParams();
            // Top margin is 8dp for compact and 16dp for the others, converted to pixels by
            // DensityUtil.dp2px.
            layoutParams.topMargin = DensityUtil.dp2px(style == STYLE_COMPACT ? 8f : 16f);
            bannerView.setLayoutParams(layoutParams);
        }
        updateBannerVisibility();
    }

    /**
     * Default shows only the panel, compact only the banner, and any other style both.
     */
    private void updateBannerVisibility() {
        if (style == STYLE_DEFAULT) {
            panelLayout.setVisibility(View.VISIBLE);
            bannerView.setVisibility(View.GONE);
        } else if (style == STYLE_COMPACT) {
            panelLayout.setVisibility(View.GONE);
            bannerView.setVisibility(View.VISIBLE);
        } else {
            panelLayout.setVisibility(View.VISIBLE);
            bannerView.setVisibility(View.VISIBLE);
        }
    }

    private void setAvatar(String url) {
        if (getContext() == null) {
            return;
        }
        // An empty or null url loads the bundled default drawable through Glide, so a previous
        // avatar is replaced rather than left showing.
        if (StringUtil.isNotEmpty(url)) {
            Glide.with(getContext()).load(url).into(avatarView);
        } else {
            int drawableId = R.drawable.ic_tab_tools_avatar_default;
            Glide.with(getContext()).load(drawableId).into(avatarView);
        }
    }
}
